/*
 * Stand-in for afinal's net.tsz.afinal.bitmap.display.SimpleDisplayer (afinal is served by no
 * registry): puts the bitmap that FinalBitmap loaded, or its failure image, on the view (the image
 * of an ImageView, the background of any other view). The app subclasses it to hear of each load.
 */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class SimpleDisplayer {

    /** Called after an image from the memory cache was put on its view. */
    public void loadCompletedFromCacheDisplay() {
    }

    /** fromType: FinalBitmap.FROM_DISK or FinalBitmap.FROM_NETWORK. */
    public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config, int fromType) {
        setBitmap(imageView, bitmap);
    }

    /** bitmap is the configured failure image, or null. */
    public void loadFailDisplay(View imageView, Bitmap bitmap, int fromType) {
        if (bitmap != null) {
            setBitmap(imageView, bitmap);
        }
    }

    static void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
