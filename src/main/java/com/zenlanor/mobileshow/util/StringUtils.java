/*
 * Adds isBlank to the app's StringUtils. Because this class extends it, the inherited static
 * helpers can also be reached through this class name.
 */
package com.zenlanor.mobileshow.util;

/**
 * The show library's string helpers: the app's StringUtils, and isBlank for the decryption of
 * pushed content.
 */
public class StringUtils extends com.telnovel.game.util.StringUtils {

    /** True for null, "" and a string of whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
