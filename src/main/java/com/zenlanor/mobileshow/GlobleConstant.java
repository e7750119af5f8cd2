/*
 * Adds the passport app id and key to the app's constants. Both are non-final statics, so code can
 * replace them at runtime before the show library signs in.
 */
package com.zenlanor.mobileshow;

/**
 * The show library's constants: the app's GlobleConstant (the show's URLs, the pay ids), and the
 * passport app id and key that the show library signs in with.
 */
public class GlobleConstant extends com.telnovel.game.GlobleConstant {

    public static String mAppid = "YOUR_PASSPORT_APP_ID";
    public static String mAppKey = "YOUR_PASSPORT_APP_KEY";
}
