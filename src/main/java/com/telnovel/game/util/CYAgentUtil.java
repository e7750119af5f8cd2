/*
 * Static pass-throughs to the CYAgent statistics class for page start and end and for events, with
 * or without a parameter.
 */
package com.telnovel.game.util;

import android.content.Context;

import com.zenlanor.statistics.CYAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件上报
 */
public class CYAgentUtil {

    public static void onPageStart(String pageName) {
        CYAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        CYAgent.onPageEnd(pageName);
    }

    public static void onEvent(Context context, String eventId) {
        CYAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        // A new one-entry map is built on every call, because the agent's parameter overload takes
        // a Map.
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        CYAgent.onEvent(context, eventId, params);
    }
}
