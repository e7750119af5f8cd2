/*
 * Shows paged news search results for one keyword in a pull-to-refresh list, then requests comment
 * counts for the items shown. A search or a tap on the empty view fetches page 1, pulling down
 * fetches it again, and scrolling to the end fetches the next page. Network callbacks parse the
 * JSON and post messages to the handler, which updates the list, the adapter and the empty view.
 * Each request keeps the keyword it was sent for and drops its response if mKeyWord has changed
 * since. requestType picks between the two search endpoints: 4 for the general news search and 6
 * for the strategy search with gameCode.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.NewsListAdapter;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.SearchResultNewsListInfo;
import com.telnovel.game.parse.api.SearchResultParse;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSearchListFragment extends Fragment implements Searchable {

	private static final String TAG = "NewsSearchListFragment";

	// fragment 参数：请求类型
	public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";

	// bundle传过来的参数
	public static final String REQUEST_KEYWORD = "search_keyword";

	/**
	 * Taken from the arguments; only 4 and 6 build a request, and for any other value req stays
	 * null.
	 */
	private int requestType;
	private Context mContext;
	
	/**
	 * Zero until a page-1 response arrives. It is then set to the current time for a network
	 * result, or to getCacheTime() for a cached one, and passed to the list view's refresh header.
	 */
	private long cacheTime = 0;

	// UI controls
	/** 新闻列表 */
	private XListView listViewNews;
	/** 新闻列表适配器 */
	private NewsListAdapter myAdapter;
	/** 新闻Item的数据列表 */
	private ArrayList<NewsDetail> dataList;

	/** 加载进度 */
	private NormalEmptyView vEmptyView;

	/** 新闻总数 */
	private int newsTotal = 0;
	/** 剩余新闻数 */
	private int newsMore = 0;
	/** more页 */
	private int page = 2;
	/** 列表单页加载数 */
	private int listSize = 20;
	/** 游戏code */
	private String gameCode = "";

	/**
	 * The current search keyword. Each request compares its own copy against it to tell whether
	 * its response is still wanted.
	 */
	private String mKeyWord;

	private static final int MSG_DATA_REFRESH_SUCCESS = 1; // 数据刷新成功
	private static final int MSG_DATA_REFRESH_FAIL = 2; // 数据刷新失败
	private static final int MSG_DATA_LOAD_SUCCESS = 3; // 数据加载成功
	private static final int MSG_DATA_LOAD_FAIL = 4; // 数据加载失败
	private static final int MSG_REFRESH = 5; // 专刷新部分数据
	private static final int MSG_REFRESH_SECTIONS_FAIL = 6;
	private static final int MSG_REFRESH_SECTIONS_SUCC = 7;
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 8; // 成功，但是无数据，清空adapter，并隐藏more按钮
	
	

	/**
	 * Bound to the looper of the thread that creates the fragment, so list and adapter changes
	 * from network callbacks all happen here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Posted when a page-1 response cannot be parsed: the list is emptied, load-more is
			// turned off and the no-result view is shown.
			case MSG_DATA_REFRESH_SUCC_NULL:
				//清空adapter，隐藏more按钮，设置刷新时间
				listViewNews.setSuccRefreshTime(cacheTime);
				listViewNews.stopRefresh();
				listViewNews.setPullLoadEnable(false);
				clearData();
				vEmptyView.setEmptyType(3);
				break;
				
			case MSG_DATA_REFRESH_SUCCESS:

				listViewNews.stopRefresh();
				listViewNews.setPullLoadEnable(newsMore > 0);			

				// msg.obj is the freshly parsed page 1, which replaces the previous list.
				dataList = (ArrayList<NewsDetail>) msg.obj;
				myAdapter.setData(dataList);

				if (dataList == null
						|| dataList.size() == 0) {
					vEmptyView.setEmptyType(3);
				} else {
					// Page 1 is now loaded, so the next load-more asks for page 2.
					page = 2;
				}
				myAdapter.notifyDataSetChanged();
				listViewNews.setSelection(0);
				
				// true makes sendCommentCountsRequest pass cache type 503 instead of 504.
				sendCommentCountsRequest(true, dataList);
				if(dataList != null){
					L.d(TAG, "     MSG_DATA_REFRESH_SUCCESS," + dataList.size());
				}
				
				break;
			case MSG_DATA_REFRESH_FAIL:
				vEmptyView.setEmptyType(2);
				listViewNews.stopRefresh();
				myAdapter.notifyDataSetChanged();
				L.d(TAG, "     MSG_DATA_REFRESH_FAIL,");
				break;
			case MSG_DATA_LOAD_SUCCESS:
				// newsMore was already recomputed in onLoadMoreSucc for the page just appended,
				// before page is incremented here.
				listViewNews.setPullLoadEnable(newsMore > 0);
				page++;
				listViewNews.stopLoadMore();
				myAdapter.setData(dataList);
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_FAIL:
				listViewNews.stopLoadMore();
				// arg1 is 2 when the page could not be parsed or came back empty, which ends
				// load-more. A network failure sends 1 and leaves load-more on so the user can
				// retry.
				if(msg.arg1 == 2){
					listViewNews.setPullLoadEnable(false);				
				}
				break;
			case MSG_REFRESH://列表中的改变，直接刷新
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH_SECTIONS_FAIL:
				clearData();
				vEmptyView.setEmptyType(2);
				listViewNews.stopRefresh();
				myAdapter.setData(dataList);
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH_SECTIONS_SUCC:
				break;
			default:
				break;
			}
		};
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

		Bundle bundle = getArguments();
		// Without arguments the type falls back to 0 and the keyword and game code to empty
		// strings.
		requestType = bundle == null ? 0 : bundle
				.getInt(FGMT_ARG_REQUEST_TYPE);
		mKeyWord = bundle == null ? "" : bundle.getString(REQUEST_KEYWORD);
		gameCode = bundle == null ? "" : bundle.getString("game_code");

		// UI component
		dataList = new ArrayList<NewsDetail>();

		// 加载adapter
		myAdapter = new NewsListAdapter(getActivity(), dataList, requestType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		L.d(TAG, "news list fragment oncreateview mKeyWord = "
				+ mKeyWord);
		initUi(view);
		return view;
	}

	private void initUi(View rootView) {
		vEmptyView = (NormalEmptyView) rootView
				.findViewById(R.id.mobile_empty_view);
		vEmptyView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				L.d(TAG, "  vEmptyView onClick 加载数据了啊！！！\t");
				loadListData();
			}
		});

		listViewNews = (XListView) rootView.findViewById(R.id.news_listview);
		// 设置刷新和加载更多的监听器
		listViewNews
				.setXListViewListener(new XListViewRefreshListener());
		listViewNews.setAdapter(myAdapter);
		// 是否可刷新
		listViewNews.setPullRefreshEnable(true);
		// 是否可加载更多
		listViewNews.setPullLoadEnable(newsMore > 0);
		// 是否可滚动
		listViewNews.setScrollable(true);
		listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				int headerCount = listViewNews.getHeaderViewsCount();
				// position counts the list's header views, so they are subtracted; with one
				// header, position 3 maps to dataList index 2.
				int clickPosition = position - headerCount;

				if (clickPosition >= 0 && clickPosition < dataList.size()) {
					NewsDetail newsDetail = dataList.get(clickPosition);
					// Stores the clicked id under a key that ends in that same id, one entry per
					// news item.
					SharedPreferenceManager.write(mContext, "sp_name_news_item_click",
							"pref_key_news_item_click" + newsDetail.getId(),
							newsDetail.getId());

					L.d(TAG,"    listView itemClick headerCount = " + headerCount
								+ ", position = " + position
								+ ", id = " + newsDetail.getId() + ",  clickPositon = " + clickPosition);

					intentToNewsDetail(newsDetail, clickPosition);
					StatisticalDataUtil.setV3Data(newsDetail.getNewsTitle(),
							newsDetail.getId() + "", newsDetail.getGameCode() + "",
							StatisticalDataUtil.ItemType.NEWS,
							StatisticalDataUtil.OperatorType.SEARCH);
					// Only the first five results are reported, with a 1-based slot; index 2 is
					// logged as 列表-位置3. Type 6 uses the strategy-search labels and every other
					// type uses the general-search labels.
					if (clickPosition < 5) {
						if (requestType == 6) {
							StatisticalDataUtil.setTalkingData(
									"攻略-搜索列表top位置",
									"攻略-搜索-新闻列表位置top5",
									"列表-位置"
											+ (clickPosition + 1),
									"列表-位置"
											+ (clickPosition + 1));
						} else {
							StatisticalDataUtil.setTalkingData(
									"大搜索-搜索列表top位置",
									"大搜索-新闻列表位置top5",
									"列表-位置"
											+ (clickPosition + 1),
									"列表-位置"
											+ (clickPosition + 1));
						}
					}
				}
			}
		});
		// The list view shows vEmptyView whenever the adapter has no rows.
		listViewNews.setEmptyView(vEmptyView);
		
		listViewNews.setCacheTime(cacheTime);
		
		// Starts in the no-result state until a search runs.
		vEmptyView.setEmptyType(3);
	}

	@Override
	public void onSearch(String key) {
		// An empty key shows the no-result view and sends nothing.
		if (TextUtils.isEmpty(key) && vEmptyView != null) {
			vEmptyView.setEmptyType(3);
			return;
		}
		// Reads as ((views and key present and type 4 or 6) or empty view visible) and (no data or
		// a new keyword). Repeating the same keyword while results are shown therefore does
		// nothing.
		if (((listViewNews != null && vEmptyView != null && key != null)
				&& (requestType == 4
						|| requestType == 6)
				|| (vEmptyView != null && vEmptyView.getVisibility() == View.VISIBLE))
				&& (dataList == null || dataList.size() == 0 || !key
						.equals(mKeyWord))) {
			mKeyWord = key;
			loadListData();
		}
	}

	private void loadListData() {
		if (requestType == 4) {
			RequestBuilder.getSearchNewsRequest(mKeyWord, 1, listSize);
		} else if (requestType == 6) {
			RequestBuilder.getStrategyNewSearchRequest(
					mKeyWord, "1", String.valueOf(listSize), gameCode);
		}
		// Old rows are cleared before the new page-1 request, so results from the previous keyword
		// never stay on screen.
		clearData();
		updateListView();
	}

	private void updateListView() {
		if (listViewNews != null) {
			L.d(TAG, "  ####updateListView 获取新闻数据");
			// Empty type 1 marks a request in flight; failures switch it to 2 and empty results to
			// 3.
			vEmptyView.setEmptyType(1);
			// A load-more still running for the previous keyword is dropped, so its footer is
			// stopped here.
			listViewNews.stopLoadMore();
			sendRequest2RefreshList();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		L.d(TAG, "news list fragment onresume");

		if (dataList != null && dataList.size() > 0) {
			L.d(TAG,
					"onResume ------ myAdapter.notifyDataSetChanged() ");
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
		listViewNews.setAdapter(null);
		super.onDestroyView();
	}

	// 发送请求
	private void sendRequest2RefreshList() {
		// Captured so that the callbacks can tell whether the keyword changed while the request
		// was out.
		final String curKeyWord = mKeyWord;
		L.d(TAG, "-------------sendRequest2RefreshList ");
		RequestManager.Request req = null;
		if (requestType == 4) {
			req = RequestBuilder
					.getSearchNewsRequest(mKeyWord, 1, listSize);
		} else if (requestType == 6) {
			req = RequestBuilder.getStrategyNewSearchRequest(
					mKeyWord, "1", String.valueOf(listSize), gameCode);
		}

		// Cached content delivered through onCacheLoaded and network content delivered through
		// onSuccess both go through onRefreshSucc, so either source fills the list the same way.
		RequestManager.getInstance(mContext).requestData(req,
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						L.d(TAG, "    sendRequest2RefreshList  onSuccess");
						if (isContinue(curKeyWord)) {
							cacheTime = System.currentTimeMillis();
							L.d(TAG, "   sendRequest2RefreshList  onSuccess  cache = " + cacheTime);
							listViewNews.setSuccRefreshTime(cacheTime);
							onRefreshSucc(content, curKeyWord);
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						L.d(TAG, "   sendRequest2RefreshList  onFailure curKeyWord = " + curKeyWord
								+ ", mKeyWord = " + mKeyWord);
						if (isContinue(curKeyWord)) {
							UIHelper.toast(getActivity(), error);
							handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
							L.e(TAG, "拉取新闻列表数据失败!!!,EMPTY_TYPE_ERROR");
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						L.d(TAG, "   sendRequest2RefreshList  onCacheLoaded ");
						if (isContinue(curKeyWord)) {
							cacheTime = getCacheTime();
							L.d(TAG, "sendRequest2RefreshList  onCacheLoaded cacheTime = " + cacheTime);
							listViewNews.setCacheTime(cacheTime);
							onRefreshSucc(content, curKeyWord);
						}
					}
				}, 504);

	}

	/**
	 * A request sent with a null keyword is always treated as current.
	 */
	private boolean isContinue(String curKeyWord) {
		return curKeyWord == null ? true : curKeyWord.equals(mKeyWord);
	}

	/**
	 * Requests the page held in page, which starts at 2 and is incremented by the handler after
	 * each successful append.
	 */
	private void sendRequest2LoadMore() {
		final String curKeyWord = mKeyWord;
		RequestManager.Request req = null;
		if (requestType == 4) {
			req = RequestBuilder.getSearchNewsRequest(mKeyWord,
					page, listSize);
		} else if (requestType == 6) {
			req = RequestBuilder.getStrategyNewSearchRequest(
					mKeyWord, String.valueOf(page), String.valueOf(listSize),
					gameCode);
		}

		RequestManager.getInstance(mContext).requestData(req,
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (isContinue(curKeyWord)) {
							onLoadMoreSucc(content);
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						if (isContinue(curKeyWord)) {
							UIHelper.toast(getActivity(), error);
							handler.sendMessage(handler
									.obtainMessage(MSG_DATA_LOAD_FAIL, 1, 0));
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						if (isContinue(curKeyWord)) {
							onLoadMoreSucc(content);
						}
					}
				}, 504);
	}

	private void onRefreshSucc(String json, String curKeyWord) {
		L.d(TAG, "    onRefreshSucc curKeyWord = " + curKeyWord
				+ ", mKeyWord = " + mKeyWord);
		// Checked again here because onRefreshSucc parses the response and should not act on one
		// for an old keyword; unlike isContinue, a null keyword is rejected.
		if (curKeyWord == null || !curKeyWord.equals(mKeyWord)) {
			return;
		}

		SearchResultParse searchResultParse = SearchResultParse.newInstance();
		SearchResultNewsListInfo newsListInfo = searchResultParse
				.SearchResultNewsParse(json);
		if (newsListInfo == null) {
			handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
		} else {

			newsTotal = newsListInfo.getCount();
			// Page 1 holds listSize items, so with 50 results newsMore is 50 - 20 = 30 and
			// load-more is turned on; with 15 results it is 0.
			newsMore = (newsTotal - listSize) > 0 ? (newsTotal - listSize) : 0;

			L.d(TAG, "    onRefreshSucc newsTotal = " + newsTotal + ", newsMore = " + newsMore);

			if (dataList != null) {
				// Empties the list the adapter was showing before the parsed list replaces it.
				dataList.clear();
			}
			dataList = newsListInfo.getResultList();
			handler.sendMessage(handler
					.obtainMessage(MSG_DATA_REFRESH_SUCCESS, dataList));
		}
	}

	private void onLoadMoreSucc(String json) {
		L.d(TAG, "-----------onLoadMoreSucc: page = " + page);
		SearchResultParse searchResultParse = SearchResultParse.newInstance();
		SearchResultNewsListInfo newsListInfo = searchResultParse
				.SearchResultNewsParse(json);
		if (newsListInfo == null) {
			handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
		} else {

			newsTotal = newsListInfo.getCount();
			// Counts the pages loaded so far, including this one: with 50 results page 2 gives 50
			// - 40 = 10, so load-more stays on, while page 3 gives a negative value, clamped to 0,
			// which turns it off.
			newsMore = (newsTotal - listSize * page) > 0 ? (newsTotal - listSize
					* page) : 0;

			L.d(TAG,
					"    onLoadMoreSucc newsTotal = " + newsTotal
							+ ", newsMore = " + newsMore);


			ArrayList<NewsDetail> list = newsListInfo.getResultList();
			if (list == null || list.size() == 0) {
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL,
						2, 0));
			} else {

				L.d(TAG, "    onLoadMoreSucc newsTotal = " + newsTotal
						+ ", newsMore = " + newsMore);
				sendCommentCountsRequest(false, list);

				// The new items are appended on the callback thread; MSG_DATA_LOAD_SUCCESS then
				// hands the grown list to the adapter.
				dataList.addAll(list);
				handler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
			}
		}
	}

	/**
	 * Any exception from starting the detail screen is logged and swallowed, so a bad item cannot
	 * crash the list.
	 */
	private void intentToNewsDetail(NewsDetail newsDetail, int position) {
		try{
			BIStatistics.setEvent("搜索结果点击-新闻详情页", null);
	
			PageCtrl.startNewsDetailActivity(mContext, "", "",
					newsDetail.getId(), newsDetail.getUri(), requestType);
			
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}catch (Exception e) {
			L.d(TAG, "intentToNewsDetail e = " + e.toString());
		}
	}


	/**
	 * Builds one thumbnail per item in dataList order: the first vertical picture, otherwise
	 * getImage, and "empty" when neither gives a URL, so the indexes stay aligned with the list.
	 */
	private ArrayList<String> getNewsThumbnail() {
		ArrayList<String> newsThumbnail = new ArrayList<String>();
		int sizeOfData = dataList.size();
		for (int i = 0; i < sizeOfData; i++) {
			NewsDetail data = dataList.get(i);
			String imageUrl;
			if (data.getContentVpicList() != null && data.getContentVpicList().size() > 0)
				imageUrl = data.getContentVpicList().get(0);
			else {
				imageUrl = getImage(data);
			}
			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = "empty";
			}
			newsThumbnail.add(imageUrl);
		}
		return newsThumbnail;
	}

	/**
	 * Later checks override earlier ones: the big picture wins, then the small picture, and the
	 * first content picture is used only when both are empty.
	 */
	private String getImage(NewsDetail newsData) {
		String url = null;

		if (newsData.getContentPicList() != null){
			url = newsData.getContentPicList().get(0);
		}
		if (TextUtils.isEmpty(newsData.getBigPicUrl())) {
			if (!TextUtils.isEmpty(newsData.getPicUrl())) {
				url = newsData.getPicUrl();
			}
		} else {
			url = newsData.getBigPicUrl();
		}
		return url;
	}
	
	private void clearData(){
		if(myAdapter != null){
			myAdapter.clear();
		}
	}
	
	/**
	 * Pull-down fetches page 1 again for the current keyword; reaching the end fetches the next
	 * page.
	 */
	class XListViewRefreshListener implements XListView.IXListViewListener{

		@Override
		public void onRefresh(XListView v) {
			// 请求数据进行刷新
			L.d(TAG, "XListViewRefreshListener refresh ");
			sendRequest2RefreshList();
		}

		@Override
		public void onLoadMore(XListView v) {
			L.d(TAG, "XListViewRefreshListener  onLoadMore");
			sendRequest2LoadMore();
			
		}
		
	}
	
	String topicResourceIds = "";
	/**
	 * Each call rebuilds topicResourceIds, and both listeners read that field when they run, so
	 * they see the ids from the latest call.
	 */
	private void sendCommentCountsRequest(boolean isIgnoreCache, List<NewsDetail> mDataList){
		if(mDataList == null || mDataList.size() <= 0)
			return;
		// Each item adds its newskey, or id_class_channel when the newskey is null or empty,
		// followed by a comma that is trimmed at the end; items with newskey k and with id 7,
		// class 1, channel 2 give "k,7_1_2".
		topicResourceIds = "";
		for (NewsDetail newsDetail : mDataList) {
				if (newsDetail.getNewskey() == null
						|| newsDetail.getNewskey().equals("")) {
					topicResourceIds += newsDetail.getId() + "_"
							+ newsDetail.getNewsClass() + "_"
							+ newsDetail.getNewsChannel();
				} else {
					topicResourceIds += newsDetail.getNewskey();
				}
				topicResourceIds = topicResourceIds + ",";
		}
		if (!TextUtils.isEmpty(topicResourceIds)) {
			topicResourceIds = topicResourceIds.substring(0,
					topicResourceIds.length() - 1);
		}

		// A page-1 refresh passes 503 and a load-more passes 504.
		int caheType = 503;
		if (!isIgnoreCache) {
			caheType = 504;
		}

		final JSONObject job = new JSONObject();
		try {
			job.put("topic_source_id", topicResourceIds);
		} catch (JSONException e1) {
			L.e("Json error when load comments, topicID: " + topicResourceIds);
		}
		
		
		
		RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

			// Writes the parsed counts into the whole of dataList, not only the items in the
			// request, then redraws the list.
			public void onSuccess(int statusCode, String content) {
				CYCommentCountsParser parse = new CYCommentCountsParser(
						topicResourceIds);
				JSONObject mJson;
				try {
					mJson = new JSONObject(content);

					parse.parseCommentData(mJson, dataList);
					myAdapter.setData(dataList);
					myAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {

			}

			@Override
			public void onCacheLoaded(String content) {
				CYCommentCountsParser parse = new CYCommentCountsParser(
						topicResourceIds);
				JSONObject mJson;
				try {
					mJson = new JSONObject(content);
					
					parse.parseCommentData(mJson, dataList);

					myAdapter.setData(dataList);
					myAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		RequestManager.getInstance(mContext).requestData(304, 
				job.toString(), mLoadTopicListener, caheType);
	}

}
