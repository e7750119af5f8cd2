/*
 * Pure pass-throughs: each static method forwards its arguments to the app helper and returns its
 * result unchanged, while the base class's static members stay reachable through this name.
 */
package com.zenlanor.lib.afinal.utils;

import android.view.View;

import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.util.UIHelper;

/**
 * The show library's afinal utils: afinal's Utils (cache directories), the image server's
 * scaled-image address as the app's ImageUtils builds it, and the view layer type as the app's
 * UIHelper sets it.
 */
public class Utils extends net.tsz.afinal.utils.Utils {

    public static String getImageScaleUrl(String url, String w, String h) {
        return ImageUtils.getImageScaleUrl(url, w, h);
    }

    public static void changeViewLayerType(View view) {
        UIHelper.changeViewLayerType(view);
    }
}
