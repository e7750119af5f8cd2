/*
 * Shows one game's strategy picture groups that match a search keyword, in a pull-to-refresh list
 * that loads further pages on demand. onSearch or a tap on the empty view sets the keyword and
 * starts the list's refresh. The refresh and load-more callbacks in XListViewRefreshListener then
 * send the page requests. The network callbacks parse the JSON and post messages to a Handler,
 * whose handleMessage updates the adapter, the empty view and the list's refresh and load-more
 * state. Tapping a row reports statistics, records the click and opens StrategyPicDetailActivity.
 */
package com.telnovel.game.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.MainActivity;
import com.telnovel.game.R;
import com.telnovel.game.StrategyPicDetailActivity;
import com.telnovel.game.adapt.StratrgyPhotoGroupAdapter;
import com.telnovel.game.bean.StrategyPicGroup;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrategyPicGroupSearchListFragment extends Fragment implements Searchable {
	private static final String TAG = "StrategyPicGroupSearchListFragment";
	
	private XListView listViewNews;  
	private StratrgyPhotoGroupAdapter adapterAlbums;
	private List<StrategyPicGroup> mAlbumList;
	private NormalEmptyView vEmptyView;

    private Context mContext;
    
    /**
     * Message codes that the network callbacks post to handler; each case in handleMessage applies
     * one outcome to the views.
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;
    private static final int MSG_DATA_REFRESH_FAIL = 2;
    private static final int MSG_DATA_LOAD_SUCCESS = 3;
    private static final int MSG_DATA_LOAD_FAIL = 4;
    private static final int MSG_REFRESH = 5;
    private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;

    /**
     * 请求新闻列表的缓存时间戳
     * */
    private long cacheTime = 0;

    /**
     * 新闻数目及状态数据
     * <p>
     * 第一次请求更新后赋值
     * */
    private int newsTotal = 0;
    /**
     * Results not yet shown, worked out from the server count, for example count 45 with listSize
     * 20 gives 25. Load-more stays enabled only while this is above zero.
     */
    private int newsMore = 0;
    /**
     * 请求页码控制
     * */
    private int page = 2;
    /**
     * Page size, sent as the size parameter of every request and used to derive newsMore.
     */
    private int listSize = 20;

    /**
     * 游戏编号
     * */
    private String gameCode = "";

    private String mKeyWord;



	/**
	 * Bundle key under which the caller passes the initial search keyword.
	 */
	public static final String REQUEST_KEYWORD = "search_keyword";




    /**
     * getArguments() must not be null here, or this throws. A missing keyword or "game_code" key
     * leaves mKeyWord or gameCode null, replacing the "" default. The adapter is created once
     * here, so it outlives each view built in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mKeyWord = getArguments().getString(REQUEST_KEYWORD);
		gameCode  = getArguments().getString("game_code");
        mAlbumList = new ArrayList<StrategyPicGroup>();
        adapterAlbums = new StratrgyPhotoGroupAdapter(getActivity());
        adapterAlbums.setDisplayCollect(false);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
        L.d(TAG," fragment oncreateview mKeyWord = " +mKeyWord);
		
        // Tapping the empty view retries by starting a fresh refresh for the current keyword.
        vEmptyView = (NormalEmptyView)view.findViewById(R.id.mobile_empty_view);
        vEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				L.d(TAG,"  vEmptyView onClick 加载数据了啊！！！\t");
				updateListView();
			}
		});
                
		listViewNews = (XListView)view.findViewById(R.id.news_listview);		
		listViewNews.setXListViewListener(new  XListViewRefreshListener());
		listViewNews.setAdapter(adapterAlbums);
		listViewNews.setPullRefreshEnable(true);
		// Keeps the load-more state when the view is rebuilt: it stays enabled only if the last
		// response reported unseen results.
		listViewNews.setPullLoadEnable(newsMore > 0);
		listViewNews.setScrollable(true);
       
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is taken by the list header, so the valid range is 1..size. The index
                // into mAlbumList subtracts the header count; with one header, position 1 maps to
                // item 0.
                if (position > 0 && position <= mAlbumList.size()) {
                    StrategyPicGroup bean = mAlbumList.get(position - listViewNews.getHeaderViewsCount());
                    if (bean != null) {
                        StatisticalDataUtil.setV2Data(bean.getTitle(), bean.getPicGroupId(), StatisticalDataUtil.ItemType.PICTURE, StatisticalDataUtil.OperatorType.VIEW, gameCode, "", "", "", "");
                        // Only the first five rows are reported to the position statistic,
                        // labelled from 1, so index 0 becomes "列表-位置1".
                        if(position-listViewNews.getHeaderViewsCount()<5)
                        StatisticalDataUtil.setTalkingData("攻略-搜索列表top位置", "攻略-搜索-图片列表位置top5","列表-位置"+(position - listViewNews.getHeaderViewsCount()+1),"列表-位置"+(position - listViewNews.getHeaderViewsCount()+1));
                        // Stores the clicked group's id under a key that includes that id, so each
                        // group clicked gets its own preference entry.
                        SharedPreferenceManager.write(mContext, "sp_name_strategy_albums", "pref_key_strategy_albums_item_click"+bean.getPicGroupId(), bean.getPicGroupId());
                        Intent intent = new Intent(mContext, StrategyPicDetailActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("picGroupId", bean.getPicGroupId());
                        startActivity(intent);
                    }
                }
            }
            
        });
		listViewNews.setEmptyView(vEmptyView);		
		listViewNews.setCacheTime(cacheTime); 
		// Empty type 3 is the idle or no-results state used throughout. updateListView sets 1 when
		// a load starts, and a failed refresh sets 2.
		vEmptyView.setEmptyType(3);

		return view;
	}

	@Override
	public void onSearch(String queryText) {
		// An empty query sends no request; the empty view only goes to its idle state.
		if (TextUtils.isEmpty(queryText)) {
			if (vEmptyView!=null) {
				vEmptyView.setEmptyType(3);
			}
			return;
		}
		if ((listViewNews!=null && vEmptyView!=null && queryText!=null) || 
				(vEmptyView!=null && vEmptyView.getVisibility()==View.VISIBLE)) {
			// Reloads only when no results are held or the keyword changed, so repeating the same
			// search with results on screen does nothing.
			if (mAlbumList==null || mAlbumList.size()==0 || !queryText.equals(mKeyWord)) {
				mKeyWord = queryText;
				loadListData();
			}
		}
	}
	
    private void loadListData() {
        if (TextUtils.isEmpty(mKeyWord) && vEmptyView!=null) {
            vEmptyView.setEmptyType(3);
            return ;
        }
        // Page "1" is the request the refresh will send; it is built here only to read its cache
        // time, which the list shows before the refresh starts.
        RequestManager.Request request = RequestBuilder.getStrategyImageGroupsByKeywordRequest(gameCode, "1", "" + listSize, mKeyWord);
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(request);
        listViewNews.setCacheTime(cacheTime);
        updateListView();
    }

    /**
     * Sets the loading empty state and asks the list to start refreshing; does nothing until
     * onCreateView has created the list.
     */
    private void updateListView() {
        if (listViewNews != null) {
            L.d(TAG, "  ####updateListView 获取新闻数据");
            vEmptyView.setEmptyType(1);           
            listViewNews.startRefresh();
        }
    }
    
    @Override
	public void onResume() {
		super.onResume();
		L.d(TAG, "news list fragment onresume");
        // Rebinds the rows on return when results are already held; an empty list has nothing to
        // redraw.
        if (mAlbumList != null && mAlbumList.size() > 0) {
            L.d(TAG, "onResume ------ myAdapter.notifyDataSetChanged() ");
            if (adapterAlbums != null) {
            	adapterAlbums.notifyDataSetChanged();
            }
        }
        EventReporter2.onPageStart(getActivity(), "攻略CMS图片组的搜索", null);
	}

    @Override
    public void onDestroyView() {
        // The adapter lives longer than this view, so it is detached from the list being torn
        // down; onCreateView attaches it again to the new list.
        listViewNews.setAdapter(null);
        super.onDestroyView();
    }

    

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Replaces the whole adapter content with the first page and scrolls to the top.
                // page goes back to 2 so the next load-more asks for the second page.
                case MSG_DATA_REFRESH_SUCCESS:
                   	listViewNews.stopRefresh();
                 	listViewNews.setPullLoadEnable(newsMore > 0 ? true : false);
                 	mAlbumList = (ArrayList<StrategyPicGroup>) msg.obj;
                    adapterAlbums.clearAll();
                    adapterAlbums.addMoreData(mAlbumList);
                 	if (mAlbumList != null && mAlbumList.size()!=0) {
                        page = 2;
                	} else {
                		vEmptyView.setEmptyType(3);
                	}    
                    listViewNews.setSelection(0);
                    break;

                case MSG_DATA_REFRESH_FAIL:
                    vEmptyView.setEmptyType(2);
                    listViewNews.stopRefresh();
                    adapterAlbums.notifyDataSetChanged();
                    break;

                // onLoadMoreSucc has already appended the new page to mAlbumList, so the adapter
                // is cleared and refilled with the full list. page then advances to the next page
                // number.
                case MSG_DATA_LOAD_SUCCESS:
                    listViewNews.setPullLoadEnable(newsMore > 0 ? true : false);
                    page++;
                    listViewNews.stopLoadMore();
                    adapterAlbums.clearAll();
                    adapterAlbums.addMoreData(mAlbumList);
                    break;

                case MSG_DATA_LOAD_FAIL:
                    listViewNews.stopLoadMore();
                    // arg1 is 1 for a network failure, which leaves load-more enabled so the user
                    // can retry. It is 2 for an empty or unparseable page, which switches
                    // load-more off.
                    if (msg.arg1 == 2) {
                        listViewNews.setPullLoadEnable(false);
                    }
                    break;

                case MSG_REFRESH:
                    adapterAlbums.notifyDataSetChanged();
                    break;
              // A successful refresh with no results: shows the no-results state, records the
              // refresh time and disables load-more.
              case MSG_DATA_REFRESH_SUCC_NULL:
            	    vEmptyView.setEmptyType(3);
					listViewNews.setSuccRefreshTime(cacheTime);
                	listViewNews.stopRefresh();
                	listViewNews.setPullLoadEnable(false);
                	if (adapterAlbums!=null) {
                        adapterAlbums.clearAllAndRefresh();
    				}
                	break;
                	
                default:
                    break;
            }
        }
    };


    /**
     * 下拉刷新新闻列表
     */
    private void sendRequest2RefreshList() {
    	// Captures the keyword at send time so the callbacks can tell whether the user has
    	// searched for something else since.
    	final String curKeyWord = mKeyWord;
    	L.d(TAG, "-------------sendRequest2RefreshList ");
    	// As in loadListData: with no keyword nothing is requested and the empty view shows its
    	// idle state.
    	if (TextUtils.isEmpty(mKeyWord)) {
    		listViewNews.stopRefresh();
    		vEmptyView.setEmptyType(3);
    		return;
    	}
        // Always requests page 1 with listSize items; later pages come only from
        // sendRequest2LoadMore.
        RequestManager.Request request = RequestBuilder.getStrategyImageGroupsByKeywordRequest(gameCode, "1", "" + listSize, mKeyWord);
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(request);
        listViewNews.setCacheTime(cacheTime);
        RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
            	L.d(TAG, "    sendRequest2RefreshList  onSuccess");
            	// Drops the response if the keyword changed while the request was in flight;
            	// otherwise it stamps the current time as the last successful refresh.
            	if (isContinue(curKeyWord)) {
            		cacheTime = System.currentTimeMillis();
            		L.d(TAG, "   sendRequest2RefreshList  onSuccess  cache = " +cacheTime);
            		listViewNews.setSuccRefreshTime(cacheTime);
            		onRefreshSucc(content , curKeyWord);
            	}
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                L.d(TAG, "   sendRequest2RefreshList  onFailure curKeyWord = " +curKeyWord +", mKeyWord = "+mKeyWord);
                if (isContinue(curKeyWord)) {
            		// The error toast appears only while MainActivity reports tab index 1; the
            		// failure message is posted either way.
            		if (MainActivity.mCurrentTabIndex == 1) {
            			UIHelper.toast(getActivity(), error);
            		}
            		handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
            		L.e(TAG, "拉取新闻列表数据失败!!!,EMPTY_TYPE_ERROR");
            	}
            }

            @Override
            public void onCacheLoaded(String content) {
                L.d(TAG, "   sendRequest2RefreshList  onCacheLoaded ");
            	if (isContinue(curKeyWord)) {
            		// Cached content goes through the same parsing path as a fresh response, but
            		// the list shows the cache's time rather than the current time.
            		cacheTime = getCacheTime();
            		L.d(TAG, "sendRequest2RefreshList  onCacheLoaded cacheTime = "+cacheTime);
            		listViewNews.setCacheTime(cacheTime);
            		onRefreshSucc(content , curKeyWord);
            	}
            }
        } , 504);
    }
    
    /**
     * True while the response still belongs to the current search; a null keyword always passes
     * here.
     */
    private boolean isContinue(String curKeyWord) {
		return curKeyWord == null || curKeyWord.equals(mKeyWord);
	}

	/**
     * 获取新闻更多的请求
     */
    private void sendRequest2LoadMore() {
        // Asks for page number page with the current keyword. Unlike a refresh, the callbacks
        // compare no keyword, so the result is appended whatever the current search is.
        RequestManager.Request request = RequestBuilder.getStrategyImageGroupsByKeywordRequest(gameCode, page + "", "" + listSize, mKeyWord);
        RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
            	onLoadMoreSucc(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                if (MainActivity.mCurrentTabIndex == 1) {
                    UIHelper.toast(getActivity(), error);
                }
                // arg1 1 marks a network failure, which handleMessage treats as retryable.
                handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 1, 0));
            }

            @Override
            public void onCacheLoaded(String content) {
            	onLoadMoreSucc(content);
            }
        } , 504);
    }
    
    /**
     * 刷新成功返回数据
     * @param json
     */
    private void onRefreshSucc(final String json , final String curKeyWord) {
    	L.d(TAG, "    onRefreshSucc curKeyWord = " +curKeyWord +", mKeyWord = "+mKeyWord);
    	// A response for an older keyword is dropped so it cannot overwrite results for a newer
    	// search. A null keyword, which isContinue lets through, matches only while no keyword
    	// is set.
    	if (TextUtils.equals(curKeyWord, mKeyWord)) {
    		          Map<String, Object> datas = StrategyParser.newInstance().parseImageGroupFromSearch(json);
    		            if (datas != null) {
    		                // Reads "count" as the total number of matches; a missing count throws
    		                // NullPointerException, and a non-numeric one throws
    		                // NumberFormatException.
    		                newsTotal = Integer.parseInt(datas.get("count").toString());
    		                // One page of listSize has now been shown, so the remainder is count
    		                // minus listSize, floored at 0. For example, 15 matches give 0 and no
    		                // load-more.
    		                newsMore = newsTotal - listSize > 0 ? newsTotal - listSize : 0;
    		                L.d(TAG, "    onRefreshSucc newsTotal = " +newsTotal +", newsMore = "+newsMore);
    		                // Empties the previous result list before the reference is replaced
    		                // with the parsed list.
    		                if (mAlbumList!=null) {
    		                	mAlbumList.clear();
        						}
    		                mAlbumList = (List<StrategyPicGroup>) datas.get("dataList");
    		                // An empty or missing "dataList" is reported as a successful refresh
    		                // with no results, not as a failure.
    		                if (mAlbumList != null && mAlbumList.size() > 0) {
                              handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, mAlbumList));
                    		} else {                      	 
                      			handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
                    		}
    		            } else {                      	 
    		            	handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
    		            }
    	}
    }
    
    /**
     * 获取更多数据成功返回
     * @param json
     */
    private void onLoadMoreSucc(String json) {
    	L.d(TAG, "-----------onLoadMoreSucc: page = " +page);
        Map<String, Object> datas = StrategyParser.newInstance().parseImageGroupFromSearch(json);
        if (datas != null) {
        	newsTotal = Integer.parseInt(datas.get("count").toString());
            // page is still the number just requested, because handleMessage increments it later.
            // With count 45 and listSize 20, page 2 leaves 45-40=5 and page 3 leaves 0, which
            // disables load-more.
            newsMore = newsTotal - listSize*page > 0 ? newsTotal - listSize*page : 0;
            L.d(TAG, "    onLoadMoreSucc newsTotal = " +newsTotal +", newsMore = "+newsMore);
            List<StrategyPicGroup> albumList = (List<StrategyPicGroup>) datas.get("dataList");
            if (albumList != null && albumList.size() != 0) {
            	L.d(TAG, "    onLoadMoreSucc newsTotal = " +newsTotal +", newsMore = "+newsMore);
                 // Appends to the shared result list here; the adapter only picks it up when
                 // MSG_DATA_LOAD_SUCCESS is handled.
                 mAlbumList.addAll(albumList);
                 handler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
	          } else {
	              // An empty page is taken to mean the end of the results, so load-more is
	              // switched off through arg1 2.
	              handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
	          }
        } else {
            handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
        }
    }

    /**
     * 新闻列表下拉刷新的监听器
     */
    class XListViewRefreshListener implements XListView.IXListViewListener {

        /**
         * Pull-down refresh and the refresh started by updateListView both arrive here and reload
         * page 1.
         */
        @Override
        public void onRefresh(XListView xListView) {
            L.d(TAG, "XListViewRefreshListener refresh ");
            sendRequest2RefreshList();
        }

        @Override
        public void onLoadMore(XListView xListView) {
            L.d(TAG, "XListViewRefreshListener  onLoadMore");
            sendRequest2LoadMore();
        }

    }

	
}
