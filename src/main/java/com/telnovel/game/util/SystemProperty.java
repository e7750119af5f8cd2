/*
 * Holds feature switches as static fields that start as true and are overwritten from a JSON
 * object sent by the server. init(Context) reloads the last saved copy from private shared
 * preferences, and init(String) parses it. Any key missing from the JSON keeps the field's current
 * value.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统开关（闪屏广告、游戏、秀场等），由服务器的系统信息下发并保存在本地
 */
public class SystemProperty {

    /** 广告 */
    public static boolean SC_GUANGGAO = true;
    /** 其他 */
    public static boolean SC_QITA = true;
    /** 应用下载 */
    public static boolean SC_APPDOWNLOAD = true;
    /** 游戏 */
    public static boolean SC_GAME = true;
    /** 页面广告下载 */
    public static boolean SC_PAGE_AD_DOWNLOAD = true;
    /** 礼包广告 */
    public static boolean SC_AD_show_libao = true;
    /** 秀场 */
    public static boolean SC_SHOW = true;
    /** 反馈页显示的联系电话 */
    public static String SC_FEEDBACK_SHOW_MOBILE = "";

    /**
     * 读取本地保存的系统信息
     */
    public static void init(Context context) {
        // When nothing has been saved, an empty string comes back, which init(String) ignores,
        // leaving the defaults.
        init(context.getSharedPreferences("com_zenlanor_system_property_switch", Context.MODE_PRIVATE)
                .getString("system_property", ""));
    }

    /**
     * 解析服务器下发的系统信息
     */
    public static void init(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Invalid JSON throws here, before any switch changes, so every switch keeps its
            // previous value.
            JSONObject json = new JSONObject(content);
            SC_GUANGGAO = readSwitch(json, "sc_guanggao", SC_GUANGGAO);
            SC_QITA = readSwitch(json, "sc_qita", SC_QITA);
            SC_APPDOWNLOAD = readSwitch(json, "sc_appdownload", SC_APPDOWNLOAD);
            SC_GAME = readSwitch(json, "sc_game", SC_GAME);
            SC_PAGE_AD_DOWNLOAD = readSwitch(json, "sc_page_ad_download", SC_PAGE_AD_DOWNLOAD);
            SC_AD_show_libao = readSwitch(json, "sc_ad_show_libao", SC_AD_show_libao);
            SC_SHOW = readSwitch(json, "sc_show", SC_SHOW);
            SC_FEEDBACK_SHOW_MOBILE = json.optString("sc_feedback_show_mobile", SC_FEEDBACK_SHOW_MOBILE);
        } catch (JSONException e) {
            L.e("SystemProperty", "Parse system property fail: " + e);
        }
    }

    /** 开关可以是 true/false，也可以是 1/0 */
    private static boolean readSwitch(JSONObject json, String key, boolean def) {
        Object value = json.opt(key);
        if (value == null) {
            return def;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Any other value is on only if it reads 1 or true: 1, "1" and "TRUE" give true, while 0,
        // 2 and "yes" give false. JSON null is a real object rather than Java null, and it also
        // gives false.
        return "1".equals(String.valueOf(value)) || "true".equalsIgnoreCase(String.valueOf(value));
    }
}
