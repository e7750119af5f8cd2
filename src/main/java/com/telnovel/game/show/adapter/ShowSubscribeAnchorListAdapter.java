/*
 * Lists subscribed anchors through the edit-aware base adapter from
 * MyHistoryAndSubscribedFragment. Each row shows the anchor's photo, name, number and live flag,
 * and a cancel button appears in edit mode. Tapping that button only reports the bean and its
 * position to the registered listener; removing the item and redrawing are left to that listener's
 * owner.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.myhistoryandsubscribe.MyHistoryAndSubscribedFragment;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.view.CircleImageView;

import java.util.ArrayList;

public class ShowSubscribeAnchorListAdapter extends MyHistoryAndSubscribedFragment.BaseEditedAdapter {
	private Context mContext;
	private ArrayList<ShowMySubBean> mList;
	private OnWantCancelSubscribeListener mListener;

	public ShowSubscribeAnchorListAdapter(Context context,
			ArrayList<ShowMySubBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_lv_show_subscrib_anchor, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The cancel button's visibility follows the base's edit mode on every bind, so a redraw
		// after a mode change updates all rows; it does not depend on fillData, so these two calls
		// may run in either order.
		holder.refreshStatus();
		holder.fillData(mList.get(position), position);
		return convertView;
	}

	private final class ViewHolder implements View.OnClickListener {
		CircleImageView mCIVHeadPhoto;
		TextView mTVNickname;
		TextView mTVMasterNo;
		Button mBtnCancelSub;
		ImageView mIVLiving;
		ShowMySubBean mData;
		private int mPosition;

		private ViewHolder(View view) {
			mCIVHeadPhoto = (CircleImageView) view
					.findViewById(R.id.iv_item_anchor_head_photo);
			// The placeholder head photo is set once per holder at creation and is not reset on
			// later binds.
			mCIVHeadPhoto
					.setImageResource(R.drawable.img_show_subscribe_list_default_head_photo);
			mCIVHeadPhoto
					.setDefBitmapResID(R.drawable.img_show_subscribe_list_default_head_photo);
			mTVNickname = (TextView) view.findViewById(R.id.tv_item_anchor_name);
			mTVMasterNo = (TextView) view.findViewById(R.id.tv_item_live_no);
			mBtnCancelSub = (Button) view
					.findViewById(R.id.btn_item_cancel_sub);
			mIVLiving = (ImageView) view.findViewById(R.id.iv_item_living);
			mCIVHeadPhoto.setCircleResource(R.drawable.img_head_photo_circle);
			mBtnCancelSub.setOnClickListener(this);
		}

		private void fillData(ShowMySubBean item, int position) {
			mData = item;
			// Stored on each bind so a recycled holder reports the row it currently shows, not the
			// one it was created for.
			mPosition = position;
			mCIVHeadPhoto.loadImage(item.userImg);
			mTVNickname.setText(item.nickName);
			mTVMasterNo.setText(item.masterNoWithBrackets);
			// INVISIBLE keeps the live icon's space in the row when the anchor is not live.
			mIVLiving.setVisibility(item.isLive ? View.VISIBLE : View.INVISIBLE);
		}

		private void refreshStatus() {
			mBtnCancelSub.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onWantCancelSubscribe(mData, mPosition);
			}
		}
	}

	public void setOnWantCancelSubscribeListener(OnWantCancelSubscribeListener listener) {
		mListener = listener;
	}
	public interface OnWantCancelSubscribeListener {
		public abstract void onWantCancelSubscribe(ShowMySubBean data, int position);
	}
}
