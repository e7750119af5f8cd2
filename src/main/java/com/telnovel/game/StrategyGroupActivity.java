/*
 * Shows a second-level strategy menu as a list, filled from a cached or live response, while read
 * bubbles are kept in a local database. onCreate runs setContentView, initViews and initData in
 * that order, because the first reads the title, strategy_id and strategy_menu_id extras that the
 * title bar, adapter and request need. Cached and live responses both pass through
 * updateGroupView, which replaces the adapter contents and menuDatas; a tap indexes menuDatas at
 * the same position. Leaving by the back key or the left title button updates the bubble records
 * before the screen closes.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.adapt.StratrgyGroupAdapter;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.Map;

public class StrategyGroupActivity extends ScrollBaseActivity implements View.OnClickListener {

	private static final int TITLE_LEN = 4;
	private ListView dataLv = null;
	private StratrgyGroupAdapter mAdapter = null;
	private String title = "";
	private String strategyId = "";
	private String menuId = "";
	private GlobalTitleView mTitleView;
	private ImageView leftIv;
	private ImageView rightIv;
	private ArrayList<StrategyMenu> menuDatas = null;
	private RequestManager dm;

	private TextView nameTv = null;

	private NormalEmptyView vEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before initViews and initData, which use it for the database and
		// for RequestManager.
		mContext = this;
		setContentView();
		initViews();
		initData();
	}

	void setContentView() {
		setContentView(R.layout.activity_strategy_group);
		title = getIntent().getStringExtra("title");
		strategyId = getIntent().getStringExtra("strategy_id");
		menuId = getIntent().getStringExtra("strategy_menu_id");
	}

	void initViews() {
		dataLv = (ListView) findViewById(R.id.dataLv);

		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The first tap marks this menu and its children as read in the database and
				// reloads the bubbles into the adapter; isRefreshed makes later taps skip this.
				if (!isRefreshed) {
					isRefreshed = true;
					DBUtil.updateStrategyMenuAndChildrenBubble(mContext.getContentResolver(), strategyId, menuId);
					mAdapter.setmBubbleList(DBUtil.getStrategyBubbles(getContentResolver(), strategyId, menuId));
					mAdapter.notifyDataSetChanged();
				}

				// menuDatas is set only by updateGroupView, and arg2 lines up with it because the
				// adapter was filled from the same list; the strategy id is copied onto the tapped
				// menu before CommonUtils builds the Intent.
				menuDatas.get(arg2).setStrategyId(strategyId);
				Intent intent = CommonUtils.readyMyIntent(StrategyGroupActivity.this, menuDatas.get(arg2));
				startActivity(intent);
			}
		});

		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);

		mTitleView.setRightDiyBtnVisible(false);
		mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
		mTitleView.setMoreBtnVisible(true);
		mTitleView.setTitle(title, TITLE_LEN);
		mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
		mTitleView.setLeftDiyBtnVisible(false);
		mTitleView.setLeftDiyBtnIcon(R.drawable.icon_back_arrow_selector);
		mTitleView.setLeftDiyBtnOnClickListener(this);

		Button btn_strategy_menu = mTitleView.getRightDiyBtn();
		// With the addsort extra, the activity registers with MainApplication and attaches a
		// SortPopUpWindow to the right button; the strategy_menu_id read here goes into a local
		// that shadows the field.
		boolean showStrategyMenu = getIntent().getBooleanExtra("addsort", false);
		if (showStrategyMenu) {
			MainApplication.addAct(this);
			btn_strategy_menu.setVisibility(View.VISIBLE);
			String menuId = getIntent().getStringExtra("strategy_menu_id");
			SortPopUpWindow mSortPopUpWindow = new SortPopUpWindow(this);
			mSortPopUpWindow.create(menuId, mTitleView, btn_strategy_menu);
		} else {
			btn_strategy_menu.setVisibility(View.GONE);
		}

		vEmptyView = (NormalEmptyView) findViewById(R.id.emptyView);
		// Tapping the empty view runs initData again, which builds a new adapter and sends the
		// request again.
		vEmptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}

		});
	}

	protected void initData() {
		// The empty view is set to type 1 here, type 2 when the request fails and type 3 when no
		// menus are parsed.
		vEmptyView.setEmptyType(1);
		// The adapter starts with only the bubble data from the database; the menu rows arrive
		// later in updateGroupView.
		mAdapter = new StratrgyGroupAdapter(this, DBUtil.getStrategyBubbles(getContentResolver(), strategyId, menuId));
		dataLv.setAdapter(mAdapter);
		dm = RequestManager.getInstance(mContext);
		requestGroupData();
	}

	public void requestGroupData() {
		RequestManager.Request request = RequestBuilder.getStrategySecondMenuRequest(strategyId, menuId, "0");
		dm.requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				updateGroupView(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				vEmptyView.setEmptyType(2);
				UIHelper.toast(StrategyGroupActivity.this, error);
			}

			@Override
			public void onCacheLoaded(String content) {
				// Cached content is shown the same way as a live response, so a later success
				// replaces it.
				updateGroupView(content);
			}
		}, 503);
	}

	public void updateGroupView(String content) {
		Map<String, Object> datas = StrategyParser.newInstance().parseSecondPageMenu(content);
		// A null result, a missing strategyMenus entry or an empty list shows the empty view and
		// leaves the old adapter rows and menuDatas unchanged.
		if (datas == null || datas.get("strategyMenus") == null
				|| ((ArrayList<?>) datas.get("strategyMenus")).size() <= 0) {
			vEmptyView.setVisibility(View.VISIBLE);
			vEmptyView.setEmptyType(3);
			return;
		}

		// The adapter is cleared first, so a live response that follows cached data replaces the
		// rows instead of adding them twice.
		mAdapter.clearAll();
		menuDatas = (ArrayList<StrategyMenu>) datas.get("strategyMenus");
		mAdapter.addMoreData(menuDatas);

		vEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.global_title_left_custom_btn) {
			DBUtil.updateStrategyMenuAndChildrenBubble(mContext.getContentResolver(), strategyId, menuId);
			finish();

		}
	}

	@Override
	public void onBackPressed() {
		DBUtil.updateStrategyMenuAndChildrenBubble(mContext.getContentResolver(), strategyId, menuId);
		super.onBackPressed();
	}

	public static String Strategy_GROUP_MENU_ID;
	/**
	 * Set on the first list tap so that the bubble reset runs only once for each instance of the
	 * activity.
	 */
	private boolean isRefreshed = false;
	protected Context mContext = null;

	@Override
	public void onResume() {
		super.onResume();
		EventReporter2.onPageStart(getBaseContext(), "攻略-" + title + "分类", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
