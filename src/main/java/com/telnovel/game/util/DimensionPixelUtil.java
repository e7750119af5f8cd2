/*
 * Converts a value in any TypedValue unit to pixels using the context's display metrics, without
 * rounding: 16 dip at density 2.0 gives 32.0.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 按单位换算为像素
 */
public class DimensionPixelUtil {

    /**
     * @param unit TypedValue.COMPLEX_UNIT_DIP 等
     */
    public static float getDimensionPixelSize(int unit, float value, Context context) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
