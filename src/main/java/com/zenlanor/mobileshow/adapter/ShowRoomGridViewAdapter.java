/*
 * Lays out live rooms two per row: row r shows room 2r on the left and room 2r+1 on the right, and
 * an odd room count leaves the last right half hidden. Each row's ViewHolder keeps both beans and
 * the left index from its last bind, so clicks go to the rooms currently displayed. A click passes
 * the bean to the OnItemClickListener and, when a BI context name is set, logs an event with the
 * position for rooms in the first rows. Online counts above 10000 are shown scaled by ten thousand
 * with one decimal.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.mobileshow.R;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.util.ShowBIHelper;
import com.zenlanor.mobileshow.view.CircleImageView;

import java.util.ArrayList;

public class ShowRoomGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ShowRoomBean> mList;
	private OnItemClickListener mOnItemClickListener;
    /**
     * When null or empty, clicks are not logged to ShowBIHelper.
     */
    private String mContextName;// BI 事件名


    public void setContextName(String contextName) {
        mContextName = contextName;
    }

    public ShowRoomGridViewAdapter(Context ct, ArrayList<ShowRoomBean> array) {
		mContext = ct;
		mList = array;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	// 每行显示两个房间
	@Override
	public int getCount() {
		// Gives half the room count rounded up: 5 rooms give 2.5 + 0.5 = 3 rows, 4 give 2.0 + 0.5
		// truncated to 2, and 0 give 0.
		return (int)(mList.size() * 1f / 2f + 0.5);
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.mshow_item_lv_show_room,
					null);
			ViewHolder vh = new ViewHolder(view);

			view.setTag(vh);
		}

		ViewHolder vh = (ViewHolder) view.getTag();
		// index1 is always in range because getCount rounds up; index2 exists only when it is
		// below the size, otherwise null is passed and the right half is hidden.
		int index1 = position * 2;
		int index2 = index1 + 1;
		vh.fillData(mList.get(index1), index2 < mList.size() ? mList.get(index2) : null, index1);
		return view;
	}

	public interface OnItemClickListener {

		public abstract void onItemClick(ShowRoomBean data);

	}

	private final class ViewHolder implements View.OnClickListener {
		private ShowRoomBean mBean1;
		private ShowRoomBean mBean2;
		/**
		 * List index of the row's left room, used as the BI position.
		 */
		private int position;
		public ImageLoadView ivPic1;
        public ImageLoadView ivPic2;

        public TextView tvNickName1;
        public TextView tvNickName2;
        public TextView tvUserCount1;
        public TextView tvUserCount2;

        public View vLeftView;
		public View vRightView;
		
		private View vFlagLiving1;
		private View vFlagLiving2;

        private final CircleImageView ivHP1;
        private final CircleImageView ivHP2;

		public ViewHolder(View view) {
			ivPic1 = (ImageLoadView) view.findViewById(R.id.iv_item_cover1);
            ivPic2 = (ImageLoadView) view.findViewById(R.id.iv_item_cover2);

            tvNickName1 = (TextView) view.findViewById(R.id.tv_item_anchor_name1);
            tvNickName2 = (TextView) view.findViewById(R.id.tv_item_anchor_name2);
            tvUserCount1 = (TextView) view.findViewById(R.id.tv_item_show_online_count1);
            tvUserCount2 = (TextView) view.findViewById(R.id.tv_item_show_online_count2);

            vLeftView = view.findViewById(R.id.v_item_show_room_left);
			vRightView = view.findViewById(R.id.v_item_show_room_right);

            vFlagLiving1 = view.findViewById(R.id.v_item_show_flag_living1);
            vFlagLiving2 = view.findViewById(R.id.v_item_show_flag_living2);

            ivHP1 = (CircleImageView) view.findViewById(R.id.iv_item_hp1);
            ivHP2 = (CircleImageView) view.findViewById(R.id.iv_item_hp2);
		}

		public void fillData(ShowRoomBean data1, ShowRoomBean data2, int pos) {
			position = pos;
			mBean1 = data1;
			mBean2 = data2;

            ivPic1.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
            ivPic1.loadImage(data1.picUrl);
            ivHP1.setDefBitmapResID(R.drawable.mshow_img_show_subscribe_list_default_head_photo);
            ivHP1.loadImage(data1.anchorPersonIconUrl);
            tvNickName1.setText(data1.nickName);
            tvUserCount1.setText(adjustUserCountDisplay(data1.userCount) + "在线");
            // Listeners are set on every bind but read mBean1 and mBean2, which are updated above,
            // so a recycled row reports its current rooms.
            vLeftView.setOnClickListener(this);
            vFlagLiving1.setVisibility(data1.isLiving?View.VISIBLE:View.GONE);
			if (data2 == null) {
				// INVISIBLE keeps the right half's space in the row. Its click listener may remain
				// from an earlier bind, but onClick ignores it because mBean2 is null.
				vRightView.setVisibility(View.INVISIBLE);
			} else {
				vRightView.setVisibility(View.VISIBLE);
                ivPic2.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
                ivPic2.loadImage(data2.picUrl);
                ivHP2.setDefBitmapResID(R.drawable.mshow_img_show_subscribe_list_default_head_photo);
                ivHP2.loadImage(data2.anchorPersonIconUrl);
                tvNickName2.setText(data2.nickName);
                tvUserCount2.setText(adjustUserCountDisplay(data2.userCount) + "在线");
                vRightView.setOnClickListener(this);
                vFlagLiving2.setVisibility(data2.isLiving?View.VISIBLE:View.GONE);
			}
		}

		/**
		 * Counts above 10000 are divided by 1000 in integer arithmetic, then 0.5 is added and
		 * truncated, and the result is divided by 10: 12345 gives 12, 12.5, 12, 1.2, shown as 1.2
		 * followed by 万. A count of exactly 10000 or less is shown as the plain number.
		 */
		private String adjustUserCountDisplay(long originCount) {
			if (originCount > 10000l) {
				float wan = ((int) (originCount / 1000l + 0.5)) / 10f;
				return wan + "万";
			} else {
				return originCount + "";
			}
		}

        @Override
        public void onClick(View v) {
            if (vLeftView == v) {
                if (mBean1 != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean1);
                    // Logged only when the left index is below 10, that is for even indexes 0 to
                    // 8, so rows 0 to 4.
                    if (!TextUtils.isEmpty(mContextName) && position < 10) {
                        ShowBIHelper.beginSetEvent(mContextName).addParam("具体位置", position+"").end();
                    }
                }
            } else if (vRightView == v) {
                if (mBean2 != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean2);
                    // The right half checks the same left index against 9, which still admits 0,
                    // 2, 4, 6 and 8, so it too is logged only in rows 0 to 4.
                    if (!TextUtils.isEmpty(mContextName) && position < 9) {
                        ShowBIHelper.beginSetEvent(mContextName).addParam("具体位置", position+"").end();
                    }
                }
            }
        }
    }
}
