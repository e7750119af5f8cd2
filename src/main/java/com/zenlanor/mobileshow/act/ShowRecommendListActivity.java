/*
 * Lists recommended new anchors in a pull-to-refresh list and opens a room when one is tapped.
 * onCreate wires the adapter, empty view and listeners around one shared list, then calls
 * loadData; pulling down, tapping the empty view or any click other than back runs loadData again.
 * Request callbacks update mDataList and post a message, and mHandler then ends the refresh, sets
 * the empty-view state and tells the adapter to redraw, so the redraw happens on the thread that
 * created the activity.
 */
package com.zenlanor.mobileshow.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.L;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

public class ShowRecommendListActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener, ShowRoomGridViewAdapter.OnItemClickListener {
	private static final String TAG = "ShowRecommendListActivity";
	private static final int MSG_LOAD_DATA_SUCCESS = 0;
	private static final int MSG_LOAD_DATA_FAIL = -1;
	/**
	 * Created in a field initializer with no Looper argument, so it binds to the thread building
	 * the activity; handleMessage stops the refresh animation and notifies the adapter whatever
	 * the outcome.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mListView.stopRefresh();
			switch (msg.what) {
			case MSG_LOAD_DATA_SUCCESS:
				// Records the time of the last good load for the list header.
				mListView.setSuccRefreshTime(System.currentTimeMillis());
				break;
			case MSG_LOAD_DATA_FAIL:
				// Switches the empty view from type 1, set at the start of each load, to type 2;
				// the empty view only shows while the list has no rows.
				mEmptyView.setEmptyType(2);
				break;
			}
			mAdapter.notifyDataSetChanged();
		}
	};
	private ArrayList<ShowRoomBean> mDataList;
	private ShowRoomGridViewAdapter mAdapter;
	private XListView mListView;
	private NormalEmptyView mEmptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_act_show_recommend_list);
		
		mListView = (XListView) findViewById(R.id.lv_show_roomlist);
		
		// The adapter holds this same list instance, so loads must change it in place with clear
		// and addAll rather than replace it.
		mDataList = new ArrayList<ShowRoomBean>();
		mAdapter = new ShowRoomGridViewAdapter(this, mDataList);
		mAdapter.setContextName("Top10-秀场推荐新主播");
		mListView.setAdapter(mAdapter);
		
		mEmptyView = (NormalEmptyView) findViewById(R.id.v_empty);
		mEmptyView.setOnClickListener(this);
		mListView.setEmptyView(mEmptyView);
		
		mListView.setXListViewListener(this);
		// Only pull-down refresh is used, and onLoadMore stays empty.
		mListView.setPullLoadEnable(false);
		
		mAdapter.setOnItemClickListener(this);
		
		findViewById(R.id.iv_back).setOnClickListener(this);

		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "推荐新主播列表", null);
	}

	private void loadData(){
		mEmptyView.setEmptyType(1);
		RequestManager.Request request = RequestBuilder.getShowMoreRequest();
		RequestManager rm = RequestManager.getInstance(this);
		rm.requestData(request, new RequestManager.DataLoadListener() {
			
			@Override
			public void onSuccess(int httpStatusCode, String data) {
				L.i(TAG, "load hot room: onSuccess,"+httpStatusCode+","+data);
				onLoadHotRoomListSuccess(data);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				L.i(TAG, "load hot room: onFailure,"+content);
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAIL);
			}
			
			@Override
			public void onCacheLoaded(String cacheData) {
				L.i(TAG, "load hot room: onCacheLoaded,"+cacheData);
				// A cache delivery is treated like a failure; its content is only logged.
				mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAIL);
			}
		}, 503);
	}
	
	private void onLoadHotRoomListSuccess(String data) {
		ArrayList<ShowRoomBean> list = ShowRoomListDataParser.parseRecommendAnchorListData(data);
		// A null or empty parse keeps the previous rows, yet still counts as success and updates
		// the refresh time.
		if(list != null && list.size() > 0){
			mDataList.clear();
			mDataList.addAll(list);
		}
		mHandler.sendEmptyMessage(MSG_LOAD_DATA_SUCCESS);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		} else {
			// any other click, e.g. on the empty view, reloads
			loadData();
		}
	}

	@Override
	public void onRefresh(XListView view) {
		loadData();
	}

	@Override
	public void onLoadMore(XListView view) {
	}

	@Override
	public void onItemClick(ShowRoomBean bean) {
		L.i(TAG, "click item: " + bean);
		Intent intent = new Intent(this, ShowRoomActivity.class);
		// Passes the tapped bean's roomId under the "roomid" extra.
		intent.putExtra("roomid", bean.roomId);
		startActivity(intent);
	}
}
