/*
 * Builds list rows for live-stream entries. For NORMALITEM it inflates or reuses
 * item_video_live_listview, keeps its child views in a LiveHolder stored as the view tag, and
 * fills them from a GameLiveDetailInfo. Every other type is handed to one static
 * GameLiveRelatedBinder, created on first need. Binding an ad entry that has a channel title also
 * sends an ad display event through BIStatistics.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class GameLiveBinder {
	/**
	 * Row type values passed as type to getGameLiveView: only NORMALITEM is bound here, and
	 * DOUBLEITEM_VIDEO is the one type the related binder treats differently.
	 */
	public static final int		NORMALITEM			= 1;
	public static final int		DOUBLEITEM			= 2;
	public static final int		DOUBLEITEM_VIDEO	= 3;
	private Integer				width;
	/**
	 * Static, so the application Context of the first Context that reaches the non-normal branch
	 * is kept by the related binder for every later GameLiveBinder instance.
	 */
	public static GameLiveRelatedBinder	mGameLiveRelatedBinder;
	
	public GameLiveBinder(Context context) {
		// Width in density units: a 1080 px wide app at density 3 gives (1080 - 20) / 3, about
		// 353, which is then passed to getNeighbourWidth.
		this.width = ToolUtil.getNeighbourWidth(
				(ToolUtil.getAppWidth(context) - 20)
						/ ToolUtil.getDensity(context), false);
	}

	public View getGameLiveView(Context cxt, GameLiveDetailInfo liveInfo,
			View convertView, int position, int type) {
		if (type == NORMALITEM) {
			LayoutInflater inflater = LayoutInflater.from(cxt);
			LiveHolder holder;
	
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_video_live_listview, null);
				holder = createLiveHolder(convertView);
				convertView.setTag(holder);
			} else {
				Object obj = convertView.getTag();
				// A recycled view whose tag is of another class, such as the related binder's
				// holder, gets a new holder looked up from that view. The tag is not replaced, so
				// the lookups repeat each time that view is reused.
				if (obj != null && obj instanceof LiveHolder) {
					holder = (LiveHolder) convertView.getTag();
				} else {
					holder = createLiveHolder(convertView);
				}
			}
			bindData(holder, liveInfo);
		}else{
			if (mGameLiveRelatedBinder == null) {
				// The application context is used because the binder is kept in a static field
				// that outlives the calling screen.
				mGameLiveRelatedBinder = new GameLiveRelatedBinder(cxt.getApplicationContext());
			}
			convertView = mGameLiveRelatedBinder.getGameLiveRelatedView(cxt, liveInfo, convertView, position, type);
		}
		return convertView;
	}

	private void bindData(LiveHolder holder, GameLiveDetailInfo liveInfo) {
		String title = liveInfo.getLiveTitle();
		String count = liveInfo.getViewSum();
		String anchor_name = liveInfo.getUserName();
		String live_type = liveInfo.getLiveType();
		String coveUrl = liveInfo.getNormalImg();
		boolean isAD = liveInfo.isAD();
		// Rows are recycled, so an empty title must clear the old text. Count and anchor name are
		// only set when present.
		if (!TextUtils.isEmpty(title)) {
			holder.tv_title.setText(title);
		} else {
			holder.tv_title.setText("");
		}

		if (!TextUtils.isEmpty(count)) {
			// A view count that is not a plain integer string, such as "1.2万", is shown as given.
			try {
				holder.tv_count
						.setText(StringUtils.getFormatedPnum(Integer.valueOf(count)));
			} catch (NumberFormatException e) {
				holder.tv_count.setText(count);
			}
		}
		if (!TextUtils.isEmpty(anchor_name)) {
			holder.tv_anchor_name.setText(anchor_name);
		}
		// Only the exact string "1" shows the live badge; null or any other value hides it.
		if("1".equals(live_type)){
			holder.live_type_img.setVisibility(View.VISIBLE);
		}else{
			holder.live_type_img.setVisibility(View.GONE);
		}
		// Ad rows swap the info block for the right-hand type label. The display event is sent
		// only when the channel title is non-empty, and it reads getGoodYe() and its custom data
		// without a null check.
		if (isAD) {
			holder.ll_live_info.setVisibility(View.GONE);
			holder.tv_live_right_type.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(liveInfo.getChannelTitle())) {
				BIStatistics
						.setMoudleAD(
								liveInfo.getGoodYe().getOriginalityId(),
								liveInfo.getGoodYe().getCustom()
										.getAd_title(),
								"直播列表页广告/2位",
								BIBaseStatistics.ADAction.display);
			}
		} else {
			holder.ll_live_info.setVisibility(View.VISIBLE);
			holder.tv_live_right_type.setVisibility(View.GONE);
		}
		holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_big);
		// The cover loads from its raw URL, unlike the related binder, which asks for a URL sized
		// to its width.
		holder.iv_pic.loadImage(coveUrl);
	}

	/**
	 * Looks up each child once by id; the casts need the layout's views to be of these classes.
	 */
	private LiveHolder createLiveHolder(View convertView) {
		LiveHolder holder = new LiveHolder();
		holder.live_type_img = (ImageView) convertView
				.findViewById(R.id.live_type_img);
		holder.iv_pic = (ImageLoadView) convertView
				.findViewById(R.id.iv_item_live_pic);
		holder.tv_title = (TextView) convertView
				.findViewById(R.id.tv_item_live_title);
		holder.tv_count = (TextView) convertView
				.findViewById(R.id.tv_item_live_viewsum);
		holder.tv_anchor_name = (TextView) convertView
				.findViewById(R.id.tv_item_live_anchor_name);
		holder.tv_live_right_type = (TextView) convertView
				.findViewById(R.id.live_right_type);
		holder.ll_live_info = (LinearLayout) convertView
				.findViewById(R.id.live_info_layout);
		return holder;
	}


	private class LiveHolder {
		ImageLoadView iv_pic;
		TextView tv_title;
		TextView tv_count;
		TextView tv_anchor_name;
		TextView tv_live_right_type;
		LinearLayout ll_live_info;
		ImageView live_type_img;
	}
}
