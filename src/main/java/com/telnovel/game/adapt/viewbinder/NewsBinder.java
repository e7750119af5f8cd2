/*
 * Picks a binder for each news item and creates each one lazily, keeping it for later calls. Items
 * with no yeAd, or whose ad position name is "home_banner_AD_0005", use the single-image binder;
 * every other ad uses the big-image binder.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.View;

import com.telnovel.game.bean.NewsDetail;

public class NewsBinder {
	private NewsSingleImgBinder mNewsSingleImgBinder;//单图
	private NewsBigImgBinder mNewBigImgBinder;//大图


	public View getNewsView(Context context, NewsDetail newsData, View convertView, int position, int requestType) {
		// A null item yields a null view rather than a row.
		if (newsData == null) {
			return null;
		}
		//单图布局
		if (newsData.yeAd == null || "home_banner_AD_0005".equals(newsData.yeAd.getAdPositionName())) {
			if (mNewsSingleImgBinder == null) {
				mNewsSingleImgBinder = new NewsSingleImgBinder(context);
			}
			convertView = mNewsSingleImgBinder.getNewsView(context, newsData, convertView, position, requestType);
		} else {
			if (mNewBigImgBinder == null) {
				mNewBigImgBinder = new NewsBigImgBinder(context);
			}
			convertView = mNewBigImgBinder.getNewsView(context, newsData, convertView, position, requestType);
		}
		return convertView;
	}
	
	
}
