/*
 * Binds gift beans to grid cells with a single-choice selection that lives on each bean. A click
 * on a cell marks the matching gift, unmarks the rest, writes the pick into static fields of
 * ShowGiftPopupWindow and ShowRoomActivity, tells the optional listener and redraws. Beans with an
 * empty gift id render as blank, unclickable cells. The page number from setPageNum is copied out
 * on each click, so it must be set before the user can tap a gift.
 */
package com.telnovel.game.show.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.telnovel.game.show.view.ShowGiftPopupWindow;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

public class ShowGiftAdapter extends BaseAdapter {

	List<ShowGiftBean> list = new ArrayList<ShowGiftBean>();
	Activity context;
	private onItemSelectListener mOnItemSelectListener;
	public PopupWindow popGift;

	public interface onItemSelectListener {
		public void onItemSelected();
	}

	/**
	 * 礼物所在页数
	 */
	private int pageNum = 0;

	public ShowGiftAdapter(Activity context) {
		this.context = context;
	}

	public List<ShowGiftBean> getList() {
		return list;
	}

	/**
	 * Replaces the list reference without redrawing, so callers call notifyDataSetChanged
	 * afterwards for the grid to show the new items.
	 */
	public void setList(List<ShowGiftBean> list) {
		this.list = list;
	}

	public void setOnItemSelectListener(
			onItemSelectListener onItemSelectListener) {
		this.mOnItemSelectListener = onItemSelectListener;
	}

	public void setPageNum(int num) {
		pageNum = num;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ShowGiftBean bean = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.show_item_gift, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_icon = (ImageLoadView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.giftItemLayout = (LinearLayout) convertView
					.findViewById(R.id.gift_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 判断是否存在
		if (TextUtils.isEmpty(bean.getGiftId())) {
			// A bean with an empty gift id gets its cell cleared: no text, no tag, no selection
			// and no click listener.
			viewHolder.giftItemLayout.setTag(null);
			viewHolder.tv_name.setText("");
			viewHolder.tv_price.setText("");
			viewHolder.giftItemLayout.setSelected(false);
			viewHolder.giftItemLayout.setOnClickListener(null);
			return convertView;
		}

		// The bean rides on the cell's tag so the click handler below reads whichever gift the
		// recycled cell currently shows.
		viewHolder.giftItemLayout.setTag(bean);
		viewHolder.tv_name.setText(bean.getGiftName());
		viewHolder.tv_price.setText("乐币:" + bean.getGiftPrice());
		viewHolder.iv_icon.setDefBitmapResID(R.drawable.transparent);
		viewHolder.iv_icon.setTargetWH(1, 1);
		viewHolder.iv_icon.loadImage(bean.getGiftIcon());
		// 设置选中礼物
		if (((ShowGiftBean) viewHolder.giftItemLayout.getTag()).isSelected()) {
			viewHolder.giftItemLayout.setSelected(true);
		} else {
			viewHolder.giftItemLayout.setSelected(false);
		}
		
		viewHolder.giftItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowGiftBean showGift = (ShowGiftBean) v.getTag();
				ShowGiftPopupWindow.mSelectedGift = showGift;

				// Every bean is rewritten, so after a click exactly the beans whose non-empty id
				// equals the clicked id are selected; several beans sharing that id would all
				// light up.
				for (ShowGiftBean obj : list) {
					if (!TextUtils.isEmpty(obj.getGiftId()) && obj.getGiftId().equals(showGift.getGiftId())) {
						obj.setSelected(true);
					} else {
						obj.setSelected(false);
					}
				}
				ShowRoomActivity.mGiftSelectedPageNum = pageNum;
				ShowRoomActivity.mSelectedGiftId = showGift.getGiftId();
				if (mOnItemSelectListener != null) {
					mOnItemSelectListener.onItemSelected();
				}
				// Redraws so each visible cell reads the new selected flags in getView.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public PopupWindow getPopGift() {
		return popGift;
	}

	public void setPopGift(PopupWindow popGift) {
		this.popGift = popGift;
	}

	private class ViewHolder {
		ImageLoadView iv_icon;
		TextView tv_name;
		TextView tv_price;
		LinearLayout giftItemLayout;
	}

	/**
	 * Clears the flag on every bean and redraws; the static selection fields set on click keep
	 * their values.
	 */
	public void resetDataSelectedStatus() {
		for (ShowGiftBean obj : list) {
			obj.setSelected(false);
		}
		notifyDataSetChanged();
	}

}
