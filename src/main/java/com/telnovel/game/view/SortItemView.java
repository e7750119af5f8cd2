/*
 * Builds one collapsible category row for a sort pop-up: a title, an arrow shown only when the
 * menu has sub-menus, and a hidden grid of those sub-menus. Tapping a row with sub-menus asks the
 * pop-up to refresh the rows with this menu id, so the matching row toggles its grid and any other
 * expanded row collapses. A row without sub-menus, or a grid cell, opens its target through
 * doIntent, which then closes the pop-up. setData must be called before any tap, since the
 * handlers read menuData.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.adapt.SortGridListAdapter;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.ToastUtil;

import java.util.List;

/**
 * 自定义分类管理分组视图
 * */
public class SortItemView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Activity mContext;

	private SortPopUpWindow mSortPopUpWindow;

	private GridView mGridView;

	private TextView mNameTv;

	private ImageView mArrowIv;

	private LinearLayout itemLayout;

	/**
	 * Whether the grid is open; it is flipped only in updataArrow, each time together with an
	 * arrow animation.
	 */
	private boolean isExpand = false;

	private View mdivideView;

	private SortGridListAdapter mAdapter;

	private StrategyMenu menuData;

	private List<StrategyMenu> menuDatas;

	private ImageView itemSelectIv;

	private String strategyId;
	
	private String gameCode;

	/**
	 * Set true by setData when the menu has a non-empty sub-menu list; it decides between
	 * expanding and navigating on a row tap.
	 */
	private boolean isList = false;

	public SortItemView(Activity context, SortPopUpWindow sortPopUpWindow) {
		super(context);
		this.menuData = null;
		this.menuDatas = null;
		this.mContext = context;
		this.mSortPopUpWindow = sortPopUpWindow;
		initView();
	}

	private void initView() {

		View view = LayoutInflater.from(mContext).inflate(R.layout.sort_item,
				null);

		itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
		mNameTv = (TextView) view.findViewById(R.id.name);

		mArrowIv = (ImageView) view.findViewById(R.id.arrow);

		mdivideView = view.findViewById(R.id.mdivideView);

		mGridView = (GridView) view.findViewById(R.id.gridview);
		itemSelectIv = (ImageView) view.findViewById(R.id.item_select);

		addView(view);

		itemLayout.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);

		mAdapter = new SortGridListAdapter(mContext);

		mGridView.setAdapter(mAdapter);

		// strategyId comes from the app_id resource and gameCode from MainApplication. doIntent
		// refuses to navigate while gameCode is empty.
		strategyId = getResources().getString(R.string.app_id);
		gameCode = MainApplication.gameCode;
	}

	public void setData(StrategyMenu data) {

		menuData = data;
		mNameTv.setText(menuData.getMenuName());
		menuDatas = data.getSubMenus();
		if (menuDatas != null && !menuDatas.isEmpty()) {
			isList = true;
		}
		if (isList) {
			mArrowIv.setVisibility(View.VISIBLE);
		} else {
			mArrowIv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.item_layout) {
			if (isList) {
				// gridView展开与合并
				mSortPopUpWindow.refresh(menuData.getMenuId());
			} else {
				// 分类下只有一层，不需要展开的时候，直接跳转详情
				doIntent(menuData, v);
			}

		}

	}

	/**
	 * 浮窗打开的时候，控制其它的关闭
	 * */
	public void refresh(String menuId) {

		// Both ids must be non-empty, or nothing changes. Other rows only collapse, and only if
		// expanded. The matching row hides its grid if open, or refills and shows it if closed.
		// Each change also calls updataArrow, which flips isExpand.
		if (!TextUtils.isEmpty(menuId)
				&& !TextUtils.isEmpty(menuData.getMenuId())) {
			if (!menuId.equals(menuData.getMenuId())) {
				if (isExpand) {
					mGridView.setVisibility(View.GONE);
					updataArrow();
				}
			} else {
				if (isExpand) {
					mGridView.setVisibility(View.GONE);
				} else {
					// The adapter is cleared and reloaded from menuDatas each time the row opens.
					updateGroupView();
				}
				updataArrow();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the parent's gameCode and strategyId onto the tapped sub-menu before navigating.
		menuDatas.get(position)
				.setGameCode(menuData.getGameCode());
		menuDatas.get(position).setStrategyId(menuData.getStrategyId());

		doIntent(menuDatas.get(position), view);
	}

	private void updateGroupView() {
		mAdapter.clearAll();
		if (menuDatas != null && !menuDatas.isEmpty()) {
			mGridView.setVisibility(View.VISIBLE);
			mAdapter.addMoreData(menuDatas);
		} else {
			mGridView.setVisibility(View.GONE);

		}

	}

	private void updataArrow() {

		if (isExpand) {
			animClose(itemSelectIv, mArrowIv);
		} else {
			animOpen(itemSelectIv, mArrowIv);

		}
		isExpand = !isExpand;

	}

	private void doIntent(StrategyMenu strategyMenu, View view) {
		
		// Without a gameCode, shows an error toast and opens nothing.
		if (!TextUtils.isEmpty(gameCode)) {
			if (strategyMenu == null) {
				return;
			}
			// 判断是否是在当前页点分类，是的话刷新，不需要跳转
			if (!TextUtils.isEmpty(mSortPopUpWindow.getMenuId())
					&& !TextUtils.isEmpty(strategyMenu.getMenuId())
					&& mSortPopUpWindow.getMenuId().equals(strategyMenu.getMenuId())) {
				// When the chosen menu matches the pop-up's current menu id, the pop-up closes
				// with doFinish(false) instead of reopening the page.
				mSortPopUpWindow.doFinish(false);
				return;
			}

			// Menu types outside these six get their own bubble state and their children's updated
			// in the database before navigating.
			if ((!strategyMenu.getMenuType().equals("4"))
					&& (!strategyMenu.getMenuType().equals("5"))
					&& (!strategyMenu.getMenuType().equals("3"))
					&& (!strategyMenu.getMenuType().equals("12"))
					&& (!strategyMenu.getMenuType().equals("10"))
					&& (!strategyMenu.getMenuType().equals("11"))) {
				// 有气泡提示则需要更新可见范围所属的子集气泡
				DBUtil.updateStrategyMenuAndChildrenBubble(
						mContext.getContentResolver(), strategyId,
						strategyMenu.getMenuId());
			}
			// 设置攻略ID
			strategyMenu.setStrategyId(strategyId);
			// A sub-menu opened from a list row carries its parent's name and tag id 3.
			if (isList) {
				strategyMenu.setParentName(menuData.getMenuName());
				strategyMenu.setTagId(3);
			}

			Intent intent = CommonUtils
					.readyMyIntent(mContext, strategyMenu);

			// A null intent means no page to open. The pop-up then closes only for type "12" and
			// otherwise stays open.
			if (intent == null) {
				// 不跳转页面
				if (strategyMenu.getMenuType().equals("12")) {
					mSortPopUpWindow.doFinish(true);
				}
				return;
			}
			mContext.startActivity(intent);
			mSortPopUpWindow.doFinish(true);
		} else {
			ToastUtil.showMessageText(mContext, mContext.getString(R.string.strategy_data_error));
		}

	}	

	/**
	 * The rotation uses fill-after, so the arrow keeps its end angle. On end, it swaps to the up
	 * drawable, shows the divider and clears the animation, so the new drawable appears without
	 * the rotation.
	 */
	private void animOpen(final View itemSelect, final ImageView arrow) {

		Animation animUp = AnimationUtils.loadAnimation(mContext,
				R.anim.fenlei_rotate);
		animUp.setFillAfter(true);
		animUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				arrow.setImageResource(R.drawable.detail_text_up_btn);
				mdivideView.setVisibility(View.VISIBLE);
				arrow.clearAnimation();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		arrow.startAnimation(animUp);

	}

	/**
	 * Mirrors animOpen with the rotate-back animation and the down drawable. The divider becomes
	 * INVISIBLE, so its space stays reserved.
	 */
	private void animClose(final View itemSelect, final ImageView arrow) {

		Animation animUp = AnimationUtils.loadAnimation(mContext,
				R.anim.fenlei_rotate_back);
		animUp.setFillAfter(true);
		animUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				arrow.setImageResource(R.drawable.detail_text_down_btn);
				mdivideView.setVisibility(View.INVISIBLE);
				arrow.clearAnimation();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		arrow.startAnimation(animUp);
	}

}
