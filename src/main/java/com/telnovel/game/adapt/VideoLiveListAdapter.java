/*
 * Lists live game streams through a plain BaseAdapter and hands each row's rendering, including
 * view reuse through convertView, to ViewBinder. setData copies the caller's list, or clears the
 * current one when given null, without refreshing; clear empties the list and does refresh.
 * addData appends to the current list.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.util.L;

import java.util.ArrayList;

/**
 * 视频直播列表
 * 
 */

public class VideoLiveListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<GameLiveDetailInfo> list;

	public VideoLiveListAdapter(Context context, ArrayList<GameLiveDetailInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * A null argument empties the existing list instead of replacing it, so getCount returns 0 and
	 * not a stale size.
	 */
	public void setData(ArrayList<GameLiveDetailInfo> list) {
		if (list != null) {
			this.list = new ArrayList<GameLiveDetailInfo>(list);
		} else {
			if (this.list != null) {
				this.list.clear();
			}
		}
	}

	public void clear() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
			L.e("BEE", "clear");
		}
	}

	public void addData(ArrayList<GameLiveDetailInfo> list) {
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ViewBinder.getGameLiveView(context, list.get(position), convertView, position, 1);
	}

}
