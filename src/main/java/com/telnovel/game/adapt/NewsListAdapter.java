/*
 * Feeds a news list in which each row is built or refreshed by ViewBinder.getNewsView, using the
 * request type given at construction. Items that carry a yeAd are reported as view type 1 and
 * plain news as type 0, so the list recycles each kind only into its own kind of row. setData
 * copies its input, while clear empties the list and redraws.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表Adapter
 */
public class NewsListAdapter extends BaseAdapter {

	private static final String TAG = "NewsListAdapter";

	private Context context;
	/** 新闻列表数据 */
	private ArrayList<NewsDetail> adapterDataList;
	/**
	 * Passed unchanged to ViewBinder.getNewsView for every row.
	 */
	private int requestType;

	public NewsListAdapter(Context context, ArrayList<NewsDetail> data,
			int requestType) {
		this.context = context;
		this.adapterDataList = data;
		this.requestType = requestType;
	}

	/**
	 * A non-null list is copied, so later changes by the caller do not reach the adapter. A null
	 * list empties the current data. Call notifyDataSetChanged afterwards.
	 */
	public void setData(ArrayList<NewsDetail> data) {
		if (data != null) {
			adapterDataList = new ArrayList<NewsDetail>(data);
		} else if (adapterDataList != null) {
			adapterDataList.clear();
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;// 有两种view 一种普通新闻 一种yeAd新闻
	}

	@Override
	public int getItemViewType(int position) {
		NewsDetail newsData = adapterDataList.get(position);
		// Must stay within 0 to 1, the range set by getViewTypeCount; for example, an item whose
		// yeAd is non-null gets type 1.
		int type = newsData.yeAd != null ? 1 : 0;
		return type;
	}

	/**
	 * Returns the live internal list rather than a copy, so changes made through it change what
	 * the adapter shows.
	 */
	public List<NewsDetail> getData() {
		return adapterDataList;
	}

	public void clear() {
		if (adapterDataList != null)
			adapterDataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Guards against a position past the current size; in that case the given convertView is
		// returned unchanged.
		if (adapterDataList.size() > position) {
			NewsDetail newsData = adapterDataList.get(position);
			convertView = ViewBinder.getNewsView(context, newsData, convertView,
					position, requestType);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return adapterDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
