/*
 * Shows a pull-to-refresh, pageable list of picture groups for one strategy menu, with one
 * advertisement entry placed second in the list. onCreate reads the intent extras, builds the list
 * and title bar, then initData chooses between an automatic refresh when the cached first page is
 * stale and a cache-allowed load when nothing is shown yet. A refresh always asks for the ad group
 * alongside the first page (offset "0"); load-more pages use pts, the orderts of the last loaded
 * item, as the cursor. The ad response and a successful refresh each post REFRESH_AD to
 * msgHandler, so the ad ends up inserted whichever of the two finishes last. mAlbumList, pts,
 * newsMore, cacheTime and mListBigYeAd are shared between these callbacks.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.StratrgyPhotoGroupAdapter;
import com.telnovel.game.bean.StrategyPicGroup;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;
import com.telnovel.game.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 攻略——图集列表
 */
public class StrategyPicGroupActivity extends ScrollBaseActivity {
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms; initData compares the age of the cached first page against
	 * this.
	 */
	private static final long  CACHEOUTTIME = 30 * 60 * 1000;  //缓存刷新时间(半小时)
	
	/**
	 * Set by initData just before startRefresh so the following onRefresh callback is handled as
	 * automatic; that callback clears it, so later user pulls pass false.
	 */
	private boolean isAutoRefresh = false;
	
	/** 标题栏控件 */
    private GlobalTitleView mTitleView;
    private ImageView leftIv;

    
	private static final int REFRESH_AD = 1;
    /**
     * Created in onCreate, before initData starts any request, because the ad callback and
     * onRefreshSucc post to it.
     */
    private MsgHandler msgHandler ;
    
	private XListView lvFragmentAlbums;
	private StratrgyPhotoGroupAdapter adapterAlbums;			//图集列表adapter
	public static final String FGMT_ARG_SECTION = "fgmt_arg_section";
	public static final int TITLE_STRING_LEB = 4;
	private NormalEmptyView vFragmentEmptyView;
	private XListView.IXListViewListener mXListViewListener ;			//list监听器

	private RequestManager dm;									//数据接口类
	/**
	 * Reassigned to the parsed page on refresh and to the adapter's own list on item click, so it
	 * may or may not be the same object the adapter holds.
	 */
	private List<StrategyPicGroup> mAlbumList = new ArrayList<StrategyPicGroup>();					//图集列表
	/**
	 * Page size, sent as a string in every request.
	 */
	private int listSize = 20;								//加载数据条数
	private String title = "";
	private String strategyId = "";
	private ImageView rightIv;
	private TextView nameTv = null;						//游戏标题
    private String menuId = null;						//攻略菜单id
    private String strategyType = null;
    private long cacheTime;
    
	/**
	 * Parsed from the response's "more" field; a value above zero enables pull-to-load.
	 */
	private int newsMore = 0;									//是否有更多
	
    /**
     * Paging cursor: "0" means the first page; after each page it becomes the orderts of the last
     * item.
     */
    private String pts = "0";							//上次时间戳
    
    String lastSection = null;
    
    /** 列表中的广告项 */
    public StrategyPicGroup mListBigYeAd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前layout及标题栏
        setContentView();
        // 初始化UI控件及事件监听器
        msgHandler = new MsgHandler();
        initViews();

        // 初始化UI所需数据
        initData();
    }

    /**
     * 设置当前layout及标题栏
     */
    void setContentView() {
        // 设置当前展示布局
        setContentView(R.layout.activity_strategy_picgroup);
        title = getIntent().getStringExtra("title");
        strategyId = getIntent().getStringExtra("strategy_id");
        menuId = getIntent().getStringExtra("strategy_menu_id");
        // strategyType has to be read here, before initViews hands it to the adapter.
        strategyType = getIntent().getStringExtra("strategy_type");
    }

    /**
     * 初始化UI控件及事件监听器
     */
    void initViews() {
    		//无网络提示
	        vFragmentEmptyView = (NormalEmptyView) findViewById(R.id.mobile_empty_view);
	        vFragmentEmptyView.setEmptyType(3);
	        // Tapping the empty view reruns initData, which reloads only if the cache is stale or
	        // the list is still empty.
	        vFragmentEmptyView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					initData();
				}
			});
         //XListViewListener 事件监听,主要有onRefresh与onLoadMore
	     mXListViewListener = new XListView.IXListViewListener() {
				public void onRefresh(XListView xListView) {
					if(isAutoRefresh){
						isAutoRefresh = false;
						sendRequest2RefreshList(true);	//自动刷新
					}else{
						sendRequest2RefreshList(false);	//下拉刷新
					}
					
				}
				public void onLoadMore(XListView xListView) {
					sendRequest2LoadMore();
				}
         };
    	 //图集列表Adapter
    	 adapterAlbums = new StratrgyPhotoGroupAdapter(this);
    	 adapterAlbums.setStrategyType(strategyType);
     	 //列表实例化
         lvFragmentAlbums = (XListView) findViewById(R.id.listview_live_ablums);
         lvFragmentAlbums.setPullRefreshEnable(true);// 设置落下刷新
         // newsMore is still 0 here, so load-more stays off until a page reports more.
         lvFragmentAlbums.setPullLoadEnable(newsMore > 0);// 无更多
         lvFragmentAlbums.setScrollable(true);// 设置可滚动

         lvFragmentAlbums.setXListViewListener(mXListViewListener);
         lvFragmentAlbums.setAdapter(adapterAlbums);

         lvFragmentAlbums.setEmptyView(vFragmentEmptyView);
         vFragmentEmptyView.setEmptyType(1);
         lvFragmentAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the adapter's list so the position indexes what is displayed, including
				// the inserted ad.
				mAlbumList = adapterAlbums.getList();
				// The bounds check runs before the header offset is taken off; with one header,
				// position 1 maps to index 0 and position 0 is ignored.
				if (position <= 0 || position > mAlbumList.size()) {
					return;
				}
				position = position - lvFragmentAlbums.getHeaderViewsCount();
				if (mAlbumList.get(position) != null) {
					// Stores the clicked group id under a key that embeds the same id.
					SharedPreferenceManager.write(StrategyPicGroupActivity.this, 
    				"sp_name_strategy_albums",
    				"pref_key_strategy_albums_item_click" + mAlbumList.get(position).getPicGroupId(),
    				mAlbumList.get(position).getPicGroupId());//唯一标识
					//广告项跳转广告页，否则进入图集详情
					if (mAlbumList.get(position).yeAd != null) {
						// Both branches set the same statistics id.
						if("1".equals(strategyType)){
							mAlbumList.get(position).yeAd.setStatisticsId("图片列表页广告/2位");
						}else{
							mAlbumList.get(position).yeAd.setStatisticsId("图片列表页广告/2位");
						}
						
						PageCtrl.advertisingSkip(StrategyPicGroupActivity.this, mAlbumList.get(position).yeAd);
						
					} else {
						BIStatistics.setEvent("图片相关点击-图片点击", "具体标题", mAlbumList.get(position).getTitle());
						Intent intent = new Intent(StrategyPicGroupActivity.this,
								StrategyPicDetailActivity.class);
						// Type 1 marks the detail page as opened from this strategy list.
						intent.putExtra("type", 1);// 攻略列表过来
						intent.putExtra("picGroupId", mAlbumList.get(position).getPicGroupId());
						intent.putExtra("picGroupTitle", mAlbumList.get(position).getTitle());
						startActivity(intent);
					}
				}
			}
		});
			//标题栏初始化开始
	        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
	        mTitleView.setRightDiyBtnVisible(false);
	        mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
	        mTitleView.setMoreBtnVisible(true);
	        mTitleView.setTitle(title,TITLE_STRING_LEB);
	        mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
	      	Button btn_strategy_menu = mTitleView.getRightDiyBtn();
	        // The sort menu button and popup exist only when the caller passes "addsort" = true.
	        boolean showStrategyMenu = this.getIntent().getBooleanExtra("addsort", false);
	        if(showStrategyMenu){
	        	MainApplication.addAct(this);
	        	btn_strategy_menu.setVisibility(View.VISIBLE);
	        	String menuId = this.getIntent().getStringExtra("strategy_menu_id");
	        	new SortPopUpWindow(this).create(menuId,mTitleView,btn_strategy_menu);
	        }else{
	        	btn_strategy_menu.setVisibility(View.GONE);
	        }
	    // dm is assigned last in initViews; initData runs afterwards, so every request finds it
	    // set.
	    dm = RequestManager.getInstance(this);//获取请求管理实例
    }
    
    /**
     * 初始化UI所需数据
     */
    void initData() {
        if (lvFragmentAlbums != null) {
        	// The cache age is looked up with the first-page request, offset "0", the same one
        	// sendRequest2RefreshList sends.
        	cacheTime = RequestManager.getInstance(this).getCacheTime(RequestBuilder.
					getStrategyImageGroupsRequest(strategyId,menuId,
						listSize + "", "0"));
        	// Example: cached 40 minutes ago gives 2,400,000 > 1,800,000, so an automatic refresh
        	// starts; cached 10 minutes ago with an empty list loads with the cache allowed;
        	// otherwise nothing is requested.
        	if(System.currentTimeMillis() - cacheTime > CACHEOUTTIME){
        		isAutoRefresh = true;
        		lvFragmentAlbums.startRefresh();
        		vFragmentEmptyView.setEmptyType(1);;
        	}else if(mAlbumList.size() == 0){
        		vFragmentEmptyView.setEmptyType(4);
        		sendRequest2RefreshList(true);			//发送请求，加载图集列表
        	}
        	// The list header is given the cache time in both branches and also when no request is
        	// sent.
        	lvFragmentAlbums.setCacheTime(cacheTime);
        }
    }
    
	 /**
     * 网络请求加载广告内容
     */
    private void loadGoodYe(){
    	//当前请求广告组
    	AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {
			// Checks every returned parent; if several carry the banner position, the last one
			// wins. REFRESH_AD is posted even when none matched, leaving any earlier ad in
			// mListBigYeAd.
			public void setGoodYeData(List<GoodYeParent> goodYeParent) {
				String adPositionName = "";
				for(GoodYeParent parent:goodYeParent){
					if(parent.getGoodYe() != null){
						adPositionName = parent.getGoodYe().getAdPositionName();
						if(adPositionName.equals("Z_news_banner_AD_0050")){
							GoodYe yeAd = parent.getGoodYe();
							mListBigYeAd = StrategyPicGroup.createFromYeAd(yeAd);
						}
					}
				}
				msgHandler.sendEmptyMessage(REFRESH_AD);
			}
			public void setCmsData(List<CmsAdPositionModel> cmsBeanList) {
			}
		};
		AdvertisingManager2.requestAdGroup("Strategy_NewsList_AD_Group", this,
				503,adCallback);		
    }
    
	
	/** 增加广告块到 value  list 中 **/
    private void addYeAdIntoList(StrategyPicGroup picBean, List<StrategyPicGroup> pics) {
        //广告本质是一个StrategyPicGroup对象，放在列表第二位
		if (picBean == null || pics == null || pics.size() <= 0 ) {
            return;
        }
		if (pics != null && pics.size() > 0 ) {
			if (pics.size() == 1){
				pics.add(picBean);
			} else {
				StrategyPicGroup item = pics.get(1);
				if (item.yeAd == null) {// 用yeAd来判断是否已经被置入广告
					pics.add(1, picBean);
				}
			}
		}
    }
    
    /**
     * 发送请求，加载最新图集（下拉刷新）
     */
    private void sendRequest2RefreshList(boolean isAllowFromCache) {
        // The ad group is requested again on every refresh, in parallel with the list request.
        loadGoodYe();
    	RequestManager.Request request = RequestBuilder.
				getStrategyImageGroupsRequest(strategyId,menuId,
				listSize + "", "0");
		dm.requestData(request, new RequestManager.DataLoadListener() {
			public void onSuccess(int statusCode, String responseString) {
				// A network success stamps the current time as the new cache time shown in the
				// header.
				cacheTime = System.currentTimeMillis();
				lvFragmentAlbums.setSuccRefreshTime(cacheTime);
				onRefreshSucc(responseString, this);

			}
			public void onFailure(Throwable error, String errMsg) {
				lvFragmentAlbums.stopRefresh();
				// On failure the list keeps whatever it already showed; only the empty view type
				// changes.
				vFragmentEmptyView.setEmptyType(2);
				adapterAlbums.notifyDataSetChanged();
				UIHelper.toast(StrategyPicGroupActivity.this, error);
			}
			public void onCacheLoaded(String responseString) {
					// A cache hit takes its time from the listener, so the header shows when that
					// cached copy was saved.
					cacheTime = this.getCacheTime();
					lvFragmentAlbums.setCacheTime(cacheTime);
					onRefreshSucc(responseString, this);
			}
		}, isAllowFromCache ? 500 : 504);
    }
    
    
    /**
     * 发送请求，加载更多内容
     */
    private void sendRequest2LoadMore() {
    	RequestManager.Request request = RequestBuilder.
				getStrategyImageGroupsRequest(strategyId,menuId,
				listSize + "", pts);
		dm.requestData(request, new RequestManager.DataLoadListener() {
			public void onSuccess(int statusCode, String responseString) {
				onLoadMoreSucc(responseString, this);
			}
			public void onFailure(Throwable error, String errMsg) {
				// A failed page is not stored in the cache.
				this.setShouldSaveCache(false);
				lvFragmentAlbums.stopLoadMore();
				UIHelper.toast(StrategyPicGroupActivity.this, error);
			}
			public void onCacheLoaded(String responseString) {
				onLoadMoreSucc(responseString, this);
			}
		}, 504);
    }
    
    
    /**
     * 刷新加载 成功 后 操作
     * @param responseString
     */
    private void onRefreshSucc(String responseString, RequestManager.DataLoadListener listener) {
       	// The parser returns a map whose "more" and "dataList" entries drive the update, or null
       	// on failure.
       	Map<String,Object> datas = StrategyParser.newInstance().parseImageGroup(responseString);
       	if(datas != null){
    		// A non-numeric "more" counts as 0: "3" enables load-more, "abc" disables it.
    		String moreString = ToolUtil.isNumericAscii(datas.get("more").toString()) ? datas.get("more").toString() : "0";
    		newsMore = Integer.valueOf(moreString);
    		mAlbumList = (List<StrategyPicGroup>) datas.get("dataList");
    		lvFragmentAlbums.setPullLoadEnable(newsMore > 0); // 是否有更多
    		// An empty first page is not cached and clears the adapter, so the empty view shows.
    		if (mAlbumList == null || mAlbumList.size() == 0) {
    			listener.setShouldSaveCache(false);
    			lvFragmentAlbums.stopRefresh();
    			vFragmentEmptyView.setEmptyType(3);
    			adapterAlbums.clearAllAndRefresh();
    			return;
    		} 
    		
    		lvFragmentAlbums.stopRefresh(); // 加载结束
    		// The adapter is cleared before the page is added, so a refresh replaces rather than
    		// appends.
    		adapterAlbums.clearAll();
    		adapterAlbums.addMoreData(mAlbumList);
    		// The cursor restarts from the last item of the fresh first page.
    		pts = mAlbumList.get(mAlbumList.size() - 1).getOrderts();
			
			//在列表中加上广告位
            msgHandler.sendEmptyMessage(REFRESH_AD);
    	}else{
			// A null parse result clears the list and disables load-more.
			lvFragmentAlbums.stopRefresh();
    		lvFragmentAlbums.setPullLoadEnable(false); // 无更多
			vFragmentEmptyView.setEmptyType(3);
			if(adapterAlbums != null){
				adapterAlbums.clearAllAndRefresh();
			}
    	}
    }
    
    
    /**
     * 加载更多 成功 后 操作
     * @param responseString
     */
    private void onLoadMoreSucc(String responseString, RequestManager.DataLoadListener listener) {
    	Map<String,Object> datas = StrategyParser.newInstance().parseImageGroup(responseString);
    	if(datas != null){
    		String moreString = ToolUtil.isNumericAscii(datas.get("more").toString()) ? datas.get("more").toString() : "0";
    		newsMore = Integer.valueOf(moreString);
    		List<StrategyPicGroup> albumList = (List<StrategyPicGroup>) datas.get("dataList");
    		// An empty page means the end: it is not cached and load-more is turned off.
    		if (albumList == null || albumList.size() == 0) {
        		listener.setShouldSaveCache(false);
        		lvFragmentAlbums.stopLoadMore();
    			lvFragmentAlbums.setPullLoadEnable(false); // 无更多
        		return;
	    	}
    		// When mAlbumList is the very list the adapter returns, as after an item click, it is
    		// left to addMoreData; otherwise the page is appended here before pts is read from its
    		// last element.
    		if (mAlbumList != adapterAlbums.getList()) {
    			mAlbumList.addAll(albumList);
    		}
    		pts = mAlbumList.get(mAlbumList.size() - 1).getOrderts();
    		lvFragmentAlbums.stopLoadMore();
    		lvFragmentAlbums.setPullLoadEnable(newsMore > 0); // 是否有更多
    		// The new page is appended to what the adapter already holds, after the cursor and
    		// footer are updated.
    		adapterAlbums.addMoreData(albumList);
    		adapterAlbums.notifyDataSetChanged();
    	}else{
    		lvFragmentAlbums.stopLoadMore();
    		lvFragmentAlbums.setPullLoadEnable(false); // 无更多
    	}
    }
    
    
    /**
     * Bound to the main thread's Looper since it is created in onCreate, so list changes from
     * network callbacks run on the UI thread.
     */
    private class MsgHandler extends Handler {

		public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_AD:
                // Reinserts the ad into the adapter's current list; does nothing while
                // mListBigYeAd is null or the list is empty.
                addYeAdIntoList(mListBigYeAd, adapterAlbums.getList());
                adapterAlbums.notifyDataSetChanged();
                break;
            }
        }
    }
    
    
    @Override
	public void onResume() {
		super.onResume();
		// Session tracking with TCAgent, paired with the onPause call below.
		TCAgent.onResume(this);
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
