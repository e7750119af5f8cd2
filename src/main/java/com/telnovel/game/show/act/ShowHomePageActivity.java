/*
 * Shows the show-room home page: a pull-to-refresh list of hot rooms, a header with up to three
 * recommended rooms, and buttons for the shop and for history. The list and header are filled from
 * one index request. Both cached and network responses go through onLoadDataSuccess, which
 * rebuilds the shared room list. That method then posts a message to mHandler, which stops the
 * refresh, picks the empty-view state and notifies the adapter. onResume decides whether to
 * refresh again, based on hasInited and the age of the cached response.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.myhistoryandsubscribe.MyShowHistoryAndSubscribedActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.show.common.ShowUtil;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

/**
 * 秀场首页.
 */
public class ShowHomePageActivity extends Activity implements
        View.OnClickListener, ShowRoomGridViewAdapter.OnItemClickListener,
        XListView.IXListViewListener {
    /**
     * Maximum age of the cached index response, in milliseconds, before onResume starts a new
     * refresh.
     */
    private static final int INTERVAL_TIME_LOAD_DATA = 20 * 1000;
    /**
     * 默认请求时的uctId参数
     */
    private static final String REQUEST_PARAM_UCT = "0";
    /**
     * 默认请求时的hctId参数
     */
    private static final String REQUEST_PARAM_HCT = "500";
    private static String TAG = ShowHomePageActivity.class.getSimpleName();
    /**
     * What codes for mHandler: MSG_LOAD_FAIL is sent by onLoadDataFail, MSG_NOTIFY_LIST_VIEW after
     * a parsed response with code "000000".
     */
    private static final int MSG_LOAD_FAIL = -1;
    private static final int MSG_NOTIFY_LIST_VIEW = 0;
    /**
     * 推荐位View
     */
    private RecommendViewHolder mRecommendViewHolder;
    /**
     * 显示房间列表
     */
    private XListView mListView;
    /**
     * 显示房间信息的适配器
     */
    private ShowRoomGridViewAdapter mAdapter;
    /**
     * 显示房间数据
     */
    private ArrayList<ShowRoomBean> mShowRooms;
    private NormalEmptyView mEmptyView;

    private ImageLoadView milv;

    /**
     * 更新列表数据
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The Handler is built without a Looper, so it binds to the thread that constructs the
            // activity (the main thread). Both branches therefore run their view updates there,
            // whatever thread the request callbacks use.
            switch (msg.what) {
                case MSG_NOTIFY_LIST_VIEW: {
                    mListView.stopRefresh();
                    // Empty type 3 is set only when a successful load leaves zero hot rooms.
                    // Otherwise the empty view keeps the type 1 that loadData set.
                    if (mShowRooms.size() == 0){
                        mEmptyView.setEmptyType(3);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case MSG_LOAD_FAIL: {
                    mListView.stopRefresh();
                    // A failure sets empty type 2 but leaves mShowRooms as it was, so rooms from
                    // an earlier load stay on screen.
                    mEmptyView.setEmptyType(2);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Becomes true only after a response carried at least one hot room. Until then every onResume
     * forces a refresh, whatever the cache age.
     */
    private boolean hasInited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_fragment_main);
        // initViews must run first because initData attaches the adapter to mListView, which
        // initViews looks up.
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.iv_shop).setOnClickListener(this);
        findViewById(R.id.iv_history).setOnClickListener(this);

        LinearLayout mHeader = (LinearLayout) findViewById(R.id.v_header);
        // The header is defined inside the activity layout, but a View can have only one parent.
        // It is detached here so addHeaderView can adopt it.
        ViewParent parent = mHeader.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mHeader);
        }
        // Views placed in an AbsListView need AbsListView.LayoutParams. The header's layout params
        // are replaced before it is added to the list.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mRecommendViewHolder = new RecommendViewHolder(mHeader);

        mListView = (XListView) findViewById(R.id.lv_show_roomlist);
        mListView.addHeaderView(mHeader);
        // Pull-up loading is switched off, which is why onLoadMore has an empty body.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        mEmptyView = (NormalEmptyView) findViewById(R.id.v_empty);
        // Type 1 is the starting empty state. loadData sets it again before each request.
        mEmptyView.setEmptyType(1);
        mEmptyView.setOnClickListener(this);
        mListView.setEmptyView(mEmptyView);
    }

    private void initData() {
        mShowRooms = new ArrayList<ShowRoomBean>();
        mAdapter = new ShowRoomGridViewAdapter(this, mShowRooms);
        mAdapter.setContextName("Top10-秀场首页列表");
        mAdapter.setOnItemClickListener(this);

        mListView.setAdapter(mAdapter);

        // Kept in a field so the ImageLoadView handed to syncShowGifts stays referenced for the
        // activity's lifetime.
        milv = new ImageLoadView(this);
        ShowUtil.syncShowGifts(this, milv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long time = RequestManager.getInstance(this).getCacheTime(RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT));
        // Refreshes on the first resume, or when the cache is stale. Example: the cache was
        // written 25000 ms ago, so 25000 >= 20000 and a refresh starts. At 15000 ms it is skipped
        // once hasInited is true.
        if (!hasInited || (System.currentTimeMillis() - time >= INTERVAL_TIME_LOAD_DATA)) {
            mListView.startRefresh();
        }
        EventReporter2.onPageStart(this, "秀场首页", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty view retries the same index request.
            case R.id.v_empty: {
                loadData();
                break;
            }
            case R.id.iv_shop: {
                ShowShopActivity.startPage(this, false);
                ShowBIHelper.addEvent("2级Tab-秀场商城");
                break;
            }
            case R.id.iv_history: {
                startActivity(new Intent(this, MyShowHistoryAndSubscribedActivity.class));
                ShowBIHelper.addEvent("2级Tab-秀场我的订阅");
                break;
            }
            default:
                break;
        }
    }

    private void loadData() {
        L.i(TAG, "Load Data");
        // Resets the empty view before the request, so a previous failure state (2) or no-data
        // state (3) is not shown while loading.
        mEmptyView.setEmptyType(1);
        RequestManager.Request req = RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT);
        // The onCacheLoaded and onSuccess callbacks share one path, so one call can rebuild the
        // list twice: first from the cache, then from the network.
        RequestManager.getInstance(this).requestData(req,
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onCacheLoaded(String content) {
                        onLoadDataSuccess(content);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        onLoadDataSuccess(content);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Shows the error as a toast, then posts MSG_LOAD_FAIL through
                        // onLoadDataFail.
                        UIHelper.toast(ShowHomePageActivity.this, error);
                        onLoadDataFail();
                    }
                }, 503);
    }

    private void onLoadDataSuccess(String content) {
        ShowRoomListDataParser.ResultBean resultBean = ShowRoomListDataParser.parseShowHomePageJsonToData(content);
        // Only a non-null result with code "000000" counts as success. Any other code, or a
        // response the parser returns null for, takes the failure branch.
        if (resultBean != null && "000000".equals(resultBean.code)) {
            if (resultBean.code.equals("300000") ||
                    resultBean.code.equals("000000")) {
                // Clearing before adding keeps a cache hit followed by a network hit from piling
                // up. Example: 5 cached rooms then 6 fresh rooms leaves 6 rooms, not 11.
                mShowRooms.clear();
                mRecommendViewHolder.clear();
            }
            // Fills at most the first three recommended rooms. An empty list leaves the header
            // hidden after the clear above.
            mRecommendViewHolder.fillData(resultBean.recommendRoomList);
            if (resultBean.hotRoomList != null && resultBean.hotRoomList.size() > 0) {
                // hasInited changes only when hot rooms arrive, so an empty hot list keeps
                // onResume refreshing on every return.
                hasInited = true;

                //显示热门房间
                mShowRooms.addAll(resultBean.hotRoomList);
            }
            // Records the refresh time before the list is redrawn by the message handler.
            mListView.setSuccRefreshTime(System.currentTimeMillis());
            mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
        } else {
            //数据加载失败，显示提示
            onLoadDataFail();
        }
    }

    private void onLoadDataFail() {
        mHandler.sendEmptyMessage(MSG_LOAD_FAIL);
    }

    @Override
    public void onItemClick(ShowRoomBean room) {
        L.i(TAG, "click hot room: " + room);
        Intent intent = new Intent(this, ShowRoomActivity.class);
        intent.putExtra("roomid", room.roomId);
        startActivity(intent);

        // Local history is written only when no user is logged in. Logged-in visits are not stored
        // through this path.
        if(!PPUtil.isLogined()){
            //插入或更新历史记录
            ShowHistory.insertOrUpdateToLocalDB(this, ShowHistory.createFromShowRoomBean(room));
        }
    }

    @Override
    public void onRefresh(XListView listView) {
        loadData();
    }

    /**
     * Never needed while pull-up loading is disabled in initViews.
     */
    @Override
    public void onLoadMore(XListView listView) {

    }

    /**
     * 推荐位view holder
     */
    private class RecommendViewHolder implements View.OnClickListener {
        /**
         * 推荐位数目
         */
        public static final int DATA_NUM = 3;
        /**
         * 推荐位内容
         */
        private View mHeaderRecommendContent;
        private final ImageView mBtnMore;
        private final ImageLoadView mIvPhoto1;
        private final ImageLoadView mIvPhoto2;
        private final ImageLoadView mIvPhoto3;
        /**
         * Set by fillData and clear; no code in this class reads it.
         */
        public boolean hasData = false;

        private RecommendViewHolder(View view) {
            // The recommended block stays hidden until fillData receives at least one room.
            mHeaderRecommendContent = view.findViewById(R.id.v_head_content);
            //头部推荐位默认不显示
            mHeaderRecommendContent.setVisibility(View.GONE);

            mIvPhoto1 = (ImageLoadView) view.findViewById(R.id.iv_recommend_photo1);
            // A keyed tag holds the 1-based slot number (1, 2, 3) for the analytics event. All
            // three views use the same key. The plain tag is left free for the ShowRoomBean that
            // fillData stores.
            mIvPhoto1.setTag(R.id.iv_recommend_photo1, 1);
            mIvPhoto2 = (ImageLoadView) view.findViewById(R.id.iv_recommend_photo2);
            mIvPhoto2.setTag(R.id.iv_recommend_photo1, 2);
            mIvPhoto3 = (ImageLoadView) view.findViewById(R.id.iv_recommend_photo3);
            mIvPhoto3.setTag(R.id.iv_recommend_photo1, 3);

            mBtnMore = (ImageView) view.findViewById(R.id.btn_show_more_recommend);

            mIvPhoto1.setDefBitmapResID(R.drawable.def_gray_normal);
            mIvPhoto2.setDefBitmapResID(R.drawable.def_gray_normal);
            mIvPhoto3.setDefBitmapResID(R.drawable.def_gray_normal);

            mIvPhoto1.setOnClickListener(this);
            mIvPhoto2.setOnClickListener(this);
            mIvPhoto3.setOnClickListener(this);
            mBtnMore.setOnClickListener(this);

            hasData = false;
        }

        /**
         * 填充数据
         */
        public void fillData(ArrayList<ShowRoomBean> recommendRooms) {
            // Fills slots in order and stops at the list length. Example: a list of 2 loads photos
            // 1 and 2 and leaves photo 3 with no room tag (after clear), so tapping it logs the
            // event but opens nothing.
            int listSize = recommendRooms.size();
            if (listSize > 0) {
                //有数据显示
                hasData = true;

                //第一个
                ShowRoomBean photo1Room = recommendRooms.get(0);
                mIvPhoto1.loadImage(photo1Room.picUrl);
                mIvPhoto1.setTag(photo1Room);

                if (listSize > 1) {
                    ShowRoomBean photo2Room = recommendRooms.get(1);
                    mIvPhoto2.loadImage(photo2Room.picUrl);
                    mIvPhoto2.setTag(photo2Room);
                    if (listSize > 2) {
                        ShowRoomBean photo3Room = recommendRooms.get(2);
                        mIvPhoto3.loadImage(photo3Room.picUrl);
                        mIvPhoto3.setTag(photo3Room);
                    }
                }
                // The block is shown only when at least one room was filled.
                mHeaderRecommendContent.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 清除推荐位内容数据
         */
        public void clear() {
            // Drops only the plain room tags. The keyed slot numbers and any loaded images stay on
            // the views.
            mHeaderRecommendContent.setVisibility(View.GONE);
            mIvPhoto1.setTag(null);
            mIvPhoto2.setTag(null);
            mIvPhoto3.setTag(null);
            hasData = false;
        }

        @Override
        public void onClick(View view) {
            // The "more" button opens the full recommended-anchor list instead of a room.
            if (view == mBtnMore) {
                //点击更多
                startActivity(new Intent(ShowHomePageActivity.this,
                        ShowRecommendListActivity.class));
                ShowBIHelper.addEvent("2级Tab-秀场推荐新主播");
            } else {
                ShowRoomBean room = (ShowRoomBean) view.getTag();
                // The analytics event with the slot number is sent before the null check, so taps
                // on empty slots are counted too.
                ShowBIHelper.beginSetEvent("Top10-秀场首页推荐").addParam("具体位置", "" + view.getTag(R.id.iv_recommend_photo1)).end();
                // The tag is null for slots that clear emptied and fillData did not refill. Those
                // taps open no room.
                if (room != null) {
                    L.i(TAG, "click recommend: " + room);
                    Intent intent = new Intent(ShowHomePageActivity.this, ShowRoomActivity.class);
                    intent.putExtra("roomid", room.roomId);
                    ShowHomePageActivity.this.startActivity(intent);
                    if(!PPUtil.isLogined()){
                        //插入或更新历史记录
                        ShowHistory.insertOrUpdateToLocalDB(ShowHomePageActivity.this, ShowHistory.createFromShowRoomBean(room));
                    }
                }
            }
        }
    }
}
