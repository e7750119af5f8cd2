/*
 * Returns the "play" string from "obj" when the response "code" equals "000000". Any other code,
 * or any JSON error such as a missing key, returns null.
 */
package com.telnovel.game.show.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取流地址解析类
 */
public class ShowGetStreamAddressParser {

    public static String parseData(String jsonStr) {

        String streamAddress = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String code = jsonObject.getString("code");
            if (code.equals("000000")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                streamAddress = obj.getString("play");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return streamAddress;
    }
}
