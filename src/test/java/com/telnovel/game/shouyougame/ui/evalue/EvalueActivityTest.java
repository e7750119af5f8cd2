/*
 * Opens EvalueActivity online and waits for the latest-games gallery and a download count. It then
 * reads the gallery counter by joining the text of every child of evalueGalleryNow's parent.
 * Checking the waiting radio button switches to the coming games, whose company text is then
 * awaited.
 */
package com.telnovel.game.shouyougame.ui.evalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new games: the latest added (its counter and download counts), then the coming ones. */
@RunWith(RobolectricTestRunner.class)
public class EvalueActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    @Config(qualifiers = "h800dp") // room below the gallery for the list of latest games
    public void showsTheLatestAndTheComingGames() throws Exception {
        final EvalueActivity evalue = Robolectric.buildActivity(EvalueActivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(evalue, "纪念碑谷")));
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(evalue, "93000人下载")));
        // Each child is cast to TextView, so that parent must hold only TextViews; joined, they
        // read 1/12, the first of 12 gallery items.
        ViewGroup counter = (ViewGroup) evalue.findViewById(R.id.evalueGalleryNow).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < counter.getChildCount(); i++) {
            shown.append(((TextView) counter.getChildAt(i)).getText());
        }
        assertEquals("1/12", shown.toString());
        ((RadioGroup) evalue.findViewById(R.id.gameEvalueRadioGroup)).check(R.id.rbEvalueWaiting);
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(evalue, "示例游戏公司")));
    }
}
