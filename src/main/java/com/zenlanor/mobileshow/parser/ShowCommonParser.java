/*
 * Extracts the user bean from the response's top-level user object, which sits beside obj rather
 * than inside it.
 */
package com.zenlanor.mobileshow.parser;

import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONObject;
import com.telnovel.game.show.parser.ShowBaseParser;

public class ShowCommonParser extends ShowBaseParser {
    /**
     * Stays null when user is absent or the bean factory throws.
     */
    public ShowUserBean showUserBean = null;
    public ShowCommonParser(String jsonStr) {
        super(jsonStr);
        try {
            JSONObject obj = root.optJSONObject("obj");
            if (obj != null) {
                obj = root.optJSONObject("obj");
            }

            JSONObject minfo = root.optJSONObject("user");
            if (minfo != null) {
                showUserBean = ShowUserBean.createFromJSON(minfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
