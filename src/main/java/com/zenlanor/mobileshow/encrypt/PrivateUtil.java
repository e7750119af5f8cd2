/*
 * Decrypts content in two steps. First privateKey is used to RSA-decode the supplied key. The
 * trailing 16 characters of the result are removed to get the DES key, and that key is used to
 * decode the content. A blank input or any exception gives null.
 */
package com.zenlanor.mobileshow.encrypt;

import com.zenlanor.mobileshow.util.StringUtils;
import com.telnovel.game.encrypt.SecurityUtil;

public class PrivateUtil {
	public final static String privateKey = "PRIVATE_KEY_PLACEHOLDER";

	public final static String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\r"
			+ "aao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r";

	public static String decryptContent(String content, String key) {
		if (StringUtils.isBlank(content)) {
			return null;
		}

		if (StringUtils.isBlank(key)) {
			return null;
		}
		try {
			// If the decoded string is shorter than 16 characters, the substring below throws. The
			// catch block then handles it and the method returns null.
			String keyAndLen = SecurityUtil.rsaDecode(key, privateKey);
			// des密钥
			String desKey = keyAndLen.substring(0, keyAndLen.length() - 16);
			return SecurityUtil.desDecode(content, desKey);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}
}
