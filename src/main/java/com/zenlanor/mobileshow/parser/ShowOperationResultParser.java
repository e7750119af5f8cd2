/*
 * Reports success only when the response's code field reads "000000" as text. Empty input,
 * malformed JSON or a missing code give false.
 */
package com.zenlanor.mobileshow.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口操作的结果，code 为 000000 表示成功
 */
public class ShowOperationResultParser {

    public static boolean parseResult(String content) {
        boolean isSuc = false;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                // A numeric code such as 0 reads as "0" here and counts as failure.
                isSuc = json.getString("code").equals("000000");
            } catch (JSONException e) {
                e.printStackTrace();
                isSuc = false;
            }
        }
        return isSuc;
    }
}
