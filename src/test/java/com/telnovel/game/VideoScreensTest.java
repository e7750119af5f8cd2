package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnovel.game.bean.GameLiveHistory;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.db.GameLiveHistoryProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.fragment.VideoNewsFragmentParent;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.show.act.ShowHomePageActivity;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.view.media.gamevideo.GameVideoView;
import com.zenlanor.cyframeandroid.CardsTestSupport;
import com.zenlanor.mobileshow.db.ShowHistoryProvider;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video and live screens, opened as the program opens them, with data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** The app's tables and statics outlive a test: let its answers land, then drop the history, the account and the game these tests set. */
    @After
    public void tearDown() throws Exception {
        NewsPagesTest.settle();
        ContentResolver db = RuntimeEnvironment.getApplication().getContentResolver();
        for (Uri table : new Uri[] {GameLiveHistoryProvider.CONTENT_URI, ShowHistoryProvider.CONTENT_URI,
                HistoryProvider.CONTENT_URI, VideoProvider.CONTENT_URI, FavoriteProvider.CONTENT_URI}) {
            db.delete(table, null, null);
        }
        DBUtil3X.logoutUser();
        MainApplication.gameCode = "";
    }

    @Test
    public void videoTabListsChannelVideosAndPlaysTheClickedOne() throws Exception {
        Activity tab = Robolectric.buildActivity(VideoTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoTabActivity.class)).setup().get();
        View root = tab.getWindow().getDecorView();
        waitFor(() -> find(root, "精彩集锦视频3") != null);
        assertNotNull(find(root, "赛事回顾"));
        click(find(root, "精彩集锦视频3"));

        VideoPlayActivity play = (VideoPlayActivity) next();
        assertEquals("http://v.portal.example/api/v20103.m3u8", playing(play));
        assertEquals("精彩集锦视频3", ((TextView) play.findViewById(R.id.tv_media_controller_title)).getText().toString());
    }

    @Test
    public void liveTabListsChannelLivesAndPlaysTheClickedRoom() throws Exception {
        Activity tab = Robolectric.buildActivity(VideoLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoLiveActivity.class)).setup().get();
        View root = tab.getWindow().getDecorView();
        waitFor(() -> find(root, "英雄联盟直播2") != null);
        assertNotNull(find(root, "炉石传说"));
        click(find(root, "英雄联盟直播2"));

        ActivityController<Activity> turn = controller();
        LivePlayActivity live = (LivePlayActivity) turn.get();
        assertTrue(playing(live).startsWith("http://live.portal.example/101/2.m3u8"));
        assertEquals("英雄联盟直播2", ((TextView) live.findViewById(R.id.tv_media_controller_title)).getText().toString());

        // 锁定 turns the screen: the same activity and stream, the video alone on the whole screen
        View video = live.findViewById(R.id.svv);
        int tall = video.getHeight();
        CardsTestSupport.tap(live.findViewById(R.id.iv_media_controller_lock));
        RuntimeEnvironment.setQualifiers("land");
        turn.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(live, turn.get());
        assertTrue(playing(live).startsWith("http://live.portal.example/101/2.m3u8"));
        int[] at = new int[2];
        video.getLocationInWindow(at);
        View screen = live.getWindow().getDecorView();
        assertEquals("[0, 0] " + screen.getWidth() + "x" + screen.getHeight(),
                Arrays.toString(at) + " " + video.getWidth() + "x" + video.getHeight());
        assertNull("the title bar", find(screen, "返回"));

        // one more tap turns it back to the portrait page
        CardsTestSupport.tap(live.findViewById(R.id.iv_media_controller_lock));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("port");
        turn.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(screen, "返回"));
        assertEquals(tall, video.getHeight());
        assertTrue(live.findViewById(R.id.back_header).isShown());
    }

    @Test
    public void gameLiveListAndGameVideoListShowTheGamesItems() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.startVideoLiveListActivity(app, "102", "直播列表", 0);
        View lives = next().getWindow().getDecorView();
        waitFor(() -> find(lives, "炉石传说直播1") != null);
        assertNotNull("the title follows the game of the lives", find(lives, "炉石传说"));
        assertNull("another game's live", find(lives, "英雄联盟直播1"));

        PageCtrl.start2VideoListPage(app, "g202", "赛事视频", 4);
        View videos = next().getWindow().getDecorView();
        waitFor(() -> find(videos, "赛事回顾视频3") != null);
        assertNotNull(find(videos, "赛事视频"));
        assertNull("another game's video", find(videos, "精彩集锦视频3"));
    }

    @Test
    public void personalSettingsListThePlayedAndCollectedVideoAndDeleteTheChosenRecord() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.start2VideoListPage(app, "g201", "精彩视频", 4);
        View videos = next().getWindow().getDecorView();
        waitFor(() -> find(videos, "精彩集锦视频4") != null);
        click(find(videos, "精彩集锦视频4"));
        ActivityController<Activity> play = controller();
        playing(play.get());
        VideoView player = (VideoView) find(play.get().getWindow().getDecorView(), VideoView.class);
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        CardsTestSupport.tap(play.get().findViewById(R.id.iv_fav));
        play.pause().stop().destroy();

        // 个人设置, as the square's user icon opens it: 我的视频收藏, then 播放记录.
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class,
                new Intent(app, PersonalSettingsActivity.class)).setup().get();
        CardsTestSupport.tap(settings.findViewById(R.id.rlSPIVideoFav));
        assertNotNull(find(next().getWindow().getDecorView(), "精彩集锦视频4"));
        CardsTestSupport.tap(settings.findViewById(R.id.rlSPIPlayHistory));
        ActivityController<Activity> records = controller();
        View shown = records.get().getWindow().getDecorView();
        waitFor(() -> find(shown, "精彩集锦视频4") != null);
        shown.findViewById(R.id.right_button).performClick();
        click(find(shown, "精彩集锦视频4"));
        shown.findViewById(R.id.edit_delete).performClick();
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.sure); // its art bears 确定, another colour pressed
        assertEquals(R.drawable.dialog_sure_default, shadowOf(sure.getBackground().getCurrent()).getCreatedFromResId());
        sure.setPressed(true);
        assertEquals(R.drawable.dialog_sure_pressed, shadowOf(sure.getBackground().getCurrent()).getCreatedFromResId());
        CardsTestSupport.tap(sure);
        assertNull(find(shown, "精彩集锦视频4"));
        assertNotNull(find(shown, "没有播放记录"));

        records.pause().stop().destroy();
        View reopened = Robolectric.buildActivity(PlayRecordActivity.class, new Intent(app, PlayRecordActivity.class))
                .setup().get().getWindow().getDecorView();
        assertNotNull("the deletion is stored", find(reopened, "没有播放记录"));
    }

    @Test
    public void fullScreenTurnsTheSamePlayerToShowTheVideoAlone() throws Exception {
        PageCtrl.start2VideoListPage(RuntimeEnvironment.getApplication(), "g201", "精彩视频", 4);
        View videos = next().getWindow().getDecorView();
        waitFor(() -> find(videos, "精彩集锦视频4") != null);
        click(find(videos, "精彩集锦视频4"));
        ActivityController<Activity> play = controller();
        Activity player = play.get();
        playing(player);
        GameVideoView video = (GameVideoView) find(player.getWindow().getDecorView(), GameVideoView.class);
        int height = video.getHeight();
        int[] page = {R.id.header, R.id.list_comment, R.id.iv_fav, R.id.iv_share, R.id.tv_comment};
        CardsTestSupport.tap(video); // the controls come up; 全屏 asks for landscape
        CardsTestSupport.tap(video.getPortraitController().findViewById(R.id.iv_media_controller_display));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        play.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("the same player goes on", player, play.get());
        assertEquals("470x320", video.getWidth() + "x" + video.getHeight());
        for (int id : page) {
            assertFalse(player.findViewById(id).isShown());
        }

        CardsTestSupport.tap(video);
        CardsTestSupport.tap(video.getLandscapeController().findViewById(R.id.iv_media_controller_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        play.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(height, video.getHeight());
        for (int id : page) {
            assertTrue(player.findViewById(id).isShown());
        }
    }

    @Test
    public void offlineManagementListsTheDownloadedVideoAndDeletesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Start.host();
        PageCtrl.start2VideoListPage(app, "g202", "赛事视频", 4);
        View videos = next().getWindow().getDecorView();
        waitFor(() -> find(videos, "赛事回顾视频4") != null);
        click(find(videos, "赛事回顾视频4"));
        Activity play = next();
        playing(play);
        // On the host's Wi-Fi, whose sticky broadcast the player gets as it opens, 下载 is on; a tap shows the controls.
        CardsTestSupport.tap(NewsPagesTest.find(play.getWindow().getDecorView(), GameVideoView.class));
        View download = play.findViewById(R.id.iv_media_controller_download);
        assertTrue(download.isEnabled());
        CardsTestSupport.tap(download);

        Activity offline = Robolectric.buildActivity(OfflineManagementActivity.class,
                new Intent(app, OfflineManagementActivity.class)).setup().get();
        View shown = offline.getWindow().getDecorView();
        View completed = shown.findViewById(R.id.completed_gridview);
        waitFor(() -> find(completed, "赛事回顾视频4") != null);
        shown.findViewById(R.id.complete_radio).performClick();
        shown.findViewById(R.id.right_button).performClick();
        click(find(completed, "赛事回顾视频4"));
        shown.findViewById(R.id.edit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> find(shown, "赛事回顾视频4") == null);
        View reopened = Robolectric.buildActivity(OfflineManagementActivity.class,
                new Intent(app, OfflineManagementActivity.class)).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("the deleted download is gone", find(reopened, "赛事回顾视频4"));
    }

    @Test
    public void watchedLiveRoomIsListedInMyGameLiveHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a room watched the day before that is no longer live
        GameLiveHistory.insertOrUpdateToLocalDB(app, new GameLiveHistory(null, "r9999", null, null, "旧房间", null, false,
                System.currentTimeMillis() - 86400000L));
        PageCtrl.startGameLivePage(app, "r1013", 10);
        playing(next());

        Activity tab = Robolectric.buildActivity(VideoLiveActivity.class, new Intent(app, VideoLiveActivity.class)).setup().get();
        tab.findViewById(R.id.global_title_right_custom_btn).performClick();
        View shown = next().getWindow().getDecorView();
        waitFor(() -> find(shown, "房间3") != null);
        assertNotNull(find(shown, "游戏主播"));
        waitFor(() -> mark(shown, "房间3") != null && find(shown, "旧房间") != null);
        assertNull("an offline room's row has no mark", mark(shown, "旧房间"));
        click(find(shown, "房间3"));
        assertEquals("a room that is live opens again", "r1013",
                shadowOf((Application) app).getNextStartedActivity().getStringExtra("game_live_roomid"));
    }

    @Test
    public void enteredShowRoomIsListedInMyShowHistory() throws Exception {
        Activity home = Robolectric.buildActivity(ShowHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowHomePageActivity.class)).setup().get();
        waitFor(() -> find(home.getWindow().getDecorView(), "米粒") != null);
        home.findViewById(R.id.v_item_show_room_left).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.findViewById(R.id.v_item_show_room_right).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.findViewById(R.id.iv_history).performClick();
        View shown = next().getWindow().getDecorView();
        waitFor(() -> find(shown, "米粒") != null);
        assertNotNull(find(shown, "娱乐主播"));
        waitFor(() -> mark(shown, "糖糖") != null);
        assertNull("米粒 is not live", mark(shown, "米粒"));
    }

    @Test
    public void videoTabsShowOnDemandThenLiveVideos() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VideoNewsFragmentParent()).commit();
        View shown = host.getWindow().getDecorView();
        waitFor(() -> find(shown, "精彩集锦视频3") != null);
        click(find(shown, "直播"));
        assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpager_video)).getCurrentItem());
        waitFor(() -> find(shown, "英雄联盟直播1") != null);
    }

    @Test
    public void videoLinkInANewsPlaysInTheNewsPlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.startNewsDetailActivity(app, "新闻", "11", "11001", null, 0);
        NewsDetailActivity news = (NewsDetailActivity) next();
        WebView page = (WebView) news.findViewById(R.id.wvWebView);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://v.portal.example/api/11001-1.m3u8");

        Activity play = next();
        assertEquals("http://v.portal.example/api/11001-1.m3u8", playing(play));
        assertEquals("频道11 新闻1", ((TextView) play.findViewById(R.id.tv_media_controller_title)).getText().toString());
    }

    @Test
    public void videoLinkWithAHyphenBeforeALetterPlaysItsQuality() throws Exception {
        PageCtrl.startNewsDetailActivity(RuntimeEnvironment.getApplication(), "新闻", "11", "11001", null, 0);
        NewsDetailActivity news = (NewsDetailActivity) next();
        WebView page = (WebView) news.findViewById(R.id.wvWebView);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://v.portal.example/hd-video/11001-2.m3u8");
        assertEquals("http://v.portal.example/hd-video/11001-2.m3u8", playing(next()));
    }

    @Test
    public void gameLiveHistoryScreenListsTheWatchedRoom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.startGameLivePage(app, "r1024", 10);
        playing(next());

        Activity history = Robolectric.buildActivity(GameLiveHistoryActivity.class,
                new Intent(app, GameLiveHistoryActivity.class)).setup().get();
        View shown = history.getWindow().getDecorView();
        waitFor(() -> find(shown, "房间4") != null);
        assertNotNull(find(shown, "游戏主播"));
        history.findViewById(R.id.iv_delete).performClick();
        find(shown, "清空").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> find(shown, "还没有观看记录") != null);
        assertNull(find(shown, "房间4"));
    }

    @Test
    public void gameLiveHistoryTurnedEntersDeleteMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.startGameLivePage(app, "r1024", 10);
        playing(next());
        ActivityController<GameLiveHistoryActivity> screen = Robolectric.buildActivity(GameLiveHistoryActivity.class,
                new Intent(app, GameLiveHistoryActivity.class)).setup();
        screen.recreate(); // the screen is turned
        View shown = screen.get().getWindow().getDecorView();
        waitFor(() -> find(shown, "房间4") != null);
        screen.get().findViewById(R.id.iv_delete).performClick();
        assertNotNull(find(shown, "清空"));
    }

    @Test
    public void watchedRoomAndSubscribedAnchorAreKeptWithTheAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.startGameLivePage(app, "r1015", 10);
        Activity live = next();
        playing(live);
        signIn();
        live.findViewById(R.id.iv_media_controller_subscribe).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity tab = Robolectric.buildActivity(VideoLiveActivity.class, new Intent(app, VideoLiveActivity.class)).setup().get();
        tab.findViewById(R.id.global_title_right_custom_btn).performClick();
        Activity mine = next();
        View shown = mine.getWindow().getDecorView();
        waitFor(() -> find(shown, "房间5") != null); // the watched room, uploaded and listed from the account
        mine.findViewById(R.id.btn_switch_anchor).performClick();
        waitFor(() -> find(shown, "主播5") != null);
        Activity older = Robolectric.buildActivity(GameLiveHistoryActivity.class,
                new Intent(app, GameLiveHistoryActivity.class)).setup().get();
        older.findViewById(R.id.btn_switch_anchor).performClick();
        waitFor(() -> find(older.getWindow().getDecorView(), "主播5") != null); // the older history screen's anchors page
        mine.findViewById(R.id.iv_delete).performClick();
        find(shown, "主播5").getRootView().findViewById(R.id.btn_item_cancel_sub).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> find(shown, "主播5") == null);
    }

    @Test
    public void gameLiveHistoryOfTheAccountListsTheLatestWatchedRoomFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.startGameLivePage(app, "r1013", 10);
        playing(next());
        Thread.sleep(1100); // the watch times go up in whole seconds
        PageCtrl.startGameLivePage(app, "r1015", 10);
        playing(next());
        signIn();

        Activity tab = Robolectric.buildActivity(VideoLiveActivity.class, new Intent(app, VideoLiveActivity.class)).setup().get();
        tab.findViewById(R.id.global_title_right_custom_btn).performClick();
        View shown = next().getWindow().getDecorView();
        waitFor(() -> find(shown, "房间3") != null && find(shown, "房间5") != null);
        String listed = NewsPagesTest.texts(shown);
        assertTrue(listed, listed.indexOf("房间5") < listed.indexOf("房间3"));
    }

    @Test
    public void showAnchorsSubscribedByTheAccountAreListedAndCancelled() throws Exception {
        signIn();
        StandInServer.state().put("show.subs.2000002", "[\"5000003\"]");
        Activity home = Robolectric.buildActivity(ShowHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowHomePageActivity.class)).setup().get();
        home.findViewById(R.id.iv_history).performClick();
        Activity mine = next();
        View shown = mine.getWindow().getDecorView();
        mine.findViewById(R.id.btn_switch_anchor).performClick();
        waitFor(() -> find(shown, "糖糖") != null);
        assertNotNull(find(shown, "娱乐主播"));
        mine.findViewById(R.id.iv_delete).performClick();
        find(shown, "糖糖").getRootView().findViewById(R.id.btn_item_cancel_sub).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> find(shown, "糖糖") == null);
        assertEquals("[]", StandInServer.state().get("show.subs.2000002"));
    }

    /** Signs a passport account in, as the login screen leaves it. */
    static void signIn() {
        DBUtil3X.context = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the start's account check (no session yet) ends first
        StandInServer.state().put("passport.token.livetoken", "2000002 livedig");
        PPUserBean user = new PPUserBean();
        user.setUid("2000002");
        user.setIslogin("1");
        user.setPpinf("livetoken");
        user.setPpmdig("livedig");
        user.setPprdig("livedig");
        DBUtil3X.addUser(user);
    }

    /** The address that the screen's shown player (Android's VideoView) was given. */
    static String playing(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, VideoView.class) != null
                && shadowOf((VideoView) find(root, VideoView.class)).getVideoURIString() != null);
        return shadowOf((VideoView) find(root, VideoView.class)).getVideoURIString();
    }

    /** The live mark (直播中) shown on the room's history row, or null. */
    private static View mark(View shown, String room) {
        return find((View) find(shown, room).getParent(), "直播中");
    }

    /** The activity that the last started intent opens. */
    static Activity next() {
        return controller().get();
    }

    /** The activity that the last started intent opens, set up, with its controller. */
    static ActivityController<Activity> controller() {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", sent);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(sent.getComponent().getClassName());
            return Robolectric.buildActivity(type, sent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view whose text is the given one, or (given a class) of that class; null when none. */
    static View find(View view, Object what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest of its parents that takes clicks, or the list item that holds it. */
    static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
