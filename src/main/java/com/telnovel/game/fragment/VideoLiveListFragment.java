/*
 * Shows a pull-to-refresh list of live streams for one channel or, for some request types, for one
 * game code, and places an ad row at index 1. A refresh (a pull, a tap on the empty view or a page
 * resume) fetches the ad group and page 1 of the list, and a load-more fetches page `page` and
 * appends its new rows. Request callbacks parse the reply and post messages to the handler. The
 * handler swaps the adapter data, stops the refresh or load-more state and sets whether load-more
 * stays enabled. Only the listener stored last in lastRequestDataLoadListener may act, so replies
 * to earlier requests are dropped.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.R;
import com.telnovel.game.VideoLiveListActivity;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.VideoLiveListAdapter;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.VideoLiveChannelInfo;
import com.telnovel.game.bean.VideoLiveListInfo;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VideoLiveListParser;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

public class VideoLiveListFragment extends AbsPageListFragment {
	
	/**
	 * Message codes for the handler below; refresh-success messages carry the list to show in obj.
	 */
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	
	private static final int MSG_DATA_LOAD_FAIL = 4;
	
	private static final int MSG_REFRESH = 5;
	
	private static final String TAG = "VideoLiveListFragment";
	
    /**缓存时间，20秒*/
    private static final long cacheOutTime = 1000 * 20;
    
	/**
	 * Argument key for a serializable VideoLiveChannelInfo that supplies sectionId and the channel
	 * title.
	 */
	public static final String FGMT_ARG_HEADER_ID = "fgmt_arg_header_id";
	
	/**
	 * Argument key for the int request type, which defaults to 10; types 0, 2 and 8 fetch by game
	 * code instead of by sectionId.
	 */
	public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";
	
	private String lastLiveChannel = null;
	
	/**
	 * Stays -1 when no channel info is passed; it is sent as the section parameter of non-strategy
	 * requests.
	 */
	private long sectionId = -1;

	private VideoLiveChannelInfo mVideoLiveChannelInfo;
	
	private XListView lvliveList;
	
	private VideoLiveListAdapter adapterVideoLive;
	
	private ArrayList<VideoLiveChannelInfo> liveChannelList;
	
	/**
	 * Rows the adapter shows; a refresh replaces the list and a load-more appends to it, with any
	 * ad row kept at index 1.
	 */
	private ArrayList<GameLiveDetailInfo> liveDetailList;
	
	private int requestType;
	
	private NormalEmptyView vEmptyView;
	
	public String channelTitle = null;
	
	/**
	 * Time of the last fresh reply, or the time a cache listener reports, passed to the list view.
	 */
	private long cacheTime = 0;
	
	/**
	 * Next page for load-more, since refresh always fetches page 1; it resets to 2 after a
	 * non-empty refresh and rises by one after each successful load.
	 */
	private int page = 2;
	
	private int listSize = 20;
	
	private int liveTotal = 0;
	
	/**
	 * Whether more rows remain; refresh sets it from total > listSize and load-more from total >
	 * page * listSize.
	 */
	private boolean loadEnable = false;
	
	private String gameCode = "";
	
	private boolean isSwitchedNewTab = true;
	
	private static final int RQE_CACHE_TIME = 20;
	
	/** 标记是否是第一次进入*/
	public static boolean isFirstEnter = false;
	
	public VideoLiveListActivity.LiveTitleListener mlLiveTitleListener;
	
	/**
	 * Ad row built from the latest matching ad; kept as a field so each new refresh list gets it
	 * re-inserted at index 1.
	 */
	private GameLiveDetailInfo liveInfoGoodYe;
		
    public static String currentSelctionSectionId;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		// With no arguments or no channel info, sectionId stays -1 and the title is empty.
		mVideoLiveChannelInfo = mBundle == null ? null : (VideoLiveChannelInfo) mBundle.getSerializable(FGMT_ARG_HEADER_ID);
		if (mVideoLiveChannelInfo != null) {
			sectionId = Long.valueOf(mVideoLiveChannelInfo.getHeaderId());
			channelTitle = mVideoLiveChannelInfo.getHeaderTitle();
		} else {
			channelTitle = "";
		}
		requestType = mBundle == null ? 10 : mBundle.getInt(FGMT_ARG_REQUEST_TYPE, 10);
		// 攻略的直播列表和其他直播列表使用此fragment
		gameCode = mBundle == null ? "" : mBundle.getString("game_code");
		liveDetailList = new ArrayList<GameLiveDetailInfo>();
	    // The adapter starts on this empty list; later lists reach it through setData in the
	    // handler.
	    adapterVideoLive = new VideoLiveListAdapter(getActivity(),liveDetailList);
	    liveChannelList = new ArrayList<VideoLiveChannelInfo>();
	    isFirstEnter = true;
	}
	
	 /** 请求广告位数据 */
	public void requestAD() {
		// Each callback removes the previous ad row, then builds a new one for each ad with the
		// position name below. It inserts that row only if the list already has rows, so an ad
		// that arrives before the data is held and placed later by onRefreshSucc.
		AdvertisingManager2.requestAdGroup("Strategy_NewsList_AD_Group", mContext, 503, new AdvertisingManager2.AdDataCallBack() {
			@Override
			public void setGoodYeData(List<GoodYeParent> goodYeParentList) {
				super.setGoodYeData(goodYeParentList);
				if(liveDetailList!=null){
					if(liveInfoGoodYe!=null){
						// The removal is posted at once, so the old ad disappears even when no
						// matching ad comes back.
						if(liveDetailList.contains(liveInfoGoodYe)){
							liveDetailList.remove(liveInfoGoodYe);
							handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, liveDetailList));
						}
						liveInfoGoodYe = null;
					}
				}
				for (int i = 0; i < goodYeParentList.size(); i++) {
					GoodYe goodYe = goodYeParentList.get(i).getGoodYe();    //单独的广告 
					if(goodYe.getAdPositionName() != null && goodYe.getAdPositionName().equals("Z_news_banner_AD_0050")){
						GoodYeCustomInfo mGoodYeCustomInfo = goodYe.getCustom();   //用于接收广告数据的对象 
						liveInfoGoodYe = new GameLiveDetailInfo();
						liveInfoGoodYe.setAD(true);
						liveInfoGoodYe.setLiveRoomId(mGoodYeCustomInfo.getAd_url());
						liveInfoGoodYe.setLiveTitle(mGoodYeCustomInfo.getAd_title());
						liveInfoGoodYe.setNormalImg(mGoodYeCustomInfo.getAd_url());
						liveInfoGoodYe.setGoodYe(goodYe);
						liveInfoGoodYe.setChannelTitle(channelTitle);					
						// add(1, ...) needs at least one row; with exactly one row, the ad goes
						// last.
						if(VideoLiveListFragment.this.liveDetailList!=null && VideoLiveListFragment.this.liveDetailList.size()>0 && liveInfoGoodYe!=null){
							if(liveDetailList.contains(liveInfoGoodYe)){
								liveDetailList.remove(liveInfoGoodYe);
							}
							liveDetailList.add(1,liveInfoGoodYe);
							handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, liveDetailList));
						}
					}
		        }
			}
		});
	}
	
	/**
	 * 设置外部传递的事件
	 * @param lt
	 */
	public void setLiveTitleListener(VideoLiveListActivity.LiveTitleListener lt){
		mlLiveTitleListener = lt;
	}
	
	private void clearListData(){
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video_live_list, null);
		initView(v);
		clearListData();
		// Triggers the first load; onPageResume does nothing until initView has set lvliveList, so
		// this order matters.
		onPageResume();
		return v;
	}
	
	private void initView(View view) {
		vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
		vEmptyView.setEmptyType(3);
		// A tap on the empty view retries by starting a list refresh.
		vEmptyView.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lvliveList!=null)
					lvliveList.startRefresh();
			}
		});
		lvliveList = (XListView)view.findViewById( R.id.listview_live_video );
		lvliveList.setPullRefreshEnable(true);
		lvliveList.setPullLoadEnable(loadEnable);
		lvliveList.setScrollable(true);
		lvliveList.setXListViewListener(new XListViewRefreshListener());
		lvliveList.setAdapter(adapterVideoLive);
		lvliveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// 减去列表头部视图的数量
				int headerCount = lvliveList.getHeaderViewsCount();
				// Click positions include header views; e.g. with one header, a click at position
				// 2 becomes row 1.
				pos = pos - headerCount;
				if(pos < 0){
					return;
				}
				if (liveDetailList != null && pos < liveDetailList.size()) {
					// Row 1 with an ad opens the ad target instead of the live page.
					if (pos == 1 && liveDetailList.get(pos).getGoodYe()!=null) {
						liveDetailList.get(pos).getGoodYe().setStatisticsId("直播列表页广告/2位");
						PageCtrl.advertisingSkip(mContext, liveDetailList.get(pos).getGoodYe());
					}else{
						livePlay( liveDetailList.get( pos ) );
					}
					// Only the first ten rows are logged, with 1-based positions; types 0, 2 and 8
					// skip the BI event, but every type logs the TalkingData event.
					if (pos < 10) {
						if (requestType == 2 || requestType == 0 || requestType == 8) {
							
						} else {
							// 游戏攻略-直播不统计
							BIStatistics.setEvent("Top10-直播" + channelTitle + "列表", "具体位置", "第"+(pos+1)+"位");
						}
						StatisticalDataUtil.setTalkingData("视频-直播top位置", "视频-直播-"+channelTitle+"列表位置top10", "列表-位置"+(pos+1), "列表-位置"+(pos+1));
					}
				}
			}
		});
		lvliveList.setEmptyView( vEmptyView );
	}
	
	/**
	 * Logs the click and opens the live page with the whole current list and the request type; it
	 * always returns false.
	 */
	private Boolean livePlay( GameLiveDetailInfo liveInfo ){
		BIStatistics.setEvent( "视频列表视频点击-直播", "具体视频", liveInfo.getLiveRoomName() );
		PageCtrl.startGameLivePage( mContext, liveInfo, liveDetailList, this.requestType);
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	private void updateEmptyViewType( int type ){
		vEmptyView.setEmptyType( type );
	}
	
	/**
	 * Fetches ads and then starts the list view's refresh.
	 */
	private void loadListData(){
		requestAD();
		isSwitchedNewTab = false;
		lvliveList.startRefresh();
	}

	/**
	 * Newest request's listener; every callback compares itself to it, so a reply to a superseded
	 * refresh or load-more is ignored.
	 */
	private RequestManager.DataLoadListener lastRequestDataLoadListener;
	private void sendRequest2RefreshList(){
		RequestManager.Request request;
		L.e(TAG, "请求列表:sectionId="+sectionId);
		// Refresh always asks for page 1 with listSize rows.
		if (requestType == 2 || requestType == 0 || requestType == 8) {
			request = RequestBuilder.getStrategyVideoLiveListRequest(gameCode, "1", ""+listSize);
		} else {
			request = RequestBuilder.getVideoLiveListRequest( "1", ""+listSize, ""+sectionId );
		}
		lastRequestDataLoadListener = new RequestManager.DataLoadListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				L.e(TAG, "onSuccess"+this);
				if (this == lastRequestDataLoadListener) {
					// A fresh reply is stamped with the current time before it is parsed.
					cacheTime = System.currentTimeMillis();
					lvliveList.setSuccRefreshTime(cacheTime);
					onRefreshSucc(content, this);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if (this == lastRequestDataLoadListener) {
					updateEmptyViewType(2);
					handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
					if (getActivity() != null) {
						UIHelper.toast(getActivity(), error);
					}
					L.e("拉取直播数据失败!!!,EMPTY_TYPE_ERROR"+this);
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				L.e(TAG, "onCacheLoaded"+this);
				if (this == lastRequestDataLoadListener) {
					// A cached reply uses the listener's getCacheTime instead of the current time.
					cacheTime = this.getCacheTime();
					lvliveList.setCacheTime(cacheTime);
					onRefreshSucc(content, this);
				}
			}
			
		};
		RequestManager.getInstance(getActivity()).requestData( request, lastRequestDataLoadListener, 504);
	}
	
	private void onRefreshSucc(String content, RequestManager.DataLoadListener listener){
		L.e(TAG, "onRefreshSucc");
		// An unparsable reply clears the rows but is still posted as a refresh success, so the
		// handler shows empty type 5.
		VideoLiveListInfo mVideoLiveListInfo = VideoLiveListParser.parserToChannelInfo( content );
		if( mVideoLiveListInfo == null ){
			if( liveChannelList != null ){
				liveDetailList.clear();
			}
			handler.sendMessage( handler.obtainMessage( MSG_DATA_REFRESH_SUCCESS, liveDetailList ) );
		}else{
			liveTotal = Integer.valueOf(mVideoLiveListInfo.getRowCount());
			// rowCount is the server total; e.g. 45 with listSize 20 gives 45 > 20, so load-more
			// is enabled.
			loadEnable = liveTotal > listSize ? true : false;
			// The parsed page replaces the field outright, so rows from earlier load-mores are
			// dropped.
			liveDetailList = mVideoLiveListInfo.getDataList();
			if (liveDetailList != null && liveDetailList.size() > 0 && mlLiveTitleListener!=null) {   //给直播的页标题赋值
				// The first row's game name becomes the page title through the external listener.
				String title = liveDetailList.get(0).getGameName();
				mlLiveTitleListener.updateLiveTitle(title);
			}			
			// Re-applies the held ad row at index 1 so a refresh does not lose it.
			if(VideoLiveListFragment.this.liveDetailList!=null && VideoLiveListFragment.this.liveDetailList.size()>0 && liveInfoGoodYe!=null){
				if(liveDetailList.contains(liveInfoGoodYe)){
					liveDetailList.remove(liveInfoGoodYe);
				}
				liveDetailList.add(1,liveInfoGoodYe);
			}
			handler.sendMessage( handler.obtainMessage( MSG_DATA_REFRESH_SUCCESS, liveDetailList ) );
		}
	}
	
	/**
	 * Uses the same type rule as refresh but asks for page `page`; replacing the listener also
	 * makes any pending refresh reply be ignored.
	 */
	private void sendRequest2LoadMore(){
		RequestManager.Request request;
		if (requestType == 2 || requestType == 0 || requestType == 8) {
			request = RequestBuilder.getStrategyVideoLiveListRequest(gameCode, ""+page, ""+listSize);
		} else {
			request = RequestBuilder.getVideoLiveListRequest( ""+page, ""+listSize, ""+sectionId );
		}
		lastRequestDataLoadListener = new RequestManager.DataLoadListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				if (this == lastRequestDataLoadListener) {
					onLoadMoreSucc(content, this);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if (this == lastRequestDataLoadListener) {
					handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL,1,0));
					if (getActivity() != null) {
						UIHelper.toast(getActivity(), error);
					}
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				if (this == lastRequestDataLoadListener) {
					onLoadMoreSucc(content, this);
				}
			}
			
		};
		RequestManager.getInstance(getActivity()).requestData( request, lastRequestDataLoadListener, 504);
	}
	
	private void onLoadMoreSucc(String content, RequestManager.DataLoadListener listener){
		L.d("onLoadMoreSucc:" + content);
		VideoLiveListInfo mVideoLiveListInfo = VideoLiveListParser.parserToChannelInfo( content );
		if( mVideoLiveListInfo == null ){
			handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, Integer.valueOf(2)));
		}else{
			liveTotal = Integer.valueOf( mVideoLiveListInfo.getRowCount() );
			// page has not been incremented yet; e.g. page 2, listSize 20, total 45 gives 45 > 40,
			// so more remains.
			loadEnable = liveTotal > page * listSize ? true : false;
			ArrayList<GameLiveDetailInfo> list = mVideoLiveListInfo.getDataList();
			if( list != null && list.size() != 0 ){
				// Drops rows equal to ones already shown before appending them, so overlap between
				// pages is not duplicated.
				list.removeAll(liveDetailList);
				liveDetailList.addAll( list );
				handler.sendEmptyMessage( MSG_DATA_LOAD_SUCCESS );
			}else{
				// An empty page is reported as a load failure.
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, Integer.valueOf(2)));
			}
		}
	}
	
	/**
	 * Applies results to the list view and the adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_REFRESH_SUCCESS:
				lvliveList.stopRefresh();
				lvliveList.setPullLoadEnable(loadEnable);
				// A refresh message's list becomes liveDetailList, keeping the field and the
				// adapter on the same list.
				liveDetailList = (ArrayList<GameLiveDetailInfo>) msg.obj;
				adapterVideoLive.setData(liveDetailList);
				if( liveDetailList != null && liveDetailList.size() != 0 ){
					// Page 1 is now shown, so the next load-more asks for page 2.
					page = 2;
				}else{
					updateEmptyViewType(5);
				}
				adapterVideoLive.notifyDataSetChanged();
				if (isSwitchedNewTab && adapterVideoLive.getCount() > 0) {
					lvliveList.setSelection(0);
					isSwitchedNewTab = false;
				}
				break;
			case MSG_DATA_REFRESH_FAIL:
				lvliveList.stopRefresh();
				updateEmptyViewType(2);
				adapterVideoLive.notifyDataSetChanged(); 
				break;
			case MSG_DATA_LOAD_SUCCESS:
				// Advances only after rows were appended, so a failed load-more retries the same
				// page.
				page++;
				lvliveList.stopLoadMore();
				lvliveList.setPullLoadEnable(loadEnable);
				adapterVideoLive.setData(liveDetailList);
				adapterVideoLive.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_FAIL:
				lvliveList.stopLoadMore();
				// loadEnable is applied again only when arg1 equals 2.
				if ( msg.arg1 == 2 ) {
					lvliveList.setPullLoadEnable(loadEnable);
				}
				break;
			case MSG_REFRESH:
				adapterVideoLive.notifyDataSetChanged();
				break;	
			default:
				break;
			}	
		}
	};
	
	
	private class XListViewRefreshListener implements XListView.IXListViewListener{

		@Override
		public void onRefresh(XListView view) {
			// A pull-to-refresh also fetches the ads again before requesting page 1.
			requestAD();
			isSwitchedNewTab = false;
			sendRequest2RefreshList();
		}
		
		@Override
		public void onLoadMore(XListView view) {
			sendRequest2LoadMore();
		}
		
	}
	
	@Override
	public void onDestroyView() {
		L.i(TAG, "onDestroyView");
		// Detaches the adapter from the destroyed list view; onCreateView attaches the same
		// adapter instance again.
		lvliveList.setAdapter(null);
		super.onDestroyView();
	}
	
	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		// Returns the channel info from the arguments, which may be null.
		return mVideoLiveChannelInfo;
	}
	
	@Override
	public void onPageResume() {
		L.e(TAG, "video live list fragment--onPageResume");
		if (lvliveList != null) {
			L.e(TAG, "video live list fragment--onPageResume loaddata");
			loadListData();
			lvliveList.setCacheTime(cacheTime);
		}
	}
	
}
