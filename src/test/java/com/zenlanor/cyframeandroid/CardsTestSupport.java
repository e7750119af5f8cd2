/*
 * Helpers shared by the card screen tests: opening activities by intent, waiting for background
 * work, simulating touches, and reading texts from views and lists. await alternates between
 * running the main looper's due tasks and short real sleeps, so that results posted from other
 * threads get applied. tap, swipeUp and swipeLeft send motion events to the root view, as a finger
 * would, then advance the looper's clock so that delayed clicks and scrolls complete. rows and
 * texts flatten view trees into '|'-separated strings that tests match with startsWith or regular
 * expressions.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the card screens by intent and waits for their background work (requests, downloads) to reach
 * the main thread.
 */
public final class CardsTestSupport {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private CardsTestSupport() {
    }

    /**
     * Checks done every 50 ms of real time for up to 15 seconds and returns as soon as it is true.
     * If the condition is already true after the first idle, it returns at once. Otherwise it
     * fails with "timed out", and any exception thrown by done propagates.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Due main-thread tasks run before each check, so a result that another thread posted
            // is visible to done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // This is a real sleep, not looper time, so background requests and downloads can
            // progress between checks.
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the whole start-up through resume and leaves the activity visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps a view at its centre through its window, as a finger does: whatever shows there gets the touch. */
    public static void tap(View view) {
        // Pending layout runs first, so the size and position read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        // A view under 8 pixels in either direction, for example a collapsed 0x0 view, fails
        // instead of receiving a tap.
        if (view.getWidth() < 8 || view.getHeight() < 8) {
            fail(view + " is too small for a finger: " + view.getWidth() + "x" + view.getHeight());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window position plus half the size gives the centre. For example, a 100x40 view at
        // (20,300) is tapped at (70,320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the root, not to the view, so whichever view is on top at that point
        // gets the touch. A covered view does not get the click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP share one timestamp and point with no move between them, so the touch reads
        // as a click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // a list performs its item click once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** Drags a finger up across the part of a view that shows, as a user scrolls it. */
    public static void swipeUp(View view) {
        // Uses only the visible rectangle, so a view that is partly off screen is dragged across
        // the part that shows.
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        long now = SystemClock.uptimeMillis();
        // The finger starts one pixel inside the visible bottom edge.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, shown.bottom - 1, 0));
        // Ten moves, 10 ms apart, each rise a tenth of (height - 2). For example, a visible height
        // of 402 climbs 40 pixels per step, from bottom - 1 to top + 1.
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x,
                    shown.bottom - 1 - (shown.height() - 2) * i / 10f, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, shown.top + 1, 0));
        // Two seconds of looper time let the scroll or fling settle before the caller reads the
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Drags a finger left across the part of a view that shows, as a user turns a pager's page. */
    public static void swipeLeft(View view) {
        // Works like swipeUp, but sideways from the right edge to the left across the visible
        // part.
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        float y = shown.exactCenterY();
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.right - 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten steps moves a tenth of (width - 2) to the left, ending at left + 1,
            // where the UP is sent.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE,
                    shown.right - 1 - (shown.width() - 2) * i / 10f, y, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, shown.left + 1, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Whether the whole of a view shows in its window. */
    static boolean shownWhole(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // False when nothing of the view shows. When part of it is clipped, the visible rectangle
        // is smaller in height or width and the comparison fails.
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    static String text(View view, int id) {
        // The cast fails if the id does not name a TextView inside the view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the app's news list as the module's intent asks and waits for its first rows. */
    static ListView newsList(Intent sent) throws Exception {
        // Both the screen class and the list id come from the other package, whose R is separate
        // from this module's.
        final ListView list = (ListView) open(com.telnovel.game.NewsListActivity.class, sent)
                .findViewById(com.telnovel.game.R.id.news_listview);
        // A count above headers plus footers means at least one item row has arrived.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    /** The texts of a list's rows (headers and footers left out), each followed by '|'. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Covers the positions after the headers and before the footers. Each row is inflated
        // fresh, so rows that are not on screen are read too.
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++) {
            texts(list.getAdapter().getView(p, null, list), sb);
        }
        return sb.toString();
    }

    /** The texts that a view and those inside it show, each followed by '|'. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        texts(view, sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // Empty texts are skipped, so they leave no bare '|' behind.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        // Children are visited in order, depth first, so the string follows the layout. For
        // example, a row with a title and a date gives "title|date|".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
