/*
 * Checks the main screen's square tab and the net games screen against StandInServer, driving them
 * with taps, swipes and looper time. firstAppBox opens the square and swipes until the same
 * download button instance is found twice in a row; the two download tests need that before they
 * watch its label or its dialog. Each test builds its own MainActivity or NetGamesActivity, and
 * tearDown lets pending work finish through NewsPagesTest.settle. The download tests delete the
 * files they leave on external storage and destroy their screen, so the next test starts without
 * them.
 */
package com.telnovel.game;

import static com.telnovel.game.NewsPagesTest.click;
import static com.telnovel.game.NewsPagesTest.list;
import static com.telnovel.game.NewsPagesTest.rows;
import static com.telnovel.game.NewsPagesTest.texts;
import static com.telnovel.game.ScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.xinge.push.XinGePushReceiver;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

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

/** The square of part pages and the screens it opens (net game ranks), from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SquarePagesTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Runs the work still pending from the test, so late answers land before the next test
        // sets up.
        NewsPagesTest.settle();
    }

    @Test
    public void anAppsDownloadBoxDownloadsItsFileFromTheStandIn() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View box = firstAppBox(screen.get());
        StringBuilder words = new StringBuilder();
        ((TextView) ((View) box.getParent()).findViewById(R.id.app_info)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                words.append(s).append('|');
            }
        });
        CardsTestSupport.tap(box);
        // Waits until more than the first state has been recorded; the next assertion then fixes
        // the whole two-state sequence.
        waitFor(() -> words.length() > "下载中|".length());
        assertEquals("下载中|安装|", words.toString());
        // The not-installed toast must not appear while the download runs.
        assertEquals(false, ShadowToast.showedToast("未安装该游戏"));
        // 安装 hands the whole file (its md5 as the list gives it) to the package installer.
        CardsTestSupport.tap(box);
        // A one-element array lets the polling lambda store the intent it found.
        Intent[] install = {null};
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Deleting the file checks that the download wrote it under the app's name and leaves the
        // storage empty for the next test.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "17173/downlaodsApp/推荐应用1.apk").delete());
        // Its onDestroy lets the cached answers expire, as leaving the app does: the next square asks the stand-in again.
        screen.pause().stop().destroy();
    }

    /** A file under an app's name that is not its apk: its box asks on a plain ground, title and message above 确定 / 取消; 取消 sets the file aside. */
    @Test
    public void aDamagedAppsBoxAsksOnAPlainGroundToDownloadItAgain() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "17173/downlaodsApp/推荐应用3.apk");
        apk.getParentFile().mkdirs();
        // A few text bytes under the app's apk name make a file that is not a valid apk.
        Files.write(apk.toPath(), "not an apk".getBytes());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View first = (View) firstAppBox(screen.get()).getParent();
        // The third row's download button belongs to the app whose name matches the file written
        // above.
        CardsTestSupport.tap(((ViewGroup) first.getParent()).getChildAt(2).findViewById(R.id.btn_downloadApp));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so its background and child positions are real when they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        View ground = ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the dialog's content must have an opaque background.
        assertTrue(ground.getBackground() != null && ground.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertEquals("文件已经破损，建议重新下载", ((TextView) ask.findViewById(R.id.tv)).getText().toString());
        int[] title = new int[2], message = new int[2], sure = new int[2];
        ask.findViewById(R.id.title).getLocationInWindow(title);
        ask.findViewById(R.id.tv).getLocationInWindow(message);
        ask.findViewById(R.id.sure).getLocationInWindow(sure);
        // Vertical order: the title starts above the message, and the message ends at or above the
        // top of the confirm button.
        assertTrue(title[1] < message[1] && message[1] + ask.findViewById(R.id.tv).getHeight() <= sure[1]);
        CardsTestSupport.tap(ask.findViewById(R.id.cancel));
        assertEquals(false, ask.isShowing());
        // After cancelling, the apk is gone and a .temp file of the same name exists; deleting it
        // also cleans up.
        assertTrue(!apk.exists() && new File(apk.getParentFile(), "推荐应用3.temp").delete());
        screen.pause().stop().destroy();
    }

    /** Opens the square and swipes to the recommended apps: their boxes are made anew as each answer comes in, so it waits until they stay. */
    private static View firstAppBox(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.nav_bar)).getChildAt(MainActivity.PAGE_INDEX_SQUARE).performClick();
        // Idling runs the fragment transaction queued by the nav click, so the SQUARE fragment's
        // view exists.
        shadowOf(Looper.getMainLooper()).idle();
        ListView square = (ListView) main.getSupportFragmentManager().findFragmentByTag("SQUARE").getView()
                .findViewById(R.id.list);
        View[] shown = {null};
        // Each round swipes up, settles and compares the found button with the previous round's;
        // the same instance twice means the rows are no longer being rebuilt.
        waitFor(() -> {
            View was = shown[0];
            CardsTestSupport.swipeUp(square);
            NewsPagesTest.settle();
            return (shown[0] = square.findViewById(R.id.btn_downloadApp)) != null && shown[0] == was;
        });
        return shown[0];
    }

    @Test
    public void mainTabsShowTheNewsAndTheSquareWhoseModulesOpenTheirScreens() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup tabs = (ViewGroup) main.findViewById(R.id.nav_bar);
        tabs.getChildAt(MainActivity.PAGE_INDEX_NEWS).performClick();
        waitFor(() -> rows(list(main, "11")).contains("频道11 新闻4"));

        // Only the news tab's list is shown; the square's is not yet.
        assertTrue("the news tab is the one shown", list(main, "11").isShown());

        tabs.getChildAt(MainActivity.PAGE_INDEX_SQUARE).performClick();
        // Idling commits the tab switch before the SQUARE fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView square = (ListView) main.getSupportFragmentManager().findFragmentByTag("SQUARE").getView()
                .findViewById(R.id.list);
        // The activity centre's answer (kept as system_property) binds into the row shown before rows() builds rows of
        // its own: the square keeps one holder for that row, which points at the row made last.
        waitFor(() -> main.getSharedPreferences("com_zenlanor_system_property_switch", 0).contains("system_property"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // So does the jiong module's: its three newest albums' pictures (with the carousel's two copies) show.
        final View pictures = square.findViewById(R.id.square_jiong_autoslippingview);
        // The carousel is checked only once it is shown, after the jiong answer has been bound.
        waitFor(() -> pictures.isShown());
        assertEquals(5, ((ViewPager) pictures.findViewById(R.id.my_view_pager)).getAdapter().getCount());
        waitFor(() -> rows(square).contains("网游排行|热门游戏1|热门游戏2|热门游戏3|"));
        assertTrue(rows(square).contains("内涵囧图|"));
        // Under its title bar the list fills the screen; the activity centre's first item opens its own page.
        assertTrue(square.getHeight() > main.getResources().getDisplayMetrics().heightPixels / 2);
        // Drains every intent started so far, so the next read is the one this tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what opened before
        }
        CardsTestSupport.tap(((ViewGroup) square.findViewById(R.id.activity_center_list)).getChildAt(0));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://a.portal.example/tg/huodong/hd13001.html", page.getStringExtra("URL_ADDRESS"));
        // The stand-in answers that address with the activity's page.
        HttpURLConnection web = (HttpURLConnection) new URL(page.getStringExtra("URL_ADDRESS")).openConnection();
        assertEquals(200, web.getResponseCode());
        // The "\\A" delimiter makes the Scanner return the whole body as one token.
        assertTrue(new Scanner(web.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("部落战争活动"));
        // 活动中心 itself opens the default activity page, whose web screen reads a plain loading line.
        CardsTestSupport.tap(square.findViewById(R.id.all_activity));
        WebViewActivity centre = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("加载中…|", texts(centre.findViewById(R.id.mobile_empty_view)));
        // A picture opens the jiong albums.
        CardsTestSupport.tap(pictures);
        assertEquals(JiongPicActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Builds each content row fresh through the adapter, skipping header and footer positions,
        // and clicks the jiong entry wherever a row has one.
        for (int p = square.getHeaderViewsCount(); p < square.getAdapter().getCount() - square.getFooterViewsCount(); p++) {
            View jiong = square.getAdapter().getView(p, null, square).findViewById(R.id.all_jiong);
            if (jiong != null) {
                jiong.performClick();
            }
        }
        // Only the first started intent is checked; clicking any all_jiong entry must open the
        // jiong albums.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JiongPicActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void netGamesListRanksByCategoryAndOpenAGamesStrategy() throws Exception {
        // As the square's net games entry starts it.
        final NetGamesActivity games = Robolectric.buildActivity(NetGamesActivity.class).setup().get();
        waitFor(() -> rows(list(games, "1")).contains("热门游戏1"));
        assertTrue(texts(games.getWindow().getDecorView()).contains("热门网游|新游期待|角色扮演|"));
        // The first tab allows scrolling back and the second tab does not, as checked further
        // down.
        assertTrue(games.canScrollBack());
        // 英雄联盟, the fourth, opens its own strategy (3).
        list(games, "1").setSelection(list(games, "1").getHeaderViewsCount() + 3);
        NewsPagesTest.settle();
        CardsTestSupport.tap(GameCentre.find(list(games, "1"), "英雄联盟"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra(XinGePushReceiver.PUSH_CONTENT_ID));
        // 查看更多 under the first 20 appends the last five once, and the last page turns load-more off.
        ListView hot = list(games, "1");
        // Selecting near the end puts the footer with its load-more text on screen.
        hot.setSelection(hot.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CardsTestSupport.tap((View) GameCentre.find(hot, "查看更多").getParent());
        waitFor(() -> rows(hot).contains("热门游戏25|"));
        NewsPagesTest.settle();
        // The count excludes headers and footers: 20 from the first page plus 5 appended gives 25,
        // so nothing was appended twice.
        assertEquals(25, hot.getAdapter().getCount() - hot.getHeaderViewsCount() - hot.getFooterViewsCount());
        // The appended items follow the first page's last one; the rows text is the failure
        // message.
        assertTrue(rows(hot), rows(hot).indexOf("热门游戏20|") < rows(hot).indexOf("热门游戏21|"));
        assertEquals(null, GameCentre.find(hot, "查看更多"));
        // Neither footer text is left, so load-more is off after the last page.
        assertEquals(null, GameCentre.find(hot, "正在加载"));

        click(games.getWindow().getDecorView(), "新游期待");
        waitFor(() -> rows(list(games, "2")).contains("新游游戏1"));
        assertEquals(false, games.canScrollBack());
        // A game without a strategy (strategyId 0) opens its rank detail.
        ListView ranks = list(games, "2");
        int first = ranks.getHeaderViewsCount();
        // The header count serves as both position and id, which clicks the first game row, one
        // with strategyId 0.
        ranks.performItemClick(ranks.getAdapter().getView(first, null, ranks), first, first);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameRankDetailActivity.class.getName(), open.getComponent().getClassName());
        // 返回 at the top closes the screen.
        CardsTestSupport.tap(games.findViewById(R.id.btn_back));
        assertTrue(games.isFinishing());
    }
}
