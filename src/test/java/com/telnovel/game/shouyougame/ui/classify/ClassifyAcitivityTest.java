/*
 * Opens ClassifyAcitivity with StandInServer answering and waits for category names to appear. The
 * second test taps a category cell and builds GameClassifyAcitivity from the intent it started. It
 * checks which games show before and after switching category inside that screen. It then taps
 * every score filter through CardsTestSupport.tap and checks that the summary view tvFilterNo1
 * repeats the tapped filter's text.
 */
package com.telnovel.game.shouyougame.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The classify screen's categories, and a category's games with their filter. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyAcitivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheCategories() throws Exception {
        final ClassifyAcitivity classify = Robolectric.buildActivity(ClassifyAcitivity.class).setup().get();
        // Only the presence of a category label is checked; nothing is clicked.
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(classify, "策略塔防")));
    }

    @Test
    public void opensACategoryAndFiltersItsGames() throws Exception {
        final ClassifyAcitivity classify = Robolectric.buildActivity(ClassifyAcitivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(classify, "角色扮演")));
        View cell = GameCentre.find(classify.getWindow().getDecorView(), "角色扮演");
        // The label found is a text view inside the cell, so the loop climbs to the first ancestor
        // carrying a tag, the view whose click opens the category.
        while (cell.getTag() == null) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // Robolectric does not launch the started activity, so the games screen is built from the
        // intent the click recorded.
        final GameClassifyAcitivity games = Robolectric.buildActivity(GameClassifyAcitivity.class,
                shadowOf(classify).getNextStartedActivity()).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(games, "梦幻西游")));
        assertTrue(GameCentre.shows(games, "90分以上"));
        // A game from another category must not appear in this category's list.
        assertFalse(GameCentre.shows(games, "王者荣耀"));

        // Tapping another category label inside the games screen reloads the list, so the earlier
        // game disappears.
        GameCentre.find(games.getWindow().getDecorView(), "动作竞技").performClick();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(games, "王者荣耀")));
        assertFalse(GameCentre.shows(games, "梦幻西游"));

        // Each score filter takes a tap at its centre, which names it in the summary.
        TextView chosen = (TextView) games.findViewById(R.id.tvFilterNo1);
        // All six score filters are tapped in turn, and the summary must follow each one.
        for (int id : new int[] {R.id.tvClassiftPointAll, R.id.tvClassiftPointNinty, R.id.tvClassiftPointEight,
                R.id.tvClassiftPointSeventy, R.id.tvClassiftPointSixty, R.id.tvClassiftPointDownSixty}) {
            TextView filter = (TextView) games.findViewById(id);
            CardsTestSupport.tap(filter);
            assertEquals(filter.getText(), chosen.getText());
        }
    }
}
