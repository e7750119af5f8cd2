/*
 * Adapter for popup menu rows: each row is inflated once from a layout and then reused, with its
 * text and color set from the bean at that position.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.TextColorBean;
import com.zenlanor.strategy.ls.R;

import java.util.List;

/**
 * 弹出菜单的列表：每行一段文字，颜色取自TextColorBean
 */
public class CYPopSimpleAdapter extends BaseAdapter {

	private Context mContext;
	private List<TextColorBean> mItems;

	public CYPopSimpleAdapter(Context context, List<TextColorBean> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the popup shows no rows.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so no parent applies the layout parameters of the row's
			// root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_listitem, null);
		}
		TextColorBean bean = mItems.get(position);
		TextView contentTv = (TextView) convertView.findViewById(R.id.contentTv);
		contentTv.setText(bean.getContext());
		// getColor holds a color resource id, which is resolved to a color value on every bind.
		contentTv.setTextColor(mContext.getResources().getColor(bean.getColor()));
		return convertView;
	}
}
