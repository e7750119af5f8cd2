/*
 * Exercises the push receiver end to end under Robolectric. One test registers for push and polls
 * until the receiver saves its binding flag, then sends clicked messages and reads the news screen
 * they open. The other test checks which activity each kind of clicked message starts. clicked()
 * turns a custom-content JSON string into a delivered broadcast and returns the last activity
 * started. news() builds that activity and waits for its web view content, while tearDown lets
 * answers from StandInServer settle before the next test.
 */
package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import com.telnovel.game.stub.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The push receiver: a registration is bound on the server once, and an opened message opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class XinGePushTest {

    /** Lets the answers still on their way (the push binding's, the news') land in this test, not in the next test's start. */
    @After
    public void tearDown() throws Exception {
        NewsPagesTest.settle();
    }

    @Test
    public void registrationIsBoundAndAnOpenedNewsMessageShowsTheNews() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Registration is asynchronous: the flag polled below is written to shared preferences
        // only after the server answers the binding.
        XGPushManager.registerPush(app);
        boolean bound = false;
        // Runs up to 60 rounds of 50 ms real sleep plus 100 ms of main-looper time, about 3 s of
        // wall time, and stops as soon as the flag reads true.
        for (int i = 0; i < 60 && !bound; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            bound = app.getSharedPreferences("com_zenlanor_push_xg_bind", 0).getBoolean("push_bind", false);
        }
        assertTrue(bound);

        // With the source path that PushUtil passes on as "s", and without one.
        assertTrue(news(clicked(app, "{\"p\":\"3\",\"i\":\"11001\",\"t\":\"新闻\",\"s\":\"/news/\"}")).contains("频道11 新闻1"));
        assertTrue(news(clicked(app, "{\"p\":\"3\",\"i\":\"11002\",\"t\":\"新闻\"}")).contains("频道11 新闻2"));
    }

    /** What the news screen that the intent starts shows, once its news has come. */
    private static String news(Intent intent) throws Exception {
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        final ShadowWebView web = shadowOf((WebView) news.findViewById(R.id.wvWebView));
        // Waits until the web view has had its first loadDataWithBaseURL call, which comes only
        // after the news request is answered.
        ScreensTest.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aClickedGameManagerPushLeavesTheLaterNewsPushesTheirScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // A game-manager message ("p" 40003) opens the manager screen, yet the news message that
        // follows must still open NewsDetailActivity with its own "i" value.
        assertEquals("com.telnovel.game.shouyougame.ui.manager.ManagerActivity",
                clicked(app, "{\"p\":\"40003\",\"t\":\"游戏管家\"}").getComponent().getClassName());
        Intent news = clicked(app, "{\"p\":\"3\",\"i\":\"101\",\"t\":\"新闻\",\"s\":\"/news/\"}");
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("101", news.getStringExtra("i"));
    }

    /** Sends a clicked push with the custom content and returns the activity it started. */
    private static Intent clicked(Application app, String customContent) {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, "clicked").putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // Idling the main looper delivers the broadcast, so any activity the receiver starts is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Drains the started-activity queue and keeps only the last entry; if the receiver starts
        // two activities, the second is returned.
        while (shadowOf(app).peekNextStartedActivity() != null) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        return opened;
    }
}
