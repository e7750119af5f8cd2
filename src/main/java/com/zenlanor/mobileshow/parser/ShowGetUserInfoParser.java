package com.zenlanor.mobileshow.parser;

import com.zenlanor.mobileshow.bean.ShowUserBean;

import org.json.JSONObject;

public class ShowGetUserInfoParser extends ShowBaseParser {
	public ShowUserBean showuserbean = null;

	/**
	 * User comes from root "obj". Any exception leaves it null.
	 */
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
