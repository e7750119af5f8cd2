/*
 * Checks that TopLineActivity lists news fetched from StandInServer, and that its news row and
 * search bar start the expected activities. FrameworkApp is made the test application so that code
 * asking the application for an SYFramework gets one. The test polls the list until the wanted
 * text appears, then taps views and reads each started intent in order.
 */
package com.telnovel.game.topline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.NewsMainActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import net.tsz.afinal.bitmap.display.FinalBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The top line: TopLineActivity opens, fetches the newest news from the stand-in and lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopLineActivityTest.FrameworkApp.class)
public class TopLineActivityTest {

    /** An application that holds the game centre's framework, as MainApplication does. */
    public static class FrameworkApp extends Application implements SYFrameworkApplication {
        /**
         * Assigned in onCreate, so getSYFramework returns null until the application has been
         * created.
         */
        private SYFramework framework;

        @Override
        public void onCreate() {
            super.onCreate();
            framework = new CyouSYFramework(this);
        }

        @Override
        public SYFramework getSYFramework() {
            return framework;
        }

        @Override
        public void onSYFrameworkInit() {
        }
    }

    @Test
    public void opensWithTheNewestNews() throws Exception {
        // Started before the activity is built, because setup() runs the activity's creation and
        // any fetch that begins there.
        StandInServer.start();
        // As MainApplication.onCreate does.
        MainApplication.context = RuntimeEnvironment.getApplication();
        // Both statics are assigned before buildActivity, so they are already set when setup()
        // runs the activity's lifecycle.
        MainApplication.fb = FinalBitmap.create(MainApplication.context);
        TopLineActivity activity = Robolectric.buildActivity(TopLineActivity.class).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.list);
        String shown = "";
        // Runs at most 100 rounds. Each round sleeps 50 ms of real time for background work and
        // then runs the main-looper tasks due within 50 ms. The wait therefore ends after about 5
        // seconds, or sooner once "新闻1" is listed.
        for (int i = 0; i < 100 && !shown.contains("新闻1"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown = "";
            // Rebuilds the text from scratch each round, covering only the adapter positions
            // between the header and footer views. Each item view is made fresh with a null
            // convertView.
            for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++) {
                shown += texts(list.getAdapter().getView(p, null, list));
            }
        }
        // The collected text is the failure message, so a miss shows what was listed.
        assertTrue(shown, shown.contains("频道11 新闻1"));

        // the entries row shows no header; the news row's 更多 opens the news
        View entries = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertFalse(entries.findViewById(R.id.tv_title).isShown() || entries.findViewById(R.id.iv_more).isShown());
        // Header count plus one is the second item, the news row.
        CardsTestSupport.tap(list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()).findViewById(R.id.iv_more));
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // search intent.
        assertEquals(NewsMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the search bar opens the game search
        CardsTestSupport.tap(activity.findViewById(R.id.ll_title));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("game", search.getStringExtra("search_category"));
    }

    /**
     * Collects the text of every TextView under v depth-first, each followed by "|". A TextView's
     * own children are not visited, and any view that is neither a TextView nor a group adds
     * nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
