/*
 * Builds showuserbean from the "obj" object of a login or user-info response; it stays null if the
 * factory throws.
 */
package com.telnovel.game.show.parser;

import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONObject;

/**
 * 登录、获取用户信息Parser
 */
public class ShowGetUserInfoParser extends ShowBaseParser {

    public ShowUserBean showuserbean = null;

    public ShowGetUserInfoParser(String jsonStr) {
        super(jsonStr);
        try {
            JSONObject userbeanobj = root.optJSONObject("obj");
            showuserbean = ShowUserBean.createFromJSON(userbeanobj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
