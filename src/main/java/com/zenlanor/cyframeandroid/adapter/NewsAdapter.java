/*
 * Binds map-based news rows into the news row layout and reuses recycled rows through a holder
 * stored in each row's tag. Each row reads four optional keys, and any key that is missing becomes
 * an empty string. The title turns grey when the sp helper reports the id as read. The badge shows
 * the "top" image when isTop parses to 1. Otherwise it shows the "new" image, but only for unread
 * items that differThreeDay does not judge older than three days. The rows come from mList in the
 * base adapter.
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

public class NewsAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	private Activity myContext;
	/**
	 * Reassigned on every getView call, so between calls it only refers to the views of the row
	 * bound last.
	 */
	private ViewHolder holder;
	private SPUtil sp = null;

	/**
	 * Builds its own SPUtil from the activity; the two-argument form lets a caller supply one
	 * instead.
	 */
	public NewsAdapter(Activity context) {
		this(context, new SPUtil(context));
	}
	
	public NewsAdapter(Activity context, SPUtil sp) {
		super(context);
		myContext = context;
		this.sp=sp;
	}

	/**
	 * A recycled convertView already carries its holder in the tag, so views are looked up only
	 * when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View converView = convertView;
		if (converView == null) {
			converView = myContext.getLayoutInflater().inflate(R.layout.news_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) converView.findViewById(R.id.titleTv);
			holder.dateTv = (TextView) converView.findViewById(R.id.dateTv);
			holder.fromValueTv = (TextView) converView.findViewById(R.id.fromValueTv);
			holder.newIv=(ImageView)converView.findViewById(R.id.newIv);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		// Any missing key leaves its value as "", and an empty newDate then goes to differThreeDay
		// as is.
		Map<String, Object> data = mList.get(position);
		String newId="", newDate="", newTitle="", newSource="";
		if (data.get("newsId") != null) {
			newId = data.get("newsId").toString();
		}
		
		if (data.get("newsDate") != null) {
			newDate = data.get("newsDate").toString();
		}
		
		if (data.get("newsTitle") != null) {
			newTitle = data.get("newsTitle").toString();
		}
		
		if (data.get("newsSource") != null) {
			newSource = data.get("newsSource").toString();
		}
		
		//如果是已读新闻，设置颜色均已浅灰呈现
		if(sp.isCheckedContent(newId, GlobalConstant.READED_NEWS)){
			holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.news_title_p));
		}else {
			holder.titleTv.setTextColor(myContext.getResources().getColor(R.color.news_title));
		}
		
		if (data.get("isTop")!=null) {
			// Parsing through Double lets "1.0" and "1" both count as top, for example "1.0"
			// becomes 1.0 and then 1. A value that is not numeric throws NumberFormatException.
			int isTop=(int)Double.parseDouble(data.get("isTop").toString());
			if (isTop==1) {
				holder.newIv.setVisibility(View.VISIBLE);
				holder.newIv.setImageResource(R.drawable.newslist_image_top);
			}else {
				// The badge is hidden if the item is older than three days or has already been
				// read.
				if (differThreeDay(newDate) || sp.isCheckedContent(newId, GlobalConstant.READED_NEWS)) {
					holder.newIv.setVisibility(View.GONE);
				}else {
					holder.newIv.setVisibility(View.VISIBLE);
					holder.newIv.setImageResource(R.drawable.newslist_image_new);
				}
			}
		}else {
			// Without an isTop key, the same age-or-read rule decides the "new" badge.
			if (differThreeDay(newDate) || sp.isCheckedContent(newId, GlobalConstant.READED_NEWS)) {
				holder.newIv.setVisibility(View.GONE);
			}else {
				holder.newIv.setVisibility(View.VISIBLE);
				holder.newIv.setImageResource(R.drawable.newslist_image_new);
			}
		}
		
		holder.titleTv.setText(newTitle);
		holder.dateTv.setText(newDate);
		holder.fromValueTv.setText(newSource);

		return converView;
	}

	/** 判断否大於三天 */
	public boolean differThreeDay(String date) {
		// The limit 259200000 ms is 3 × 24 × 60 × 60 × 1000. If parsing fails, beginTime stays 0,
		// so the difference is the whole current epoch time and the result is true.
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
	 * Holds the four views found once per inflated row, so rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView titleTv;
		TextView dateTv;
		TextView fromValueTv;
		ImageView newIv;
	}
}
