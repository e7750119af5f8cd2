/*
 * Attaches a GiftListFragment that asks for the hottest mobile gifts to a bare FragmentActivity,
 * with StandInServer answering. The test calls onTabResume once the fragment has its view. It then
 * pumps the main looper until the mobile empty view stops being visible. It checks that the list
 * adapter holds at least one data row, and that the first data row's text contains the expected
 * label.
 */
package com.telnovel.game.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The gift centre's hottest mobile gifts: GiftListFragment fetches the list from the stand-in and shows its gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftListFragmentTest {

    @Test
    public void showsTheHottestMobileGifts() throws Exception {
        StandInServer.start();
        // As MainApplication.onCreate does.
        MainApplication.context = RuntimeEnvironment.getApplication();
        // Both statics are set by hand because @Config makes the application a plain Application,
        // so MainApplication.onCreate never runs.
        MainApplication.fb = net.tsz.afinal.bitmap.display.FinalBitmap.create(MainApplication.context);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftListFragment fragment = new GiftListFragment();
        Bundle args = new Bundle();
        args.putInt(GiftListFragment.REQUEST_TYPE, GiftListFragment.TYPE_HOTTEST);
        args.putInt(GiftListFragment.REQUEST_GAME_TYPE, GiftListFragment.GAME_TYPE_MOBILE);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit synchronously, so getView below is not null and onTabResume sees a
        // created view.
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.onTabResume();

        ListView list = (ListView) fragment.getView().findViewById(R.id.gift_listview);
        // Polls at most 100 rounds. Each round sleeps 50 ms of real time so the background answer
        // can arrive, then runs 50 ms of main-looper time so posted callbacks execute. The loop
        // ends as soon as the empty view is no longer VISIBLE.
        for (int i = 0; i < 100 && fragment.getView().findViewById(R.id.mobile_empty_view).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.mobile_empty_view).getVisibility());
        ListAdapter adapter = list.getAdapter();
        // The adapter's count includes header and footer views, so they are subtracted. For
        // example, 12 entries with one header and one footer give 10 gift rows.
        int rows = adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertTrue("rows " + rows, rows > 0);
        // The first gift row sits right after the headers, at position getHeaderViewsCount.
        View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertTrue(texts(row), texts(row).contains("手游礼包"));
    }

    /**
     * Walks the view tree depth first and joins every TextView's text, each followed by "|",
     * whatever its visibility. A row holding text views "A" and "B" yields "A|B|". The same string
     * serves as the assertion message.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
