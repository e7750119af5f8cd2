/*
 * Holds one page of picture items. pageSize, more and rowCount are read with optInt (0 when
 * absent), and one PicsItemBean is built for each element of the content array, in array order, by
 * PicsItemBean.createFromJson.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GLDetailPicListBean implements Serializable {

	private int pageSize;
	private int more;
	private int rowCount;
	private List<PicsItemBean> picBeans;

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

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public List<PicsItemBean> getPicBeans() {
		return picBeans;
	}

	public void setPicBeans(List<PicsItemBean> picBeans) {
		this.picBeans = picBeans;
	}

	/**
	 * jo must be non-null, because there is no null check here, unlike in the video list parsers.
	 */
	public static GLDetailPicListBean createFromJson(JSONObject jo) {
		GLDetailPicListBean bean = new GLDetailPicListBean();
		bean.setMore(jo.optInt("more"));
		bean.setPageSize(jo.optInt("pageSize"));
		bean.setRowCount(jo.optInt("rowCount"));
		JSONArray jsonArray = jo.optJSONArray("content");
		// Without a content array the loop runs zero times and picBeans is set to an empty list.
		final int array_length = jsonArray == null ? 0 : jsonArray.length();

		ArrayList<PicsItemBean> picBeans = new ArrayList<PicsItemBean>();

		for (int i = 0; i < array_length; i++) {
			// A non-object element reaches PicsItemBean.createFromJson as null.
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			PicsItemBean newsBean = PicsItemBean.createFromJson(jsonObject);
			picBeans.add(newsBean);
		}
		bean.setPicBeans(picBeans);
		return bean;
	}
}
