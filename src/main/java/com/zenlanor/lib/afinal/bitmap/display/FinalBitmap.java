/*
 * getInstance builds the instance on its first call with that call's context and returns the same
 * object afterwards, ignoring later contexts; synchronization keeps concurrent first calls from
 * creating two.
 */
package com.zenlanor.lib.afinal.bitmap.display;

import android.content.Context;

/**
 * The show library's afinal image loader: afinal's FinalBitmap, one instance for the whole show,
 * configured once by ShowMainApplication and shared by its views and adapters.
 */
public class FinalBitmap extends net.tsz.afinal.bitmap.display.FinalBitmap {

    private static FinalBitmap sInstance;

    protected FinalBitmap(Context context) {
        super(context);
    }

    public static synchronized FinalBitmap getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FinalBitmap(context);
        }
        return sInstance;
    }
}
