/*
 * Shows a paged ranking list of games, with pull-to-refresh and pull-to-load-more. loadListData
 * decides from the age of the cached first page whether to start a visible refresh or request the
 * list directly. Both refresh and load-more go through RequestManager and are parsed by
 * GameRankParser. The outcome is posted to the handler, which updates the list view, the adapter,
 * the load-more flag and the page counter. Refresh responses are matched against channelId so that
 * stale ones are dropped. A click on a row opens either a strategy page or a game detail page and
 * records statistics.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.GameRankDetailActivity;
import com.telnovel.game.MainActivity;
import com.telnovel.game.R;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.adapt.NewsRankAdapter;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.bean.GameRankInfo;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.GameRankParser;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.util.ArrayList;

/**
 * -------------------------------------------------------------<br>
 * ---------------------Description-----------------------------<br>
 * <gd> 新游榜页面 <br>
 * -------------------------------------------------------------<br>
 */
public class GameRankFragment extends AbsPageListFragment {
    private static final String TAG = "GameRankFragment";
    public static final String FGMT_ARG_HEADER_OBJECT = "fgmt_arg_header_object";
    public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";

    /**
     * Message codes sent to the handler, one per refresh or load outcome; MSG_DATA_LOAD_FAIL also
     * carries a reason in arg1.
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;
    private static final int MSG_DATA_REFRESH_FAIL = 2;
    private static final int MSG_DATA_LOAD_SUCCESS = 3;
    private static final int MSG_DATA_LOAD_FAIL = 4;
    private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;

    /**
     * Time of the cached or last successful first-page response, shown by the list view and
     * compared against a 30-minute window in loadListData.
     */
    private long cacheTime = 0;
    private int gameTotal = 0;
    private int gameMore = 0;
    /**
     * Next page number for load-more. The handler sets it back to 2 after a non-empty refresh and
     * increments it after each successful load.
     */
    private int page = 2;
    /**
     * Rows per page. It is used in every request and in the gameMore arithmetic.
     */
    private int listSize = 20;

    private ArrayList<GameRankDetail> dataList;
    private NewsRankAdapter myAdapter;
    private XListView listViewNews;
    private NormalEmptyView vEmptyView;
    /**
     * Id the current refresh was issued for. Refresh callbacks whose captured id differs from it
     * are ignored.
     */
    private String channelId = null;
    private ScrollableHeader.HeaderObject mHeaderObject;
    private String headerId;
    private int requestType;
    private static int lastPlatformInde = -1;
    private static int lastChannelInde = -1;
    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        mHeaderObject = (bundle == null) ? null : (ScrollableHeader.HeaderObject) bundle
                .getSerializable(FGMT_ARG_HEADER_OBJECT);
        // With no arguments this defaults to 0. The value is only passed on to the detail activity
        // in intentToGameDetail.
        requestType = (bundle == null) ? 0 : bundle.getInt(FGMT_ARG_REQUEST_TYPE);
        headerId = mHeaderObject.getHeaderId();
        headerId="2";
        dataList = new ArrayList<GameRankDetail>();
        // The adapter starts on this list instance; later refreshes and loads hand it the current
        // list through setData.
        myAdapter = new NewsRankAdapter(getActivity(), dataList);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, null);
        L.d(TAG, "news list fragment oncreateview headerId = " + headerId);
        vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
        vEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "  vEmptyView onClick ");
                updateListView();
            }
        });
        listViewNews = (XListView) view.findViewById(R.id.news_listview);
        listViewNews.setXListViewListener(new XListViewRefreshListener());
        listViewNews.setAdapter(myAdapter);
        listViewNews.setPullRefreshEnable(true);
        // Load-more starts disabled while gameMore is 0. A view recreated after a refresh reuses
        // the last computed flag.
        listViewNews.setPullLoadEnable((gameMore > 0));
        listViewNews.setScrollable(true);

        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int headerCount = listViewNews.getHeaderViewsCount();
                // XListView counts its header views in position, so they are subtracted to index
                // dataList. For example, with one header, position 3 maps to row 2.
                int clickPositon = position - headerCount;
                GameRankDetail detail = dataList.get(clickPositon);
                L.d(TAG, "    listView itemClick headerCount = " + headerCount
                        + ", position = " + position
                        + " topsize = "
                        + ", id = " + detail.getGameCode()
                        + ",  clickPositon = " + clickPositon);
                // A positive parsed strategy id opens the strategy page; otherwise the game detail
                // page opens.
                if (Integer.valueOf(detail.getStrategyId()) > 0) {
                    enterStrategy(detail.getStrategyId(), detail.getGameName());
                    //新数据统计功能,进入攻略页
                    StatisticalDataUtil.setV2Data(detail.getGameName(), detail.getStrategyId(),
                            StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW, detail.getGameCode(),
                            "2", "", StatisticalDataUtil.ItemType.RANK + "", "新游榜");
                } else {
                    intentToGameDetail(detail.getGameCode(), detail.getGameName());
                    //新数据统计功能,进入游戏详情页
                    StatisticalDataUtil.setV2Data(detail.getGameName(), detail.getGameCode(),
                            StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW, detail.getGameCode(),
                            "2", "", StatisticalDataUtil.ItemType.RANK + "", "新游榜");
                }
                // Positions are reported 1-based, so row index 0 is logged as the first place.
                StatisticalDataUtil.setTalkingData("端游-新游榜","位置pv" , "第" + (clickPositon + 1) + "位",detail.getGameName());
                // Only the first ten rows (indices 0 to 9) also get the separate top-10 statistic.
                if (clickPositon < 10) {
                    StatisticalDataUtil.setTalkingData("新闻-手游top位置", "新闻-端游-新游榜列表位置top10" , "列表-位置" + (clickPositon + 1),"列表-位置" + (clickPositon + 1));
                }
            }
        });
        listViewNews.setEmptyView(vEmptyView);
        listViewNews.setCacheTime(cacheTime);
        // Runs on every view creation, so returning to the fragment with a fresh cache and
        // existing data sends no request.
        loadListData();
        return view;
    }

    @Override
    public ScrollableHeader.HeaderObject getHeaderObject() {
        return mHeaderObject;
    }

    @Override
    public void onPageResume() {
        L.d(TAG, "----------####onPageResume 获取游戏数据");
        // Skips loading when onCreateView has not yet set the views, since loadListData
        // dereferences both.
        if (listViewNews != null && vEmptyView != null) {
            loadListData();
        }
    }


    private void loadListData() {
        // Reads the cache time of the first-page request that loadListData's branches will
        // refresh.
        cacheTime = RequestManager.getInstance(mContext)
                .getCacheTime(RequestBuilder.getGameRankRequest(headerId, 1, listSize));
        listViewNews.setCacheTime(cacheTime);
        // Cache older than 30 minutes (1,800,000 ms) clears the adapter and starts the list's own
        // visible refresh.
        if (System.currentTimeMillis() - cacheTime > 1000 * 60 * 30) {// 超过半小时
            L.d(TAG, "-------------> 30---------NewsHeaderListener onHeaderClick headerId = "
                    + headerId);
            clearData();
            channelId = headerId;
            updateListView();
        } else if (dataList == null || dataList.size() == 0) {
            L.d(TAG, "---------< 30 -------------NewsHeaderListener onHeaderClick headerId = "
                    + headerId);
            clearData();
            vEmptyView.setEmptyType(4);
            channelId = headerId;
            isNeedCheckCache = true;
            sendRequest2RefreshList();
        }
    }

    private void updateListView() {
        // Keeping this true makes sendRequest2RefreshList pass the first of its two mode codes to
        // requestData.
        isNeedCheckCache = true;
        if (listViewNews != null) {
            vEmptyView.setEmptyType(1);
            listViewNews.startRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "news list fragment onresume");
        // Redraws rows that are already loaded when the fragment resumes; an empty list is left to
        // the empty view.
        if (dataList != null && dataList.size() > 0) {
            L.d(TAG, "onResume ------ myAdapter.notifyDataSetChanged() ");
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the view being destroyed. The fragment keeps the adapter and
        // its data for the next onCreateView.
        listViewNews.setAdapter(null);
        super.onDestroyView();
    }

    class XListViewRefreshListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh(XListView curAbsListView) {
            L.d(TAG, "XListViewRefreshListener refresh ");
            sendRequest2RefreshList();
        }

        @Override
        public void onLoadMore(XListView curAbsListView) {
            L.d(TAG, "XListViewRefreshListener  onLoadMore");
            sendRequest2LoadMore();
        }
    }

    private boolean isNeedCheckCache = true;

    private void sendRequest2RefreshList() {
        // Captures the id at issue time so the callbacks can tell through isContinue whether
        // channelId changed while the request was in flight.
        final String curChannelId = channelId;
        L.d(TAG, "-------------sendRequest2RefreshList ");
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(RequestBuilder.getGameRankRequest(channelId, 1, listSize));
        listViewNews.setCacheTime(cacheTime);
        RequestManager
                .getInstance(mContext)
                .requestData(RequestBuilder.getGameRankRequest(channelId, 1, listSize),
                        new RequestManager.DataLoadListener() {

                            @Override
                            public void onSuccess(int status, String content) {
                                L.d(TAG, "    sendRequest2RefreshList  onSuccess");
                                if (isContinue(curChannelId)) {
                                    // A network success stamps the current time, while
                                    // onCacheLoaded below takes the listener's own cache time.
                                    cacheTime = System.currentTimeMillis();
                                    L.d(TAG, "   sendRequest2RefreshList  onSuccess  cache = " + cacheTime);
                                    listViewNews.setSuccRefreshTime(cacheTime);
                                    onRefreshSucc(content, this, curChannelId);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                L.d(TAG, "   sendRequest2RefreshList  onFailure cruChannelId = "
                                        + curChannelId
                                        + ", " + "channelId = " + channelId);
                                if (isContinue(curChannelId)) {
                                    // The error toast appears only when the main tab index is 1;
                                    // the failure message is sent either way.
                                    if (MainActivity.mCurrentTabIndex == 1) {
                                        UIHelper.toast(getActivity(),
                                                t);
                                    }
                                    handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
                                    L.e(TAG, "拉取游戏列表数据失败!!!,EMPTY_TYPE_ERROR");
                                }
                            }

                            @Override
                            public void onCacheLoaded(String content) {
                                L.d(TAG, "   sendRequest2RefreshList  onCacheLoaded ");
                                if (isContinue(curChannelId)) {
                                    cacheTime = getCacheTime();
                                    L.d(TAG, "sendRequest2RefreshList  onCacheLoaded " + "cacheTime = "
                                            + cacheTime);
                                    listViewNews.setCacheTime(cacheTime);
                                    onRefreshSucc(content, this, curChannelId);
                                }
                            }

                        }, isNeedCheckCache ? 500 : 503);
    }

    private boolean isContinue(final String curChannelId) {
        // A null captured id accepts any response; otherwise the ids must be equal.
        return (curChannelId == null || curChannelId.equals(channelId));
    }


    private void sendRequest2LoadMore() {
        // Requests the current page. page advances only in the handler after success, so a failed
        // load retries the same page.
        RequestManager.getInstance(mContext).requestData(RequestBuilder.getGameRankRequest(channelId, page, listSize),
                new RequestManager.DataLoadListener() {

                    @Override
                    public void onSuccess(int status, final String content) {
                        onLoadMoreSucc(content, this);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        if (MainActivity.mCurrentTabIndex == 1) {
                            UIHelper.toast(getActivity(),
                                    t);
                        }
                        // arg1 of 1 marks a request failure, which keeps load-more enabled so the
                        // user can pull again.
                        handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 1, 0));
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        onLoadMoreSucc(content, this);
                    }
                }, 504);

    }


    private void onRefreshSucc(String content, final RequestManager.DataLoadListener listener,
                               final String curChannelId) {
        L.d(TAG, "    onRefreshSucc cruChannelId = " + curChannelId + ", " + "channelId = "
                + channelId
                );
        // Repeats the channel check, because onRefreshSucc is reached from both the network and
        // the cache callbacks.
        if (curChannelId.equals(channelId)) {
            GameRankInfo info = GameRankParser.newInstance().parserToResultInfo(content);
            // Cleared even when parsing returns null, so every later refresh uses the other mode
            // code.
            isNeedCheckCache = false;
            if (info == null) {
                handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
            } else {
                // rowCount is a string parsed into the total number of rows the server reports.
                gameTotal = Integer.valueOf(info.getRowCount());
                // gameMore is only a flag for whether load-more is enabled. Any total up to
                // listSize gives 0. Otherwise it is the number of rows after the first page, e.g.
                // 45 rows / 20 gives 25 and exactly 40 rows gives 20 (both enabled).
                gameMore = (gameTotal > listSize) ? (gameTotal - listSize) : 0;
                L.d(TAG, "    onRefreshSucc gameTotal = " + gameTotal + ", gameMore = "
                        + gameMore);
                if (dataList != null) {
                    dataList.clear();
                }
                // The parsed list replaces dataList and also travels as msg.obj, which the handler
                // assigns back to dataList.
                dataList = info.getDatas();
                handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, dataList));
            }
        }
    }


    private void onLoadMoreSucc(String content, final RequestManager.DataLoadListener listener) {
        L.d(TAG, "-----------onLoadMoreSucc:");
        GameRankInfo info = GameRankParser.newInstance().parserToResultInfo(content);
        if (info == null) {
            // An unparsable response uses arg1 2, which makes the handler disable load-more.
            handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
        } else {
            gameTotal = Integer.valueOf(info.getRowCount());
            // page is the page just requested here, since page is incremented only in the handler
            // after success. With 45 rows, page 2 and listSize 20: 45 - 40 = 5, so loading
            // stays on. A zero or negative result turns it off.
            gameMore = gameTotal - page * listSize;
            ArrayList<GameRankDetail> list = info.getDatas();
            if (list == null || list.size() == 0) {
                handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
            } else {
                L.d(TAG, "    onLoadMoreSucc gameTotal = " + gameTotal
                        + ", gameMore = "
                        + gameMore);
                // Appends to the list that the handler then passes to the adapter with setData.
                dataList.addAll(list);
                handler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
            }
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_REFRESH_SUCCESS:
                    listViewNews.stopRefresh();
                    // Load-more is re-enabled only when onRefreshSucc left more rows than the
                    // first page holds.
                    listViewNews.setPullLoadEnable((gameMore > 0) ? true : false);
                    dataList = (ArrayList<GameRankDetail>) msg.obj;
                    myAdapter.setData(dataList);
                    if (dataList != null && dataList.size() != 0) {
                        // page is reset only when rows arrived; an empty result shows empty type 3
                        // and leaves page unchanged.
                        page = 2;
                    } else {
                        vEmptyView.setEmptyType(3);
                    }
                    myAdapter.notifyDataSetChanged();
                    // After a refresh the list scrolls back to the first row.
                    listViewNews.setSelection(0);
                    if (dataList != null) {
                        L.d(TAG, "     MSG_DATA_REFRESH_SUCCESS,"
                                + dataList.size());
                    }
                    break;
                case MSG_DATA_REFRESH_FAIL:
                    vEmptyView.setEmptyType(2);
                    listViewNews.stopRefresh();
                    myAdapter.notifyDataSetChanged();
                    L.d(TAG, "     MSG_DATA_REFRESH_FAIL,");
                    break;
                case MSG_DATA_LOAD_SUCCESS:
                    listViewNews.setPullLoadEnable((gameMore > 0) ? true : false);
                    // After page 2 loads, page becomes 3 and the next load-more request asks for
                    // page 3.
                    page++;
                    listViewNews.stopLoadMore();
                    myAdapter.setData(dataList);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MSG_DATA_LOAD_FAIL:
                    listViewNews.stopLoadMore();
                    // Only an empty or unparsable page (arg1 2) disables load-more; a request
                    // failure (arg1 1) leaves it on.
                    if (msg.arg1 == 2) {
                        listViewNews.setPullLoadEnable(false);
                    }
                    break;
                case MSG_DATA_REFRESH_SUCC_NULL:
                    // A null parse result still counts as a completed refresh. It stamps the time,
                    // stops the refresh, disables load-more, clears the rows and shows empty type
                    // 3.
                    listViewNews.setSuccRefreshTime(cacheTime);
                    listViewNews.stopRefresh();
                    listViewNews.setPullLoadEnable(false);
                    clearData();
                    vEmptyView.setEmptyType(3); //列表数据为空
                    break;
            }
        }

    };

    private void intentToGameDetail(String id,String title) {
        try {
            // Passes the game code and name under "game_id" and "game_title", plus requestType
            // under the fragment's argument key.
            Intent itent = new Intent(getActivity(), GameRankDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("game_id", id);
            bundle.putString("game_title", title);
            bundle.putInt(FGMT_ARG_REQUEST_TYPE, requestType);
            itent.putExtras(bundle);
            startActivity(itent);
            getActivity().overridePendingTransition(
                    R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            // Any exception from building or starting the activity is only logged, so the click
            // does nothing visible.
            L.d(TAG, "intentToNewsDetail e = " + e.toString());
        }
    }
    public void enterStrategy(String strategyId,String gameTitle) {
        L.d(TAG, "这是js里面的enterStrategy ------------------------------------");
        Intent i = new Intent(getActivity(),StrategyDetailActivity.class);
        // The strategy id goes under the push receiver's content-id key and the title under "t".
        i.putExtra(XinGePushReceiver.PUSH_CONTENT_ID,strategyId);
        i.putExtra("t",gameTitle);
        startActivity(i);
    }
    /**
     * Clears only the adapter's contents; dataList, page and gameMore keep their values until the
     * next response.
     */
    private void clearData() {
        if (myAdapter != null) {
            myAdapter.clear();
        }
    }
}
