/*
 * Builds the display details of one custom ad from its nested JSON object and decides whether the
 * ad may appear. createFromJSON copies the text fields, rewrites the picture url through
 * createPicUrl according to the ad's position name, and passes the result to setAdInfo. For a
 * fixed set of client-side positions, setAdInfo looks up the shared MainApplication.adInfos list.
 * A matching entry either marks the ad as shown, with its sequence as position, or drops it by
 * returning null. Other positions pass through unchanged, with isShow false and position 0.
 */
package com.telnovel.game.ad.bean;

import com.telnovel.game.MainApplication;
import com.telnovel.game.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class CustomAdOsInfo implements Serializable  {
	private static final long serialVersionUID = 1L;
	private String ad_name;//广告名称
	public static final int ACTION_INSTALL = 1;
	private String ad_word;//广告推荐词
	private String ad_pic_url;//广告图片地址
	private String ad_ios_url;//ios广告地址
	private String ad_android_url;//安卓广告地址
	private String ad_apply_target;//广告投放对象
	private int ad_redirect_type;//广告跳转方式
	/**
	 * Set to true only by setAdInfo, when the matching entry allows display, and false otherwise.
	 */
	private boolean isShow;

	public String getAd_name() {
		return ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public String getAd_word() {
		return ad_word;
	}

	public void setAd_word(String ad_word) {
		this.ad_word = ad_word;
	}

	public String getAd_pic_url() {
		return ad_pic_url;
	}

	public void setAd_pic_url(String ad_pic_url) {
		this.ad_pic_url = ad_pic_url;
	}

	public String getAd_ios_url() {
		return ad_ios_url;
	}

	public void setAd_ios_url(String ad_ios_url) {
		this.ad_ios_url = ad_ios_url;
	}

	public String getAd_android_url() {
		return ad_android_url;
	}

	public void setAd_android_url(String ad_android_url) {
		this.ad_android_url = ad_android_url;
	}

	public String getAd_apply_target() {
		return ad_apply_target;
	}

	public void setAd_apply_target(String ad_apply_target) {
		this.ad_apply_target = ad_apply_target;
	}

	public int getAd_redirect_type() {
		return ad_redirect_type;
	}

	public void setAd_redirect_type(int ad_redirect_type) {
		this.ad_redirect_type = ad_redirect_type;
	}
	
	// 广告下载量
	public String downLoad_count;

	public String getDownLoad_count() {
		return downLoad_count;
	}

	public void setDownLoad_count(String downLoad_count) {
		this.downLoad_count = downLoad_count;
	}

	/**
	 * 广告是否需要显示(在金源广告位也显示的列表中，填充时判断是否需要显示)
	 * @return
	 */
	public boolean isShow() {
		return isShow;
	}

	/**
	 * 广告是否需要显示(在金源广告位也显示的列表中，填充时判断是否需要显示)
	 * @param isShow
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * 广告显示的位置
	 */
	private int position;
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Returns null for a null input object and also whenever setAdInfo drops the ad. name is the
	 * trimmed position name and type is the caller's context string.
	 */
	public static CustomAdOsInfo createFromJSON(JSONObject jsonObject, String name, String type){
		if(jsonObject == null){
			return null;
		}
		CustomAdOsInfo adOsInfo = new CustomAdOsInfo();
		adOsInfo.setAd_name(jsonObject.optString("ad_name"));
		adOsInfo.setAd_word(jsonObject.optString("ad_word"));
		String picUrl = jsonObject.optString("ad_pic_url");
		picUrl = createPicUrl(picUrl,name, type);
		adOsInfo.setAd_pic_url(picUrl);
		adOsInfo.setAd_ios_url(jsonObject.optString("ad_ios_url"));
		adOsInfo.setAd_android_url(jsonObject.optString("ad_android_url"));
		adOsInfo.setAd_apply_target(jsonObject.optString("ad_apply_target"));
		adOsInfo.setAd_redirect_type(jsonObject.optInt("ad_redirect_type"));
		adOsInfo = setAdInfo(adOsInfo, name, type);
		return adOsInfo;
	}
	
	/**
	 * 判断广告是否需要显示
	 * @param adOsInfo2
	 * @param adNums
	 * @param idenNums
	 * @return
	 */
	private static CustomAdOsInfo setAdInfo(CustomAdOsInfo adOsInfo2,
			String adNums, String idenNums) {
		//判断是否是客户端的广告位
		if("news_focus_AD_0010".equals(adNums)||"video_focus_AD_0016".equals(adNums)||"home_focus_AD_0001".equals(adNums)||"home_focus_AD_0002".equals(adNums)
				||"home_banner_AD_0005".equals(adNums)||"home_banner_AD_0069".equals(adNums)||"home_banner_AD_0070".equals(adNums)||"home_banner_AD_0071".equals(adNums)
				||"Z_news_banner_AD_0050".equals(adNums)||"Z_video_banner_AD_0052".equals(adNums)||"Z_news_banner_AD_0051".equals(adNums)
				){
			// Only the listed client-side positions reach this lookup; adNums carries the position
			// name and idenNums the caller's type string. The list is static shared state, so its
			// contents at parse time decide the outcome. A null or empty list drops every ad of
			// these positions.
			ArrayList<AdInfo> adInfos = MainApplication.adInfos;
			if(adInfos != null && adInfos.size()>0){
				AdInfo adInfo = null;
				// The first entry that matches decides the result and later entries are never
				// read. For most positions a match needs only an equal adNums.
				for (Iterator iterator = adInfos.iterator(); iterator.hasNext();) {
					adInfo = (AdInfo) iterator.next();
					if(adNums.equals(adInfo.getAdNums())){
						//专题广告位还需匹配频道标识
						if("Z_news_banner_AD_0050".equals(adNums)||"Z_news_banner_AD_0051".equals(adNums)){
							// These two topic positions also need idenNums equal to the type
							// string. An entry with the right adNums but a different idenNums is
							// skipped and the scan continues, and a null type matches nothing.
							if(idenNums != null && idenNums.equals(adInfo.getIdenNums())){
								// Example: an entry with isShow 1 and sequence 3 gives isShow true
								// and position 3; with isShow 0 the ad is discarded.
								if(adInfo.isShow()){
									adOsInfo2.setShow(true);
									adOsInfo2.setPosition(adInfo.getSequence());
								}else{
									adOsInfo2 = null;
								}
								return adOsInfo2;
							}
						}else{
							if(adInfo.isShow()){
								adOsInfo2.setShow(true);
								adOsInfo2.setPosition(adInfo.getSequence());
							}else{
								adOsInfo2 = null;
							}
							return adOsInfo2;
						}
					}
				}
			}else{
				adOsInfo2 =null;
			}
		}
		// Reached for positions outside the list and when no entry matched. In both cases isShow
		// stays false and position stays 0.
		return adOsInfo2;
	}

	/**
	 * The first matching branch wins, and each match replaces picUrl with the result of
	 * ImageUtils.getGoodYeAdImageScaleUrl for a fixed pair of size strings. Position names not
	 * listed here, and a null url, are returned as given.
	 */
	private static String createPicUrl(String picUrl, String adType, String type) {
		if(picUrl!=null){
			//顶部焦点
			if("home_focus_AD_0001".equals(adType)||"home_focus_AD_0002".equals(adType)||"Z_game_focus_AD_0063".equals(adType)
					||"tips_focus_AD_0029".equals(adType)||"tips_focus_AD_0030".equals(adType)||"home_banner_AD_0004".equals(adType)
					||"news_focus_AD_0010".equals(adType)||"news_focus_AD_0011".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1080","422");
			}
			//分类banner
			else if("home_banner_AD_0003".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"456","540");
			}
			else if("home_banner_AD_0005".equals(adType)||"home_banner_AD_0069".equals(adType)||"home_banner_AD_0070".equals(adType)||"home_banner_AD_0071".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"238","170");
			}
			//分类banner
			else if("home_banner_AD_0006".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","422");
			}
			//专题banner
			else if("Z_news_banner_AD_0050".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","422");
			}
			//专辑banner
			else if("libraryDS_banner_AD_0031".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","422");
			}
			
			//GD banner
			else if("game_focus_AD_0068".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","422");
			}
			//专题banner
			else if("Z_news_banner_AD_0050".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","422");
			}
			//专题banner
			else if("Z_news_banner_AD_0050".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","422");
			}
			//闪屏
			else if("Z_home_alert_AD_0047".equals(adType)||"home_alert_AD_0008".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"946","396");
			}
			//全屏广告
			else if("Z_home_full_AD_0046".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1080","1920");
			}
			//list顶部
			else if("video_focus_AD_0016".equals(adType)||"tipsDS_focus_AD_0028".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1080","540");
			}
			//list区域
			else if("newsDS_banner_AD_0015".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","202");
			}
			//视频专辑列表
			else if("Z_video_banner_AD_0052".equals(adType)||"videoDS_banner_AD_0064".equals(adType)
					){
				picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"494","274");
			}
			//专题列表
			else if("Z_news_banner_AD_0051".equals(adType)
					){
				// The topic list position is the only one whose size also depends on type:
				// "videoDetails_list" gets the 494/274 pair, and any other or null type gets the
				// 1032/422 pair.
				if(type!=null && "videoDetails_list".equals(type)){
					picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"494","274");
				}else{
					picUrl = ImageUtils.getGoodYeAdImageScaleUrl(picUrl,"1032","422");
				}
			}
		}
		return picUrl;
	}
}
