/*
 * Shows a paged list of card groups that can be narrowed through three cascading category menus in
 * a popup. initData reads the category tree, order and statistics tag from the intent, builds the
 * popup, and requests a page. The request URL is GlobalConstant.CARD_SELECT2 filled with filter
 * type, category id, page size, page and order. The menu callbacks change only the pending
 * filterType and cateId. Closing the popup runs filterData, which copies these into the applied
 * fields that paging and retries reuse. Replies are appended to the adapter. Errors show a no-data
 * page or a list load error, depending on whether rows exist.
 */
package com.zenlanor.cyframeandroid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CardGroupAdapter;
import com.zenlanor.cyframeandroid.bean.CardFirstBean;
import com.zenlanor.cyframeandroid.bean.CardSecondBean;
import com.zenlanor.cyframeandroid.bean.CardThirdBean;
import com.zenlanor.cyframeandroid.service.CardSelectService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouMenuCheckBox;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.StatisticalDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardGroupSecondActivity extends BaseActivity {
	/**
	 * Page size, sent as the third format argument of every request.
	 */
	private int pageCount = 15;

	/**
	 * Set only by refreshDateFromNot, so later initData calls skip reading extras and rebuilding
	 * the popup.
	 */
	private boolean isRefresh = false;// 从网络失败界面刷新
	private CardGroupAdapter myAdapter = null;

	private String orderTitle = "";
	private int currentPage;// 当前刷新页
	private int order;// 排序

	/**
	 * Indices chosen in the three menus, into mList, its second-level list and its third-level
	 * list. Menu positions are one higher because position 0 is "全部".
	 */
	private int first;
	private int second;
	private int third;

	private CYouPullToRefreshListView cardGroupLv;

	private ArrayList<CardFirstBean> mList;
	/**
	 * Menu label lists: when filled, element 0 is `all` and the rest are names in mList order.
	 */
	private ArrayList<String> mFilterFirst = new ArrayList<String>();
	private ArrayList<String> mFilterSecond = new ArrayList<String>();
	private ArrayList<String> mFilterThird = new ArrayList<String>();

	private CYouMenuCheckBox cbFilterFirst;
	private CYouMenuCheckBox cbFilterSecond;
	private CYouMenuCheckBox cbFilterThird;
	private PopupWindow popupWindow;
	private String tag;// 统计数据的 key
	private TextView tvFirstLine;
	private TextView tvSecondLine;

	CYouTitlePlus title;

	/**
	 * Pending selection, changed by the menu callbacks. It affects requests only after filterData
	 * copies it into the applied fields.
	 */
	private int cateId = 0;
	private int filterType = 1;// 筛选类型 1：一级筛选 2: 二级筛选 3:三级筛选
	/**
	 * The filterType and cateId last applied to the list, used when loading more pages and on a
	 * retry.
	 */
	private int appliedFilterType = 1;
	private int appliedCateId = 0;
	
	private String all = "全部";

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.card_group_title);

		title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.titleTv.setText(titleName);
		titleName = titleName + orderTitle;

		title.titleRightIv.setBackgroundResource(R.drawable.filter_btn);
		title.titleRightIv.setVisibility(View.VISIBLE);
		title.rightIv.setVisibility(View.GONE);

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
				// popupWindow stays null until initData has run initPopupWindow, so earlier taps
				// do nothing. The first tap opens the popup and shows the ok icon; the second tap
				// closes it and applies the filter.
				if (popupWindow != null) {
					if (!popupWindow.isShowing()) {

						// 以下拉方式显示popupwindow
						popupWindow.showAsDropDown(view);
						title.titleRightIv
								.setBackgroundResource(R.drawable.ok_btn);
					} else {
						popupWindow.dismiss();
						filterData();
					}

				}
			}

			@Override
			public void setLeftClick(View view) {
				CardGroupSecondActivity.this.mContext.finish();

			}

		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_cardgroup);

		cardGroupLv = (CYouPullToRefreshListView) contentLayout
				.findViewById(R.id.cardGroupLv);
		cardGroupLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Loading more advances currentPage and requests that page with the applied filter
				// and the same order.
				setProgressBarVisible(false);
				// Paging uses the last applied filter, so filter changes not yet applied do not
				// affect the next page.
				currentPage++;
				System.out.println("333order is" + order
						+ "pageCount is" + pageCount);
				System.out.println("333filterType is " + appliedFilterType
						+ "|||strClass is" + appliedCateId + "|||page is"
						+ currentPage);
				sendPostRequest(urlParams,
						String.format(
								GlobalConstant.CARD_SELECT2, appliedFilterType,
								appliedCateId, pageCount, currentPage, order),
						"");
			}
		});
		// initView runs again from filterData and refreshDateFromNot. Each run restarts at page 1
		// and installs a fresh adapter, so rows from the earlier filter are discarded rather than
		// appended to.
		currentPage = 1;
		orderTitle = getIntent().getStringExtra("title");
		myAdapter = new CardGroupAdapter(mContext, orderTitle);

		cardGroupLv.setAdapter(myAdapter);

	}

	/**
	 * Needs mList and mFilterFirst filled first. The callbacks use cbFilterSecond and
	 * cbFilterThird, which are assigned later in this method; that is safe to run because
	 * callbacks fire only on user selection after the method returns.
	 */
	private void initPopupWindow() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.partner_menu, null);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		cbFilterFirst = (CYouMenuCheckBox) contentView
				.findViewById(R.id.menu_filter_first);
		cbFilterFirst.setMenus(mFilterFirst);
		
		tvFirstLine = (TextView) contentView.findViewById(R.id.tvFirstLine);
		tvSecondLine = (TextView) contentView.findViewById(R.id.tvSecondLine);
		
		tvFirstLine.setVisibility(View.GONE);
		tvSecondLine.setVisibility(View.GONE);
		
		cbFilterFirst.setSelectBack(new CYouMenuCheckBox.SelectBack() {
			@Override
			public void onItemSelect(int selectId) {
				System.out.println("first selectId " + selectId);
				// Any first-level choice clears the two lower menus, so no stale second- or
				// third-level choice survives.
				mFilterSecond.clear();
				cbFilterSecond.clear();
				mFilterThird.clear();
				cbFilterThird.clear();
				filterType = 1;
				if (selectId != 0) {
					// Example: selectId 2 gives first = 1, cateId = the id of mList[1], and a
					// second menu of "全部" plus that entry's child names.
					first = selectId - 1;
					cateId = mList.get(first)
							.getId();
					
					ArrayList<CardSecondBean> seList = mList
							.get(first)
							.getCardSecondList();
					
					mFilterSecond.add(all);
					
					for (int k = 0; k < seList.size(); k++) {
						mFilterSecond.add(
								seList.get(k)
										.getName_cn());
					}

					cbFilterSecond.setMenus(mFilterSecond);
					cbFilterSecond.setVisibility(View.VISIBLE);
					tvFirstLine.setVisibility(View.VISIBLE);
					tvSecondLine.setVisibility(View.GONE);
				} else {
					// Top-level "全部" with filterType 1 and cateId 0 requests the unfiltered list.
					cateId = 0;// 全部数据
					cbFilterSecond.setVisibility(View.GONE);
					tvFirstLine.setVisibility(View.GONE);
					cbFilterThird.setVisibility(View.GONE);
					tvSecondLine.setVisibility(View.GONE);
				}
			}
		});
		cbFilterSecond = (CYouMenuCheckBox) contentView
				.findViewById(R.id.menu_filter_second);
		cbFilterSecond.setSelectBack(new CYouMenuCheckBox.SelectBack() {
			@Override
			public void onItemSelect(int selectId) {
				System.out.println("second selectId " + selectId);

				mFilterThird.clear();
				cbFilterThird.clear();

				filterType = 2;
				if (selectId != 0) {
					second = selectId - 1;
					cateId = mList.get(first)
							.getCardSecondList().get(second)
							.getId();

					ArrayList<CardThirdBean> thList = mList
							.get(first)
							.getCardSecondList().get(second)
							.getCardThirdList();
					
					mFilterThird.add(all);
					
					for (int k = 0; k < thList.size(); k++) {
						mFilterThird.add(thList
								.get(k).getName_cn());
					}

					cbFilterThird.setMenus(mFilterThird);
					cbFilterThird.setVisibility(View.VISIBLE);
					tvSecondLine.setVisibility(View.VISIBLE);

				} else {// 二级全部选项
					// Second-level "全部" falls back to filtering by the chosen first-level
					// category.
					filterType = 1;// 一级筛选类型
					cateId = mList.get(first).getId();// 一级分类Id;
					cbFilterThird.setVisibility(View.GONE);
					tvSecondLine.setVisibility(View.GONE);
				}

			}
		});
		cbFilterThird = (CYouMenuCheckBox) contentView
				.findViewById(R.id.menu_filter_third);
		cbFilterThird.setSelectBack(new CYouMenuCheckBox.SelectBack() {
			@Override
			public void onItemSelect(int selectId) {
				System.out.println("second selectId " + selectId);

				filterType = 3;
				if (selectId == 0) {// "全部" 代表二级分类的 筛选
					// Third-level "全部" falls back to filtering by the chosen second-level
					// category.
					filterType = 2;// 二级筛选类型
					cateId = mList.get(first)
							.getCardSecondList().get(second)
							.getId();
				} else {// 三级分类的筛选
					third = selectId - 1;
					cateId = mList.get(first)
							.getCardSecondList().get(second)
							.getCardThirdList().get(third)
							.getId();
					String name = mList.get(first)
							.getCardSecondList().get(second)
							.getCardThirdList().get(third)
							.getName_cn();
					System.out.println("name " + name);
				}

			}
		});

		// Every dismissal restores the filter icon, whatever closed the popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				title.titleRightIv
						.setBackgroundResource(R.drawable.filter_btn);
			}

		});

		cbFilterSecond.setVisibility(View.GONE);
		cbFilterThird.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		if (!isRefresh) {
			// On the first run the intent must carry SELECT_DATA; the loop below calls
			// mList.size() and would throw on a null list.
			mList = (ArrayList<CardFirstBean>) getIntent()
					.getSerializableExtra(CardGroupFirstActivity.SELECT_DATA);
			order = getIntent().getIntExtra(
					CardGroupFirstActivity.SELECT_ORDER, 0);
			tag = getIntent().getStringExtra(CardGroupFirstActivity.TAG);
			myAdapter.setTag(tag);

			mFilterFirst.add(all);
			
			for (int i = 0; i < mList.size(); i++) {
				mFilterFirst.add(mList.get(i).getName_cn());
			}

			initPopupWindow();
		}
		System.out.println("111order is" + order
				+ "pageCount is" + pageCount);
		System.out.println("111filterType is " + appliedFilterType
				+ "|||strClass is" + appliedCateId + "|||page is"
				+ currentPage);
		// Uses the applied values, so a retry repeats the last applied filter at the current page.
		sendPostRequest(urlParams,
				String.format(
						GlobalConstant.CARD_SELECT2, appliedFilterType,
						appliedCateId, pageCount, currentPage, order),
				"");

	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		CardSelectService service = new CardSelectService();
		JSONObject object;
		try {
			object = new JSONObject(jsonStr);
			int code = object.getInt("code");
			// Only code 100 with a non-empty card list adds rows. Any other code, or an empty
			// list, goes to showErrrorPage.
			if (code == 100) {
				List<Map<String, Object>> junior_cardData = service
						.getCardList(object
								.getString("data"));
				if (junior_cardData != null
						&& junior_cardData.size() > 0) {
					myAdapter.addMoreData(junior_cardData);
					JSONObject obj = new JSONObject(
							object.getString("data"));
					int sum = obj.getInt("count");
					// The page total is the ceiling of count / 3: a count of 10 gives 4 and a
					// count of 9 gives 3. It is passed to setDatasize so the list knows when to
					// stop loading.
					if (sum % 3 != 0) {
						sum = (sum / 3) + 1;
					} else {
						sum = sum / 3;
					}
					cardGroupLv.setDatasize(sum);
					cardGroupLv.onLoadComplete();

				} else {
					showErrrorPage();

				}

			} else {
				showErrrorPage();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}

	private void filterData() {
		StringBuilder statisticalDataSb = new StringBuilder();

		// initView must run first, so the page is reset to 1 and a fresh adapter receives the
		// filtered results. The pending values then become the applied ones that later pages use.
		initView();
		appliedFilterType = filterType;
		appliedCateId = cateId;

		System.out.println("222order is" + order
				+ "pageCount is" + pageCount);
		System.out.println("222filterType is " + filterType
				+ "|||strClass is" + cateId + "|||page is"
				+ currentPage);

		sendPostRequest(urlParams,
				String.format(
						GlobalConstant.CARD_SELECT2, filterType,
						cateId, pageCount, currentPage, order),
				"");

		StatisticalDataUtil.setTalkingData(tag,
				"", "筛选词条", statisticalDataSb.toString());

	}

	public void showErrrorPage() {

		// With no rows, the full no-data page is shown; otherwise the existing rows stay and only
		// the failed page load is marked.
		if (myAdapter.getCount() == 0) {
			showNotDataPage(-1);
		} else {
			cardGroupLv.onLoadCompleteError();
		}
	}

	@Override
	protected void refreshDateFromNot() {
		// 网络重新刷新
		isRefresh = true;
		initView();
		initData();
	}

}
