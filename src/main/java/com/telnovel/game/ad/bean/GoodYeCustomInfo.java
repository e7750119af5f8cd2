/*
 * Carries the creative and app details from an ad's custom JSON object. createFromJSON copies each
 * key with optString or optInt, so absent keys become empty strings or 0. It rewrites ad_url
 * through createPicUrl, which maps the slot name passed in by GoodYe to a fixed size pair and asks
 * ImageUtils for a scaled image link. Slot names that are not listed keep the original link. A
 * null JSON object yields null rather than an empty instance.
 */
package com.telnovel.game.ad.bean;

import com.telnovel.game.util.ImageUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodYeCustomInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
    // 版位点击动作：APP下载安装
    public static final int ACTION_INSTALL = 1;
	
	/**
	 * 广告内容格式
	 */
	private String ad_fmt;
	
	/**
	 * 广告内容的类型
	 */
	private int ad_type;
	
	/**
	 * 广告素材标题
	 */
	private String ad_title;
	
	/**
	 * 广告图片地址
	 */
	private String ad_url;
	
	/**
	 * 广告展示时长
	 */
	private String ad_duration;
	
	/**
	 * 跳转类型
	 */
	private int redirect_type;
	
	/**
	 * 跳转地址
	 */
	private String redirect_url;
	
	/**
	 * 应用名称
	 */
	private String app_name;
	
	/**
	 * 应用图标地址
	 */
	private String app_icon;
	
	/**
	 * 应用Bundle标识
	 */
	private String bundle_identifer;
	
	/**
	 * 应用的大小
	 */
	private String app_size;
	/**
	 * Device identifier fields are copied verbatim from the custom object and appear in toString
	 * along with every other field.
	 */
	private String udid;	
	private String openudid;
	private String mac_address;
	private String idfa;
	
	
	
	public String getIdfa() {
		return idfa;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getAd_fmt() {
		return ad_fmt;
	}

	public void setAd_fmt(String ad_fmt) {
		this.ad_fmt = ad_fmt;
	}

	public int getAd_type() {
		return ad_type;
	}

	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public String getAd_duration() {
		return ad_duration;
	}

	public void setAd_duration(String ad_duration) {
		this.ad_duration = ad_duration;
	}

	public int getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(int redirect_type) {
		this.redirect_type = redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public String getBundle_identifer() {
		return bundle_identifer;
	}

	public void setBundle_identifer(String bundle_identifer) {
		this.bundle_identifer = bundle_identifer;
	}

	public String getApp_size() {
		return app_size;
	}

	public void setApp_size(String app_size) {
		this.app_size = app_size;
	}
	
	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getOpenudid() {
		return openudid;
	}

	public void setOpenudid(String openudid) {
		this.openudid = openudid;
	}

	public String getMac_address() {
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	/**
	 * name must be the trimmed slot name from GoodYe, since createPicUrl matches it exactly; a
	 * name still carrying a prefix before "|" would fall to the default case and skip scaling.
	 */
	public static GoodYeCustomInfo createFromJSON(JSONObject jsonObject,String name){
		
		if(jsonObject == null){
			return null;
		}
		GoodYeCustomInfo customInfo = new GoodYeCustomInfo();
		customInfo.setAd_fmt(jsonObject.optString("ad_fmt"));
		customInfo.setAd_type(jsonObject.optInt("ad_type"));
		// Scaling happens at parse time, so for a listed slot getAd_url returns the scaled link,
		// not the raw one.
		String ad_url=createPicUrl(jsonObject.optString("ad_url"), name);
		customInfo.setAd_url(ad_url);
		customInfo.setAd_duration(jsonObject.optString("ad_duration"));
		// redirect_type, like ad_type, is read with optInt, so a missing or non-numeric value
		// becomes 0.
		customInfo.setRedirect_type(jsonObject.optInt("redirect_type"));
		customInfo.setRedirect_url(jsonObject.optString("redirect_url"));
		customInfo.setApp_name(jsonObject.optString("app_name"));
		customInfo.setApp_icon(jsonObject.optString("app_icon"));
		customInfo.setApp_size(jsonObject.optString("app_size"));
		customInfo.setBundle_identifer(jsonObject.optString("bundle_identifer"));
		customInfo.setUdid(jsonObject.optString("udid"));
		customInfo.setOpenudid(jsonObject.optString("openudid"));
		customInfo.setMac_address(jsonObject.optString("mac_address"));
		customInfo.setIdfa(jsonObject.optString("idfa"));
		customInfo.setAd_title(jsonObject.optString("ad_title"));
		
		return customInfo;
	}

	/**按版位名组装缩放后的图片链接
	 * @param ad_url
	 * @param name
	 * @return
	 */
	private static String createPicUrl(String ad_url,String name){
		
		// Null checks come first because switching on a null String throws NullPointerException; a
		// null link returns null and a null name returns the link unchanged. An empty ad_url from
		// optString is not null, so for listed slots it is still passed to the scaler.
		String retstr = null;
		if(ad_url==null){
			return retstr;
		}
		if(name==null){
			return ad_url;
		}
		
		// Slots with identical sizes share one branch; for example "home_banner_AD_0004" calls
		// getGoodYeAdImageScaleUrl(ad_url, "1080", "280"), and the seven slots from
		// "news_focus_AD_0010" to "Z_home_focus_AD_0048" all use "1080" and "540". Matching is
		// exact and case-sensitive.
		switch(name){
			//首页焦点图
			case "home_focus_AD_0001":
			case "home_focus_AD_0002":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1080", "422");
				break;
			// Has its own branch but uses the same "1080", "422" pair as the two home focus slots.
			case "Z_game_focus_AD_0063":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1080", "422");
				break;
			case "home_banner_AD_0003":		
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "456", "540");
				break;
			case "home_banner_AD_0004":	
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1080", "280");
				break;
			case "home_banner_AD_0005":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "238", "170");
				break;
			case "home_banner_AD_0006":	
			case "libraryDS_banner_AD_0031":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1032", "422");
				break;
			case "Z_home_alert_AD_0047":
			case "home_alert_AD_0008":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "946", "396");
				break;
			case "Z_home_full_AD_0046":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1080", "1920");
				break;
			case "news_focus_AD_0010":	
			case "news_focus_AD_0011":
			case "video_focus_AD_0016":
			case "tipsDS_focus_AD_0028":
			case "tips_focus_AD_0029":		
			case "tips_focus_AD_0030":
			case "Z_home_focus_AD_0048":	
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1080", "540");
				break;	
			case "Z_news_banner_AD_0051":
			case "newsDS_banner_AD_0015":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1032", "202");
				break;	
			case "Z_video_banner_AD_0052":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "494", "274");
				break;	
			case "Z_news_banner_AD_0050":
				retstr=ImageUtils.getGoodYeAdImageScaleUrl(ad_url, "1028", "346");
				break;		
			// Unknown slots, including an empty name, keep the link as given.
			default:
				retstr=ad_url;
				break;
		}
		
		return retstr;
	}
	
	/**
	 * Lists every instance field; ad_url shows the link as rewritten during parsing.
	 */
	@Override
	public String toString() {
		return "GoodYeCustomInfo [ad_fmt=" + ad_fmt + ", ad_type=" + ad_type
				+ ", ad_title=" + ad_title + ", ad_url=" + ad_url
				+ ", ad_duration=" + ad_duration + ", redirect_type="
				+ redirect_type + ", redirect_url=" + redirect_url
				+ ", app_name=" + app_name + ", app_icon=" + app_icon
				+ ", bundle_identifer=" + bundle_identifer + ", app_size="
				+ app_size + ", udid=" + udid + ", openudid=" + openudid
				+ ", mac_address=" + mac_address + ", idfa=" + idfa + "]";
	}
}
