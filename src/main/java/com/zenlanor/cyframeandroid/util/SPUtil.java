/*
 * Stores card-module settings in the private preferences file "cyframeandroid" and keeps each list
 * as one comma-joined string. The list helpers read that string into a mutable list, change it and
 * write it back, so collectCard, deleteCollection and updateDisplay each re-read and rewrite the
 * whole list. Every write uses commit, which saves before returning.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 卡牌模块的偏好设置。数组与列表以逗号连接成一个字符串保存；收藏的卡牌id保存在
 * GlobalConstant.COLLECTION_SP下，已读内容的id保存在各自的键下。
 */
public class SPUtil {

	private static final String SP_NAME = "cyframeandroid";
	private static final String SEPARATOR = ",";
	private SharedPreferences sp;

	public SPUtil(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/** 没有保存过时为null */
	public String[] getSharedPreference(String key) {
		String value = sp.getString(key, null);
		if (value == null || value.length() == 0) {
			return null;
		}
		// The limit -1 keeps empty pieces, so "a,,b" reads back as three items with an empty
		// middle one.
		return value.split(SEPARATOR, -1);
	}

	public void setSharedPreference(String key, String[] values) {
		// A null or empty array, like an empty list, removes the key instead of saving an empty
		// string.
		setSharedPreferenceList(key, values == null ? null : Arrays.asList(values));
	}

	/** 没有保存过时为空列表 */
	public List<String> getSharedPreferenceList(String key) {
		String[] values = getSharedPreference(key);
		// A new ArrayList is returned because Arrays.asList is fixed-size and the callers below
		// add and remove items.
		return values == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values));
	}

	public void setSharedPreferenceList(String key, List<String> values) {
		// An empty list removes the key, so it reads back as null from getSharedPreference and as
		// an empty list from getSharedPreferenceList.
		if (values == null || values.isEmpty()) {
			remove(key);
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			// Separators go only between items, so [a, b, c] is saved as "a,b,c".
			if (sb.length() > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(value);
		}
		setValue(key, sb.toString());
	}

	public boolean isCollectedCard(String id) {
		return getSharedPreferenceList(GlobalConstant.COLLECTION_SP).contains(id);
	}

	public void collectCard(String id) {
		List<String> ids = getSharedPreferenceList(GlobalConstant.COLLECTION_SP);
		// The contains check keeps ids unique and skips the write when the card is already
		// collected.
		if (!ids.contains(id)) {
			ids.add(id);
			setSharedPreferenceList(GlobalConstant.COLLECTION_SP, ids);
		}
	}

	public void deleteCollection(String id) {
		List<String> ids = getSharedPreferenceList(GlobalConstant.COLLECTION_SP);
		// remove(Object) drops only the first match and returns false when the id is absent, and
		// in that case nothing is written.
		if (ids.remove(id)) {
			setSharedPreferenceList(GlobalConstant.COLLECTION_SP, ids);
		}
	}

	/** id是否记录在key下，如已读的新闻 */
	public boolean isCheckedContent(String id, String key) {
		return getSharedPreferenceList(key).contains(id);
	}

	/** 把id记录在key下 */
	public void updateDisplay(String id, String key) {
		List<String> ids = getSharedPreferenceList(key);
		if (!ids.contains(id)) {
			ids.add(id);
			setSharedPreferenceList(key, ids);
		}
	}
}
