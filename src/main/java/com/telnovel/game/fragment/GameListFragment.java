/*
 * Shows one game category's ranking as a paged list, with pull-to-refresh, load-more and
 * tap-through to details. loadGames builds a ranking request for a page and hands RequestManager a
 * listener. The listener posts each cache hit, server reply or failure to MsgHandler. MsgHandler
 * parses the JSON, updates mCurPage and mTotalCount, then replaces the adapter data for page one
 * or appends for later pages. The fragment also sets the empty-view state and the refresh
 * indicators. onPageResume starts a refresh when the cached first page is older than thirty
 * minutes.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.GameRankDetailActivity;
import com.telnovel.game.R;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.adapt.GameAdapter;
import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表碎片, 包括下拉刷新和分页功能.
 */
public class GameListFragment extends AbsPageListFragment {

    /**
     * MSG_LOADSUCCESS, 内容加载成功.
     */
    private static final int MSG_LOADSUCCESS = 1;
    /**
     * MSG_LOADFAIL, 内容加载失败.
     */
    private static final int MSG_LOADFAIL = 2;
    /**
     * ARG_LOADCACHE, 数据来自缓存.
     */
    private static final int ARG_LOADCACHE = 1;
    /**
     * ARG_LOADSEAVER, 数据来自服务端.
     */
    private static final int ARG_LOADSEAVER = 2;
    /**
     * PAGE_SIZE, 每页显示的数据，默认设置为每页20个.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Read from the fragment arguments in onCreate; its id selects the ranking to request, and its
     * header id and title are sent with every click statistic.
     */
    private GameCategory mGameCategory;
    private GameAdapter mAdapter;
    private XListView mList;
    private NormalEmptyView mEmptyView;
    /**
     * Overwritten by the server's curPage on each successful parse, so load-more asks for the page
     * after the last one actually returned.
     */
    private int mCurPage = 1;
    /**
     * 总共多少数据，即rowCount
     */
    private int mTotalCount = 0;
    /**
     * Filled in onCacheLoaded and pushed to the list both when the view is built and when a cached
     * reply is handled; it stays 0 until a cache hit arrives.
     */
    private long mCacheTime;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it binds to the main
     * thread's Looper and all list and adapter updates run there.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments holding a GameCategory under this key; the cast assumes that type.
        mGameCategory = (GameCategory) bundle.getSerializable("fgmt_arg_header_object");
        mAdapter = new GameAdapter(getActivity());
        mHandler = new MsgHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamelist, container, false);
        mList = (XListView) view.findViewById(R.id.list);
        mList.setXListViewListener(mXListener);
        mList.setCacheTime(mCacheTime);
        // Load-more stays off until a parsed reply shows that more rows exist than the pages
        // loaded so far.
        mList.setPullLoadEnable(false);

        mEmptyView = (NormalEmptyView) view.findViewById(R.id.empty_view);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("Empty view clicked, no data in header, reload the header");
                // Retries the first page and allows the cached copy, the same as the initial load.
                loadGames(mGameCategory, 1, true);
            }
        });

        mList.setEmptyView(mEmptyView);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Header views shift the list positions, so they are subtracted to get the adapter
                // index; with one header, position 3 maps to item 2, and taps on a header are
                // ignored.
                int start = mList.getHeaderViewsCount();
                if (position >= start) {
                    int pos = position - start;
                    GameRankDetail gd = (GameRankDetail) mAdapter.getItem(pos);
                    // 看是否有攻略，如果有攻略，则点击打开攻略
                    // 没有则打开游戏详情
                    int strategyId = Integer.valueOf(gd.getStrategyId());
                    // getStrategyId must be a numeric string; a positive id opens the walkthrough,
                    // and zero or below opens the game detail instead.
                    if (strategyId > 0) {
                        // 跳转到攻略详情页面
                        Intent intent = new Intent(getActivity(), StrategyDetailActivity.class);
                        intent.putExtra("t", gd.getGameName());
                        intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, gd.getStrategyId());
                        startActivity(intent);
                        // Logged as a walkthrough view with the strategy id as the item id.
                        StatisticalDataUtil.setV2Data(gd.getGameName(), gd.getStrategyId(),
                                StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW,
                                gd.getGameCode(), null, mGameCategory.getHeaderId(),
                                StatisticalDataUtil.ItemType.RANK + "", mGameCategory.getHeaderTitle());
                    } else {
                        Intent intent = new Intent(getActivity(),
                                GameRankDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("game_id",
                                gd.getGameCode());
                        bundle.putString("game_title",
                                gd.getGameName());
                        // Passes a fixed type value of 3 to the detail screen.
                        bundle.putInt("fgmt_arg_type", 3);
                        intent.putExtras(bundle);

                        startActivity(intent);
                        // Same statistic as the walkthrough branch, but the game code serves as
                        // the item id.
                        StatisticalDataUtil.setV2Data(gd.getGameName(), gd.getGameCode(),
                                StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW,
                                gd.getGameCode(), null, mGameCategory.getHeaderId(),
                                StatisticalDataUtil.ItemType.RANK + "", mGameCategory.getHeaderTitle());

                        //--------Talkingding打点------------//
                        StatisticalDataUtil.setTalkingData("广场-排行榜", "榜单游戏点击事件", mGameCategory.getHeaderTitle(), gd.getGameName());
                    }
                }
            }
        });
        // The first load runs as soon as the view exists, asking for page one with cache allowed.
        loadGames(mGameCategory, 1, true);

        return view;
    }

    @Override
    public ScrollableHeader.HeaderObject getHeaderObject() {
        return mGameCategory;
    }

    @Override
    public void onPageResume() {
        // Builds the same request as the first page in loadGames (page 1, 20 rows, matching
        // PAGE_SIZE) only to look up when its cached copy was stored.
        if (mGameCategory != null) {
            RequestManager.Request request = RequestBuilder.getGameRankRequest(
                    mGameCategory.getId(), 1, 20);
            long cacheTime = RequestManager.getInstance(getActivity())
                    .getCacheTime(request);
            // 如果缓存时间大于刷新时长
            if ((System.currentTimeMillis() - cacheTime) > 1800000L
                    && mList != null) {
                // 1800000 ms is 30 minutes; mList is null until onCreateView has run, so no
                // refresh happens before the view exists.
                mList.startRefresh();
            }
        }
    }

    /**
     * XListView中的下拉刷新或上拉加载更多的监听器
     */
    private XListView.IXListViewListener mXListener = new XListView.IXListViewListener() {

        /**
         * 下拉刷新
         */
        @Override
        public void onRefresh(XListView xlistView) {
            // A refresh always goes back to page one and skips the cache, so the handler replaces
            // the whole list.
            loadGames(mGameCategory, 1, false);
        }

        /**
         * 上拉获取更多
         */
        @Override
        public void onLoadMore(XListView xlistView) {
            // mCurPage holds the last page the server reported; after page 2 this asks for page 3.
            loadGames(mGameCategory, mCurPage + 1, false);
        }
    };


    /**
     * Chooses a load type from the page and cache flag: page 1 with cache gives 505, a later page
     * with cache gives 500, page 1 without cache gives 501, and a later page without cache gives
     * 504.
     */
    public void loadGames(final GameCategory category, int page, boolean cache) {
        RequestManager.Request request = RequestBuilder.getGameRankRequest(category.getId(), page, PAGE_SIZE);
        int loadType = 500;
        // The first page sets empty type 1; if the cache is skipped, the next block changes it to
        // 4.
        if (page <= 1) {
            loadType = 505;
            mEmptyView.setEmptyType(1);
            mAdapter.notifyDataSetChanged();
        }

        if (!cache) {
            mEmptyView.setEmptyType(4);
            mAdapter.notifyDataSetChanged();
            if (page <= 1) {
                loadType = 501;
            } else {
                loadType = 504;
            }
        }

        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String response) {
                // Tags the message as cached, so the handler stamps the list with the cache time
                // instead of the current time.
                Message msg = mHandler.obtainMessage(MSG_LOADSUCCESS);
                msg.obj = response;
                msg.arg1 = ARG_LOADCACHE;
                // mCacheTime is stored before the message is sent so the handler reads the new
                // value.
                mCacheTime = getCacheTime();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int code, String response) {
                // Server replies carry ARG_LOADSEAVER, so the handler records the current time as
                // the last successful refresh.
                Message msg = mHandler.obtainMessage(MSG_LOADSUCCESS);
                msg.obj = response;
                msg.arg1 = ARG_LOADSEAVER;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure changes the empty view; the handler also stops the refresh and
                // load-more indicators.
                UIHelper.toast(getActivity(), error);
                // The failure message carries no payload; the handler only resets the indicators
                // and the empty view.
                Message msg = mHandler.obtainMessage(MSG_LOADFAIL);
                mHandler.sendMessage(msg);
            }
        };

        // 发送请求
        RequestManager.getInstance(getActivity()).requestData(request, dataListener, loadType);
    }

    /**
     * 解析加载结果并刷新列表.
     */
    private class MsgHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOADSUCCESS: // 加载成功
                    String response = (String) msg.obj;
                    List<GameRankDetail> data = new ArrayList<GameRankDetail>();
                    try {
                        JSONObject json = new JSONObject(response);
                        // A reply without "result" makes getJSONObject throw a JSONException,
                        // which the catch below handles.
                        JSONObject root = json.getJSONObject("result");
                        // optInt gives 0 when a field is missing, so a reply without curPage is
                        // handled as a first page and replaces the list.
                        mCurPage = root.optInt("curPage");
                        mTotalCount = root.optInt("rowCount");
                        JSONArray array = root.optJSONArray("content");
                        // A missing content array counts as zero items, so an empty page still
                        // stops the indicators.
                        int len = array == null ? 0 : array.length();

                        for (int i = 0; i < len; i++) {
                            JSONObject obj = array.getJSONObject(i);
                            GameRankDetail detail = GameRankDetail.createFromJSON(obj);
                            data.add(detail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 区别是缓存的数据还是服务端的数据
                    if (msg.arg1 == ARG_LOADCACHE) {
                        mList.setCacheTime(mCacheTime);
                    } else if (msg.arg1 == ARG_LOADSEAVER) {
                        mList.setSuccRefreshTime(System.currentTimeMillis());
                    }
                    // Enables load-more while loaded rows are fewer than the total; page 2 gives
                    // 40, which is below 45 so it stays on, but equals 40 so it turns off.
                    mList.setPullLoadEnable(mCurPage * PAGE_SIZE < mTotalCount);
                    // Page one replaces the adapter data and ends the pull-down refresh; later
                    // pages end load-more and are appended to the existing rows.
                    if (mCurPage <= 1) {
                        mList.stopRefresh();
                        mAdapter.setData(data);
                    } else {
                        mList.stopLoadMore();
                        List<GameRankDetail> old = mAdapter.getData();
                        old.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }

                    // After any successful reply the empty view switches to type 3, whether or not
                    // rows came back.
                    mEmptyView.setEmptyType(3);
                    break;

                // Both indicators are stopped because a failure message does not say whether it
                // came from a refresh or a load-more.
                case MSG_LOADFAIL:
                    mList.stopRefresh();
                    mList.stopLoadMore();
                    mEmptyView.setEmptyType(2);
                    break;

                default:
                    break;
            }
        }
    }
}
