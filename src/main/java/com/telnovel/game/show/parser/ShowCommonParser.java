/*
 * Builds showUserBean from the top-level "user" object when that object is present; otherwise
 * showUserBean stays null.
 */
package com.telnovel.game.show.parser;

import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONObject;

/**
 * 通用解析类
 */
public class ShowCommonParser extends ShowBaseParser {

    public ShowUserBean showUserBean = null;

    public ShowCommonParser(String jsonStr) {
        super(jsonStr);

        try {
            if(root.optJSONObject("obj")!=null) {
                root.optJSONObject("obj");
            }

            // The user object is read from the root, beside "obj", not from inside it.
            JSONObject minfo = root.optJSONObject("user");
            if (minfo != null) {
                showUserBean = ShowUserBean.createFromJSON(minfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
