/*
 * Shows a two-row entry screen for a card group library. initData posts a request, and
 * onNetSuccess parses the reply into mList, the category tree. Tapping a row starts
 * CardGroupSecondActivity, passing the row index, mList, the row label and a statistics key. A
 * failed or empty reply shows errorView, and tapping errorView sends the request again.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.CardFirstBean;
import com.zenlanor.cyframeandroid.service.CardSelectService;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "ResourceAsColor", "InlinedApi" })
public class CardGroupFirstActivity extends BaseActivity {

	// Extra keys that MyOnClickListener puts into the intent and CardGroupSecondActivity reads
	// back.
	public final static String SELECT_ORDER = "select_order";// 排序
	public final static String SELECT_DATA = "select_data";
	public final static String TAG = "tag";
	public final static String TITLE = "title";

	private LinearLayout llContent;
	private View errorView;

	// Labels of the entry rows. Each index is also the order value sent to the second screen, so
	// reordering this array changes what each row requests.
	private String[] strs = new String[] { "最近更新","人气卡组" };
	private ArrayList<LinearLayout> viewList;

	private ArrayList<CardFirstBean> mList;// 一级列表数据

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.card_group_title);

		CYouTitlePlus title = new CYouTitlePlus(this);// 标题
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
		title.titleRightIv.setVisibility(View.VISIBLE);
		title.rightIv.setVisibility(View.GONE);

		// The menu id and parent name come from the launching intent and configure the sort popup
		// on the title's right icon.
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title.titleRightIv);

		getIntent().getIntExtra("tag_id", 2);
		String parentName = getIntent().getStringExtra("menu_father_name");

		// With parent "A" and title "B" the popup title becomes "A/B"; a null or empty parent
		// leaves just "B".
		if (parentName != null && !parentName.equals("")) {
			parentName += "/" + titleName;
			pop.setTitle(parentName);
		} else {
			pop.setTitle(titleName);
		}
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View view) {
				// 右侧按钮点击事件

			}

			@Override
			public void setMidClick(View view) {
				// 中间按钮点击事件

			}

			@Override
			public void setMidRightClick(View view) {

			}

			@Override
			public void setLeftClick(View view) {
				CardGroupFirstActivity.this.mContext.finish();
			}

		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_frist_cardgroup);
		llContent = (LinearLayout) contentLayout.findViewById(R.id.ll_content);
		// Tapping errorView hides it and calls initData, which posts the same request again.
		errorView = contentLayout.findViewById(R.id.ll_system_error);
		// 重新加载按钮
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				errorView.setVisibility(View.GONE);
				initData();
			}
		});
		initSelectView();
	}

	// Inflates one row per strs entry, in array order. Each row gets a listener holding its own
	// index, so row 0 opens order 0, row 1 opens order 1.
	private void initSelectView() {
		// 添加布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		int count = strs.length;
		viewList = new ArrayList<LinearLayout>();
		for (int i = 0; i < count; i++) {
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(
					R.layout.view_frist_cardgroup_item, null);
			itemLayout.setOnClickListener(new MyOnClickListener(i));

			TextView tvCardGroupItem = (TextView) itemLayout
					.findViewById(R.id.tv_card_group_item);
			tvCardGroupItem.setText(strs[i]);

			viewList.add(itemLayout);
			llContent.addView(itemLayout, params);
		}
	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		CardSelectService service = new CardSelectService();
		// A null or empty parse result counts as an error, the same as a network failure. The rows
		// are made visible only when at least one category arrived.
		ArrayList<CardFirstBean> list = service.getNewsList(jsonStr);
		mList = list;
		if (mList != null && mList.size() > 0) {
			llContent.setVisibility(View.VISIBLE);
		} else {
			showErrrorPage();
		}
	}

	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}

	// The error view stays visible until the user taps it to retry.
	public void showErrrorPage() {
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		urlParams = new HashMap<String, Object>();
		sendPostRequest(urlParams, getString(R.string.server_card_select), "");

	}

	// Holds the index of the tapped row, which is both the order value and the position of the
	// label in strs.
	private class MyOnClickListener implements View.OnClickListener {

		private int order;// 排序

		public MyOnClickListener(int order) {
			this.order = order;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(CardGroupFirstActivity.this,
					CardGroupSecondActivity.class);
			intent.putExtra(SELECT_ORDER, order);
			// The second screen rebuilds its first-level filter menu from this list through
			// getSerializableExtra.
			intent.putExtra(SELECT_DATA, mList);
			intent.putExtra(TITLE, strs[order]);
			// For row 0 the key is "3级表内点击/卡组库/最近更新". The second screen hands it to its adapter
			// and uses it when filters are applied.
			intent.putExtra(TAG, "3级表内点击" + "/卡组库" + "/" + strs[order]);//统计数据key

			CardGroupFirstActivity.this.startActivity(intent);

			// The format string has one %d, so it yields "2级表内点击/" and the extra "卡组库 " argument
			// is ignored by String.format.
			StatisticalDataUtil.setTalkingData(String.format(
					"%d级表内点击/",
					2, "卡组库 "), "卡组库 ",strs[order] ,strs[order]);
			
		}

	}

}
