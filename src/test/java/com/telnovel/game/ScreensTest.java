/*
 * Robolectric tests that open single screens through the intents PageCtrl sends, with
 * StandInServer started before each test. It also holds waitFor, the polling helper every screen
 * test uses: it checks a condition, drains the main looper and sleeps, until the condition holds
 * or ten seconds pass.
 */
package com.telnovel.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.telnovel.game.bean.EventBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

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
        // Only records the intent for news "11001" of channel "11"; the activity is built from it
        // next.
        PageCtrl.startNewsDetailActivity(app, "新闻", "11", "11001", null, 0);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, sent).setup().get();
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wvWebView));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("频道11 新闻1"));
    }

    @Test
    public void feedbackIsPostedAndEventsListByStatus() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("希望增加夜间模式");
        CardsTestSupport.tap(feedback.findViewById(R.id.edit_sendbutton));
        // StandInServer.state() keeps what was posted to it, so the feedback text showing up among
        // its values proves the post arrived.
        waitFor(() -> StandInServer.state().containsValue("希望增加夜间模式"));

        PageCtrl.start2EventPage(RuntimeEnvironment.getApplication(), 1);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class, sent).setup().get();
        final ListView list = (ListView) events.findViewById(R.id.mList);
        final StringBuilder shown = new StringBuilder();
        // Each poll rebuilds shown from scratch; setLength(0) stops names piling up over repeated
        // passes.
        waitFor(() -> {
            shown.setLength(0);
            // The adapter may still be null on early polls, and only EventBean items are read by
            // name.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof EventBean) {
                    shown.append(((EventBean) item).getName()).append(';');
                }
            }
            return shown.toString().contains("新游首发礼包活动");
        });
        // shown holds the list as the last successful poll saw it.
        assertTrue(shown.toString().contains("公测预约抽奖"));
        assertFalse("an ended event is not among the running ones", shown.toString().contains("夏日狂欢回顾"));
    }

    /**
     * Gives up with "timed out" ten seconds after the start. The condition is checked first, so
     * one that is already true returns at once without draining the looper.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post their answers before the next
            // check.
            Thread.sleep(20);
        }
    }
}
