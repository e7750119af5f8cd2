/*
 * Backs a list of mixed favourites, where each Collection wraps a news item, a video or an album.
 * getView inflates a row or reuses a recycled one, then bindData fills the title and category icon
 * according to the wrapped object's runtime type. An adapter-wide edit flag decides whether every
 * row's checkbox is visible, and each item's selected state sets its check mark. setEditState
 * redraws all rows; setData only swaps the list reference, so the caller must redraw after it.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Collection;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;

import java.util.ArrayList;

/**
 * 
 * 收藏（资讯，视频，图集）
 */
public class MyTotalCollectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Collection> list;
	/**
	 * When true, every row shows its checkbox; it is changed only through setEditState so that the
	 * list redraws at once.
	 */
	private boolean isEditState;

	public MyTotalCollectAdapter(Context context, ArrayList<Collection> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits by the caller appear on
	 * the next redraw.
	 */
	public void setData(ArrayList<Collection> list){
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A view is inflated and its holder cached in the tag only when no recycled view is
		// passed; a recycled view brings its own holder, so every field must be rebound below.
		Collection coll = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tatal_collection_item,
					null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindData(coll, holder);

		return convertView;
	}

	private void bindData(Collection coll, ViewHolder holder) {
		// If the wrapped object is none of the three types, title and icon keep whatever the
		// recycled row showed.
		Object obj = coll.getObj();

		if (obj instanceof NewsDetail) {// 资讯
			NewsDetail news = (NewsDetail) obj;
			holder.collectionTitle.setText(news.getTitle());
			holder.collectionCategory
					.setBackgroundResource(R.drawable.icon_str_group_news);
		} else if (obj instanceof Video) {// 游戏视频
			Video video = (Video) obj;
			holder.collectionTitle.setText(video.getName());
			holder.collectionCategory
					.setBackgroundResource(R.drawable.icon_str_group_video);
		} else if (obj instanceof Album) {// 游戏图集
			Album album = (Album) obj;
			holder.collectionTitle.setText(album.getTitle());
			holder.collectionCategory
					.setBackgroundResource(R.drawable.icon_str_group_image);
		}

		// Visibility and checked state are each set in both branches so that a reused row never
		// keeps values from its previous item.
		if (isEditState) {
			holder.collectionCheckbox.setVisibility(View.VISIBLE);
		} else {
			holder.collectionCheckbox.setVisibility(View.GONE);
		}

		if (coll.isSelectedState()) {
			holder.collectionCheckbox.setChecked(true);
		} else {
			holder.collectionCheckbox.setChecked(false);
		}

	}

	private ViewHolder createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.collectionTitle = (TextView) convertView
				.findViewById(R.id.collection_title);
		holder.collectionCheckbox = (CheckBox) convertView
				.findViewById(R.id.collection_checkbox);
		holder.collectionCategory = (ImageView) convertView
				.findViewById(R.id.iv_category);

		return holder;
	}

	public boolean isEditState() {
		return isEditState;
	}

	public void setEditState(boolean isEditState) {
		this.isEditState = isEditState;
		// Redraws all rows so the checkboxes appear or hide together.
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views, looked up once at inflate time, so that rebinding needs no
	 * further findViewById calls.
	 */
	public static class ViewHolder {

		TextView collectionTitle;
		CheckBox collectionCheckbox;
		ImageView collectionCategory;

	}

}
