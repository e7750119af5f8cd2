/*
 * Ties a SlidingTabLayout to a ViewPager of three titled fragment pages. It then checks the tab
 * titles, that a tap on a tab moves the pager and reaches the listener set on the strip, and that
 * the selected tab and the others get their own colours.
 */
package com.telnovel.game.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The tab strip of the gift and strategy tabs: one tab a page, a tap selects its page, the host hears the change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabsFollowThePages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        final ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds its fragments to the pager's container and names them by the
        // container id, so the pager needs an id before the adapter is used.
        pager.setId(1001);
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        final String[] titles = { "推荐", "热门", "全部" };
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            public Fragment getItem(int position) {
                return new Fragment();
            }

            public int getCount() {
                return titles.length;
            }

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Collects every position the strip's listener reports; only the last one is checked.
        final List<Integer> selected = new ArrayList<>();
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // The listener and colours are set before setViewPager, so they are in place when the
        // strip is tied to the pager.
        tabs.setSelectedColor(0xff0000ff);
        tabs.setUnSelectedColor(0xff666666);
        tabs.setViewPager(pager);

        assertEquals("热门", ((TextView) tabs.getTabLayoutByIndex(1)).getText().toString());
        // Tapping the third tab moves the pager to item 2, which reaches the listener as the
        // latest selection.
        tabs.getTabLayoutByIndex(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, (int) selected.get(selected.size() - 1));
        // After the tap, tab 2 shows the selected colour 0xff0000ff and tab 0 shows the unselected
        // 0xff666666.
        assertEquals(0xff0000ff, ((TextView) tabs.getTabLayoutByIndex(2)).getCurrentTextColor());
        assertEquals(0xff666666, ((TextView) tabs.getTabLayoutByIndex(0)).getCurrentTextColor());
    }
}
