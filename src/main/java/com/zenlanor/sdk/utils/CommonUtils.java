/*
 * Turns a Serializable object into one line of Base64 text and back: objectToString writes it with
 * Java serialization, and stringToObjcet decodes with the same NO_WRAP flag before reading the
 * object.
 */
package com.zenlanor.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与字符串的互相转换（序列化后以Base64表示）
 */
public class CommonUtils {

	public static String objectToString(Object o) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(o);
		// Closing first flushes the bytes the object stream still buffers into baos; reading the
		// array before that could miss the end of the object.
		oos.close();
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	public static Object stringToObjcet(String s) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
		Object o = ois.readObject();
		ois.close();
		return o;
	}
}
