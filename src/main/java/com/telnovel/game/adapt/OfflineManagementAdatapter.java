/*
 * Shows offline video download tasks in a list. For each DownloadTask, taskToVideo loads the
 * matching Video from VideoProvider by video id. ViewBinder.getVideoEditView then builds or reuses
 * the row, and getView rebinds the thumbnail, title, game name and a state overlay on top of it.
 * In edit mode the overlay is a selection icon taken from the task's selected state; otherwise it
 * follows the task status, and status 1 draws a progress bar sized from the measured thumbnail
 * width. That width is read from the first laid-out thumbnail, after which all rows are redrawn.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.view.ImageLoadView;

import java.util.List;

public class OfflineManagementAdatapter extends BaseAdapter {

	/**
	 * Items are cast to DownloadTask in getView, so every element must be one.
	 */
	public List<Object> list;
	public LayoutInflater inflater;
	public Context context;
	private Bitmap def_bitmap;
	/**
	 * Zero until the first thumbnail is laid out; while it stays zero, every status 1 progress bar
	 * has zero width.
	 */
	private int imageWidth;
	private int imageHeight;

	/**
	 * Public and read directly in getView, so after changing it the caller must call
	 * notifyDataSetChanged.
	 */
	public boolean editState = false;

	public OfflineManagementAdatapter(Context context, List<Object> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		def_bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.def_channel);
	}

	public void setData(List<Object> list) {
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask task = (DownloadTask) list.get(position);
		Video video = taskToVideo(task);
		View view = ViewBinder.getVideoEditView(this.context, video,
				convertView, position, editState, false);

		// Child views are looked up again on every call rather than cached in a tag.
		final HoldView holdview = new HoldView();

		holdview.imageView = (ImageLoadView) view.findViewById(R.id.iv_pic);
		holdview.mask = (ImageView) view.findViewById(R.id.mask);
		holdview.state_icon = (ImageView) view.findViewById(R.id.state_icon);
		holdview.progress_text = (TextView) view
				.findViewById(R.id.progress_text);
		holdview.title = (TextView) view.findViewById(R.id.tv_title);
		holdview.gameName = (TextView) view.findViewById(R.id.tv_gamename);
		holdview.gameNameLL = view.findViewById(R.id.ll_gamename);
		holdview.progress_bottom_bg = (TextView) view
				.findViewById(R.id.progress_bottom_bg);
		holdview.progress_bottom_bg_ll = (LinearLayout) view
				.findViewById(R.id.progress_bottom_bg_ll);

		// While the width is unknown, each bound row adds a one-shot layout listener that removes
		// itself after firing; the first to fire stores the thumbnail width and redraws so that
		// progress bars are recomputed.
		if (imageWidth == 0) {
			final HoldView tempHoldView = holdview;
			ViewTreeObserver vto2 = holdview.imageView.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					imageWidth = tempHoldView.imageView.getWidth();
					tempHoldView.imageView.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					notifyDataSetChanged();
				}

			});
		}

		holdview.imageView.setDefaultBitmap(def_bitmap);
		holdview.imageView.setTargetWH(280, 157);
		holdview.imageView.setTag(position);
		holdview.imageView.loadImage(video.getImg(), new Handler());
		holdview.title.setText(video.getName());
		holdview.gameName.setText(video.gameName);
		holdview.progress_bottom_bg_ll.setVisibility(View.GONE);

		// Videos with this uri hide the game-name row, and all others show it.
		if ("/cont/new_s/video/".equals(video.uri)) {
			holdview.gameNameLL.setVisibility(View.GONE);
		} else {
			holdview.gameNameLL.setVisibility(View.VISIBLE);
		}

		// In edit mode the download status is not shown, and the icon reflects only the selection.
		if (editState) {
			if (video.isSelectedState()) {
				holdview.state_icon.setVisibility(View.VISIBLE);
				holdview.progress_text.setVisibility(View.GONE);
				holdview.state_icon.setImageResource(R.drawable.edit_selected);
			} else {
				holdview.state_icon.setVisibility(View.VISIBLE);
				holdview.progress_text.setVisibility(View.GONE);
				holdview.state_icon.setImageResource(R.drawable.edit_tick);
			}
		} else {

			if (task.getStatus() == 1) {
				holdview.progress_bottom_bg_ll.setVisibility(View.VISIBLE);
			} else {
				holdview.progress_bottom_bg_ll.setVisibility(View.GONE);
			}
			// Status values outside 0 to 3 leave the icon, mask and text as the recycled view had
			// them.
			switch (task.getStatus()) {
			case 0:
				holdview.progress_text.setVisibility(View.GONE);
				holdview.state_icon.setVisibility(View.VISIBLE);
				holdview.mask.setVisibility(View.VISIBLE);
				holdview.state_icon.setImageResource(R.drawable.download_wait);
				break;
			case 1:
				// For example, a 300-pixel thumbnail at progressNumber 45 gives a product of
				// 13500, divided by 100 to make a 135-pixel bar. The cast to int happens before
				// the division, so dividing by 100 is integer division and truncates.
				int progressWidth = (int) Math.ceil((imageWidth * task.progressNumber))
								/ 100;
				holdview.progress_bottom_bg.setWidth(progressWidth);
				holdview.mask.setVisibility(View.VISIBLE);
				holdview.state_icon.setVisibility(View.GONE);
				holdview.progress_text.setVisibility(View.VISIBLE);
				holdview.progress_text.setText(task.progressNumber+ "%");
				break;
			case 2:
				holdview.progress_text.setVisibility(View.GONE);
				holdview.mask.setVisibility(View.VISIBLE);
				holdview.state_icon.setVisibility(View.VISIBLE);
				holdview.state_icon.setImageResource(R.drawable.download_pause);
				break;
			// Status 3 shows the play icon without the mask.
			case 3:
				holdview.progress_text.setVisibility(View.GONE);
				holdview.mask.setVisibility(View.GONE);
				holdview.state_icon.setVisibility(View.VISIBLE);
				holdview.state_icon
						.setImageResource(R.drawable.watch_history_play);
				break;
			}
		}

		return view;
	}

	class HoldView {

		private ImageLoadView imageView;// 图片
		private ImageView mask;
		private ImageView state_icon;
		private TextView progress_text;
		private TextView title;
		private TextView gameName;
		private View gameNameLL;
		private TextView progress_bottom_bg;
		private LinearLayout progress_bottom_bg_ll;
	}

	private Video taskToVideo(DownloadTask task) {

		// Starts as an empty Video so that a failed query still yields an object for the fields
		// set below.
		Video video = new Video();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					VideoProvider.CONTENT_URI, null,
					"vid = " + task.videoId, null, null);

			if (cursor != null) {
				cursor.moveToFirst();
				video = Video.createFromCursor(cursor);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		video.channel = null;
		video.isInHistory = false;
		// Selection comes from the task, not from the stored video, so the edit-mode icons follow
		// the task list.
		video.setSelectedState(task.isSelectedState());
		video.setHaveTime(-1L);

		return video;
	}

}
