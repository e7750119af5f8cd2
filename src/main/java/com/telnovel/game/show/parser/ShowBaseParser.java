/*
 * Parses the response string once in the constructor and caches its code and msg. Success is
 * judged only by code equalling "000000". Subclass constructors run this first and then read their
 * own fields from root.
 */
package com.telnovel.game.show.parser;

import org.json.JSONObject;

/**
 * 秀场接口返回的公共部分: {"code":"000000","msg":"...","obj":...}. Subclasses read their data from
 * root. Bad JSON leaves root an empty object, so isSucc() is false.
 */
public class ShowBaseParser {
    public static final String CODE_SUCCESS = "000000";

    protected JSONObject root;
    private String code = "";
    private String msg = "";

    public ShowBaseParser(String jsonStr) {
        try {
            root = new JSONObject(jsonStr);
        } catch (Exception e) {
            // Any failure, including null input, leaves root as an empty object, so subclass opt
            // reads get defaults instead of throwing.
            e.printStackTrace();
            root = new JSONObject();
        }
        // optString gives "" when the key is missing.
        code = root.optString("code");
        msg = root.optString("msg");
    }

    public boolean isSucc() {
        return CODE_SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
