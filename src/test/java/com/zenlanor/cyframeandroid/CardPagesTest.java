package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.strategy.ls.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The module's plain pages, opened by the intents that its menu and lists send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardPagesTest {

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.titleTv)).getText().toString();
    }

    @Test
    public void theHomesForumAndPcOpenTheirPagesWhichTheStandInAnswers() throws Exception {
        StandInServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 论坛, the title's right button
        CardsTestSupport.tap(home.findViewById(R.id.rightIv));
        assertAnswersWithItsName(shadowOf(home).getNextStartedActivity().getStringExtra("url"), "论坛");
        // 电脑版, on the menu's second page, also gives its title
        CardsTestSupport.swipeLeft(home.findViewById(R.id.menuVp));
        CardsTestSupport.tap(home.findViewById(R.id.pcLl));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertAnswersWithItsName(intent.getStringExtra("url"), "电脑版");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("电脑版", title(activity));
        android.webkit.WebView web = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        assertEquals("http://hs.example/", shadowOf(web).getLastLoadedUrl());
    }

    /** The stand-in answers the address with a page bearing the name. */
    private static void assertAnswersWithItsName(String url, String name) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains(name));
    }

    @Test
    public void cardSearchActivityShowsItsPage() {
        CardSearchActivity activity = Robolectric.buildActivity(CardSearchActivity.class).setup().get();
        assertEquals("卡牌搜索", title(activity));
        assertEquals("在本地卡牌数据库中搜索卡牌",
                ((TextView) activity.findViewById(R.id.versionTv)).getText().toString());
    }

    @Test
    public void cardVsActivityShowsItsTitle() {
        CardVsActivity activity = Robolectric.buildActivity(CardVsActivity.class).setup().get();
        assertEquals("卡牌搜索", title(activity));
    }

    @Test
    public void videoViewActivityPlaysTheUrl() {
        // as VideoDetailActivity sends it for a video that is not a web page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CYVideoViewActivity.class);
        intent.putExtra("url", "http://hs.example/video/9101.mp4");
        CYVideoViewActivity activity = Robolectric.buildActivity(CYVideoViewActivity.class, intent).setup().get();
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://hs.example/video/9101.mp4", shadowOf(video).getVideoURIString());
    }

    /** A news detail parser that reads its answer under a named key gives the news form there. */
    @Test
    public void newsDetailParserReadsTheNewsFormUnderItsKey() {
        java.util.Map<String, Object> news = new com.zenlanor.cyframeandroid.parser.NewsDetailParser(RuntimeEnvironment.getApplication(), "result")
                .parseJSON("{\"status\":\"1\",\"result\":{\"newsForm\":{\"title\":\"新卡牌解析\"}}}");
        assertEquals("新卡牌解析", news.get("title"));
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
