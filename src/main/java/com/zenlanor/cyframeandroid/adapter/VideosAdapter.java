/*
 * Binds map-based video rows into the video_item layout, reusing recycled rows through a tagged
 * holder. Missing keys become empty strings. The title turns grey and the "new" badge hides once
 * sp reports the id as read. The badge also hides when differThreeDay judges the date older than
 * three days. A FinalBitmap instance created once in the constructor loads each row's picture. The
 * type field decides whether the start icon shows.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.strategy.ls.R;

import java.text.ParseException;
import java.util.Map;

import net.tsz.afinal.bitmap.display.FinalBitmap;

public class VideosAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	private Activity myContext;
	private ViewHolder holder;
	private SPUtil sp = null;
	private int type;
	/**
	 * Set up once per adapter, showing video_image_default both while a picture loads and when
	 * loading fails.
	 */
	private FinalBitmap mHeadBitmap = null;

	/**
	 * Passes a null sp and type 0, so every item counts as unread and the start icon is shown.
	 */
	public VideosAdapter(Activity context) {
		this(context, null, 0);
	}
	
	public VideosAdapter(Activity context, SPUtil sp, int type) {
		super(context);
		myContext = context;
		this.sp=sp;
		this.type=type;
		
		mHeadBitmap = FinalBitmap.create(context);
		mHeadBitmap.configRecycleImmediately(false);
		mHeadBitmap.configLoadfailImage(R.drawable.video_image_default);
		mHeadBitmap.configLoadingImage(R.drawable.video_image_default);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View converView = convertView;
		if (converView == null) {
			converView = myContext.getLayoutInflater().inflate(R.layout.video_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) converView.findViewById(R.id.titleTv);
			holder.contentTv = (TextView) converView.findViewById(R.id.contentTv);
			holder.videoIv=(ImageView)converView.findViewById(R.id.videoIv);
			holder.newIv=(ImageView)converView.findViewById(R.id.newIv);
			holder.startIv=(ImageView)converView.findViewById(R.id.startIv);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		Map<String, Object> data = mList.get(position);
		String newId="", newDate="", newTitle="", newContent="", newPic="";
		if (data.get("newsId") != null) {
			newId = data.get("newsId").toString();
		}
		
		if (data.get("newsDate") != null) {
			newDate = data.get("newsDate").toString();
		}
		
		if (data.get("newsTitle") != null) {
			newTitle = data.get("newsTitle").toString();
		}
		
		if (data.get("newsLead") != null) {
			newContent = data.get("newsLead").toString();
		}
		
		if (data.get("newsPic") != null) {
			newPic = data.get("newsPic").toString();
		}
		
		//如果是已读新闻，设置颜色均已浅灰呈现
		if(sp != null && sp.isCheckedContent(newId, GlobalConstant.READED_NEWS)){
			holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.news_title_p));
		}else {
			holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.news_title));
		}
		
		// Unlike the news list there is no isTop case. Only visibility changes here, and the badge
		// image is not set.
		if (differThreeDay(newDate) || (sp != null && sp.isCheckedContent(newId, GlobalConstant.READED_NEWS))) {
			holder.newIv.setVisibility(View.GONE);
		}else {
			holder.newIv.setVisibility(View.VISIBLE);
		}
		
		// Type 0 shows startIv; any other value hides it.
		if (type==0) {
			holder.startIv.setVisibility(View.VISIBLE);
		}else {
			holder.startIv.setVisibility(View.GONE);
		}
		
		holder.titleTv.setText(newTitle);
		holder.contentTv.setText(newContent);
		// When newsPic is missing, display receives "".
		mHeadBitmap.display(holder.videoIv, newPic);

		return converView;
	}

	/** 判断否大於三天 */
	public boolean differThreeDay(String date) {
		// Same three-day rule as the news list, 259200000 ms. If parsing fails, beginTime stays 0,
		// which yields true and hides the badge.
		boolean result = false;

		long beginTime = 0;
		try {
			beginTime = CommonUtils.parseStringToDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if ((System.currentTimeMillis() - beginTime) > 259200000L) {
			result = true;
		}

		return result;
	}

	/**
	 * Holds the five views found once per inflated row.
	 */
	static class ViewHolder {
		TextView titleTv;
		TextView contentTv;
		ImageView videoIv;
		ImageView newIv;
		ImageView startIv;
	}
}
