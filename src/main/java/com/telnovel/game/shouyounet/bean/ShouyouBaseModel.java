/*
 * Base for models that fill their own fields from a JSON object via parse.
 */
package com.telnovel.game.shouyounet.bean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShouyouBaseModel {
	public abstract void parse(JSONObject jsonObj) throws JSONException;
}
