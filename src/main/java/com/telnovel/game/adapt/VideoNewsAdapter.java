/*
 * Shows a list of videos packed into rows of mcolumn cells, so the list sees rows and not single
 * videos. getCount reports the number of rows, and getView fills each cell from videoList at index
 * mcolumn * row + column, hiding cells past the end. Clicking a cell logs its list position for
 * some channel types. It then runs the advert action for ad items, or opens the play screen with
 * the video, channel and parent channel and records a view event. The played ids are read when a
 * row binds; the channel fields are read when a cell is clicked.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VideoNewsAdapter extends BaseAdapter {
	
	/**
	 * setData replaces this with a copy of the given list, so later changes to the caller's list
	 * do not show here, while clearData empties it in place.
	 */
	private  List<Video> videoList = new ArrayList<Video>();
	/**
	 * Ids of videos already played; a title whose id is in this set is drawn grey, and a null set
	 * marks nothing as played.
	 */
	private Set<Long> mPlayedIds;
	private Context context;
	private LayoutInflater mInflater;
	private int mType;// 分类类型
	public boolean isScolling = false;
	public int firstItem = 0;
	public int bottmItem = 0;
	public static final int TYPE_VIDEO_NEWS = 100;

	private Bitmap def_bitmap;
	private Channel mChannel;
	private Channel mParentChannel;
	/**
	 * Cells per row; getCount, the index maths in getView and the size of each ViewHolder array
	 * all depend on it, so the ll_column layout needs at least this many children.
	 */
	private int mcolumn = 2;

	public VideoNewsAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_channel);
	}

	public void clearData() {
		this.videoList.clear();
	}

	public void setData(List<Video> list) {
		// A null list leaves the current data as it was.
		if (list != null)
			videoList = new ArrayList<Video>(list);
	}

	public void setPlayedIds(Set<Long> playedIds) {
		mPlayedIds = playedIds;
	}

	public List<Video> getData() {
		return videoList;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	// 每行显示 mcolumn 个视频
	public int getCount() {
		// Ceiling division into rows: 5 videos with 2 columns give (5 - 1) / 2 + 1 = 3 rows, and
		// the last row holds one video.
		return videoList.size() == 0 ? 0 : ((videoList.size() - 1) / mcolumn + 1);
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 下面这两个方法缺一不可
	@Override
	public int getItemViewType(int position) {
		// Row 0 gets its own view type so the list recycles its views apart from the other rows;
		// getViewTypeCount must stay at 2 to cover both values.
		if (position == 0) {
			return 0;
		}

		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_videonews, parent, false);
			ViewGroup ll = (ViewGroup) convertView.findViewById(R.id.ll_column);
			// Each holder keeps the first mcolumn children of ll_column as its cells, in order.
			for (int i = 0; i < holder.childs.length; i++) {
				View view = ll.getChildAt(i);
				holder.childs[i] = holdViews(view);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		for (int i = 0; i < holder.childs.length; i++) {
			// Maps row and column to a video index: row 1, column 1 with 2 columns gives 3. An
			// index past the list or a null entry makes the cell INVISIBLE, which keeps its space
			// in the row.
			int entityIndex = mcolumn * position + i;
			if (entityIndex < videoList.size() && videoList.get(entityIndex) != null) {
				Video demoEntity = videoList.get(mcolumn * position + i);
				data2ChildHolder(mcolumn * position + i, holder.childs[i], demoEntity);
				holder.childs[i].view.setVisibility(View.VISIBLE);
			} else {
				holder.childs[i].view.setVisibility(View.INVISIBLE);
			}

		}

		return convertView;
	}

	private ViewChildHolder holdViews(View view) {
		ViewChildHolder viewChildHolder = new ViewChildHolder();
		viewChildHolder.view = view;
		viewChildHolder.iv_pic = (ImageLoadView) view.findViewById(R.id.iv_pic);
		viewChildHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		viewChildHolder.tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
		viewChildHolder.iv_adicon = (ImageView) view.findViewById(R.id.iv_adicon);
		return viewChildHolder;
	}

	private void data2ChildHolder(final int position, ViewChildHolder holder, final Video video) {
		String imageUrl = video.getImg();
		String title = video.getName();
		int playCount = video.getPnum();

		// The default bitmap decoded once in the constructor is shared by every cell.
		holder.iv_pic.setDefaultBitmap(def_bitmap);
		holder.iv_pic.setTargetWH(280, 157);
		holder.iv_pic.loadImage(imageUrl);
		holder.tv_title.setText(title);
		// 设置已读未读
		if (mPlayedIds != null && mPlayedIds.contains(video.getId())) {
			holder.tv_title.setTextColor(Color.GRAY);
		} else {
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.cyou_txt_item_title));
		}
		// Ad items show the ad icon in place of the play count.
		holder.tv_play_count.setVisibility(video.ad ? View.GONE : View.VISIBLE);
		holder.iv_adicon.setVisibility(video.ad ? View.VISIBLE : View.GONE);
		holder.tv_play_count.setText(StringUtils.getFormatedPnum(playCount));
		// The listener is replaced on each bind so the captured index and video match what the
		// cell shows now.
		holder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mChannel != null) {

					String categoryId = mChannel.getId() + "";
					// The position is the video's index in the whole list, not the row. Only the
					// first 5 clicks in type 6 or type 5 channels, or the first 10 in type 1
					// channels, are logged, each with a 1-based label: index 2 gives "列表-位置3".
					if (position < 5 && mChannel.getChannelType() == 6) {
						StatisticalDataUtil.setTalkingData("攻略-搜索列表top位置", "攻略-搜索-视频列表位置top" + 5, "列表-位置" + (position + 1),
								"列表-位置" + (position + 1));
					} else if (position < 5 && mChannel.getChannelType() == 5) {
						StatisticalDataUtil.setTalkingData("大搜索-搜索列表top位置", "大搜索-视频列表位置top" + 5, "列表-位置" + (position + 1),
								"列表-位置" + (position + 1));

					} else if (position < 10 && mChannel.getChannelType() == 1) {
						StatisticalDataUtil.setTalkingData("视频-点播top位置", "视频-点播-" + mChannel.getHeaderTitle() + "栏目列表位置top" + 10,
								"列表-位置" + (position + 1), "列表-位置" + (position + 1));

					}
				}
				Channel channel = mChannel;
				if (channel != null) {
					channel.setVideos(mChannel.getVideos());
				}
				// Ads go to AdvertisingManager with the channel's header title, or null when there
				// is no channel; other items start playback.
				if (video.ad) {
					String channelTitle = null;
					if (mChannel != null) {
						channelTitle = mChannel.getHeaderTitle();
					}
					AdvertisingManager.makeUpActionForAdvertising(context,
							AdvertisingManager.ADPosition.VIDEO_HOMEPAGE_LISTITEM, video.adInfo, channelTitle);
				} else {
					startPlayVideo(video, channel, mParentChannel);
				}
			}
		});
	}

	private class ViewChildHolder {
		public View view;
		public ImageLoadView iv_pic;
		public TextView tv_title;
		public TextView tv_play_count;
		public ImageView iv_adicon;
	}

	private class ViewHolder {
		/**
		 * Sized from mcolumn when each holder is created.
		 */
		public ViewChildHolder[] childs = new ViewChildHolder[mcolumn];
	}

	/**
	 * Passes the video and both channels as serializable extras under these keys, opens
	 * VideoPlayActivity through PageCtrl, then logs the view.
	 */
	private void startPlayVideo(Video video, Channel channel, Channel parentChanel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_video", video);
		bundle.putSerializable("extra_channel", channel);
		bundle.putSerializable("extra_parent_channel", parentChanel);

		PageCtrl.start(context, VideoPlayActivity.class, false, null, bundle);

		addTCEvent(video, channel);
	}

	private void addTCEvent(Video video, Channel channel) {
		// Uses the video's game code and falls back to the channel's when it is empty. Type 5
		// channels tag the event as a search, type 1 sends no keyword, and other types send the
		// video length as the keyword; with no channel, both stay null.
		String gameCode = video.gameCode;
		if (TextUtils.isEmpty(gameCode) && channel != null) {
			gameCode = channel.gameCode;
		}

		String otherWay = null;
		String keyWord = null;
		if (channel != null) {
			if (channel.getChannelType() == 5) {
				otherWay = StatisticalDataUtil.ItemType.SEARCH + "";
			} else {
				if (channel.getChannelType() == 1) {
					keyWord = null;
				} else {
					keyWord = "" + video.length;
				}
			}
		}
		StatisticalDataUtil.setV2Data(video.name, String.valueOf(video.id), StatisticalDataUtil.ItemType.VIDEO,
				StatisticalDataUtil.OperatorType.VIEW, gameCode, null, keyWord, otherWay, null);
	}

	public Channel getChannel() {
		return mChannel;
	}

	public void setChannel(Channel channel) {
		mChannel = channel;
	}

	public Channel getParentChannel() {
		return mParentChannel;
	}

	public void setParentChannel(Channel mParentChannel) {
		this.mParentChannel = mParentChannel;
	}
}
