package com.telnovel.game.shouyougame.ui.rank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
