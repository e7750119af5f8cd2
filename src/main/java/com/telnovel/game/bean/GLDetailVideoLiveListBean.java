/*
 * Holds one page of live-stream entries. The paging values more, pageSize and rowCount are read
 * with optInt, and a dataList of GLDetailVideoLiveBean is built from the content array.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GLDetailVideoLiveListBean implements Serializable {

	private int rowCount;
	private int pageSize;
	private int more;
	private ArrayList<GLDetailVideoLiveBean> dataList;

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

	public ArrayList<GLDetailVideoLiveBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<GLDetailVideoLiveBean> dataList) {
		this.dataList = dataList;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	public static GLDetailVideoLiveListBean createFromJSON(JSONObject jo) {
		// A null object yields null, so callers must check before use.
		if (jo != null) {
			GLDetailVideoLiveListBean bean = new GLDetailVideoLiveListBean();

			bean.setMore(jo.optInt("more"));
			bean.setPageSize(jo.optInt("pageSize"));
			bean.setRowCount(jo.optInt("rowCount"));

			JSONArray array = jo.optJSONArray("content");
			// A missing content key gives zero iterations and an empty dataList, not null.
			final int array_length = array == null ? 0 : array.length();

			ArrayList<GLDetailVideoLiveBean> list = new ArrayList<GLDetailVideoLiveBean>();

			for (int i = 0; i < array_length; i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				// For a non-object element optJSONObject returns null, and createFromJSON returns
				// null for it, so dataList can hold null entries. For example, [{...}, 5] gives a
				// list of size two whose second entry is null.
				GLDetailVideoLiveBean liveBean = GLDetailVideoLiveBean.createFromJSON(jsonObject);
				list.add(liveBean);
			}

			bean.setDataList(list);
			return bean;
		}
		return null;
	}
}
