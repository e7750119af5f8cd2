/*
 * Feeds video lists into BaseMutiRowAdapter and binds each Video by attaching the current channel
 * and delegating to ViewBinder. The three setters all rebuild the channel's video list as the
 * carousel videos followed by the list videos, so the channel always holds both in that order.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表Adapter
 * 
 */
public class VideoListAdapter extends BaseMutiRowAdapter<List<Video>> {
	private ArrayList<Video> mData;
	private Channel mChannel;
	/**
	 * 轮播视频数据
	 */
	private List<Video> mBigData;

	public VideoListAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getRowNum() {
		return 2;
	}

	@Override
	protected ArrayList<Video> getDataList() {
		return mData;
	}

	@Override
	protected View getChildItemView(int position) {
		View childitemview = (ViewGroup) mInflater
				.inflate(VideoBinder.getItemLayoutRes(), null);
		return childitemview;
	}

	@Override
	protected void data2ChildItemView(View childItemView, Object object) {
		Video video = (Video) object;
		// Attaches the channel on every bind, so each video carries whichever channel was set
		// last.
		video.channel = mChannel;
		ViewBinder.getVideoView(context, video, childItemView, 0);
	}

	public ArrayList<Video> getData() {
		return mData;
	}

	/**
	 * The list is stored by reference, not copied. This is the only setter that also refreshes the
	 * adapter.
	 */
	public void setData(ArrayList<Video> data) {
		this.mData = data;
		updateChannelVideoList();
		notifyDataSetChanged();
	}

	/**
	 * 设置顶部大图视频数据
	 * 
	 * @param bigVideos
	 */
	public void setBigData(List<Video> bigVideos) {
		this.mBigData = bigVideos;
		updateChannelVideoList();
	}

	public Channel getChannel() {
		return mChannel;
	}

	public void setChannel(Channel channel) {
		this.mChannel = channel;
		updateChannelVideoList();
	}

	/**
	 * 更新Channel对象上的视频列表
	 */
	private void updateChannelVideoList() {
		// Nothing is stored until a channel is set. With 2 carousel videos and 10 list videos, the
		// channel receives a new 12-item list with the carousel ones first.
		if (mChannel != null) {
			List<Video> videos = new ArrayList<Video>();
			if (mBigData != null) {
				videos.addAll(mBigData);
			}
			if (mData != null) {
				videos.addAll(mData);
			}
			mChannel.setVideos(videos);
		}
	}
}
