package com.telnovel.game.shouyougame.ui.classify;

import static org.junit.Assert.assertTrue;

import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The classify screen's categories. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyAcitivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheCategories() throws Exception {
        final ClassifyAcitivity classify = Robolectric.buildActivity(ClassifyAcitivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(classify, "策略塔防")));
    }
}
