/*
 * A Scroller that forces every scroll to last mDuration milliseconds, 1500 by default, whatever
 * duration the caller asks for.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的 Scroller，替换 ViewPager 的滚动器以控制翻页速度
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded, so a caller such as ViewPager cannot change the
        // scroll time; only setmDuration can.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int duration) {
        // Affects scrolls started after this call; a scroll already running keeps the duration it
        // started with.
        mDuration = duration;
    }
}
