/*
 * Wraps one shared Gson instance to convert beans, generic maps and battle lists to and from JSON.
 */
package com.zenlanor.cyframeandroid.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlanor.cyframeandroid.bean.BattleBean;

import java.util.List;
import java.util.Map;

/**
 * JSON与对象、Map之间的转换
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static String bean2json(Object bean) {
		return gson.toJson(bean);
	}

	public static <T> T json2bean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/** 数字按Double读出，嵌套对象为Map，数组为List */
	public static Map<String, Object> json2map(String json) {
		// The anonymous TypeToken subclass keeps the generic Map type at runtime; with it, {"n":3}
		// yields the Double 3.0 under "n".
		return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
		}.getType());
	}

	public static List<BattleBean> getBattlesFromJson(String json) {
		return gson.fromJson(json, new TypeToken<List<BattleBean>>() {
		}.getType());
	}
}
