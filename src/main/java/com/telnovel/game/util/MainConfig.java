/*
 * Holds the app's service base addresses and feature switches as mutable static fields. Each
 * address gets a default where it is declared. The static block after it swaps in an alternate
 * value when IS_TEST is true. Java runs these initializers once, in textual order, when the class
 * is first loaded, so IS_TEST only has an effect when it is set in the source.
 */
package com.telnovel.game.util;

public class MainConfig {

    /**
     * Read only by the static blocks during class initialization; assigning it at runtime leaves
     * every address that was already chosen unchanged.
     */
    public static boolean IS_TEST = false;

    public static String CMS_URL = "http://a.gamesite.example/cms/v2";
    static {
        if (IS_TEST) {
            CMS_URL = "http://10.59.94.81:6072/cms/v2";
        }
    }

    public static String SHOUYOU_URL = "http://mobile.app.handgames.example";
    static {
        if (IS_TEST) {
            SHOUYOU_URL = "http://api.m.test.gamesite.example";
        }
    }

    public static boolean IS_SHARE_WECHAT_BY_SDK = true;

    public static String LIBVERSION = "1.0.22";  //网游库版本


    public static boolean ISUPDATEDB=true; //本地数据库初始化完毕开关

    public static String BaseShowURL = "http://v.gamesite.example/show";
    static {
        if (IS_TEST) {
            BaseShowURL = "http://10.59.67.110:8090";
        }
    }

    public static String BaseURL = "http://a.gamesite.example/cms/v3";

    static {
        if (IS_TEST) {
            BaseURL = "http://10.59.94.81:6073/cms/v3";
        }
    }

    /**
     * Copies BaseURL after the block above has run, so it also takes the switched value; a later
     * reassignment of BaseURL does not reach this field.
     */
    public static String BaseURL_V2 = BaseURL;
    public static String BaseJIONGURL = "http://a.gamesite.example";
    static {
        if (IS_TEST) {
            BaseJIONGURL = "http://10.59.94.18:8080";
        }
    }

    public static String SHOUYOU_DOMAIN = "http://mobile.app.handgames.example/sy/v1";
    public static String SHOUYOU_FUZHOU_DOMAIN = "http://mobile.app.handgames.example/sy/v1";
    static {
        if (IS_TEST) {
            SHOUYOU_DOMAIN = "http://api.m.test.gamesite.example/sy/v1";
            SHOUYOU_FUZHOU_DOMAIN = "http://api.m.test.gamesite.example/sy/v1";
        }
    }


    public static String GIFT_DOMAIN = "http://mobile.app.handgames.example";
    static {
        if (IS_TEST) {
            GIFT_DOMAIN = "http://api.m.test.gamesite.example";
        }
    }

    public static String URL_GOOD_YE_BASE = "http://ad.app.handgames.example/main/s";
    /**
     * Paired with URL_GOOD_YE_BASE; the block below replaces both together so the base and its
     * parameter always change as a pair.
     */
    public static String URL_GOOD_YE_PARAM = "YOUR_AD_MEDIA_ID";
    static {
        if (IS_TEST) {
            URL_GOOD_YE_BASE = "http://testimedia.qtmojo.com/main/s";
            URL_GOOD_YE_PARAM = "imedia_test";
        }
    }

    public static String BaseShareUrl = "http://a.gamesite.example/wap3/wap/glshare/";
    static {
        if (IS_TEST) {
            BaseShareUrl = "http://10.59.94.81:8720/wap/glshare/";
        }
    }

    public static String BasePushUrl = "http://a.gamesite.example/push";
    static {
        if (IS_TEST) {
            BasePushUrl = "http://10.59.94.45:8700/push";
        }
    }
}
