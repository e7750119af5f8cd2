/*
 * Base for the response parsers: it keeps the errno and message of the last parsed response, which
 * subclasses fill by calling parseError before they read "data".
 */
package com.telnovel.game.shouyounet.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手游解析器基类
 * 
 */
public abstract class ShouyouBaseParser<O> {
    // 服务器返回的errno和message
    protected int mErrCode;
    protected String mErrMsg;

    /**
     * 清除错误码和错误信息
     */
    public void clean() {
        mErrMsg = "";
        mErrCode = 0;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    protected void parseError(JSONObject jobj) {
        if (jobj != null) {
            // optInt gives 0 when "errno" is missing, and isSuccess treats 0 as success; a missing
            // "message" becomes an empty string.
            mErrCode = jobj.optInt("errno");
            mErrMsg = jobj.optString("message");
        }
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        return mErrCode == 0;
    }

    /**
     * 解析json并返回泛型O
     */
    public abstract O parse(String source) throws JSONException;

}
