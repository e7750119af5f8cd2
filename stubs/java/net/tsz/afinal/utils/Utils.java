/*
 * Stand-in for afinal's net.tsz.afinal.utils.Utils (afinal is served by no registry): the one
 * member the app calls.
 */
package net.tsz.afinal.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

    /**
     * The app's cache directory on external storage when it is mounted, else the internal cache
     * directory, with uniqueName under it.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir.getPath() + File.separator + uniqueName);
    }
}
