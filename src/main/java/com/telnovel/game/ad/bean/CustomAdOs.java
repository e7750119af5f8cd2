/*
 * Turns one ad placement JSON object into a CustomAdOs, or into null when the record fails
 * validation. createFromJSON copies the flat fields, trims the position name and checks that the
 * required values are present. It then hands the nested "custom" object to
 * CustomAdOsInfo.createFromJSON, passing along the trimmed name and the caller's type string. A
 * null from that step also rejects the whole record, so CustomAdOsParent gets null for any
 * placement that is incomplete or filtered out.
 */
package com.telnovel.game.ad.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomAdOs implements Serializable {
	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String adPositionName;
	private String startTime;
	private String endTime;
	private String t;// 广告展示模式 1：固定 2：轮播
	private String r;// 投放比例
	private String p;// 优先级标识
	private int tfid;// 投放特征类型
	private String dz;// 是否点赞
	private String w;//广告尺寸的宽度
	private String h;//广告尺寸的高度
	private String at;//广告下标
	private String e;//剩余填充
	private String cc;//点击地址
	private String sc;//源数据Id
	private String ip;//广告第几IP
	private CustomAdOsInfo customAdInfo;
	private CustomAdOsPS ps;
	private CustomAdOsTrd trd;
	//广告第几投放
	private String originalityId;
	//广告投放id
	private String statisticsId;
	
	public String getStatisticsId() {
		return statisticsId;
	}

	public void setStatisticsId(String statisticsId) {
		this.statisticsId = statisticsId;
	}

	public String getOriginalityId() {
		return originalityId;
	}

	public void setOriginalityId(String originalityId) {
		this.originalityId = originalityId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAdPositionName() {
		return adPositionName;
	}

	public void setAdPositionName(String adPositionName) {
		this.adPositionName = adPositionName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public int getTfid() {
		return tfid;
	}

	public void setTfid(int tfid) {
		this.tfid = tfid;
	}
	
	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}
	
	public CustomAdOsInfo getCustomAdOsInfo() {
		return customAdInfo;
	}

	public void setCustomAdOsInfo(CustomAdOsInfo customAdInfo) {
		this.customAdInfo = customAdInfo;
	}

	public CustomAdOsPS getPs() {
		return ps;
	}

	public void setPs(CustomAdOsPS ps) {
		this.ps = ps;
	}

	public CustomAdOsTrd getTrd() {
		return trd;
	}

	public void setTrd(CustomAdOsTrd trd) {
		this.trd = trd;
	}

	/**
	 * The type argument is not stored here. It only reaches CustomAdOsInfo, where it picks the
	 * image size for one position and takes part in the show check for two positions.
	 */
	public static CustomAdOs createFromJSON(JSONObject jsonObject, String type){
		CustomAdOs customAdOs = new CustomAdOs();
		customAdOs.setId(jsonObject.optString("id"));
		String name = jsonObject.optString("name");
		// Keeps the text after the last "|", so "x|home_banner_AD_0005" becomes
		// "home_banner_AD_0005". A name with no bar is kept whole, and one ending in a bar becomes
		// empty and is rejected below.
		name = name.substring(name.lastIndexOf("|")+1);
		customAdOs.setAdPositionName(name);
		customAdOs.setStartTime(jsonObject.optString("startTime"));
		customAdOs.setEndTime(jsonObject.optString("endTime"));
		customAdOs.setT(jsonObject.optString("t"));
		customAdOs.setP(jsonObject.optString("p"));
		customAdOs.setR(jsonObject.optString("r"));
		// optInt yields 0 when "tfid" is missing or not numeric, and the check below treats that
		// as invalid.
		int tfid = jsonObject.optInt("tfid");
		customAdOs.setTfid(tfid);
		customAdOs.setDz(jsonObject.optString("dz"));
		customAdOs.setW(jsonObject.optString("w"));
		customAdOs.setH(jsonObject.optString("h"));
		customAdOs.setAt(jsonObject.optString("at"));
		customAdOs.setE(jsonObject.optString("e"));
		String cc = jsonObject.optString("cc");
		customAdOs.setCc(cc);
		String sc = jsonObject.optString("sc");
		customAdOs.setSc(sc);
		// sc must hold at least three comma-separated parts here; "a,b,c" sets originalityId to
		// "c", while fewer parts make the record rejected.
		if(!TextUtils.isEmpty(sc)){
			// String.split drops trailing empty parts, so "a,b," gives only two parts and is
			// rejected.
			String[] scParts = sc.split(",");
			if(scParts.length < 3){
				return null;
			}
			customAdOs.setOriginalityId(scParts[2]);
		}
		customAdOs.setIp(jsonObject.optString("ip"));
		// All four values are required. optString returns an empty string for a missing key, so
		// absent fields fail here with length 0. This check also catches an empty sc, for which
		// the split above was skipped.
		if(name.length() <= 0 || tfid <= 0 || cc.length() <= 0 || sc.length() <= 0){
			return null;
		}
		
		// A missing "custom" object gives null from optJSONObject, CustomAdOsInfo turns that into
		// null, and this record is rejected.
		CustomAdOsInfo cao = CustomAdOsInfo.createFromJSON(jsonObject.optJSONObject("custom"), name, type);
		if(cao == null){
			return null;
		}
		customAdOs.setCustomAdOsInfo(cao);
		jsonObject.has("trd");
		return customAdOs;
	}
}
