/*
 * Shows a paged list of games in one of two modes, chosen by the list_or_more_fragment argument.
 * Mode 0 ranks the games of a GameCategory passed in the arguments. Mode 1 first loads filter
 * rows, builds one ScrollableHeader per row, and then ranks games by the keys chosen in those
 * rows. Request callbacks only parse text and post messages to MsgHandler, which updates the views
 * and starts the next step: a list page, then gift counts, then strategy, live and rec fields, and
 * finally a redraw. The parser writes the paging fields, which the handler and onLoadMore then
 * read. The host activity must implement OnHeaderMoreBtnListener.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.GameLibraryAdapter;
import com.telnovel.game.bean.FilterCategoryTag;
import com.telnovel.game.bean.GLFilterCategory;
import com.telnovel.game.bean.GLFilterCategoryRow;
import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLibraryListFragment extends AbsPageListFragment implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /** List or Screening Fragment */
    private int listOrMoreFragment;

    /**
     * These are the what codes posted to mHandler. A non-empty list load goes through LOADSUCCESS,
     * then 4 or 6 for gift info, then 5 or 7 for game content.
     */
    private final static int MSG_LOADSUCCESS = 1;
    private final static int MSG_LOADFAIL = 2;
    private final static int MSG_SCREENING_SUCESS = 3;
    private final static int MSG_LOAD_GIFT_SUCCESS = 4;
    private final static int MSG_LOAD_REC_SUCCESS = 5;
    private final static int MSG_GIFTINFO_LOADFAIL = 6;
    private final static int MSG_GAMECODECONTENT_LOADFAIL = 7;

    /**
     * Put in arg1 of MSG_LOADSUCCESS so the handler knows whether to show the cached time or the
     * time of a fresh refresh.
     */
    private final static int ARG_LOADSEAVER = 2;
    private final static int ARG_LOADCACHE = 1;
    /** 默认分页显示20项内容 */
    private static final int PAGE_SIZE = 20;

    /** 列表头部 RL */
    private LinearLayout screeningRL;
    /** 列表头部 选择项 */
    private LinearLayout screeningHeadTag;
    /**
     * Summary row of the selected filter titles, with one TextView per filter row in the same
     * order as datas. updateChoiceData finds the TextView to rewrite by that shared index.
     */
    private LinearLayout screeningDetail;
    /**
     * Shown when the screening rows are closed and hidden when they are open; see isOpenScreening.
     */
    private LinearLayout screeningDetailParent;

    /** 列表头部 MoreBtn监听器 */
    private OnHeaderMoreBtnListener mMoreBtnCallBack;

    /** 列表头部 MoreBtn监听器 */
    public interface OnHeaderMoreBtnListener {
        /**
         * In mode 1 this is called with isShow true and isOpen false each time the list leaves the
         * idle scroll state.
         */
        void onHeaderViewState(boolean isShow, boolean isOpen);
    }

    private Resources res;
    private GameCategory mGameCategory;
    private Context mContext;
    private NormalEmptyView mEmptyView;
    private XListView mList;
    private GameLibraryAdapter mGLAdapter;
    /**
     * Created in onCreate. All view changes triggered by request callbacks go through it.
     */
    private MsgHandler mHandler;

    /**
     * Page number taken from the last parsed response, starting at 1. onLoadMore asks for the page
     * after it, and the handler compares it with mTotalCount to decide whether paging can go on.
     */
    private int mCurPage = 1;
    /** 总数目 */
    private int mTotalCount = 0;
    /** 缓存更新时间 */
    private long mCacheTime;
    /** 该页总数 */
    private int mCurPageSize;

    /**
     * Holds one tag per filter row, named by the row's nameEn. Each key starts as "0" and is
     * replaced by the genre clicked in that row. The mode-1 ranking request sends this list as it
     * stands.
     */
    private List<FilterCategoryTag> datas = new ArrayList<>();

    // 是否是点击列表中坐标的内容刷新列表
    private boolean isAutoRefreshList = false;

    /**
     * Reads the mode and, in mode 0 only, the category. In mode 1, mGameCategory stays null, so
     * getHeaderObject returns null and the category-based paths work only in mode 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        res = mContext.getResources();
        // 參數
        listOrMoreFragment = getArguments().getInt("list_or_more_fragment");
        // Category
        switch (listOrMoreFragment) {
            case 0:
                mGameCategory = (GameCategory) getArguments().getSerializable(
                        "fgmt_arg_header_object");
                break;
            case 1:
                break;
        }

        mGLAdapter = new GameLibraryAdapter(mContext);
        // Built with no Looper argument, so it binds to the thread running onCreate, and messages
        // posted from request callbacks are handled on that thread.
        mHandler = new MsgHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamelist, container, false);

        // The views are wired before the first load because the loaders touch mList and mEmptyView
        // at once.
        initViews(view, listOrMoreFragment);
        initData(listOrMoreFragment);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException unless the host activity implements
        // OnHeaderMoreBtnListener.
        mMoreBtnCallBack = (OnHeaderMoreBtnListener) getActivity();
    }

    private void initViews(View view, int listOrMoreFragment) {

        mList = (XListView) view.findViewById(R.id.list);
        mEmptyView = (NormalEmptyView) view.findViewById(R.id.empty_view);
        mEmptyView.setOnClickListener(this);
        mList.setPullRefreshEnable(true);
        mList.setPullLoadEnable(true);
        mList.setScrollable(true);
        mList.setXListViewListener(this);
        mList.setOnItemClickListener(this);
        // mList shows this view while the adapter has no rows. The loaders set its type to 1
        // before a request; the handler sets 2 on failure and 3 when page data comes back with no
        // rows.
        mList.setEmptyView(mEmptyView);

        // The screening views exist only in mode 1. In mode 0 these fields stay null.
        if (listOrMoreFragment == 1) {
            screeningHeadTag = (LinearLayout) view.findViewById(R.id.screening_head);
            screeningRL = (LinearLayout) view.findViewById(R.id.screening_rl);
            screeningDetail = (LinearLayout) view
                    .findViewById(R.id.screening_detail);
            screeningDetailParent = (LinearLayout) view.findViewById(R.id.screening_detail_parent);
            mList.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A drag or fling collapses the header through the activity callback.
                    // Returning to the idle state does nothing.
                    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        updateHeadView(false);
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                }
            });
        }
        // The adapter is told the mode before it is attached to the list.
        mGLAdapter.setListOrMoreFragment(listOrMoreFragment);
        mList.setAdapter(mGLAdapter);
    }

    private void initData(int listOrMoreFragment) {

        // The first load allows the cache in both modes.
        switch (listOrMoreFragment) {
            case 0:
                loadListData(1, true);
                break;
            case 1:
                loadScreeningData(true);
                break;
        }
    }

    /**
     * 获取排行榜筛选页数据
     */
    private void loadScreeningData(boolean isCache) {

        RequestManager reqManager = RequestManager.getInstance(getActivity());
        RequestManager.Request request = RequestBuilder.getRankScreeningRequest();
        // The list shows the cached time of the filter request before anything is loaded.
        mList.setCacheTime(reqManager.getCacheTime(request));

        // When isAfter30Min reports true for the cached time and the cache is allowed, the method
        // restarts once with isCache false, and that second call goes straight to the request.
        if (isAfter30Min(reqManager.getCacheTime(request)) && isCache) {
            loadScreeningData(false);
        } else {
            // Set before the request so the empty view shows type 1 while there are no rows.
            mEmptyView.setEmptyType(1);
            mGLAdapter.notifyDataSetChanged();
            // 505 is passed when the cache is allowed and 503 when it is not; loadListData picks
            // its value the same way.
            int cacheType = 505;
            if (!isCache) {
                cacheType = 503;
            }

            // Cached and fresh text both go through updateListHeaderUI, so if both callbacks fire,
            // the filter rows are rebuilt once for each.
            RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

                @Override
                public void onCacheLoaded(String text) {
                    updateListHeaderUI(text);
                }

                @Override
                public void onSuccess(int statusCode, String text) {
                    updateListHeaderUI(text);
                }

                @Override
                public void onFailure(Throwable error, String strMsg) {
                    // The error is shown as a toast, and the failure message then stops both list
                    // indicators.
                    UIHelper.toast(GameLibraryListFragment.this.getActivity(), error);
                    Message msg = mHandler.obtainMessage(MSG_LOADFAIL);
                    mHandler.sendMessage(msg);
                }
            };

            reqManager.requestData(request, dataListener, cacheType);
        }
    }

    protected void updateListHeaderUI(String result) {
        GLFilterCategory filterCategory = parserScreeningData(result);
        // A null parse result, such as from malformed JSON, becomes MSG_LOADFAIL. This way the
        // handler never casts null under MSG_SCREENING_SUCESS.
        Message msg = mHandler.obtainMessage(filterCategory == null ? MSG_LOADFAIL : MSG_SCREENING_SUCESS);
        msg.obj = filterCategory;
        mHandler.sendMessage(msg);
    }

    private GLFilterCategory parserScreeningData(String result) {
        GLFilterCategory filterCategory = null;
        try {
            // A JSONException from malformed text is caught and logged, and the method returns
            // null.
            JSONObject json = new JSONObject(result);
            JSONObject objJSON = json.optJSONObject("result");
            filterCategory = GLFilterCategory.createFromJSON(objJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filterCategory;
    }

    private void loadListData(int page, boolean isCache) {
        RequestManager reqManager = RequestManager.getInstance(getActivity());
        RequestManager.Request request = null;
        // Mode 0 requests by category id; mode 1 requests with the current filter tags in datas.
        // Only mode 0 sets the list's cache time here.
        if (listOrMoreFragment == 0) {
            request = RequestBuilder.getRankRequest(mGameCategory.getId(), page,
                    PAGE_SIZE);
            mList.setCacheTime(reqManager.getCacheTime(request));
        } else if (listOrMoreFragment == 1) {
            request = RequestBuilder.getRankRequest(datas, page,
                    PAGE_SIZE);
        }

        // The stale-cache restart applies only to the first page in mode 0; later pages and mode 1
        // go straight to the request. Example: loadListData(1, true) with a stale cache becomes
        // loadListData(1, false) and sends 503.
        if (page <= 1 && isAfter30Min(reqManager.getCacheTime(request))
                && isCache
                && listOrMoreFragment == 0) {
            loadListData(1, false);
        } else {
            mEmptyView.setEmptyType(1);
            mGLAdapter.notifyDataSetChanged();

            int cacheType = 505;
            if (!isCache) {
                cacheType = 503;
            }

            RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

                @Override
                public void onCacheLoaded(String text) {
                    // Saved for the handler, which gives it to mList when the message carries
                    // ARG_LOADCACHE.
                    mCacheTime = getCacheTime();
                    updateBaseListUI(text, ARG_LOADCACHE, isCache);
                }

                @Override
                public void onSuccess(int statusCode, String text) {
                    // A fresh response is tagged ARG_LOADSEAVER so the handler records the current
                    // time as the refresh time.
                    updateBaseListUI(text, ARG_LOADSEAVER, isCache);
                }

                @Override
                public void onFailure(Throwable error, String strMsg) {
                    UIHelper.toast(GameLibraryListFragment.this.getActivity(), error);
                    Message msg = mHandler.obtainMessage(MSG_LOADFAIL);
                    mHandler.sendMessage(msg);
                }
            };

            reqManager.requestData(request, dataListener, cacheType);
        }
    }

    protected void updateBaseListUI(String result, int type, boolean isCache) {
        // Parsing also sets mCurPage, mTotalCount and mCurPageSize from the response as a side
        // effect.
        List<GameDetail> gameDetails = parserListData(result);
        // Success is posted even for empty or unparsable text. On page 1 this empties the adapter,
        // and the handler then sets empty type 3.
        Message msg = mHandler.obtainMessage(MSG_LOADSUCCESS);
        msg.arg1 = type;
        msg.obj = gameDetails;
        mHandler.sendMessage(msg);
    }

    /**
     * 加载完成游戏内容（有无礼包）
     */
    @SuppressWarnings("deprecation")
    private void loadListGameGiftInfo(final List<GameDetail> gameDetails) {
        RequestManager reqManager = RequestManager.getInstance(getActivity());

        // Joins the game codes with commas and no trailing comma; for example, codes 12, 34 and 56
        // give "12,34,56".
        StringBuilder builder = new StringBuilder();
        int size = gameDetails.size();
        for (int i = 0; i < size; i++) {
            GameDetail gameDetail = gameDetails.get(i);
            if (i == size - 1) {
                builder.append(gameDetail.getGameCode());
            } else {
                builder.append(gameDetail.getGameCode() + ",");
            }
        }

        RequestManager.Request request = RequestBuilder.getGiftByGameCode(builder.toString(), 1);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onCacheLoaded(String text) {

            }

            @Override
            public void onSuccess(int statusCode, String text) {
                // Gift parsing runs in the callback; only the follow-up message reaches the
                // handler.
                updateListGiftInfo(text, gameDetails);
            }

            @Override
            public void onFailure(Throwable error, String strMsg) {
                // A failed gift request does not stop the chain, because the handler goes on to
                // load content for the adapter's current data.
                Message msg = mHandler.obtainMessage(MSG_GIFTINFO_LOADFAIL);
                mHandler.sendMessage(msg);
            }
        };

        reqManager.requestData(request, dataListener, 504);
    }

    /**
     * 更新游戏礼包信息
     */
    protected void updateListGiftInfo(String result, List<GameDetail> gameDetails) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("data");
            JSONObject resData = data.optJSONObject("list");
            // Each game's gift count becomes the length of the array under its code, or 0 when
            // that array is missing or empty. If the response has no "list" object, the games keep
            // their earlier values.
            for (GameDetail tmpGameDetail : gameDetails) {
                if (null != resData) {
                    JSONArray tmpArray = resData.optJSONArray(String.valueOf(tmpGameDetail.getGameCode()));
                    if (null != tmpArray) {
                        if (tmpArray.length() > 0) {
                            tmpGameDetail.setIsExistGift(tmpArray.length());
                        } else {
                            tmpGameDetail.setIsExistGift(0);
                        }
                    } else
                        tmpGameDetail.setIsExistGift(0);
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged. The gift-success message below is still posted with
            // the same list, so the content step follows in this case too.
            e.printStackTrace();
        }
        Message msg = mHandler.obtainMessage(MSG_LOAD_GIFT_SUCCESS);
        msg.obj = gameDetails;
        mHandler.sendMessage(msg);
    }

    @SuppressWarnings("deprecation")
    private void loadListGameCodeContent(final List<GameDetail> gameDetails) {
        RequestManager reqManager = RequestManager.getInstance(getActivity());
        // The game codes are sent as strings, in the same order as the list.
        ArrayList<String> gameCodes = new ArrayList<String>();
        for (GameDetail tmpGameDetail : gameDetails) {
            gameCodes.add(String.valueOf(tmpGameDetail.getGameCode()));
        }
        RequestManager.Request request = RequestBuilder
                .getGameContent(gameCodes, 2, 1, 1, 1, 1, 1);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onCacheLoaded(String text) {

            }

            @Override
            public void onSuccess(int statusCode, String text) {
                // The content fields are written into the same GameDetail objects the adapter
                // holds.
                updateListUI(text, gameDetails);
            }

            @Override
            public void onFailure(Throwable error, String strMsg) {
                Message msg = mHandler.obtainMessage(MSG_GAMECODECONTENT_LOADFAIL);
                mHandler.sendMessage(msg);
            }
        };

        reqManager.requestData(request, dataListener, 504);

    }

    protected void updateListUI(String result, List<GameDetail> gameDetails) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject resultObj = object.optJSONObject("result");
            JSONObject tmpObject;
            JSONObject tmpStrategy;
            for (GameDetail tmpGameDetail : gameDetails) {
                // Each game is matched to the result entry keyed by its code, and games without an
                // entry keep their earlier values. optInt gives 0 for a missing field, so a
                // strategy object with no id sets the strategy id to 0.
                tmpObject = resultObj.optJSONObject(String.valueOf(tmpGameDetail.getGameCode()));
                if (null != tmpObject) {
                    tmpStrategy = tmpObject.optJSONObject("strategy");
                    if (null != tmpStrategy) {
                        tmpGameDetail.setStrategyId(tmpStrategy.optInt("id"));
                    }
                    tmpGameDetail.setLive(tmpObject.optInt("live"));
                    tmpGameDetail.setGameRec(tmpObject.optInt("gameRec"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted after a parse error as well, so the adapter is redrawn whether this step parses
        // or not.
        Message msg = mHandler.obtainMessage(MSG_LOAD_REC_SUCCESS);
        msg.obj = gameDetails;
        mHandler.sendMessage(msg);
    }

    private List<GameDetail> parserListData(String result) {
        List<GameDetail> gameDetails = new ArrayList<GameDetail>();

        // Null or empty text returns an empty list and leaves the paging fields unchanged.
        if (result != null && !TextUtils.isEmpty(result)) {

            try {
                // getJSONObject throws when "result" is missing. The catch then returns an empty
                // list, because no rows have been added yet.
                JSONObject json = new JSONObject(result);
                // 列表数据
                JSONObject rankJSONObject = json.getJSONObject("result");
                // 当前页
                mCurPage = rankJSONObject.optInt("curPage");
                // 数量
                mTotalCount = rankJSONObject.optInt("rowCount");
                // 当前页数量
                mCurPageSize = rankJSONObject.optInt("pageSize");

                // 游戏数据
                JSONArray gameArray = rankJSONObject.optJSONArray("content");

                // A missing "content" array counts as zero games.
                int gameArrayCount = gameArray == null ? 0 : gameArray.length();
                for (int i = 0; i < gameArrayCount; i++) {
                    JSONObject tmpGaDetailJO = gameArray.optJSONObject(i);
                    GameDetail tmp = GameDetail.createFromJson(tmpGaDetailJO);

                    gameDetails.add(tmp);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return gameDetails;
    }

    @Override
    public void onRefresh(XListView listView) {
        // In mode 1, a pull refresh reloads the filters until a filter is clicked. Nothing here
        // clears isAutoRefreshList, so after the first click each refresh reloads only the list
        // with the current keys.
        if (listOrMoreFragment == 1) {
            if (isAutoRefreshList) {
                loadListData(1, false);
            } else {
                loadScreeningData(false);
            }
        } else {
            loadListData(1, false);
        }
    }

    @Override
    public void onLoadMore(XListView listView) {
        // Uses the page number from the last parsed response; for example, after page 2 this asks
        // for page 3 without the cache.
        loadListData(mCurPage + 1, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows take the first positions, so subtracting their count gives the adapter
        // index.
        int pos = position - mList.getHeaderViewsCount();
        // >=0时是合理的点击，其余状态可能是点击到header等
        if (pos >= 0) {
            GameDetail game = (GameDetail) mGLAdapter.getItem(pos);
            int strategyId = Integer.valueOf(game.getStrategyId());
            // Games with a positive strategy id open the strategy page; any other id opens the
            // detail page.
            if (strategyId > 0) {
                PageCtrl.start2StrategyActivity(mContext,
                        String.valueOf(strategyId),
                        String.valueOf(game.getGameCode()),
                        game.getGameName());
            } else {
                PageCtrl.start2DyouDetailPage(getActivity(),
                        String.valueOf(game.getGameCode()),
                        game.getGameName());
            }

            // BI统计_排行榜
            if (pos < 10) {
                // Only the first ten rows are logged, with a 1-based position: index 0 is reported
                // as "1" and index 9 as "10".
                String topPosition = String.valueOf(pos + 1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("具体位置", topPosition);
                switch (listOrMoreFragment) {
                    case 0:
                        // In mode 0 the event name includes the category's header title, so each
                        // category is counted apart.
                        BIStatistics.setEvent("Top10-排行榜端游"
                                + mGameCategory.getHeaderTitle(), params);
                        break;
                    case 1:
                        BIStatistics.setEvent("Top10-排行榜端游找游戏", params);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            // Tapping the empty view retries the current mode with the cache allowed.
            case R.id.empty_view:
                if (listOrMoreFragment == 0) {
                    loadListData(1, true);
                } else if (listOrMoreFragment == 1) {
                    loadScreeningData(true);
                }
                break;
        }
    }

    @Override
    public ScrollableHeader.HeaderObject getHeaderObject() {
        // Returns null in mode 1, because only mode 0 reads the category.
        return mGameCategory;
    }

    @Override
    public void onPageResume() {
        // Reloads the first page with the cache allowed in both modes; in mode 1 this uses the
        // current filter keys.
        loadListData(1, true);
    }

    /**
     * Runs on the thread that built it. It applies parsed results to the views and starts the gift
     * and content requests one after the other.
     */
    private class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_LOAD_GIFT_SUCCESS:
                    @SuppressWarnings({"unchecked"})
                    List<GameDetail> gameDetails = (List<GameDetail>) msg.obj;
                    // The adapter takes the list with gift counts before the content request
                    // starts for those same objects.
                    mGLAdapter.setData(gameDetails);
                    loadListGameCodeContent(gameDetails);
                    break;
                case MSG_LOAD_REC_SUCCESS:
                    @SuppressWarnings("unchecked")
                    List<GameDetail> gameDetails1 = (List<GameDetail>) msg.obj;
                    mGLAdapter.setData(gameDetails1);
                    mGLAdapter.notifyDataSetChanged();
                    break;
                case MSG_GIFTINFO_LOADFAIL:
                    // Even without gift counts, the chain goes on with the rows the adapter
                    // already holds.
                    loadListGameCodeContent(mGLAdapter.getData());
                    break;
                case MSG_GAMECODECONTENT_LOADFAIL:
                    // Without content data, the rows are redrawn with the values they already
                    // have.
                    mGLAdapter.notifyDataSetChanged();
                    break;
                case MSG_LOADSUCCESS:

                    @SuppressWarnings("unchecked")
                    List<GameDetail> games = (List<GameDetail>) msg.obj;
                    // A cached result shows the saved cache time; a server result stores the
                    // current time as the last refresh.
                    if (msg.arg1 == ARG_LOADCACHE) {
                        mList.setCacheTime(mCacheTime);
                    } else if (msg.arg1 == ARG_LOADSEAVER) {
                        mList.setSuccRefreshTime(System.currentTimeMillis());
                    }

                    // Paging stops once the pages seen cover the reported row count. Example: page
                    // 3 with 20 per page gives 60, so a row count of 55 turns pull-to-load off.
                    // Otherwise it is turned back on.
                    if (mCurPage * PAGE_SIZE >= mTotalCount) {
                        mList.setPullLoadEnable(false);
                    } else {
                        mList.setPullLoadEnable(true);
                    }
                    // Page 1 replaces the adapter rows and ends the pull refresh. Later pages end
                    // the load-more and append to the list the adapter already holds.
                    if (mCurPage <= 1) {
                        mList.stopRefresh();
                        mGLAdapter.setData(games);
                    } else {
                        mList.stopLoadMore();
                        List<GameDetail> listData = mGLAdapter.getData();
                        listData.addAll(games);
                    }

                    // When rows exist, the gift step runs for the whole list, including rows from
                    // earlier pages. When there are none, the empty view switches to type 3.
                    if (mGLAdapter.getData().size() > 0) {
                        loadListGameGiftInfo(mGLAdapter.getData());
                    } else {
                        mEmptyView.setEmptyType(3);
                        mGLAdapter.notifyDataSetChanged();
                    }
                    break;

                case MSG_LOADFAIL:
                    // Failure stops both indicators, whichever one started the load.
                    mEmptyView.setEmptyType(2);
                    mList.stopLoadMore();
                    mList.stopRefresh();
                    break;

                case MSG_SCREENING_SUCESS:

                    GLFilterCategory filterCategory = (GLFilterCategory) msg.obj;
                    List<GLFilterCategoryRow> filterCategoryRows = filterCategory
                            .getDatas();

                    // Old tags and views are cleared so the rebuilt rows replace earlier ones.
                    // This keeps datas, screeningHeadTag and screeningDetail lined up by index.
                    datas.clear();
                    screeningHeadTag.removeAllViews();
                    screeningDetail.removeAllViews();

                    for (int i = 0; i < filterCategoryRows.size(); i++) {

                        ScrollableHeader header = new ScrollableHeader(
                                mContext, null);

                        final GLFilterCategoryRow fileFilterCategoryRow = filterCategoryRows
                                .get(i);

                        List<FilterCategoryTag> filterCategoryTags = fileFilterCategoryRow
                                .getFilterCategoryTag();
                        header.setHeaderData(filterCategoryTags,
                                (int) res
                                        .getDimension(R.dimen.scroll_padding_left), (int) res
                                .getDimension(R.dimen.scroll_padding_top),
                                (int) res
                                        .getDimension(R.dimen.scroll_padding_right),
                                (int) res
                                        .getDimension(R.dimen.scroll_padding_bottom),
                                16, 16);
                        header.setHeaderKey(null);
                        header.setHeaderMore(false);
                        // Handles a click in this row by updating the matching tag and summary
                        // text, then refreshing the list from the top.
                        header.setHeaderListener(new ScrollableHeader.CommonHeaderListener() {

                            @Override
                            public void onHeaderClick(String genre) {
                                // 修改筛选项
                                updateChoiceData(
                                        fileFilterCategoryRow.getNameEn(),
                                        genre, header);
                                // Set after the key is updated, so onRefresh takes the list branch
                                // and the request uses the new key.
                                isAutoRefreshList = true;
                                mList.startRefresh();
                                mList.setSelection(0);

                                // BI统计_找游戏
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("具体词条名称", header
                                        .getSelectedTitle());
                                BIStatistics.setEvent("排行榜找游戏词条-端游", params);

                            }
                        });

                        // Each row starts with key "0" in datas, at the same index as its header
                        // and its summary text.
                        datas.add(new FilterCategoryTag(fileFilterCategoryRow
                                .getNameEn(), "0"));

                        header.updateSelectionView(header.getSelectedId(), true);
                        screeningHeadTag.addView(header);

                        TextView tv = (TextView) View.inflate(mContext,
                                R.layout.game_library_list_screening_item, null);
                        // The summary reads like "A|B|C": the first title is plain, and each later
                        // title is prefixed with "|".
                        if (i == 0) {
                            tv.setText(header.getSelectedTitle());
                        } else {
                            tv.setText("|" + header.getSelectedTitle());
                        }

                        screeningDetail.addView(tv);
                    }

                    // Once the filters are built, the list loads without the cache, using the
                    // freshly reset keys.
                    loadListData(1, false);
                    break;

            }
        }

        /**
         * Finds the tag whose name matches the clicked row, stores the genre as its key, and
         * rewrites the summary text at the same index. If names repeat, each matching tag and its
         * text is updated.
         */
        protected void updateChoiceData(String nameEn, String genre,
                                        ScrollableHeader header) {
            for (int i = 0; i < datas.size(); i++) {
                FilterCategoryTag bean = datas.get(i);
                String nameEN = bean.getName();
                if (nameEN.equals(nameEn)) {
                    bean.setKey(genre);
                    TextView tv = (TextView) screeningDetail.getChildAt(i);
                    if (i == 0) {
                        tv.setText(header.getSelectedTitle());
                    } else {
                        tv.setText("|" + header.getSelectedTitle());
                    }

                }
            }

        }
    }

    private void updateHeadView(boolean isOpen) {
        // Always reports the header as shown; only isOpen comes from the caller.
        mMoreBtnCallBack.onHeaderViewState(true, isOpen);
    }

    /**
     * Open shows the filter rows and hides the summary; closed does the reverse. The views it
     * toggles are looked up only in mode 1.
     */
    public void isOpenScreening(boolean isOpen) {
        if (isOpen) {
            screeningRL.setVisibility(View.VISIBLE);
            screeningDetailParent.setVisibility(View.GONE);
        } else {
            screeningRL.setVisibility(View.GONE);
            screeningDetailParent.setVisibility(View.VISIBLE);
        }

    }
}
