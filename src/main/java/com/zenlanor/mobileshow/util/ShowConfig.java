/*
 * Parses a JSON string of server switches into two static lists, the feedback QQ numbers and phone
 * numbers, which the getters hand to any caller. init replaces both lists only when the whole
 * string parses. Empty input or a parse failure leaves the previous lists in place, and they start
 * out empty.
 */
package com.zenlanor.mobileshow.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 秀场的服务端开关(闪屏时与系统开关一起下发): 反馈页的客服QQ与电话, 多个时以逗号分隔.
 */
public class ShowConfig {

    private static ArrayList<String> sFeedbackQQ = new ArrayList<String>();
    private static ArrayList<String> sFeedbackPhone = new ArrayList<String>();

    public static void init(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            // optString gives an empty string for a missing key, which split turns into an empty
            // list. For example, " 123, ,456" becomes [123, 456].
            sFeedbackQQ = split(json.optString("sc_feedback_show_qq"));
            sFeedbackPhone = split(json.optString("sc_feedback_show_mobile"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<String> split(String value) {
        ArrayList<String> list = new ArrayList<String>();
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * Returns the stored list itself, so a change one caller makes is seen by every other caller
     * until the next successful init.
     */
    public static ArrayList<String> getFeedbackQQ() {
        return sFeedbackQQ;
    }

    public static ArrayList<String> getFeedbackPhone() {
        return sFeedbackPhone;
    }
}
