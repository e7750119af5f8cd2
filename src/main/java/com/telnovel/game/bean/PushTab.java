/*
 * Holds one push message as a flat set of string fields and converts it between three forms: a
 * database row read through a Cursor, a JSON object, and ContentValues for writing back. All three
 * conversions use the same nineteen key names, which match the field names, so a record written
 * with buildContentValues can be read back with createFromCursor when the table columns carry
 * those names. The checked flag lives only in memory and takes part in none of the conversions.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so a whole message can be passed through Java serialization, including
 * the in-memory checked flag.
 */
public class PushTab implements Serializable {
	private String keyValueType; // 消息类型业务
	private String keyValueSource; // 消息来源
	private String keyValueIconUrl; // 图片
	private String messageTitle; // 消息标题
	private String pushType; // 推送类型
	private String pushTime; // 时间
	private String keyValuePackageName; // 客户端包名
	private String keyValueDownLoadUrl; // 下载地址
	private String keyValueURL; // 链接地址
	private String gameName; // 游戏名称
	private String isDelete;//删除标志
	private String detailType;//消息类别
	private String username; //用户名
	private String reader;//消息详情是否已读
	private String keyValueId;
	private String keyValueMd5;
	private String keyValueTitle;
	private String messageId;
	private String messageDetail;
	
	/**
	 * In-memory state only: createFromCursor, createFromJSON and buildContentValues never read or
	 * write it. Every object they create therefore starts as false, and the value is lost when a
	 * message is stored and read back.
	 */
	private boolean isChecked;
	
	

	public void setKeyValueType(String keyValueType) {
		this.keyValueType = keyValueType;
	}

	public String getKeyValueType() {
		return keyValueType;
	}

	public void setKeyValueSource(String keyValueSource) {
		this.keyValueSource = keyValueSource;
	}

	public String getKeyValueSource() {
		return keyValueSource;
	}

	public void setKeyValueIconUrl(String keyValueIconUrl) {
		this.keyValueIconUrl = keyValueIconUrl;
	}

	public String getKeyValueIconUrl() {
		return keyValueIconUrl;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setKeyValuePackageName(String keyValuePackageName) {
		this.keyValuePackageName = keyValuePackageName;
	}

	public String getKeyValuePackageName() {
		return keyValuePackageName;
	}

	public void setKeyValueDownLoadUrl(String keyValueDownLoadUrl) {
		this.keyValueDownLoadUrl = keyValueDownLoadUrl;
	}

	public String getKeyValueDownLoadUrl() {
		return keyValueDownLoadUrl;
	}

	public void setKeyValueURL(String keyValueURL) {
		this.keyValueURL = keyValueURL;
	}

	public String getKeyValueURL() {
		return keyValueURL;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameName() {
		return gameName;
	}
	

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getIsDelete() {
		return isDelete;
	}
	

	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}

	public String getDetailType() {
		return detailType;
	}
	

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
	

	public void setReader(String reader) {
		this.reader = reader;
	}

	public String getReader() {
		return reader;
	}
	

	public void setKeyValueId(String keyValueId) {
		this.keyValueId = keyValueId;
	}

	public String getKeyValueId() {
		return keyValueId;
	}
	

	public void setKeyValueMd5(String keyValueMd5) {
		this.keyValueMd5 = keyValueMd5;
	}

	public String getKeyValueMd5() {
		return keyValueMd5;
	}
	

	public void setKeyValueTitle(String keyValueTitle) {
		this.keyValueTitle = keyValueTitle;
	}

	public String getKeyValueTitle() {
		return keyValueTitle;
	}
	

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}
	

	public void setMessageDetail(String messageDetail) {
		this.messageDetail = messageDetail;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor onto a
	 * valid row first; this method neither moves nor closes the cursor. A null cursor yields null.
	 * Each of the nineteen column names must be in the query's result columns, because
	 * getColumnIndex gives -1 for an unknown name. Columns holding SQL NULL come back as null
	 * strings.
	 */
	public static PushTab createFromCursor(Cursor cursor){
		PushTab info = null;
		if (cursor == null) {
            return null;
        } else {
            info = new PushTab();

            info.setKeyValueType(cursor.getString(cursor.getColumnIndex("keyValueType")));
            info.setKeyValueSource(cursor.getString(cursor.getColumnIndex("keyValueSource")));  
            info.setKeyValueIconUrl(cursor.getString(cursor.getColumnIndex("keyValueIconUrl")));  
            info.setMessageTitle(cursor.getString(cursor.getColumnIndex("messageTitle")));  
            info.setPushType(cursor.getString(cursor.getColumnIndex("pushType"))); 
            info.setPushTime(cursor.getString(cursor.getColumnIndex("pushTime"))); 
            info.setKeyValuePackageName(cursor.getString(cursor.getColumnIndex("keyValuePackageName")));
            info.setKeyValueDownLoadUrl(cursor.getString(cursor.getColumnIndex("keyValueDownLoadUrl")));
            info.setKeyValueURL(cursor.getString(cursor.getColumnIndex("keyValueURL")));
            info.setGameName(cursor.getString(cursor.getColumnIndex("gameName"))); 

            // The second block of columns is read the same way as the first; every value is taken
            // as a string, whatever type the column was stored with.
            info.setIsDelete(cursor.getString(cursor.getColumnIndex("isDelete"))); 
            info.setDetailType(cursor.getString(cursor.getColumnIndex("detailType"))); 
            info.setUsername(cursor.getString(cursor.getColumnIndex("username"))); 
            info.setReader(cursor.getString(cursor.getColumnIndex("reader"))); 

            info.setKeyValueId(cursor.getString(cursor.getColumnIndex("keyValueId"))); 
            info.setKeyValueMd5(cursor.getString(cursor.getColumnIndex("keyValueMd5"))); 
            info.setKeyValueTitle(cursor.getString(cursor.getColumnIndex("keyValueTitle"))); 
            info.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
            info.setMessageDetail(cursor.getString(cursor.getColumnIndex("messageDetail"))); 
            
        }

        return info;
	}
	
	/**
	 * Builds a message with optString, so a missing key gives an empty string rather than null.
	 * The cursor path can give null for the same field, so code comparing fields should allow for
	 * both. For example, {"messageTitle":"Hi","pushType":3} gives messageTitle "Hi", pushType "3"
	 * and an empty string for each of the other seventeen fields. A null object yields null.
	 */
	public static PushTab createFromJSON(JSONObject json) throws JSONException {
		PushTab info = null;
		if (json == null) {
			return null;
		} else {

			info = new PushTab();
			
			info.setKeyValueType(json.optString("keyValueType"));
			info.setKeyValueSource(json.optString("keyValueSource"));
			info.setKeyValueIconUrl(json.optString("keyValueIconUrl"));
			info.setMessageTitle(json.optString("messageTitle"));
			info.setPushType(json.optString("pushType"));
			info.setPushTime(json.optString("pushTime"));
			info.setKeyValuePackageName(json.optString("keyValuePackageName"));
			info.setKeyValueDownLoadUrl(json.optString("keyValueDownLoadUrl"));
			info.setKeyValueURL(json.optString("keyValueURL"));
			info.setGameName(json.optString("gameName"));
			
            info.setIsDelete(json.optString("isDelete")); 
            info.setDetailType(json.optString("detailType")); 
            info.setUsername(json.optString("username")); 
            info.setReader(json.optString("reader")); 

            info.setKeyValueId(json.optString("keyValueId")); 
            info.setKeyValueMd5(json.optString("keyValueMd5")); 
            info.setKeyValueTitle(json.optString("keyValueTitle")); 
            info.setMessageId(json.optString("messageId"));
            info.setMessageDetail(json.optString("messageDetail"));
		}
		return info;

	}
	
	/**
	 * Maps each of the nineteen string fields to a ContentValues entry under the same key that
	 * createFromCursor reads, ready for an insert or update. The info argument must not be null. A
	 * null field is put as null, so its column is written as SQL NULL. isChecked is not written.
	 */
	public static ContentValues buildContentValues(PushTab info) {
        ContentValues values = new ContentValues();

        values.put("keyValueType", info.getKeyValueType());
        values.put("keyValueSource", info.getKeyValueSource());
        values.put("keyValueIconUrl", info.getKeyValueIconUrl());
        values.put("messageTitle", info.getMessageTitle());
        values.put("pushType", info.getPushType());
        values.put("pushTime", info.getPushTime());
        values.put("keyValuePackageName", info.getKeyValuePackageName());
        values.put("keyValueDownLoadUrl", info.getKeyValueDownLoadUrl());
        values.put("keyValueURL", info.getKeyValueURL());
        values.put("gameName", info.getGameName());
        
        values.put("isDelete", info.getIsDelete());
        values.put("detailType", info.getDetailType());
        values.put("username", info.getUsername());
        values.put("reader", info.getReader());
        values.put("keyValueId", info.getKeyValueId());
        values.put("keyValueMd5", info.getKeyValueMd5());
        values.put("keyValueTitle", info.getKeyValueTitle());
        values.put("messageId", info.getMessageId());
        values.put("messageDetail", info.getMessageDetail());

        return values;
    }
}
