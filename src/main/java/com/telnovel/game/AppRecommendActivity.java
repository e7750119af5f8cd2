/*
 * Shows a grid of recommended apps fetched from the server, handing the adapter both the parsed
 * app list and the package names returned by PhoneUtils.getPackageNameAndRemoveSystem. initData
 * binds an empty adapter and starts the request. Each response, fresh or cached, goes through
 * successChangeData, which rebuilds the list and decides between the grid and the empty view. Each
 * resume rescans packages on a background thread and posts MSG_DATA_CHANGE to the main-thread
 * handler. Download messages from the framework only refresh the adapter; the handler is
 * registered in initData and unregistered in onDestroy.
 */
package com.telnovel.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AppListParser;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 精品应用推荐
 * 
 */
public class AppRecommendActivity extends BaseActivity {

	private GridView gvApps;
	private AppListAdapter adapterAppList;
	/**
	 * Replaced wholesale on every load, so the adapter is given the new reference through
	 * setDataList rather than relying on the list it was built with.
	 */
	private ArrayList<App> appList;
	/**
	 * Written by the background scan in changeAppData and read on the main thread when the handler
	 * pushes it into the adapter.
	 */
	private ArrayList<String> appInfo;
	private NormalEmptyView not_app;
	private SYFramework mSyFramework;
	private DownloadMsgHandler mDownloadMsgHandler;
	private static final int MSG_DATA_LOAD_SUCCESS = 1;
	private static final int MSG_DATA_LOAD_FAIL = 2;
	private static final int MSG_INIT_DATA = 3;
	private static final int MSG_DATA_CHANGE = 4;

	@Override
	void setContentView() {
		setContentView(R.layout.activity_apprecommend);
	}

	@Override
	void initViews() {
		gvApps = (GridView) findViewById(R.id.gv_apps);
		not_app = (NormalEmptyView) findViewById(R.id.mobile_empty_view);
		not_app.setOnClickListener(this);
		// With an empty view set, the grid shows not_app whenever the adapter has no items;
		// tapping not_app retries the request through onClick.
		gvApps.setEmptyView(not_app);
		TextView title = (TextView) findViewById(R.id.title);
		findViewById(R.id.right_button).setVisibility(View.INVISIBLE);
		title.setText("精品推荐");
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "个人/精选应用", null);
		// Refreshes at once with whatever appInfo already holds; changeAppData refreshes again
		// after the package scan finishes.
		handler.sendEmptyMessage(MSG_DATA_CHANGE);
		changeAppData();
	}

	// 改变数据
	private void changeAppData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The package scan runs off the UI thread, and its result reaches the adapter only
				// through the handler message, which runs on the main thread.
				appInfo = PhoneUtils.getPackageNameAndRemoveSystem(mContext);
				handler.sendEmptyMessage(MSG_DATA_CHANGE);
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "应用推荐");
	}

	@Override
	void initData() {
		appList = new ArrayList<App>();
		// The adapter starts with an empty list so the grid is bound before any data arrives.
		adapterAppList = new AppListAdapter(mContext, appList);
		gvApps.setAdapter(adapterAppList);
		getAppInfo();
		// Initial visibility depends only on connectivity; successChangeData later decides it from
		// the size of the parsed list.
		if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			gvApps.setVisibility(View.VISIBLE);
			not_app.setVisibility(View.GONE);
		} else {
			gvApps.setVisibility(View.GONE);
			not_app.setVisibility(View.VISIBLE);
		}
		// 下载进度处理
		mSyFramework = ((SYFrameworkApplication) getApplicationContext()).getSYFramework();
		mDownloadMsgHandler = new DownloadMsgHandler();
		mSyFramework.registerHandler(mDownloadMsgHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSyFramework.unregisterHandler(mDownloadMsgHandler);
	}

	private class DownloadMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Skips the refresh once the activity is finishing, since download messages can still
			// arrive until onDestroy unregisters this handler.
			if (!isFinishing()) {
				adapterAppList.notifyDataSetChanged();
			}
		}
	}

	// 获取应用信息
	private void getAppInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("ts", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The empty view type moves from 1 here to 2 on failure, or to 3 when a response parses to
		// an empty list.
		not_app.setEmptyType(1);
		RequestManager.Request request = RequestBuilder.requestGetApp(json.toString());
		RequestManager rm = RequestManager.getInstance(mContext);
		// Cached and fresh content take the same path, so a cached list can be shown first and
		// then replaced when the network response arrives.
		rm.requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				successChangeData(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(mContext, error);
				not_app.setEmptyType(2);
			}

			@Override
			public void onCacheLoaded(String content) {
				successChangeData(content);
			}
		}, 500);
	}

	// 改变数据等操作
	private void successChangeData(final String content) {
		// The new Handler uses the calling thread's looper, so the list update runs on that thread
		// after this method returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Clears the previous list before the field is pointed at the newly parsed one.
				appList.clear();
				appList = AppListParser.parseToAppList(content);
				appInfo = PhoneUtils.getPackageNameAndRemoveSystem(mContext);
				adapterAppList.setPackagesData(appInfo);
				adapterAppList.setDataList(appList);
				adapterAppList.notifyDataSetChanged();
				if (appList.size() > 0) {
					gvApps.setVisibility(View.VISIBLE);
					not_app.setVisibility(View.GONE);
				} else {
					gvApps.setVisibility(View.GONE);
					not_app.setEmptyType(3);
					not_app.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.goBack:
			finish();
			break;
		case R.id.mobile_empty_view: {
			getAppInfo();
		}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 刷新UI
			case MSG_DATA_LOAD_SUCCESS:

				adapterAppList.notifyDataSetChanged();
				break;
			// No break here: MSG_INIT_DATA rebinds the adapter and then falls through to
			// MSG_DATA_CHANGE, which also sets the list and refreshes.
			case MSG_INIT_DATA:
				adapterAppList.setPackagesData(appInfo);
				gvApps.setAdapter(adapterAppList);
			case MSG_DATA_CHANGE:
				adapterAppList.setPackagesData(appInfo);
				adapterAppList.setDataList(appList);
				adapterAppList.notifyDataSetChanged();
				break;
			}
		};
	};
}
