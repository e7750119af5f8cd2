/*
 * Shows gift search results for a keyword as a paged pull-to-refresh list, with matching games
 * fetched alongside. onSearch, onRefresh, onLoadMore and a tap on the empty view set mPageIndex
 * and isRefresh, then call sendListRequest. sendListRequest asks ShouyouDataManager for one page
 * of gifts and, while hasPreference is false, asks RequestManager for matching games. The gift
 * callbacks splice each page into mGiftSearch through mergeData, give it to the adapter, and turn
 * load-more on or off by comparing page with page count. setEmptyView reads both halves of
 * mGiftSearch to decide whether the empty view shows.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telnovel.game.R;
import com.telnovel.game.adapt.SearchGiftListAdapter;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.shouyounet.parser.ShouyouListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.client.HttpResponseException;

/**
 * 搜索结果礼包列表Tab页
 */
public class GiftSearchListFragment extends EmptyHeaderFragment implements Searchable, ShouyouDataManager.DataLoadListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener{

    /**
     * Used both as the request page size and as the slot width in mergeData, where page n takes
     * list positions starting at (n - 1) * PAGE_SIZE.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 1-based page of the request in flight. Search and refresh reset it to 1, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private int mPageIndex = 1;

    private XListView mListView;
    /**
     * Tells the gift callbacks whether to stop the refresh header and drop earlier models, or stop
     * the load-more footer and keep them.
     */
    private boolean isRefresh = false;
    /**
     * Becomes true once a game result is parsed into mGiftSearch, and from then on sendListRequest
     * skips the game request. onSearch and a failed game request set it back to false, so games
     * are fetched again.
     */
    private boolean hasPreference = false;
    private SearchGiftListAdapter mAdapter;
    private NormalEmptyView mEmptyView;

    private Context mContext;
    private String mKeyWord;
    /**
     * Holds both the gift list and the game search result. The adapter is given this object, and
     * setEmptyView checks both parts.
     */
    private GiftSearchBean mGiftSearch;
    /**
     * Last gift request task, kept so onDestroyView can detach this fragment as its listener.
     */
    private RequestTask mRequestTask;
    public static final String REQUEST_KEYWORD = "search_keyword";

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

        mAdapter = new SearchGiftListAdapter(getActivity());
        mGiftSearch = new GiftSearchBean();
        initHeaderView(mListView);
        mListView.setAdapter(mAdapter);

        // 得到搜索关键字
        Bundle arguments = getArguments();
        // Arguments that lack the key still leave mKeyWord null, because getString returns null
        // for a missing key. onSearch checks for null before comparing.
        mKeyWord = (arguments == null ? "" : arguments.getString(REQUEST_KEYWORD));
        return rootView;
    }

    @Override
    public void onSearch(String keyWord) {
        // Skips the reload only when this same keyword already has rows in the adapter. For
        // example, searching "abc" again after its results are shown returns here, while a new
        // keyword or an empty adapter goes on to a full reset.
        if (isAdded() && mKeyWord != null && mKeyWord.equals(keyWord) && mAdapter.getCount() != 0) {
            return;
        }
        mKeyWord = keyWord;
        // Resetting hasPreference here makes the new keyword fetch games again, and clearing the
        // adapter keeps old rows from showing during the refresh.
        mPageIndex = 1;
        hasPreference = false;
        mAdapter.clear();
        isRefresh = true;
        mListView.startRefreshUI();
        sendListRequest(504,true);
    }

    @Override
    public void onTabResume() {
        if (isAdded()) {
            // Reloads the list on every tab resume while the fragment is attached, showing the
            // empty view in its loading state first.
            sendListRequest(500,true);
        }
    	String activityname = "搜索";
		String pagename = "搜索-礼包-礼包列表";
		if (!TextUtils.isEmpty(pagename)) {
			EventReporter2.onPageStart(getActivity(), activityname, pagename);
		}
    }

    /**
     * The cache-type argument goes only to the gift request. The game request always passes its
     * own fixed value.
     */
    private void sendListRequest(final int cachType,final boolean isShowEmpty) {
    	
    	if(isShowEmpty){
            mEmptyView.setEmptyType(1);
            mEmptyView.setVisibility(View.VISIBLE);
    	}
        ShouyouDataManager dataManager = ShouyouDataManager.getInstance(getActivity());
        // Category 0 and the current page index and size form the gift request. The returned task
        // is stored for detaching in onDestroyView.
        mRequestTask = dataManager.requestGiftSearchlist(this, mKeyWord, 0, mPageIndex, PAGE_SIZE,cachType);

        if (!hasPreference) {
            // 满足条件才去请求资源数据
            RequestManager reqManager = RequestManager.getInstance(getActivity());
            // Uses the same keyword, page and size as the gift request, so a load-more made before
            // any game result arrives asks for that later page of games.
            RequestManager.Request request = RequestBuilder.getGameSearchRequest(mKeyWord, mPageIndex, PAGE_SIZE);
            int cacheType=500;
            RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
                @Override
                public void onCacheLoaded(String content) {
                    GameSearchBean mGameSearch = new GameSearchBean();
                    // A cached result replaces the game part and sets hasPreference just as a
                    // network result does, but unlike onSuccess it does not call
                    // notifyDataSetChanged.
                    mGameSearch.parserListData(content, null, true);
                    mGiftSearch.setmGameSearch(mGameSearch);
                    hasPreference = true;
                    setEmptyView();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    GameSearchBean mGameSearch = new GameSearchBean();
                    mGameSearch.parserListData(content, null, true);
                    mGiftSearch.setmGameSearch(mGameSearch);
                    hasPreference = true;
                    mAdapter.notifyDataSetChanged();
                    setEmptyView();
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    UIHelper.toast(getActivity(), error);
                    // Leaving hasPreference false means the next sendListRequest retries the game
                    // search.
                    hasPreference = false;
                    mEmptyView.setEmptyType(2);
                }
            };

            reqManager.requestData(request, dataListener, cacheType);
        }

    }

    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object data) {
        // On refresh, the earlier gift models are cleared so that page 1 becomes the whole list.
        // On load-more they are kept and only the footer stops.
        if (isRefresh) {
            mListView.stopRefresh();
            mGiftSearch.getGiftModels().clear();
        } else {
            mListView.stopLoadMore();
        }
        mergeData((ArrayList<GiftModel>) data);

        ShouyouListParser listParser = (ShouyouListParser) parser;
        mAdapter.setData(mGiftSearch);

        // 判断是否是最后一页
        if (listParser.getPage() >= listParser.getPageCount()) {
            // On the last page, load-more is turned off and the hasShowGame flag is set on the
            // data the adapter shows. For example, page 3 of 3 takes this branch, and page 2 of 3
            // takes the else branch and turns load-more back on.
            mListView.setPullLoadEnable(false);
            mGiftSearch.setHasShowGame(true);
        } else {
            mListView.setPullLoadEnable(true);
            mGiftSearch.setHasShowGame(false);
        }

        mListView.setSuccRefreshTime(System.currentTimeMillis());
        setEmptyView();
        
        ShouyouDataManager dataManager = ShouyouDataManager.getInstance(getActivity());
        // Replaces the current-time stamp set just above with the cache time that
        // ShouyouDataManager reports for this response's task.
        mListView.setSuccRefreshTime(dataManager.getCacheTime(response.getRequestTask()));
    }

    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask requestTask) {
        if (isRefresh) {
            mListView.stopRefresh();
            mGiftSearch.getGiftModels().clear();
        } else {
            mListView.stopLoadMore();
        }
        mergeData((ArrayList<GiftModel>) data);

        ShouyouListParser listParser = (ShouyouListParser) parser;
        mAdapter.setData(mGiftSearch);

        // 判断是否最后一页
        if (listParser.getPage() >= listParser.getPageCount()) {
            mListView.setPullLoadEnable(false);
            mGiftSearch.setHasShowGame(true);
        } else {
            mListView.setPullLoadEnable(true);
            mGiftSearch.setHasShowGame(false);
        }
		setEmptyView();
		
	    ShouyouDataManager dataManager = ShouyouDataManager.getInstance(getActivity());
		mListView.setCacheTime(dataManager.getCacheTime(requestTask));
    }

    /**
     * Writes newData into the slot for mPageIndex. It removes up to PAGE_SIZE entries at
     * (mPageIndex - 1) * PAGE_SIZE, then inserts up to PAGE_SIZE new items from that index.
     * Example: page 2, list size 30 and 20 new items give insertPosition 20. Ten removals happen,
     * and the other ten are skipped once the index reaches the size. The inserts then fill 20 to
     * 39, for a size of 40. A cached page and then a network page for the same index therefore
     * overwrite each other instead of stacking.
     */
    private void mergeData(ArrayList<GiftModel> newData) {
        // A null or empty page clears the whole gift list, not just this page's slot, and shows
        // the header views.
        if (newData == null || newData.size() == 0) {
            mGiftSearch.getGiftModels().clear();
            showHeaderViews();
            return;
        } else {
            hideHeaderViews();
        }
        int insertPosition = (mPageIndex - 1) * PAGE_SIZE;
        for (int i = 0; i < PAGE_SIZE; i++) {
            if (insertPosition < 0 || insertPosition >= mGiftSearch.getGiftModels().size()) {
                continue;
            }
            mGiftSearch.getGiftModels().remove(insertPosition);
        }
        for (int i = 0; i < PAGE_SIZE; i++) {
            if (i >= newData.size()) {
                continue;
            }
            mGiftSearch.getGiftModels().add(insertPosition + i, newData.get(i));
        }
    }

    @Override
    public void onFailure(Throwable error, String errMsg, RequestTask requestTask) {
        // Runs only while attached. A failed load-more moves the page back so that the next
        // load-more asks for the same page again. The page never drops below 1.
        if (isAdded()) {
            if (isRefresh) {
                mListView.stopRefresh();
            } else {
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                mListView.stopLoadMore();
            }
            // A ShouyouException shows its own message, HTTP status 9999 shows the no_net string,
            // and any other status or error shows the net_timeout string. All three set the empty
            // view to type 2.
            if (error instanceof ShouyouException) {
                ShouyouException exception = (ShouyouException) error;
                ToastUtil.showMessageText(mContext, exception.getErrorMsg());
                mEmptyView.setEmptyType(2);
            }else if(error instanceof HttpResponseException){
            	int errorCode=((HttpResponseException)error).getStatusCode();
            	switch (errorCode)
            	{
            	case 9999:
            		ToastUtil.showMessageText(mContext,getString(R.string.no_net));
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
    public void onDestroyView() {
        if (mRequestTask != null) {
            // Detaching the listener keeps a late response from touching views after they are
            // destroyed.
            mRequestTask.setLoadListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows of view type 0 are gifts and open the gift detail. Other rows are chosen by the
        // item's class, GameDetail or MobileGameModel.
        if (((Adapter) parent.getAdapter()).getItemViewType(position) == 0) {
            GiftModel item = (GiftModel) ((Adapter) parent.getAdapter()).getItem(position);
            PageCtrl.start2GiftDetail(mContext, item.getGiftId(), item.getGiftName());
            BIStatistics.setEvent("搜索结果点击-礼包详情页", null);
            StatisticalDataUtil.setV3Data(item.getGiftName(), ""+item.getGiftId(), ""+item.getGameCode(),
                    StatisticalDataUtil.ItemType.GIFT, StatisticalDataUtil.OperatorType.SEARCH);
        } else if (((Adapter) parent.getAdapter()).getItem(position) instanceof GameDetail) {
            GameDetail item = (GameDetail) ((Adapter) parent.getAdapter()).getItem(position);
            // A nonzero strategy id picks the strategy page. Otherwise the game library page is
            // opened by game code, and the game code is reported as both ids.
            if (item.getStrategyId() != 0) {
                // 有攻略
                PageCtrl.start2StrategyActivity(mContext, String.valueOf(item.getStrategyId()), item.getGameName());
                BIStatistics.setEvent("搜索结果点击-游戏进入攻略", null);
                StatisticalDataUtil.setV3Data(item.getGameName(), ""+item.getStrategyId(), ""+item.getGameCode(),
                        StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SEARCH);
            } else {
                // 没有攻略,进入到游戏库
                PageCtrl.start2DyouDetailPage(mContext, String.valueOf(item.getGameCode()), item.getGameName());
                BIStatistics.setEvent("搜索结果点击-游戏进游戏库", null);
                StatisticalDataUtil.setV3Data(item.getGameName(), ""+item.getGameCode(),""+item.getGameCode(), 
                        StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SEARCH);

            }
        }else if(((Adapter) parent.getAdapter()).getItem(position) instanceof MobileGameModel){
            // MobileGameModel rows open the game detail page by game id, which is also sent as
            // both ids to the statistics call.
            BIStatistics.setEvent("搜索结果点击-游戏进游戏库", null);
            MobileGameModel item = (MobileGameModel) ((Adapter) parent.getAdapter()).getItem(position);
            PageCtrl.startGameDetailPage(mContext, item.getGameId());
            StatisticalDataUtil.setV3Data(item.getGameName(), ""+item.getGameId(),""+item.getGameId(), 
                    StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SEARCH);
        }
    }

    @Override
    public void onRefresh(XListView view) {
        // Load-more stays off while the refresh runs, and a gift callback turns it back on if more
        // pages remain.
        mListView.setPullLoadEnable(false);
        mPageIndex = 1;
        isRefresh = true;
        sendListRequest(503,false);
    }

    @Override
    public void onLoadMore(XListView view) {
        // The page goes up before the request, and onFailure steps it back if the request fails.
        mPageIndex += 1;
        isRefresh = false;
        sendListRequest(504,false);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.mobile_empty_view:
                mEmptyView.setEmptyType(1);
                // Tapping the empty view retries the current page with the loading state shown.
                sendListRequest(505,true);
                break;
        }
    }

	public void setEmptyView() {
		// The empty view shows only when there are no gift models and the game count is zero. It
		// is then clickable, so a tap retries through onClick.
		if (mGiftSearch.getGiftModels().size() == 0 && mGiftSearch.getGameCount() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyRes(R.string.gift_content_empty);
			mEmptyView.setEmptyType(3);
            mEmptyView.setClickable(true);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * call() requests rank page 1 of size 20 and shows the raw success content as a toast. It then
	 * sleeps in one-second steps while status is true and returns the listener once status becomes
	 * false.
	 */
	class request2LikeGame implements Callable{
        private boolean status=true;
		
		@Override
		public Object call() throws Exception {
	        RequestManager reqManager = RequestManager.getInstance(getActivity());
	        RequestManager.Request request = RequestBuilder.getRankRequest("1", 1, 20);
	        int cacheType=500;
	        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
	            @Override
	            public void onCacheLoaded(String content) {
	            }
	
	            @Override
	            public void onSuccess(int statusCode, String content) {
	                Toast.makeText(mContext,content, Toast.LENGTH_LONG).show();
	            }
	
	            @Override
	            public void onFailure(Throwable error, String errMsg) {
	                UIHelper.toast(getActivity(), error);
	            }
	        };
	
	        reqManager.requestData(request, dataListener, cacheType);
	        
	        while(status){
	        	Thread.sleep(1000);
	        }
			return dataListener;
		}
	}
}
