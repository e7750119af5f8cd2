/*
 * Models one header (banner) image entry: title, link type, link data, image URL, sort key, plus
 * optional ad data. Static factories map several input shapes onto these same fields: three JSON
 * layouts, an Advertising record, a GoodYe ad and a list of albums. createFromSquareJiong can fill
 * an image URL later from a network callback, so its entries may first have no image and gain one
 * after the request returns. defaultBitmap is transient and comes back null after deserialization.
 */
package com.telnovel.game.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.PhotoListParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 图表新闻的实体类
 * 
 */
public class HeaderImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 对应后台的title
	private String title;
	// 对应后台的type
	private String type;
	// 对应后台的imagedata
	private String imageData;
	// 对应后台的imageurl
	private String imageUrl;

	private String id;
	private int count;
	private String sort;
	private String strategyId;

	/**
	 * ad is set only by createFromAdvertising, which also keeps the source record in adInfo.
	 */
	private boolean ad = false;
	private boolean isGoodYeAd = false;
	private Advertising adInfo = null;
	/**
	 * Bitmap is not Serializable, so it is marked transient and is not written with the rest of
	 * the object.
	 */
	private transient Bitmap defaultBitmap = null;
	
	public GoodYe yeAd = null;
	
	public String adStatisInfo = null;
	
	public String getAdStatisInfo() {
		return adStatisInfo;
	}

	public void setAdStatisInfo(String adStatisInfo) {
		this.adStatisInfo = adStatisInfo;
	}

	public GoodYe getYeAd() {
		return yeAd;
	}

	public void setYeAd(GoodYe yeAd) {
		this.yeAd = yeAd;
	}

	/**
	 * yeAd and its getCustom() must be non-null; the ad flags are left false here, so callers set
	 * isGoodYeAd themselves.
	 */
	public static HeaderImageInfo createFromYeAd(GoodYe yeAd) {
		HeaderImageInfo headerImageInfo = new HeaderImageInfo();
		headerImageInfo.setTitle(yeAd.getCustom().getAd_title());
		headerImageInfo.setImageUrl(yeAd.getCustom().getAd_url());
		headerImageInfo.setYeAd(yeAd);
		
		return headerImageInfo;
	}
	
	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}
	
	public boolean isGoodYeAd() {
		return isGoodYeAd;
	}

	public void setGoodYeAd(boolean isGoodYeAd) {
		this.isGoodYeAd = isGoodYeAd;
	}
	
	public Advertising getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(Advertising adInfo) {
		this.adInfo = adInfo;
	}


	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public static HeaderImageInfo createFromJSON(JSONObject json) {
		if (json == null)
			return null;
		HeaderImageInfo bean = new HeaderImageInfo();
		bean.setTitle(json.optString("title"));
		bean.setType(json.optString("type"));
		// This layout uses lower-case "imagedata" and "imageurl" keys; missing keys become empty
		// strings.
		bean.setImageData(json.optString("imagedata"));
		bean.setImageUrl(json.optString("imageurl"));
		return bean;
	}

	public static HeaderImageInfo createFromCmmdJSON(JSONObject json) {
		if (json == null)
			return null;
		HeaderImageInfo bean = new HeaderImageInfo();
		bean.setTitle(json.optString("title"));
		bean.setImageUrl(json.optString("imageUrl"));
		// linkType becomes the type, and the single "link" value is copied into both strategyId
		// and imageData.
		bean.setType(json.optString("linkType"));
		bean.setStrategyId(json.optString("link"));
		bean.setImageData(json.optString("link"));
		bean.setSort(json.optString("sort"));
		return bean;
	}

	public static HeaderImageInfo createFromStrategyJSON(JSONObject json) {
		if (json == null)
			return null;
		HeaderImageInfo bean = new HeaderImageInfo();
		// In this layout the title comes from "description" and the link data from "linkData".
		bean.setTitle(json.optString("description"));
		bean.setType(json.optString("linkType"));
		bean.setImageData(json.optString("linkData"));
		bean.setImageUrl(json.optString("picUrl"));
		bean.setStrategyId(json.optString("strategyId"));
		bean.setImageUrl(json.optString("picUrl"));
		bean.setId(json.optString("id"));
		bean.setSort(json.optString("sort"));
		return bean;
	}
	
	public static HeaderImageInfo createFromAdvertising(Advertising ad) {
		HeaderImageInfo hii = new HeaderImageInfo();
		hii.setTitle(ad.words);
		// The type is fixed to "1"; the sort key is the ad's turn as text, e.g. turn 3 gives "3".
		hii.setType("1");
		hii.setImageData(ad.urlAndroid);
		hii.setImageUrl(ad.picUrl);
		hii.setSort(ad.turn + "");
		hii.setAd(true);
		hii.setAdInfo(ad);
		return hii;
	}
	
	/**
	 * 用专辑封面生成头图，没有封面时请求专辑详情取第一张图片
	 */
	public static ArrayList<HeaderImageInfo> createFromSquareJiong (ArrayList<Album> parseToAlbumList, final Context context) {
		// Returns an empty list, not null, when the album list is null or empty.
		ArrayList<HeaderImageInfo> infos = new ArrayList<HeaderImageInfo>();
		if (parseToAlbumList == null || parseToAlbumList.size() == 0) {
			return infos;
		}

		for (int i = 0; i < parseToAlbumList.size(); i++) {
			final HeaderImageInfo info = new HeaderImageInfo();
			Album album = parseToAlbumList.get(i);
			String img = album.getMiddleCover();
			// The middle cover is used first, then the big cover; a literal "null" string counts
			// as no image.
			if (!TextUtils.isEmpty(img) && !img.equalsIgnoreCase("null")) {
				info.setImageUrl(img);
			} else {
				img = album.getBigCover();
				if (!TextUtils.isEmpty(img) && !img.equalsIgnoreCase("null")) {
					info.setImageUrl(img);
				} else {
					// hasCover is set before the request so the same Album object starts at most
					// one detail request, even if this method runs again on it.
					if (!album.isHasCover()) {
						album.setHasCover(true);
						String bodyContent = ParamParseUtil.paramsAlbumDetails(
								String.valueOf(album.getId())).toString();
						RequestManager.getInstance(context).requestData(
								103,
								bodyContent,
								new RequestManager.DataLoadListener() {
									@Override
									public void onSuccess(int statusCode,
											String content) {
										String url = PhotoListParser
												.parseFirstPhotoPicUrl(content);
										if (url != null) {
											// This runs after the method has returned; the info
											// object is already in the returned list, so the URL
											// set here shows up there. A failure leaves the URL
											// unset.
											info.setImageUrl(url);
										}
									}
									
									@Override
									public void onFailure(Throwable error,
											String errMsg) {
										
									}
									
									@Override
									public void onCacheLoaded(String content) {
										// A cached response is handled the same way as a fresh
										// one.
										String url = PhotoListParser
												.parseFirstPhotoPicUrl(content);
										if (url != null) {
											info.setImageUrl(url);
										}
									}
								},
								503);
					}
				}
			}

			// Count and title are copied whatever path the image took.
			info.setCount(album.getCount());
			info.setTitle(album.getTitle());
			infos.add(info);
		}
		return infos;
	}

	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}
}
