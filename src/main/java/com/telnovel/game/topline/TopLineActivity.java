/*
 * Builds the headline tab home screen: a pull-to-refresh list with a rotating banner header, a row
 * of shortcut entries, and sections of activity ads, news, videos, gifts, albums and apps, plus
 * badges on the app-recommend, message-center, strategy and gift entries. requestData starts
 * several independent requests (headline data, gifts, two ad groups, hot words and badge checks).
 * Their callbacks write into the one shared TopLineData instance mTLData and then call bindData.
 * bindData debounces through mHandler, so a burst of callbacks within 100 ms renders once in
 * bindDataInternal, which turns mTLData into the adapter's list of sections. onResume re-binds the
 * screen and starts a refresh once the data is older than 30 minutes.
 */
package com.telnovel.game.topline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.AppRecommendActivity;
import com.telnovel.game.EventsListActivity;
import com.telnovel.game.GameLibraryActivity;
import com.telnovel.game.GiftCentreActivity;
import com.telnovel.game.JiongPicActivity;
import com.telnovel.game.NewsMainActivity;
import com.telnovel.game.R;
import com.telnovel.game.StrategyMainActivity;
import com.telnovel.game.VideoLiveActivity;
import com.telnovel.game.VideoTabActivity;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.HotWord;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.PushTab;
import com.telnovel.game.gift.GiftHintManager;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.MsgCenterParser;
import com.telnovel.game.parse.TopLineParser;
import com.telnovel.game.parse.api.HotWordParser;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.shouyounet.bean.UserGiftModel;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.parser.ShowMySubListParser;
import com.telnovel.game.topline.adapt.TopLineAdapter;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StrategyHintManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TopLineActivity
 * <p/>
 *
 * 头条Tab首页模块
 */
public class TopLineActivity extends Activity {

    /**
     * The only message type mHandler handles; bindData removes pending copies of it before
     * posting, so at most one bind is queued at a time.
     */
    private static final int MSG_BIND_DATA = 1;

    private XListView mListView;
    private NormalEmptyView mEmptyView;
    private TopLineAdapter mAdapter;
    private AutoSlippingViewPager mSlipView;

    private Handler mHandler;

    private TopLineData mTLData;

    /**
     * Last app-recommend timestamp the user has seen, loaded from preferences and sent with the
     * headline request; bindDataInternal compares incoming timestamps against it to decide the
     * badge.
     */
    private long mAppRecTs;
    /**
     * Time the shown data was loaded, either the cache time or the time of the last successful
     * response; onResume compares it with now to decide on an automatic refresh.
     */
    private long mDataLoadTime;

    private ImageView mIvReturnTop;
    private TextView mTvTitle;
    private ImageView mAppRec;
    private ImageView mAppRecMark;

    private ImageView mMsgCenter;
    private ImageView mMsgCenterMark;

    /**
     * Badge flags set by the async hint callbacks; getEntryList copies the strategy and gift flags
     * into the entries' hasNew on every bind.
     */
    private boolean mAppRecMarkFlag;
    private boolean mStrategyMarkFlag;
    private boolean mGiftMarkFlag;
    private boolean mMsgCenterMarkFlag;

    /**
     * mGifts is the gift list the user already acknowledged, persisted under the topline
     * preference key; mNewGifts is the full list from the latest hint result, which becomes mGifts
     * when the gift entry is clicked.
     */
    private ArrayList<UserGiftModel> mGifts;
    private ArrayList<UserGiftModel> mNewGifts;

    private BroadcastReceiver mPackageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topline);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        CYAgent.onResume(this);
        EventReporter2.onPageStart(this, "头条界面", null);

        // 1800 * 1000 ms is 30 minutes; data loaded at 10:00 triggers startRefresh on any resume
        // after 10:30, while a resume at 10:20 only re-binds.
        if (System.currentTimeMillis() - mDataLoadTime > 1800 * 1000
                && mListView != null) {
            mListView.startRefresh();
        }
        // Re-binding on every resume rebuilds the entry list, so badge flags changed while the
        // screen was hidden show up.
        bindData(mTLData);
        updateMsgCenterMark();
        requestStrategyMark();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    private void init() {
        // Created before initView because initView ends with requestData, and every request
        // callback reaches bindData, which posts to this handler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_BIND_DATA) {
                    TopLineData data = (TopLineData) msg.obj;
                    bindDataInternal(data);
                }
            }
        };
        // initData must run before initView: requestData sends mAppRecTs and its callbacks parse
        // into mTLData, so both must already exist.
        initData();
        initView();
        initReceiver();
    }

    private void initData() {
        // -1 is the fallback when no timestamp was ever stored.
        mAppRecTs = SharedPreferenceManager.read(getBaseContext(),
                "sp_name_default", "apprec_ts", -1L);

        mTLData = new TopLineData();
        mTLData.appRecTs = mAppRecTs;
        // An entry list exists before the first response, though bindDataInternal only shows it
        // once some section has data.
        mTLData.entryList = getEntryList();

        mGifts = GiftHintManager.getUserGiftList(getBaseContext(), "pref_gift_hint_giftlist_topline");
        // Starting the clock now keeps the first onResume after onCreate from starting a second
        // refresh on top of requestData(false).
        mDataLoadTime = System.currentTimeMillis();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.list);
        mSlipView = new AutoSlippingViewPager(this);
        mSlipView.setIndicatorDrawable(R.drawable.icon_indicator_nor2,
                R.drawable.icon_indicator_sel2);
        // The banner header is added hidden and is only shown once bindSlipViewData receives at
        // least one ad.
        mSlipView.initXlistView(mListView);
        mListView.addHeaderView(mSlipView);
        mSlipView.hideRootView();

        mEmptyView = (NormalEmptyView) findViewById(R.id.empty);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.startRefresh();
            }
        });
        // The empty view's type is switched between 1, 2 and 3 by the refresh and request
        // callbacks; tapping it starts a new refresh.
        mEmptyView.setEmptyType(1);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCtrl.start2SearchPage(TopLineActivity.this, "game");
                BIStatistics.setEvent("搜索点击-头条首页", null);
            }
        });

        FrameLayout flAppRec = (FrameLayout) findViewById(R.id.fl_apprec);
        mAppRec = (ImageView) findViewById(R.id.iv_apprec);
        mAppRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TopLineActivity.this, AppRecommendActivity.class);
                startActivity(intent);

                // Opening the recommend page marks the current app-recommend timestamp as seen,
                // both in memory and in preferences, which is what keeps bindDataInternal from
                // showing the badge again.
                mAppRecMark.setVisibility(View.GONE);
                mAppRecTs = mTLData.appRecTs;
                SharedPreferenceManager.write(TopLineActivity.this.getBaseContext(),
                        "sp_name_default",
                        "apprec_ts", mAppRecTs);
                BIStatistics.setEvent("2级Tab-头条应用推荐", null);
            }
        });
        mAppRecMark = (ImageView) findViewById(R.id.iv_apprec_mark);

        // The app-recommend button is shown only when SC_APPDOWNLOAD is set, the same switch that
        // gates the app section in bindDataInternal.
        if (SystemProperty.SC_APPDOWNLOAD) {
            flAppRec.setVisibility(View.VISIBLE);
        } else {
            flAppRec.setVisibility(View.GONE);
        }

        mMsgCenter = (ImageView) findViewById(R.id.iv_msgcenter);
        mMsgCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCtrl.start2MessageCenterPage(TopLineActivity.this);
                BIStatistics.setEvent("2级Tab-头条消息中心", null);
            }
        });
        mMsgCenterMark = (ImageView) findViewById(R.id.iv_msgcenter_mark);

        mIvReturnTop = (ImageView) findViewById(R.id.iv_returntop);
        mIvReturnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to position 0 fires onScroll, which would also hide the button; hiding
                // it here makes it disappear at once.
                mListView.setSelection(0);
                mIvReturnTop.setVisibility(View.GONE);
                BIStatistics.setEvent("头条返回顶部", null);
            }
        });

        mAdapter = new TopLineAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        // Only pull-to-refresh is used; all sections come in one response, so there is no paging.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(XListView listView) {
                mEmptyView.setEmptyType(1);
                requestData(true);
            }

            @Override
            public void onLoadMore(XListView listView) {
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header views too, so the return-to-top button appears
                // once the fifth list position, header included, is the topmost visible one.
                if (firstVisibleItem >= 4) {
                    mIvReturnTop.setVisibility(View.VISIBLE);
                } else {
                    mIvReturnTop.setVisibility(View.GONE);
                }
            }
        });

        // Fixed end-of-list footer; it is added once and stays below all sections.
        TextView tv = new TextView(this);
        tv.setText("放手吧，到底啦~");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#CDCDCD"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.my_end_icon);
        mListView.addFooterView(tv);

        // The first load uses request type 500; a pull-to-refresh uses 503 instead.
        requestData(false);
    }

    private void initReceiver() {

        // Any package install or removal redraws the list rows; the receiver is registered here
        // and unregistered in onDestroy.
        mPackageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                        || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        registerReceiver(mPackageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending bind stops a delayed bindDataInternal from touching views after the
        // activity is destroyed.
        mHandler.removeMessages(MSG_BIND_DATA);
        unregisterReceiver(mPackageReceiver);
        super.onDestroy();
    }

    private void requestKeyWords() {
        // The title text is replaced by a suggested hot word; cached and fresh content go through
        // the same handler, so a fresh answer overwrites the cached one.
        RequestManager.Request request = RequestBuilder.getHotWordRequest("game");
        RequestManager.getInstance(getApplicationContext()).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                updateKeyWords(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            }

            @Override
            public void onCacheLoaded(String content) {
                updateKeyWords(content);
            }

            private void updateKeyWords(String content) {
                List<HotWord> keywords = new HotWordParser(content).getKeywords();
                if (keywords != null) {
                    for (HotWord hw : keywords) {
                        // The search stops at the first word with suggestWord == 1, even when that
                        // word is empty and the title is left unchanged.
                        if (hw.getSuggestWord() == 1) {
                            String keyWord = hw.getWord();
                            if (!TextUtils.isEmpty(keyWord)) {
                                mTvTitle.setText(keyWord);
                            }
                            break;
                        }
                    }
                }
            }
        }, 503);
    }

    private void requestData(boolean isManualRefresh) {
        // mAppRecTs is sent with the request so the server answer can be compared against the last
        // seen timestamp.
        RequestManager.Request topLineDataRequest = RequestBuilder.getTopLineData(mAppRecTs);
        // This listener is shared by the headline request and the gift request; each response is
        // parsed into the same mTLData and the whole screen is re-bound.
        RequestManager.DataLoadListener data1Listener = new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String content) {
                mListView.stopRefresh();
                // For cached content the refresh header shows the cache's time, and that time also
                // drives the 30-minute check in onResume.
                mDataLoadTime = getCacheTime();
                mListView.setCacheTime(mDataLoadTime);
                updateData(content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Only a fresh response moves mDataLoadTime to now and records a successful
                // refresh time.
                mEmptyView.setEmptyType(3);
                mListView.stopRefresh();
                mDataLoadTime = System.currentTimeMillis();
                mListView.setSuccRefreshTime(mDataLoadTime);
                updateData(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // On failure the parser is still called with null content and the screen is
                // re-bound from what mTLData already holds, so earlier data stays visible.
                mEmptyView.setEmptyType(2);
                updateData(null);
                mListView.stopRefresh();
            }

            private void updateData(String content) {
                TopLineParser.parse(mTLData, content);
                bindData(mTLData);
            }
        };

        AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {

            @Override
            public void setGoodYeData(List<GoodYeParent> mList) {
                // Both ad requests share this callback; each result is stored on mTLData and
                // re-bound, so ads can arrive before or after the headline data.
                if (mTLData != null) {
                    mTLData.setYeAdParentList(mList);
                }
                bindData(mTLData);
            }

            @Override
            public void setCmsData(List<CmsAdPositionModel> list) {
                if (mTLData != null) {
                    mTLData.setCmsAdList(list);
                }
                bindData(mTLData);
            }

        };
        RequestManager.Request giftRequest = RequestBuilder.getTopLineGift();
        requestKeyWords();
        // 500 for the automatic first load and 503 for a manual pull; all other requests here use
        // fixed types.
        int reqType = 500;
        if (isManualRefresh) {
            reqType = 503;
        }
        RequestManager.getInstance(getBaseContext()).requestData(topLineDataRequest,
                data1Listener, reqType);

        // The gift request reuses data1Listener, so its response also stops the refresh header and
        // updates mDataLoadTime.
        RequestManager.getInstance(getBaseContext()).requestData(giftRequest,
                data1Listener, reqType);
        // 取出cms 数据和优耶数据
        AdvertisingManager2.requestPositionAd(
                "home_focus_AD_0001,home_focus_AD_0002,home_focus_AD_0003,home_focus_AD_0004,home_banner_AD_0005,home_banner_AD_0006,home_banner_AD_0007,home_banner_AD_0008,home_banner_AD_0009",
                this, 503, adCallback);
        // A second ad request for the ad group; its results also go through adCallback.
        AdvertisingManager2.requestAdGroup("Home_AD_Group", this,
                503, adCallback);

        // Badge checks are refreshed together with the data, so a pull also refreshes the
        // strategy, gift and message badges.
        requestStrategyMark();
        requestGiftMark();
        requestMessageCenterMark();

    }

    private void requestMessageCenterMark() {
        String username = null;
        // Subscription pushes need a logged-in user; activity pushes are loaded in any case, with
        // a null username for guests.
        if (PPUtil.isLogined()) {
            username = PPUtil.getLoginedUser().getUid();
            loadSubscribeAnchorList(username); // 加载关注列表action
        }
        loadActivityData(username); // 加载活动消息action
    }

    /**
     * 加载活动消息action
     */
    private void loadActivityData(String username) {
        loadPushData(null, "URL", username);
    }

    /**
     * 加载关注列表action
     */
    private void loadSubscribeAnchorList(final String username) {
        RequestManager reqManager = RequestManager.getInstance(this);
        // Page 1 with a page size of 10000 fetches the whole subscription list in one request.
        RequestManager.Request request = RequestBuilder.getMySubscribedRequest(1, 10000);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                ArrayList<ShowMySubBean> beans = ShowMySubListParser.parseToData(content);
                if (beans != null) {
                    JSONArray tags = new JSONArray();
                    for (int i = 0; i < beans.size(); i++) {
                        ShowMySubBean bean = beans.get(i);
                        // Each subscription becomes a push tag of masterId plus "_28"; masterId 42
                        // gives "42_28".
                        tags.put(bean.masterId + "_28");
                    }
                    // Called even for an empty subscription list, then with an empty tag array.
                    loadPushData(tags, null, username);
                }

            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            }

            @Override
            public void onCacheLoaded(String content) {
            }
        };
        reqManager.requestData(request, dataListener, 504);
    }

    /**
     * 加载关注和活动的推送消息
     */
    protected void loadPushData(final JSONArray tags, final String contentTypeEn, final String username) {
        RequestManager reqManager = RequestManager.getInstance(this);
        // Callers pass either tags (subscriptions) or a content type (activity messages), never
        // both; the choice selects how the result is parsed below.
        RequestManager.Request request = RequestBuilder.getPushData(tags, contentTypeEn);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                List<PushTab> pushTabs = new ArrayList<PushTab>();
                // 获取推送记录，记得打标签
                if (tags != null) {
                    // Subscription pushes are stored under the user's id with type 3; activity
                    // pushes below are stored under "tourist" with type 4.
                    pushTabs = MsgCenterParser.createFromJSON(content, username,
                            3L);
                }
                if (contentTypeEn != null) {
                    pushTabs = MsgCenterParser.createFromJSON(content, "tourist",
                            4L);
                }
                // Push time is the key for new records: a push whose time is already stored is
                // skipped, so repeated loads do not add duplicates.
                for (int i = 0; i < pushTabs.size(); i++) {
                    PushTab pushTab = pushTabs.get(i);
                    pushTab.setIsDelete("1");
                    if (!MyDBUtils.getInstance(getApplicationContext())
                            .isPush(pushTab.getPushTime())) {
                        // New records are stored with reader "0" and isDelete "1" before
                        // insertion.
                        pushTab.setReader("0");
                        MyDBUtils.getInstance(getApplicationContext()).addPush(pushTab);
                    }
                }

                // The badge is recomputed from the database after inserting, so it reflects all
                // stored pushes, not only this response.
                updateMsgCenterMark();
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            }

            @Override
            public void onCacheLoaded(String content) {
            }
        };
        reqManager.requestData(request, dataListener, 504);
    }

    private void updateMsgCenterMark() {
        // The badge follows isMessageReader from the local database; onResume calls this again so
        // reading messages elsewhere updates it.
        mMsgCenterMarkFlag = MyDBUtils.getInstance(getApplicationContext()).isMessageReader();
        if (mMsgCenterMarkFlag) {
            mMsgCenterMark.setVisibility(View.VISIBLE);
        } else {
            mMsgCenterMark.setVisibility(View.GONE);
        }
    }

    private void requestStrategyMark() {
        StrategyHintManager.requestUserStrategy(getBaseContext(), new StrategyHintManager.StrategyHintListener() {

            @Override
            public void onHintResult() {
                List<String> diffGameCodes = StrategyHintManager.getDiffStrategyList();
                // Any game code in the diff list turns the strategy badge on; a null or empty list
                // turns it off.
                if (diffGameCodes != null && diffGameCodes.size() > 0) {
                    mStrategyMarkFlag = true;
                } else {
                    mStrategyMarkFlag = false;
                }
                // The flag only reaches the screen through bindData, because getEntryList is
                // called again during binding.
                bindData(mTLData);
            }

        });
    }

    private void requestGiftMark() {
        GiftHintManager.GiftHintListener listener = new GiftHintManager.GiftHintListener() {

            @Override
            public void onGetHintResult(ArrayList<UserGiftModel> userGifts) {
                // An empty or null result leaves mGiftMarkFlag and mNewGifts as they were.
                if (userGifts == null || userGifts.size() < 1)
                    return;
                if (mGifts == null) {
                    mGifts = new ArrayList<UserGiftModel>();
                }
                // The full result is copied into mNewGifts before removeAll below changes
                // userGifts, so mNewGifts keeps every current gift.
                mNewGifts = new ArrayList<UserGiftModel>();
                mNewGifts.addAll(userGifts);
                // removeAll leaves only gifts missing from the acknowledged list; for example,
                // with current gifts A, B, C and acknowledged A, B, only C remains and the badge
                // is set.
                userGifts.removeAll(mGifts);
                // The flag is only ever set here; clearing it is left to the gift entry's click
                // listener.
                if (userGifts.size() > 0) {
                    mGiftMarkFlag = true;
                    L.d("New gift on line, mark the gift flag with true");
                }
                bindData(mTLData);
            }

        };
        GiftHintManager.init(getBaseContext(), listener);
    }

    private void bindData(TopLineData tlData) {
        // Each call cancels the bind already queued and queues a new one 100 ms later, so a burst
        // of callbacks renders once with the latest state.
        mHandler.removeMessages(MSG_BIND_DATA);
        Message msg = mHandler.obtainMessage(MSG_BIND_DATA);
        // A null argument falls back to the shared mTLData, so the handler always receives an
        // object.
        msg.obj = tlData == null ? mTLData : tlData;
        mHandler.sendMessageDelayed(msg, 100);
    }

    private void bindDataInternal(TopLineData tlData) {
        // A timestamp of 0 never shows the badge; any other value that differs from the seen one
        // shows it and is written to preferences, while mAppRecTs only changes when the recommend
        // page is opened.
        if (tlData.appRecTs != 0 && tlData.appRecTs != mAppRecTs) {
            mAppRecMarkFlag = true;
            SharedPreferenceManager.write(getBaseContext(),
                    "sp_name_default",
                    "apprec_ts", tlData.appRecTs);
            mAppRecMark.setVisibility(View.VISIBLE);
        } else {
            mAppRecMark.setVisibility(View.GONE);
        }
        ArrayList<ArrayList<? extends Object>> data = new ArrayList<ArrayList<? extends Object>>();
        // The banner is filled from bigAdList on every bind and hidden when that list is empty.
        bindSlipViewData(tlData.bigAdList);
        if (tlData.actAdList != null && tlData.actAdList.size() > 0) {
            data.add(tlData.actAdList);
        }
        if (tlData.newsList != null && tlData.newsList.size() > 0) {
            requestCmtCount(false, tlData.newsList);
            // drop earlier ad entries before appending the current ones
            Iterator<NewsDetail> iterator = tlData.newsList.iterator();
            // newsList persists across binds, so ad rows added by an earlier bind are removed
            // first; without this each bind would append newsYeAd1 and newsYeAd2 again.
            while (iterator.hasNext()) {
                NewsDetail detail = iterator.next();
                if (detail.yeAd != null)
                    iterator.remove();
            }
            // Up to two ad rows are appended at the end of the news section, each built with type
            // 3.
            if (tlData.newsYeAd1 != null) {
                tlData.newsList.add(NewsDetail.createFromYeAd(tlData.newsYeAd1, 3));
            }
            if (tlData.newsYeAd2 != null) {
                tlData.newsList.add(NewsDetail.createFromYeAd(tlData.newsYeAd2, 3));
            }

            data.add(tlData.newsList);
        }
        if (tlData.videoList != null && tlData.videoList.size() > 0) {
            data.add(tlData.videoList);
        }
        if (SystemProperty.SC_QITA && tlData.giftList != null && tlData.giftList.size() > 0) {
            data.add(tlData.giftList);
        }
        if (SystemProperty.SC_QITA && tlData.albumList != null && tlData.albumList.size() > 0) {
            data.add(tlData.albumList);
        }
        if (SystemProperty.SC_APPDOWNLOAD && tlData.appList != null && tlData.appList.size() > 0) {
            data.add(tlData.appList);
        }
        // The shortcut row is put first only when at least one section has content; otherwise the
        // adapter gets an empty list and the list's empty view is shown.
        int dataSize = data == null ? 0 : data.size();
        if (dataSize > 0) {
            // Rebuilt on every bind so hasNew reflects the current strategy and gift flags.
            tlData.entryList = getEntryList();
            data.add(0, tlData.entryList);
        }
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();

    }

    private void bindSlipViewData(final List<TopLineData.AdWrapper> ads) {
        // No ads hides the banner and leaves its old pages and click listener in place.
        if (ads == null || ads.size() <= 0) {
            mSlipView.hideRootView();
            return;
        }
        List<TopLineData.TlHeaderInfo> bigVideoViews = new ArrayList<>();
        for (TopLineData.AdWrapper ad : ads) {
            TopLineData.TlHeaderInfo view = new TopLineData.TlHeaderInfo();
            String picUrl = null;
            // adType 1 uses a CMS ad and adType 2 a Ye ad; any other type, or a missing ad object,
            // yields a page with a null image URL.
            if (ad.adType == 1 && ad.cmsAd != null) {
                CmsAdPositionModel cmsAd = ad.cmsAd;
                picUrl = cmsAd.getDefaultAd().getPicUrl();
                String adPosition = AdvertisingManager2.getStatisticStr(ad.cmsAd);
                // A display event is reported, and the statistics id stored on the ad, only when a
                // statistics string exists for it.
                if (!TextUtils.isEmpty(adPosition)) {
                    ad.cmsAd.getDefaultAd().setStatisticsId(adPosition);
                    BIStatistics.setMoudleAD(ad.cmsAd.getDefaultAd().getId(), ad.cmsAd.getDefaultAd().getAdWord(),
                            ad.cmsAd.getDefaultAd().getStatisticsId(), BIBaseStatistics.ADAction.display);
                }
            } else if (ad.adType == 2 && ad.yeAd != null) {
                GoodYe yeAd = ad.yeAd;
                picUrl = yeAd.getCustom().getAd_url();
                String adPosition = AdvertisingManager2.getStatisticStr(ad.yeAd);
                if (!TextUtils.isEmpty(adPosition)) {
                    ad.yeAd.setStatisticsId(adPosition);
                    BIStatistics.setMoudleAD(ad.yeAd.getOriginalityId(), ad.yeAd.getCustom().getAd_title(),
                            ad.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
                }
            }
            view.setImageUrl(picUrl);
            bigVideoViews.add(view);
        }
        mSlipView.setViews(bigVideoViews);
        // Images are fitted to a 1080 x 422 target size; pages loop every 5000 ms with
        // auto-sliding on.
        mSlipView.setTargetWH(1080, 422);
        mSlipView.setCurrentPage(0);
        mSlipView.setAutoLooper(true);
        mSlipView.setAutoSlipping(true);
        mSlipView.setLooperTime(5 * 1000);
        mSlipView.setIndicatorPadding(6);
        mSlipView.setIndicatorDrawable(R.drawable.icon_indicator_nor2,
                R.drawable.icon_indicator_sel2);

        mSlipView.setTitleBackground(android.R.color.transparent);
        mSlipView.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
            @Override
            public void onItemClicked(int index) {
                // The click index is treated as 1-based: with 3 ads, index 1 opens ads.get(0), and
                // an index past the end, such as 4, is clamped to the last ad, ads.get(2).
                TopLineData.AdWrapper ad = ads.get(index > ads.size() ? ads.size() - 1 : index - 1);
                if (ad == null) {
                    L.d("Click topline big item, but the object is null, index: " + index);
                } else {
                    if (ad.adType == 1 && ad.cmsAd != null) {
                        CmsAdPositionModel cmsAd = ad.cmsAd;
                        PageCtrl.advertisingSkip(TopLineActivity.this, cmsAd);
                    } else if (ad.adType == 2 && ad.yeAd != null) {
                        GoodYe yeAd = ad.yeAd;
                        PageCtrl.advertisingSkip(TopLineActivity.this, yeAd);
                    }
                }
                // The reported position is the zero-based index - 1, matching the ad that was
                // opened.
                BIStatistics.setEvent("Top10-头条轮播图", "具体位置", (index - 1) + "");
            }
        });
        mSlipView.showRootView();
    }

    private ArrayList<TopLineEntry> getEntryList() {
        // Order of the shortcuts: news, video, live, then ranking when SC_QITA is set, strategy,
        // and gift, funny pictures and events when SC_QITA is set.
        ArrayList<TopLineEntry> entries = new ArrayList<TopLineEntry>();
        TopLineEntry entry_news = new TopLineEntry();
        entry_news.iconRes = R.drawable.ic_topline_news;
        entry_news.name = "新闻";
        entry_news.intent = new Intent();
        entry_news.intent.setClass(this, NewsMainActivity.class);
        entries.add(entry_news);

        TopLineEntry entry_video = new TopLineEntry();
        entry_video.iconRes = R.drawable.ic_topline_video;
        entry_video.name = "视频";
        entry_video.intent = new Intent();
        entry_video.intent.setClass(this, VideoTabActivity.class);
        entries.add(entry_video);

        TopLineEntry entry_live = new TopLineEntry();
        entry_live.iconRes = R.drawable.ic_topline_live;
        entry_live.name = "直播";
        entry_live.intent = new Intent();
        entry_live.intent.setClass(this, VideoLiveActivity.class);
        entries.add(entry_live);

        if (SystemProperty.SC_QITA) {
            TopLineEntry entry_paihang = new TopLineEntry();
            entry_paihang.iconRes = R.drawable.ic_topline_game;
            entry_paihang.name = "排行榜";
            entry_paihang.intent = new Intent();
            entry_paihang.intent.setClass(this, GameLibraryActivity.class);
            entries.add(entry_paihang);
        }

        TopLineEntry entry_strategy = new TopLineEntry();
        entry_strategy.iconRes = R.drawable.ic_topline_strategy;
        entry_strategy.name = "攻略";
        // The strategy badge comes from mStrategyMarkFlag at build time.
        entry_strategy.hasNew = mStrategyMarkFlag;
        entry_strategy.intent = new Intent();
        entry_strategy.intent.setClass(this, StrategyMainActivity.class);
        entries.add(entry_strategy);

        if (SystemProperty.SC_QITA) {
            TopLineEntry entry_gift = new TopLineEntry();
            entry_gift.iconRes = R.drawable.ic_topline_gift;
            entry_gift.name = "礼包";
            entry_gift.hasNew = mGiftMarkFlag;
            entry_gift.intent = new Intent();
            entry_gift.intent.setClass(this, GiftCentreActivity.class);
            // Clicking the gift entry clears the badge and stores the latest full gift list as
            // acknowledged, both in memory and in preferences, so requestGiftMark only flags gifts
            // added after this click.
            entry_gift.clickListener = new TopLineEntry.OnClickListener() {

                @Override
                public void onClick() {
                    mGiftMarkFlag = false;
                    mGifts = mNewGifts;
                    GiftHintManager.addUserGiftList(getBaseContext(), mNewGifts,
                            "pref_gift_hint_giftlist_topline");
                }

            };
            entries.add(entry_gift);
        }

        if (SystemProperty.SC_QITA) {
            TopLineEntry entry_jiong = new TopLineEntry();
            entry_jiong.iconRes = R.drawable.ic_topline_jiong;
            entry_jiong.name = "囧图";
            entry_jiong.intent = new Intent();
            entry_jiong.intent.setClass(this, JiongPicActivity.class);
            entries.add(entry_jiong);
        }

        if (SystemProperty.SC_QITA) {
            TopLineEntry entry_activity = new TopLineEntry();
            entry_activity.iconRes = R.drawable.ic_topline_act;
            entry_activity.name = "活动";
            // The events page is opened with extra "status" set to 1.
            entry_activity.intent = new Intent(this, EventsListActivity.class);
            entry_activity.intent.putExtra("status", 1);
            entries.add(entry_activity);
        }


        return entries;
    }


    private void requestCmtCount(boolean isIgnoreCache, final List<NewsDetail> dataList) {
        StringBuilder srcIdBuilder = new StringBuilder();
        // A null or empty list sends no request.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // Each item adds "id_class_channel,"; ids 11 and 12 with class 1 and channel 2 give
        // "11_1_2,12_1_2," before the trailing comma is cut.
        for (NewsDetail newsDetail : dataList) {
            srcIdBuilder.append(newsDetail.getId()).append("_")
                    .append(newsDetail.getNewsClass()).append("_")
                    .append(newsDetail.getNewsChannel()).append(",");
        }
        String srcIds = srcIdBuilder.toString();
        // Cuts the trailing comma left by the loop.
        if (!TextUtils.isEmpty(srcIds))
            srcIds = srcIds.substring(0, srcIds.length() - 1);
        // The only caller passes false, so 503 is used; true would select 504.
        int caheType = 503;
        if (isIgnoreCache)
            caheType = 504;
        final String sourceIds = srcIds;
        // The joined ids go in the request body as topic_source_id; a JSON error is only logged,
        // and the request is still sent.
        JSONObject job = new JSONObject();
        try {
            job.put("topic_source_id", sourceIds);
        } catch (JSONException e1) {
            L.e("Json error when load comments, topicID: " + sourceIds);
        }
        RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                notifyUI(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            }

            @Override
            public void onCacheLoaded(String content) {
                notifyUI(content);
            }

            public void notifyUI(String content) {
                CYCommentCountsParser parse = new CYCommentCountsParser(sourceIds);
                try {
                    JSONObject mJson = new JSONObject(content);
                    // The parser gets the same dataList that was sent, so the counts land on the
                    // news items the adapter shows, then the list is redrawn; any parse error is
                    // only printed.
                    parse.parseCommentData(mJson, dataList);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Request 304 with the JSON body; cached and fresh answers both update the counts.
        RequestManager.getInstance(this).requestData(304,
                job.toString(), mLoadTopicListener, caheType);

    }
}
