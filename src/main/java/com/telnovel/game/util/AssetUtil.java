/*
 * Loads text from the app's assets, either a whole file as one string or a word list as lines.
 * readJsonFromAsset is static; readDict is reached through the lazily created singleton.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetUtil {
	private AssetUtil() {
	}

	private static AssetUtil assetUtil;

	public static synchronized AssetUtil getInstance() {
		if (assetUtil == null) {
			assetUtil = new AssetUtil();
		}
		return assetUtil;
	}

	/**
	 * Returns "" for a null context or on any IOException. Bytes are decoded with the platform
	 * default charset.
	 */
	public static String readJsonFromAsset(Context ctx, String fileName) {
		String result = "";
		if (ctx == null) {
			return result;
		}
		AssetManager am = ctx.getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			result = bos.toString();
			bos.close();
			is.close();
			return result;
		} catch (IOException e) {
		}

		return result;
	}

	public static List<String> words;

	/**
	 * Returns the shared static words list whenever it is non-null. Otherwise it reads the asset
	 * line by line into a new list, which is not stored in words. A read error returns the lines
	 * gathered so far.
	 */
	public List<String> readDict(Context ctx, String fileName) {
		List<String> dictWords;
		if (words != null) {
			dictWords = AssetUtil.words;
		} else {
			AssetManager am = ctx.getAssets();
			InputStream is = null;
			dictWords = new ArrayList<String>();
			try {
				is = am.open(fileName);
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = "";
				while (true) {

					line = br.readLine();
					if (line == null)
						break;

					dictWords.add(line);
				}

			} catch (IOException e) {

			}
		}
		return dictWords;
	}
}
