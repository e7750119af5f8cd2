/*
 * Binds big-picture news rows from item_news_big_pic, reusing a view's holder when its tag is one.
 * getNewsView stores requestType in a field before bindData runs, and bindData reads it to label
 * the ad display event. Titles turn grey when a click record exists under a per-item preference
 * key.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.fragment.NewsFragment;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class NewsBigImgBinder {
	private Integer width;
	private int requestType;
	/**
	 * The constructor's context, used for the click preference read in bindData.
	 */
	private Context context;

	public NewsBigImgBinder(Context context) {
		this.context = context;
		this.width = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(context) - 20) / ToolUtil.getDensity(context), false);
	}

	public View getNewsView(Context cxt, NewsDetail newsData, View convertView, int position, int requestType) {
		// 保存requestType，供后面广告展现的统计使用
		this.requestType = requestType;
		
		LayoutInflater inflater = LayoutInflater.from(cxt);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_big_pic, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			Object obj = convertView.getTag();
			if (obj != null && obj instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = createViewHolder(convertView);
			}
		}
		// The first row has no divider above it.
		if(position == 0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		bindData(holder, newsData);
		return convertView;
	}
	/**
	 * 给适配器的item绑定数据
	 * @param viewHolder
	 * @param newsData
	 */
	private void bindData(ViewHolder viewHolder, NewsDetail newsData) {
		// The key embeds the item id, so each item has its own entry. Any stored value, whatever
		// it is, counts as clicked, and a missing key gives null.
		String isClicked = SharedPreferenceManager.read(context, "sp_name_news_item_click",
				"pref_key_news_item_click"+newsData.getId(), null);
		// An empty title hides the text view; its color is set only when a title is shown.
		if(TextUtils.isEmpty(newsData.getTitle())){
			viewHolder.tvTitle.setText(newsData.getTitle());
			viewHolder.tvTitle.setVisibility(View.GONE);
		} else {
			viewHolder.tvTitle.setText(newsData.getTitle());
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			if (isClicked == null) {
				viewHolder.tvTitle.setTextColor(Color.BLACK);
			} else {
				viewHolder.tvTitle.setTextColor(Color.GRAY);
			}
		}
		viewHolder.ivImage.setVisibility(View.VISIBLE);
		viewHolder.ivImage.setDefBitmapResID(R.drawable.def_gray_big);
		viewHolder.ivImage.loadImage(newsData.getBigPicUrl());
		// 广告展现统计，统计失败时忽略
		try{
		// Types 0 and 1 build a label from the platform title and the channel title, and types 2
		// and 3 use a fixed label. Every other type sends no event.
		switch (requestType) {
		case 0:
		case 1:
			// A platform title matching neither of the two labels sends nothing.
			if ("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
				BIStatistics
						.setMoudleAD(
								newsData.yeAd.getOriginalityId(),
								newsData.yeAd.getCustom()
										.getAd_title(),
								new StringBuffer().append("头条/").append("新闻/")
										.append("手游/")
										.append(newsData.getChannelTitle()).append("/")
										.append("列表广告8位").toString(),
								BIBaseStatistics.ADAction.display);
			} else if ("端游".equals(NewsFragment
					.getCurrentPlatformTitle())) {
				BIStatistics
						.setMoudleAD(
								newsData.yeAd.getOriginalityId(),
								newsData.yeAd.getCustom()
										.getAd_title(),
								new StringBuffer().append("头条/").append("新闻/")
										.append("端游/")
										.append(newsData.getChannelTitle()).append("/")
										.append("列表广告8位").toString(),
								BIBaseStatistics.ADAction.display);
			}
			break;
		case 2:
		case 3:
			BIStatistics
					.setMoudleAD(
							newsData.yeAd.getOriginalityId(),
							newsData.yeAd.getCustom()
									.getAd_title(),
							"新闻列表页广告/2位",
							BIBaseStatistics.ADAction.display);
			break;
		default:
			break;
		}
		}catch(Exception e){
			
		}
	}
	
	private ViewHolder createViewHolder(View convertView){
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.ivImage = (ImageLoadView)convertView.findViewById(R.id.iv_big_img);
		viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		viewHolder.ivTypeIcon = (ImageView) convertView.findViewById(R.id.iv_news_type_icon);
		// The divider is found by the iv_gift_divider id inside this layout.
		viewHolder.divider = (ImageView) convertView.findViewById(R.id.iv_gift_divider);
		return  viewHolder;
	}
	private class ViewHolder {
		ImageLoadView ivImage;
		TextView tvTitle;
		ImageView ivTypeIcon;
		ImageView divider;
	}
}
