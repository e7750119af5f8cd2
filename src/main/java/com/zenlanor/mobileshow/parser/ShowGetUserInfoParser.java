/*
 * Builds the user bean from the response's obj object, not from a top-level user key. An exception
 * leaves showuserbean null.
 */
package com.zenlanor.mobileshow.parser;

import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONObject;
import com.telnovel.game.show.parser.ShowBaseParser;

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
