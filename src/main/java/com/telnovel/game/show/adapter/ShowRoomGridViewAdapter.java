/*
 * Lays out show rooms two per list row: row n shows items 2n and 2n+1, and the right half is
 * hidden when an odd count leaves it empty. Each row's holder keeps both beans and the left item's
 * index, and routes taps on either half to the shared item listener. When a context name is set,
 * taps on the first ten items also log a statistics event. Online counts above ten thousand are
 * shown in units of 万 with one decimal.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class ShowRoomGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ShowRoomBean> mList;
	/**
	 * Event name for ShowBIHelper; when it is empty, clicks are not logged.
	 */
	private String mContextName; // 上下文名称

	public ShowRoomGridViewAdapter(Context context) {
		mContext = context;
	}

	public ShowRoomGridViewAdapter(Context context,
			ArrayList<ShowRoomBean> roomBeans) {
		mContext = context;
		mList = roomBeans;
	}

	public void setContextName(String contextName) {
		mContextName = contextName;
	}

	@Override
	public int getCount() {
		// Rows of two, rounded up: 5 rooms give 2.5 + 0.5 = 3 rows, 4 rooms give 2.5, truncated to
		// 2, and an empty list gives 0.
		return (int) (mList.size() * 1f / 2 + 0.5);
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
			convertView = View
					.inflate(mContext, R.layout.item_lv_show_room, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		ShowRoomBean bean1 = mList.get(2 * position);
		int nextPos = 2 * position + 1;
		// Only the last row of an odd-sized list lacks a right item; null tells fillData to hide
		// that half.
		ShowRoomBean bean2 = nextPos < mList.size() ? mList.get(nextPos) : null;
		viewHolder.fillData(bean1, bean2, 2 * position);

		return convertView;
	}

	private final class ViewHolder implements View.OnClickListener {
		public View vLeftView;
		public View vRightView;
		public ImageLoadView ivPic1;
		public ImageLoadView ivPic2;
		public TextView tvNickName1;
		public TextView tvNickName2;
		public TextView tvUserCount1;
		public TextView tvUserCount2;
		private View vFlagLiving1;
		private View vFlagLiving2;
		/**
		 * Index of the left item in mList (2 × row), also used as the logged position for both
		 * halves.
		 */
		private int position;
		private ShowRoomBean mBean1;
		private ShowRoomBean mBean2;

		public ViewHolder(View view) {
			ivPic1 = (ImageLoadView) view.findViewById(R.id.iv_item_cover1);
			ivPic2 = (ImageLoadView) view.findViewById(R.id.iv_item_cover2);
			tvNickName1 = (TextView) view
					.findViewById(R.id.tv_item_anchor_name1);
			tvNickName2 = (TextView) view
					.findViewById(R.id.tv_item_anchor_name2);
			tvUserCount1 = (TextView) view
					.findViewById(R.id.tv_item_show_online_count1);
			tvUserCount2 = (TextView) view
					.findViewById(R.id.tv_item_show_online_count2);
			vLeftView = view.findViewById(R.id.v_item_show_room_left);
			vRightView = view.findViewById(R.id.v_item_show_room_right);
			vFlagLiving1 = view.findViewById(R.id.v_item_show_flag_living1);
			vFlagLiving2 = view.findViewById(R.id.v_item_show_flag_living2);
		}

		public void fillData(ShowRoomBean bean1, ShowRoomBean bean2, int pos) {
			this.position = pos;
			mBean1 = bean1;
			mBean2 = bean2;

			// 左侧条目数据填充
			ivPic1.setDefBitmapResID(R.drawable.def_gray_normal);
			ivPic1.loadImage(bean1.picUrl);
			tvNickName1.setText(bean1.nickName);
			tvUserCount1.setText(adjustUserCountDisplay(bean1.userCount));
			vLeftView.setOnClickListener(this);
			vFlagLiving1.setVisibility(bean1.isLiving ? View.VISIBLE
					: View.GONE);

			// 右侧条目数据填充，bean2为null时隐藏右侧条目，不为null时显示右侧条目并填充
			if (bean2 == null) {
				// INVISIBLE rather than GONE keeps the right half's space in the row while hiding
				// its content.
				vRightView.setVisibility(View.INVISIBLE);
			} else {
				vRightView.setVisibility(View.VISIBLE);
				ivPic2.setDefBitmapResID(R.drawable.def_gray_normal);
				ivPic2.loadImage(bean2.picUrl);
				tvNickName2.setText(bean2.nickName);
				tvUserCount2.setText(adjustUserCountDisplay(bean2.userCount));
				vRightView.setOnClickListener(this);
				vFlagLiving2.setVisibility(bean2.isLiving ? View.VISIBLE
						: View.GONE);
			}
		}

		/**
		 * Example: 12345 / 1000 gives 12 by long division, adding 0.5 and casting gives 12, and 12
		 * / 10f gives 1.2, shown as "1.2万"; counts of 10000 and below stay as plain digits.
		 */
		private String adjustUserCountDisplay(long userCount) {
			if (userCount > 10000) {
				int killo = (int) (userCount / 1000 + 0.5);
				return new StringBuilder(String.valueOf(killo / 10f)).append(
						"万").toString();
			}
			return "" + userCount;
		}

		@Override
		public void onClick(View v) {
			if (vLeftView == v) {
				if (mBean1 != null && mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(mBean1);
					// Left items sit at even indexes, so position < 10 logs items 0, 2, 4, 6 and
					// 8.
					if (!TextUtils.isEmpty(mContextName) && position < 10) {
						ShowBIHelper
								.beginSetEvent(mContextName)
								.addParam("具体位置", position + "")
								.end();
					}
				}
			} else if (vRightView == v) {
				if (mBean2 != null && mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(mBean2);
					// With position < 9, right items 1, 3, 5, 7 and 9 are logged, so together with
					// the left branch the first ten items are covered; the recorded value is still
					// the left item's index.
					if (!TextUtils.isEmpty(mContextName) && position < 9) {
						ShowBIHelper
								.beginSetEvent(mContextName)
								.addParam("具体位置", position + "")
								.end();
					}
				}
			}
		}
	}

	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		public abstract void onItemClick(ShowRoomBean bean);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
