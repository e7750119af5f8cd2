/*
 * Turns a JSON object into a scrambled string: its JSON text is Base64-encoded, then each
 * character is XOR-ed with a key stream built from the two constant keys. translateSmsJson and
 * translateGiftJson run the same steps.
 */
package com.telnovel.game.shouyounet;

import com.telnovel.game.encrypt.SecurityUtil;

import org.json.JSONObject;

public class ShouyouSecurity {
	
	// Placeholders for the gift server's keys, like GlobleConstant.mBpId/mBpKey.
	private static final String GIFT_KEY = "YOUR_GIFT_KEY";
	
	private static final String SMS_KEY = "YOUR_SMS_KEY";
	
	public static String translateSmsJson(JSONObject obj) {
		if (obj == null) {
			return null;
		}
		String stream = obj.toString();
		String base64Str = "";
		try {
			base64Str = SecurityUtil.encryptBASE64(stream.getBytes());
		} catch (Exception e) {}
		return xor(base64Str, GIFT_KEY, SMS_KEY);
	}
	
	public static String translateGiftJson(JSONObject obj) {
		if (obj == null) {
			return null;
		}
		String stream = obj.toString();
		String base64Str = "";
		try {
			base64Str = SecurityUtil.encryptBASE64(stream.getBytes());
		} catch (Exception e) {}
		return xor(base64Str, GIFT_KEY, SMS_KEY);
	}
	
	public static String xor(String source, String oldKey, String newKey) {
		String res = "";
		// Returns null when source is shorter than oldKey. Otherwise the key is extended with
		// copies of newKey, and running xor again with the same keys restores the source.
		if (source.length() < oldKey.length()) {
			return null;
		}
		if (source.length() > oldKey.length()) {
			for (int i = oldKey.length(); i < source.length(); i++) {
				oldKey += newKey;
			}
		}
		for (int i = 0; i < source.length(); i++) {
			char a = source.charAt(i);
			char b = oldKey.charAt(i);
			char x = (char) (a^b);
			res += String.valueOf(x);
		}
		return res;
	}
}
