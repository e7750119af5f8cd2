package com.telnovel.game.shouyougame.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.telnovel.game.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game tab: ShouyouHomeActivity with HomeFragment's slides and game list from the stand-in, or its error view. */
@RunWith(RobolectricTestRunner.class)
public class ShouyouHomeActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheHomeGamesAndOpensTheRanks() throws Exception {
        final ShouyouHomeActivity home = Robolectric.buildActivity(ShouyouHomeActivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(home, "梦幻西游")));
        assertTrue(GameCentre.shows(home, "王者荣耀"));
        home.findViewById(R.id.home_top_ranking).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RankFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showsTheErrorViewWhenTheServerIsDown() throws Exception {
        StandInServer.state().put("game.down", "1");
        try {
            final ShouyouHomeActivity home = Robolectric.buildActivity(ShouyouHomeActivity.class).setup().get();
            assertTrue(GameCentre.waitFor(() -> GameCentre.shows(home, "网络不给力，点击重试")
                    && home.findViewById(R.id.iv_empty_nocontent).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, home.findViewById(R.id.home_top_gallery).getVisibility());
            assertFalse(GameCentre.shows(home, "梦幻西游"));
        } finally {
            StandInServer.state().remove("game.down");
        }
    }
}
