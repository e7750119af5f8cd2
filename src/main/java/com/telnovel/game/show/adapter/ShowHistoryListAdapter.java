/*
 * Shows viewing-history rows in two modes. In normal mode a tap reports the row to the listener;
 * in edit mode a tap toggles the row in a shared set of selected items and reports the new count.
 * Selection lives in the adapter's HashSet, not on the beans, and each bind re-reads it so
 * recycled rows show the right state. Entering or leaving edit mode empties the set and redraws.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashSet;

public class ShowHistoryListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ShowHistory> mList;
	/**
	 * Selected rows for edit mode; membership follows ShowHistory's equals and hashCode, and
	 * getSelecteItems hands out this live set.
	 */
	private HashSet<ShowHistory> mSelectedItems;
	private boolean mEditStatus = false;
	private OnItemClickListener mListener;
	/**
	 * Decoded once here and shared as the placeholder for every row's picture.
	 */
	private final Bitmap mDefaultBitmap;

	public ShowHistoryListAdapter(Context context, ArrayList<ShowHistory> list) {
		mContext = context;
		mList = list;
		mSelectedItems = new HashSet<ShowHistory>();
		mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.def_channel_square);
	}

	public boolean isEditMode() {
		return mEditStatus;
	}

	public HashSet<ShowHistory> getSelecteItems() {
		return mSelectedItems;
	}

	/**
	 * Each edit session starts with nothing selected, so the count is zero until the first tap.
	 */
	public void enterEditMode() {
		mEditStatus = true;
		mSelectedItems.clear();
		notifyDataSetChanged();
	}

	public void exitEditMode() {
		mEditStatus = false;
		mSelectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lv_show_history,
					null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.fillData(mList.get(position));
		return convertView;
	}

	private final class ViewHolder implements View.OnClickListener {
		private final View mContainer;
		public ImageLoadView mILVPic;
		private final View mLivingView;
		public Button mBtnSelect;
		public TextView mTVRoomName;
		public TextView mTVRoomId;
		public TextView mTVDate;
		public ShowHistory data;

		private ViewHolder(View view) {
			mContainer = view.findViewById(R.id.v_item_show_history);
			mILVPic = (ImageLoadView) view.findViewById(R.id.iv_item_pic);
			mBtnSelect = (Button) view.findViewById(R.id.btn_select);
			mTVRoomName = (TextView) view
					.findViewById(R.id.tv_item_live_room_name);
			mTVRoomId = (TextView) view.findViewById(R.id.tv_item_live_roomid);
			mTVDate = (TextView) view.findViewById(R.id.tv_item_date);
			mLivingView = view.findViewById(R.id.iv_item_living);
			mBtnSelect = (Button) view.findViewById(R.id.btn_select);
			// The button only shows state; because it is not clickable, the tap reaches the row
			// container, whose listener does the toggling.
			mBtnSelect.setClickable(false);
			mContainer.setOnClickListener(this);
		}

		private void refreshStatus() {
			if (mEditStatus) {
				// Checks the set rather than a flag on the bean, so a recycled holder picks up the
				// selection of the row it now shows.
				mBtnSelect.setSelected(mSelectedItems.contains(data));
				mBtnSelect.setVisibility(View.VISIBLE);
			} else {
				mBtnSelect.setVisibility(View.GONE);
			}
		}

		private void fillData(ShowHistory showHistory) {
			data = showHistory;
			mILVPic.setDefaultBitmap(mDefaultBitmap);
			mILVPic.loadImage(showHistory.getLogo());
			mTVRoomName.setText(showHistory.getRoomName());
			mTVRoomId.setText("(" + showHistory.getRoomId() + ")");
			mTVDate.setText(DateUtil.dateToString(showHistory.latestTimeDate,
					"yyyy-MM-dd HH:mm"));
			// INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
			// shift between live and offline rooms.
			mLivingView.setVisibility(showHistory.getLiveStatus() ? View.VISIBLE
					: View.INVISIBLE);
			refreshStatus();
		}

		@Override
		public void onClick(View v) {
			if (mEditStatus) {
				// The button's selected state mirrors set membership and decides whether this tap
				// adds or removes the row; the listener then gets the set size, for example 3
				// after a third row is added.
				if (mBtnSelect.isSelected()) {
					mSelectedItems.remove(data);
					mBtnSelect.setSelected(false);
				} else {
					mSelectedItems.add(data);
					mBtnSelect.setSelected(true);
				}
				if (mListener != null) {
					mListener.onSelectedChanged(mSelectedItems.size());
				}
			} else {
				if (mListener != null) {
					mListener.onItemClick(data);
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public interface OnItemClickListener {
		public abstract void onItemClick(ShowHistory data);

		public abstract void onSelectedChanged(int selectedCount);
	}
}
