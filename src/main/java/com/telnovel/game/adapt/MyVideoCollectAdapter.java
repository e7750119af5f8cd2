/*
 * Shows collected videos in a list whose rows come from ViewBinder.getVideoEditView, using the
 * edit flag and shading logic inherited from MyCollectBaseAdapter. Outside edit mode, a tap on a
 * row records a statistics event and opens that video's play page.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;

import java.util.ArrayList;

/**
 * 视频收藏
 */
public class MyVideoCollectAdapter extends MyCollectBaseAdapter {

	private Context context;
	private ArrayList<Video> list;
	private final int ADD_IMAGE_VIEW_FOR_VIDEO_ID = 100;

	public MyVideoCollectAdapter(Context context, ArrayList<Video> list) {
		super();
		this.context = context;
		this.list = list;
		ADD_IMAGE_VIEW_FOR_ID = ADD_IMAGE_VIEW_FOR_VIDEO_ID;
	}

	public void setData(ArrayList<Video> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The item is captured as final so that the click listener opens the video for this exact
		// position.
		final Video video = list.get(position);
		View view = ViewBinder.getVideoEditView(context, video, convertView,
				position, isEditState(), false);
		// Applies the base class's selection shading to this row, using the video's own selected
		// state and the video tab type.
		this.handlerShaderView(context, position, view,
				video.isSelectedState(), TYPE_TAB.VIDEO_TAB);
		// In edit mode no listener is set here, so taps are left to other code.
		if (!isEditState()) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BIStatistics.setEvent("我的相关-资讯收藏视频", null);
					PageCtrl.startVideoPlayPage(context, video, video.channel);
				}
			});
		}
		return view;

	}
}
