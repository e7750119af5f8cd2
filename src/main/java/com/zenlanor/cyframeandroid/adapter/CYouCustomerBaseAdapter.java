/*
 * Keeps the rows in mList and leaves getView to subclasses. setList swaps the list without
 * refreshing the view, while addMoreData and clearAll change the list in place and then notify the
 * view.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 子类自己实现getView的适配器基类，数据在mList中。
 */
public abstract class CYouCustomerBaseAdapter<T> extends BaseAdapter {

	protected Activity mContext;
	protected List<T> mList = new ArrayList<T>();

	public CYouCustomerBaseAdapter(Activity context) {
		mContext = context;
	}

	public List<T> getList() {
		return mList;
	}

	/** 替换数据，null时为空列表 */
	public void setList(List<T> list) {
		// setList does not call notifyDataSetChanged, so callers must notify after it. The given
		// list itself is kept, not copied.
		mList = list == null ? new ArrayList<T>() : list;
	}

	/** 追加下一页数据 */
	public void addMoreData(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clearAll() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
