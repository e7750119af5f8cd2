/*
 * Holds one page of news items. The paging numbers pageSize, more and rowCount are read with
 * optInt (0 when absent), and a list of GLDetailNewsBean is built from the content array.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GLDetailNewsListBean implements Serializable {

	private int rowCount;
	private int pageSize;
	private int more;
	private ArrayList<GLDetailNewsBean> datas;

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	public ArrayList<GLDetailNewsBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<GLDetailNewsBean> datas) {
		this.datas = datas;
	}

	public static GLDetailNewsListBean createFromJSON(JSONObject jo) {
		GLDetailNewsListBean bean = new GLDetailNewsListBean();
		bean.setPageSize(jo.optInt("pageSize"));
		bean.setMore(jo.optInt("more"));
		bean.setRowCount(jo.optInt("rowCount"));

		JSONArray jsonArray = jo.optJSONArray("content");
		// A missing or non-array content key counts as zero items, so datas is then an empty list,
		// never null.
		final int array_length = jsonArray == null ? 0 : jsonArray.length();

		ArrayList<GLDetailNewsBean> news = new ArrayList<GLDetailNewsBean>();

		for (int i = 0; i < array_length; i++) {
			// Each element must be a JSON object. optJSONObject gives null otherwise, and
			// GLDetailNewsBean.createFromJSON calls a method on its argument straight away.
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			GLDetailNewsBean newsBean = GLDetailNewsBean
					.createFromJSON(jsonObject);
			news.add(newsBean);
		}
		bean.setDatas(news);
		return bean;
	}
}
