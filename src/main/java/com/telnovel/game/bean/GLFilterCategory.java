/*
 * Wraps the category tree of a filter. createFromJSON returns null for a null object, and
 * otherwise builds one GLFilterCategoryRow for each element of the cateTree array, in order.
 */
package com.telnovel.game.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GLFilterCategory {

	private List<GLFilterCategoryRow> datas;

	public List<GLFilterCategoryRow> getDatas() {
		return datas;
	}

	public void setDatas(List<GLFilterCategoryRow> datas) {
		this.datas = datas;
	}

	public static GLFilterCategory createFromJSON(JSONObject jo) {
		if (jo != null) {
			GLFilterCategory bean = new GLFilterCategory();

			JSONArray jsonArray = jo.optJSONArray("cateTree");
			// Without a cateTree array, datas becomes an empty list.
			final int array_length = jsonArray == null ? 0 : jsonArray.length();

			List<GLFilterCategoryRow> cateTree = new ArrayList<GLFilterCategoryRow>();

			for (int i = 0; i < array_length; i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// Each element must be a JSON object, since GLFilterCategoryRow.createFromJson
				// calls optString on it without a null check.
				GLFilterCategoryRow cate = GLFilterCategoryRow.createFromJson(jsonObject);
				cateTree.add(cate);
			}
			bean.setDatas(cateTree);
			return bean;
		}
		return null;
	}
}
