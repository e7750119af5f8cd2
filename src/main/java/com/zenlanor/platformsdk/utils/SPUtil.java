/*
 * Stores Java-serialized objects as Base64 text in the private passport_sdk preferences file;
 * AutoLoginTask reads its token back through getObject.
 */
package com.zenlanor.platformsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SDK的本地存储：可序列化对象以Base64文本保存在 SharedPreferences 中，保存 null 即删除
 */
public class SPUtil {

	private static final String SP_NAME = "passport_sdk";

	private SharedPreferences mSp;

	public SPUtil(Context context) {
		mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns commit's result, or false when the object cannot be serialized, e.g. when it is not
	 * Serializable.
	 */
	public boolean putObject(String key, Object obj) {
		if (obj == null) {
			return mSp.edit().remove(key).commit();
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			oos.close();
			// NO_WRAP keeps the text on one line, and getObject must decode with the same flag.
			return mSp.edit().putString(key, Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns defValue both when the key is absent and when the stored text no longer
	 * deserializes, such as after the class has changed.
	 */
	public Object getObject(String key, Object defValue) {
		String value = mSp.getString(key, null);
		if (value == null) {
			return defValue;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return defValue;
		}
	}
}
