package com.telnovel.game.shouyougame.ui.evalue;

import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new games: the latest added, then the coming ones. */
@RunWith(RobolectricTestRunner.class)
public class EvalueActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheLatestAndTheComingGames() throws Exception {
        final EvalueActivity evalue = Robolectric.buildActivity(EvalueActivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(evalue, "纪念碑谷")));
        ((RadioGroup) evalue.findViewById(R.id.gameEvalueRadioGroup)).check(R.id.rbEvalueWaiting);
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(evalue, "示例游戏公司")));
    }
}
