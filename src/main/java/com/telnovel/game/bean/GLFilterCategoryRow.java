/*
 * Holds one row of the filter category tree: a name, its nameEn variant and the child tags.
 * createFromJson builds the tags from the childCate array through
 * FilterCategoryTag.createFromJson, one tag per element in array order.
 */
package com.telnovel.game.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GLFilterCategoryRow {
	private String name;
	private String nameEn;
	private List<FilterCategoryTag> filterCategoryTags;

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FilterCategoryTag> getFilterCategoryTag() {
		return filterCategoryTags;
	}

	public void setFilterCategoryTag(List<FilterCategoryTag> filterCategoryTags) {
		this.filterCategoryTags = filterCategoryTags;
	}

	/**
	 * jo must be non-null; missing name keys become "" through optString.
	 */
	public static GLFilterCategoryRow createFromJson(JSONObject jo) {
		GLFilterCategoryRow rowBean = new GLFilterCategoryRow();
		rowBean.setName(jo.optString("name"));
		rowBean.setNameEn(jo.optString("nameEn"));
		JSONArray jsonArray = jo.optJSONArray("childCate");
		// The list is created before the length check, so a row with no childCate array still gets
		// an empty, non-null tag list.
		List<FilterCategoryTag> list = new ArrayList<FilterCategoryTag>();
		final int array_length = jsonArray == null ? 0 : jsonArray.length();
		for (int i = 0; i < array_length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			FilterCategoryTag bean = FilterCategoryTag.createFromJson(jsonObject);
			list.add(bean);
		}
		rowBean.setFilterCategoryTag(list);
		return rowBean;
	}
}
