/*
 * Drives the personal center, settings, collection, comment, message-center, push and share
 * screens end to end under Robolectric, starting StandInServer before every test and emptying the
 * collection and message stores after it. Each test opens a screen directly or through the
 * PageCtrl and PushUtil helpers that real callers use, then builds the next screen from the intent
 * the shadow application recorded, read through next(), so the launching chain is checked as well
 * as each page. Content that arrives asynchronously is awaited with ScreensTest.waitFor. The
 * helpers texts(), row() and click() read and drive adapter rows without any layout pass, and
 * write() plays out the compose-and-return-result round trip the comment tests share.
 */
package com.telnovel.game;

import static com.telnovel.game.ScreensTest.waitFor;
import static com.zenlanor.cyframeandroid.CardsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.bean.Video;
import com.telnovel.game.bean.WarnMessage;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.db.PushTabProvider;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.fragment.CommentListFragment;
import com.telnovel.game.fragment.CommentListFragmentForForm;
import com.telnovel.game.fragment.MyGalleryCollectFragment;
import com.telnovel.game.fragment.MyNewsCollectFragment;
import com.telnovel.game.fragment.MyVideoCollectFragment;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.gift.receiver.AlarmReceiver;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PushUtil;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.GlobalTitleView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;

import java.io.File;
import java.util.List;

import net.tsz.afinal.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The personal center, settings, collection, comment, message and share screens, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    /**
     * The Robolectric application, fetched again for every test; content resolvers, shared
     * preferences, the package manager and the queue of started activities are all reached through
     * it.
     */
    private Application app;

    @Before
    public void setUp() {
        // Started first in every test, because later assertions read StandInServer.state() to see
        // what the screens sent.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app's databases outlive a test in this JVM: drop the collections and messages that a test made. */
    @After
    public void tearDown() {
        // A null selection and null arguments match every row, so each provider is emptied
        // completely: favorites and videos through their providers, collected news and galleries
        // through MyDBUtils, and pushed messages through PushTabProvider.
        app.getContentResolver().delete(FavoriteProvider.CONTENT_URI, null, null);
        app.getContentResolver().delete(VideoProvider.CONTENT_URI, null, null);
        MyDBUtils.getInstance(app).clearNews();
        MyDBUtils.getInstance(app).clearGallery();
        app.getContentResolver().delete(PushTabProvider.CONTENT_URI, null, null);
    }

    @Test
    public void collectedNewsShowsInMyCenterAndCollectionAndIsDeleted() throws Exception {
        // Given the application context, the helper only records the intent, and the next line
        // turns it into the activity.
        PageCtrl.startNewsDetailActivity(app, "新闻", "11", "11001", null, 0);
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, next()).setup().get();
        // The WebView's first loadDataWithBaseURL marks the article as loaded, so the collect
        // button is pressed only once there is an article to collect.
        waitFor(() -> shadowOf((WebView) news.findViewById(R.id.wvWebView)).getLastLoadDataWithBaseURL() != null);
        news.findViewById(R.id.btnCollection).performClick();

        // As the strategy tab's settings button sends it.
        MyActivity my = Robolectric.buildActivity(MyActivity.class, new Intent(app, MyActivity.class)).setup().get();
        ListView rows = (ListView) my.findViewById(R.id.listview);
        // The version-check row is awaited before the other rows are read, so the list has
        // finished filling.
        waitFor(() -> texts(rows).contains("当前已是最新版本"));
        // The collection row's text carries the count 1 from the article collected above.
        assertTrue(texts(rows), texts(rows).contains("收藏的资讯1"));
        click(rows, MyActivity.myInfo_Item);
        AboutMeActivityV2 aboutV2 = Robolectric.buildActivity(AboutMeActivityV2.class, next()).setup().get();
        assertEquals("版本号:V1.0", ((TextView) aboutV2.findViewById(R.id.versionTv)).getText().toString());
        // The previous intent was already consumed by next(), so the next() below returns the
        // collection screen rather than the about page.
        click(rows, MyActivity.CollectionInformation_Item);

        CollectionInformationActivity collection = Robolectric.buildActivity(CollectionInformationActivity.class, next()).setup().get();
        ListView list = (ListView) collection.findViewById(R.id.listView_collect_listview);
        // texts() joins rows with no separator, so exact equality proves the list holds this
        // single row and nothing else.
        assertEquals("频道11 新闻1", texts(list));
        // Edit mode has to be on before the row click selects the item; the delete label then
        // reports how many items are selected.
        collection.findViewById(R.id.iv_delete).performClick();
        click(list, 0);
        TextView delete = (TextView) collection.findViewById(R.id.edit_delete);
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        // Deletion runs only after the confirmation dialog's sure button; afterwards the adapter
        // is empty and the empty view shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, collection.findViewById(R.id.normal_EmptyView).getVisibility());
    }

    @Test
    public void eachCollectPageListsItsOwnKind() throws Exception {
        // One item of each kind is stored: news and gallery through MyDBUtils, the video through
        // the favorites provider, each with a distinct name so the pages can be told apart.
        NewsTab news = new NewsTab();
        news.setNewsId("11002");
        news.setName("收藏的新闻");
        news.setTypeKind("0");
        MyDBUtils.getInstance(app).addNews(news);
        GalleryTable gallery = new GalleryTable();
        gallery.setGroupId("77");
        gallery.setName("收藏的图说");
        gallery.setPicCount("3");
        MyDBUtils.getInstance(app).addGallery(gallery);
        Video video = new Video();
        video.setId(55);
        video.setName("收藏的视频");
        // The video gets an empty M3u8 list before it is stored, as in the other test that saves a
        // favorite.
        video.setM3u8List(new java.util.ArrayList<>());
        DBUtil.addFavorite(app.getContentResolver(), video, null);

        CollectionInformationActivity host = Robolectric.buildActivity(CollectionInformationActivity.class).setup().get();
        // pages[i] lists the names that page i must show; page 0 is whatever the activity puts in
        // the container by itself, which lists all three kinds.
        String[][] pages = {{"收藏的新闻", "收藏的图说", "收藏的视频"}, {"收藏的新闻"}, {"收藏的图说"}, {"收藏的视频"}};
        // The null at index 0 leaves the activity's own content in place; every other entry
        // replaces the container's fragment.
        Fragment[] fragments = {null, new MyNewsCollectFragment(), new MyGalleryCollectFragment(), new MyVideoCollectFragment()};
        for (int i = 0; i < pages.length; i++) {
            if (fragments[i] != null) {
                host.getSupportFragmentManager().beginTransaction().replace(R.id.collection_container, fragments[i]).commit();
                // Pending transactions are run at once so the new fragment's views are attached
                // before the container's text is read.
                host.getSupportFragmentManager().executePendingTransactions();
            }
            String shown = texts(host.findViewById(R.id.collection_container));
            for (String[] page : pages) {
                for (String name : page) {
                    // Every name from every page is checked, so each page must show its own names
                    // and hide the others. For i = 2, the gallery fragment, the gallery name must
                    // appear while the news and video names must not.
                    assertEquals(shown, java.util.Arrays.asList(pages[i]).contains(name), shown.contains(name));
                }
            }
        }
    }

    @Test
    public void settingsSwitchPersistsAndAboutPagesShowTheVersion() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        ListView rows = (ListView) settings.findViewById(R.id.setting_listView);
        // row() builds a fresh, detached row from the adapter, so this click reaches only the
        // listener the adapter sets on the switch in getView.
        row(rows, "视频推送").findViewById(R.id.switchButton).performClick();
        assertFalse(new SPUtils(app).getData(SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME));
        // Only the switch that was clicked changes; news push keeps its true value.
        assertTrue(new SPUtils(app).getData(SPUtils.SwitchForSP.SP_NEWSPUSH_NAME));
        // The position is looked up in the same string array the settings list is built from, so
        // the test follows any change in row order.
        click(rows, java.util.Arrays.asList(app.getResources().getStringArray(R.array.my_setting_text)).indexOf("关于我们"));

        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class, next()).setup().get();
        String page = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The about page's HTML must carry the version text and must contain neither of the two
        // other literals.
        assertTrue(page, page.contains("版本：1.0") && !page.contains("0.0.0000") && !page.contains("A0010001001"));
    }

    /**
     * Pops the oldest activity start the shadow application recorded, so each launch can be read
     * only once; returns null when nothing was started, which the drag test relies on.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void personalSettingsLeadToAppAndFunctionSettingsWhosePushSwitchPersists() throws Exception {
        Video video = new Video();
        video.setId(56);
        video.setM3u8List(new java.util.ArrayList<>());
        // One stored video favorite, so the personal settings page shows a video favorite count of
        // 1.
        DBUtil.addFavorite(app.getContentResolver(), video, null);
        // As the square and gift tabs send it.
        ActivityController<PersonalSettingsActivity> controller =
                Robolectric.buildActivity(PersonalSettingsActivity.class, new Intent(app, PersonalSettingsActivity.class)).setup();
        PersonalSettingsActivity settings = controller.get();
        assertEquals("1", ((TextView) settings.findViewById(R.id.tvSPItemVideoFavCount)).getText().toString());
        assertEquals("未绑定", ((TextView) settings.findViewById(R.id.tvPSItemBingingStatus)).getText().toString());

        settings.findViewById(R.id.rlSPIAppSetting).performClick();
        // The screen is singleTop, so the intent it started is handed back to this same activity
        // through newIntent, and the main looper is idled to run what that posts before the title
        // is read.
        controller.newIntent(next()); // singleTop: the intent comes back to this screen
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView title = (TextView) settings.findViewById(R.id.tvTitle);
        assertEquals("应用设置", title.getText().toString());
        ListView rows = (ListView) settings.findViewById(R.id.lvAppSettings);
        // Exact equality fixes both the set of five rows and their order.
        assertEquals("功能设置检查更新关于我们免责声明商务合作", texts(rows));
        click(rows, 0);
        controller.newIntent(next());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("功能设置", title.getText().toString());
        android.widget.CheckBox push = (android.widget.CheckBox) settings.findViewById(R.id.cbSPItem_push);
        assertTrue(push.isChecked());
        push.performClick();
        // The default true passed to read() means a missing key would fail this check, so the
        // switch must actually have written false.
        assertFalse(SharedPreferenceManager.read(app, "sp_name_settings", "config_push_message", true));
        assertFalse(app.getSharedPreferences("tpush_stand_in", 0).contains("token"));

        // Going back stays inside this activity and returns it from function settings to app
        // settings.
        settings.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("应用设置", title.getText().toString());
    }

    @Test
    public void writtenCommentIsPostedToItsTopicAndListed() throws Exception {
        // As the album detail sends it.
        PageCtrl.startCommentListActivity(app, "77_1_10009", "");
        // The comment list opens on the topic id that the album detail passes in.
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, next()).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.list_video_comment);
        // A comment the server already holds is awaited first, so the list is loaded before the
        // new one is written.
        waitFor(() -> texts(list).contains("期待新版本"));
        write(comments, comments.findViewById(R.id.tv_subcomment), "攻略写得很详细");
        // The comment has reached the server once some value in StandInServer.state() contains its
        // text; the list is then awaited for both the new comment and the existing one.
        waitFor(() -> StandInServer.state().values().stream().anyMatch(v -> v.contains("攻略写得很详细")));
        waitFor(() -> texts(list).contains("攻略写得很详细") && texts(list).contains("期待新版本"));

        // The comment fragments, by a news' topic and by a topic id, post the same way.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle news = new Bundle();
        // The news fragment finds its topic by news and channel ids, the other by an int
        // changyanId; both must load and post comments the same way.
        news.putString(CommentListFragment.NEWS_IDS, "11001");
        news.putString(CommentListFragment.CHANNEL_ID, "11");
        Bundle topic = new Bundle();
        topic.putInt("changyanId", 4242);
        Fragment[] fragments = {new CommentListFragment(), new CommentListFragmentForForm()};
        fragments[0].setArguments(news);
        fragments[1].setArguments(topic);
        for (Fragment fragment : fragments) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            host.getSupportFragmentManager().executePendingTransactions();
            // The view is taken after the transaction has run, so it belongs to the fragment now
            // shown in android.R.id.content.
            View shown = fragment.getView();
            waitFor(() -> texts(shown).contains("期待新版本"));
            // The text is made unique per fragment class, so the server check cannot be satisfied
            // by the comment the earlier fragment posted.
            String text = "评论" + fragment.getClass().getSimpleName();
            // The host activity is passed because a support fragment's startActivityForResult is
            // recorded on, and answered through, the activity that hosts it.
            write(host, shown.findViewById(R.id.tv_subcomment), text);
            waitFor(() -> StandInServer.state().values().stream().anyMatch(v -> v.contains(text)));
            waitFor(() -> texts(shown).contains(text));
        }
    }

    @Test
    public void messageCenterListsTheSystemMessagesAndOpensOne() throws Exception {
        PageCtrl.start2MessageCenterPage(app);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next()).setup().get();
        ListView list = (ListView) center.findViewById(R.id.message_list);
        waitFor(() -> texts(list).contains("周末攻略大赛开始报名"));
        // Rows are built from the adapter in turn and the one holding the wanted title is clicked,
        // whatever its position in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains("周末攻略大赛开始报名")) {
                click(list, i);
            }
        }
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next()).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("投稿优秀攻略赢取周边礼品"));
    }

    @Test
    public void aMessageDraggedSidewaysIsNotOpenedButATapOpensIt() throws Exception {
        PageCtrl.start2MessageCenterPage(app);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, next()).setup().get();
        ListView list = (ListView) center.findViewById(R.id.message_list);
        waitFor(() -> texts(list).contains("周末攻略大赛开始报名"));
        // Idling lets the list lay out its children, so the row has a real place in the window for
        // the touch coordinates.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Child indexes include header views, so skipping getHeaderViewsCount() picks the first
        // message row.
        View row = list.getChildAt(list.getHeaderViewsCount());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Touches go to the vertical middle of the row, starting 300 px from its left edge.
        float y = at[1] + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // a slow drag, 200 px in a second, then the finger lifts
        row.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + 300, y, 0));
        // Ten moves, each 20 px further left and 100 ms later, drag the finger 200 px over one
        // second before it lifts at 100 px from the edge.
        for (int i = 1; i <= 10; i++) {
            row.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 100, android.view.MotionEvent.ACTION_MOVE, at[0] + 300 - i * 20, y, 0));
        }
        row.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, at[0] + 100, y, 0));
        // Idling 200 ms lets any delayed click or press handling run, so the null from next()
        // shows the drag started nothing rather than something that had not happened yet.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, next());
        tap(row);
        assertEquals(MessageDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shareToSinaAuthorizesThenPublishesTheEditedText() throws Exception {
        // As a news or game page sends it.
        PageCtrl.start2WeiboMoreSharePage(app, WeiboShareActivity.NEWS_FLAG, "新版本攻略", "新版本的全部攻略", "",
                WeiboShareActivity.URL + "news/11001", false);
        MoreShareWeiboActivity more = Robolectric.buildActivity(MoreShareWeiboActivity.class, next()).setup().get();
        more.findViewById(R.id.sina_weibo).performClick();
        // Authorization success is awaited through its toast, and the chooser then finishes
        // itself.
        waitFor(() -> "新浪微博授权成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(more.isFinishing());

        WeiboShareActivity edit = Robolectric.buildActivity(WeiboShareActivity.class, next()).setup().get();
        assertEquals("新浪微博", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        // The editing page shows the account name that authorization returned, which starts with
        // this prefix.
        assertTrue(((TextView) edit.findViewById(R.id.username)).getText().toString().startsWith("SinaWeibo_"));
        ((EditText) edit.findViewById(R.id.weibo_public_et)).setText("推荐");
        edit.findViewById(R.id.right_button).performClick();
        waitFor(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shareToWechatFriendsSendsTheBundledPictureWhenThePageHasNone() throws Exception {
        PageCtrl.start2WeiboMoreSharePage(app, WeiboShareActivity.NEWS_FLAG, "新版本攻略", "新版本的全部攻略", "",
                WeiboShareActivity.URL + "news/11001", false);
        MoreShareWeiboActivity more = Robolectric.buildActivity(MoreShareWeiboActivity.class, next()).setup().get();
        // Registering a package with this name makes the share code find the client installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        try {
            more.findViewById(R.id.weixin_friend).performClick();
            waitFor(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // The page gave no picture, so the bundled one must have been written as newsTemp in
            // the share disk cache directory.
            assertTrue(new File(Utils.getDiskCacheDir(app, "share"), "newsTemp").isFile());
        } finally {
            // The package is removed in finally because the package manager is not reset by
            // tearDown.
            shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        }
    }

    @Test
    public void shareToWechatFriendsAndMomentsSendsTheNewsOnlyWithTheClientInstalled() throws Exception {
        PageCtrl.startNewsDetailActivity(app, "新闻", "11", "11001", null, 0);
        // visible() lays the screens out, which tap() on their views needs.
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, next()).setup().visible().get();
        waitFor(() -> shadowOf((WebView) news.findViewById(R.id.wvWebView)).getLastLoadDataWithBaseURL() != null);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        for (int button : new int[] {R.id.weixin_friend, R.id.weixin_circle}) {
            tap(news.findViewById(R.id.btnShare));
            MoreShareWeiboActivity more = Robolectric.buildActivity(MoreShareWeiboActivity.class, next()).setup().visible().get();
            tap(more.findViewById(button));
            // Without the client installed, each button only shows a toast and leaves the chooser
            // open.
            assertEquals("没有安装微信客户端", String.valueOf(ShadowToast.getTextOfLatestToast()));
            assertFalse(more.isFinishing());
            shadowOf(app.getPackageManager()).installPackage(wechat);
            try {
                tap(more.findViewById(button));
                // Once the package is present, the same button shares, and the chooser finishes
                // itself.
                waitFor(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                assertTrue(more.isFinishing());
                // What reached the stand-in: the news's title, share link and picture.
                List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("ShareSDK");
                String shared = sent.get(sent.size() - 1).msg;
                assertTrue(shared, shared.contains("title=频道11 新闻1") && shared.contains("imageUrl=http://img.portal.example/news/big_11_1.jpg")
                        && shared.contains("url=http://a.gamesite.example/wap3/wap/glshare/news/11001?"));
            } finally {
                // Removing the package after each button means the second button also starts with
                // the client missing.
                shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
            }
        }
    }

    @Test
    public void pushedAppDownloadAsksThenQueuesTheDownload() throws Exception {
        GameCentre.online();
        // External storage is marked mounted and its directory created so the queued download has
        // somewhere to be stored.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        // As a pushed "download app" message opens it.
        Intent sent = PushUtil.startBusiness(app, new Intent(), "天天酷跑", 40006, "", "1005", "",
                "http://mobile.app.handgames.example/apk/com.example.game.kupao.apk", "", "com.example.game.kupao", "", false);
        TranslucentDialogActivity host = Robolectric.buildActivity(TranslucentDialogActivity.class, sent).setup().get();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您确定是否下载 天天酷跑"));
        ask.findViewById(R.id.tv_sure).performClick();
        // Confirming the download finishes the translucent host as well as closing its dialog.
        assertTrue(host.isFinishing());
        CyouSYFramework framework = (CyouSYFramework) ((SYFrameworkApplication) app).getSYFramework();
        // The download cache keys models by the package name's hashCode, so a model under that key
        // means the download was queued.
        waitFor(() -> framework.getDownloadCacheManager().getDownloadModel("com.example.game.kupao".hashCode()) != null);
    }

    @Test
    public void giftReminderAlarmNotifiesAndForgetsTheReminder() throws Exception {
        // As the gift detail's reminder button stores it and sets the alarm, and the push leaves the wording.
        WarnMessage.createGiftMessage("5003").insertOrUpdateDB(app);
        SharedPreferenceManager.write(app, "sp_name_local_push_warning", "pref_key_push_warning_gift", "{\"content\":\"\"}");
        Intent alarm = new Intent(app, AlarmReceiver.class).putExtra("game_gift_id", 5003)
                .putExtra("game_detail_name", "开心消消乐").putExtra("game_gift_name", "手游礼包3");
        app.sendBroadcast(alarm);
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // notification is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken; its title is the game name and its text is the
        // gift name followed by a fixed suffix.
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("开心消消乐", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("手游礼包3开始领取", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GiftDetailActivity.class.getName(), open.getComponent().getClassName());
        // The receiver reads the id from game_gift_id and passes it on as gift_id to the detail
        // screen the notification opens.
        assertEquals(5003, open.getIntExtra("gift_id", 0));
        // Once the alarm has fired, the reminder record for gift 5003 no longer exists.
        assertFalse(WarnMessage.createGiftMessage("5003").isExist(app));
    }

    /** Writes a comment on the compose screen that the button opens, and hands its result back. */
    private static void write(Activity from, View button, String text) {
        // The click must start the compose screen for a result, which the next line pops from the
        // launching activity.
        button.performClick();
        ShadowActivity.IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
        CommentActivity write = Robolectric.buildActivity(CommentActivity.class, sent.intent).setup().get();
        ((EditText) write.findViewById(R.id.edit_content)).setText(text);
        // The send button is the title view's right custom button, checked by its label before it
        // is pressed.
        Button send = ((GlobalTitleView) write.findViewById(R.id.global_title_view_news)).getRightDiyBtn();
        assertEquals("发送", send.getText().toString());
        send.performClick();
        // Sending finishes the compose screen; its result code and data are then delivered back to
        // the launching activity, matched on the intent that started it.
        assertTrue(write.isFinishing());
        shadowOf(from).receiveResult(sent.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
    }

    /**
     * Scans the adapter from the first position, building each row fresh with getView, and returns
     * the first one whose text contains the given string. The row is detached from the list. When
     * nothing matches it fails with an AssertionError that lists every row's text.
     */
    static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * Clicks the item without any layout by handing performItemClick a freshly built row plus the
     * adapter's position and id, so the list's item click listener runs as it would on a tap.
     */
    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The shown texts of a view and its children, in order. */
    static String texts(View view) {
        // Concatenates with no separator, so a contains check can match text running across two
        // views; a single row that shows "频道11 新闻1" yields exactly that string.
        StringBuilder out = new StringBuilder();
        // Adapter views are read through their adapter rather than their children, so rows that
        // are off screen or not yet laid out still count; a null adapter adds nothing.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText());
        }
        return out.toString();
    }
}
