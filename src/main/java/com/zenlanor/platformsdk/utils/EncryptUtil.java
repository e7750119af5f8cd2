/*
 * Signs a parameter map for the payment requests.
 */
package com.zenlanor.platformsdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 支付参数签名：按键名排序的 key=value&... 串接上密钥后取MD5，空值不参与签名
 */
public class EncryptUtil {

	public static String buildMysign(Map<String, String> params, String key) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting makes the result independent of the map's iteration order; e.g. {b=2, a=1} with
		// key K hashes "a=1&b=2K".
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			String value = params.get(k);
			if (Utils.isEmpty(value) || "sign".equals(k)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(k).append("=").append(value);
		}
		// The key is appended directly, with no separator after the last pair.
		sb.append(key);
		return Utils.md5(sb.toString());
	}
}
