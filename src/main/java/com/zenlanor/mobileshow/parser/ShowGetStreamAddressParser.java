/*
 * Returns the play address inside obj only when the response code is "000000". Any other code, a
 * missing key or malformed JSON gives null.
 */
package com.zenlanor.mobileshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析，查看直播房间地址返回的结果
 */
public class ShowGetStreamAddressParser {

    public static String parseData(String content) {
        JSONObject jsObj;
        String rtmp = null;
        try {
            jsObj = new JSONObject(content);
            String code = jsObj.getString("code");
            if (code.equals("000000")) {
                JSONObject jsonPhase = jsObj.getJSONObject("obj");
                rtmp = jsonPhase.getString("play");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rtmp;
    }

}
