/*
 * Reads the pay status bean from obj and, when present, the user bean from the top-level user
 * object. The status is built first, so if its factory throws, the user is never parsed and
 * showUserBean stays null.
 */
package com.zenlanor.mobileshow.parser;

import com.telnovel.game.show.bean.ShowPayStatusBean;
import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONObject;
import com.telnovel.game.show.parser.ShowBaseParser;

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
