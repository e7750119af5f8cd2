/*
 * Shows a blurred copy of any bitmap set on this image view. setImageBitmap swaps in the result of
 * blur before the parent stores it. blur shrinks the source by SAMPLE, then box-blurs it with
 * RADIUS. The shrink makes the picture softer and keeps the per-pixel loop small.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * 模糊显示的背景图：加载到的图片缩小后做盒式模糊再显示
 */
public class BlurImageView extends ImageLoadView {

    /**
     * Half-width of the square averaging window: 4 gives up to 9 x 9 = 81 pixels per output pixel.
     */
    private static final int RADIUS = 4;

    /**
     * Downscale divisor for each side before blurring, so the blurred bitmap has about 1/64 of the
     * source's pixels.
     */
    private static final int SAMPLE = 8;

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Null is passed straight through so that clearing the image still works; any other bitmap
        // is replaced by its blurred, smaller copy.
        super.setImageBitmap(bm == null ? null : blur(bm));
    }

    static Bitmap blur(Bitmap source) {
        // Each side is at least 1, so a source narrower or shorter than 8 pixels still gives a
        // valid size. Example: 400 x 300 becomes 50 x 37.
        int w = Math.max(1, source.getWidth() / SAMPLE);
        int h = Math.max(1, source.getHeight() / SAMPLE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    int yy = y + dy;
                    // Window rows outside the bitmap are skipped rather than clamped, so edge
                    // pixels average fewer neighbours. Pixel (0,0) averages a 5 x 5 corner, n =
                    // 25.
                    if (yy < 0 || yy >= h) {
                        continue;
                    }
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) {
                            continue;
                        }
                        int c = pixels[yy * w + xx];
                        // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // n is at least 1 because the centre pixel is always inside the bitmap. Sums stay
                // far below int overflow: at most 81 x 255 per channel.
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
