/*
 * Small shared helpers: empty checks, a connectivity test, an MD5 hex digest used for signing, and
 * a JPEG compressor.
 */
package com.zenlanor.platformsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * SDK的通用工具
 */
public class Utils {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}

	public static boolean hasInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network means there is no connection at all, e.g. in airplane mode.
		return info != null && info.isConnected();
	}

	/** 32位小写MD5 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff keeps negative bytes positive, and %02x pads each byte to two
				// digits, so a successful digest is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 逐步降低JPEG质量，直到图片不大于 maxKb（KB），返回压缩后的图片 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 from 100 and never below 10, so the result can still exceed maxKb.
		// Integer division rounds the size down, e.g. 1535 bytes counts as 1 KB.
		while (baos.toByteArray().length / 1024 > maxKb && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes = baos.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// If the compressed bytes fail to decode, the original bitmap is returned unchanged.
		return result != null ? result : bitmap;
	}
}
