/*
 * Stand-in for afinal's net.tsz.afinal.FinalBitmap (afinal is served by no registry): the image
 * loader that the app also imports as net.tsz.afinal.bitmap.display.FinalBitmap. It is that
 * loader, so that one instance serves callers of either name.
 */
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap extends net.tsz.afinal.bitmap.display.FinalBitmap {

    protected FinalBitmap(Context context) {
        super(context);
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }
}
