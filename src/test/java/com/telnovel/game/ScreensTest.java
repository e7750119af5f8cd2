package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.MyDBUtils;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The screens of part screens, opened by the intents the program sends, with data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void newsDetailShowsTheNewsFetchedById() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PageCtrl.startNewsDetailActivity(app, "新闻", "11", "11001", null, 0);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, sent).setup().get();
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wvWebView));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("频道11 新闻1"));
    }

    @Test
    public void subscribingAGameInTheNewsRefreshesItsGamesOnTheUiThread() throws Exception {
        PageCtrl.startNewsDetailActivity(RuntimeEnvironment.getApplication(), "新闻", "11", "11001", null, 0);
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final ShadowWebView web = shadowOf((WebView) news.findViewById(R.id.wvWebView));
        waitFor(() -> String.valueOf(web.getLastLoadedUrl()).startsWith("javascript:Comment.update("));
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled); // the comments' cached and fresh answers land first
        ((WebView) news.findViewById(R.id.wvWebView)).loadUrl("about:blank");
        // The page's 订阅 button calls the bridge, which runs on the bridge's own thread.
        Thread bridge = new Thread(() -> news.orderGame("1001", "王者荣耀", "1", "", "0"));
        bridge.start();
        bridge.join();
        MyDBUtils.getInstance(news).deleteSubRel(1001); // the subscription would outlive the test
        assertEquals("the bridge's thread touched the WebView", "about:blank", web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:Comment.loadAdvList("));
    }

    @Test
    public void collectingANewsThatHasNotLoadedDoesNothing() throws Exception {
        PageCtrl.startNewsDetailActivity(RuntimeEnvironment.getApplication(), "新闻", "11", "11999", null, 0);
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        news.findViewById(R.id.btnCollection).performClick();
        assertFalse(MyDBUtils.getInstance(news).isExistedInNewsTab("11999"));
    }

    @Test
    public void aRecommendedGameWithAnApostropheInItsNameKeepsTheListScriptWhole() throws Exception {
        PageCtrl.startNewsDetailActivity(RuntimeEnvironment.getApplication(), "新闻", "11", "11001", null, 0);
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        GameDetail game = new GameDetail();
        game.setGameName("Tom's Farm");
        Object item = ReflectionHelpers.callConstructor(Class.forName(NewsDetailActivity.class.getName() + "$GameDataWrapper"),
                ClassParameter.from(String.class, "9001"));
        ReflectionHelpers.setField(item, "pcGame", game);
        ReflectionHelpers.setField(news, "mGameCodes", Collections.singletonList("9001"));
        ReflectionHelpers.<Map<String, Object>>getField(news, "mGameDatas").put("9001", item);
        news.initGalleryHtml();
        String js = shadowOf((WebView) news.findViewById(R.id.wvWebView)).getLastLoadedUrl();
        // The list's single-quoted string: no quote in it but an escaped one.
        assertFalse(js, js.substring(js.indexOf("('") + 2, js.lastIndexOf("',")).replaceAll("\\\\.", "").contains("'"));
    }

    @Test
    public void aStrategyPageStillLoadingAtItsTimeoutIsReported() throws Exception {
        StrategyWebViewActivity web = strategyPage();
        WebView page = (WebView) web.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://news.portal.example/strategy/1.html", null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(web.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStrategyPageThatFinishedAfterARedirectIsNotReportedAtTheFirstPagesTimeout() throws Exception {
        StrategyWebViewActivity web = strategyPage();
        WebView page = (WebView) web.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://news.portal.example/strategy/1.html", null);
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://news.portal.example/strategy/2.html", null);
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://news.portal.example/strategy/2.html");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static StrategyWebViewActivity strategyPage() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), StrategyWebViewActivity.class)
                .putExtra(StrategyWebViewActivity.URL_ADDRESS, "http://news.portal.example/strategy/1.html");
        StrategyWebViewActivity web = Robolectric.buildActivity(StrategyWebViewActivity.class, page).setup().get();
        ReflectionHelpers.setField(web, "timeout", 300L); // not 10 s
        return web;
    }

    @Test
    public void anActivityPageStillLoadingAtItsTimeoutIsReported() throws Exception {
        PageCtrl.start2WebViewActivity(RuntimeEnvironment.getApplication(), "http://a.portal.example/events/1.html",
                "CATE_APPOINT_ACTIVITY", "新游首发礼包活动");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ReflectionHelpers.setField(web, "timeout", 300L); // not 10 s
        WebView page = (WebView) web.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://a.portal.example/events/1.html", null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(web.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActivityPagesBridgeAsksToSignInAndCallsBackOnTheUiThread() throws Exception {
        PageCtrl.start2WebViewActivity(RuntimeEnvironment.getApplication(), "http://a.portal.example/events/1.html",
                "CATE_APPOINT_ACTIVITY", "新游首发礼包活动");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Thread bridge = new Thread(() -> { // the page's calls come on the bridge's thread
            web.jsSubscrrbe("http://a.portal.example/events/1.html?anchorid=5000001&callback=cb");
            web.changeSubscribeState("cb", "5000001");
        });
        final Throwable[] thrown = new Throwable[1];
        bridge.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        bridge.start();
        bridge.join();
        assertNull(thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:cb(5000001)", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsPostedAndEventsListByStatus() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("希望增加夜间模式");
        CardsTestSupport.tap(feedback.findViewById(R.id.edit_sendbutton));
        waitFor(() -> StandInServer.state().containsValue("希望增加夜间模式"));

        PageCtrl.start2EventPage(RuntimeEnvironment.getApplication(), 1);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class, sent).setup().get();
        final ListView list = (ListView) events.findViewById(R.id.mList);
        final StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            shown.setLength(0);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof EventBean) {
                    shown.append(((EventBean) item).getName()).append(';');
                }
            }
            return shown.toString().contains("新游首发礼包活动");
        });
        assertTrue(shown.toString().contains("公测预约抽奖"));
        assertFalse("an ended event is not among the running ones", shown.toString().contains("夏日狂欢回顾"));
    }

    @Test
    public void anActivityPageFollowsItsOwnLinksAndHandsOtherSitesToTheBrowser() throws Exception {
        // As the events list opens a running event.
        PageCtrl.start2WebViewActivity(RuntimeEnvironment.getApplication(), "http://a.portal.example/events/1.html",
                "CATE_APPOINT_ACTIVITY", "新游首发礼包活动");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://a.portal.example/events/2.html");
        assertEquals("http://a.portal.example/events/2.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.w3.org/");
        assertEquals("http://a.portal.example/events/2.html", shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.w3.org/", browser.getDataString());
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
