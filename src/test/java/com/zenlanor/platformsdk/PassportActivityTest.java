package com.zenlanor.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.CardsTestSupport;
import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.LoginCallback;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.zenlanor.platformsdk.callback.UserCenterCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The passport screens (PassportActivity with its login, register, user and pay fragments) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportActivityTest {

    private final List<String> events = new ArrayList<>();
    private Application app;
    /** The app's screen that opens the passport screens. */
    private android.app.Activity host;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // As MainApplication.initPassport does.
        PassportLib.init(app, "YOUR_PASSPORT_APP_ID", "YOUR_PASSPORT_APP_KEY");
        PassportLib.initPay("bp-test", "bp-key");
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @Test
    public void registersLogsInShowsInfoAndLogsOut() throws Exception {
        PassportUILib.auth(host, new AuthCallback() {
            public void onLoginSuccess(String username, String uid, String ppinf, String ppmdig, String pprdig) {
                events.add("login " + username);
            }
            public void onLoginFailed(String errString) {
                events.add("failed " + errString);
            }
            public void onRegisterSuccess() {
                events.add("registered");
            }
            public void onRegisterFailed(String errString) {
                events.add("register failed " + errString);
            }
            public void onAutoLoginSuccess(String username, String uid) {
            }
            public void onCancel() {
            }
        });
        final PassportActivity login = open();
        waitFor(() -> login.findViewById(R.id.login_btn) != null);
        login.findViewById(R.id.register_btn).performClick();
        waitFor(() -> login.findViewById(R.id.register_submit) != null);

        final String mobile = "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        type(login, R.id.register_account, mobile);
        login.findViewById(R.id.sms_verify_btn).performClick();
        waitFor(() -> StandInServer.state().get("passport.sms." + mobile) != null);
        type(login, R.id.verify_code, StandInServer.state().get("passport.sms." + mobile));
        type(login, R.id.register_password, "secret99");
        login.findViewById(R.id.register_submit).performClick();
        waitFor(() -> events.contains("registered") && login.findViewById(R.id.login_btn) != null);

        type(login, R.id.account, mobile);
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> events.contains("failed 用户名或密码错误"));
        type(login, R.id.password, "secret99");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> events.contains("login " + mobile) && login.isFinishing());

        PassportUILib.startUserCenter(host, new UserCenterCallback() {
            public void onCancel() {
                events.add("user centre closed");
            }
        });
        final PassportActivity user = open();
        waitFor(() -> user.findViewById(R.id.user_account) != null
                && mobile.equals(((TextView) user.findViewById(R.id.user_account)).getText().toString()));
        assertEquals(mobile, ((TextView) user.findViewById(R.id.user_mobile)).getText().toString());
        assertEquals("玩家" + mobile.substring(7), ((TextView) user.findViewById(R.id.user_name)).getText().toString());

        user.findViewById(R.id.user_exit).performClick();
        assertTrue(user.isFinishing());
        final String[] state = new String[1];
        PassportLib.checkAccountState(new com.zenlanor.platformsdk.callback.AccountStateCallback() {
            public void onLoggedIn(com.zenlanor.platformsdk.bean.User u) {
                state[0] = "in";
            }
            public void onNeedLogin(String msg) {
                state[0] = "need login";
            }
            public void onOtherAppLogedIn(com.zenlanor.platformsdk.bean.User u) {
                state[0] = "other";
            }
        });
        waitFor(() -> state[0] != null);
        assertEquals("need login", state[0]);
    }

    /** For a screen whose outcome the test reads off the screen itself. */
    private static final AuthCallback IGNORED = new AuthCallback() {
        public void onLoginSuccess(String username, String uid, String ppinf, String ppmdig, String pprdig) {
        }
        public void onLoginFailed(String errString) {
        }
        public void onRegisterSuccess() {
        }
        public void onRegisterFailed(String errString) {
        }
        public void onAutoLoginSuccess(String username, String uid) {
        }
        public void onCancel() {
        }
    };

    @Test
    public void loginScreenTurnedAfterBackFromRegisterStaysOpen() throws Exception {
        PassportUILib.auth(host, IGNORED);
        final ActivityController<PassportActivity> screen =
                Robolectric.buildActivity(PassportActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> screen.get().findViewById(R.id.register_btn) != null);
        CardsTestSupport.tap(screen.get().findViewById(R.id.register_btn));
        waitFor(() -> screen.get().findViewById(R.id.register_submit) != null);
        screen.get().onBackPressed();
        waitFor(() -> screen.get().findViewById(R.id.login_btn) != null);
        screen.recreate(); // the screen is turned
        waitFor(() -> screen.get().findViewById(R.id.login_btn) != null);
    }

    @Test
    public void captchaRefreshedAfterACancelledLoginShows() throws Exception {
        PassportUILib.auth(host, IGNORED);
        final PassportActivity login = open();
        waitFor(() -> login.findViewById(R.id.login_btn) != null);
        type(login, R.id.account, "u" + System.nanoTime());
        type(login, R.id.password, "wrong");
        final java.util.Set<String> before = new java.util.HashSet<>(StandInServer.state().keySet());
        // Three wrong passwords, then the server asks for the captcha and the login shows its row.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.login_btn).performClick();
            waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.verify_layout).getVisibility());
        type(login, R.id.verify_code, "0000");
        final java.util.Set<String> issued = new java.util.HashSet<>(StandInServer.state().keySet());
        issued.removeIf(key -> !key.startsWith("passport.captcha.") || before.contains(key)); // this session's
        assertFalse(issued.isEmpty());
        login.findViewById(R.id.login_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel(); // the user backs out of 请稍后
        // ... and taps the picture once the server has taken that login, which uses its captcha up.
        waitFor(() -> java.util.Collections.disjoint(issued, StandInServer.state().keySet()));
        final View picture = login.findViewById(R.id.verify_img);
        picture.performClick(); // a new captcha
        waitFor(() -> picture.getVisibility() == View.VISIBLE && login.findViewById(R.id.verify_pb).getVisibility() != View.VISIBLE);
    }

    @Test
    public void payScreenEndsUnpaid() throws Exception {
        final String[] token = new String[2];
        PassportLib.Login("13800000001", "test1234", "", new LoginCallback() {
            public void onSuccess(String userName, String uid, String ppinf, String ppmdig, String pprdig) {
                token[0] = ppinf;
                token[1] = pprdig;
            }
            public void onFail(String error) {
                events.add(error);
            }
            public void onNeedCaptcha(android.graphics.Bitmap bitmap) {
            }
        });
        waitFor(() -> token[0] != null);
        PassportUILib.pay(host, new OrderParams("order-" + System.nanoTime(), "金币", "6.00", "充值", token[1], token[0]),
                new OrderCallBack() {
                    public void onSuccess() {
                        events.add("paid");
                    }
                    public void onFailed() {
                        events.add("unpaid");
                    }
                    public void onTimeOut() {
                        events.add("timeout");
                    }
                    public void unautherized() {
                        events.add("unauthorized");
                    }
                    public void onExit() {
                        events.add("exit");
                    }
                });
        final PassportActivity pay = open();
        final WebView web = (WebView) pay.findViewById(R.id.passport_pay_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = read(shadowOf(web).getLastLoadedUrl());
        // The page's refresh leads to the pay result; the WebView hands that navigation to its client.
        String result = page.substring(page.indexOf("url=") + 4, page.indexOf('"', page.indexOf("url=")));
        assertTrue(result, result.contains("tradeStatus=failure"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result);
        assertEquals("[unpaid]", events.toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void refreshTokenNeedsTheStoredLogin() throws Exception {
        final List<String> results = new ArrayList<>();
        RefreshTokenCallback callback = new RefreshTokenCallback() {
            public void onSuccess(String ppinf, String ppmdig, String pprdig) {
                results.add("token " + ppinf);
            }
            public void onFail(String error) {
                results.add(error);
            }
        };
        PassportLib.exit();
        PassportLib.refreshToken(callback);
        waitFor(() -> results.size() == 1);
        assertEquals("未检测到登陆信息,请重新登录!", results.get(0));

        final String[] login = new String[1];
        PassportLib.Login("13800000001", "test1234", "", new LoginCallback() {
            public void onSuccess(String userName, String uid, String ppinf, String ppmdig, String pprdig) {
                login[0] = ppinf;
            }
            public void onFail(String error) {
            }
            public void onNeedCaptcha(android.graphics.Bitmap bitmap) {
            }
        });
        waitFor(() -> login[0] != null);
        PassportLib.refreshToken(callback);
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("token ") && !results.get(1).equals("token " + login[0]));
    }

    @Test
    public void loginAsksForTheCaptchaAfterThreeWrongPasswords() throws Exception {
        final List<Object> results = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            public void onSuccess(String userName, String uid, String ppinf, String ppmdig, String pprdig) {
                results.add("login " + uid);
            }
            public void onFail(String error) {
                results.add(error);
            }
            public void onNeedCaptcha(android.graphics.Bitmap bitmap) {
                results.add(bitmap);
            }
        };
        for (int i = 1; i <= 3; i++) {
            PassportLib.Login("13800000002", "wrong", "", callback);
            final int count = i;
            waitFor(() -> results.size() == count);
        }
        PassportLib.Login("13800000002", "guess5678", "", callback);
        waitFor(() -> results.size() == 4);
        // The server's captcha image (the stand-in's 64 px picture), not the built-in fallback; it shows the code
        // drawn, more than one colour.
        android.graphics.Bitmap picture = (android.graphics.Bitmap) results.get(3);
        assertEquals(64, picture.getWidth());
        int[] pixels = new int[64 * picture.getHeight()];
        picture.getPixels(pixels, 0, 64, 0, 0, 64, picture.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).distinct().count() > 1);

        String captcha = StandInServer.state().get("passport.captcha." + PassportLib.mSessionId);
        PassportLib.Login("13800000002", "guess5678", captcha, callback);
        waitFor(() -> results.size() == 5);
        assertEquals("login 1000002", results.get(4));
    }

    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        PassportUILib.auth(host, new AuthCallback() {
            public void onLoginSuccess(String username, String uid, String ppinf, String ppmdig, String pprdig) {
                events.add("login " + username);
            }
            public void onLoginFailed(String errString) {
            }
            public void onRegisterSuccess() {
            }
            public void onRegisterFailed(String errString) {
            }
            public void onAutoLoginSuccess(String username, String uid) {
            }
            public void onCancel() {
            }
        });
        final PassportActivity login = open();
        waitFor(() -> login.findViewById(R.id.forget_pwd) != null);
        login.findViewById(R.id.forget_pwd).performClick();
        waitFor(() -> login.findViewById(R.id.forget_pwd_account) != null);
        type(login, R.id.forget_pwd_account, "13800000003");
        login.findViewById(R.id.sms_verify_btn).performClick();
        waitFor(() -> StandInServer.state().get("passport.sms.13800000003") != null);
        type(login, R.id.verify_code, StandInServer.state().get("passport.sms.13800000003"));
        type(login, R.id.modify_pwd1, "remember1");
        login.findViewById(R.id.register_submit).performClick();
        waitFor(() -> login.findViewById(R.id.forget_pwd_account) == null && login.findViewById(R.id.login_btn) != null);

        type(login, R.id.account, "13800000003");
        type(login, R.id.password, "remember1");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> events.contains("login 13800000003") && login.isFinishing());
    }

    @Test
    public void anotherAppsLoginSignsInAfterConfirmation() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final String[] uid = new String[1];
        PassportLib.Login("13800000001", "test1234", "", new LoginCallback() {
            public void onSuccess(String userName, String id, String ppinf, String ppmdig, String pprdig) {
                uid[0] = id;
            }
            public void onFail(String error) {
            }
            public void onNeedCaptcha(android.graphics.Bitmap bitmap) {
            }
        });
        waitFor(() -> uid[0] != null);
        // Another app of the same passport left its login on the SD card; this app holds none of its own.
        com.zenlanor.platformsdk.task.TokenManagerTask tokens = new com.zenlanor.platformsdk.task.TokenManagerTask(app);
        com.zenlanor.platformsdk.bean.Token token = tokens.readSDCardToken();
        token.setPackageName("com.other.app");
        tokens.saveToken(token);
        new com.zenlanor.platformsdk.utils.SPUtil(app).putObject(com.zenlanor.platformsdk.task.TokenManagerTask.TOKEN_KEY, null);

        PassportUILib.auth(host, new AuthCallback() {
            public void onLoginSuccess(String username, String id, String ppinf, String ppmdig, String pprdig) {
            }
            public void onLoginFailed(String errString) {
            }
            public void onRegisterSuccess() {
            }
            public void onRegisterFailed(String errString) {
            }
            public void onAutoLoginSuccess(String username, String id) {
                events.add("auto login " + username + " " + id);
            }
            public void onCancel() {
            }
        });
        final PassportActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.auto_login_btn) != null);
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.auto_login_account)).getText().toString());
        activity.findViewById(R.id.auto_login_btn).performClick();
        waitFor(() -> events.contains("auto login 13800000001 " + uid[0]) && activity.isFinishing());
    }

    private PassportActivity open() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(PassportActivity.class, intent).setup().get();
    }

    private static void type(PassportActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
