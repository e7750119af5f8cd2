package com.telnovel.game.shouyougame.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;
import com.zenlanor.cyframeandroid.CardsTestSupport;
import com.zenlanor.fz.syframework.task.MPageTaskMark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The ranks: the 9.9 list first, then the main rank by downloads, then the rise by week downloads. */
@RunWith(RobolectricTestRunner.class)
public class RankFragmentActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheNineNineRankThenTheMainRankThenTheRise() throws Exception {
        final RankFragmentActivity ranks = Robolectric.buildActivity(RankFragmentActivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(ranks, "天天酷跑")));
        assertFalse(GameCentre.shows(ranks, "王者荣耀"));
        assertFalse(GameCentre.shows(ranks, "周涨 9000"));
        ((RadioGroup) ranks.findViewById(R.id.gameRankRadioGroup)).check(R.id.rbRankAll);
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(ranks, "王者荣耀")));
        ((RadioGroup) ranks.findViewById(R.id.gameRankRadioGroup)).check(R.id.rbRankUp);
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(ranks, "周涨 9000")));
    }

    @Test
    public void turnsToATappedTabAfterAFlick() throws Exception {
        final RankFragmentActivity ranks = Robolectric.buildActivity(RankFragmentActivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(ranks, "天天酷跑")));
        // a flick: the finger passes the drag distance on its one move and lifts at once
        View pager = ranks.findViewById(R.id.main_viewpage_contain);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float x = at[0] + pager.getWidth() / 2f;
        float y = at[1] + pager.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x - 40, y, 0));
        CardsTestSupport.tap(ranks.findViewById(R.id.rbRankUp));
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(ranks, "周涨 9000")));
    }

    @Test
    public void theMainRankComesBackWhenItsActivityIsRestored() throws Exception {
        // As the game library's mobile page holds it, in an activity that keeps its fragments' state.
        final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        RankAllFragment rank = new RankAllFragment(host.get(), "头条/排行榜/手游/总排行/");
        rank.initLoadaleData(new MPageTaskMark());
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank, "all").commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(host.get(), "王者荣耀")));
        host.recreate();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(host.get(), "王者荣耀")));
        assertEquals("头条/排行榜/手游/总排行/",
                ReflectionHelpers.getField(host.get().getSupportFragmentManager().findFragmentByTag("all"), "form"));
    }
}
