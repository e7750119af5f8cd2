/*
 * Shows a paged picture list for the game code passed in the intent, loaded through RequestManager
 * and parsed with Gson. Network and cache callbacks go to handlerSuccessData, which picks a
 * handler message from DATA_OBTAIN_TYPE; the handler then updates picsList, the adapter and the
 * XListView's pull states. DATA_OBTAIN_TYPE is shared state: every pull callback sets it before
 * calling getPicsData, so the response is routed as a first load, a refresh or a load-more. When
 * SystemProperty.SC_GUANGGAO is on, two placeholder rows are inserted into each first page, and ad
 * data from AdvertisingManager2 reaches the adapter on its own path.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.PicsAdapter;
import com.telnovel.game.bean.PicsBaseBean;
import com.telnovel.game.bean.PicsBean;
import com.telnovel.game.bean.PicsItemBean;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集
 */
public class PicsActivity extends ScrollBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the game code; if the extra is missing or empty, getPicsData shows a
     * toast and finishes the activity.
     */
    public static final String EXTEND_GAME_CODE = "Game_code";

    private GlobalTitleView titleView;

    /**
     * The values 0 to 3, 1004 and 1005 are handler message codes, while 1001 to 1003 are request
     * modes kept in DATA_OBTAIN_TYPE and are never sent as messages.
     */
    private static final int DATA_FAILURE = 0;
    private static final int DATA_SUCCESS = 1;
    private static final int ON_LOADMORE_SUCCESS = 2;
    private static final int DATA_OBTAIN_NORMAL = 1001;
    private static final int DATA_OBTAIN_ONLOADMORE = 1002;
    private static final int DATA_OBTAIN_ONREFRESH = 1003;
    protected static final int ON_LOADMORE_FAILURE = 1004;
    protected static final int ON_REFRESH_FAILURE = 1005;

    private static final int ON_REFRESH_SUCCESS = 3;

    /**
     * Result of the most recent parsed response; the handler reads it after each message, so
     * whichever response arrived last decides what is shown.
     */
    private PicsBean picBean;
    private XListView lv_list;
    /**
     * Backing list handed to the adapter: it is replaced by the page content on a first load or
     * refresh and appended to on load-more.
     */
    private ArrayList<PicsItemBean> picsList;

    /**
     * Starts at 1000, which matches no case in either switch; initData sets DATA_OBTAIN_NORMAL
     * before the first request is sent.
     */
    private int DATA_OBTAIN_TYPE = 1000;

    private String pageSize = "20";

    private NormalEmptyView list_empty;
    private PicsAdapter adapter;
    private RequestManager.Request request;
    private RequestManager rm;
    private long cacheTime;
    /**
     * Paging cursor for the first page; load-more passes the last item's orderts instead, and
     * refresh passes "0" again.
     */
    private String mOrderts = "0";

    private String gameCode = "";

    /**
     * Gates placeholder insertion to once per first page; firstLoad clears it, and initData and a
     * successful refresh set it again.
     */
    private boolean firstState = true;

    // 首次加载时在列表中插入广告占位项

    private void firstLoad() {
        // At least two items are needed so index 2 is a valid insert point; with 20 items the ad
        // becomes the third row and the extra item the fourth, giving 22.
        if (firstState && SystemProperty.SC_GUANGGAO && picsList.size() >= 2) {
            PicsItemBean picsItemBean = new PicsItemBean();
            PicsItemBean picsItemBean1 = new PicsItemBean();

            // 广告
            picsItemBean.setIsAd(true);
            picsList.add(2, picsItemBean);

            picsItemBean1.setIsAd(false);
            picsList.add(3, picsItemBean1);
            firstState = false;
        }

        // The list is set again on every call because picsList may now be a different list object
        // taken from the response.
        adapter.setData(picsList);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pics_layout);

        // initViews must run first, since initData uses lv_list and the empty view.
        initViews();
        initData();
    }

    void initViews() {
        lv_list = (XListView) findViewById(R.id.lv_list);
        list_empty = (NormalEmptyView) findViewById(R.id.xlist_empty);
        titleView = (GlobalTitleView) findViewById(R.id.header);
        titleView.setMoreBtnVisible(true);
        titleView.setTitle("图片");

        lv_list.addEmptyView(list_empty);
        lv_list.setPullRefreshEnable(true);
        // Pull-to-load starts off and is turned on only after a response reports a more count
        // above zero.
        lv_list.setPullLoadEnable(false);
        lv_list.setScrollable(true);
        lv_list.setXListViewListener(xlistener);
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        MainApplication.fb.pauseWork(false);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        MainApplication.fb.pauseWork(true);
                        break;
                    case SCROLL_STATE_FLING:
                        MainApplication.fb.pauseWork(true);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
            }
        });

    }

    void initData() {
        gameCode = getIntent().getStringExtra(EXTEND_GAME_CODE);
        picsList = new ArrayList<PicsItemBean>();
        adapter = new PicsAdapter(this);

        adapter.setHaveAD(SystemProperty.SC_GUANGGAO);
        adapter.setData(picsList);
        lv_list.setAdapter(adapter);

        // This request is built only to read its cache time before loading; the request field
        // itself is assigned later in getPicsData.
        RequestManager.Request request = RequestBuilder.getPicsListRequest(gameCode, mOrderts,
                pageSize);
        cacheTime = RequestManager.getInstance(this).getCacheTime(request);
        DATA_OBTAIN_TYPE = DATA_OBTAIN_NORMAL;
        firstState = true;
        // The first load passes cache type 503, load-more passes 500 and refresh passes 504.
        getPicsData(mOrderts, 503);
        // 广告相关
        loadAD();
    }

    private void loadAD() {

        // The ad request runs separately from the picture request, so either one may finish first;
        // the callback only hands ad data to the adapter and redraws.
        AdvertisingManager2.requestAdGroup("Strategy_NewsList_AD_Group", PicsActivity.this,
                503, new AdvertisingManager2.AdDataCallBack() {
                    @Override
                    public void setGoodYeData(List<GoodYeParent> goodyeList) {
                        adapter.setGoodYeParents(goodyeList);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Switches to refresh mode and shows the cached time and empty type 1 before the refresh
     * starts.
     */
    private void updateListView() {
        if (lv_list != null) {
            DATA_OBTAIN_TYPE = DATA_OBTAIN_ONREFRESH;
            lv_list.setCacheTime(cacheTime);
            list_empty.setEmptyType(1);
            lv_list.startRefresh();
        }

    }

    /**
     * With a non-empty gameCode, it sends the page request for orderts; cached and network data
     * both go to handlerSuccessData, marked by fromCache, and failures are mapped to a message
     * from the current mode.
     */
    private void getPicsData(String orderts, int cacheType) {
        if (!TextUtils.isEmpty(gameCode)) {
            request = RequestBuilder.getPicsListRequest(gameCode, orderts, pageSize);
            rm = RequestManager.getInstance(this);
            rm.requestData(request, new RequestManager.DataLoadListener() {

                @Override
                public void onSuccess(int responseCode, String data) {
                    handlerSuccessData(data, false);

                }

                @Override
                public void onFailure(Throwable error, String errMsg) {

                    TestUtils.logI("失败： error" + error + ", errMsg:" + errMsg);
                    UIHelper.toast(PicsActivity.this, error);
                    switch (DATA_OBTAIN_TYPE) {
                        case DATA_OBTAIN_NORMAL:
                            handler.sendEmptyMessage(DATA_FAILURE);
                            break;
                        case DATA_OBTAIN_ONLOADMORE:
                            handler.sendEmptyMessage(ON_LOADMORE_FAILURE);
                            break;
                        case DATA_OBTAIN_ONREFRESH:
                            handler.sendEmptyMessage(ON_REFRESH_FAILURE);
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onCacheLoaded(String data) {

                    handlerSuccessData(data, true);
                }
            }, cacheType);

            // This local value shadows the cacheTime field; it only updates the list header right
            // after the request is sent.
            long cacheTime = rm.getCacheTime(request);
            lv_list.setCacheTime(cacheTime);
        } else {
            ToastUtil.showMessageText(PicsActivity.this, "获取图集Id失败");
            finish();
        }
    }

    /**
     * Null data sends DATA_SUCCESS whatever the mode, with picBean null, so the handler changes no
     * items. Otherwise the JSON result is stored in picBean and the UI work is posted to the
     * handler.
     */
    private void handlerSuccessData(String data, boolean fromCache) {
        if (data == null) {
            picBean = null;
            handler.sendEmptyMessage(DATA_SUCCESS);
        } else {
            TestUtils.logI(data);
            Gson gson = new Gson();
            PicsBaseBean base = gson.fromJson(data, PicsBaseBean.class);
            picBean = base.getResult();
            switch (DATA_OBTAIN_TYPE) {
                case DATA_OBTAIN_NORMAL:
                    handler.sendEmptyMessage(DATA_SUCCESS);
                    break;
                case DATA_OBTAIN_ONLOADMORE:
                    handler.sendEmptyMessage(ON_LOADMORE_SUCCESS);
                    break;
                case DATA_OBTAIN_ONREFRESH:
                    // Resetting firstState here means the refreshed first page gets its
                    // placeholder rows again.
                    firstState = true;
                    // For example, a refresh answered from cache shows the stored cache time,
                    // while a network answer shows the current time as the last successful
                    // refresh.
                    if (fromCache) {
                        long cacheTime = rm.getCacheTime(request);
                        lv_list.setCacheTime(cacheTime);
                    } else {
                        lv_list.setSuccRefreshTime(System.currentTimeMillis());
                    }
                    handler.sendEmptyMessage(ON_REFRESH_SUCCESS);
                    break;

            }
        }
    }

    /**
     * Created while the activity is being constructed, so its messages are handled on that
     * thread's looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DATA_FAILURE:

                    lv_list.stopRefresh();
                    list_empty.setEmptyType(2);
                    adapter.notifyDataSetChanged();
                    break;
                case DATA_SUCCESS:
                    if (picBean != null) {
                        // 判断更多的数量
                        if (Integer.valueOf(picBean.getMore()) > 0) {
                            lv_list.setPullLoadEnable(true);
                            lv_list.stopLoadMore();
                        } else {
                            lv_list.setPullLoadEnable(false);
                        }
                        // 添加数据
                        picsList = picBean.getContent();

                        firstLoad();
                    }
                    list_empty.setEmptyType(3);
                    adapter.notifyDataSetChanged();
                    break;

                case ON_LOADMORE_SUCCESS:
                    lv_list.stopLoadMore();
                    // A null list takes the page as is; otherwise the new page is appended after
                    // the existing items.
                    if (picsList == null) {
                        picsList = picBean.getContent();
                    } else {
                        picsList.addAll(picBean.getContent());
                    }

                    if (Integer.valueOf(picBean.getMore()) == 0) {
                        lv_list.setPullLoadEnable(false);
                    }
                    adapter.setData(picsList);
                    list_empty.setEmptyType(3);
                    adapter.notifyDataSetChanged();
                    break;

                case ON_REFRESH_SUCCESS:

                    lv_list.stopRefresh();
                    // The list is replaced with the refreshed first page. Pull-to-load stays on
                    // only when more pages exist.
                    if (picBean != null) {
                        lv_list.setPullLoadEnable(Integer.valueOf(picBean.getMore()) > 0);
                        // The old items are cleared before picsList is pointed at the new first
                        // page.
                        picsList.clear();
                        picsList = picBean.getContent();
                        firstLoad();
                    } else {
                        lv_list.setPullLoadEnable(false);
                    }
                    list_empty.setEmptyType(3);
                    adapter.notifyDataSetChanged();
                    break;

                case ON_LOADMORE_FAILURE:

                    lv_list.stopLoadMore();
                    adapter.notifyDataSetChanged();
                    break;

                case ON_REFRESH_FAILURE:

                    lv_list.stopRefresh();
                    list_empty.setEmptyType(2);
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Each callback sets DATA_OBTAIN_TYPE before requesting, so the reply is routed to the
     * matching success or failure message.
     */
    private XListView.IXListViewListener xlistener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh(XListView xListView) {

            switch (xListView.getId()) {
                case R.id.lv_list:
                    DATA_OBTAIN_TYPE = DATA_OBTAIN_ONREFRESH;
                    onRefreshData();
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onLoadMore(XListView xListView) {

            switch (xListView.getId()) {

                case R.id.lv_list:
                    DATA_OBTAIN_TYPE = DATA_OBTAIN_ONLOADMORE;
                    onLoadMoreData();
                    break;

                default:
                    break;
            }
        }

    };

    private void onLoadMoreData() {
        // The last item's orderts is the cursor for the next page; with 20 items plus the two
        // placeholders, the last element is still the 20th fetched item.
        if (picBean != null && Integer.valueOf(picBean.getMore()) > 0) {
            getPicsData(picsList.get(picsList.size() - 1).getOrderts(),
                    500);
        } else {
            lv_list.setPullLoadEnable(false);
        }
    }

    private void onRefreshData() {
        // A refresh restarts paging from "0" and requests ads again.
        getPicsData("0", 504);
        loadAD();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlist_empty:
                // Tapping the empty view starts a new pull refresh of the list.
                lv_list.startRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventReporter2.onPageStart(this, "图片列表页", null);
    }
}
