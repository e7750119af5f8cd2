/*
 * A plain key/value holder with getters and setters, and both fields stay null until they are set.
 */
package com.zenlanor.cyframeandroid.bean;

/**
 * A key and its display value, read from "value_key" resource arrays.
 */
public class PairBean {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
