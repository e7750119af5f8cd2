package com.zenlanor.lib.afinal.utils;

import com.telnovel.game.util.ImageUtils;

/**
 * The show library's afinal utils: afinal's Utils (cache directories) and the image server's
 * scaled-image address, as the app's ImageUtils builds it.
 */
public class Utils extends net.tsz.afinal.utils.Utils {

    public static String getImageScaleUrl(String url, String w, String h) {
        return ImageUtils.getImageScaleUrl(url, w, h);
    }
}
