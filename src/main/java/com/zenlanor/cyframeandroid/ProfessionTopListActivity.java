/*
 * Shows a paged ranking list of classes fetched from the server, one row per class with its rank,
 * class name and popular and per values. initData builds a fresh adapter, resets page to 1, fills
 * urlParams and posts the first request, and each pull-to-load reuses urlParams with the next page
 * number. onNetSuccess parses the reply through TopListService, appends rows and tells the list
 * whether more pages exist, while failures go to showErrrorPage. The isError flag links these
 * paths so that a failed page is requested again rather than skipped.
 */
package com.zenlanor.cyframeandroid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.service.TopListService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职业排行榜显示
 * 
 */
public class ProfessionTopListActivity extends BaseActivity {
	private CYouPullToRefreshListView cardsLv = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
	private int page;
	/**
	 * True after a load fails while rows are already shown; reset to false by any reply that
	 * carries an occList.
	 */
	private boolean isError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void settingInfo() {
		if (getIntent().getStringExtra("title") != null) {
			titleName = getIntent().getStringExtra("title");
		} else {
			titleName = mResources.getString(R.string.newlist_title);
		}
		myTitleListener = new CYouTitle.MyTitleListener() {

			@Override
			public void setRightClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}
		};
	}

	@Override
	public void initView() {
		setCyouContentView(R.layout.activity_newslist);
		cardsLv = (CYouPullToRefreshListView) contentLayout
				.findViewById(R.id.cardsLv);
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				setProgressBarVisible(false);
				// After a failed load the page number is kept, so the same page is asked for
				// again: if page 2 fails, the next pull requests page 2 again.
				if (!isError) {
					page++;
				}
				// Reuses the map built in initData, so initData must have run before any load.
				urlParams.put("page", page);
				sendPostRequest(urlParams,
						getString(R.string.server_ls_profession_top_list));
			}
		});
	}

	private CYouBaseAdapter.ViewCreator<Map<String, Object>> myCreator = new CYouBaseAdapter.ViewCreator<Map<String, Object>>() {

		@Override
		public View createView(LayoutInflater inflater, int position,
				Map<String, Object> data) {
			final View view = inflater.inflate(R.layout.profession_top_list_item,
					null);
			return view;
		}

		// The rank shown is position plus one, so the first row reads 1; occID is turned into a
		// class name through LSRelationUtil, and popular and per are cast to String and shown as
		// given.
		@Override
		public void updateView(final View view, final int position,
				final Map<String, Object> data) {
			((TextView) view.findViewById(R.id.index)).setText((position + 1)
					+ "");
			((TextView) view.findViewById(R.id.zhiye)).setText(LSRelationUtil
					.getClassNameById((String) data.get("occID")));
			((TextView) view.findViewById(R.id.popular)).setText((String) data
					.get("popular"));
			((TextView) view.findViewById(R.id.per)).setText((String) data
					.get("per"));
		}

	};

	@Override
	public void initData() {
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,
				myCreator);
		cardsLv.setAdapter(myAdapter);
		page = 1;
		urlParams = new HashMap<String, Object>();
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		sendPostRequest(urlParams,
				getString(R.string.server_ls_profession_top_list));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		TopListService newService = new TopListService(mContext);
		Map<String, Object> totalMap = newService
				.getProfesstionTopList(jsonStr);
		if (totalMap == null) {
			showErrrorPage();
		} else {
			if (totalMap.get("occList") == null) {
				showErrrorPage();
			} else {
				List<Map<String, Object>> list = (List<Map<String, Object>>) totalMap
						.get("occList");
				if (totalMap.get("isLast") != null) {
					// isLast and total are read through toString and parseDouble, so a number
					// decoded as a double, such as 1.0, still gives 1.
					int isLast = (int) Double.parseDouble(totalMap.get("isLast")
							.toString());
					if (isLast == 1) {
						cardsLv.setLast(true);
					} else {
						cardsLv.setLast(false);
					}
				}
				// An empty page with rows already shown only ends the load; with no rows at all
				// the empty-data page is shown.
				if (list == null || list.size() <= 0) {
					isError = false;
					if (myAdapter.getCount() == 0) {
						showNotDataPage(-1);
					} else {
						cardsLv.onLoadComplete();
					}
				} else {
					myAdapter.add(list);
					cardsLv.setDatasize((int) Double.parseDouble(totalMap.get(
							"total").toString()));
					cardsLv.onLoadComplete();
					isError = false;
				}
			}
		}
	}

	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}

	/**
	 * With nothing loaded the empty-data page replaces the list; with rows present they are kept,
	 * the list shows its load-error state and isError makes the next pull retry the same page.
	 */
	private void showErrrorPage() {
		if (myAdapter.getCount() == 0) {
			showNotDataPage(-1);
		} else {
			isError = true;
			cardsLv.onLoadCompleteError();
		}
	}

	/**
	 * Rebuilds the views and reruns initData, which starts again from page 1 with a new empty
	 * adapter.
	 */
	@Override
	protected void refreshDateFromNot() {
		initView();
		initData();
	}

}
