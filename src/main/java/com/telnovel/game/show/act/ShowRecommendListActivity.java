/*
 * Shows the list of recommended new anchors, loaded by one request and shown with the same grid
 * adapter as the home page. loadData resets the empty view and sends the request. A network
 * success parses the response into mDataList. Every outcome ends in mHandler, which stops the
 * pull-to-refresh, marks failures on the empty view and redraws the adapter. Tapping an item opens
 * that room. Tapping the back icon finishes the activity, and any other clicked view reloads the
 * list.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

/**
 * 推荐新主播列表
 */
public class ShowRecommendListActivity extends Activity implements
        View.OnClickListener, XListView.IXListViewListener, ShowRoomGridViewAdapter.OnItemClickListener {

    private static final String TAG = "ShowRecommendListActivity";

    /**
     * 加载列表数据失败
     */
    private static final int MSG_LOAD_DATA_FAIL = -1;

    /**
     * 加载列表数据成功
     */
    private static final int MSG_LOAD_DATA_SUCCESS = 0;

    /**
     * 显示数据的列表
     */
    private XListView mListView;

    /**
     * 显示数据的适配器
     */
    private ShowRoomGridViewAdapter mAdapter;

    /**
     * 显示数据
     */
    private ArrayList<ShowRoomBean> mDataList;

    /**
     * 空视图
     */
    private NormalEmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_recommend_list);

        /** init views **/
        mListView = (XListView) findViewById(R.id.lv_show_roomlist);

        // This is the list handed to the adapter. Later loads change it in place and then notify
        // the adapter; they do not replace it.
        mDataList = new ArrayList<ShowRoomBean>();
        mAdapter = new ShowRoomGridViewAdapter(this, mDataList);
        mAdapter.setContextName("Top10-秀场推荐新主播");
        mListView.setAdapter(mAdapter);

        mEmptyView = (NormalEmptyView) findViewById(R.id.v_empty);
        mEmptyView.setOnClickListener(this);
        mListView.setEmptyView(mEmptyView);
        mListView.setXListViewListener(this);
        // Pull-up loading is off, so onLoadMore is left empty.
        mListView.setPullLoadEnable(false);

        mAdapter.setOnItemClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);

        // 第一次加载数据
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "推荐新主播列表", null);
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        // Shows the loading empty state (type 1) before each request, replacing any earlier
        // failure state (type 2).
        mEmptyView.setEmptyType(1);
        RequestManager.Request getShowHotRoomRequest = RequestBuilder
                .getShowMoreRequest();

        RequestManager.getInstance(this).requestData(getShowHotRoomRequest,
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onCacheLoaded(String response) {
                        L.i(TAG, "load hot room: onCacheLoaded," + response);
                        // A cached response is only logged. It posts the failure message, so the
                        // list fills only from a network success.
                        mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAIL);
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        L.i(TAG, "load hot room: onSuccess," + statusCode + "," + response);
                        onLoadHotRoomListSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        L.i(TAG, "load hot room: onFailure," + content);
                        mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAIL);
                    }
                }, 503);
    }

    private void onLoadHotRoomListSuccess(String response) {
        // An empty or null parse keeps the rooms already shown. Example: if 4 rooms were loaded
        // and a refresh parses 0, the 4 remain, and the success message still updates the refresh
        // time.
        ArrayList<ShowRoomBean> showList = ShowRoomListDataParser.parseRecommendAnchorListData(response);
        if (showList != null && showList.size() > 0) {
            mDataList.clear();
            mDataList.addAll(showList);
        }
        mHandler.sendEmptyMessage(MSG_LOAD_DATA_SUCCESS);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the page. Every other view registered here, which includes the empty view,
        // triggers a new load.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            /** 对于其他所有情况， 包括 重新操作 **/
            loadData();
        }
    }

    @Override
    public void onRefresh(XListView listView) {
        loadData();
    }

    @Override
    public void onLoadMore(XListView listView) {

    }

    /**
     * 处理Handler，主要是处理列表更新
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message stops the refresh indicator first, so neither outcome leaves the list
            // stuck in its refreshing state.
            mListView.stopRefresh();
            switch (msg.what) {
                case MSG_LOAD_DATA_SUCCESS: {
                    mListView.setSuccRefreshTime(System.currentTimeMillis());
                    break;
                }
                // Failure marks the empty view with type 2 but keeps mDataList, so earlier rooms
                // stay visible.
                case MSG_LOAD_DATA_FAIL: {
                    mEmptyView.setEmptyType(2);
                    break;
                }
            }
            // Runs for both outcomes, so the adapter reflects whatever mDataList holds after the
            // load.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(ShowRoomBean room) {
        L.i(TAG, "click item: " + room);
        Intent intent = new Intent(this, ShowRoomActivity.class);
        intent.putExtra("roomid", room.roomId);
        startActivity(intent);
    }
}
