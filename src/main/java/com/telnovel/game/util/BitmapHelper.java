/*
 * Thin static wrappers that forward to the inherited parent-class helpers under this app's method
 * names, adding no logic of their own.
 */
package com.telnovel.game.util;

/**
 * 图片文件的判断与缩放比例计算
 */
public class BitmapHelper extends com.zenlanor.sdk.image.BitmapHelper {

    public static boolean verifyBitmap(String path) {
        return verifyIsBitmap(path);
    }

    public static int getSampleSizeAutoFitToScreen(int w, int h, int bitmapWidth, int bitmapHeight) {
        return getSampleSizeAutoFit2Screen(w, h, bitmapWidth, bitmapHeight);
    }
}
