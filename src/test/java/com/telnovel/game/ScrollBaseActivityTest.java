/*
 * Robolectric test for ScrollBaseActivity's swipe-back gesture, run with the plain
 * android.app.Application rather than the program's own. swipe feeds the activity a down, five
 * moves and an up, spaced evenly in time, so each call fixes both the distance and the speed.
 */
package com.telnovel.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fast swipe to the right goes back (closes the screen); a slow or vertical one does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollBaseActivityTest {

    @Test
    public void fastRightSwipeGoesBack() {
        ScrollBaseActivity activity = Robolectric.buildActivity(ScrollBaseActivity.class).setup().get();
        // 200 px to the right over 2000 ms, so slow.
        swipe(activity, 100, 400, 300, 400, 2000);
        assertFalse("a slow swipe stays", activity.isFinishing());
        // 50 px right but 500 px down in 50 ms, so mostly vertical.
        swipe(activity, 100, 100, 150, 600, 50);
        assertFalse("a vertical swipe stays", activity.isFinishing());
        // 300 px right and 10 px down in 50 ms, so fast and mostly horizontal.
        swipe(activity, 100, 400, 400, 410, 50);
        assertTrue(activity.isFinishing());
    }

    /**
     * Each event's time is counted from the down time: for 300 px in 50 ms, each move adds 60 px
     * and 10 ms.
     */
    private static void swipe(ScrollBaseActivity activity, float x1, float y1, float x2, float y2, long millis) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * i / 5, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
