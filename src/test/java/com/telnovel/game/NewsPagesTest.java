/*
 * Robolectric tests that drive the news screens against StandInServer, started before each test,
 * then poll the main looper until the expected rows appear. The static helpers are shared with the
 * other screen tests. list finds the list of the header-pager page whose header id matches by
 * walking fragments and their child fragments. rows and texts flatten shown TextView contents into
 * '|'-ended strings that assertions search with contains, and click clicks a shown text. A test
 * that expects a new screen reads the intent the shadow application recorded, then builds that
 * activity itself from the intent.
 */
package com.telnovel.game;

import static com.telnovel.game.ScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The news screens of part pages: the platforms, their channel headers and the channel news lists, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen built in the test is answered by StandInServer.
        StandInServer.start();
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's start. */
    @After
    public void tearDown() throws Exception {
        settle();
    }

    /**
     * Ten rounds of a 30 ms sleep followed by draining the main looper, about 300 ms in all.
     * Unlike waitFor it has no condition, so it gives answers from other threads time to post
     * their callbacks and then runs them. Tests also call it before a tap when a later answer may
     * still rebuild the rows.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            // idle runs every task already queued on the paused main looper; without it the posted
            // screen updates would never run during the test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newsMainFlipsChannelsAndPlatformsAndOpensTheNews() throws Exception {
        // As the top line's news entry starts it.
        final NewsMainActivity news = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
        // list returns null until the page for header "11" exists; rows turns null into "", so the
        // condition stays false instead of throwing.
        waitFor(() -> rows(list(news, "11")).contains("频道11 新闻4"));
        View decor = news.getWindow().getDecorView();
        assertTrue(texts(decor).contains("手游头条|手游评测|"));
        // A height above zero shows the list got a layout pass, not only that its adapter holds
        // rows.
        assertTrue("the list is laid out below the headers", list(news, "11").getHeight() > 0);

        // The click lands on the tab's text or its nearest clickable ancestor, which switches the
        // pager to the page of header "12".
        click(decor, "手游评测");
        waitFor(() -> rows(list(news, "12")).contains("频道12 新闻4"));

        // Switching platform replaces the channel headers, so the test waits for the new headers
        // before it looks up the list of header "21".
        click(decor, "端游");
        waitFor(() -> texts(decor).contains("端游头条|端游前瞻|"));
        waitFor(() -> rows(list(news, "21")).contains("频道21 新闻4"));

        ListView list = list(news, "21");
        // Adapter positions count header views, so the first data row sits at the header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        // getNextStartedActivity hands back the intent that startActivity recorded, without
        // running it; the extras show what the list passes for its first row.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("21004", detail.getStringExtra("NEWS_IDS"));
        assertEquals("21", detail.getStringExtra("CHANNEL_id"));
    }

    @Test
    public void newsListShowsAGamesNewsAndOpensOne() throws Exception {
        // As the game detail's "more news" sends it.
        Intent more = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("id", "1201")
                .putExtra("title", "热门游戏1").putExtra("type", 3);
        // setup() runs create, start, resume and visible, with the intent as the activity's
        // starting intent.
        final NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, more).setup().get();
        final ListView list = (ListView) news.findViewById(R.id.news_listview);
        // The trailing '|' makes the match end with the row's text, so "新闻4" would not also match
        // a row reading "新闻40".
        waitFor(() -> rows(list).contains("频道12 新闻4|"));
        assertTrue(texts(news.getWindow().getDecorView()).contains("热门游戏1|"));
        assertTrue(list.isShown());
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12004", detail.getStringExtra("NEWS_IDS"));
        // The type 3 that the list was started with is passed on to the detail as fgmt_arg_type.
        assertEquals(3, detail.getIntExtra("fgmt_arg_type", 0));
        assertOpensWith(detail, "频道12 新闻4", "新闻4的导语");
    }

    /** Opens the news that the intent sends, and checks that its page holds the news' title and text. */
    static void assertOpensWith(Intent sent, String title, String text) throws Exception {
        // The web view's shadow records the last loadDataWithBaseURL call; waitFor polls until the
        // fetched news has been loaded, then its HTML is searched for the title and the text.
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, sent).setup().get();
        final ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.wvWebView));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(title));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(text));
    }

    @Test
    public void aTopicOpensInTheWebPageWithItsTitle() throws Exception {
        // As a news list opens a news that is a topic.
        PageCtrl.start2WebViewActivity(RuntimeEnvironment.getApplication(), "http://news.portal.example/11/1.html",
                "CATE_APPOINT_ACTIVITY", "新游专题");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, sent).setup().get();
        assertTrue(texts(web.getWindow().getDecorView()).contains("新游专题|"));
        WebView page = (WebView) web.findViewById(R.id.webView);
        // getLastLoadedUrl reports the last loadUrl call, so this proves the screen loads the URL
        // that PageCtrl put in the intent.
        assertEquals("http://news.portal.example/11/1.html", shadowOf(page).getLastLoadedUrl());
        // The title bar is on top; 后退, 前进 and 刷新 take a finger, on a page that has followed a link.
        assertTitleOnTop(web);
        // The shadow's history gets two entries with the second as current, so the back and
        // forward buttons have somewhere to go.
        shadowOf(page).pushEntryToHistory("http://news.portal.example/11/1.html");
        shadowOf(page).pushEntryToHistory("http://news.portal.example/11/2.html");
        CardsTestSupport.tap(web.findViewById(R.id.gobackIv));
        // Back moves to the first entry, which getUrl now reports.
        assertEquals("http://news.portal.example/11/1.html", page.getUrl());
        CardsTestSupport.tap(web.findViewById(R.id.forwardIv));
        CardsTestSupport.tap(web.findViewById(R.id.refreshIv));
        // Forward returns to the second entry, and refresh reloads it, so it is the last loaded
        // URL.
        assertEquals("http://news.portal.example/11/2.html", shadowOf(page).getLastLoadedUrl());
        // This tap goes back to the first entry, leaving no history behind it.
        CardsTestSupport.tap(web.findViewById(R.id.gobackIv));
        CardsTestSupport.tap(web.findViewById(R.id.gobackIv)); // on the page it opened with, back closes the screen
        assertTrue(web.isFinishing());
    }

    /** The list of the page of a header pager whose header has the id, or null. */
    static ListView list(FragmentActivity activity, String headerId) {
        // The fragment list may hold null slots, which are skipped; the first match across the
        // tree wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            ListView found = f == null ? null : list(f, headerId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(Fragment parent, String headerId) {
        // Only an AbsPageListFragment that has a view and a header with this id counts; the first
        // ListView in its view is returned.
        if (parent instanceof AbsPageListFragment && parent.getView() != null
                && ((AbsPageListFragment) parent).getHeaderObject() != null
                && headerId.equals(((AbsPageListFragment) parent).getHeaderObject().getHeaderId())) {
            return find(parent.getView(), ListView.class);
        }
        // Only attached fragments that have child fragments are searched further, depth first.
        if (parent.getHost() != null && parent.getChildFragmentManager().getFragments() != null) {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                ListView found = f == null ? null : list(f, headerId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under a view, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        // Pre-order search: the view itself is checked before its children, and children in their
        // index order.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The loop condition holds the instanceof check, so a view that is not a group ends the
        // search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of a list's rows, headers and footers left out. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Data rows run from the header count to the count less the footers; for example 1 header,
        // 10 rows and 1 footer give a count of 12, so p runs from 1 to 10. A null list yields ""
        // so callers can poll before the page exists.
        for (int p = list == null ? 0 : list.getHeaderViewsCount();
                list != null && p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++) {
            // Each row is built fresh from the adapter with no convertView, so it is read apart
            // from the list's own children.
            sb.append(texts(list.getAdapter().getView(p, null, list)));
        }
        return sb.toString();
    }

    /** A web screen's title bar stands at the top of its content. */
    static void assertTitleOnTop(android.app.Activity web) {
        // getLocationInWindow fills {x, y}; equal y values for the title bar and the content root
        // mean the title starts at the very top of the content.
        int[] title = new int[2], content = new int[2];
        web.findViewById(R.id.global_title_view_web).getLocationInWindow(title);
        web.findViewById(android.R.id.content).getLocationInWindow(content);
        assertEquals(content[1], title[1]);
    }

    /** The shown texts under a view, each followed by '|'. */
    static String texts(View v) {
        // A view that is invisible or gone gives nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Empty text views are skipped so no bare '|' appears: texts "A", "" and "B" in a row
            // give "A|B|".
            return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks the shown text view that reads the text, or the nearest view around it that listens for clicks. */
    static void click(View v, String text) {
        // isShown requires the view and all its ancestors to be visible and attached.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            // Climbs to the nearest ancestor that has a click listener; if none has one, the
            // topmost view is clicked.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                click(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
