/*
 * Drives phone binding and gift grabbing through GiftCaptchaDialog against StandInServer, which
 * issues captchas, SMS codes and gift codes. The binding test walks the local input checks, the
 * captcha, a wrong and then a right SMS code. The countdown test rewrites the saved deadline while
 * the screen is stopped. The gift test swaps tiles, fails one pick and passes a fresh captcha read
 * by answer(). Answers come from the strip's pixel colours, and pick() taps them through tile().
 * Server state and BindingManager's static account are cleared at each test's end because both
 * outlive it.
 */
package com.telnovel.game.binding;

import static com.zenlanor.cyframeandroid.CardsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.GiftCentreTest;
import com.telnovel.game.MyGiftActivity;
import com.telnovel.game.PersonalSettingsActivity;
import com.telnovel.game.R;
import com.telnovel.game.gift.GiftCaptchaDialog;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.gift.GiftDialog;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.SharedPreferenceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gift server's encoded requests. Phone binding, opened from the settings' "绑定手机" row: the phone
 * and code checks, the captcha the stand-in issues for the phone (its strip and its 3x3 tiles), the SMS
 * it sends, a wrong code refused and the bind with the right one. A gift detail's grab (抽取礼包) through its
 * captcha, whose 换一张 brings new tiles: wrong tiles refused, then the tiles that its strip shows give the code, and
 * my gifts list the gift. Tiles are tapped at their centre.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void bindsThePhoneWithTheSmsCodeSentAfterTheCaptcha() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings row must start BindingActivity, which is then built from that same intent.
        settings.findViewById(R.id.rlSPIBinding).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), intent.getComponent().getClassName());
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        assertFalse(binding.findViewById(R.id.tv_binding_msg).isShown());

        EditText phone = (EditText) binding.findViewById(R.id.edit_binding_phone);
        // Ten digits: refused locally with a toast before any captcha is requested.
        phone.setText("1380013800");
        binding.findViewById(R.id.btn_binding_get).performClick();
        assertEquals("手机号码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) binding.findViewById(R.id.edit_binding_sms)).setText("12345");
        binding.findViewById(R.id.btn_binding_bind).performClick();
        assertEquals("输入的随机码有误", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        // Entering an eleven-digit number is expected to move focus to the code field by itself.
        assertTrue(binding.findViewById(R.id.edit_binding_sms).isFocused());
        binding.findViewById(R.id.btn_binding_get).performClick();
        // The cast fails if the get button opened any other dialog, or none.
        GiftCaptchaDialog captcha = (GiftCaptchaDialog) ShadowDialog.getLatestDialog();
        View progress = captcha.findViewById(R.id.gd_dialog_pro);
        // Runs up to 40 rounds of 50 ms sleep plus 250 ms of looper time while the progress view
        // shows; the strip and tiles arrive only with the server's answer.
        for (int i = 0; i < 40 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(captcha.isShowing());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(captcha.findViewById(R.id.gd_dialog_vcode_img).isShown());
        ViewGroup tiles = (ViewGroup) captcha.findViewById(R.id.gd_dialog_choose_layout);
        assertEquals(3, tiles.getChildCount());
        // Three rows, with the last one holding three tiles, confirm the 3x3 grid that tile()
        // indexes.
        assertEquals(3, ((ViewGroup) tiles.getChildAt(2)).getChildCount());

        // The strip shows tiles 8, 0, 0, 0 of the grid (the stand-in draws the phone's last four digits).
        StandInServer.state().remove("core.sms.13800138000");
        pick(captcha, new int[] {8, 0, 0, 0});
        GameCentre.waitFor(() -> "验证码已经发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandInServer.state().get("core.sms.13800138000");
        EditText sms = (EditText) binding.findViewById(R.id.edit_binding_sms);
        // Adds one modulo a million and pads to six digits, so the entry always differs from the
        // real code: 123456 becomes 123457 and 999999 becomes 000000.
        sms.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        binding.findViewById(R.id.btn_binding_bind).performClick();
        GameCentre.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open for another try.
        assertFalse(binding.isFinishing());

        sms.setText(code);
        binding.findViewById(R.id.btn_binding_bind).performClick();
        assertTrue(GameCentre.waitFor(binding::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        // The right code finishes the screen with RESULT_OK and makes the bound phone the active
        // account.
        assertEquals("13800138000", BindingManager.getActiveAccount(app).getPhone());
        // BindingManager keeps the account in a static field, which outlives a test.
        BindingManager.clearAccount(app);
    }

    @Test
    public void getCodeButtonComesBackWhenTheCountdownEndedWhileAway() throws Exception {
        // The controller is kept so the screen can be taken through pause, stop and restart below.
        ActivityController<BindingActivity> screen =
                Robolectric.buildActivity(BindingActivity.class).setup();
        BindingActivity binding = screen.get();
        ((EditText) binding.findViewById(R.id.edit_binding_phone)).setText("13800138000");
        TextView get = (TextView) binding.findViewById(R.id.btn_binding_get);
        get.performClick();
        GameCentre.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftCaptchaDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.gd_dialog_pro).getVisibility() == View.GONE);
        pick(ShadowDialog.getLatestDialog(), new int[] {8, 0, 0, 0});
        // Once the SMS is sent, the get button stays disabled for the countdown.
        assertTrue(GameCentre.waitFor(() -> !get.isEnabled()));

        // The user leaves mid-countdown and comes back two minutes later: the saved deadline has passed.
        screen.pause().stop();
        // The countdown deadline is persisted under this file and key; 0 is read if none was
        // saved.
        long deadline = SharedPreferenceManager.read(binding, "com_zenlanor_binding", "pref_binding_countdown", 0L);
        // Moving the deadline back 121000 ms, or 121 s, puts it just over two minutes in the past,
        // so the restarted screen must find it expired.
        SharedPreferenceManager.write(binding, "com_zenlanor_binding", "pref_binding_countdown", deadline - 121000);
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The button must be enabled again with its initial label, with no tick left to run.
        assertTrue(get.isEnabled());
        assertEquals("获取验证码", get.getText().toString());
        StandInServer.state().remove("core.sms.13800138000");
    }

    @Test
    public void aGrabbedGiftCodeIsShownAndListedInMyGifts() throws Exception {
        // Grabbing needs a logged-in user; the state keys removed at the end carry that user's id.
        GiftCentreTest.logIn();

        Application app = RuntimeEnvironment.getApplication();
        PageCtrl.start2GiftDetail(app, 5003, "手游礼包3");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(GameCentre.waitFor(() -> detail.findViewById(R.id.btn_giftdetail_get) != null
                && "抽取礼包".equals(((TextView) detail.findViewById(R.id.btn_giftdetail_get)).getText().toString())));
        // The grab button is pressed only once its label shows the grab state.
        detail.findViewById(R.id.btn_giftdetail_get).performClick();
        // The gift asks for a captcha: four tiles picked.
        GameCentre.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftCaptchaDialog
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gd_dialog_choose_layout)).getChildCount() == 3);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ViewGroup tiles = (ViewGroup) captcha.findViewById(R.id.gd_dialog_choose_layout);
        // 换一张 empties the filled slot and brings new tiles.
        View first = ((ViewGroup) tiles.getChildAt(0)).getChildAt(0);
        // Tapping a tile fills the first slot with a bitmap, and the change button must empty it
        // again.
        tap(first);
        ImageView slot = (ImageView) captcha.findViewById(R.id.gd_dialog_vcode_1);
        assertTrue(((BitmapDrawable) slot.getDrawable()).getBitmap() != null);
        tap(captcha.findViewById(R.id.gd_dialog_change_other));
        assertTrue(((BitmapDrawable) slot.getDrawable()).getBitmap() == null);
        // Waits for a rebuilt grid, recognised by its first tile being a different view object
        // than before.
        GameCentre.waitFor(() -> tiles.getChildCount() == 3 && ((ViewGroup) tiles.getChildAt(0)).getChildAt(0) != first);
        // A wrong pick is refused with the server's message; a new captcha is then read from its picture.
        int[] answer = answer(captcha);
        // Moves the first tile to another index, wrapping 8 to 0, so the pick cannot match.
        answer[0] = (answer[0] + 1) % 9;
        pick(captcha, answer);
        assertTrue(GameCentre.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused pick must not open the gift dialog.
        assertTrue(giftDialog() == null);
        // The refused captcha is not reused: pressing grab again fetches a new dialog, told apart
        // from the old one by identity.
        detail.findViewById(R.id.btn_giftdetail_get).performClick();
        GameCentre.waitFor(() -> ShadowDialog.getLatestDialog() != captcha
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gd_dialog_choose_layout)).getChildCount() == 3);
        Dialog again = ShadowDialog.getLatestDialog();
        pick(again, answer(again));
        GameCentre.waitFor(() -> giftDialog() != null);
        String code = ((TextView) giftDialog().findViewById(R.id.tv_gift_account)).getText().toString();
        // The code is the gift id, a dash and four digits, for example 5003-0427.
        assertTrue(code, code.matches("5003-\\d{4}"));

        // The title's right button starts MyGiftActivity, which must list the grabbed gift by
        // name.
        detail.findViewById(R.id.global_title_right_custom_btn).performClick();
        Activity mine = Robolectric.buildActivity(MyGiftActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(mine, "手游礼包3")));
        PPUtil.logout();
        // The stand-in keeps the code, which the gift's detail gives this user from now on.
        StandInServer.state().remove("screens.gifts.1000001");
        StandInServer.state().remove("screens.captcha.1000001");
    }

    /** The tiles (row * 3 + column) whose colours the captcha's strip shows, in order. */
    private static int[] answer(Dialog captcha) {
        // Each of the strip's four positions is matched by colour against all nine tiles.
        Bitmap strip = ((BitmapDrawable) ((ImageView) captcha.findViewById(R.id.gd_dialog_vcode_img)).getDrawable()).getBitmap();
        int[] answer = new int[4];
        for (int i = 0; i < 4; i++) {
            for (int tile = 0; tile < 9; tile++) {
                Bitmap shown = ((BitmapDrawable) tile(captcha, tile).getDrawable()).getBitmap();
                // Samples the strip at x = i * 36 + 18, y = 18 (18, 54, 90 and 126 for i = 0 to 3)
                // and each tile at (24, 24). When several tiles match, the highest index wins, and
                // a position that matches none stays 0.
                if (strip.getPixel(i * 36 + 18, 18) == shown.getPixel(24, 24)) {
                    answer[i] = tile;
                }
            }
        }
        return answer;
    }

    /** Taps the captcha's tiles at their centre, in order. */
    private static void pick(Dialog captcha, int[] tiles) {
        for (int tile : tiles) {
            tap(tile(captcha, tile));
        }
    }

    private static ImageView tile(Dialog captcha, int tile) {
        ViewGroup tiles = (ViewGroup) captcha.findViewById(R.id.gd_dialog_choose_layout);
        // Maps an index to row tile / 3 and column tile % 3, so 8 is row 2, column 2 and 4 is row
        // 1, column 1.
        return (ImageView) ((ViewGroup) tiles.getChildAt(tile / 3)).getChildAt(tile % 3);
    }

    /** The gift dialog (its code) that the detail screen shows. */
    private static Dialog giftDialog() {
        // Returns the first GiftDialog still showing, or null when none is.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GiftDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
