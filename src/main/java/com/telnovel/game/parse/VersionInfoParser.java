/*
 * Reads the target and running version objects of an update-check response into a two-element
 * list. Malformed JSON is not caught and reaches the caller as a JSONException.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.VersionInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoParser {

    /**
     * 解析版本信息：targetVersion 在前，runningVersion 在后；缺少任一项时返回 null
     */
    public static ArrayList<VersionInfo> parseToObjectList(String jsonStr) throws JSONException {
        if (jsonStr == null) {
            return null;
        }
        JSONObject rootObj = new JSONObject(jsonStr);
        JSONObject target = rootObj.optJSONObject("targetVersion");
        JSONObject running = rootObj.optJSONObject("runningVersion");
        if (target == null || running == null) {
            return null;
        }
        ArrayList<VersionInfo> list = new ArrayList<VersionInfo>();
        // Index 0 is always the target version and index 1 the running version, so callers read
        // them by position.
        list.add(VersionInfo.createFromJSON(target));
        list.add(VersionInfo.createFromJSON(running));
        return list;
    }
}
