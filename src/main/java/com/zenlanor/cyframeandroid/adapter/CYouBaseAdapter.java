/*
 * Generic list adapter that keeps its own list of items and hands view work to a ViewCreator.
 * createView runs only when there is no recycled view, while updateView runs on every bind, so row
 * contents must be filled in updateView.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：行视图由ViewCreator创建并填充。add追加数据，update替换全部数据。
 */
public class CYouBaseAdapter<T> extends BaseAdapter {

	public interface ViewCreator<T> {
		View createView(LayoutInflater inflater, int position, T data);

		void updateView(View view, int position, T data);
	}

	private final LayoutInflater mInflater;
	private final ViewCreator<T> mCreator;
	private final List<T> mData = new ArrayList<T>();

	public CYouBaseAdapter(LayoutInflater inflater, ViewCreator<T> creator) {
		mInflater = inflater;
		mCreator = creator;
	}

	/**
	 * Appends the items and always notifies, even for null, which adds nothing.
	 */
	public void add(List<T> data) {
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears and then adds, so listeners get a single change notification.
	 */
	public void update(List<T> data) {
		mData.clear();
		add(data);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T data = mData.get(position);
		View view = convertView == null ? mCreator.createView(mInflater, position, data) : convertView;
		mCreator.updateView(view, position, data);
		return view;
	}
}
