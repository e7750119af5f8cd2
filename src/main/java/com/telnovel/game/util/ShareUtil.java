/*
 * Builds share links for content types. Each public method names its type by appending a path
 * segment to GlobleConstant.BaseShareUrl and passes it to getShareUrl. That method adds the
 * optional id and source, the channel id as c, and the target address as u. Every method except
 * getGameShareAdd also records a BI event, and two methods append extra query parameters after the
 * built URL.
 */
package com.telnovel.game.util;

import android.text.TextUtils;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.MainApplication;
import com.telnovel.game.WeiboShareActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享功能工具类
 * 
 * 返回分享时加上c标识
 */
public class ShareUtil {
	/**
	 * Path segments appended to the base share URL, one per content type.
	 */
	private static String VIDEO_FLAG = "video";
	private static String NEWS_FLAG = "news";
	private static String GAME_FLAG ="popgame";
	private static String MOBILEGAME_FLAG = "mobilegame";
	private static String JIONGPHOTOS_FLAG = "jiongPhotos";
	private static String GIFT_FLAG = "gift";
	private static String MYREPORT_FLAG = "myReport";
	
	/**
	 * getShareUrl drops as many leading characters as this prefix has, seven, from the u address
	 * without checking that the address really starts with it.
	 */
	private static String urlHead = "http://";
	public static String getNewsShareAdd(String newsId, String sourceUrl,String url) {
		BIStatistics.setEvent("分享-新闻详情页");
		return getShareUrl(GlobleConstant.BaseShareUrl + NEWS_FLAG, newsId,
				sourceUrl,url);
	}

	public static String getVideoShareAdd(String videoId, String sourceUrl,String url) {
		// Turning a null or empty source into "" makes getShareUrl take its s= branch, giving
		// "?s=&c=..." instead of omitting s.
		if (TextUtils.isEmpty(sourceUrl)) {
			sourceUrl = "";
		}
		BIStatistics.setEvent("分享-视频");
		return getShareUrl(GlobleConstant.BaseShareUrl + VIDEO_FLAG, videoId,
				sourceUrl,url);
	}

	public static String getGameShareAdd(String gameCode,String url) {
		return getShareUrl(GlobleConstant.BaseShareUrl + GAME_FLAG, gameCode, null,url);
	}
	
	public static String getMobileGameShareAdd(String mobileGameId,String url){
		BIStatistics.setEvent("分享-游戏详情页");
		return getShareUrl(GlobleConstant.BaseShareUrl + MOBILEGAME_FLAG, mobileGameId, null,url);
	}
	
	public static String getJiongPhotosShareAdd(String jiongPhotosId,String url,String title){
		String jiongPhotosAdd = getShareUrl(GlobleConstant.BaseShareUrl + JIONGPHOTOS_FLAG, jiongPhotosId, null,url);
		BIStatistics.setEvent("分享-图片");
		if(!TextUtils.isEmpty(title)){
			try {
				// The title is URL-encoded as UTF-8 and appended after u. If encoding fails, the
				// link is returned without a title.
				jiongPhotosAdd += "&title="+URLEncoder.encode(title,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return jiongPhotosAdd;
	}
	
	public static String getGiftShareAdd(String giftId,String url){
		BIStatistics.setEvent("分享-礼包详情页");
		return getShareUrl(GlobleConstant.BaseShareUrl + GIFT_FLAG, giftId, null,url);
	}
	
	public static String getMyReportShareAdd(String typeIds,int typePos){
		BIStatistics.setEvent("分享-我的报告");
		// With no id the base link is "base?c=...&u=...", so these extra parameters join with "&".
		// typeIds is appended unencoded.
		String myReportAdd = getShareUrl(GlobleConstant.BaseShareUrl + MYREPORT_FLAG, null, null,null);
		myReportAdd += "&type=" + typeIds + "&type_pos=" + typePos;
		return myReportAdd;
	}

	private static String getShareUrl(String baseShare, String id,
			String sourceUrl,String url) {
		String shareUrl = null;
		String channelId = PhoneUtils.get_Channel_ID(MainApplication.context);
		String shareTinyPlatUrl;
		// An empty or null url falls back to WeiboShareActivity.URL for the u parameter.
		if (!TextUtils.isEmpty(url)) {
			shareTinyPlatUrl = "&u=" + url.substring(urlHead.length());
		}else{
			shareTinyPlatUrl = "&u=" + WeiboShareActivity.URL.substring(urlHead.length());
		}
		if (id == null) {
			shareUrl = baseShare + "?c=" + channelId + shareTinyPlatUrl;
		} else {
			if (sourceUrl != null) {
				shareUrl = baseShare + "/" + id + "?s=" + sourceUrl + "&c="
						+ channelId + shareTinyPlatUrl;
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append(baseShare + "/" + id + "?c=" + channelId);
				sb.append(shareTinyPlatUrl);
				shareUrl = sb.toString();
			}
		}
		return shareUrl;
	}

}
