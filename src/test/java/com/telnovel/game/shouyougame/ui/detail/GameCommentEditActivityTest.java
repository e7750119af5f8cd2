/*
 * Checks GameCommentEditActivity's send button in its title bar: its text color before and after
 * typing, the remaining-character count, the toast for a one-character comment, and the result
 * once a longer comment is sent. The send button is found by scanning the title group's direct
 * children for a Button that reads 评论.
 */
package com.telnovel.game.shouyougame.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Writing a game comment: the send button turns green with text, too short a comment stays, a written one is handed back. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentEditActivityTest {

    @Test
    public void handsTheWrittenCommentBack() throws Exception {
        GameCentre.online();
        GameCommentEditActivity edit = Robolectric.buildActivity(GameCommentEditActivity.class).setup().get();
        ViewGroup title = (ViewGroup) edit.findViewById(R.id.global_title);
        Button send = null;
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof Button && "评论".equals(((Button) title.getChildAt(i)).getText().toString())) {
                // The last matching child wins; if none matches, send stays null and the first
                // color assertion throws.
                send = (Button) title.getChildAt(i);
            }
        }
        assertEquals(edit.getResources().getColor(R.color.global_comment_send_text), send.getCurrentTextColor());
        EditText box = (EditText) edit.findViewById(R.id.detail_comment_content_edit);
        box.setText("好");
        assertEquals(edit.getResources().getColor(R.color.global_bt_bg_green), send.getCurrentTextColor());
        // One typed character leaves 199, so the counter counts down from 200.
        assertTrue(GameCentre.shows(edit, "还可输入199字"));
        send.performClick();
        assertEquals("评论至少需要2个字", ShadowToast.getTextOfLatestToast());
        // The too-short send leaves the activity open. The second send finishes it with RESULT_OK
        // and returns the typed text under game_comment_content.
        assertFalse(edit.isFinishing());

        box.setText("很好玩的游戏");
        send.performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("很好玩的游戏", shadowOf(edit).getResultIntent().getStringExtra("game_comment_content"));
    }
}
