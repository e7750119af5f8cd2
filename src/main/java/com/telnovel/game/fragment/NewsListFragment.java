/*
 * Displays one channel's news as a pull-to-refresh, load-more list with a sliding image header,
 * picking the request builder by requestType. Loading starts in loadListData, which checks the age
 * of the cached response and calls sendRequest2RefreshList. Network callbacks parse the JSON in
 * onRefreshSucc or onLoadMoreSucc, update the shared fields dataList, topDataList, newsMore, page
 * and orderts, and post messages to the handler, which pushes the data into the adapter and list
 * view. Each refresh also requests an ad group whose entries are spliced into the header and the
 * list, and then a comment-count request that annotates the loaded rows. Taps on rows and header
 * images are mapped into one combined header-plus-list order to open details or follow ads, and
 * they fire analytics events.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.MainActivity;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.NewsListAdapter;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsChannelParser;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the superclass's header methods to attach, fill, show and hide the carousel above the list
 * and to start and stop its auto slipping.
 */
public class NewsListFragment extends FlippingHeaderFragment {
	
    private static final String TAG = "NewsListFragment";

    /**
     * Message ids posted to handler; each case in handleMessage applies one outcome of a refresh
     * or load-more request on the handler's thread.
     */
    private static final int MSG_DATA_REFRESH_SUCC_NULL=8;	//刷新完毕，数据为空的时候的消息
    
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;  //刷新列表成功的消息
    private static final int MSG_DATA_REFRESH_FAIL = 2;     //刷新列表失败的消息
    private static final int MSG_DATA_LOAD_SUCCESS = 3;     //加载更多成功的消息
    private static final int MSG_DATA_LOAD_FAIL = 4;        //加载更多失败的消息
    private static final int MSG_REFRESH = 5;
    private static final int MSG_REFRESH_SECTIONS_FAIL = 6;
    private static final int MSG_REFRESH_SECTIONS_SUCC = 7;

    /**
     * Argument keys; onCreate reads the header object and request type through these, plus a
     * literal "strategy_id" key.
     */
    public static final String FGMT_ARG_PLATFORM_TITLE = "fgmt_arg_platform_title";
    public static final String FGMT_ARG_PLATFORM_POSITION = "fgmt_arg_platform_position";
    public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";
    public static final String FGMT_ARG_HEADER_OBJECT = "fgmt_arg_header_object";

    /**
     * Time in milliseconds stamped on the current data: the cache time of the request, or the
     * clock time of the last network success; loadListData compares it with now against a
     * 30-minute limit.
     */
    private long cacheTime = 0;    //数据缓存时间，换算为毫秒
    /**
     * Counters parsed from each response, with non-numeric values read as 0; newsMore above zero
     * is what enables pull-to-load-more.
     */
    private int newsTotal = 0,newsMore = 0;  //返回的数据中 总数量，返回的数据数量
    /**
     * Paging cursor sent with load-more requests; both refresh and load-more set it to the orderts
     * of the last item received, and types 0, 1 and 3 parse it with Long.valueOf.
     */
    private String orderts="0";    //排序的标识符，取自每页拉取到的数据中的最后一个数据
    /**
     * Page number for the next load-more; it starts at 2 because a refresh always asks for page 1,
     * is reset to 2 after each non-empty refresh and goes up by one on each load-more success,
     * e.g. 2 becomes 3 after the first extra page.
     */
    private int page = 2;          //加载次数
    private int listSize =20;       //数据条数
    private XListView listViewNews; //列表界面
    private NormalEmptyView vEmptyView;    //空视图

    private Context mContext;
    /**
     * Rows shown in the list; after a refresh the handler sets it to whatever the adapter returns,
     * and load-more appends to it.
     */
    private ArrayList<NewsDetail> dataList; //新闻列表数据
    /**
     * Items in the header carousel; topImageIds and topImageThumbnail hold their ids and picture
     * URLs in the same order.
     */
    private ArrayList<NewsDetail> topDataList; //头条新闻列表数据
    /**
     * headerId comes from the arguments; loadListData copies it into channelId, the key isContinue
     * compares against to drop responses for a channel that is no longer current.
     */
    private String headerId, channelId = null; //参数：频道ID／游戏ID
    public String channelTitle = null; //频道ID的名字

    /**
     * Chooses the request builder, ad placement, click handling and analytics labels; the code
     * handles the values 0 to 3.
     */
    private int requestType;            //拉取类型 ：0.新闻频道的轮播图和新闻列表   1.专题频道   2.攻略  3.排名
    private String strategyId = "";      //攻略的游戏id
    /**
     * Kept parallel to topDataList by setCurrentHeaderViews; getNewsIds and getNewsThumbnail put
     * these entries first so their indexes line up with getNewsList.
     */
    private ArrayList<String> topImageIds;
    private ArrayList<String> topImageThumbnail; //头条新闻图片

    /**
     * Selects the cache mode of the refresh request, 500 when true and 503 when false; set true
     * before explicit loads and false once a refresh response is parsed.
     */
    private boolean isNeedCheckCache = true;
    private NewsPlatformInfo mNewsPlatformSection;
    private NewsListAdapter myAdapter;
    /**
     * Ads kept between refreshes so they can be inserted again after the lists are replaced and
     * removed by clearAd; mGalleryBigYeAd goes into the carousel, mListBigYeAd into the list.
     */
    public NewsDetail mGalleryBigYeAd;
    public NewsDetail mListBigYeAd;
    private HashMap<Integer, ArrayList<Advertising>> mAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bd = getArguments();
        // Without arguments every value falls back: no header object, type 0, empty strategy id,
        // and empty header id and title.
        mNewsPlatformSection = (bd == null) ? null : (NewsPlatformInfo) bd.getSerializable(FGMT_ARG_HEADER_OBJECT);
        requestType = (bd == null) ? 0 :  bd.getInt(FGMT_ARG_REQUEST_TYPE);
        strategyId = (bd == null) ? "" :  bd.getString("strategy_id");
        headerId = (mNewsPlatformSection == null) ? "" : mNewsPlatformSection.getHeaderId();
        channelTitle = (mNewsPlatformSection == null) ? "" : mNewsPlatformSection.getHeaderTitle();
        topImageIds = new ArrayList<String>();
        topImageThumbnail = new ArrayList<String>();
        dataList = new ArrayList<NewsDetail>();
        topDataList = new ArrayList<NewsDetail>();
        // The adapter starts with the empty dataList; later data reaches it through setData.
        myAdapter = new NewsListAdapter(getActivity(), dataList,requestType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, null);
        L.d(TAG, "news list fragment oncreateview headerId = " + headerId);

        vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
        // Tapping the empty view forces a reload through updateListView, which turns cache
        // checking back on and sets the empty view to type 1.
        vEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                L.d(TAG, "  vEmptyView onClick 加载数据了啊！！！\t");
                updateListView();
            }
        });

        listViewNews = (XListView) view.findViewById(R.id.news_listview);
        listViewNews.setXListViewListener(new XListViewRefreshListener());

        // The header is attached before setAdapter and filled at once when topDataList already has
        // items from an earlier view.
        super.addListViewHeader(listViewNews);
        setCurrentHeaderViews();

        listViewNews.setAdapter(myAdapter);
        listViewNews.setPullRefreshEnable(true);
        // Load-more is offered only when the last response reported more items; on the first
        // creation newsMore is 0, so it stays off until a refresh succeeds.
        listViewNews.setPullLoadEnable((newsMore > 0)?true:false);
        listViewNews.setScrollable(true);
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position also counts list header views, so subtracting headerCount gives
                        // the row in dataList, and adding topDataList.size() gives the index in
                        // the combined id list, where header items come first. Example: 3 header
                        // images, 2 header views, tapped position 4 gives row 2 and clickPosition
                        // 5.
                        int headerCount = listViewNews.getHeaderViewsCount();
                        ArrayList<String> newsIds = getNewsIds();
                        int clickPosition = topDataList.size()+position-headerCount;
                        // Positions past the last data row are ignored.
                        if(position-headerCount < dataList.size()) {
                            NewsDetail newsDetail = dataList.get(position-headerCount);
                            // Records the tapped id in shared preferences under a key made from a
                            // fixed prefix plus that id.
                            SharedPreferenceManager.write(mContext, "sp_name_news_item_click",
                                    "pref_key_news_item_click"+newsIds.get(clickPosition), newsIds.get(clickPosition));
                            L.d(TAG, "    listView itemClick headerCount = "+headerCount+", position = "+position
                                    +" topsize = "+ topDataList.size()+", id = "+newsIds.get(clickPosition)+",  clickPositon = "+clickPosition);
                            // Ad rows carry yeAd; they get a statistics id chosen by request type
                            // and platform title and open through PageCtrl.advertisingSkip instead
                            // of the news detail.
                            if (newsDetail.yeAd != null) {
                                String statisticsId = "";
                                switch (requestType) {
                                    case 0:
                                    case 1:
                                        // For types 0 and 1 the id is a path built from the
                                        // current platform title and channelTitle; if the title
                                        // matches neither value the id stays empty.
                                        if("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
                                            statisticsId = "头条/新闻/手游/"+channelTitle+"/列表广告8位";
                                        }else if("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
                                            statisticsId = "头条/新闻/端游/"+channelTitle+"/列表广告8位";
                                        }
                                        break;
                                    case 2:
                                        //攻略
                                        if ("2".equals(newsDetail.getGameType())) {
                                            statisticsId = "新闻列表页广告/2位";
                                        } else {
                                            statisticsId = "新闻列表页广告/2位";
                                        }
                                        break;
                                    case 3:
                                        if ("2".equals(newsDetail.getGameType())) {
                                            statisticsId = "新闻列表页广告/2位";
                                        } else {
                                            statisticsId = "新闻列表页广告/2位";
                                        }
                                        break;
                                }
                                newsDetail.yeAd.setStatisticsId(statisticsId);
                                PageCtrl.advertisingSkip(mContext, newsDetail.yeAd);
                            } else {
                                intentToNewsDetail(newsIds, clickPosition, getNewsNts());
                            }
                            // curPosition is 1-based; only rows 1 to 9 are reported to analytics.
                            int curPosition = position-headerCount+1;
                            if (curPosition<10) {
                                String name = "新闻";
                                switch (requestType) {
                                    case 0:
                                        if("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
                                            name = "新闻-手游";
                                            BIStatistics.setEvent("Top10-"+name+channelTitle+"列表","具体位置", "第" + curPosition + "位");
                                        }else if("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
                                            name = "新闻-端游";
                                            BIStatistics.setEvent("Top10-"+name+channelTitle+"列表","具体位置", "第" + curPosition + "位");
                                        }
                                        // For type 0 this returns from onItemClick, so the
                                        // TalkingData event below is sent only for the other
                                        // types.
                                        return;
                                    case 1:
                                        name = "新闻-专题";
                                        break;
                                    case 2:
                                        name = "新闻-攻略";
                                        if ("2".equals(newsDetail.getGameType())) {
                                            // Strategy rows are logged under strategyId and
                                            // ranking rows under channelId, split by the item's
                                            // game type.
                                            BIStatistics.setEvent("Top10-攻略加游戏内列表端游S_"+strategyId, newsDetail.getTitle(),"第" + curPosition + "位");
                                        }else {
                                            BIStatistics.setEvent("Top10-攻略加游戏内列表手游S_"+strategyId, newsDetail.getTitle(),"第" + curPosition + "位");
                                        }
                                        break;
                                    case 3:
                                        name = "新闻-排行";
                                        if ("2".equals(newsDetail.getGameType())) {
                                            BIStatistics.setEvent("Top10-攻略加游戏内列表端游S_"+channelId, newsDetail.getTitle(),"第" + curPosition + "位");
                                        }else {
                                            BIStatistics.setEvent("Top10-攻略加游戏内列表手游S_"+channelId, newsDetail.getTitle(),"第" + curPosition + "位");
                                        }
                                        break;
                                }
                                L.d(TAG, "list onItemClick name = "+name+", curPosition = "+curPosition);
                                StatisticalDataUtil.setTalkingData(name + "top位置", name + channelTitle + "列表位置top10", "列表-位置"+curPosition, "列表-位置"+curPosition);
                            }
                        }
                    }

                });


        listViewNews.setEmptyView(vEmptyView);
        listViewNews.setCacheTime(cacheTime);
        // index is 1-based here: index - 1 selects the item in topDataList, and the same value
        // indexes the combined list given to intentToNewsDetail, because header items come first
        // there.
        setOnHeadViewClickedListener(new OnHeadViewClickedListener() {

			@Override
			public void onClicked(int index) {
                L.d(TAG, " setOnHeadViewClickedListener index = "+index);
                int clickPosition = index - 1;
				if (clickPosition >= 0 && clickPosition < topDataList.size()) {
                    NewsDetail newsDetail = topDataList.get(clickPosition);
					if (newsDetail.yeAd != null) {
						String statisticsId = "";
                        if("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
                            statisticsId = "头条/新闻/手游/"+channelTitle+"/轮播广告2位";
                        }else if("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
                            statisticsId = "头条/新闻/端游/"+channelTitle+"/轮播广告2位";
                        }
                        newsDetail.yeAd.setStatisticsId(statisticsId);
						PageCtrl.advertisingSkip(mContext, newsDetail.yeAd);
					} else {
						intentToNewsDetail(getNewsIds(), index - 1, getNewsNts());
					}
                    // Analytics receive the 1-based position again.
                    TCAgentNewsTop(newsDetail, clickPosition+1);
				}
			}
		});
        loadListData();	//进页面了，首先获取缓存的数据
        return view;
    }

    /**
     * Sends carousel-tap analytics: a BI event only for type 0, under a platform-specific name,
     * and a TalkingData event for every type, labelled with the name chosen by requestType plus
     * channelTitle and the 1-based position.
     */
    public void TCAgentNewsTop(NewsDetail newsDetail, int position) {
        String name = "新闻";
        switch (requestType) {
            case 0:
                if("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
                    name = "新闻-手游";
                    BIStatistics.setEvent("Top10-"+name+channelTitle+"轮播图","具体位置", "第" + position + "位");
                }else if("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
                    name = "新闻-端游";
                    BIStatistics.setEvent("Top10-"+name+channelTitle+"轮播图","具体位置", "第" + position + "位");
                }
                break;
            case 1:
                name = "新闻-专题";
                break;
            case 2:
                name = "新闻-攻略";
                break;
            case 3:
                name = "新闻-排行";
                break;
        }
        L.d(TAG, "list onHeaderClick name = "+name+", curPosition = "+position);
        StatisticalDataUtil.setTalkingData(name+"top位置", name+channelTitle+"轮播位置", "轮播-位置"+position, "轮播-位置"+position);
    }

    @Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		// Returns the NewsPlatformInfo read from the arguments, or null when none were given.
		return mNewsPlatformSection;
	}

	@Override
	public void onPageResume() {
        L.d(TAG, " ----------####onPageResume 获取新闻数据");
        // Reloads only once the views exist and MainActivity.mCurrentTabIndex is 2; loadListData
        // itself decides whether a request is sent.
        if (listViewNews != null && vEmptyView != null && MainActivity.mCurrentTabIndex == 2) {
        	loadListData();
		}
	}

    /**
     * Decides whether to go to the network on entry or resume. It builds the same first-page
     * request as sendRequest2RefreshList just to read its cache time. Data older than 1800000 ms
     * (30 minutes) triggers updateListView; otherwise a request goes out only when the list is
     * empty. Example: cache 20 minutes old with rows shown sends nothing, while 40 minutes old
     * refreshes.
     */
    private void loadListData() {
        RequestManager.Request request = null;
        if(requestType==0||requestType==1){
            request = RequestBuilder.getNewsListRequest(headerId, 0L,
                    1,  listSize);
        }else if(requestType==3) {
            request = RequestBuilder.getGameNewsListRequest(headerId, 0L,
                    1 ,  listSize);
        }else if(requestType==2) {
            request = RequestBuilder.getStrategyNewsListRequest(strategyId,headerId,
                    listSize+"",  "0");
        }

        // cacheTime here comes from the request's cache entry, not from an earlier success.
        cacheTime = RequestManager.getInstance(mContext)
                .getCacheTime(request);
        listViewNews.setCacheTime(cacheTime);

        // 缓存超过30分钟则重新拉取，否则列表为空时才拉取
        if (System.currentTimeMillis() - cacheTime > 1800000L) {
            L.d(TAG, "-------------> 30---------NewsHeaderListener onHeaderClick headerId = " + headerId);
            // channelId must be set before sending, or the response fails isContinue.
            channelId = headerId;
            updateListView();
        } else if (dataList == null || dataList.size() == 0) {
            L.d(TAG, "---------< 30 -------------NewsHeaderListener onHeaderClick headerId = " + headerId);
            // This path clears the header and adapter and shows empty type 4, not the type 1 that
            // updateListView sets.
            clearData();
            vEmptyView.setEmptyType(4);
            channelId = headerId;
            isNeedCheckCache = true;
            sendRequest2RefreshList();
        }
    }

    /**
     * Forces a refresh with isNeedCheckCache true; nothing is sent before the list view has been
     * created.
     */
    private void updateListView() {
        isNeedCheckCache = true;
        if (listViewNews != null) {
            L.d(TAG, "  ####updateListView 获取新闻数据");
            vEmptyView.setEmptyType(1);
            sendRequest2RefreshList();
        }
    }

	/**
	 * Handler() binds to the looper of the thread that constructs the fragment; the request
	 * callbacks post their outcomes here so list and adapter updates run on that thread.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_REFRESH_SUCCESS:
                    listViewNews.stopRefresh();
                    listViewNews.setPullLoadEnable((newsMore > 0) ? true : false);
                    // msg.obj is the list reference posted by onRefreshSucc and can be null.
                    dataList = (ArrayList<NewsDetail>) msg.obj;

                    myAdapter.setData(dataList);
                    if(dataList==null || dataList.size()==0){
                        vEmptyView.setEmptyType(3);
                    }else{
                        // A non-empty refresh resets paging, so the next load-more asks for page 2
                        // after the last item's orderts.
                        page = 2;
                        orderts = dataList.get(dataList.size()-1).getOrderts();
                    }

                    // Reads the list back from the adapter so the ad insertions and comment-count
                    // updates below change the list the adapter holds.
                    dataList = (ArrayList<NewsDetail>) myAdapter.getData();
                    myAdapter.notifyDataSetChanged();
                    // The refresh replaced both lists, so stored ads are inserted again; each
                    // insert is skipped while its ad is still null.
                    addYeAdIntoBig(mGalleryBigYeAd);
                    addYeAdIntoList(mListBigYeAd);

                    listViewNews.setSelection(0);
                    // Comment counts after a refresh use cache type 503 (isIgnoreCache true).
                    sendCommentCountsRequest(true, dataList);
                    if (dataList != null) {
                        L.d(TAG, "     MSG_DATA_REFRESH_SUCCESS," + dataList.size());
                    }
                    break;
                // A failed refresh keeps the rows already shown and only switches the empty view
                // to type 2.
                case MSG_DATA_REFRESH_FAIL:

                    vEmptyView.setEmptyType(2);
                    listViewNews.stopRefresh();
                    myAdapter.notifyDataSetChanged();
                    L.d(TAG, "     MSG_DATA_REFRESH_FAIL,");
                    break;


                case MSG_DATA_LOAD_SUCCESS:
                    listViewNews.setPullLoadEnable((newsMore > 0) ? true : false);
                    // onLoadMoreSucc has already appended the new rows to dataList; here paging
                    // advances and the adapter is refreshed.
                    page++;
                    listViewNews.stopLoadMore();
                    myAdapter.setData(dataList);
                    myAdapter.notifyDataSetChanged();

                    break;
                case MSG_DATA_LOAD_FAIL:
                    listViewNews.stopLoadMore();
                    // arg1 2 means the page parsed to nothing or held no rows, so load-more is
                    // switched off; arg1 1 comes from a network failure and leaves load-more on
                    // for another try.
                    if (msg.arg1 == 2) {
                        listViewNews.setPullLoadEnable(false);
                    }
                    break;
                case MSG_REFRESH:

                    // Redraws the rows without changing data.
                    myAdapter.notifyDataSetChanged();
                    break;
                case MSG_REFRESH_SECTIONS_FAIL:
                    // Clears the header and adapter, shows empty type 2 and hands dataList to the
                    // adapter again.
                    clearData();
                    vEmptyView.setEmptyType(2);
                    listViewNews.stopRefresh();
                    myAdapter.setData(dataList);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MSG_DATA_REFRESH_SUCC_NULL:
                    // Posted when the refresh response could not be parsed: load-more is turned
                    // off and the empty view shows type 3.
                    listViewNews.setSuccRefreshTime(cacheTime);
                    listViewNews.stopRefresh();
                    listViewNews.setPullLoadEnable(false);
                    //如果是缓存加载的，就不需要clear数据
                    if(!(Boolean)msg.obj){
                        clearData();
                    }

                    vEmptyView.setEmptyType(3);
                    break;
                default:
                    break;
            }
        }

    }
			;


    /**
     * 回到页面时刷新列表数据
     */
    @Override
    public void onResume() {
		// Restarts the carousel and redraws existing rows without fetching; fetching is left to
		// loadListData.
		super.onResume();
        super.startAutoSlipping(); //开始轮播
        L.d(TAG, "news list fragment onresume");
        if (dataList != null && dataList.size() > 0) {

            L.d(TAG, "onResume ------ myAdapter.notifyDataSetChanged() ");
            if(myAdapter!=null){
                myAdapter.notifyDataSetChanged(); //进页面了更新列表数据
            }
		}
    }

    /**
     * 离开页面时停止轮播
     */
    @Override
    public void onPause() {
        L.d(TAG, "news list fragment onpause");
        // The carousel is stopped before the superclass pauses.
        super.stopAutoSlipping();
        super.onPause();

    }


    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view goes away; the adapter belongs to the fragment and
        // is set on the list again by the next onCreateView.
        listViewNews.setAdapter(null);
        super.onDestroyView();
    }

    /*** 拉取新闻列表及头部轮播图 */
    private void sendRequest2RefreshList() {
    	// Snapshot of the channel at send time; each callback compares it with the live channelId
    	// through isContinue and drops the result if another channel has been chosen meanwhile.
    	// The refresh request's cache mode is 500 while isNeedCheckCache is true and 503 after
    	// that.
    	final String curChannelId = channelId;
        L.d(TAG, "-------------sendRequest2RefreshList ");
        RequestManager.Request request = null;

        if(requestType==0||requestType==1){
        	request = RequestBuilder.getNewsListRequest(channelId, 0L,
                    1,  listSize);
        }else if(requestType==3) {
        	request = RequestBuilder.getGameNewsListRequest(channelId, 0L,
                    1 ,  listSize);
        }else if(requestType==2) {
        	// Type 2 keys the request by strategyId and headerId instead of channelId, with cursor
        	// "0" for the first page.
        	request = RequestBuilder.getStrategyNewsListRequest(strategyId,headerId,
                    listSize+"",  "0");
        }
        
        // The cache time of the request is shown on the list before sending; a network success
        // later replaces it with the current clock.
        cacheTime = RequestManager.getInstance(mContext)
                .getCacheTime(request);
        listViewNews.setCacheTime(cacheTime);

        // 拉取新闻列表
        RequestManager.getInstance(mContext).requestData(request,
                new RequestManager.DataLoadListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        L.d(TAG, "    sendRequest2RefreshList  onSuccess");
                        if (isContinue(curChannelId)) {
                            // A network success stamps the data with the current time.
                            cacheTime = System.currentTimeMillis();
                            L.d(TAG, "   sendRequest2RefreshList  onSuccess  cache = " + cacheTime);
                            listViewNews.setSuccRefreshTime(cacheTime);
                            onRefreshSucc(content, false, curChannelId);
                        }
                    }
                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        L.d(TAG, "   sendRequest2RefreshList  onFailure cruChannelId = "+curChannelId+", channelId = "+channelId);
                       if (isContinue(curChannelId)) {
                            UIHelper.toast(getActivity(), error);
                            handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
                            L.e(TAG, "拉取新闻列表数据失败!!!,EMPTY_TYPE_ERROR");
                        }
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        L.d(TAG, "   sendRequest2RefreshList  onCacheLoaded ");
                        if (isContinue(curChannelId)) {
                            cacheTime = getCacheTime();
                            L.d(TAG, "sendRequest2RefreshList  onCacheLoaded cacheTime = " + cacheTime);
                            listViewNews.setCacheTime(cacheTime);
                            onRefreshSucc(content, true, curChannelId);
                        }
                    }

                }, isNeedCheckCache? 500 : 503);

        // The ad callback first removes the ads from the previous round, then scans the group. The
        // carousel ad comes from one position when the stored section-click preference is 0 (types
        // 0 and 1 only) and from another position otherwise; the list ad comes from a third
        // position for every type. A later match overwrites an earlier one, and both are then
        // inserted.
        AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {
            @Override
            public void setGoodYeData(List<GoodYeParent> goodYeParentList) {
                clearAd();
                for (GoodYeParent mGoodYeParent : goodYeParentList) {
                    int currentPosition = SharedPreferenceManager.read(mContext, "sp_name_default",
                            "pref_key_news_sectionid_click",0);
                    if (currentPosition==0) {
                        if ((mGoodYeParent.getGoodYe() != null)
                                && (mGoodYeParent.getGoodYe().getAdPositionName().equals("news_focus_AD_0010"))
                                && (requestType == 0 || requestType == 1)) {
                            GoodYe goodYe = mGoodYeParent.getGoodYe();
                            mGalleryBigYeAd = NewsDetail.createFromYeAd(goodYe, 1);
                        }
                    } else {
                        if ((mGoodYeParent.getGoodYe() != null)&&(mGoodYeParent.getGoodYe().getAdPositionName().equals("news_focus_AD_0011"))) {
                            GoodYe goodYe = mGoodYeParent.getGoodYe();
                            mGalleryBigYeAd = NewsDetail.createFromYeAd(goodYe, 1);
                        }
                    }
                    if ((mGoodYeParent.getGoodYe() != null) && (mGoodYeParent.getGoodYe().getAdPositionName().equals("Z_news_banner_AD_0050"))) {
                        GoodYe goodYe = mGoodYeParent.getGoodYe();
                        mListBigYeAd = NewsDetail.createFromYeAd(goodYe, 3);
                        // The list ad carries the channel title.
                        mListBigYeAd.setChannelTitle(channelTitle);
                    }
                }
                addYeAdIntoBig(mGalleryBigYeAd);
                addYeAdIntoList(mListBigYeAd);
            }

            @Override
            public void setCmsData(List<CmsAdPositionModel> cmsAdPositionList) {}
        };
        // The ad group is requested alongside the list. If ads arrive first, their inserts are
        // skipped while the lists are empty and the stored ads are added by the refresh handler;
        // if the list arrives first, this callback inserts them.
        AdvertisingManager2.requestAdGroup("Strategy_NewsList_AD_Group", getActivity(), 503, adCallback);
    }
    
    /**
     * Removes the ads from the previous callback from both lists and forgets them; the header is
     * rebuilt only when items remain, and the adapter is refreshed only when the list ad was
     * present.
     */
    private void clearAd() {
    	if ((mGalleryBigYeAd != null) && topDataList != null && topDataList.contains(mGalleryBigYeAd)) {
            topDataList.remove(mGalleryBigYeAd);
            if (topDataList != null && topDataList.size() > 0) {
                setCurrentHeaderViews();
            }
        }
        if ((mListBigYeAd != null) && dataList != null && dataList.contains(mListBigYeAd)) {
            dataList.remove(mListBigYeAd);
            myAdapter.setData(dataList);
            myAdapter.notifyDataSetChanged();
        }

        mGalleryBigYeAd = null;
        mListBigYeAd = null;
    }
    
    /**
     * Puts the carousel ad second in topDataList, for request type 0 only. An empty carousel gets
     * the ad alone, and only when the adapter already has rows. An ad already present is moved,
     * not duplicated. Example: [A, B] becomes [A, ad, B]; [ad] becomes [] after the removal, then
     * [ad] at index 0.
     */
    private void addYeAdIntoBig(NewsDetail ad) {
        if(topDataList == null){
            topDataList = new ArrayList<NewsDetail>();
        }
        if (ad != null && requestType == 0) {
            if (topDataList.size() < 1) {
                if (myAdapter.getData() != null && myAdapter.getData().size() >0) {
                    topDataList.add(ad);
                }
            } else {
                if (topDataList.contains(ad)) {
                    topDataList.remove(ad);
                }
                topDataList.add(topDataList.size() <= 0 ? 0 : 1, ad);
            }
            if (topDataList != null && topDataList.size() > 0) {
                setCurrentHeaderViews();
            }
        }
    }

    /**
     * Places the list ad as the eighth row for types 0 and 1, or at the end when there are at most
     * 8 rows; other types put it second. Nothing happens while the list is empty. Example: 20 rows
     * puts it at index 7, 5 rows appends it at index 5, and type 2 with 20 rows puts it at index
     * 1.
     */
    private void addYeAdIntoList(NewsDetail ad) {
        if (ad != null && dataList != null && dataList.size() > 0) {
            if (dataList.contains(ad)) {
                dataList.remove(ad);
            }
            if (requestType == 0 || requestType == 1) {
                if (dataList.size() <= 8) {
                    dataList.add(ad);
                } else {
                    dataList.add(7, ad);
                }
            } else if(dataList.size() > 0) {
                dataList.add(1, ad);
            }
            myAdapter.setData(dataList);
            myAdapter.notifyDataSetChanged();
        }
    }


    /** 拉取失败或者跳转到另外一个分栏后不再继续拉取 */
    private boolean isContinue(String curChannelId) {
        // A null snapshot always passes.
        if (curChannelId == null || curChannelId.equals(channelId)) {
            return true;
        } else {
            return false;
        }
    }

    /*** 加载更多的请求 */
    private void sendRequest2LoadMore() {
        // Asks for the next page after orderts, and types 0, 1 and 3 also pass page; the cache
        // mode is 504. Cached and network content both go through onLoadMoreSucc, and a failure
        // posts MSG_DATA_LOAD_FAIL with arg1 1.
        RequestManager.Request request = null;
        if(requestType==0||requestType==1){
            request = RequestBuilder.getNewsListRequest(channelId,
                    Long.valueOf(orderts), page, listSize);
        }else if(requestType==3) {
            request = RequestBuilder.getGameNewsListRequest(channelId,
                    Long.valueOf(orderts),page,listSize);
        }else if(requestType==2) {
        	request = RequestBuilder.getStrategyNewsListRequest(strategyId,headerId,listSize+"",orderts);
        }
        // 拉取新闻列表
        RequestManager.getInstance(mContext).requestData(
                request,
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        onLoadMoreSucc(content, this);
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        UIHelper.toast(getActivity(), error);
                        handler.sendMessage(handler.obtainMessage(
                                MSG_DATA_LOAD_FAIL, 1, 0));
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        onLoadMoreSucc(content, this);
                    }


                }, 504);
    }

    /**
     * 成功拉回新闻页头条和新闻列表数据
     * 
     * @param json JSON字符串
     * @param isCache 是否是缓存拉出的数据
     */
    private void onRefreshSucc(final String json, boolean isCache, String cruChannelId) {
    	L.d(TAG, "    onRefreshSucc cruChannelId = "+cruChannelId+", channelId = "+channelId);
        // Content for a channel other than the current one is ignored.
        if(cruChannelId.equals(channelId)){
            NewsChannelInfo result = NewsChannelParser.newInstance().ParserToResultInfoRefresh(json);
            // Any parsed response turns cache checking off, so later pull-to-refresh uses mode 503
            // until loadListData or updateListView turns it back on.
            this.isNeedCheckCache = false;
            if (result == null) {
                handler.sendMessage(handler.obtainMessage(
                        MSG_DATA_REFRESH_SUCC_NULL, isCache));
            } else {
                // 处理返回的新闻数据 
                String more = ToolUtil.isNumericAscii(result.getMore() ) ? result.getMore() : "0";
                // Non-numeric counts become "0" before Integer.valueOf.
                String total = ToolUtil.isNumericAscii(result.getTotal() ) ? result.getTotal() : "0";
                newsMore = Integer.valueOf(more);
                newsTotal = Integer.valueOf(total);

                
                L.d(TAG, "    onRefreshSucc newsTotal = "+newsTotal+", newsMore = "+newsMore);
                // The old lists are emptied and then replaced by the parsed ones.
                if(dataList!=null){
                    dataList.clear();
                }
                if(topDataList!=null){
                    topDataList.clear();
                }
                
                dataList = result.getDatas();
                topDataList = result.getTopImages();
                if (topDataList != null && topDataList.size() > 0) {
                    setCurrentHeaderViews();
                } else {
                    // With no top images the id and thumbnail mirrors are cleared and the header
                    // is removed, keeping getNewsIds aligned with getNewsList.
                    topImageIds.clear();
                    topImageThumbnail.clear();
                    super.hideHeadView();
                    removeHeaderViews();
                }
                // The list is handed to the handler, which updates the adapter.
                handler.sendMessage(handler.obtainMessage(
                        MSG_DATA_REFRESH_SUCCESS, dataList));
            }
        }
    }

    /**
     * Rebuilds the carousel from topDataList. It refills the id and thumbnail mirrors in the same
     * order, builds one HeaderImageInfo per item with its big picture and title, attaches ad data
     * and a statistics id to ad items, and replaces the header views. When topDataList is null or
     * empty it does nothing and the current header stays.
     */
    private void setCurrentHeaderViews(){
        if(topDataList!=null && topDataList.size()>0){
            topImageIds.clear();
            topImageThumbnail.clear();
            super.showHeadView();
            removeHeaderViews();
            List<HeaderImageInfo> mImageInfo = new ArrayList<HeaderImageInfo>();
            for (NewsDetail newsData : topDataList) {
                String picUrl = newsData.getBigPicUrl();
                HeaderImageInfo mImage = new HeaderImageInfo();
                mImage.setTitle(newsData.getTitle());
                mImage.setImageUrl(picUrl);
                if (newsData.yeAd != null) {
                    String statisticsId = "";
                    if("手游".equals(NewsFragment.getCurrentPlatformTitle())) {
                        statisticsId = "头条/新闻/手游/"+channelTitle+"/轮播广告2位";
                    }else if("端游".equals(NewsFragment.getCurrentPlatformTitle())) {
                        statisticsId = "头条/新闻/端游/"+channelTitle+"/轮播广告2位";
                    }
                    mImage.setYeAd(newsData.yeAd);
                    mImage.setAdStatisInfo(statisticsId);
                }
                mImageInfo.add(mImage);
                topImageIds.add(newsData.getId());
                topImageThumbnail.add(picUrl);
            }

            setHeaderViews(mImageInfo);
        }
    }

    /**
     * 成功拉取新闻页更多新闻
     *
     * @param json JSON字符串
     */
    private void onLoadMoreSucc(String json, final RequestManager.DataLoadListener dataLoadListener) {

        L.d(TAG, "-----------onLoadMoreSucc:");
        NewsChannelInfo result = NewsChannelParser.newInstance()
                .ParserToResultInfoLode(json);

        if (result == null) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
        } else {
        	// 处理返回的新闻数据  
            newsMore = Integer.valueOf(ToolUtil.isNumericAscii(result.getMore() ) ? result.getMore() : "0");
            // The counters are updated even when the page holds no rows.
            newsTotal = Integer.valueOf(ToolUtil.isNumericAscii(result.getTotal() ) ? result.getTotal() : "0");
            ArrayList<NewsDetail> list = result.getDatas();
            if(list != null && list.size() != 0){
            	
                L.d(TAG, "    onLoadMoreSucc newsTotal = "+newsTotal+", newsMore = "+newsMore);
                NewsDetail newdetail = list.get(list.size()-1);
                // The cursor moves to the last new item.
                orderts = newdetail.getOrderts();

                // Comment counts are requested only for the new page, with cache type 504.
                sendCommentCountsRequest(false, list);
                dataList.addAll(list);
                handler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
            }else{
            	handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
            }
            
        }
    }

    // 跳转至新闻详情界面
    private void intentToNewsDetail(ArrayList<String> newsIds,int position,ArrayList<String> newsNts) {
        // The item is taken from getNewsList() at position, which orders header items before list
        // rows.
        NewsDetail curData = getNewsList().get(position);
        String topicUrl = curData.getTopicUrl();
        // Type 0 items with a topic URL open in a web view; all others log a click event by type
        // and open the news detail with the channel and item id.
        if (requestType == 0 && !TextUtils.isEmpty(topicUrl)) {
            PageCtrl.start2WebViewActivity(mContext, topicUrl, "CATE_APPOINT_ACTIVITY", curData.getTopicName());
        } else {
        	
			if(requestType==0||requestType==1){
				BIStatistics.setEvent("内容列表点击-新闻", "具体标题", curData.getTitle());
			}else if(requestType==2||requestType==3){
				BIStatistics.setEvent("内容列表点击-攻略游戏库", "具体标题", curData.getTitle());
			}

		// Errors when starting the detail screen are logged and swallowed.
		try {
        	PageCtrl.startNewsDetailActivity(mContext, channelTitle, channelId,curData.getId(),"",requestType);
		} catch (Exception e) {
			L.d(TAG, "intentToNewsDetail e = "+e.toString());
		}
        }
    }

    /**
     * Builds a new list on each call: topDataList items, then dataList items, the order in which
     * click positions are computed.
     */
    private ArrayList<NewsDetail> getNewsList() {
        ArrayList<NewsDetail> datas = new ArrayList<NewsDetail>();
        if (topDataList != null) {
            datas.addAll(topDataList);
        }
        if (dataList != null) {
            datas.addAll(dataList);
        }
        return datas;
    }
    
    /**
     * Ids in the same order as getNewsList, taking header ids from topImageIds, which
     * setCurrentHeaderViews keeps in step with topDataList.
     */
    private ArrayList<String> getNewsIds() {
        ArrayList<String> datas = new ArrayList<String>();
        for (String itemData : topImageIds) {
            datas.add(itemData);
        }
        int sizeOfData = dataList.size();
        for (int i = 0; i < sizeOfData; i++) {
            NewsDetail data = dataList.get(i);
            datas.add(data.getId());
        }
        return datas;
    }

    /**
     * One image URL per entry: header thumbnails first, then one per row, using the first vertical
     * picture or else getImage's choice. Rows without any image get the literal "empty", so every
     * row still has an entry.
     */
    private ArrayList<String> getNewsThumbnail() {
        ArrayList<String> datas = new ArrayList<String>();
        for (String itemData : topImageThumbnail) {
            datas.add(itemData);
        }
        int sizeOfData = dataList.size();
        for (int i = 0; i < sizeOfData; i++) {
            NewsDetail data = dataList.get(i);
        	String imageUrl = "";
        	if(data.getContentVpicList()!=null && data.getContentVpicList().size()>0){
        		imageUrl = data.getContentVpicList().get(0);
        	}else{
        		imageUrl = getImage(data);
        	}
            if (TextUtils.isEmpty(imageUrl)) {
            	imageUrl = "empty";
            }
            datas.add(imageUrl);
        }
        return datas;
    }
    
    /**
     * Picks bigPicUrl, else picUrl, else the first content picture; returns null when all are
     * absent.
     */
    private String getImage(NewsDetail data) {
        String imageUrl = null;
        if (data.getContentPicList() != null) {
            imageUrl = data.getContentPicList().get(0);
        }

        if (TextUtils.isEmpty(data.getBigPicUrl())) {
            if (!TextUtils.isEmpty(data.getPicUrl())) {
                imageUrl = data.getPicUrl();
            }
        } else {
            imageUrl = data.getBigPicUrl();
        }

        return imageUrl;
    }
    
    /**
     * nts values in the same combined order, header items first.
     */
    private ArrayList<String> getNewsNts() {
        ArrayList<String> datas = new ArrayList<String>();
        int sizeOfData =  topDataList.size();
        for (int i = 0; i < sizeOfData; i++) {
        	NewsDetail data = topDataList.get(i);
            datas.add(data.getNts());
        }
        sizeOfData = dataList.size();
        for (int i = 0; i < sizeOfData; i++) {
        	NewsDetail data = dataList.get(i);
            datas.add(data.getNts());
        }
        return datas;
    }

    /**
     * 隐藏头部并清空列表
     */
    private void clearData() {
        // Hides the header and empties the adapter.
        hideHeadView();
        if (myAdapter != null) {
            myAdapter.clear();
        }

    }


    /*** 下拉刷新及加载更多回调 */
    class XListViewRefreshListener implements XListView.IXListViewListener {
        /*** 刷新 */
        @Override
        public void onRefresh(XListView xListView) {
            // Pull-to-refresh keeps the current isNeedCheckCache value, so after the first parsed
            // response it uses cache mode 503.
            L.d(TAG, "XListViewRefreshListener refresh ");
            sendRequest2RefreshList();

        }

        /*** 加载更多 */
        @Override
        public void onLoadMore(XListView xListView) {
            L.d(TAG, "XListViewRefreshListener  onLoadMore");
            // Load-more continues from the current orderts and page.
            sendRequest2LoadMore();
        }

    }

    /**
     * Comma-separated ids from the latest comment-count request; the response callbacks pass the
     * field's current value to CYCommentCountsParser.
     */
    String topicResourceIds = ""; // 新闻的id列表,用逗号隔开
    /**
     * 发送请求获取评论数
     */
    private void sendCommentCountsRequest(final boolean isIgnoreCache, List<NewsDetail> mDataList) {
        // Nothing is sent for a null or empty list.
        if (mDataList != null && mDataList.size() > 0) {
            topicResourceIds = "";
            for (NewsDetail item : mDataList) {
                // Items with a newskey use it, others use id_newsClass_newsChannel. Example: a key
                // "k1" and an item with id 5, class 2, channel 7 give "k1,5_2_7" once the trailing
                // comma is cut.
                if (item.getNewskey() !=null && !item.getNewskey().equals("")) {
                    System.out.println("you Newskey");
                    //有newskey的，去请求评论
                    topicResourceIds += item.getNewskey();
                } else {
                    System.out.println("meiyou Newskey");
                    //没有newskey，用id_newsClass_newsChannel去请求评论
                    topicResourceIds += item.getId()+"_"+item.getNewsClass()+"_"+item.getNewsChannel();
                }
                topicResourceIds +=",";
            }
            if (!TextUtils.isEmpty(topicResourceIds)) {
                topicResourceIds = topicResourceIds.substring(0,topicResourceIds.length() -1);
            }
            // 503 after a refresh, 504 after a load-more.
            int caheType = isIgnoreCache ? 503 : 504;

            JSONObject job = new JSONObject();
            try {
                L.e(TAG, "topicResourceIds  " + topicResourceIds);
                // The ids go into the JSON body under "topic_source_id".
                job.put("topic_source_id", topicResourceIds);
            } catch (JSONException e) {
                L.e(TAG, "Json error when load comments, topicID: " + topicResourceIds);
            }

            RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    L.d(TAG, "sendCommentCountsRequest onSuccess content = " + content);
                    // 成功拿到评论数回调
                    CYCommentCountsParser parse = new CYCommentCountsParser(topicResourceIds);
                    try {
                        JSONObject mJson = new JSONObject(content);
                        // Counts are merged into the current dataList, which after a load-more
                        // also holds the rows of earlier pages, and then the adapter redraws;
                        // parse errors are printed and leave the list as it was.
                        parse.parseCommentData(mJson, dataList);
                        myAdapter.setData(dataList);
                        myAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    L.d(TAG, "sendCommentCountsRequest onFailure errMsg = " + errMsg);
                }

                @Override
                public void onCacheLoaded(String content) {
                    L.d(TAG, "sendCommentCountsRequest onCacheLoaded content = " + content);
                    CYCommentCountsParser parse = new CYCommentCountsParser(topicResourceIds);
                    try {
                        JSONObject mJson = new JSONObject(content);
                        parse.parseCommentData(mJson, dataList);
                        myAdapter.setData(dataList);
                        myAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Request id 304 with the JSON body; the result comes back through mLoadTopicListener.
            RequestManager.getInstance(mContext).requestData(304,
                    job.toString(), mLoadTopicListener, caheType);
        }
    }
}
