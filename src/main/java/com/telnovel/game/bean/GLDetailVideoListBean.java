/*
 * Holds one page of video items. The paging values more, pageSize and rowCount are read with
 * optInt, and a list of GLDetailVideoBean is made from the content array in order.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GLDetailVideoListBean implements Serializable {

	private int more;
	private int pageSize;
	private int rowCount;
	private List<GLDetailVideoBean> videos;

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public List<GLDetailVideoBean> getVideos() {
		return videos;
	}

	public void setVideos(List<GLDetailVideoBean> videos) {
		this.videos = videos;
	}

	public static GLDetailVideoListBean createFromJSON(JSONObject jo) {
		// A null object gives a null result instead of a bean, so callers must check before
		// reading its fields.
		if (jo != null) {
			GLDetailVideoListBean bean = new GLDetailVideoListBean();
			bean.setMore(jo.optInt("more"));
			bean.setPageSize(jo.optInt("pageSize"));
			bean.setRowCount(jo.optInt("rowCount"));
			JSONArray jsonArray = jo.optJSONArray("content");
			// No content array, or a content value of another type, yields an empty videos list
			// rather than null.
			final int array_length = jsonArray == null ? 0 : jsonArray.length();

			List<GLDetailVideoBean> picBeans = new ArrayList<GLDetailVideoBean>();

			for (int i = 0; i < array_length; i++) {
				// optJSONObject hands null for a non-object element on to
				// GLDetailVideoBean.createFromJSON.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				GLDetailVideoBean videoBean = GLDetailVideoBean.createFromJSON(jsonObject);
				picBeans.add(videoBean);
			}
			bean.setVideos(picBeans);
			return bean;
		}
		return null;
	}

}
