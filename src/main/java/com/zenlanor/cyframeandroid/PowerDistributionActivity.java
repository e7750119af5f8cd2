/*
 * Shows three bar charts counting how many chosen cards fall at each cost, attack and health
 * value, built from the card list in the launching intent. settingInfo reads the "from" extra, and
 * that value sets both the title buttons and the back-key handling. In "result" mode the back
 * button is hidden, the back key is swallowed and the right button moves on to
 * RarityDistributionActivity; otherwise the right button opens TechAnalysisActivity. Both
 * right-button paths forward the same card list and finish this screen, and initView must run
 * before initData because initData adds charts to the layouts it looks up.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.bean.PowerBean;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.ChartView;
import com.zenlanor.strategy.ls.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PowerDistributionActivity extends BaseActivity {
	private LinearLayout cost_layout;
	private LinearLayout attack_layout;
	private LinearLayout health_layout;
	/**
	 * Card list from the intent; it stays null when the extra is missing and is forwarded
	 * unchanged to the next screen.
	 */
	private List<CardBean> chooseCards = null;
	/**
	 * Created only when the card list is non-empty; addChardView draws nothing while it is null.
	 */
	private PowerBean powerBean;
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void settingInfo() {
		from = getIntent().getStringExtra("from");

		titleName = mResources.getString(R.string.powerdis_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);

		if (StringUtils.isNotBlankAndEmpty(from) && from.equals("result")) {
			title.rightIv.setText("继续");
			title.rightIv.setVisibility(View.VISIBLE);
			title.leftIv.setVisibility(View.INVISIBLE);
			isShowLeftBt = false;
		} else {
			title.rightIv.setText("技术分析");
			title.rightIv.setVisibility(View.VISIBLE);
			title.leftIv.setVisibility(View.VISIBLE);
		}
		title.titleTv.setText(titleName);

		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View v) {
				Intent intent = new Intent();
				if (StringUtils.isNotBlankAndEmpty(from)
						&& from.equals("result")) {
					intent.setClass(mContext, RarityDistributionActivity.class);
					intent.putExtra("cardList", (Serializable) chooseCards);
					intent.putExtra("from", "result");
					startActivity(intent);
					finish();
				} else {
					intent.setClass(mContext, TechAnalysisActivity.class);
					intent.putExtra("cardList", (Serializable) chooseCards);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});
		setCustomTitleView(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In result mode the back key is consumed, so the right button is the only way out;
		// otherwise the screen finishes and the key is still passed to the superclass.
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
		setCyouContentView(R.layout.activity_powerdistribution);
		cost_layout = (LinearLayout) contentLayout.findViewById(R.id.cost_layout);
		attack_layout = (LinearLayout) contentLayout.findViewById(R.id.attack_layout);
		health_layout = (LinearLayout) contentLayout.findViewById(R.id.health_layout);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		chooseCards = (List<CardBean>) getIntent().getSerializableExtra(
				"cardList");
		// With no cards no PowerBean is made, so the three layouts stay empty.
		if (chooseCards == null || chooseCards.size() <= 0) {
			return;
		}
		powerBean = new PowerBean();
		// Each card adds one to the bucket for its cost, its attack and its health in the matching
		// list.
		for (int i = 0, len = chooseCards.size(); i < len; i++) {
			CardBean bean = chooseCards.get(i);
			addData(powerBean.getCostList(), bean.getCost());
			addData(powerBean.getAttackList(), bean.getAtk());
			addData(powerBean.getHealthList(), bean.getHealth());
		}
		addChardView(cost_layout, powerBean.getCostList(), getResources()
				.getColor(R.color.power_cost));
		addChardView(attack_layout, powerBean.getAttackList(),
				getResources().getColor(R.color.power_attack));
		addChardView(health_layout, powerBean.getHealthList(),
				getResources().getColor(R.color.power_health));
	}

	/**
	 * Increments the count at index i, and any value above 7 or below 0 falls into bucket 7: cost
	 * 9 and cost -1 both count at index 7, while cost 3 counts at index 3. Because set is used
	 * rather than add, the list must already hold a count at each index from 0 to 7.
	 */
	private void addData(ArrayList<Integer> list, int i) {
		if (list != null) {
			if (i > 7 || i < 0) {
				i = 7;
			}
			int count = list.get(i);
			list.set(i, ++count);
		}
	}

	private void addChardView(LinearLayout parentView,
			ArrayList<Integer> list, int color) {
		if (powerBean == null) {
			return;
		}
		ChartView chartView = new ChartView(this, cost_layout, list, color);
		parentView.addView(chartView);
	}

	@Override
	protected void onNetSuccess(String t) {

	}

}
