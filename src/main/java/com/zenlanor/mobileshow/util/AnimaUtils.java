/*
 * Builds vertical slide animations measured in multiples of the animated view's own height. -1 is
 * one height above the resting place, 1 is one height below and 0 is the resting place. Entry
 * animations run from off-view to 0 and exits from 0 to off-view; X never moves.
 */
package com.zenlanor.mobileshow.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 房间封面的进出场动画: 标题栏从上方滑入/滑出, 主播信息从下方滑入/滑出, 以自身高度为距离.
 */
public class AnimaUtils {

    public static Animation upEntryAnimation(long duration) {
        return translate(-1f, 0f, duration);
    }

    public static Animation downEntryAnimation(long duration) {
        return translate(1f, 0f, duration);
    }

    public static Animation upExitAnimation(long duration) {
        return translate(0f, -1f, duration);
    }

    public static Animation downExitAnimation(long duration) {
        return translate(0f, 1f, duration);
    }

    private static Animation translate(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
