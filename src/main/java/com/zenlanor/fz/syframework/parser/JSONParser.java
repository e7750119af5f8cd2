/*
 * Decodes bytes into a JSON object by feeding StringParser's output for the given charset to the
 * JSONObject constructor.
 */
package com.zenlanor.fz.syframework.parser;

import org.json.JSONObject;

public class JSONParser extends Parser<byte[], JSONObject>{

	@Override
	public JSONObject parse(byte[] body, String charset) throws Exception {
		StringParser sp = new StringParser();
		return new JSONObject(sp.parse(body, charset));
	}

}
