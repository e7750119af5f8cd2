/*
 * Turns a response's data object into a Boolean from its "success" field, false when absent.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;

import org.json.JSONObject;

public class SubcriptionParser extends BaseParser<Boolean> {

	@Override
	protected Boolean parseData(JSONObject dataJSON) throws Exception {

		return dataJSON.optBoolean("success");
	}

}
