/*
 * Reads and writes SharedPreferences values with commit, so each put writes to disk before
 * returning its success flag. Objects are stored as strings whose prefix records how to read them
 * back: JSON text behind one marker and Base64 serialized bytes behind the other. getObject uses
 * the prefix to pick the matching decoder.
 */
package com.zenlanor.sdk.preference;

import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences的读写工具。对象以字符串保存：JSONObject保存其JSON文本，其他可序列化对象保存其序列化后的Base64。
 */
public class PreferenceUtils {

	private static final String JSON_PREFIX = "json:";
	private static final String OBJECT_PREFIX = "obj:";

	public static boolean putString(SharedPreferences sp, String key, String value) {
		return sp.edit().putString(key, value).commit();
	}

	public static String getString(SharedPreferences sp, String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static boolean putInt(SharedPreferences sp, String key, int value) {
		return sp.edit().putInt(key, value).commit();
	}

	public static int getInt(SharedPreferences sp, String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	/**
	 * null removes the key; an object that is neither a JSONObject nor Serializable is refused
	 * with false, and nothing is written.
	 */
	public static boolean putObject(SharedPreferences sp, String key, Object obj) {
		if (obj == null) {
			return sp.edit().remove(key).commit();
		}
		// Checked first, so a JSONObject is always kept as readable JSON text rather than
		// serialized bytes.
		if (obj instanceof JSONObject) {
			return putString(sp, key, JSON_PREFIX + obj.toString());
		}
		if (!(obj instanceof Serializable)) {
			return false;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			oos.close();
			return putString(sp, key, OBJECT_PREFIX + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Object getObject(SharedPreferences sp, String key, Object defValue) {
		String value = sp.getString(key, null);
		if (value == null) {
			return defValue;
		}
		try {
			// A value with neither prefix, such as one written by putString, returns defValue
			// rather than the raw string.
			if (value.startsWith(JSON_PREFIX)) {
				return new JSONObject(value.substring(JSON_PREFIX.length()));
			}
			if (value.startsWith(OBJECT_PREFIX)) {
				byte[] bytes = Base64.decode(value.substring(OBJECT_PREFIX.length()), Base64.NO_WRAP);
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
				Object obj = ois.readObject();
				ois.close();
				return obj;
			}
		} catch (Exception e) {
			// Malformed JSON, or bytes that no longer deserialize, also fall back to defValue.
			e.printStackTrace();
		}
		return defValue;
	}
}
