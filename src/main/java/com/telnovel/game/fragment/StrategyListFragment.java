/*
 * Shows a list of game strategy entries for one game type and category, or the results of a
 * keyword search, with an optional flipping header gallery and an alphabetical fast-scroll bar.
 * The arguments read in init pick the request, and onResume, pull-to-refresh, onSearch and a tap
 * on the empty view all lead to loadData. loadData parses the response on POOL and posts the
 * outcome to handler, which runs on the main thread and updates the adapter. A successful load
 * starts sub-count, relative-info, gift and ad requests, and each of them merges data into
 * strategyList or headerImageInfos and posts another redraw. dataloadListner is reassigned by
 * every request, and the loadData and gift callbacks drop a response unless they are still the
 * listener it holds.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telnovel.game.R;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.StrategyListAdapter;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.FastScrollBar;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略列表Fragment
 */
public class StrategyListFragment extends FlippingHeaderFragment implements View.OnClickListener, Searchable {

    private static final String TAG = "StrategyListFragment";
    
    /**
     * Argument key for the game type. Its values are TYPE_SYOU and TYPE_DYOU, and init falls back
     * to TYPE_SYOU when the key is missing.
     */
    public static final String MTYPE = "MTYPE";
    public static final int TYPE_SYOU = 1;
    public static final int TYPE_DYOU = 2;
    
    /**
     * Argument key for the list category. TYPE_CMD adds the header gallery and sorts rows by order
     * index, TYPE_ALL feeds the pinyin adapter and the fast-scroll bar, and TYPE_RANK shows the
     * plain list. A missing key gives TYPE_CMD.
     */
    public static final String MCATEGORY = "MCATEGORY";
    public static final int TYPE_CMD = 1;
    public static final int TYPE_RANK = 2;
    public static final int TYPE_ALL = 3;

    /**
     * Argument key that chooses between the strategy list request and the keyword search request.
     * A missing key gives TYPE_STRATEGY.
     */
    public static final String MAPITYPE = "MAPITYPE";
    public static final int TYPE_STRATEGY = 1;
    public static final int TYPE_SEARCH = 2;

    /**
     * Argument key for the search keyword. Only init reads it, copying it into keyword.
     */
    public static final String MSEARCH = "MSEARCH";
    
    public static List<String> cmdStrategyList = new ArrayList<String>();
    
    private View v;
    private XListView lv_list;
    private NormalEmptyView emptyView;
    /**
     * Rows shown by the adapter. loadData clears and refills it on a POOL thread, and the live and
     * gift messages replace it with a new list on the main thread, so its reference can change
     * between two reads.
     */
    private List<Strategy> strategyList = new ArrayList<Strategy>();
    /**
     * Header gallery items. Each load replaces them with the parser's list, and addYeAdIntoBig may
     * add one ad entry. The click listener maps gallery index n to element n-1.
     */
    private List<HeaderImageInfo> headerImageInfos = new ArrayList<HeaderImageInfo>();
    private StrategyListAdapter adapter;
    /**
     * The listener created most recently by any request method. The loadData and requestGiftData
     * callbacks compare themselves with it, so a response that arrives after a newer request has
     * started is ignored.
     */
    private RequestManager.DataLoadListener dataloadListner;
    private int mType = TYPE_SYOU;
    private int mCategory = TYPE_CMD;
    private int mApiType = TYPE_STRATEGY;
    private int count = 0;
    private int page = 1;
    /**
     * Every list and search request asks for page 1 with this size, and onLoadMore does nothing,
     * so the list holds at most what one page returns.
     */
    private int size = 1000;
    private FastScrollBar mFastScrollBar;
    
    /**
     * Codes for handler's messages. MSG_REFRESH is the delayed plain redraw posted by
     * sendMsgRefreshList.
     */
    private final int MSG_REFRESH_SUCC = 0;
    private final int MSG_REFRESH_FAIL = 1;
    private final int MSG_REFRESH_LIVE_SUCC = 2;
    private final int MSG_REFRESH_GIFT_SUCC = 3;
    private final int MSG_REFRESH_HEAD_SUCC = 4;
    private final int MSG_REFRESH_STRATEGRY_SUB_COUNT = 5;
    private final int MSG_REFRESH = 6;
    private String keyword = "";
    private List<String> gameList=null;
    
    /**
     * Time of the cached or last successful response. loadCacheTime reads it from RequestManager,
     * and a non-cache success sets it to the current time. onResume passes it to isAfter30Min to
     * decide whether to force a refresh.
     */
    private long cacheTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before onCreateView, because initData attaches it to the list
        // while init runs and the handler reads it afterwards.
        adapter = new StrategyListAdapter(mContext);
        L.i(TAG, "onCreate!!!");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // The inflated root is kept in v, which initViews searches for its child views, so it must
        // be set before init runs.
        v = inflater.inflate(R.layout.fragment_strategy_list, container, false);
        init();
        return v;
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    private void init() {
        Bundle b = getArguments();
        // Each argument falls back to TYPE_SYOU, TYPE_CMD and TYPE_STRATEGY when there is no
        // bundle or no key.
        mType = b == null ? TYPE_SYOU : b.getInt(MTYPE, TYPE_SYOU);
        mCategory = b == null ? TYPE_CMD : b.getInt(MCATEGORY, TYPE_CMD);
        mApiType = b == null ? TYPE_STRATEGY : b.getInt(MAPITYPE, TYPE_STRATEGY);
        // keyword is null when a bundle exists but lacks MSEARCH, because Bundle.getString returns
        // null for a missing key.
        keyword = b == null ? "" : b.getString(MSEARCH);
        // The order matters: initViews creates lv_list and emptyView, initData attaches the
        // adapter to lv_list, and initListener registers the click on emptyView.
        initViews();
        initData();
        initListener();
    }

    private void initViews() {

        lv_list = (XListView) v.findViewById(R.id.lv_list);
        // Paging is off. The whole list comes from one page-1 request, and onLoadMore is left
        // empty.
        lv_list.setPullLoadEnable(false);
        lv_list.setScrollable(true);
        lv_list.setXListViewListener(xlistener);

        emptyView = (NormalEmptyView) v.findViewById(R.id.xlist_empty);
        // Only the search list replaces the empty view's text. Other categories keep the view's
        // default text.
        if (mApiType == TYPE_SEARCH) {
            emptyView.setEmptyRes(R.string.strategy_empty);
        }
        lv_list.setEmptyView(emptyView);
        
        mFastScrollBar = (FastScrollBar) v.findViewById(R.id.list_fastscroll);
        mFastScrollBar.setSectionListener(new FastScrollBar.SectionListener() {
            
            @Override
            public void onSectionChanged(int sectionIndex) {
                // The section chosen on the fast-scroll bar becomes the adapter's first position
                // for that section, plus one, before it is selected. For example, a section that
                // starts at adapter row 12 selects list position 13.
                int index = adapter.getPositionForSection(sectionIndex)+1;
                L.i(TAG, "sectionIndex:"+sectionIndex+",index"+index);
                lv_list.setSelection(index);
            }
        });
        
        // Only the recommended category gets the flipping header, and updateHeadView also acts
        // only for TYPE_CMD.
        if (mCategory == TYPE_CMD) {
            addListViewHeader(lv_list);
        }
        L.i(TAG, "mCategory ==" + mCategory);
        setOnHeadViewClickedListener(new OnHeadViewClickedListener() {

            @Override
            public void onClicked(int index) {
                L.d(TAG, " setOnHeadViewClickedListener index = " + index);
                // Gallery index 0 is ignored. Index n reads element n-1 of headerImageInfos, so
                // index 2 opens the second item and is reported as position 3 in the statistics
                // below.
                if (index > 0) {

                    HeaderImageInfo headerimageinfo = headerImageInfos.get(index - 1);
                    // 大页，应该判断yeAd是否不为空
                    if (headerimageinfo.yeAd != null) {
                        // Ad items built by createFromYeAd carry yeAd, and PageCtrl handles their
                        // navigation. The click statistics below still run for them.
                        PageCtrl.advertisingSkip(mContext, headerimageinfo.yeAd);
                    } else {

                        // Type "1" opens the detail screen by strategy id. Any other type opens
                        // the item's image data as a URL in WebViewActivity. Both paths return
                        // early, skipping the click statistics, when the id or link is empty.
                        if (headerimageinfo.getType().equals("1")) {
                            Intent intent = new Intent(mContext, StrategyDetailActivity.class);
                            String id = headerimageinfo.getStrategyId();
                            if (TextUtils.isEmpty(id)) {
                                return;
                            }
                            StatisticalDataUtil.setV2Data(headerimageinfo.getTitle(), id, StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW, "", mType + "", "", "", "");
                            intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, id);
                            intent.putExtra("t", headerimageinfo.getTitle());
                            mContext.startActivity(intent);
                        } else {
                            String link = headerimageinfo.getImageData();
                            if (TextUtils.isEmpty(link)) {
                                return;
                            }
                            StatisticalDataUtil.setV2Data(headerimageinfo.getTitle(), headerimageinfo.getId(),StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT,StatisticalDataUtil.OperatorType.VIEW,"",mType+"","","","");
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("CATEGORY", "CATE_AD");
                            intent.putExtra("URL_ADDRESS", link);
                            startActivity(intent);
                        }
                    }

                    // 统计轮播位置点击
                    String str_position = "" + (index + 1);
                    String title = headerimageinfo.getTitle();
                    Map m = new HashMap<String, String>();
                    // 手游
                    if (mType == TYPE_SYOU) {
                        // Click events are reported only for TYPE_SYOU and TYPE_DYOU. The position
                        // string comes from the gallery index plus one.
                        m.put("头条-攻略-手游-轮播位置", "第" + str_position + "位");
                        BIStatistics.setEvent("Top10-攻略内焦点图手游-" + title, m);
                        StatisticalDataUtil.setTalkingData("攻略-手游top位置", "攻略-手游-推荐轮播位置", "轮播-位置" + str_position, "轮播-位置" + str_position);
                    }
                    // 端游
                    else if (mType == TYPE_DYOU) {
                        m.put("头条-攻略-端游-轮播位置", "第" + str_position + "位");
                        BIStatistics.setEvent("Top10-攻略内焦点图端游-" + title, m);
                        StatisticalDataUtil.setTalkingData("攻略-端游top位置", "攻略-端游-推荐轮播位置", "轮播-位置" + str_position, "轮播-位置" + str_position);
                        
                    }
                }
            }
        });

    }

    private void initData() {
        // gameList holds the rows returned by getDistinctSubAll, and getCMDStrategyListRequest
        // sends it for the recommended list. It is read once here, so later loads reuse the same
        // list.
        gameList=MyDBUtils.getInstance(mContext).getDistinctSubAll();
        // The adapter receives the category, API type and game type before it is attached, so its
        // first layout already uses them.
        adapter.setType(mCategory);
        adapter.setApiType(mApiType);
        adapter.setGameType(mType);
        lv_list.setAdapter(adapter);
    }

    /**
     * Requests the ad group and keeps the ad whose position name matches the current game type:
     * one name for TYPE_SYOU and the other for every other type. If several entries match, the
     * last one wins.
     */
    private void loadGoodYeAd() {
        AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {

            @Override
            public void setGoodYeData(List<GoodYeParent> ads) {
                for (GoodYeParent ad : ads) {
                    if (mType == TYPE_SYOU) {
                        if (ad.getGoodYe() != null && ad.getGoodYe().getAdPositionName().equals("tips_focus_AD_0029")) {
                            GoodYe yeAd = ad.getGoodYe();
                            // mGalleryBigYeAd keeps its earlier value when no entry in this
                            // response matches, so the ad found last time is offered to
                            // addYeAdIntoBig again.
                            mGalleryBigYeAd = HeaderImageInfo.createFromYeAd(yeAd);

                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(), "头条/攻略/手游/推荐/轮播图广告2位", BIBaseStatistics.ADAction.display);
                        }
                    } else {
                        if (ad.getGoodYe() != null && ad.getGoodYe().getAdPositionName().equals("tips_focus_AD_0030")) {
                            GoodYe yeAd = ad.getGoodYe();
                            mGalleryBigYeAd = HeaderImageInfo.createFromYeAd(yeAd);

                            BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(), "头条/攻略/端游/推荐/轮播图广告2位", BIBaseStatistics.ADAction.display);
                        }
                    }
                }

                // 添加大页
                addYeAdIntoBig(mGalleryBigYeAd);
                // The header update goes through handler, so updateHeadView runs on the main
                // thread whichever thread delivers this callback.
                Message msg = Message.obtain();
                msg.what = MSG_REFRESH_HEAD_SUCC;
                handler.sendMessage(msg);

            }

            @Override
            public void setCmsData(List<CmsAdPositionModel> ads) {
            }

        };
        // Called from MSG_REFRESH_SUCC after each successful list load, so every refresh repeats
        // this ad request. 503 is passed to requestAdGroup exactly as given.
        AdvertisingManager2.requestAdGroup("StrategyList_AD_Group", getActivity(), 503, adCallback);
    }

    /**
     * Inserts the ad as the second gallery item without duplicating it. A null bean is ignored.
     */
    private void addYeAdIntoBig(HeaderImageInfo bean) {
        if (bean == null) {
            return;
        }
        // With an empty gallery, the ad becomes the only item, but only when strategies were
        // loaded. An empty list stays empty, so the header stays hidden.
        if (headerImageInfos == null || headerImageInfos.size() < 1) {
            if (strategyList == null || strategyList.size() <= 0) {
                return;
            }
            headerImageInfos = new ArrayList<HeaderImageInfo>();
            headerImageInfos.add(bean);
        } else {
            // With one item, the ad is appended unless that item is already an ad, giving [item,
            // ad].
            if (headerImageInfos.size() == 1) {
                if (headerImageInfos.get(0).yeAd == null) {
                    headerImageInfos.add(bean);
                }
            } else {
                // With two or more items, the ad goes in at index 1 unless that slot already holds
                // an ad. For example, [A, B, C] becomes [A, ad, B, C], and a second call leaves it
                // unchanged.
                if (headerImageInfos.get(1).yeAd == null) {
                    headerImageInfos.add(1, bean);
                }
            }
        }
    }
    
    private void initListener() {
        // The empty view doubles as a retry button, handled in onClick.
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.xlist_empty:
        	lv_list.startRefresh();
            break;
        default:
            break;
        }
    }
    
    /**
     * Builds a request that matches the current arguments only to read its cache time from
     * RequestManager. The literals 1 and 3 equal TYPE_STRATEGY and TYPE_ALL, and 1 also equals
     * TYPE_CMD. The search API type falls to the last branch, which builds the paged list request.
     */
    private void loadCacheTime() {
        RequestManager.Request req;
        if(mApiType == 1 && mCategory==3){
            req = RequestBuilder.getStrategyListRequest(1, 1000, mType, mCategory, 0L);
        }else if (mApiType ==1 && mCategory == 1){
            req = RequestBuilder.getCMDStrategyListRequest(gameList, mType);
        }else{
            req = RequestBuilder.getStrategyListRequest(1, size, mType, mCategory, 0L);
        }
        
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(req);
        lv_list.setCacheTime(cacheTime);
    }

    /**
     * useCache is passed unchanged to RequestManager.requestData. Callers pass 500 from onResume
     * when the list is empty, 501 from onSearch and 504 from pull-to-refresh.
     */
    private void loadData(final int useCache) {
        // These guards cover calls made before onCreateView has built the views and calls made
        // after the fragment is detached.
        if(emptyView==null) {
            return ;
        }
        if(isDetached()) {
            return ;
        }
        // The empty view is set to type 1 while loading, and the failure message sets it to type
        // 2.
        emptyView.setEmptyType(1);
        // req stays null when mApiType is TYPE_STRATEGY and the category is none of the three
        // category constants.
        RequestManager.Request req = null;
        if (mApiType == TYPE_SEARCH) {
            req = RequestBuilder.getSearchStrategyRequest(keyword, 1, size);
        }else if (mApiType == TYPE_STRATEGY) {
            if (mCategory == TYPE_ALL || mCategory == TYPE_RANK) {
                req = RequestBuilder.getStrategyListRequest(1, size, mType, mCategory, 0L);
            } else if (mCategory == TYPE_CMD) {
                req = RequestBuilder.getCMDStrategyListRequest(gameList, mType);
            } 
        }
        
        // Assigning the new listener here makes any earlier loadData listener fail the identity
        // check in sendMessage.
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                Log.e("onSuccess", "useCache = "+useCache+"\n content="+content);
                sendMessage(false, content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_REFRESH_FAIL;
                handler.sendMessage(msg);
                // On failure, the failure message redraws the list and a toast reports the error.
                UIHelper.toastAsync(mContext, error);
            }

            @Override
            public void onCacheLoaded(String content) {
                sendMessage(true, content);
            }

            private void sendMessage(final boolean isFromCache, final String content) {
                
                // Results are parsed only if this listener is still the newest one. Any later
                // request, including the follow-ups started by MSG_REFRESH_SUCC, replaces it.
                if (dataloadListner == this) {
                    POOL.execute(new Runnable() {

                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            // A cache result is marked with a non-null obj. The handler sets the
                            // refresh time only when obj is null, that is, for a network result.
                            if (isFromCache) {
                                msg.obj = "cache";
                            }
                            
                            // The list is cleared before parsing, so a failed parse or an empty
                            // result leaves it empty.
                            if (strategyList != null) {
                                strategyList.clear();
                            } else {
                                strategyList = new ArrayList<Strategy>();
                            }

                            try {
                                Map<String, Object> datas = StrategyParser.newInstance().getStrategyList(content, mCategory, getActivity());
                                
                                List<Strategy> tempsuggestList = (List<Strategy> ) datas.get("strategys"); 
                            if(tempsuggestList!=null && tempsuggestList.size()>0){
                                // 推荐列表按orderIndex排序
                                if (mCategory == TYPE_CMD) {
                                    // Recommended rows are sorted by ascending orderIndex. For
                                    // example, indexes 3, 1, 2 become 1, 2, 3, and equal indexes
                                    // compare as 0.
                                    Collections.sort(tempsuggestList, new Comparator<Strategy>() {
                                        public int compare(Strategy arg0, Strategy arg1) {
                                            return arg0.getOrderIndex() > arg1.getOrderIndex() ? 1 : (arg0.getOrderIndex() == arg1.getOrderIndex() ? 0 : -1);
                                        }
                                    });
                                }
                                strategyList.addAll(tempsuggestList);
                                if (datas.get("total") != null) {
                                    // count takes the parser's "total" value as a string parsed to
                                    // an int. A non-numeric value throws and turns this load into
                                    // a failure.
                                    count = Integer.parseInt(datas.get("total").toString());
                                }
                              }
                              // headerImageInfos is replaced even when no strategies came back and
                              // may become null. updateHeadView checks for null.
                              headerImageInfos = (List<HeaderImageInfo>) datas.get("headerImageInfos");
                                msg.what = MSG_REFRESH_SUCC;
                            } catch (Exception e) {

                                // Any exception here, whether from parsing, a cast or the count,
                                // turns the message into a failure.
                                msg.what = MSG_REFRESH_FAIL;
                            } finally {
                                // A message is always posted: success or failure, marked as cache
                                // or not.
                                handler.sendMessage(msg);

                            }
                        }
                    });
                }
            }
        };
        
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, useCache);
        
        
    }

    @Override
    public void onResume() {
        super.onResume();
        String mTypeName = "";
        String mCategoryName = "";

        // The search tab reports its page with the keyword. Other lists report the game type and
        // category names, each left empty when its value matches no constant.
        if(mApiType==TYPE_SEARCH){
            EventReporter2.onPageStart(mContext, "搜索", "大搜索攻略tab"+"--"+keyword );
        }else{
            if (mType == TYPE_SYOU) {
                mTypeName = getString(R.string.strategy_syou);
            } else if (mType == TYPE_DYOU) {
                mTypeName = getString(R.string.strategy_dyou);
            }

            if (mCategory == TYPE_CMD) {
                mCategoryName = getString(R.string.strategy_recommend);
            } else if (mCategory == TYPE_RANK) {
                mCategoryName = getString(R.string.strategy_rank);
            } else if (mCategory == TYPE_ALL) {
                mCategoryName = getString(R.string.strategy_all);
            }
           
            EventReporter2.onPageStart(mContext, "主界面", mTypeName + "--" + mCategoryName);
           
        }
        
        // Three cases follow. If isAfter30Min returns true for the cache time, a full refresh
        // runs. Otherwise an empty list is loaded with 500, and a filled list is only redrawn.
        loadCacheTime();
        if(isAfter30Min(cacheTime)) {
            L.d(TAG, "Load data after 30 mins, refresh the list");
            if(lv_list!=null){
                lv_list.setCacheTime(cacheTime);
                lv_list.startRefresh();
            }
        } else if(strategyList == null || strategyList.size() == 0) {
            L.d(TAG, "List is empty, load the data with cache");
            loadData(500);
        } else if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        // Gallery auto-sliding starts only when the fragment is visible, and onPause stops it.
        boolean visible = getUserVisibleHint();
        if (visible) {
            startAutoSlipping();
        }
    }

    @Override
    public void onSearch(String key) {
        // The new keyword is used only by the search branch of loadData.
        keyword = key;
        loadData(501);
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        stopAutoSlipping();
    }
    

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // Keeps gallery sliding in step with visibility, for example when the fragment is paged in
        // or out of view.
        if (isVisibleToUser) {
            startAutoSlipping();
        } else {
            stopAutoSlipping();
        }

    }

    /**
     * Fetches a count per game for the listed codes. The numeric arguments to getGameContent are
     * passed as given. Assigning dataloadListner here makes any pending loadData or gift callback
     * drop its result.
     */
    public void requestStrategySubCount(List<String> gameCodes){
        RequestManager.Request strReq=RequestBuilder.getGameContent(gameCodes, 0, 0, 0, 0, 1, 0);
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                parserOrderCount(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            }

            @Override
            public void onCacheLoaded(String content) {
                parserOrderCount(content);
            }
        };

        RequestManager.getInstance(mContext).requestData(strReq, dataloadListner, 500);
    }
    
    /**
     * Reads the "result" object, which is keyed by game code, and copies each matching entry's
     * gameSubCount string into the strategy with that code. For example,
     * {"result":{"g1":{"gameSubCount":"12"}}} sets "12" on the row whose code is g1. Rows with
     * codes that are absent keep their value.
     */
    private void parserOrderCount(String content){
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject result = new JSONObject(content).optJSONObject("result");
                if(result==null){
                    return ;
                }
                for(Strategy strategy:strategyList){
                    if(result.has(strategy.getGamecode())){
                      strategy.setExternalSub(result.optJSONObject(strategy.getGamecode()).optString("gameSubCount"));
                    }
                } 
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
            // A redraw is posted whenever the content is non-empty, even after a JSONException.
            handler.sendEmptyMessage(MSG_REFRESH_STRATEGRY_SUB_COUNT);
        }
        
    }
    
    /**
     * 主页攻略显示直播
     */
    public void requestgetStrategyRelativeInfoRequest(int type) {
        // Requests related info for the current rows. The only call here passes type 1. A cached
        // response is used only while the adapter has no rows.
        RequestManager.Request req=RequestBuilder.getStrategyRelativeInfoRequest(strategyList,type);
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {

                sendMessage(false, content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_REFRESH_FAIL;
                handler.sendMessage(msg);
                UIHelper.toastAsync(mContext, error);
            }

            @Override
            public void onCacheLoaded(String content) {
                if (adapter.isEmpty()) {
                    sendMessage(true, content);
                }
            }

            private void sendMessage(final boolean isFromCache, final String content) {
                // The worker parses on the pool thread and hands the result to the handler, which
                // replaces strategyList on the main thread when MSG_REFRESH_LIVE_SUCC arrives.
                POOL.execute(new Runnable() {

                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        Map<String, Object> datas = StrategyParser.newInstance().checkStrategyRelativeInfoByGameCode(content, strategyList);
                        // A null parser result posts nothing and leaves the list as it is. Unlike
                        // loadData and requestGiftData, this callback does not compare itself with
                        // dataloadListner, so its result is applied even after later requests have
                        // started.
                        if (datas != null) {
                            msg.obj = datas.get("strategys");
                            msg.what = MSG_REFRESH_LIVE_SUCC;
                            handler.sendMessage(msg);
                        }

                    }
                });
            }
        };
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, 501);
    }
    
    /**
     * 获取主页礼包数据
     */
   public void requestGiftData(){
       // gameType is 2 for TYPE_SYOU and 1 for any other type.
       int gameType=2;
       if (mType == TYPE_SYOU) {
           gameType=2;
       }else{
           gameType=1;
       }
       String gameCodes="";
       // The codes are joined with commas and the trailing comma is stripped. For example, g1 and
       // g2 give "g1,g2," and then "g1,g2". An empty list gives "".
       for(Strategy bean:strategyList){
           gameCodes+=bean.getGamecode()+",";
       }
       if(!TextUtils.isEmpty(gameCodes) && gameCodes.contains(",")){
           gameCodes=gameCodes.substring(0, gameCodes.length()-1);
       }
       RequestManager.Request req=RequestBuilder.getGiftByGameCode(gameCodes,gameType);
       dataloadListner = new RequestManager.DataLoadListener() {

           @Override
           public void onSuccess(int statusCode, String content) {

               sendMessage(false, content);
           }

           @Override
           public void onFailure(Throwable error, String errMsg) {
               Message msg = handler.obtainMessage();
               msg.what = MSG_REFRESH_FAIL;
               handler.sendMessage(msg);
               UIHelper.toastAsync(mContext, error);
           }

           @Override
           public void onCacheLoaded(String content) {
               if (adapter.isEmpty()) {
                   sendMessage(true, content);
               }
           }

           private void sendMessage(final boolean isFromCache, final String content) {
               Log.e("gift", content);
               
               // Same newest-listener rule as in loadData. requestGiftData is the last follow-up
               // that MSG_REFRESH_SUCC starts, so its listener is the one left in place.
               if (dataloadListner == this) {
               POOL.execute(new Runnable() {

                   @Override
                   public void run() {
                       Message msg = handler.obtainMessage();
                       Map<String, Object> datas = StrategyParser.newInstance().checkStrategyHasGiftByGameCode(content, strategyList);
                       if (datas != null) {
                           msg.obj = datas.get("strategys");
                           msg.what = MSG_REFRESH_GIFT_SUCC;
                           handler.sendMessage(msg);
                       }

                   }
               });
               }
           }
       };
       RequestManager.getInstance(mContext).requestData(req, dataloadListner, 501);
       
   }
   
    /**
     * 处理handler刷新界面
     */
    private Handler handler = new Handler() {
        // Runs on the main thread for every result posted by the request callbacks. Without views
        // there is nothing to update, so all messages are dropped until lv_list exists.
        public void handleMessage(Message msg) {

            if (lv_list == null) {
                return;
            }

            switch (msg.what) {
            case MSG_REFRESH_SUCC:
                lv_list.stopRefresh();
                if (adapter != null) {
                    // The all category goes through the pinyin adapter, which also fills the
                    // fast-scroll bar, and the scroll bar is shown only when there are rows. Other
                    // categories use setDate.
                    if(mCategory == TYPE_ALL) {
                        adapter.setPinyinDate(strategyList, mFastScrollBar);
                        if(strategyList!=null && strategyList.size()>0){
                            showFastScroll(true);
                        }
                    }else {
                        adapter.setDate(strategyList);
                    }
                    updateHeadView();
                    // With rows present, three follow-up requests start in this order: sub counts,
                    // related info, then gifts. Each one reassigns dataloadListner, and each
                    // result posts its own redraw.
                    if (strategyList != null && strategyList.size()>0){
                    	List<String> gameCodes=new ArrayList<String>();
                    	for(Strategy strategy:strategyList){
                            gameCodes.add(strategy.getGamecode());
                        }
                        requestStrategySubCount(gameCodes);
                	    requestgetStrategyRelativeInfoRequest(1);   
                        requestGiftData();
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    //如果列表不为空，且不是缓存数据的话，则设置刷新时间
                    if(strategyList != null && msg.obj == null) {
                        cacheTime = System.currentTimeMillis();
                        lv_list.setSuccRefreshTime(cacheTime);
                    }
                    
                    // The ad request and the delayed redraw run after every success, including
                    // cache results and empty lists.
                    loadGoodYeAd();
                   
                    sendMsgRefreshList();
                }
                
                break;
            case MSG_REFRESH_FAIL:
                // On failure, the empty view switches to type 2 and the list stops refreshing. The
                // current rows stay in place.
                emptyView.setEmptyType(2);
                lv_list.stopRefresh();
                adapter.notifyDataSetChanged();
                break;  
            case MSG_REFRESH_LIVE_SUCC:
                // The live and gift results are the parser's list for the rows it was given, and
                // they replace strategyList outright.
                strategyList = (List<Strategy>) msg.obj;
                adapter.setDate(strategyList);
                adapter.notifyDataSetChanged();
                sendMsgRefreshList();
                break;
            case MSG_REFRESH_GIFT_SUCC:
                strategyList = (List<Strategy>) msg.obj;
                adapter.setDate(strategyList);
                adapter.notifyDataSetChanged();
                sendMsgRefreshList();
                break;
            case MSG_REFRESH_HEAD_SUCC:
                // Rebuilds the header once the ad has been inserted by addYeAdIntoBig.
                updateHeadView();
                adapter.notifyDataSetChanged();
                break;
            case MSG_REFRESH_STRATEGRY_SUB_COUNT:
                adapter.notifyDataSetChanged();
                break;
            // The delayed redraw posted by sendMsgRefreshList, one second after a success, live or
            // gift message.
            case MSG_REFRESH:
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                
                break;
                
            default:
                break;
            }
        }

        /**
         * 主页上礼包和直播数据的时候，1秒后重新检查数据刷新列表
         */
        public void sendMsgRefreshList() {
            // Posts MSG_REFRESH 1000 ms later, so the list is redrawn again one second after each
            // success, live or gift message.
            sendEmptyMessageDelayed(MSG_REFRESH, 1000);

        }


        // Acts only for TYPE_CMD with a non-null gallery. A non-empty gallery rebuilds the header
        // views and shows them, and an empty one hides them.
        private void updateHeadView() {
            if (mCategory == TYPE_CMD && headerImageInfos != null) {
                if (headerImageInfos.size() > 0) {
                    showHeadView();
                    removeHeaderViews();
                    setHeaderViews(headerImageInfos);
                    lv_list.setShowHeaders(true);
                } else {
                    headerImageInfos.clear();
                    hideHeadView();
                    removeHeaderViews();
                    lv_list.setShowHeaders(false);
                }
            }

        }

    };

    /**
     * Set by loadGoodYeAd and kept across loads, so the last matched ad is inserted again after
     * each refresh.
     */
    public HeaderImageInfo mGalleryBigYeAd;

    /**
     * 下拉刷新监听器
     */
    private XListView.IXListViewListener xlistener = new XListView.IXListViewListener() {

        // Only lv_list is handled, and it reloads with useCache value 504.
        @Override
        public void onRefresh(XListView listView) {
            switch (listView.getId()) {
            case R.id.lv_list:
                loadData(504);
                break;
            default:
                break;
            }
        }

        @Override
        public void onLoadMore(XListView listView) {

        }
    };
    
    /**
     * The only call in this class passes true. It shows the bar and keeps its section in step with
     * the first visible row.
     */
    private void showFastScroll(boolean showFlag){
        if(showFlag){
            mFastScrollBar.setVisibility(View.VISIBLE);
            lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
                
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    L.i(TAG, "firstVisibleItem"+firstVisibleItem+",visibleItemCount"+visibleItemCount+","+totalItemCount);
                    // The section is updated only while the last row is not yet on screen. For
                    // example, first 10, visible 8 and total 18 gives 18 < 18, which is false, so
                    // the section stays unchanged.
                    if(firstVisibleItem + visibleItemCount < totalItemCount){
                        int sectionIndex= adapter.getSectionForPosition(firstVisibleItem);
                        mFastScrollBar.setSection(sectionIndex);
                    }
                }
            });
        }else{
            mFastScrollBar.setVisibility(View.GONE);
            lv_list.setOnScrollListener(null);
        }
    }

    
    
    /**
     * Each factory method sets only the game type and category. The API type is left to default to
     * TYPE_STRATEGY in init.
     */
    public static StrategyListFragment createSyouCmdFragment() {
        StrategyListFragment f = new StrategyListFragment();
        Bundle b = new Bundle();
        b.putInt(MTYPE, TYPE_SYOU);
        b.putInt(MCATEGORY, TYPE_CMD);
        f.setArguments(b);
        return f;
    }
    
    public static StrategyListFragment createSyouRankFragment() {
        StrategyListFragment f = new StrategyListFragment();
        Bundle b = new Bundle();
        b.putInt(MTYPE, TYPE_SYOU);
        b.putInt(MCATEGORY, TYPE_RANK);
        f.setArguments(b);
        return f;
    }
    
    public static StrategyListFragment createSyouAllFragment() {
        StrategyListFragment f = new StrategyListFragment();
        Bundle b = new Bundle();
        b.putInt(MTYPE, TYPE_SYOU);
        b.putInt(MCATEGORY, TYPE_ALL);
        f.setArguments(b);
        return f;
    }
    
    public static StrategyListFragment createDyouCmdFragment() {
        StrategyListFragment f = new StrategyListFragment();
        Bundle b = new Bundle();
        b.putInt(MTYPE, TYPE_DYOU);
        b.putInt(MCATEGORY, TYPE_CMD);
        f.setArguments(b);
        return f;
    }

    public static StrategyListFragment createDyouRankFragment() {
        StrategyListFragment f = new StrategyListFragment();
        Bundle b = new Bundle();
        b.putInt(MTYPE, TYPE_DYOU);
        b.putInt(MCATEGORY, TYPE_RANK);
        f.setArguments(b);
        return f;
    }

    public static StrategyListFragment createDyouAllFragment() {
        StrategyListFragment f = new StrategyListFragment();
        Bundle b = new Bundle();
        b.putInt(MTYPE, TYPE_DYOU);
        b.putInt(MCATEGORY, TYPE_ALL);
        f.setArguments(b);
        return f;
    }
    
    
    /**
     * The search factory sets only the API type and keyword, so init falls back to TYPE_SYOU and
     * TYPE_CMD. That means the search list also adds the header gallery in initViews.
     */
    public static StrategyListFragment createSearchFragment(String key) {
        StrategyListFragment f = new StrategyListFragment();
        Bundle b = new Bundle();
        b.putInt(MAPITYPE, TYPE_SEARCH);
        b.putString(MSEARCH, key);
        f.setArguments(b);
        return f;
    }
}
