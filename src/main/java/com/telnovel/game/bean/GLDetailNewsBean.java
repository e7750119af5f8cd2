/*
 * Holds one news item parsed from a JSON object. createFromJSON reads each scalar field with
 * optString or optLong, so a missing key leaves "" or 0 rather than failing. It passes the two
 * picture-list fields through detailPicListCreateFromJSON, which parses their JSON text into lists
 * of strings. GLDetailNewsListBean calls createFromJSON once for each element of its content
 * array.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLDetailNewsBean {

	private String newsUrl;
	private String picUrl;
	private String newsChannel;
	private String keyword;
	private String lead;
	private long orderts;
	private long id;
	private String author;
	private String title;
	private String newsClass;
	private long nts;
	private String newsPicTitle;
	private long addTime;
	/**
	 * Like contentVpicList, this is null when the key was missing, empty or "null". Otherwise it
	 * is a list, possibly empty, in the array's order.
	 */
	private List<String> contentPicList;
	private List<String> contentVpicList;
	private int commentCount;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getOrderts() {
		return orderts;
	}

	public void setOrderts(long orderts) {
		this.orderts = orderts;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getNts() {
		return nts;
	}

	public void setNts(long nts) {
		this.nts = nts;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getNewsChannel() {
		return newsChannel;
	}

	public void setNewsChannel(String newsChannel) {
		this.newsChannel = newsChannel;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLead() {
		return lead;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsClass() {
		return newsClass;
	}

	public void setNewsClass(String newsClass) {
		this.newsClass = newsClass;
	}

	public String getNewsPicTitle() {
		return newsPicTitle;
	}

	public void setNewsPicTitle(String newsPicTitle) {
		this.newsPicTitle = newsPicTitle;
	}

	public List<String> getContentPicList() {
		return contentPicList;
	}

	public void setContentPicList(List<String> contentPicList) {
		this.contentPicList = contentPicList;
	}

	public List<String> getContentVpicList() {
		return contentVpicList;
	}

	public void setContentVpicList(List<String> contentVpicList) {
		this.contentVpicList = contentVpicList;
	}

	/**
	 * jo must be non-null, since its optString is called at once. A missing key gives "" for
	 * strings and 0 for longs, and the bean is returned with whatever was found.
	 */
	public static GLDetailNewsBean createFromJSON(JSONObject jo) {
		GLDetailNewsBean bean;
		bean = new GLDetailNewsBean();
		bean.setNewsUrl(jo.optString("newsUrl"));
		bean.setPicUrl(jo.optString("picUrl"));
		bean.setNewsChannel(jo.optString("newsChannel"));
		bean.setKeyword(jo.optString("keyword"));
		bean.setLead(jo.optString("lead"));
		bean.setOrderts(jo.optLong("orderts"));
		bean.setId(jo.optLong("id"));
		// optString yields an array value as its JSON text, and detailPicListCreateFromJSON parses
		// that text back into a list.
		bean.setContentVpicList(detailPicListCreateFromJSON(jo
				.optString("contentVpicList")));
		bean.setAuthor(jo.optString("author"));
		bean.setTitle(jo.optString("title"));
		bean.setNewsClass(jo.optString("newsClass"));
		bean.setNts(jo.optLong("nts"));
		bean.setNewsPicTitle(jo.optString("newsPicTitle"));
		bean.setContentPicList(detailPicListCreateFromJSON(jo
				.optString("contentPicList")));
		bean.setAddTime(jo.optLong("addTime"));

		return bean;
	}

	// Returns null for an empty or literal "null" input.
	public static List<String> detailPicListCreateFromJSON(String imgUrl) {
		List<String> resultUrl = null;
		// The "null" check covers optString turning a JSON null value into that text.
		if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equals("null")) {
			resultUrl = new ArrayList<String>();
			try {
				// A non-array string such as "abc" throws here and leaves the list empty, so an
				// empty list, not null, is returned.
				JSONArray array = new JSONArray(imgUrl);
				int count = array.length();
				for (int i = 0; i < count; i++) {
					// Each element becomes text through optString, so ["a",2] gives "a" and "2".
					resultUrl.add(array.optString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return resultUrl;
	}
}
