/*
 * Starts MainActivity through create, start and resume, and checks that the menu it inflates holds
 * the action_settings item with its title.
 */
package com.zenlanor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** The library's sample screen opens with its layout and its options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Test
    public void opensWithItsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host asks the screen for its options menu, as Android does when it shows the action bar.
        RoboMenu menu = new RoboMenu(activity);
        // A true return is what makes Android show the menu, so false fails here.
        assertTrue(activity.onCreateOptionsMenu(menu));
        // If the menu resource lost this id, findItem gives null and the test fails with an
        // exception, not an assertion.
        assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
    }
}
