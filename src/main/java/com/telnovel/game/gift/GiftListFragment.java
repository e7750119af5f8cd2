/*
 * Shows one paged list of gift packs, chosen by mCurrentListType, in a pull-to-refresh list, and
 * opens a detail screen when a row is tapped. sendListRequest asks ShouyouDataManager for the
 * current page of the current type and registers this fragment as listener. Results come back
 * through onCacheLoaded for stored data and onSuccess for fresh data, and errors through
 * onFailure. Those callbacks share mPageIndex and isRefresh to decide whether a page replaces or
 * extends mGiftModels, which the inner adapter reads directly. The "mine" list also needs a
 * logged-in account, and the login dialog can finish the host activity.
 */
package com.telnovel.game.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.binding.BindindDialog;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.binding.GiftBinding;
import com.telnovel.game.fragment.TabContentFragment;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.shouyounet.parser.ShouyouListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

/**
 * 礼包列表
 *
 */
public class GiftListFragment extends TabContentFragment implements ShouyouDataManager.DataLoadListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener, Searchable {

    /**
     * Items asked for per request; the server's page and page-count fields, not this size, decide
     * when paging stops.
     */
    public static final int PAGE_SIZE = 20;

    public static final String REQUEST_GAME_TYPE = "game_type";
    public static final String REQUEST_TYPE = "gift_list_type";
    public static final String REQUEST_KEYWORD = "search_keyword";
    public static final String REQUEST_GAME_CODE = "game_code";

    // 礼包 动态的分类
    public static final int TYPE_MINE = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_HOTTEST = 3;
    public static final int TYPE_LATEST = 4;
    public static final int TYPE_FORECAST = 5;
    public static final int TYPE_SEARCH = 6;
    /**
     * TYPE_GAME and TYPE_STRATEGY share one request keyed by mGameCode; onTabResume skips them, so
     * they load from onCreateView, pull gestures and the empty-view click.
     */
    public static final int TYPE_GAME = 7;
    public static final int TYPE_STRATEGY = 8;
    public static final int TYPE_TOPLINE = 9;

    /**
     * Sent as the game-type filter of list requests; onCreateView falls back to GAME_TYPE_MOBILE
     * when no argument is given.
     */
    public static final int GAME_TYPE_PC = 1;
    public static final int GAME_TYPE_MOBILE = 2;

    private XListView mListView;
    private ArrayList<GiftModel> mGiftModels;

    private GiftListAdapter mAdapter;

    /**
     * One-based page number for the next or current request; reset to 1 by every refresh path and
     * lowered again when a load-more fails.
     */
    private int mPageIndex = 1;

    private NormalEmptyView mEmptyView;

    private int mCurrentListType;
    private int mCurrentGameType;

    /**
     * Latest task handed out by the data manager; onDestroyView detaches it, and sendListRequest
     * reads its cache age.
     */
    private RequestTask mRequestTask;

    /**
     * True while a full reload is in progress: results then replace the list and the pull-down
     * spinner is stopped instead of the load-more footer. Only onLoadMore sets it back to false.
     */
    private boolean isRefresh = false;

    private GiftConfirmDialog mBindDialog;

    private LinearLayout mLoginLayout;
    private String mKeyWord = "";
    private int mGameCode = 0;

    /**
     * 列表底部的显示
     */
    private TextView mFootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_list, null);

        mEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);

        mListView = (XListView) view.findViewById(R.id.gift_listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setScrollable(true);
        mListView.setOnItemClickListener(this);
        mAdapter = new GiftListAdapter();
        mGiftModels = new ArrayList<GiftModel>();
        mListView.setAdapter(mAdapter);

        Bundle bundle = getArguments();
        // With no arguments the fragment shows TYPE_MINE for GAME_TYPE_MOBILE with game code 0.
        mCurrentListType = bundle == null ? 1 : bundle.getInt(REQUEST_TYPE, 1);
        mCurrentGameType = bundle == null ? 2 : bundle.getInt(REQUEST_GAME_TYPE, 2);
        mKeyWord = bundle == null ? "" : bundle.getString(REQUEST_KEYWORD);
        mGameCode = bundle == null ? 0 : bundle.getInt(REQUEST_GAME_CODE, 0);
        mLoginLayout = (LinearLayout) view.findViewById(R.id.linear_giftlist_login);
        mLoginLayout.setOnClickListener(this);
        mEmptyView.setEmptyRes(R.string.gift_content_empty);
        mEmptyView.setOnClickListener(this);
        mEmptyView.setEmptyType(1);
        // Stays visible in loading state (type 1) until the first callback decides between the
        // list and an empty or error state.
        mEmptyView.setVisibility(View.VISIBLE);
        // 推荐、最热、最新、预告列表在切换到标签时再加载，翻页标签里显示着的一页在此加载
        if (isAdded() && (getParentFragment() != null && getUserVisibleHint()
                || mCurrentListType != GiftListFragment.TYPE_RECOMMEND && mCurrentListType != GiftListFragment.TYPE_HOTTEST
                && mCurrentListType != GiftListFragment.TYPE_LATEST && mCurrentListType != GiftListFragment.TYPE_FORECAST)) {
            // The tabbed types wait for onTabResume so they do not all fetch at once, except the
            // page that a pager shows as its view is made: nothing else loads it then.
            sendListRequest(500);
        }
        return view;
    }

    private void showFootView() {
    }

    private void hideFootView() {
        if (mFootView != null) {
            // Only a footer that was assigned is removed; with mFootView null this does nothing.
            mListView.removeFooterView(mFootView);
        }
    }

    @Override
    public void onResume() {
        if (mCurrentListType == TYPE_GAME || mCurrentListType == TYPE_STRATEGY) {
            onTabResume();
        }
        super.onResume();
    }

    @Override
    public void onSearch(String keyword) {
        // Game type 0 is passed on, so a search from the interface is not limited to PC or mobile
        // games.
        onSearch(keyword, 0);
    }

    public void onSearch(String keyword, int gameType) {
        if (isAdded()) {
            mCurrentListType = TYPE_SEARCH;
            mCurrentGameType = gameType;
            mKeyWord = keyword;
            // A new keyword always starts from the first page, so the first-page cache check in
            // sendListRequest applies.
            mPageIndex = 1;
            sendListRequest(500);
        }
    }

    public void reloadData(int gameType, int listType) {
        mCurrentGameType = gameType;
        mCurrentListType = listType;
        mPageIndex = 1;
        // Set so the callbacks drop the old rows instead of appending; the load itself only
        // happens for types onTabResume accepts.
        isRefresh = true;
        onTabResume();
    }

    @Override
    public void onTabResume() {

        // 我的礼包与游戏礼包列表不在此加载
        if (isAdded() && mCurrentListType != TYPE_MINE && mCurrentListType != TYPE_GAME
                && mCurrentListType != TYPE_STRATEGY) {
            // Returning to a tab always restarts at page 1 rather than keeping the scrolled page
            // count.
            mPageIndex = 1;
            sendListRequest(500);
        }
    }

    @Override
    public void onDestroyView() {
        if (mRequestTask != null) {
            // Removing the listener keeps a late response from touching views that no longer exist
            // after this point.
            mRequestTask.setLoadListener(null);
            mRequestTask = null;
        }
        super.onDestroyView();
    }

    private void sendListRequest(int cacheType) {
        ShouyouDataManager dataManager = ShouyouDataManager.getInstance(getActivity());
        switch (mCurrentListType) {
            case TYPE_MINE:
                // Without a login no request is made; the login dialog and login layout replace
                // the empty view.
                if (GiftBinding.isLogined(getActivity())) {
                    mLoginLayout.setVisibility(View.GONE);
                    mRequestTask = dataManager
                            .requestMyGiftList(this, mPageIndex, PAGE_SIZE);
                } else {
                    showBindingDialog();
                    mEmptyView.setVisibility(View.GONE);
                    mLoginLayout.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_RECOMMEND:
                // The list types map to the category argument 1 to 4; only the recommended list
                // also sends a locally stored game code.
                mRequestTask = dataManager.requestGiftlist(this, GiftHintManager.getLocalGameCode(getActivity()),
                        1, mCurrentGameType, mPageIndex,
                        PAGE_SIZE, cacheType);
                break;
            case TYPE_HOTTEST:
                mRequestTask = dataManager.requestGiftlist(this, null, 2,
                        mCurrentGameType, mPageIndex, PAGE_SIZE, cacheType);
                break;
            case TYPE_LATEST:
                mRequestTask = dataManager.requestGiftlist(this, null, 3,
                        mCurrentGameType, mPageIndex, PAGE_SIZE, cacheType);
                break;
            case TYPE_FORECAST:
                mRequestTask = dataManager.requestGiftlist(this, null, 4,
                        mCurrentGameType, mPageIndex, PAGE_SIZE, cacheType);
                break;
            case TYPE_SEARCH:
                mRequestTask = dataManager.requestGiftSearchlist(this, mKeyWord,
                        mCurrentGameType, mPageIndex, PAGE_SIZE, cacheType);
                break;
            case TYPE_GAME:
            case TYPE_STRATEGY:
                mRequestTask = dataManager.requestGameGiftlist(this, mGameCode, mPageIndex,
                        PAGE_SIZE, cacheType);
                break;
        }

        // For a first page with network, data older than 30 minutes (30 * 60 * 1000 = 1,800,000
        // ms) is treated as stale: the fragment switches to refresh mode and shows the spinner, so
        // the fresh answer replaces the list. Example: cache saved 40 minutes ago gives 2,400,000
        // ms, more than the limit, so the refresh starts.
        if (mRequestTask != null && mPageIndex == 1
                && CheckNetWorkStatus.isNetworkAvailable(getActivity())) {
            long cacheTime = dataManager.getCacheTime(mRequestTask);
            if ((System.currentTimeMillis() - cacheTime) > 30 * 60 * 1000) {
                isRefresh = true;
                mListView.startRefreshUI();
            }
        }

    }

    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object response1) {
        if (isAdded()) {
            // Only a refresh shows the success toast and clears the old rows before mergeData
            // swaps in the new list.
            if (isRefresh) {
                mListView.stopRefresh();
                ToastUtil.showMessageText(getActivity(), "更新成功");

                mGiftModels.clear();
            } else {
                mListView.stopLoadMore();
            }

            mergeData((ArrayList<GiftModel>) response1);

            ShouyouListParser parser1 = (ShouyouListParser) parser;

            // Reaching the last page turns off pull-to-load and marks the adapter's end, which for
            // TYPE_MINE adds one extra row. Example: page 3 of 3 stops paging, page 2 of 3 keeps
            // it on.
            if (parser1.getPage() >= parser1.getPageCount()) {
                mListView.setPullLoadEnable(false);
                mAdapter.setLoadEnd(true);
                showFootView();
            } else {
                mListView.setPullLoadEnable(true);

                hideFootView();
            }

            mAdapter.notifyDataSetChanged();

            // 我的礼包没有缓存时间
            if (mCurrentListType == TYPE_MINE) {
                mListView.setSuccRefreshTime(System.currentTimeMillis());
            } else {
                ShouyouDataManager dataManager = ShouyouDataManager.getInstance(getActivity());
                mListView.setSuccRefreshTime(dataManager.getCacheTime(response.getRequestTask()));
            }

            // Empty type 3 marks a load that succeeded with no rows; the view stays clickable so a
            // tap retries.
            if (mGiftModels == null || mGiftModels.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setEmptyType(3);
                mEmptyView.setClickable(true);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On refresh, and for a first page (its stored copy and the fresh answer both arrive), the list
     * object is swapped for the response; otherwise the new page is appended.
     * The adapter reads mGiftModels directly, so the swap takes effect on the next notify.
     */
    private void mergeData(ArrayList<GiftModel> data) {
        if (isRefresh || mPageIndex == 1) {
            mGiftModels = data;
        } else {
            mGiftModels.addAll(data);
        }
    }

    /**
     * Handles data served from the store, in the same way as onSuccess but without a toast, and
     * records the cache time instead of a success time. The paging state is set before the merge
     * here, the opposite order from onSuccess.
     */
    @Override
    public void onCacheLoaded(ShouyouBaseParser parser, Object response, RequestTask requestTask) {
        if (isAdded()) {
            if (isRefresh) {
                mListView.stopRefresh();
                if (null != mGiftModels)
                    mGiftModels.clear();
            } else {
                mListView.stopLoadMore();
            }

            ShouyouListParser parser1 = (ShouyouListParser) parser;

            if (parser1.getPage() >= parser1.getPageCount()) {
                mListView.setPullLoadEnable(false);
                mAdapter.setLoadEnd(true);
                showFootView();
            } else {
                mListView.setPullLoadEnable(true);

                hideFootView();
            }

            mergeData((ArrayList<GiftModel>) response);
            mAdapter.notifyDataSetChanged();
            if (mGiftModels == null || mGiftModels.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setEmptyType(3);
                mEmptyView.setClickable(true);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }

            ShouyouDataManager dataManager = ShouyouDataManager.getInstance(getActivity());
            // Shows how old the stored data is, read from the data manager for this request.
            mListView.setCacheTime(dataManager.getCacheTime(requestTask));

        }
    }

    @Override
    public void onFailure(Throwable error, String content, RequestTask requestTask) {
        if (isAdded()) {
            // Only the spinner that was started is stopped: the header on refresh, the footer on
            // load-more.
            if (isRefresh) {
                mListView.stopRefresh();
            } else {
                // The page counter goes back one step so the next load-more asks for the same page
                // again. Example: loading page 3 fails, the index drops to 2, and the next
                // onLoadMore requests 3 again. Page 1 is never lowered.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                mListView.stopLoadMore();
            }
            if (error instanceof ShouyouException) {
                ShouyouException exception = (ShouyouException) error;
                switch (exception.getErrorCode()) {
                    // Error code 403 logs the account out, asks for login again and shows the
                    // login layout in place of the empty view.
                    case 403:
                        ToastUtil.showMessageText(mContext, exception.getErrorMsg());
                        PPUtil.logout();
                        showBindingDialog();
                        mLoginLayout.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        break;
                    default:
                        ToastUtil.showMessageText(mContext, exception.getErrorMsg());
                        break;
                }
            } else if (error instanceof HttpResponseException) {
                HttpResponseException e = (HttpResponseException) error;
                switch (e.getStatusCode()) {
                    // Status 9999 gets the no-network message; every other HTTP status gets the
                    // timeout message, and both set empty type 2.
                    case 9999:
                        ToastUtil.showMessageText(mContext, getString(R.string.no_net));
                        break;
                    default:
                        ToastUtil.showMessageText(mContext, mContext.getString(R.string.net_timeout));
                        break;
                }
                mEmptyView.setEmptyType(2);
            } else {
                ToastUtil.showMessageText(mContext, mContext.getString(R.string.net_timeout));
                mEmptyView.setEmptyType(2);
            }
        }

    }

    @Override
    public void onRefresh(XListView view) {
        // Paging is switched off until the first page answers, which turns it back on or leaves it
        // off from the page count.
        mListView.setPullLoadEnable(false);
        mPageIndex = 1;
        isRefresh = true;
        mAdapter.setLoadEnd(false);
        sendListRequest(503);
    }

    @Override
    public void onLoadMore(XListView view) {
        // The index is raised before the request; onFailure lowers it if the page does not arrive.
        mPageIndex++;
        isRefresh = false;
        sendListRequest(504);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置 0 是下拉刷新的头部
        if (position > 0 && position - 1 < mGiftModels.size()) {
            GiftModel giftModel = mGiftModels.get(position - 1);
            // 游戏类型礼包类型 1==端游 2==手游
            int gameType = (giftModel.getGameType() == 1 ? 2 : 1);
            String platfromName = gameType == 1 ? "手游" : "端游";
            String eventId = "Top10-礼包" + platfromName;
            String eventAttribute = null;
            switch (mCurrentListType) {
                case TYPE_MINE:
                    eventId = eventId + "我的礼包";
                    break;
                case TYPE_RECOMMEND:
                    eventId = eventId + "推荐";
                    break;
                case TYPE_HOTTEST:
                    eventId = eventId + "最热";
                    break;
                case TYPE_LATEST:
                    eventId = eventId + "最新";
                    break;
                case TYPE_FORECAST:
                    eventId = eventId + "预告";
                    break;
                default:
                    eventId = null;
                    break;
            }
            if (mCurrentListType == TYPE_MINE) {
                BIStatistics.setEvent(eventId, null, null);
            } else {
                // Ranked events are sent only for rows 1 to 10 (position 0 is the header), with
                // the attribute value "第" + position + "位", for example "第3位". TYPE_MINE always
                // sends its event without an attribute.
                if (eventId != null && position < 11 && position > 0) {
                    eventAttribute = "具体位置";
                    String eventAttributeValue = "第" + position + "位";
                    BIStatistics.setEvent(eventId, eventAttribute, eventAttributeValue);
                }
            }

            Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
            intent.putExtra("gift_id", giftModel.getGiftId());
            intent.putExtra("gift_name", giftModel.getGiftName());

            // Search taps also feed the view statistics; strategy taps add the "no_strategy" extra
            // as false; other types only get the id and name extras.
            switch (mCurrentListType) {
                case TYPE_SEARCH:
                    StatisticalDataUtil.setV2Data(giftModel.getGiftName(),
                            String.valueOf(giftModel.getGiftId()), StatisticalDataUtil.ItemType.GIFT,
                            StatisticalDataUtil.OperatorType.VIEW, String.valueOf(giftModel.getGameCode()), String
                                    .valueOf(gameType), "", "" + StatisticalDataUtil.ItemType.SEARCH, "");
                    break;
                case TYPE_STRATEGY:
                    intent.putExtra("no_strategy", false);
                    break;
            }

            // The gift is marked as read before the detail screen starts.
            GiftHintManager.readUserGift(getActivity(), giftModel.getGiftId());

            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_empty_view:
                // A tap on the empty view puts it back in loading state and asks again for the
                // current page with cache type 505.
                mEmptyView.setEmptyType(1);
                sendListRequest(505);
                break;
            case R.id.linear_giftlist_login:
                break;
        }
    }

    /**
     * Reads mGiftModels from the fragment on each call, so assigning a new list in mergeData shows
     * up on the next notifyDataSetChanged.
     */
    private class GiftListAdapter extends BaseAdapter {

        private static final int TYPE_DATA = 0;
        private static final int TYPE_EXTRA = 1;

        private boolean isLoadEnd = false;

        public void setLoadEnd(boolean isEnd) {
            isLoadEnd = isEnd;
        }

        @Override
        public int getCount() {
            if (mGiftModels == null) {
                return 0;
            } else {
                // One extra row is added after the items only for TYPE_MINE, when the list is not
                // empty and the last page has loaded.
                if ((mCurrentListType == TYPE_MINE && mGiftModels.size() != 0 && isLoadEnd)) {
                    return mGiftModels.size() + 1;
                }
                return mGiftModels.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // The extra row has no model, so null is returned for positions past the list.
            return position < mGiftModels.size() ? mGiftModels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            // Any position past the last model uses the second view type, which getView inflates
            // from the extra layout.
            return position >= mGiftModels.size() ? TYPE_EXTRA : TYPE_DATA;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The extra row is inflated new each time; data rows pass convertView to ViewBinder
            // for reuse.
            return getItemViewType(position) == TYPE_EXTRA ? View.inflate(getActivity(),
                    R.layout.item_giftlist_extra, null) : ViewBinder.getGiftView(getActivity(),
                    (GiftModel) getItem(position), convertView, position, mCurrentListType);
        }

    }

    // 具体登陆 绑定 方法
    private void showBindingDialog() {
        // The dialog and its listeners are built once and reused on later calls.
        if (mBindDialog == null) {
            mBindDialog = new GiftConfirmDialog(getActivity());
            mBindDialog.setContent("你还没有登录17173通行证，无法查看礼包领取信息，是否要立即登录？");
            mBindDialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A successful login reloads the current page; a failed or cancelled login
                    // finishes the host activity.
                    PPUtil.passportAuth(GiftListFragment.this.getActivity(), new PPUtil.LoginCallback() {

                        public void onLoginSuccess(PPUserBean ppUserBean) {
                            sendListRequest(500);
                            ToastUtil.showMessageText(getActivity(), "登录成功");

                        }

                        public void onLoginFail(String s) {
                            scrollBack();
                        }

                        public void onCancel() {
                            scrollBack();
                        }

                    });
                    mBindDialog.dismiss();
                }
            });
            mBindDialog.setCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    scrollBack();
                    mBindDialog.dismiss();
                }
            });
        }
        // The check keeps repeated calls, for example from onFailure and sendListRequest, from
        // showing the dialog twice.
        if (mBindDialog != null && !mBindDialog.isShowing()) {
            mBindDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 just reloads the tab; code 2 clears the list and reloads if binding
            // succeeded, and finishes the activity otherwise.
            case 1:
                onTabResume();
                break;
            case 2:
                if (BindingManager.isLogin(getActivity())) {
                    BindindDialog dialog = new BindindDialog(getActivity(), "绑定成功!");
                    dialog.show();
                    mGiftModels.clear();
                    mAdapter.notifyDataSetChanged();
                    onTabResume();
                } else {
                    scrollBack();
                }
                break;

        }
    }

    /**
     * 返回
     */
    private void scrollBack() {
        // Finishes the host activity rather than scrolling, so leaving the login dialog also
        // leaves the screen.
        getActivity().finish();
    }
}
