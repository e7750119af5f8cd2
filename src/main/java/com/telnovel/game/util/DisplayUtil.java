/*
 * Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 5 px.
 */
package com.telnovel.game.util;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static int dip2px(int dip, float density) {
        return (int) (dip * density + 0.5f);
    }
}
