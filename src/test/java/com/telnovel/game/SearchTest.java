/*
 * Drives the search and search-result screens under Robolectric against StandInServer. Each test
 * starts a page through PageCtrl, takes the intent it queued with next(), builds the activity from
 * it, types a keyword, clicks search and polls with ScreensTest.waitFor until the expected rows
 * appear. Result screens built by open() are kept in OPENED and destroyed after each test.
 * tearDown also resets MainApplication.gameCode, the bubble provider rows and the request cache
 * time, so one test's state does not reach the next. show, page and tapRow find the tab page the
 * pager displays and read or tap it, and layOut gives windows a fixed 480 by 800 size so views
 * have real bounds.
 */
package com.telnovel.game;

import static com.telnovel.game.GiftCentreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.db.BubbleProvider;
import com.telnovel.game.fragment.GiftSearchListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Typing a keyword and searching: each tab lists what the stand-in finds for the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The result screens a test opened: left open, a late answer lays them out (and their drop-down) in the next test's start. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * Every screen here loads its rows from StandInServer, so the server is started before each
     * test.
     */
    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** Leaves the screens as the user does: the system removes their windows and the drop-down with them; drops the strategy home's game and update bubbles, which outlive a test. */
    @After
    public void tearDown() {
        // Pause, stop and destroy follow the activity lifecycle in order; skipping this would
        // leave the OPENED screens resumed into the next test.
        for (ActivityController<?> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        // Cleared so that the next test's tearDown does not drive these destroyed controllers
        // again.
        OPENED.clear();
        // The strategy home test waits for gameCode to become "1101", so resetting it makes that
        // wait depend on the next home setting the value again.
        MainApplication.gameCode = "";
        // A null selection and null arguments make the delete cover every row of the provider.
        RuntimeEnvironment.getApplication().getContentResolver().delete(BubbleProvider.CONTENT_URI, null, null);
        // With its bubbles gone, their answer expires too, as leaving the app does: the next home asks again.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).clearCacheTime();
    }

    @Test
    public void searchPageShowsTheGamesFoundForTheKeyword() throws Exception {
        GameCentre.online();
        // Start.host() mounts external storage and reports Wi-Fi before any screen is built, so
        // the screens see both from their first check.
        Start.host();
        // Under Robolectric this only records the started intent; next() takes it and
        // buildActivity runs it, so the "game" category reaches SearchActivity through that
        // intent.
        PageCtrl.start2SearchPage(RuntimeEnvironment.getApplication(), "game");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next()).setup().get();
        ((TextView) search.findViewById(R.id.actv_keyword)).setText("西游");
        // The click starts SearchResultActivity by intent, which open() picks up as the next
        // started activity.
        search.findViewById(R.id.bt_search).performClick();

        SearchResultActivity result = open(SearchResultActivity.class);
        // Polled because the list fills only after the search answer arrives; the trailing "|"
        // ties the match to the end of a row's text.
        ScreensTest.waitFor(() -> rows((ListView) result.findViewById(R.id.gift_listview)).contains("梦幻西游|"));
        // An absent non-matching game shows that the list holds only what the keyword found.
        assertFalse(rows((ListView) result.findViewById(R.id.gift_listview)).contains("王者荣耀"));

        // a tap on the row opens the game's detail; its button downloads the game
        TextView name = GameCentre.find(result.getWindow().getDecorView(), "梦幻西游");
        // The row tap starts a detail screen, read right after as the next started intent.
        CardsTestSupport.tap(name);
        android.content.Intent detail = next();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The game id travels in the "game_detail_id" extra; 0 is the default when the extra is
        // missing, so a missing id fails the assertion.
        assertEquals(1001, detail.getIntExtra("game_detail_id", 0));
        // The download button sits in the same row as the name, so it is looked up from the name's
        // parent.
        CardsTestSupport.tap(((View) name.getParent()).findViewById(R.id.searchGameDownloadBtn));
        assertEquals("已添加任务至下载队列", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterInTheKeywordFieldSearchesOnce() throws Exception {
        PageCtrl.start2SearchPage(RuntimeEnvironment.getApplication(), "game");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next()).setup().get();
        TextView field = (TextView) search.findViewById(R.id.actv_keyword);
        field.setText("西游");
        // The field the user types in has the focus (Robolectric's activity answers getCurrentFocus from its shadow).
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        // The keyboard's Enter key goes down, then up.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both the down and the up event are sent, as a real key press does, so a listener acting
        // on either one is exercised.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(SearchResultActivity.class.getName(), next().getComponent().getClassName());
        // A second started intent would mean both the down and the up event ran a search.
        assertNull("one result page", next());
    }

    @Test
    public void newsGiftAndVideoTabsSearchTheGamesOnTheOnePageTheyShow() throws Exception {
        // Each category gets its own SearchActivity from its own queued intent; all three result
        // screens stay in OPENED until tearDown.
        for (String category : new String[] {"news", "gift", "video"}) {
            PageCtrl.start2SearchPage(RuntimeEnvironment.getApplication(), category);
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next()).setup().get();
            ((TextView) search.findViewById(R.id.actv_keyword)).setText("梦幻西游");
            search.findViewById(R.id.bt_search).performClick();
            SearchResultActivity result = open(SearchResultActivity.class);
            ScreensTest.waitFor(() -> rows((ListView) result.findViewById(R.id.gift_listview)).contains("梦幻西游|"));
        }
    }

    @Test
    public void strategySearchListsTheGamesNewsVideosAndPictureGroupsPerTab() throws Exception {
        // The "strategy_side" source with the id "3001" opens the result page directly, without
        // SearchActivity.
        PageCtrl.start2SearchResultPage(RuntimeEnvironment.getApplication(), false, null, "strategy_side", "3001");
        SearchResultActivity result = open(SearchResultActivity.class);
        ((TextView) result.findViewById(R.id.actv_keyword)).setText("坐骑");
        result.findViewById(R.id.bt_search).performClick();
        // shown() reads the lists of every tab, including tabs not yet shown; the negative checks
        // prove other games' items and non-matching titles are left out.
        ScreensTest.waitFor(() -> shown(result).contains("坐骑培养与进阶|"));
        assertTrue(shown(result).contains("坐骑获取全攻略|"));
        assertFalse("another game's news", shown(result).contains("坐骑外观一览"));
        assertFalse(shown(result).contains("新手职业选择攻略"));

        ((ViewPager) result.findViewById(R.id.viewpager_search)).setCurrentItem(1);
        // setCurrentItem changes the page without drawing a frame, so layOut measures the new page
        // and runs the looper for its load.
        layOut(result);
        ScreensTest.waitFor(() -> shown(result).contains("坐骑速刷视频|"));
        assertFalse(shown(result).contains("职业对比视频"));

        ((ViewPager) result.findViewById(R.id.viewpager_search)).setCurrentItem(2);
        layOut(result);
        ScreensTest.waitFor(() -> shown(result).contains("坐骑图鉴|"));
        assertFalse(shown(result).contains("职业时装图集"));
        assertFalse("another game's pictures", shown(result).contains("坐骑原画"));
    }

    @Test
    public void strategyPictureTabTappedBeforeAnySearchStaysEmpty() throws Exception {
        PageCtrl.start2SearchResultPage(RuntimeEnvironment.getApplication(), false, null, "strategy_side", "3001");
        SearchResultActivity result = open(SearchResultActivity.class);
        ((ViewPager) result.findViewById(R.id.viewpager_search)).setCurrentItem(2);
        layOut(result);
        // Tapping the empty view of a tab that was never searched still leaves only the
        // empty-state text, so the tap does not start a search without a keyword.
        page(result).findViewById(R.id.mobile_empty_view).performClick();
        layOut(result);
        assertEquals("暂无内容|", NewsPagesTest.texts(page(result)));
    }

    @Test
    public void strategyHomeSearchListsItsGamesNewsVideosAndPicturesThatOpenAndAWordOfNoneLeavesTheTabsEmpty() throws Exception {
        Start.host();
        ActivityController<StrategyTabActivity> home = Robolectric.buildActivity(StrategyTabActivity.class).setup();
        OPENED.add(home);
        // The search button is tapped only after the home has set gameCode, so the search runs for
        // that game.
        ScreensTest.waitFor(() -> "1101".equals(MainApplication.gameCode));
        CardsTestSupport.tap(home.get().findViewById(R.id.searchRl));
        SearchResultActivity result = open(SearchResultActivity.class);
        ((TextView) result.findViewById(R.id.actv_keyword)).setText("兵种");
        CardsTestSupport.tap(result.findViewById(R.id.bt_search));
        tapRow(result, "新闻", "频道21 新闻1");
        // next() is read right after each tapRow, so each started intent is matched to the tab
        // whose row was tapped.
        NewsPagesTest.assertOpensWith(next(), "频道21 新闻1", "新闻1的导语");
        tapRow(result, "视频", "部落冲突攻略视频1");
        assertEquals("http://v.portal.example/api/v1020001.m3u8", VideoScreensTest.playing(VideoScreensTest.next()));
        tapRow(result, "图片", "部落冲突 兵种图集");
        // The picture screen is built from its intent with window focus given; the "1/3" counter
        // is for the first of three pictures.
        Activity pictures = Robolectric.buildActivity(StrategyPicDetailActivity.class, next()).setup().windowFocusChanged(true).get();
        ScreensTest.waitFor(() -> NewsPagesTest.texts(pictures.getWindow().getDecorView()).contains("1/3|部落冲突 兵种图集|"));

        ((TextView) result.findViewById(R.id.actv_keyword)).setText("没有这个词");
        CardsTestSupport.tap(result.findViewById(R.id.bt_search));
        for (String tab : new String[] {"新闻", "视频", "图片"}) {
            show(result, tab);
            ScreensTest.waitFor(() -> NewsPagesTest.texts(page(result)).equals("暂无内容|"));
        }
    }

    /** Shows the tab, waits for the title among its rows and taps the row (a video's cell) at its centre. */
    private static void tapRow(SearchResultActivity result, String tab, String title) throws Exception {
        show(result, tab);
        ScreensTest.waitFor(() -> GameCentre.find(page(result), title) != null);
        View row = GameCentre.find(page(result), title);
        // Climbs from the title text to the first ancestor with a click listener, or stops at the
        // ListView's direct child, the row whose clicks the list handles.
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        CardsTestSupport.tap(row);
    }

    /** Taps the tab and lets frames run the pager's scroll to its page. */
    private static void show(SearchResultActivity result, String tab) throws Exception {
        View window = result.getWindow().getDecorView();
        ViewPager pager = (ViewPager) result.findViewById(R.id.viewpager_search);
        // One bitmap-backed canvas is reused for every frame; drawing the window makes the pager
        // compute its next scroll step.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        CardsTestSupport.tap(GameCentre.find(window, tab));
        ScreensTest.waitFor(() -> {
            window.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Done when the scroll offset equals the page index times the pager width; for
            // example, page 2 at width 480 is at scrollX 960.
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /** The shown tab's page. */
    private static View page(SearchResultActivity result) {
        ViewPager pager = (ViewPager) result.findViewById(R.id.viewpager_search);
        // For a fragment pager adapter, instantiateItem returns the fragment for the current
        // position and may open a transaction, which finishUpdate then commits, so none is left
        // pending.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return shown.getView();
    }

    @Test
    public void giftSearchListsTheGiftsAndGamesFoundForTheKeyword() throws Exception {
        // A bare FragmentActivity hosts the fragment; executePendingTransactions makes its view
        // exist before onSearch and findViewById use it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftSearchListFragment fragment = new GiftSearchListFragment();
        fragment.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.onSearch("游戏3");
        ListView list = (ListView) host.findViewById(R.id.gift_listview);
        // The keyword matches gifts of both kinds; the absent first item shows the list is the
        // search's result rather than an unfiltered one.
        ScreensTest.waitFor(() -> rows(list).contains("手游礼包17|"));
        assertTrue(rows(list).contains("端游礼包10|"));
        assertFalse(rows(list).contains("手游礼包1|"));
    }

    @Test
    public void giftSearchOfANewWordAfterASecondPageListsTheNewWordsFirstPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftSearchListFragment fragment = new GiftSearchListFragment();
        fragment.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.onSearch("礼包");
        ListView list = (ListView) host.findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> rows(list).contains("端游礼包20|"));
        // The last adapter position is the footer, and clicking its view loads the second page of
        // results.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the footer: more
        ScreensTest.waitFor(() -> rows(list).contains("手游礼包37|"));
        // A new word after page two must start from page one: the new word's first item appears
        // and the other kind from the old word is gone.
        fragment.onSearch("手游礼包");
        ScreensTest.waitFor(() -> rows(list).contains("手游礼包1|"));
        assertFalse(rows(list).contains("端游"));
    }

    /** Opens the next started screen, laid out as a window on a device is, and lets its first half second pass. */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // Added to OPENED before layOut, so tearDown destroys the screen even if a later step
        // fails.
        ActivityController<T> opened = Robolectric.buildActivity(screen, next()).setup();
        OPENED.add(opened);
        T activity = opened.get();
        layOut(activity);
        return activity;
    }

    static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact 480 by 800 measure specs give every view a size, since the window is otherwise
        // left unmeasured.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // Half a second of main-looper time runs the posted and delayed work that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static android.content.Intent next() {
        // Pops the oldest started intent that has not been read yet, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The rows of the screen's lists, of every tab. */
    private static String shown(Activity activity) {
        return lists(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first and joins the rows of every ListView in child order; a ListView's
     * own children are not walked again.
     */
    private static String lists(View view) {
        if (view instanceof ListView) {
            return rows((ListView) view);
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(lists(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
