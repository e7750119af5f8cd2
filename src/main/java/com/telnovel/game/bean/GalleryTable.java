/*
 * Maps one gallery record between three forms: a database Cursor row, a JSON object, and
 * ContentValues for writing. All three use the same six keys, and every value, numbers included,
 * is kept as a String. A record read from JSON can therefore be written with buildContentValues
 * and read back with createFromCursor under the same column names.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryTable implements Serializable {

	private String timestamp;
	private String groupId;
	private String imageData;
	private String name;
	private String picCount;
	private String imageURL;

	public void setTimestamp(String value) {
		this.timestamp = value;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public void setGroupId(String value) {
		this.groupId = value;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public void setImageData(String value) {
		this.imageData = value;
	}

	public String getImageData() {
		return this.imageData;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return this.name;
	}

	public void setPicCount(String value) {
		this.picCount = value;
	}

	public String getPicCount() {
		return this.picCount;
	}

	public void setImageURL(String value) {
		this.imageURL = value;
	}

	public String getImageURL() {
		return this.imageURL;
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor to a valid
	 * row first. A null cursor gives null.
	 */
	public static GalleryTable createFromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		GalleryTable bean = new GalleryTable();
		// getColumnIndex returns -1 for a column the query did not select, so the projection must
		// include all six columns.
		bean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
		bean.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
		bean.setImageData(cursor.getString(cursor.getColumnIndex("imageData")));
		bean.setName(cursor.getString(cursor.getColumnIndex("name")));
		bean.setPicCount(cursor.getString(cursor.getColumnIndex("picCount")));
		bean.setImageURL(cursor.getString(cursor.getColumnIndex("imageURL")));

		return bean;
	}

	public static GalleryTable createFromJSON(JSONObject json)
			throws JSONException {
		if (json == null) {
			return null;
		}
		GalleryTable bean = new GalleryTable();
		// Absent keys become "" here, whereas a SQL NULL read through the cursor gives null.
		bean.setTimestamp(json.optString("timestamp"));
		bean.setGroupId(json.optString("groupId"));
		bean.setImageData(json.optString("imageData"));
		bean.setName(json.optString("name"));
		bean.setPicCount(json.optString("picCount"));
		bean.setImageURL(json.optString("imageURL"));

		return bean;
	}

	/**
	 * bean must be non-null. Each field goes in under its own key, and a null field is stored as a
	 * null value.
	 */
	public static ContentValues buildContentValues(GalleryTable bean) {
		ContentValues cv = new ContentValues();

		cv.put("timestamp", bean.getTimestamp());
		cv.put("groupId", bean.getGroupId());
		cv.put("imageData", bean.getImageData());
		cv.put("name", bean.getName());
		cv.put("picCount", bean.getPicCount());
		cv.put("imageURL", bean.getImageURL());
		return cv;
	}

}
