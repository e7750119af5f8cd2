/*
 * Shows a game ranking list in which each row has a logo loaded from a resized URL over a default
 * square bitmap, plus the game's name, intro and vote count and a rank marker. The first three
 * positions use image badges and leave the number text empty, while later positions show a
 * one-based number on a background. Rank comes from the list position, so the data must already be
 * in rank order. setData copies a non-null list, and clear empties it and redraws.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

/**
 * 游戏排行榜Adapter
 */
public class NewsRankAdapter extends BaseAdapter {

	private static final String TAG = "NewsRankAdapter";

	private Context context;
	/** 排行数据 */
	private ArrayList<GameRankDetail> dataList;

	/** 默认方形图片bitmap */
	private Bitmap def_bitmap;

	public NewsRankAdapter(Context context, ArrayList<GameRankDetail> list) {
		this.context = context;
		dataList = list;
		// The field is always null at this point, so the default bitmap is decoded once per
		// adapter and shared by all its rows.
		if (def_bitmap == null) {
			def_bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.def_channel_square);
		}
	}

	public void setData(ArrayList<GameRankDetail> data) {
		// A null argument empties the current list instead of replacing it with null; call
		// notifyDataSetChanged afterwards.
		if (data != null) {
			dataList = new ArrayList<GameRankDetail>(data);
		} else if (dataList != null) {
			dataList.clear();
		}
	}

	public void clear() {
		if (dataList != null)
			dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null-safe, so a null list passed to the constructor shows as an empty list.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_rank, null);
			viewHolder = new ViewHolder();
			viewHolder.ivRank = (ImageView) convertView
					.findViewById(R.id.ivRank);
			viewHolder.tvRank = (TextView) convertView
					.findViewById(R.id.tvRank);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvVotes = (TextView) convertView
					.findViewById(R.id.tvVotes);
			viewHolder.ivImage = (ImageLoadView) convertView
					.findViewById(R.id.ivImage);
			viewHolder.tvLead = (TextView) convertView
					.findViewById(R.id.tvLead);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A position beyond the list skips binding, and the row keeps whatever its recycled view
		// showed.
		if (dataList.size() > position) {
			GameRankDetail gameData = dataList.get(position);
			// A null item only logs an error and leaves the row unbound.
			if (gameData == null) {
				Log.e(TAG, "dxt newsData is null position = " + position);
			} else {
				viewHolder.tvTitle.setText(gameData.getGameName());
				viewHolder.tvLead.setText(gameData.getGameIntro());
				viewHolder.tvVotes.setText("票数:" + gameData.getHeats());

				viewHolder.ivImage.setVisibility(View.VISIBLE);
				viewHolder.ivImage.setDefaultBitmap(def_bitmap);
				// Loads a picture URL sized for the rank list, built from the logo URL, and passes
				// the raw logo URL as the second argument.
				viewHolder.ivImage.loadImageRetry(ToolUtil
						.getGameRankListPicture(gameData.getLogoPicUrl(),
								ToolUtil.RankListPicSize), gameData
						.getLogoPicUrl());

				// For example, position 0 shows icon_rank_one with empty text and no background,
				// while position 7 clears the image and shows "8" over bg_rank. Both branches set
				// image, text and background so that a recycled row never keeps the other style.
				if (position < 3) {
					viewHolder.tvRank.setText("");
					switch (position) {
					case 0:
						viewHolder.ivRank
								.setImageResource(R.drawable.icon_rank_one);
						viewHolder.tvRank.setText("");
						viewHolder.tvRank.setBackgroundDrawable(null);
						break;
					case 1:
						viewHolder.ivRank
								.setImageResource(R.drawable.icon_rank_two);
						viewHolder.tvRank.setText("");
						viewHolder.tvRank.setBackgroundDrawable(null);
						break;
					case 2:
						viewHolder.ivRank
								.setImageResource(R.drawable.icon_rank_three);
						viewHolder.tvRank.setText("");
						viewHolder.tvRank.setBackgroundDrawable(null);
						break;
					default:
						break;
					}
				} else {
					viewHolder.ivRank.setImageDrawable(null);
					viewHolder.tvRank.setText(String.valueOf(position + 1));
					viewHolder.tvRank.setBackgroundResource(R.drawable.bg_rank);
				}
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's child views, looked up once when the row is inflated and stored in the row's
	 * tag.
	 */
	class ViewHolder {
		ImageView ivRank;
		TextView tvRank;
		ImageLoadView ivImage;
		TextView tvTitle;
		TextView tvLead;
		TextView tvVotes;
	}
}
