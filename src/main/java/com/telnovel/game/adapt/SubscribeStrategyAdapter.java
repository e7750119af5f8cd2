/*
 * Shows subscribed strategies as a multi-row list, binding each Strategy to an inflated item view
 * with a title, an icon, a type badge and a bubble count. Outside edit mode a tap logs a VIEW
 * event and opens StrategyDetailActivity. In edit mode, toggled by setEdit, each item also shows a
 * delete button and an edit panel whose actions pin the entry to the top or to the home screen.
 * These actions update the database through DBUtil and log each step through StatisticalDataUtil.
 * The list stored by setDate is both the data the base class renders and the list showEdit
 * searches to find an item's position.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StatisticalDataUtil.ItemType;
import com.telnovel.game.util.StatisticalDataUtil.OperatorType;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅攻略adapter
 * 
 */

public class SubscribeStrategyAdapter extends BaseMutiRowAdapter {

	/**
	 * Starts as an empty list, so getDataList never returns null even before setDate is called.
	 */
	private List<Strategy> strategyList = new ArrayList<Strategy>();
	private boolean isEdit = false;

	/**
	 * Decoded once in the constructor and handed to every item's image view as its placeholder, so
	 * the resource is not decoded again on each bind.
	 */
	private Bitmap def_bitmap;

	public SubscribeStrategyAdapter(Context context) {
		super(context);
		def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_shouyou_icon_bg);

	}

	/**
	 * Replaces the backing list with a copy, so later changes to the caller's list do not reach
	 * the adapter. A null argument keeps the current list. It does not notify the adapter itself.
	 */
	public void setDate(List<Strategy> strategyList) {
		if (strategyList != null) {
			this.strategyList = new ArrayList<Strategy>(strategyList);
		}

	}

	@Override
	protected int getRowNum() {
		return 3;
	}

	@Override
	public List getDataList() {
		return strategyList;
	}

	@Override
	public View getChildItemView(int position) {
		// Inflated without a parent, so the item's root layout params come from the code that adds
		// it to a row.
		View childitemview = (ViewGroup) mInflater.inflate(R.layout.item_single_strategy, null);
		return childitemview;

	}

	@Override
	public void data2ChildItemView(final View childItemView, Object object) {

		ImageLoadView iv_pic = (ImageLoadView) childItemView.findViewById(R.id.iv_pic);
		TextView tv_title = (TextView) childItemView.findViewById(R.id.tv_title);
		TextView tv_sub_count = (TextView) childItemView.findViewById(R.id.tv_sub_count);
		ImageView iv_type_icon = (ImageView) childItemView.findViewById(R.id.iv_type_icon);

		iv_pic.setDefaultBitmap(def_bitmap);
		// Passes a 1:1 target ratio to the image loader for the icon.
		iv_pic.setTargetWH(1, 1);

		final Strategy strategy = (Strategy) object;
		String imageUrl = strategy.getIconUrl();

		String name = strategy.getName();
		String sType = strategy.getType();
		strategy.getBubble();
		String bubble_count = strategy.getBubbleCount();

		tv_title.setText(name);

		iv_pic.loadImage(imageUrl);

		// Type "1" and any value other than "1" or "2" get the shou icon; only "2" switches to the
		// duan icon.
		int rid = R.drawable.icon_type_shou;

		if (sType.equals("1")) {
			rid = R.drawable.icon_type_shou;
		} else if (sType.equals("2")) {
			rid = R.drawable.icon_type_duan;
		}

		iv_type_icon.setImageResource(rid);

		// Empty and "0" counts hide the badge. Counts above 99 are capped for display, so "150"
		// shows "99+" while "42" shows "42".
		if (!TextUtils.isEmpty(bubble_count) && !bubble_count.equals("0")) {

			if (Integer.parseInt(bubble_count) > 99) {
				bubble_count = "99+";
			}

			tv_sub_count.setText(bubble_count);

			tv_sub_count.setVisibility(View.VISIBLE);

		} else {
			tv_sub_count.setVisibility(View.GONE);
		}

		childItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps open the detail page only outside edit mode. The strategy id goes under the
				// push content-id key and the name under "t".
				if (isEdit == false) {

					StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(), ItemType.WALKTHROUGH,
							OperatorType.VIEW, strategy.getGamecode(), strategy.getType(), "", "", "");
					Intent intent = new Intent(context, StrategyDetailActivity.class);
					intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, strategy.getSid());
					intent.putExtra("t", strategy.getName());
					context.startActivity(intent);

				}

			}
		});

		// Both edit widgets are hidden on every bind, so an item bound earlier in edit mode does
		// not keep them once edit mode is off; showEdit shows them again when needed.
		childItemView.findViewById(R.id.include_item_single_strategy_edit).setVisibility(View.GONE);
		childItemView.findViewById(R.id.iv_sub_del).setVisibility(View.GONE);

		if (isEdit) {
			showEdit(strategy, childItemView);
		}

	}

	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Changes only the flag; items pick up the new mode the next time they are bound.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	private void showEdit(final Strategy strategy, final View childItemView) {

		View iv_sub_del = childItemView.findViewById(R.id.iv_sub_del);
		iv_sub_del.setVisibility(View.VISIBLE);
		// Removes the subscription from the database and then logs CANCEL_SUBSCRIBE.
		iv_sub_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 删除订阅
				DBUtil.rmSubscribeStrategy(context, strategy);

				StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(), ItemType.WALKTHROUGH,
						OperatorType.CANCEL_SUBSCRIBE, strategy.getGamecode(), strategy.getType(), "", "", "");

			}
		});

		// 编辑列表
		View contentView = childItemView.findViewById(R.id.include_item_single_strategy_edit);
		contentView.setVisibility(View.VISIBLE);

		TextView tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) contentView.findViewById(R.id.tv_2);

		View rl_1 = contentView.findViewById(R.id.rl_1);
		View rl_2 = contentView.findViewById(R.id.rl_2);

		ColorStateList csl = context.getResources().getColorStateList(R.drawable.selector_channel_pop_tv);

		tv_1.setTextColor(csl);
		tv_2.setTextColor(csl);

		// indexOf finds the item through Strategy.equals. The first entry hides its pin-to-top
		// action with INVISIBLE rather than GONE, so the action keeps its layout space.
		if (strategyList.indexOf(strategy) == 0) {
			rl_1.setVisibility(View.INVISIBLE);
		} else {
			rl_1.setVisibility(View.VISIBLE);
		}

		tv_2.setText(context.getString(R.string.strategy_desktop));

		strategy.getsTime();
		strategy.getTopTime();
		strategy.getDesktopTime();

		// One listener serves both actions and tells them apart by view id.
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each action stamps only its own time with the current time and passes -1L for
				// the other one: pin-to-top sends (now, -1L), and pin-to-desktop sends (-1L, now).
				long newtopTime = System.currentTimeMillis();
				long newdeskTopTime = System.currentTimeMillis();
				switch (v.getId()) {

				// 置顶
				case R.id.rl_1:

					DBUtil.updateSubscribeStrategy(context.getContentResolver(), strategy, newtopTime, -1L);

					UIHelper.toast(context, R.string.strategy_ding_succ);

					StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(), ItemType.WALKTHROUGH,
							OperatorType.TOP, strategy.getGamecode(), strategy.getType(), "", "", "");

					break;

				// 置顶到桌面
				case R.id.rl_2:

					// The shortcut icon is a drawing-cache snapshot of whatever the image view
					// shows at that moment, so it can be the placeholder if the icon has not
					// loaded yet.
					View iv_pic = (ImageLoadView) childItemView.findViewById(R.id.iv_pic);
					iv_pic.setDrawingCacheEnabled(true);
					iv_pic.buildDrawingCache();
					Bitmap bitmap = iv_pic.getDrawingCache();
					CommonUtils.addShortCut(context, bitmap, strategy.getSid(), strategy.getName());

					DBUtil.updateSubscribeStrategy(context.getContentResolver(), strategy, -1L, newdeskTopTime);

					StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(), ItemType.WALKTHROUGH,
							OperatorType.DESKTOP, strategy.getGamecode(), strategy.getType(), "", "", "");

					UIHelper.toast(context, R.string.strategy_desktop_succ);
					break;

				default:
					break;
				}

			}
		};

		rl_1.setOnClickListener(click);
		rl_2.setOnClickListener(click);

	}
}
