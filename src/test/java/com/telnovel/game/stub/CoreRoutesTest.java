package com.telnovel.game.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.parse.api.BubbleParse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The core routes' rules, read through the app's RequestManager and parsers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRoutesTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /** Sends the request as the app does and returns "ok CONTENT" or "failed ERROR". */
    private static String fetch(RequestManager.Request request) throws Exception {
        return fetch(request, 0, null);
    }

    /** The request, or with no request the one of that type number and body (RequestManager.requestData(int, ...)). */
    private static String fetch(RequestManager.Request request, int type, String body) throws Exception {
        final List<String> results = new ArrayList<>();
        RequestManager.DataLoadListener listener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                results.add("ok " + content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                results.add("failed " + error);
            }
        };
        RequestManager manager = RequestManager.getInstance(RuntimeEnvironment.getApplication());
        if (request != null) {
            manager.requestData(request, listener, RequestManager.CACHE_TYPE_NO_CACHE);
        } else {
            manager.requestData(type, body, listener, RequestManager.CACHE_TYPE_NO_CACHE);
        }
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.isEmpty() ? "no answer" : results.get(0);
    }

    @Test
    public void bubblesCountOnlyTheUpdatesAfterTheAskedTime() throws Exception {
        String all = fetch(RequestBuilder.getStrategyBubbleRequest("1", "0"));
        Strategy strategy = new BubbleParse(all.substring(3)).getStrategys().get(0);
        assertEquals("4", strategy.getBubbleCount());
        assertEquals("1409630000000", strategy.getBts());

        String later = fetch(RequestBuilder.getStrategyBubbleRequest("1", "1409600000000"));
        List<Bubble> bubbles = new BubbleParse(later.substring(3)).getStrategys().get(0).getBubbleList();
        assertEquals(2, bubbles.size());
        assertEquals("103", bubbles.get(1).getpMenuId());
        assertEquals("1", bubbles.get(0).getbCount());
    }

    @Test
    public void aRequestThatNoRouteAnswersFails() throws Exception {
        assertTrue(fetch(RequestBuilder.getStrategyInfoRequest("1", null)).startsWith("ok "));
        String unknown = fetch(RequestBuilder.getStrategyInfoRequest("999", null));
        assertTrue(unknown, unknown.startsWith("failed ") && unknown.contains("Not Found"));
    }

    @Test
    public void theCloudSubscriptionsFollowEachPassportsAddsAndDeletes() throws Exception {
        JSONArray games = new JSONArray()
                .put(new JSONObject().put("code", "1001").put("name", "部落冲突").put("type", 1))
                .put(new JSONObject().put("code", "1002").put("name", "刀塔传奇").put("type", 1));
        assertTrue(fetch(RequestBuilder.getAddGameSubscribe("passport-a", games)).contains("\"success\":true"));
        JSONArray deleted = new JSONArray().put(new JSONObject().put("code", "1002").put("type", 1));
        assertTrue(fetch(RequestBuilder.getDelGameSubscribe("passport-a", deleted)).contains("\"success\":true"));

        JSONObject mine = new JSONObject(fetch(RequestBuilder.getAllSubGameList("passport-a")).substring(3));
        JSONArray subscribed = mine.getJSONObject("datas").getJSONArray("subscribe");
        assertEquals(1, subscribed.length());
        assertEquals(1001L, subscribed.getJSONObject(0).getLong("code"));
        JSONObject other = new JSONObject(fetch(RequestBuilder.getAllSubGameList("passport-b")).substring(3));
        assertEquals(0, other.getJSONObject("datas").getJSONArray("subscribe").length());
    }

    @Test
    public void theVersionCheckOffersTheNewestReleaseWithTheAskingVersionsReminder() throws Exception {
        // As SettingsActivity asks (type 13, the version and channel).
        List<VersionInfo> old = VersionInfoParser.parseToObjectList(
                fetch(null, 13, "{\"ver\":\"0.9\",\"channel\":\"test\"}").substring(3));
        assertEquals("1.0", old.get(0).getVer());
        assertEquals("8", old.get(1).getType());
        List<VersionInfo> current = VersionInfoParser.parseToObjectList(
                fetch(null, 13, "{\"ver\":\"1.0\",\"channel\":\"test\"}").substring(3));
        assertEquals("1.0", current.get(0).getVer());
        assertEquals("9", current.get(1).getType());
        assertEquals("3", current.get(1).getFreq());
    }
}
