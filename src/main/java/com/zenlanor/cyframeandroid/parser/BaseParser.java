/*
 * Subclasses implement parseJSON and call checkResponse first to learn whether the server reported
 * success.
 */
package com.zenlanor.cyframeandroid.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回的数据为{"status":"1","data":...}；status为SUCCESS_STATUS时请求成功。
 */
public abstract class BaseParser<T>
{
    public static final String STATUS = "status";
    public static final String SUCCESS_STATUS = "1";

    public abstract T parseJSON(String response);

    /**
     * 返回成功时的状态码，请求失败时返回null
     */
    protected String checkResponse(String response) throws JSONException
    {
        if (response == null || response.length() == 0)
        {
            return null;
        }
        // optString gives an empty string when status is absent, and that fails the comparison.
        // Invalid JSON throws JSONException to the caller.
        String status = new JSONObject(response).optString(STATUS);
        return SUCCESS_STATUS.equals(status) ? status : null;
    }
}
