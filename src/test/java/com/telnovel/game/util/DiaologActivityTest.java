/*
 * Starts DiaologActivity with a title and a text, then finds the dialog it shows. The test checks
 * the shown strings, the broadcast sent by the confirm button and that the activity finishes.
 */
package com.telnovel.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.telnovel.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mobile-network prompt: shows the intent's title and text, and a tap on 是 broadcasts "continue" and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiaologActivityTest {

    @Test
    public void promptShowsTheTextAndAnswersContinue() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DiaologActivity.class).putExtra("title", "提示").putExtra("text", "继续播放吗？");
        DiaologActivity activity = Robolectric.buildActivity(DiaologActivity.class, intent).setup().get();
        // The prompt's own dialog: a late answer of an earlier test may show another one meanwhile.
        Dialog dialog = null;
        // The shown-dialog list may hold others, so the loop keeps the last dialogMode whose
        // wrapped base context is this activity. If none matches, dialog stays null and the next
        // lookup throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof dialogMode && ((ContextWrapper) shown.getContext()).getBaseContext() == activity) {
                dialog = shown;
            }
        }
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The text view shows the extra with a newline in front.
        assertEquals("\n继续播放吗？", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.dialog_sure).performClick();
        // Index 0 is the first intent the application broadcast, so the tap must give this test's
        // first broadcast.
        assertEquals("android.gprs.conn.app_continue_playing_and_loading",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }
}
