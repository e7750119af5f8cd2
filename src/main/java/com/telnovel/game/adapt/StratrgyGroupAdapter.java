/*
 * Fills strategy menu rows from the StrategyMenu items held in the base adapter's mList. Each row
 * gets a default icon chosen by menu type, the item's image loaded over it, the menu name, and
 * either an arrow or a count badge. getMenuBubble finds the badge by looking up the item's menuId
 * in the bubble list, which is given at construction or through setmBubbleList.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.view.ImageLoadView;

import java.util.Iterator;
import java.util.List;

public class StratrgyGroupAdapter extends CYouBaseAdapter<StrategyMenu> {
	private Context mContext;
	private List<Bubble> mBubbleList;
	public List<Bubble> getmBubbleList() {
		return mBubbleList;
	}

	/**
	 * Does not redraw anything by itself; rows use the new list the next time getView runs.
	 */
	public void setmBubbleList(List<Bubble> mBubbleList) {
		this.mBubbleList = mBubbleList;
	}
	
	public StratrgyGroupAdapter(Activity context) {
		super(context);
		this.mContext = context;
	}
	
	public StratrgyGroupAdapter(Activity context, List<Bubble> bubbleList) {
		super(context);
		this.mContext = context;
		this.mBubbleList = bubbleList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 如果缓存view为空，那么创建一个新的
		if (convertView == null) {

			// A new row stores its holder as the tag, so a recycled view skips the findViewById
			// lookups.
			convertView = View.inflate(mContext, R.layout.strategy_group_item,
					null);
			ViewHolder holder = new ViewHolder();
			holder.iv_icon = (ImageLoadView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			holder.nextIv = (ImageView) convertView.findViewById(R.id.nextIv);
			convertView.setTag(holder);
		}

		// 实施赋值
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		StrategyMenu bean = mList.get(position);

		String menuType = bean.getMenuType();
		// For menu types other than 1, 2, 3, 4 and 7 no default is set, so a recycled view keeps
		// its previous default icon.
		if (menuType.equals("1")) {
			holder.iv_icon.setDefBitmapResID(R.drawable.icon_str_group_news);
		} else if (menuType.equals("2")) {
			holder.iv_icon.setDefBitmapResID(R.drawable.icon_str_group_video);
		} else if (menuType.equals("7")) {
			holder.iv_icon.setDefBitmapResID(R.drawable.icon_str_group_image);
		} else if (menuType.equals("3") || menuType.equals("4")){
			holder.iv_icon.setDefBitmapResID(R.drawable.icon_str_group_category);
		}
		holder.iv_icon.loadImage(bean.getMenuImage());
		String result = getMenuBubble(bean.getMenuId(),mBubbleList);
		
		// "0" means no badge, so the arrow is shown in its place.
		if (result.equals("0")) {
			holder.nextIv.setVisibility(View.VISIBLE);
			holder.numberTv.setVisibility(View.GONE);
		} else {
			holder.nextIv.setVisibility(View.GONE);
			holder.numberTv.setVisibility(View.VISIBLE);
			holder.numberTv.setText(result);
		}
		holder.tv_title.setText(bean.getMenuName());
		return convertView;
	}
	
	/**
	 * The first bubble with a matching menuId and a non-empty count decides the result. A numeric
	 * count above 99 gives "99+", and other numbers come back as written: "150" gives "99+" and
	 * "7" gives "7". A non-numeric count, a null or empty list, or no match gives "0". Bubbles
	 * with an empty count are passed over.
	 */
	public String getMenuBubble(String menuId, List<Bubble> bubbleList) {
		if (bubbleList != null && bubbleList.size() > 0) {
			for (Bubble bubble : bubbleList) {
				if (bubble.getMenuId().equals(menuId)) {
					 String count = bubble.getbCount();
					 if (!TextUtils.isEmpty(count)) {
						 boolean isNumber = MathTool.isNumeric(count);
						 if (isNumber) {
							 int i = Integer.parseInt(count);
							 return i > 99 ? "99+" : i + "";
						 }
						 return "0";
					 }
				}
			}
		}
		return "0";
		
	}
	
	static class ViewHolder {
		public ImageLoadView iv_icon;
		public TextView tv_title;
		public TextView numberTv;
		public ImageView nextIv;
	}
}
