/*
 * Serializes any object to JSON through one shared Gson instance, which Gson allows because it is
 * thread-safe.
 */
package com.telnovel.game.util;

import com.google.gson.Gson;

/**
 * 对象转为 JSON
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
