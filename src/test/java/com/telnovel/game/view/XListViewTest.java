/*
 * Drives an XListView built in plain code. One test starts and stops a refresh and reads the
 * header's laid-out height. The other checks the empty view, the item positions and footer taps
 * against the pull-load switch. Both tests share a listener that records each callback by name.
 */
package com.telnovel.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The list that every paged screen rests on: refresh, load more and the empty view kept inside the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    /**
     * Filled by the listener in call order. JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private XListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh(XListView x) {
                calls.add("refresh");
            }

            public void onLoadMore(XListView x) {
                calls.add("more");
            }
        });
    }

    @Test
    public void refreshesShowsTheHeaderAndStops() {
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        assertEquals("no header at rest", 0, laidOutHeaderHeight());
        list.startRefresh();
        assertTrue(list.isRefreshing());
        // While refreshing, the laid-out header is as tall as its content.
        assertEquals(list.mHeaderView.getContentHeight(), laidOutHeaderHeight());
        list.stopRefresh();
        assertFalse(list.isRefreshing());
        assertEquals(0, laidOutHeaderHeight());
        // With pull refresh off, startRefreshUI neither refreshes nor reaches the listener, so
        // calls holds only the one "refresh" from startRefresh.
        list.setPullRefreshEnable(false);
        list.startRefreshUI();
        assertFalse(list.isRefreshing());
        assertEquals(1, calls.size());
    }

    /**
     * Measures and lays out the list at exactly 320 by 470, so the header's height reflects the
     * current refresh state when it is read.
     */
    private int laidOutHeaderHeight() {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.mHeaderView.getHeight();
    }

    @Test
    public void loadsMoreOnlyWhenEnabledAndOnceAtATime() {
        NormalEmptyView empty = new NormalEmptyView(activity);
        list.addEmptyView(empty);
        ArrayList<String> items = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, empty.getVisibility());
        items.add("a");
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        // the items keep their positions after the refresh header
        assertEquals("a", list.getItemAtPosition(1));

        // The last adapter position is the load-more footer.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        assertTrue(calls.isEmpty());
        list.setPullLoadEnable(true);
        footer.performClick();
        // Two taps with loading enabled give one "more", because a second load is not started
        // while one is running. After stopLoadMore the next tap loads again, which makes two
        // calls.
        footer.performClick();
        assertEquals(1, calls.size());
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, calls.size());
    }
}
