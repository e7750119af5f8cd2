/*
 * Carries the details of an available update (version name, download address, a second address, a
 * download flag and a log text) and builds itself from a JSON reply. parseJSON and parseAPKJSON
 * read two different reply shapes. Both take the status key and the codes to compare from string
 * resources, so the Context must not be null. Each returns null when no update applies. Malformed
 * JSON throws JSONException from the JSONObject constructor.
 */
package com.zenlanor.cyframeandroid.bean;

import android.content.Context;

import com.zenlanor.strategy.ls.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBean implements Serializable{
	/**
	 * 创建升级bean类
	 */
	
	private static final long serialVersionUID = 1L;
	/**
	 * 升级版本信息
	 */
	private String mVersionName;
	/**
	 * 下载文件的URl地址
	 */
	private String mDownloadUrl;
	/**
	 * 总的更新的资源包地址
	 */
	private String mTotalUrl;
	/**
	 * Neither parser sets this field or mTotalUrl. They stay 0 and null unless a setter is called.
	 */
	private int isNeedDownload;
	private String mUpdateLog;//更新日志
	
	public String getmVersionName() {
		return mVersionName;
	}
	public void setmVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}
	public String getmDownloadUrl() {
		return mDownloadUrl;
	}
	public void setmDownloadUrl(String mDownloadUrl) {
		this.mDownloadUrl = mDownloadUrl;
	}
	
	
	public int getIsNeedDownload() {
		return isNeedDownload;
	}
	public void setIsNeedDownload(int isNeedDownload) {
		this.isNeedDownload = isNeedDownload;
	}

	
	public String getmUpdateLog() {
		return mUpdateLog;
	}
	public void setmUpdateLog(String mUpdateLog) {
		this.mUpdateLog = mUpdateLog;
	}
	
	/**
	 * 解析json数据
	 * @throws JSONException
	 */
	public static UpdateBean parseJSON(String json,Context mContext) throws JSONException{
		JSONObject upObject = new JSONObject(json);
		UpdateBean update = null;
		// A bean is built when the reply has no status key or its status equals status_lib_code.
		// Any other status, including status_lib_code_not_update, returns null.
		if(!upObject.has(mContext.getString(R.string.status)) || upObject.optString(mContext.getString(R.string.status)).equals(mContext.getString(R.string.status_lib_code))){
			if(upObject != null){
				update = new UpdateBean();
				// The log text is a fixed string resource, not taken from the reply. downloadpath
				// and dbvc are resources naming the JSON keys, and optString yields an empty
				// string when a key is missing.
				update.setmUpdateLog(mContext.getString(R.string.update_lib));
				update.setmDownloadUrl(upObject.optString(mContext.getString(R.string.downloadpath)));
				update.setmVersionName(upObject.optString(mContext.getString(R.string.dbvc)));
			}
		}else if(upObject.optString(mContext.getString(R.string.status)).equals(mContext.getString(R.string.status_lib_code_not_update))){
			
		}
		return update;
	}
	/**
	 * 解析json数据
	 * @throws JSONException
	 */
	public static UpdateBean parseAPKJSON(String json,Context mContext) throws JSONException{
		JSONObject upObject = new JSONObject(json);
		UpdateBean update = null;
		// The empty first branch returns null for any status other than status_apk_code. A reply
		// with no status key, or with that code, goes on to read the data object.
		if(upObject.has(mContext.getString(R.string.status)) && !upObject.optString(mContext.getString(R.string.status)).equals(mContext.getString(R.string.status_apk_code))){}else{
			if(upObject != null){
				// getJSONObject throws JSONException when data is absent or not an object, unlike
				// the opt calls that follow.
				upObject = upObject.getJSONObject("data");
				// optInt gives 0 for a missing or non-numeric update value. So update 1 builds a
				// bean from message, downloadPath and newVersion, while update 0 returns null.
				if(upObject.optInt("update") != 0){
					update = new UpdateBean();
					update.setmUpdateLog(upObject.optString("message"));
					update.setmDownloadUrl(upObject.optString("downloadPath"));
					update.setmVersionName(upObject.optString("newVersion"));
				}
			}
		}
		return update;
	}
	public String getmTotalUrl() {
		return mTotalUrl;
	}
	public void setmTotalUrl(String mTotalUrl) {
		this.mTotalUrl = mTotalUrl;
	}
	
	
}
