/*
 * Binds rows of a play-record list that can enter an edit mode. getVideoEditItemView inflates
 * my_play_record_item_layout with the inflater made from the constructor's context, fills image,
 * title, play count and game name, picks the state icon from the editState and isRecord flags, and
 * greys the title of played videos using the set shared by VideoBinder.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.Roate45TextView;

import java.util.ArrayList;
import java.util.Set;

public class VideoEditBinder {

	private static Set<Long> sPlayedIds;
	
	private VideoEditBinder videoEditView;
	public Context context;
	public LayoutInflater inflater;

	public VideoEditBinder(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public View getVideoEditItemView(Context cxt, Video model, View convertView,
			int position, boolean editState, boolean isRecord) {
		// Fetched on every bind so a set reloaded after VideoBinder.clearPlayedId is picked up.
		sPlayedIds = VideoBinder.getPlayedIds(cxt);
		
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = inflater.inflate(
					R.layout.my_play_record_item_layout, null);

			holdView.imageView = (ImageLoadView) convertView
					.findViewById(R.id.iv_pic);//加载频道图片

			holdView.state_icon = (ImageView) convertView
					.findViewById(R.id.state_icon);

			holdView.title = (TextView) convertView.findViewById(R.id.tv_title);// 标题

			holdView.gameName = (TextView) convertView
					.findViewById(R.id.tv_gamename);// 游戏名

			holdView.playCount = (TextView) convertView
					.findViewById(R.id.tv_playCount);
			holdView.quamark = (Roate45TextView)convertView.findViewById(R.id.iv_quamark);
			convertView.setTag(holdView);
		} else {
			// Recycled views must come from this method, because the tag is cast to HoldView
			// without a check.
			holdView = (HoldView) convertView.getTag();
		}

		Video bean = model;
		
		Channel channel = bean.channel;

		
		holdView.imageView.setDefBitmapResID(R.drawable.def_gray_normal);
		holdView.imageView.setTargetWH(280, 157);
		holdView.imageView.setTag(bean.getImg());
		// A Handler created here is bound to the calling thread's Looper, so this must run on a
		// thread that has one, such as the UI thread.
		holdView.imageView.loadImage(bean.getImg(), new Handler());
		holdView.title.setText(bean.getName());
		holdView.playCount
				.setText(StringUtils.getFormatedPnum(bean.getPnum()));

        boolean showGameName = true;
        if(channel != null && (channel.getChannelType() == 4 
                || channel.getChannelType() == 2 
                || channel.getChannelType()== 6)){
            showGameName = false;
        }

        ArrayList<M3u8> m3u8List = bean.m3u8List;
        if (m3u8List != null) {
             for (M3u8 m3u8 : m3u8List) {
                  if (m3u8.getQuality() == 4) {
                      break;
                  }
             }
        }
        // The quality badge is always hidden in this list.
        holdView.quamark.setVisibility(View.GONE);

        if (showGameName) {
            holdView.gameName.setText(bean.gameName);
            holdView.gameName.setVisibility(View.VISIBLE);
        } else {
            holdView.gameName.setText("");
            holdView.gameName.setVisibility(View.INVISIBLE);
        }
		

		// Icon choice by flags: edit mode on a record list shows the selected or tick image from
		// isSelectedState; edit mode on any other list hides the icon; outside edit mode both
		// kinds show replay when getHaveTime() is 0 and play otherwise.
		if (editState && isRecord) {
			holdView.state_icon.setVisibility(View.VISIBLE);
			
			if (bean.isSelectedState()) {
				holdView.state_icon.setImageResource(R.drawable.edit_selected);
			} else {
				holdView.state_icon.setImageResource(R.drawable.edit_tick);
			}
		} else if (!editState && isRecord) {
			holdView.state_icon.setVisibility(View.VISIBLE);
			if (bean.getHaveTime() == 0) {
				holdView.state_icon
						.setImageResource(R.drawable.watch_history_replay);
			} else {
				holdView.state_icon
						.setImageResource(R.drawable.watch_history_play);
			}

		} else if (editState) {
			// gone
			holdView.state_icon.setVisibility(View.GONE);
		} else{
		    holdView.state_icon.setVisibility(View.VISIBLE);
            if (bean.getHaveTime() == 0) {
                holdView.state_icon
                    .setImageResource(R.drawable.watch_history_replay);
            } else {
                holdView.state_icon
                    .setImageResource(R.drawable.watch_history_play);
            }
		}

		
		// Once a video is found in the played set, isInHistory is set on the bean, so it stays
		// grey on later binds even if rmPlayedId removes its ID.
		if (bean.isInHistory || sPlayedIds.contains(bean.getId())) {
			holdView.title.setTextColor(Color.GRAY);
			bean.isInHistory = true;
		} else {
			holdView.title.setTextColor(Color.BLACK);
		}

		return convertView;

	}

	/**
	 * View cache for one record row, stored as the row's tag.
	 */
	class HoldView {
		private ImageLoadView imageView;
		private ImageView state_icon;
		private TextView title;
		private TextView gameName;
		private TextView playCount;
		private Roate45TextView quamark;
	}

	
}
