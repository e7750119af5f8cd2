/*
 * A Gallery that moves by exactly one item per fling. It turns the swipe into the matching
 * directional key press, so fling speed never skips several images.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 大图浏览的 Gallery：一次滑动只翻一张
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without both touch points the swipe direction is unknown, so the normal speed-based
        // fling is used.
        if (e1 == null || e2 == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        // 按方向翻一页，而不是按速度滑过多张
        onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // Reports the fling as handled, so the Gallery does not also run its own speed-based
        // scroll.
        return true;
    }
}
