/*
 * Shows paged game search results for a keyword in a pull-to-refresh XListView. onSearch,
 * pull-to-refresh and the empty-view tap reset paging to page 1 and call sendListRequest, which
 * builds a request from mKeyWord, mPageIndex and PAGE_SIZE. dataListener parses each reply into
 * the shared mGameSearch bean, which is also the adapter's data. isRefresh decides whether a reply
 * replaces the rows or is appended to them. Tapping a row opens a strategy, game-library or
 * game-detail page, depending on the row's type and fields.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.SearchGameListAdapter;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import org.apache.http.client.HttpResponseException;

/**
 * 游戏搜素
 */
public class GameSearchListFragment extends AbsPageListFragment implements Searchable, AdapterView.OnItemClickListener,
		XListView.IXListViewListener, View.OnClickListener {

	/**
	 * 请求数 ---20
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 请求关键字
	 */
	public static final String REQUEST_KEYWORD = "search_keyword";

	/**
	 * Adapter
	 */
	private SearchGameListAdapter mAdapter;

	/**
	 * Context
	 */
	private Context mContext;

	/**
	 * Refer to the request loader
	 */
	private RequestTask mRequestTask;

	/**
	 * ListView
	 */
	private XListView mListView;

	/**
	 * 页数下标 默认为1
	 */
	private int mPageIndex = 1;

	/**
	 * 是否刷新
	 */
	private boolean isRefresh = false;

	/**
	 * Holds every parsed row across pages and is handed to the adapter as its data, so clearing it
	 * and the adapter together keeps the two in step.
	 */
	private GameSearchBean mGameSearch;

	/**
	 * 关键字
	 */
	private String mKeyWord;


	/**
	 * Shown with type 1 when the view is created and when a retry starts, and with type 2 when a
	 * request fails while no rows are listed.
	 */
	private NormalEmptyView mEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gift_list, null);
		mListView = (XListView) rootView.findViewById(R.id.gift_listview);
		mEmptyView = (NormalEmptyView) rootView.findViewById(R.id.mobile_empty_view);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setScrollable(true);
		mListView.setOnItemClickListener(this);
		mEmptyView.setOnClickListener(this);
		mEmptyView.setEmptyType(1);
		mEmptyView.setVisibility(View.VISIBLE);
		mAdapter = new SearchGameListAdapter(getActivity());
		mGameSearch = new GameSearchBean();

		mListView.setAdapter(mAdapter);
		Bundle arg = getArguments();
		// Without an arguments bundle the keyword starts as "", so the first onSearch compares
		// against an empty string.
		mKeyWord = arg == null?"": arg.getString(REQUEST_KEYWORD);
		return rootView;
	}

	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		return null;
	}

	@Override
	public void onPageResume() {}

	@Override
	public void onSearch(final String keyWord) {
		// A new search runs when the fragment is attached with its view created and either the
		// keyword changed or nothing is listed yet. Repeating the same keyword while results are
		// shown does nothing.
		if (isAdded() && mListView != null && (!mKeyWord.equals(keyWord) || mAdapter.getCount() == 0)) {
			mListView.startRefreshUI();
			mKeyWord = keyWord;
			mPageIndex = 1;
			// Both the bean and the adapter are emptied before page 1 is requested, so the new
			// keyword's rows do not mix with the old ones.
			mGameSearch.clear();
			mAdapter.clear();
			// The cache mode value is only passed through to RequestManager.requestData.
			sendListRequest(504);
		}
	}

	@Override
	public void onTabResume() {
		if (isAdded()) {
			// This re-sends the current keyword and page index. The reply is handled in load-more
			// mode, so it is appended to the rows already listed.
			isRefresh = false;
			sendListRequest(500);
		}

		// Reports the page start with fixed activity and page names every time the tab resumes,
		// whether or not the fragment is attached.
		String activityname = "搜索";
		String pagename = "搜索-游戏-游戏列表";
		if(!TextUtils.isEmpty(pagename)){
			EventReporter2.onPageStart(getActivity(), activityname, pagename);
		}
	}

	RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
		@Override
		public void onCacheLoaded(String cacheContent) {
			// A refresh stops the pull-down indicator and drops the old rows before the cached
			// text is parsed; load-more mode only stops the footer indicator and appends.
			if (isRefresh) {
				mListView.stopRefresh();
				mGameSearch.clear();
			} else {
				mListView.stopLoadMore();
			}
			// mPageIndex is not advanced for cached content, so only a network success moves
			// paging forward.
			mGameSearch.parserListData(cacheContent,mEmptyView,false);
			mAdapter.setData(mGameSearch);
			mAdapter.notifyDataSetChanged();
			// Pull-to-load is switched on or off from the bean's isEnd() result after each parse.
			mListView.setPullLoadEnable(mGameSearch.isEnd());
			mGameSearch.setHasShowGame(false);
			mListView.setSuccRefreshTime(System.currentTimeMillis());
		}

		@Override
		public void onSuccess(int statusCode, String response) {
			if (isRefresh) {
				mListView.stopRefresh();
				mGameSearch.clear();
			} else {
				mListView.stopLoadMore();
			}
			mGameSearch.parserListData(response,mEmptyView,false);
			mAdapter.setData(mGameSearch);
			mAdapter.notifyDataSetChanged();
			mListView.setPullLoadEnable(mGameSearch.isEnd());
			mGameSearch.setHasShowGame(false);
			mListView.setSuccRefreshTime(System.currentTimeMillis());
			// The next request asks for the following page. For example, after page 1 succeeds,
			// mPageIndex is 2, and load-more then requests rows 21 to 40 with PAGE_SIZE 20.
			mPageIndex = mPageIndex + 1;
			mListView.stopRefresh();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// getString needs an attached fragment, so a reply that arrives after detaching is
			// ignored entirely.
			if(isAdded()) {
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
                if (error instanceof HttpResponseException) {
                    // Status 404 shows the refresh_fail_404 text, 9999 shows the no_net text, and
                    // any other status shows net_timeout.
                    switch (((HttpResponseException) error).getStatusCode()) {
                        case 404:
                            ToastUtil.showMessageText(mContext, getString(R.string.refresh_fail_404));
                            break;
                        case 9999:
                            ToastUtil.showMessageText(mContext, getString(R.string.no_net));
                            break;
                        default:
                            ToastUtil.showMessageText(mContext, mContext.getString(R.string.net_timeout));
                            break;
                    }
                    // The error state replaces the list only when nothing is listed. Rows that are
                    // already shown stay visible, with just the toast.
                    if (mAdapter.getCount() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.setEmptyType(2);
                    }
                } else {
                    // Failures that are not HTTP status errors always show the timeout message.
                    ToastUtil.showMessageText(mContext, mContext.getString(R.string.net_timeout));
                    if (mAdapter.getCount() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.setEmptyType(2);
                    }
                }
            }
		}
	};

	/**
	 * 发送列表
	 */
	private void sendListRequest(int cacheModel) {
		RequestManager requestManager = RequestManager.getInstance(getActivity());
		// The request always uses the current mKeyWord and mPageIndex, so callers must set these
		// before calling.
		RequestManager.Request request = RequestBuilder.getGameSearchRequest(mKeyWord, mPageIndex, PAGE_SIZE);
		requestManager.requestData(request, dataListener, cacheModel);
	}

	@Override
	public void onDestroyView() {
		if (mRequestTask != null) {
			mRequestTask.setLoadListener(null);
		}
		super.onDestroyView();
	}

	public void StatisticalData(GameSearchBean gameSearchBean){
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
		if(adapterView.getAdapter().getItem(position) instanceof GameDetail ) {
			final GameDetail gameDetail = (GameDetail) adapterView.getAdapter().getItem(position);
			// A nonzero strategy id opens the strategy page and reports the strategy id. Zero
			// opens the game-library detail page and reports the game code in both id fields.
			if(gameDetail.getStrategyId() != 0){
				PageCtrl.start2StrategyActivity(mContext, String.valueOf(gameDetail.getStrategyId()),gameDetail.getGameName());
				BIStatistics.setEvent("搜索结果点击-游戏进入攻略",null);
				StatisticalDataUtil.setV3Data(gameDetail.getGameName(), gameDetail.getStrategyId()+"", gameDetail.getGameCode()+"",StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SEARCH);
			}else{
				PageCtrl.start2DyouDetailPage(mContext, String.valueOf(gameDetail.getGameCode()),gameDetail.getGameName());
				BIStatistics.setEvent("搜索结果点击-游戏进游戏库",null);
				StatisticalDataUtil.setV3Data(gameDetail.getGameName(), gameDetail.getGameCode()+"", gameDetail.getGameCode()+"",StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SEARCH);
			}
		} else if(adapterView.getAdapter().getItem(position) instanceof MobileGameModel){
			// Mobile game rows always open the game detail page by game id. Rows of any other type
			// are ignored.
			final MobileGameModel gameDetail = (MobileGameModel) adapterView.getAdapter().getItem(position);
			PageCtrl.startGameDetailPage(mContext,gameDetail.getGameId());
			BIStatistics.setEvent("搜索结果点击-游戏进游戏库",null);
			StatisticalDataUtil.setV3Data(gameDetail.getGameName(), gameDetail.getGameId()+"", gameDetail.getGameId()+"",StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SEARCH);
		}
	}

	@Override
	public void onRefresh(XListView xListView) {
		// Pull-to-refresh does nothing while the list is empty; in that case the empty-view tap is
		// the path that restarts the search.
		if (mAdapter.getCount() != 0) {
			// Pull-to-load stays off until the page-1 reply sets it again, so a load-more cannot
			// run against the cleared list.
			mListView.setPullLoadEnable(false);
			mPageIndex = 1;
			isRefresh = true;
			mAdapter.clear();
			sendListRequest(504);
		}
	}

	@Override
	public void onLoadMore(XListView xListView) {
		// Appends the page held in mPageIndex, which the last successful reply already advanced.
		isRefresh = false;
		sendListRequest(504);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile_empty_view:
			// The retry first switches the empty view back to type 1, then reloads page 1 in
			// refresh mode, so the reply replaces the rows.
			mEmptyView.setEmptyType(1);
			mListView.setPullLoadEnable(false);
			mPageIndex = 1;
			isRefresh = true;
			mAdapter.clear();
			sendListRequest(504);
			break;
		default:
			break;
		}
	}
}
