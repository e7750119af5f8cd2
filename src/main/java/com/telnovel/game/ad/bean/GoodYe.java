/*
 * Represents one ad slot built from a server JSON object by createFromJSON, which copies each key
 * with optString or optInt, so absent keys become empty strings or 0. The name is cut to its part
 * after the last "|", and the third comma-separated piece of sc becomes the originality id. The
 * whole object is discarded (null) when required fields are empty or tfid is negative. Only a kept
 * object gets its custom info, built by GoodYeCustomInfo with the trimmed name; ps, trd and
 * statisticsId are left to their setters.
 */
package com.telnovel.game.ad.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodYe implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 媒体广告位id
	 */
	private String id;
	
	/**
	 * 自定义的广告位名
	 */
	private String adPositionName;
	
	/**
	 * 广告开始时间
	 */
	private String startTime;
	
	/**
	 * 广告结束时间
	 */
	private String endTime;
	
	/**
	 * 广告类型
	 */
	private String t;
	
	/**
	 * 广告位置
	 */
	private String p;
	
	/**
	 * 资源类型
	 */
	private String r;
	
	/**
	 * 第三方流程id，为0表示不走第三方
	 */
	private int tfid;
	
	/**
	 * 广告落地页深度连的目标页自定义信息
	 */
	private String dz;
	
	/**
	 * 展示位宽
	 */
	private String w;

	/**
	 * 展示位高
	 */
	private String h;

	/**
	 * 广告类型
	 */
	private String at;
	
	/**
	 * 展示位扩展备用字段
	 */
	private String e;
	
	/**
	 * 广告点击跳转地址
	 */
	private String cc;
	
	/**
	 * 广告价值观确认标识，逗号分隔，第三段为创意id
	 */
	private String sc;
	/**
	 * Not filled by createFromJSON; originalityId, by contrast, is derived there from sc.
	 */
	private String statisticsId;
	private String originalityId;
	
	/**
	 * 单独透出的自定义内容
	 */
	private GoodYeCustomInfo custom;
	
	/**
	 * 扩展信息
	 */
	private PS ps;
	
	private String ip;
	
	/**
	 * 服务端判定后的第三方扩展信息
	 */
	private Trd trd;
	
	
	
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
	
	public GoodYeCustomInfo getCustom() {
		return custom;
	}

	public void setCustom(GoodYeCustomInfo custom) {
		this.custom = custom;
	}

	public PS getPs() {
		return ps;
	}

	public void setPs(PS ps) {
		this.ps = ps;
	}

	public Trd getTrd() {
		return trd;
	}

	public void setTrd(Trd trd) {
		this.trd = trd;
	}

	/**
	 * Returns null for a rejected ad, so callers must check the result; the argument must be
	 * non-null because every read dereferences it.
	 */
	public static GoodYe createFromJSON(JSONObject jsonObject){
		GoodYe goodYe = new GoodYe();
		goodYe.setId(jsonObject.optString("id"));
		
		String name = jsonObject.optString("name");
		// lastIndexOf gives -1 when there is no "|", so the whole name is kept;
		// "a|b|home_focus_AD_0001" becomes "home_focus_AD_0001", the exact key GoodYeCustomInfo
		// uses to pick an image size.
		name = name.substring(name.lastIndexOf("|")+1);
		
		goodYe.setAdPositionName(name);
		goodYe.setStartTime(jsonObject.optString("startTime"));
		goodYe.setEndTime(jsonObject.optString("endTime"));
		goodYe.setT(jsonObject.optString("t"));
		goodYe.setP(jsonObject.optString("p"));;
		goodYe.setR(jsonObject.optString("r"));
		// optInt yields 0 for an absent or non-numeric tfid, which passes the check below; only a
		// negative value rejects the ad.
		int temptfid = jsonObject.optInt("tfid");
		goodYe.setTfid(temptfid);
		goodYe.setDz(jsonObject.optString("dz"));
		
		goodYe.setW(jsonObject.optString("w"));
		goodYe.setH(jsonObject.optString("h"));
		goodYe.setAt(jsonObject.optString("at"));
		goodYe.setE(jsonObject.optString("e"));
		
		String tempClickUrl = jsonObject.optString("cc");
		goodYe.setCc(tempClickUrl);
		
		String tmpsourceCod = jsonObject.optString("sc");
		goodYe.setSc(tmpsourceCod);
		if(!TextUtils.isEmpty(tmpsourceCod)){
			// String.split drops trailing empty pieces, so "a,b,123" sets the id to "123", while
			// "a,b," or "a,b" leaves it null.
			String[] parts = tmpsourceCod.split(",");
			if(parts.length > 2){
				goodYe.setOriginalityId(parts[2]);
			}
		}
		goodYe.setIp(jsonObject.optString("ip"));
		

		// 缺少必要字段时视为无效广告
		if(name.length() <= 0  || temptfid < 0 || tempClickUrl.length() <= 0 || tmpsourceCod.length() <= 0){
			goodYe = null;
		}else{
			// optJSONObject returns null when custom is absent or not an object, and
			// GoodYeCustomInfo then returns null, leaving custom unset.
			goodYe.setCustom(GoodYeCustomInfo.createFromJSON(jsonObject.optJSONObject("custom"),name));
			jsonObject.has("trd");
		}
		return goodYe;
	}
}
