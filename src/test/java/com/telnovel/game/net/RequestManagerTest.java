/*
 * Drives RequestManager.requestData with different cache-type codes against StandInServer and
 * records each listener callback as a string in events. Each step can then assert both which
 * callbacks arrived and their order. The helper run clears events, issues the request, and pumps
 * the main looper until success or failure sets done. Whether an answer was kept is read through
 * getCacheTime, which returns 0 when nothing is kept for the type and body. Every test makes its
 * body unique with System.nanoTime, so answers kept by earlier runs cannot match.
 */
package com.telnovel.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telnovel.game.stub.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RequestManager's cache rules, on the system-info request that GuideActivity sends (type 20), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    private final List<String> events = new ArrayList<String>();
    private RequestManager manager;

    @Before
    public void setUp() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The same singleton instance serves every test, so only the unique bodies keep their
        // cache entries apart.
        manager = RequestManager.getInstance(app);
    }

    @Test
    public void cacheTypesDecideBetweenCacheAndNetwork() throws Exception {
        String body = "{\"case\":" + System.nanoTime() + "}";
        // 504: network only, nothing kept.
        request(body, 504);
        assertEquals("success 200", events.get(0));
        assertEquals(0, manager.getCacheTime(20, body));
        // 503: no cache yet, so the network answer, which is kept.
        request(body, 503);
        assertEquals("success 200", events.get(0));
        assertTrue(manager.getCacheTime(20, body) > 0);
        // 503 again: the kept answer first, then the network.
        request(body, 503);
        // The kept answer is delivered before the network success, so the listener sees the cache
        // first.
        assertEquals("[cache, success 200]", events.toString());
        // 500 with a fresh cache: the cache alone.
        request(body, 500);
        assertEquals("[cache]", events.toString());
    }

    @Test
    public void anAnswerTheListenerRefusesIsNotKept() throws Exception {
        String body = "{\"refused\":" + System.nanoTime() + "}";
        final boolean[] done = new boolean[1];
        manager.requestData(20, body, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Calling setShouldSaveCache(false) from inside onSuccess must be enough to keep
                // the answer out of the cache, as the assertion below requires.
                setShouldSaveCache(false);
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                done[0] = true;
            }
        }, 503);
        // Gives the request up to 100 rounds of 50 ms real sleep plus 50 ms of looper time.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(0, manager.getCacheTime(20, body));
    }

    @Test
    public void failureComesBackOnTheMainThread() throws Exception {
        RequestManager.Request request = new RequestManager.Request();
        // The path is one StandInServer does not serve, so the request must end in onFailure.
        request.url = "http://a.gamesite.example/no/such/path";
        request.reqMethod = 1;
        run(request, null, 504);
        assertEquals(1, events.size());
        // The recorded event names the thread onFailure ran on, so "failure main" shows the error
        // was posted back to the main looper.
        assertTrue(events.get(0), events.get(0).startsWith("failure main"));
    }

    private void request(String body, int cacheType) throws Exception {
        run(null, body, cacheType);
    }

    /** Runs the request, or with none the type-20 request of the body, until its answer is back. */
    private void run(RequestManager.Request request, String body, int cacheType) throws Exception {
        events.clear();
        final boolean[] done = new boolean[1];
        RequestManager.DataLoadListener listener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                events.add("success " + statusCode);
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // Compares the current looper with the main looper to record where the callback
                // ran.
                events.add("failure " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"));
                done[0] = true;
            }

            @Override
            public void onCacheLoaded(String content) {
                // onCacheLoaded does not set done. A request answered from the cache alone, as in
                // the 500 step, therefore runs the whole poll of about five seconds before run
                // returns.
                events.add("cache");
            }
        };
        if (request == null) {
            manager.requestData(20, body, listener, cacheType);
        } else {
            manager.requestData(request, listener, cacheType);
        }
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Drains callbacks posted after done was set, so nothing late lands in the events of the
        // next request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
