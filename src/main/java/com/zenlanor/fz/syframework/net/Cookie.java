/*
 * Stores cookie names and values in insertion order; setting a name again replaces its value but
 * keeps its original position.
 */
package com.zenlanor.fz.syframework.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求或响应的Cookie，名称到值的有序表。
 */
public class Cookie {

	private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public void set(String name, String value) {
		values.put(name, value);
	}

	public String get(String name) {
		return values.get(name);
	}

	public Set<Map.Entry<String, String>> getAll() {
		// A live view of the map, so removing through it changes the stored cookies.
		return values.entrySet();
	}
}
