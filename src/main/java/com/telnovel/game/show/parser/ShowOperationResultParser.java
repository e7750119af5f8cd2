/*
 * Reports whether an operation response succeeded. It returns true only when the input is
 * non-empty, parses as JSON and has a "code" string equal to "000000". A missing code or malformed
 * JSON logs the error and returns false.
 */
package com.telnovel.game.show.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只关注是否成功的接口json解析
 * 举报，订阅，关注等
 */
public class ShowOperationResultParser {

    public static boolean parseResult(String data) {
        boolean result = false;
        // 如果返回的null
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                String code = jsonObject.getString("code");
                if (code.equals("000000")) {
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
