/*
 * Shows a grid of how many chosen cards have each rarity, using the card list passed in the
 * intent. getRarityList pairs each title from a string array with an image by index and counts the
 * matching cards through getValue; initData then hands these rows to RarityListAdapter. When
 * launched with "from" set to "result", the back button is hidden and the back key is swallowed,
 * so the right button is the only way out. Both title buttons simply finish the screen.
 */
package com.zenlanor.cyframeandroid;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.zenlanor.cyframeandroid.adapter.RarityListAdapter;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.bean.RarityBean;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;

import java.util.ArrayList;
import java.util.List;

public class RarityDistributionActivity extends BaseActivity {
	private GridView rarityGv;
	private RarityListAdapter myAdapter = null;
	/**
	 * Read from the intent in settingInfo and checked again later by onKeyDown.
	 */
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void settingInfo() {
		from = getIntent().getStringExtra("from");

		titleName = mResources.getString(R.string.raritydis_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		if (StringUtils.isNotBlankAndEmpty(from) && from.equals("result")) {
			title.rightIv.setText("完成");
			title.rightIv.setVisibility(View.VISIBLE);
			title.leftIv.setVisibility(View.INVISIBLE);
			isShowLeftBt = false;
		}
		title.titleTv.setText(titleName);

		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View v) {
				finish();
			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});
		setCustomTitleView(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In result mode the back key is consumed; otherwise the screen finishes and the key still
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StringUtils.isNotBlankAndEmpty(from) && from.equals("result")) {
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_raritydistribution);
		rarityGv = (GridView) contentLayout.findViewById(R.id.rarityGv);
	}

	@Override
	protected void initData() {
		List<RarityBean> rarityList = getRarityList();
		// With no cards the grid is left without an adapter.
		if (rarityList == null || rarityList.size() <= 0) {
			return;
		}
		myAdapter = new RarityListAdapter(mContext);
		myAdapter.setList(rarityList);
		rarityGv.setAdapter(myAdapter);
	}

	@SuppressWarnings("unchecked")
	private List<RarityBean> getRarityList() {
		List<RarityBean> rarityList = null;
		List<CardBean> chooseCards = (List<CardBean>) getIntent()
				.getSerializableExtra("cardList");
		if (chooseCards == null || chooseCards.size() <= 0) {
			return rarityList;
		}
		rarityList = new ArrayList<RarityBean>();
		// Titles and imageIds are paired by index, so the title array can have at most five
		// entries.
		String[] titles = getResources().getStringArray(R.array.rarityDis_title);
		int[] imageIds = new int[] { R.drawable.rarity0,
				R.drawable.rarity1, R.drawable.rarity2,
				R.drawable.rarity3, R.drawable.rarity4 };
		for (int i = 0, len = titles.length; i < len; i++) {
			RarityBean bean = new RarityBean();
			bean.setTitle(titles[i]);
			bean.setIamgeId(imageIds[i]);
			bean.setValue(getValue(chooseCards, i));
			rarityList.add(bean);
		}
		return rarityList;
	}

	/**
	 * Counts cards whose rarity equals i + 1, so row 0 counts rarity 1: for cards of rarity 1, 1
	 * and 3, row 0 gets 2, row 2 gets 1 and every other row gets 0.
	 */
	private int getValue(List<CardBean> chooseCards, int i) {
		int value = 0;
		for (CardBean cardBean : chooseCards) {
			if (cardBean.getRarity() == (i + 1)) {
				value++;
			}
		}
		return value;
	}
}
