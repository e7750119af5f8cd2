/*
 * Parses one page of events from a JSON string, turning each element of list into an EventBean.
 */
package com.telnovel.game.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表的一页；解析失败时 success 为假、列表为空
 */
public class EventListBean {

	private boolean success;
	private int pageNo;
	private int totalPage;
	/**
	 * Never null: starts empty and is only added to.
	 */
	private ArrayList<EventBean> list = new ArrayList<EventBean>();

	public static EventListBean createFromJSON(String json) {
		EventListBean bean = new EventListBean();
		try {
			JSONObject root = new JSONObject(json);
			bean.success = root.optBoolean("success");
			bean.pageNo = root.optInt("pageNo");
			bean.totalPage = root.optInt("totalPage");
			JSONArray array = root.optJSONArray("list");
			// A missing list key leaves the page empty, with success still taken from JSON.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					bean.list.add(new EventBean().createFromJSON(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// An element that is not an object throws inside the loop; entries already added stay
			// in the list.
			bean.success = false;
		}
		return bean;
	}

	public boolean getSuccess() {
		return success;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public ArrayList<EventBean> getList() {
		return list;
	}
}
