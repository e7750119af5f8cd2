/*
 * Backs a gift picker grid with a list of ShowGiftBean items, drawing each as icon, name and
 * price, and keeps one gift id selected across the list. A click on a cell marks every bean
 * sharing the clicked gift id as selected and all others as not. It then records the gift in
 * ShowGiftPopupWindow.mSelectedGift and the page number and id in static fields of
 * ShowRoomActivity, calls the optional listener and redraws. setPageNum must be called before
 * clicks so the right page is recorded, and beans with an empty id render as blank, unclickable
 * cells.
 */
package com.zenlanor.mobileshow.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.act.ShowRoomActivity;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.zenlanor.mobileshow.view.ShowGiftPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ShowGiftAdapter extends BaseAdapter {
	Activity 				   context;
	public PopupWindow 	       popGift;
	/**
	 * Holds whatever list setList passes in, not a copy; getCount returns 0 for null, while
	 * getItem and getView index into it directly.
	 */
	List<ShowGiftBean> 	list = new ArrayList<ShowGiftBean>();
	
	private int pageNum = 0;//当前是第几页
	
	public ShowGiftAdapter(Activity context){
		this.context = context;
	}
	
	
	private onItemSelectListener mOnItemSelectListener;
	
	public List<ShowGiftBean> getList() {
		return list;
	}

	public void setList(List<ShowGiftBean> list) {
		this.list = list;
	}

	
	public void setOnItemSelectListener(
			onItemSelectListener onItemSelectListener) {
		this.mOnItemSelectListener = onItemSelectListener;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}


	public interface onItemSelectListener{
		public void onItemSelected();
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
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
		ViewHolder holder = null;
		final ShowGiftBean bean = list.get(position);
		if(convertView == null){
			convertView = View.inflate(context, R.layout.mshow_item_gift,null);
			
			holder = new ViewHolder();
			holder.iv_icon = (ImageLoadView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.giftItemLayout = (LinearLayout) convertView.findViewById(R.id.gift_item_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Beans with an empty gift id get their cell cleared: no text, no tag, no selection and no
		// click listener.
		if(!TextUtils.isEmpty(bean.getGiftId())){
			holder.giftItemLayout.setTag(bean);
			holder.tv_name.setText(bean.getGiftName());
			holder.tv_price.setText("乐币:"+ bean.getGiftPrice());
			holder.iv_icon.setDefBitmapResID(R.drawable.mshow_transparent);
			holder.iv_icon.setTargetWH(1, 1);
			holder.iv_icon.loadImage(bean.getGiftIcon());
			
			//选中的礼物改变背景
			if(((ShowGiftBean)holder.giftItemLayout.getTag()).isSelected()){
				holder.giftItemLayout.setSelected(true);
			}else{
				holder.giftItemLayout.setSelected(false);
			}
			
			holder.giftItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the bean from the view's tag, which is reset on every bind, so a
					// recycled cell always reports the bean it currently shows.
					ShowGiftBean showGift = (ShowGiftBean) v.getTag();
					ShowGiftPopupWindow.mSelectedGift = showGift;
					// Matching is by gift id, so if two beans share an id both become selected;
					// beans with an empty id always end up cleared.
					for(ShowGiftBean bean : list){
						if(!TextUtils.isEmpty(bean.getGiftId()) && bean.getGiftId().equals(showGift.getGiftId())){
							bean.setSelected(true);
						}else{
							bean.setSelected(false);
						}
					}
					ShowRoomActivity.mGiftSelectedPageNum = pageNum;
					ShowRoomActivity.mSelectedGiftId = showGift.getGiftId();
					if(mOnItemSelectListener != null){
						mOnItemSelectListener.onItemSelected();
					}
					// Redraws so every visible cell, not just the clicked one, picks up its new
					// selected state.
					notifyDataSetChanged();
				}
			});
		}else{
			holder.giftItemLayout.setTag(null);
			holder.tv_name.setText("");
			holder.tv_price.setText("");
			holder.giftItemLayout.setSelected(false);
			holder.giftItemLayout.setOnClickListener(null);
		}
		return convertView;
	}
	
	public PopupWindow getPopGift() {
		return popGift;
	}

	public void setPopGift(PopupWindow popGift) {
		this.popGift = popGift;
	}

	private class ViewHolder{
		ImageLoadView    iv_icon;
		TextView 		 tv_name;
		TextView 		 tv_price;
		LinearLayout     giftItemLayout;
	}
	
	/**
	 * Only clears each bean's flag and redraws; ShowGiftPopupWindow.mSelectedGift and the
	 * ShowRoomActivity fields keep their values.
	 */
	public void resetDataSelectedStatus(){
		for (ShowGiftBean giftBean : list) {
				giftBean.setSelected(false);
		}
		notifyDataSetChanged();
	}

}
