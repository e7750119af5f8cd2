/*
 * Builds the bean from the response's obj object. Whatever the factory returns for a missing obj
 * is stored, and an exception leaves bean null.
 */
package com.zenlanor.mobileshow.parser;

import com.zenlanor.mobileshow.bean.ShowCrtpayBean;

import org.json.JSONObject;
import com.telnovel.game.show.parser.ShowBaseParser;

public class ShowCrtpayParser extends ShowBaseParser {
	public ShowCrtpayBean bean;

	public ShowCrtpayParser(String jsonStr) {
		super(jsonStr);

		try {
			JSONObject obj = root.optJSONObject("obj");
			bean = ShowCrtpayBean.createFromJSON(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
