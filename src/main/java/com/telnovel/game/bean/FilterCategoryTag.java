/*
 * Holds one filter tag as a name and key pair and shows it in the scrollable header, with key as
 * the header id and name as its title.
 */
package com.telnovel.game.bean;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import org.json.JSONObject;

/**
 * 游戏库筛选条件中的一个标签（key 是取值，name 是显示的名字）；
 * 用作请求参数时 name 是筛选项的英文名，key 是所选的值
 */
public class FilterCategoryTag implements ScrollableHeader.HeaderObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private String key;

	public FilterCategoryTag(String name, String key) {
		this.name = name;
		this.key = key;
	}

	public static FilterCategoryTag createFromJson(JSONObject json) {
		return new FilterCategoryTag(json.optString("name"), json.optString("key"));
	}

	@Override
	public String getHeaderId() {
		return key;
	}

	@Override
	public String getHeaderTitle() {
		return name;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The key can change after creation, which also changes the header id.
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
