/*
 * Reads a pay-status response: bean comes from "obj", and showUserBean comes from the top-level
 * "user" object when one is present. If building bean throws, the user step is skipped and
 * showUserBean stays null.
 */
package com.telnovel.game.show.parser;

import com.telnovel.game.show.bean.ShowPayStatusBean;
import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONObject;

/**
 * 充值状态
 */
public class ShowPayStatusParser extends ShowBaseParser {
    public ShowPayStatusBean bean;
    public ShowUserBean showUserBean = null;

    public ShowPayStatusParser(String jsonStr) {
        super(jsonStr);
        try {
            JSONObject obj = root.optJSONObject("obj");
            bean = ShowPayStatusBean.createFromJSON(obj);

            JSONObject minfo = root.optJSONObject("user");
            if (minfo != null) {
                showUserBean = ShowUserBean.createFromJSON(minfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
