/*
 * Feeds a ListView with one row per inner list of objects and hands every row's construction to
 * ViewBinder.getTopLineView, together with the recycled view and the position. Recycling is
 * defeated on purpose. Every row reports IGNORE_ITEM_VIEW_TYPE, and the type count tracks the row
 * count, so each row is built for its own data.
 */
package com.telnovel.game.topline.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

public class TopLineAdapter extends BaseAdapter {
	private Context mContext;
	
	private List<ArrayList<? extends Object>> mData;
		
	public TopLineAdapter(Context context,List<ArrayList<? extends Object>> data){
		this.mContext=context;
		this.mData = data;
	}

	public List<ArrayList<? extends Object>> getData() {
		return mData;
	}

	public void setData(List<ArrayList<? extends Object>> data) {
		this.mData = data;
		L.d("Set data, size: "+(mData==null?0:mData.size()));
	}

	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}
	
	@Override
	public Object getItem(int position) {
		// getCount guards against null data, but this method and getView index mData directly, so
		// they rely on being called only for positions below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		//此处每个条目都不参与回收（实际不需要回收，因为每个条目类型不同）
		return IGNORE_ITEM_VIEW_TYPE;
	}
	/**
	 * 条目类型总数
	 * 若要屏蔽回收机制，需要将种类总数动态设置为条目总数，ListView就会认为每一个条目都有一种type，则不会回收
	 * 但这样会造成一定的内存消耗
	 */
	@Override
	public int getViewTypeCount() {
		// ListView requires at least one view type, so an empty adapter still reports 1, while
		// three rows report 3.
		return getCount()>=1?getCount():1;
	}
	
	/**
	 * Get  the TopLine view by  ViewBinder
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<? extends Object> itemObjs = mData.get(position);
		View itemView = ViewBinder.getTopLineView(mContext, itemObjs, 
					convertView, position);
		
		return itemView;
	}
	
	@Override
	public boolean isEmpty() {
		return getCount() <= 1;
	}

	private class ViewHolder{
		//icon left and more image view
		public ImageView iv_lefticon,iv_more;
		//title
		public TextView tv_title;
		//full content
		public TableLayout tl_content;
	}
}
