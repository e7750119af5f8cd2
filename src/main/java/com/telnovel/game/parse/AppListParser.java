/*
 * Parses the result array of a recommended-app response into App beans, and returns an empty list
 * for null input or a missing array.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用列表：{"result":[app, ...]}
 */
public class AppListParser {

    public static ArrayList<App> parseToAppList(String jsonStr) {
        ArrayList<App> apps = new ArrayList<App>();
        if (jsonStr == null) {
            return apps;
        }
        try {
            JSONArray array = new JSONObject(jsonStr).optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws on an entry that is not an object. The catch then
                    // returns the apps parsed so far, so a bad entry cuts the list short rather
                    // than emptying it.
                    apps.add(App.createFromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }
}
