package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.db.BubbleProvider;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.view.NormalEmptyView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start chain: MainApplication, the launcher GuideActivity, the tab host MainActivityNew with its first
 * tab filled from the stand-in, the start-up ad, the upgrade, the subscriptions' sync, a screen's error view when
 * the stand-in has no answer, and the scheme links. The host and the tabs run as in the start (Start.host(), Start's shadows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Start.AndroidTabHost.class, Start.AndroidTabSpec.class, Start.AndroidActivityGroup.class,
        Start.AndroidTabActivity.class, Start.AndroidPackageManager.class})
public class StartChainTest {

    private Application app;

    @Before
    public void setUp() {
        StandInServer.start();
        Start.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherLeadsToTheTabHostWithTheStrategyTabFirst() throws Exception {
        assertTrue(app instanceof MainApplication);
        assertNotNull(MainApplication.context);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_bar);
        assertTrue(tabs.getChildCount() >= 1);
        assertEquals("攻略首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        // The first tab runs StrategyTabActivity, whose strategy home shows the stand-in's menus (one with its update bubble).
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(tab instanceof StrategyTabActivity);
        String texts = "";
        // No faster than real time: the home gives the stand-in 5 s for its menus.
        for (int i = 0; i < 40 && !texts.contains("新闻资讯|3|视频攻略|攻略分类|精美图片|活动专题|"); i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            texts = texts(main.getWindow().getDecorView());
        }
        assertTrue(texts, texts.contains("新闻资讯|3|视频攻略|攻略分类|精美图片|活动专题|"));
        // The app's tables outlive a test: the home's bubbles would show on the menus of a later test's strategy.
        app.getContentResolver().delete(BubbleProvider.CONTENT_URI, null, null);
    }

    @Test
    public void theStartupAdFetchedAtTheLastLaunchShowsAndQueuesItsAppForDownload() throws Exception {
        GameCentre.online();
        // A launch fetches the start-up ads and their pictures as it ends; the next launch shows one.
        ActivityController<GuideActivity> first = Robolectric.buildActivity(GuideActivity.class).setup();
        GameCentre.waitFor(() -> first.get().isFinishing());
        first.pause().stop().destroy();
        File ads = new File(StorageUtil.getFileDir(), "AD2");
        GameCentre.waitFor(() -> new File(ads, "admanifest").exists() && ads.list((dir, name) -> name.matches("ad_-?\\d+")).length > 0);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewFlipper flipper = (ViewFlipper) guide.findViewById(R.id.flipper);
        assertTrue(GameCentre.waitFor(() -> flipper.getDisplayedChild() == 1));
        assertNotNull(((ImageView) guide.findViewById(R.id.iv_ad)).getDrawable());
        // An app download ad: its download box, ticked on Wi-Fi, queues the app as the ad ends.
        CheckBox download = (CheckBox) guide.findViewById(R.id.cb_downloadapp);
        assertTrue(download.isShown() && download.isChecked());
        assertTrue(GameCentre.waitFor(guide::isFinishing));
        assertEquals("已添加任务至下载队列", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOlderVersionDownloadsTheOfferedUpgradeAndHandsItToTheInstaller() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Robolectric.buildActivity(MainActivityNew.class).setup();
        Dialog[] offer = new Dialog[1];
        assertTrue(GameCentre.waitFor(() -> (offer[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof dialogMode && d.isShowing()).findFirst().orElse(null)) != null));
        assertEquals("立即更新", ((TextView) offer[0].findViewById(R.id.dialog_sure)).getText().toString());
        offer[0].findViewById(R.id.dialog_sure).performClick();
        Intent[] install = new Intent[1];
        assertTrue(GameCentre.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // versions.json's release 1.0 announces 2621440 bytes.
        assertEquals(2621440, app.getContentResolver().openFileDescriptor(install[0].getData(), "r").getStatSize());
    }

    @Test
    public void aFinishedDownloadsNotificationOpensTheInstallerWhereAndroidRefusesFileLinks() throws Exception {
        // Android 7+ sets this for an app of targetSdkVersion 24+: a file:// link handed to another app ends the app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            File apk = new File(StorageUtil.getFileDir(), "更新提示.apk");
            Files.write(apk.toPath(), new byte[1024]);
            UIHelper.showNotificationAppDownload(app, "更新提示", "下载完成 ", "", R.drawable.notification_download_icon, 3568, 1024, 1024, apk, true);
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3568).contentIntent.send();
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(1024, app.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
            assertTrue(apk.delete());
        } finally {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    @Test
    public void theStartSyncsASignedInUsersSubscriptionsWithTheCloud() throws Exception {
        MyDBUtils subscriptions = MyDBUtils.getInstance(app);
        subscriptions.clearSubRel();
        // A game subscribed here before signing in, as the subscribe buttons do, and one that the account holds from elsewhere.
        new SyncUserRequestData(app).updateSubscribeGame(app, SyncUserRequestData.GameType.STRATEGY_GAME, "1002", "刀塔传奇", 2, true);
        GiftCentreTest.logIn();
        String cloud = "core.subscribe." + PPUtil.getLoginedUser().getUid();
        StandInServer.state().put(cloud, "[{\"code\":\"1001\",\"name\":\"部落冲突\",\"type\":2}]");
        Robolectric.buildActivity(MainActivityNew.class).setup();
        assertTrue(GameCentre.waitFor(() -> subscriptions.getDistinctSubAll().contains("1001") && StandInServer.state().get(cloud).contains("\"1002\"")));
        // The app's tables outlive a test.
        subscriptions.clearSubRel();
        PPUtil.logout();
        StandInServer.state().remove(cloud); // the account's cloud subscriptions outlive a test
    }

    @Test
    public void aGameSubscribedHereAndLeftOnAnotherDeviceIsLeftHereAtTheNextStart() throws Exception {
        MyDBUtils subscriptions = MyDBUtils.getInstance(app);
        subscriptions.clearSubRel();
        GiftCentreTest.logIn();
        String cloud = "core.subscribe." + PPUtil.getLoginedUser().getUid();
        new SyncUserRequestData(app).updateSubscribeGame(app, SyncUserRequestData.GameType.STRATEGY_GAME, "1002", "刀塔传奇", 2, true);
        assertTrue(GameCentre.waitFor(() -> String.valueOf(StandInServer.state().get(cloud)).contains("\"1002\"")));
        NewsPagesTest.settle();
        // Left on another device: the account's cloud holds it no more.
        StandInServer.state().put(cloud, "[]");
        Robolectric.buildActivity(MainActivityNew.class).setup();
        assertTrue(GameCentre.waitFor(() -> !subscriptions.getDistinctSubAll().contains("1002")));
        assertEquals("[]", StandInServer.state().get(cloud));
        PPUtil.logout();
        StandInServer.state().remove(cloud);
    }

    @Test
    public void aMenuTheStandInDoesNotHoldShowsTheScreensErrorView() throws Exception {
        // As a strategy home's "攻略分类" tile opens its group screen, for a menu the stand-in has no answer for.
        StrategyMenu menu = new StrategyMenu();
        menu.setMenuId("999");
        menu.setMenuType("3");
        menu.setMenuName("攻略分类");
        menu.setStrategyId("1");
        StrategyGroupActivity group = Robolectric.buildActivity(StrategyGroupActivity.class,
                CommonUtils.readyMyIntent(app, menu)).setup().get();
        NormalEmptyView empty = (NormalEmptyView) group.findViewById(R.id.emptyView);
        for (int i = 0; i < 40 && empty.getEmptyType() != NormalEmptyView.TYPE_NET_ERROR; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(empty.isShown());
        assertTrue(texts(empty), texts(empty).contains("网络不给力，点击重试"));
    }

    private static String texts(View view) {
        if (view instanceof TextView && view.isShown()) {
            return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "|" : "";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void schemeLinksOpenTheirScreens() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("telnovelgame://app/strategy?id=12&name=攻略"));
        link.setPackage(app.getPackageName());
        assertEquals(SchemaHandlerActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(SchemaHandlerActivity.class, link).setup();
        Intent strategy = shadowOf(app).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), strategy.getComponent().getClassName());
        assertEquals("12", strategy.getStringExtra("i"));
        assertEquals("攻略", strategy.getStringExtra("t"));

        Robolectric.buildActivity(SchemaHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("telnovelgame://app/unknown"))).setup();
        assertEquals(MainActivityNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityLinkOpensTheAppsActivityPageInTheAppAndAnotherSiteInTheBrowser() {
        Robolectric.buildActivity(SchemaHandlerActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("telnovelgame://app/activity?url=http://a.portal.example/events/1.html"))).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://a.portal.example/events/1.html", page.getStringExtra(WebViewActivity.URL_ADDRESS));

        Robolectric.buildActivity(SchemaHandlerActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("telnovelgame://app/activity?url=https://www.w3.org/"))).setup();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.w3.org/", browser.getDataString());
    }
}
