/*
 * Static checks for blank strings and empty maps, plus splitting of name_value pairs into lists.
 */
package com.zenlanor.cyframeandroid.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 为null、空串或"null"时返回true */
	public static boolean isBlankAndEmpty(String str) {
		// isBlank runs first, so trim is never called on null; " null " with spaces also counts as
		// blank.
		return isBlank(str) || "null".equals(str.trim());
	}

	public static boolean isNotBlankAndEmpty(String str) {
		return !isBlankAndEmpty(str);
	}

	public static boolean isNotBlankAndEmpty(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	/**
	 * 把"名称_值"形式的数组拆成列表，每一项为[名称, 值]
	 */
	public static List<List<String>> getDataRelationLists(String[] datas, String separator) {
		List<List<String>> lists = new ArrayList<List<String>>();
		for (String data : datas) {
			// split takes a regular expression as separator; "size_3" split on "_" gives [size,
			// 3].
			lists.add(Arrays.asList(data.split(separator)));
		}
		return lists;
	}
}
