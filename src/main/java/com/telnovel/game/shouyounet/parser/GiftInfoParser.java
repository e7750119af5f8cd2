/*
 * Parses a gift-detail response by recording errno and message, then letting a new GiftInfoModel
 * fill itself from the "data" object.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.GiftInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情解析器
 * 
 */
public class GiftInfoParser extends ShouyouBaseParser<GiftInfoModel> {

	@Override
	public GiftInfoModel parse(String source) throws JSONException {
		JSONObject jobj = new JSONObject(source);
		parseError(jobj);
		JSONObject data = jobj.optJSONObject("data");
		GiftInfoModel model = null;;
		// A missing or non-object "data" gives null even when errno is 0, so callers should check
		// the error code as well.
		if (data == null) {
			return null;
		}else{
			model = new GiftInfoModel();
			model.parse(data);
		}
		return model;
	}

}
