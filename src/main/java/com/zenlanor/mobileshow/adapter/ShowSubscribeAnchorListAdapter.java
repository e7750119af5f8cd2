/*
 * Lists subscribed anchors with head photo, nickname, live marker and level badge, and in edit
 * mode shows a cancel button on each row. Pressing that button passes the row's bean and list
 * position to OnWantCancelSubscribeListener; the adapter itself removes nothing from its list.
 * enterEditMode and exitEditMode flip the flag and redraw so every row shows or hides its button.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.ShowMySubBean;
import com.zenlanor.mobileshow.view.CircleImageView;

import java.util.ArrayList;

public class ShowSubscribeAnchorListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ShowMySubBean> mList;
	private boolean mEditStatus = false;
	private OnWantCancelSubscribeListener mListener;
	/**
	 * Read once from the context so that fillData can resolve level drawables by name in the app's
	 * own package.
	 */
	private final String packageName;


	public ShowSubscribeAnchorListAdapter(Context ct, ArrayList<ShowMySubBean> array) {
		mContext = ct;
		packageName = ct.getPackageName();
		mList = array;
	}
	
	public boolean isEditMode() {
		return mEditStatus;
	}
	
	public void enterEditMode() {
		mEditStatus = true;
		notifyDataSetChanged();
	}

	public void exitEditMode() {
		mEditStatus = false;
		notifyDataSetChanged();
	}
	
	public void setOnWantCancelSubscribeListener(OnWantCancelSubscribeListener l) {
		mListener = l;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.mshow_item_lv_show_subscrib_anchor, null);
			ViewHolder flv = new ViewHolder(view);
			view.setTag(flv);
		}
		
		ViewHolder vh = (ViewHolder) view.getTag();
		vh.fillData(mList.get(position), position);
		return view;
	}
	
	private final class ViewHolder implements View.OnClickListener{
		CircleImageView  mCIVHeadPhoto;
		TextView 	    mTVNickname;
		ImageView 	    mMasterLevel;
		ImageView 	    mLiving;
		Button 	        mBtnCancelSub;
		
		ShowMySubBean mData;
		private int mPosition;
		
		private ViewHolder(View view) {
			mCIVHeadPhoto = (CircleImageView) view.findViewById(R.id.iv_item_anchor_head_photo);
			// The default head photo is shown from creation and also registered as the loader's
			// default bitmap.
			mCIVHeadPhoto.setImageResource(R.drawable.mshow_img_show_subscribe_list_default_head_photo);
			mCIVHeadPhoto.setDefBitmapResID(R.drawable.mshow_img_show_subscribe_list_default_head_photo);
			mTVNickname = (TextView)view.findViewById(R.id.tv_item_anchor_name);
			mCIVHeadPhoto.setCircleResource(R.drawable.mshow_img_head_photo_circle);
			mMasterLevel = (ImageView)view.findViewById(R.id.iv_item_level);
			mLiving = (ImageView)view.findViewById(R.id.iv_item_living);
			mBtnCancelSub = (Button)view.findViewById(R.id.btn_item_cancel_sub);
			// Only the cancel button gets a listener here; the row itself gets none from this
			// adapter.
			mBtnCancelSub.setOnClickListener(this);
		}
		
		private void fillData(ShowMySubBean data, int position) {
			mData = data;
			// Stored on each bind so the cancel callback reports the row's current index, not the
			// one it was created for.
			mPosition = position;
			
			mCIVHeadPhoto.loadImage(data.userImg);
			mTVNickname.setText(data.nickName);
			
			mBtnCancelSub.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
			mLiving.setVisibility(data.isLive ? View.VISIBLE : View.INVISIBLE);

			//主播等级
			int resID = mMasterLevel.getResources().
					getIdentifier("room_masterlevel_" + data.masterLevel, "drawable", packageName);
			// The name is built from the level, so level 3 looks up room_masterlevel_3;
			// getIdentifier returns 0 when no such drawable exists, and then setImageResource is
			// skipped.
			if (resID > 0) {
				mMasterLevel.setImageResource(resID);
			}
		}
		
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onWantCancelSubscribe(mData, mPosition);
			}
		}
	}
	
	public interface OnWantCancelSubscribeListener {
	
		void onWantCancelSubscribe(ShowMySubBean data, int position);
	}
}
