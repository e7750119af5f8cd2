/*
 * Shows a game detail page as one pull-to-refresh list of sections (game info, pictures, live
 * videos, videos, ads, news, comments). loadData starts three independent requests: detail, ad
 * group and comment topic. Detail success then starts the gift and news-comment-count requests.
 * Every callback stores its result in a field and posts to MsgHandler, which rebuilds the section
 * list with getListData and hands it to the adapter. initViews needs the adapter made in
 * setContentView, and initData needs the title view found in initViews. Comments written in
 * CommentActivity come back through onActivityResult and are posted against the topic id read from
 * the comment response.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.DyouDetailAdapter;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.GLDetailCommentListBean;
import com.telnovel.game.bean.GLDetailNewsBean;
import com.telnovel.game.bean.GLDetailNewsListBean;
import com.telnovel.game.bean.GLDetailPicListBean;
import com.telnovel.game.bean.GLDetailVideoListBean;
import com.telnovel.game.bean.GLDetailVideoLiveListBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情页-端游
 * 
 */
public class DyouDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * What-codes for MsgHandler: 1 carries a built section list, 2 and 3 carry a Long time for a
     * cached or network success, and 4 carries the Throwable to toast.
     */
    private static final int SUCESS_UPDATE_UI = 1;

    private static final int MSG_DATA_REFRESH_SUCCESS_CACHE = 2;

    private static final int MSG_DATA_REFRESH_SUCCESS = 3;

    private static final int MSG_DATA_REFRESH_Fail = 4;

    // 数据适配
    private DyouDetailAdapter adapter;

    /**
     * Taken from the "game_code" extra, then replaced by the launch Uri's "gamecode" query value
     * when that value is non-empty; it keys the detail, gift and comment requests.
     */
    private String gameCode;

    /**
     * The five section beans are set only by parserDetailData and stay null until a detail
     * response holds their key; isGameNull tests whether any of them is set.
     */
    private GameDetail gameDetail;

    private GLDetailPicListBean picListBean;

    private GLDetailVideoLiveListBean videoLiveListBean;

    private GLDetailVideoListBean videoListBean;

    private GLDetailNewsListBean newsListBean;

    /**
     * Ad groups from loadAdData; getListData adds the whole list as a single entry, and only when
     * it is non-empty.
     */
    private List<GoodYeParent> parents;

    /**
     * Replaced on every gift response and attached to gameDetail each time the section list is
     * rebuilt.
     */
    private ArrayList<GiftModel> giftModels;

    // 评论提交结果
    private RequestManager.DataLoadListener mSubCommentListener = new RequestManager.DataLoadListener() {
        @Override
        public void onSuccess(int result_code, String dataJson) {
            UIHelper.toast(mContext, "评论发表成功");
            // Passes false, so the isRefresh guard in loadCommentData cannot skip the reload and
            // the new comment appears.
            loadCommentData(false);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            UIHelper.toast(mContext, "评论发表失败");
        }

        @Override
        public void onCacheLoaded(String content) {
        }
    };

    /**
     * Created in initData; all request callbacks post here, so adapter and view updates run on the
     * thread that ran initData.
     */
    private MsgHandler msgHandler;

    private XListView detailList;

    private NormalEmptyView emptyView;

    /**
     * Reset by loadData and raised by detail and comment failures; netRequestFail toasts only when
     * it reaches exactly 2, so a single failure shows nothing and a third in the same round shows
     * nothing more.
     */
    private int failCount = 0;

    private GlobalTitleView mTitleView;

    private TextView addComment;

    // 评论列表
    private GLDetailCommentListBean comments;

    // 评论按钮
    private LinearLayout commentLL;

    private String gameName;

    /**
     * Cache timestamp of the detail request, read in loadDetailData and reused as the comment time
     * when a load starts from cache.
     */
    private long mCacheTime;

    /**
     * Read once in initData, so a subscription changed elsewhere shows only after the page reloads
     * its data.
     */
    private boolean subscibeGameInfo;

    private Context mContext;
    
    /**
     * Stored but not read; onBackPressed reads the extra again.
     */
    private String isFromPush;

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        switch (vid) {
            case R.id.tv_addcomment:
                Intent intent = new Intent();
                intent.setClass(mContext, CommentActivity.class);
                startActivityForResult(intent, CommentActivity.REQUEST_CODE_COMMENT);
                break;
            case R.id.empty_view:
                loadData(503, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the saved topic id replaces the -1 default; it is stored
        // as a long and cast back to int.
        if (savedInstanceState != null && savedInstanceState.containsKey("topicId")) {
            mTopicId = (int) savedInstanceState.getLong("topicId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the topic id across recreation so a comment returned afterwards still targets the
        // loaded topic.
        outState.putLong("topicId", mTopicId);
    }

    @Override
    void setContentView() {
        setContentView(R.layout.net_game_detail);
        Intent intent = getIntent();
        this.gameCode = intent.getStringExtra("game_code");
        this.gameName = intent.getStringExtra("game_name");
        isFromPush = getIntent().getStringExtra("PUSH_TYPE");
        getUriInfo();
        mContext = this;
        adapter = new DyouDetailAdapter(mContext, gameCode, gameName);
    }

    @Override
    void initViews() {
        detailList = (XListView) findViews(R.id.detail_list);
        addComment = (TextView) findViews(R.id.tv_addcomment);
        emptyView = (NormalEmptyView) findViews(R.id.empty_view);
        commentLL = (LinearLayout) findViews(R.id.comment);
        commentLL.setVisibility(View.GONE);

        detailList.setEmptyView(emptyView);
        detailList.setPullLoadEnable(false);
        detailList.setDividerHeight(0);
        detailList.setAdapter(adapter);
        detailList.setXListViewListener(this);

        addComment.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        mTitleView = (GlobalTitleView) findViewById(R.id.header);
        mTitleView.setMoreBtnVisible(true);
    }

    @Override
    void initData() {
        msgHandler = new MsgHandler();
        mTitleView.setTitle(gameName);
        subscibeGameInfo = subscibeGameInfo();

        loadData(505, true);
    }

    @Override
    protected void onResume() {
        // Rebinds visible rows when the page returns to the front.
        super.onResume();
        adapter.notifyDataSetChanged();
        EventReporter2.onPageStart(this, "游戏详情页/端游", null);
    }

    private boolean subscibeGameInfo() {
        return MyDBUtils.getInstance(this).isExistedInGameSubscribe(gameCode);
    }

    // 评论主题id
    private int mTopicId = -1;

    // 处理评论提交操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; the comment text and current
        // topic id go out as request 303 with mode 504, and mSubCommentListener reloads the
        // comments on success.
        if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
            String content = data.getStringExtra("extra_comment_content");
            JSONObject job = new JSONObject();
            try {
                job.put("content", content);
                job.put("topic_id", mTopicId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestManager.getInstance(getBaseContext()).requestData(303, job.toString(),
                    mSubCommentListener, 504);
        }
    }

    /**
     * 从启动Uri中读取gamecode
     */
    public void getUriInfo() {
        // Any exception is swallowed, leaving gameCode as the extra gave it; a launch Uri with
        // gamecode=123 sets gameCode to "123", while an empty gamecode keeps the extra's value.
        try {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String gameId = uri.getQueryParameter("gamecode");
                if (!TextUtils.isEmpty(gameId)) {
                    gameCode = gameId;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Read by loadCommentData together with isCache; loadDetailData sets it to false before each
     * detail request.
     */
    private boolean isRefresh = false;

    /**
     * Joined news topic ids built by loadCommentsCount and split again by parserCommentCount, so
     * the parser reads back exactly the keys that were requested.
     */
    private StringBuilder builder;

    /**
     * The three requests may answer in any order; each success ends in updateListUI. If
     * loadDetailData finds a stale cache it calls loadData again, so ads and comments are then
     * requested by both the inner and the outer call.
     */
    private void loadData(int cacheMode, boolean isCache) {
        failCount = 0;
        loadDetailData(cacheMode, isCache);
        loadAdData();
        loadCommentData(isCache);
    }

    private void loadAdData() {
        // Ads are shown only once some detail section exists; when ads arrive first, the later
        // detail success rebuilds the list and picks up the stored ad groups.
        AdvertisingManager2.requestAdGroup("PCGameDetail_AD_Group", this, 503,
                new AdvertisingManager2.AdDataCallBack() {
                    @Override
                    public void setGoodYeData(List<GoodYeParent> parents) {
                        DyouDetailActivity.this.parents = parents;
                        if (DyouDetailActivity.this.isGameNull()) {
                            updateListUI();
                        }
                    }
                });
    }

    /**
     * Requests page 1 of the game's gifts after every detail parse, cached or network; a failure
     * is ignored and the gift section just lacks gifts.
     */
    private void loadGiftList() {
        RequestManager reqManager = RequestManager.getInstance(mContext);
        RequestManager.Request request = RequestBuilder.getGiftByGameCode(gameCode, 1);

        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                parseGiftCount(content);
                updateListUI();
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
     * Expects data.list.<gameCode> to be an array of objects with giftId and giftName. giftModels
     * is reset first, so invalid JSON leaves an empty, non-null list.
     */
    private void parseGiftCount(String result) {
        try {
            giftModels = new ArrayList<GiftModel>();
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jo1 = jsonObject.optJSONObject("data");
            JSONObject jo2 = jo1 == null ? null : jo1.optJSONObject("list");
            if (jo2 != null) {
                JSONArray ja1 = jo2.optJSONArray(gameCode);
                for (int i = 0; ja1 != null && i < ja1.length(); i++) {
                    GiftModel giftModel = new GiftModel();
                    JSONObject jo = ja1.optJSONObject(i);
                    giftModel.setGiftId(jo.optInt("giftId"));
                    giftModel.setGiftName(jo.optString("giftName"));
                    giftModels.add(giftModel);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The topic source id is gameCode plus "_info_10057" (gameCode "abc" gives "abc_info_10057")
     * and is sent as both topic_url and topic_source_id in request 301 with mode 503.
     */
    private void loadCommentData(final boolean isCache) {
        if (isCache && isRefresh) {

        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(gameCode);
            builder.append("_info");
            builder.append("_" + "10057");
            final String topic_source_id = builder.toString();
            JSONObject job = new JSONObject();
            try {
                job.put("topic_url", topic_source_id);

                job.put("topic_source_id", topic_source_id);
            } catch (JSONException e) {
                L.e("Json error when load comments, topicID: " + topic_source_id);
            }

            RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

                @Override
                public void onSuccess(int result_code, String dataJson) {
                    L.d("Load topic success, topicId: " + mTopicId + ", result: " + dataJson);
                    parserCommentData(dataJson);
                    // Comments alone do not render the page; without detail data the comments wait
                    // in the field until the detail success rebuilds the list.
                    if (DyouDetailActivity.this.isGameNull()) {
                        // A cache-started load reuses the detail cache time, while a network load
                        // stamps the current time.
                        if (isCache) {
                            netRequestSuccess(mCacheTime, false);
                        } else {
                            netRequestSuccess(System.currentTimeMillis(), false);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    failCount++;
                    netRequestFail(error);
                }

                @Override
                public void onCacheLoaded(String dataJson) {
                    parserCommentData(dataJson);
                    if (DyouDetailActivity.this.isGameNull()) {
                        if (isCache) {
                            netRequestSuccess(mCacheTime, true);
                        } else {
                            netRequestSuccess(getCacheTime(), true);
                        }
                    }
                }
            };
            RequestManager.getInstance(getBaseContext()).requestData(301, job.toString(),
                    mLoadTopicListener, 503);
        }

    }

    /**
     * True when at least one of the five detail sections has been parsed; the ad and comment
     * callbacks use it to hold back rendering until detail data exists.
     */
    private boolean isGameNull() {
        return gameDetail != null || picListBean != null || videoLiveListBean != null || videoListBean != null
                || newsListBean != null;
    }

    // 解析评论的内容
    protected void parserCommentData(String result) {
        // Invalid JSON returns early and keeps the previous comments and topic id; otherwise both
        // are replaced.
        JSONObject job = null;
        try {
            job = new JSONObject(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

        mTopicId = job.optInt("topic_id");
        comments = new GLDetailCommentListBean();
        comments.setComments(Comment.getListFromJson(result));
    }

    private void loadDetailData(int cacheMode, boolean isCache) {
        RequestManager reqManager = RequestManager.getInstance(mContext);
        RequestManager.Request request = RequestBuilder.getDyouDetail(gameCode);
        mCacheTime = reqManager.getCacheTime(request);
        detailList.setCacheTime(mCacheTime);
        // A cached start whose copy is at least 30 minutes old is abandoned for a full network
        // reload. For example, a copy 31 minutes old gives 1,860,000 ms, which is at least
        // 1,800,000.
        if (isAfter30Min(reqManager.getCacheTime(request)) && isCache) {
            loadData(503, false);
        } else {
            emptyView.setEmptyType(1);
            adapter.notifyDataSetChanged();
            isRefresh = false;
            RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

                // The cached and network paths do the same work: parse the sections, then request
                // gifts and news comment counts, which depend on gameCode and the parsed news
                // list.
                @Override
                public void onSuccess(int statusCode, String content) {
                    parserDetailData(content);
                    loadGiftList();
                    loadCommentsCount();
                    netRequestSuccess(System.currentTimeMillis(), false);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    emptyView.setEmptyType(2);
                    adapter.notifyDataSetChanged();
                    failCount++;
                    netRequestFail(error);
                }

                @Override
                public void onCacheLoaded(String content) {
                    parserDetailData(content);
                    loadGiftList();
                    loadCommentsCount();
                    netRequestSuccess(mCacheTime, true);
                }
            };
            reqManager.requestData(request, dataListener, cacheMode);
        }
    }

    /**
     * Joins each news item's id, class and channel with "_" and separates items with commas; two
     * items with ids 7 and 9, class 1 and channel 2 give "7_1_2,9_1_2". This is sent as request
     * 304 with mode 504, and nothing is sent when there is no news.
     */
    protected void loadCommentsCount() {
        if (newsListBean != null) {
            ArrayList<GLDetailNewsBean> datas = newsListBean.getDatas();
            if (datas != null && datas.size() > 0) {
                builder = new StringBuilder();
                for (int i = 0; i < datas.size(); i++) {
                    GLDetailNewsBean bean = datas.get(i);
                    if (i != datas.size() - 1) {
                        builder.append(bean.getId() + "_" + bean.getNewsClass() + "_" + bean.getNewsChannel() + ",");
                    } else {
                        builder.append(bean.getId() + "_" + bean.getNewsClass() + "_" + bean.getNewsChannel());
                    }
                }
                JSONObject job = new JSONObject();
                try {
                    job.put("topic_source_id", builder.toString());
                } catch (JSONException e) {
                    L.e("Json error when load comments, topicID: " + builder.toString());
                }
                RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

                    @Override
                    public void onSuccess(int result_code, String dataJson) {
                        parserCommentCount(dataJson);
                        updateListUI();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }

                    @Override
                    public void onCacheLoaded(String dataJson) {
                        parserCommentCount(dataJson);
                        updateListUI();
                    }
                };
                RequestManager.getInstance(mContext).requestData(304, job.toString(),
                        mLoadTopicListener, 504);
            }
        }
    }

    /**
     * Reads result.<topic id>.comments for each joined id and gives the count to the first news
     * bean whose rebuilt id matches; "7_1_2" with comments 5 sets item 7's count to 5. A missing
     * key makes getJSONObject throw, which ends the loop, so later items keep their old counts.
     */
    protected void parserCommentCount(String dataJson) {
        JSONObject jsonObject;
        JSONObject rsObject;
        try {
            jsonObject = new JSONObject(dataJson);
            ArrayList<GLDetailNewsBean> jdatas = null;
            if (newsListBean != null) {
                jdatas = newsListBean.getDatas();
            }
            if (jdatas != null && jsonObject != null && !TextUtils.isEmpty(builder.toString())) {
                String[] topicResourceIdArray = builder.toString().split(",");
                rsObject = jsonObject.optJSONObject("result");
                for (int i = 0; i < topicResourceIdArray.length; i++) {
                    JSONObject cinObject = rsObject.getJSONObject(topicResourceIdArray[i]);
                    int count = cinObject.optInt("comments");
                    for (GLDetailNewsBean bean : jdatas) {
                        String mTopic = bean.getId() + "_" + bean.getNewsClass() + "_" + bean.getNewsChannel();
                        if (mTopic.equals(topicResourceIdArray[i])) {

                            bean.setCommentCount(count);
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the second failure of a round posts the toast message.
     */
    private void netRequestFail(Throwable error) {
        if (failCount >= 2) {// 请求失败
            if (failCount == 2) {
                Message msg = msgHandler.obtainMessage();
                msg.obj = error;
                msg.what = MSG_DATA_REFRESH_Fail;
                msgHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The time travels boxed as a Long in msg.obj; the what-code tells the handler whether to
     * update the cache time or the refresh time.
     */
    private void netRequestSuccess(long cacheTime, boolean isCache) {
        Message msg = msgHandler.obtainMessage();
        msg.obj = cacheTime;
        if (!isCache) {
            msg.what = MSG_DATA_REFRESH_SUCCESS;
        } else {
            msg.what = MSG_DATA_REFRESH_SUCCESS_CACHE;
        }
        msgHandler.sendMessage(msg);
    }

    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SUCESS_UPDATE_UI:
                    // Any list update shows the comment bar; an empty list switches the empty view
                    // to type 3 before the adapter gets the data.
                    @SuppressWarnings("unchecked")
                    List<Object> datas = (List<Object>) msg.obj;
                    commentLL.setVisibility(View.VISIBLE);
                    if (datas == null || datas.size() <= 0) {
                        emptyView.setEmptyType(3);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.setData(datas);
                    adapter.notifyDataSetChanged();
                    detailList.stopRefresh();
                    break;
                case MSG_DATA_REFRESH_SUCCESS_CACHE:
                    // This local shadows the field; a non-positive time leaves it at 0.
                    long mCacheTime = 0;
                    if ((Long) msg.obj > mCacheTime) {
                        mCacheTime = (Long) msg.obj;
                    }
                    detailList.setCacheTime(mCacheTime);
                    updateListUI();
                    break;
                case MSG_DATA_REFRESH_SUCCESS:
                    long mSuccRefreshTime = 0;
                    if ((Long) msg.obj > mSuccRefreshTime) {
                        mSuccRefreshTime = (Long) msg.obj;
                    }
                    detailList.setSuccRefreshTime(mSuccRefreshTime);
                    updateListUI();
                    break;
                case MSG_DATA_REFRESH_Fail:
                    Throwable error = (Throwable) msg.obj;
                    UIHelper.toast(mContext, error);
                    detailList.stopRefresh();
                    break;
                default:
                    break;
            }

        }

    }

    protected void updateListUI() {
        // The list is built on the calling thread when this is called, so it shows the fields as
        // they are at that moment.
        Message msg = msgHandler.obtainMessage(SUCESS_UPDATE_UI);
        msg.obj = getListData();
        msgHandler.sendMessage(msg);
    }

    /**
     * Sections keep a fixed order: game info, pictures, live videos, videos, ads, news, then
     * comments. Comments are appended even when null, and gifts and the subscription flag are
     * re-attached to gameDetail on every rebuild.
     */
    private List<Object> getListData() {
        List<Object> datas = new ArrayList<Object>();
        if (gameDetail != null) {
            gameDetail.setGiftModels(giftModels);
            gameDetail.setIsSubscibeGame(subscibeGameInfo);
            datas.add(gameDetail);
        }

        if (picListBean != null) {
            datas.add(picListBean);
        }

        if (videoLiveListBean != null) {
            datas.add(videoLiveListBean);
        }

        if (videoListBean != null) {
            datas.add(videoListBean);
        }

        if (parents != null && parents.size() > 0) {
            datas.add(parents);
        }

        if (newsListBean != null) {
            datas.add(newsListBean);
        }
        datas.add(comments);
        return datas;
    }

    /**
     * Each section is replaced only when its key is present, so a response without a key keeps
     * that section from an earlier load; gameInfo also updates the stored name and the title.
     */
    private void parserDetailData(String json) {
        try {
            // 解析返回数据
            JSONObject job = new JSONObject(json);
            // If "result" is absent, jdata is null and parsing stops here.
            JSONObject jdata = job.optJSONObject("result");
            if (jdata == null) {
                return;
            }
            // 游戏信息
            if (jdata.has("gameInfo")) {
                JSONObject jgameInfo = jdata.optJSONObject("gameInfo");
                this.gameDetail = GameDetail.createFromJson(jgameInfo);
                gameName = gameDetail.getGameName();
                mTitleView.setTitle(gameName);
            }

            // 图片信息
            if (jdata.has("picList")) {
                JSONObject jPicList = jdata.optJSONObject("picList");
                this.picListBean = GLDetailPicListBean.createFromJson(jPicList);
            }

            // 直播视频
            if (jdata.has("liveList")) {
                JSONObject jLiveList = jdata.optJSONObject("liveList");
                this.videoLiveListBean = GLDetailVideoLiveListBean.createFromJSON(jLiveList);
            }

            // 视频
            if (jdata.has("videoList")) {
                JSONObject jVideoList = jdata.optJSONObject("videoList");
                this.videoListBean = GLDetailVideoListBean.createFromJSON(jVideoList);
            }

            // 新闻
            if (jdata.has("newsList")) {
                JSONObject jNewsList = jdata.optJSONObject("newsList");
                this.newsListBean = GLDetailNewsListBean.createFromJSON(jNewsList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh(XListView view) {
        loadData(503, false);
    }

    @Override
    public void onLoadMore(XListView view) {

    }

    private boolean isAfter30Min(long cacheTime) {
        // 30 * 60 * 1000 is 1,800,000 milliseconds.
        return System.currentTimeMillis() - cacheTime >= 30 * 60 * 1000;
    }
    @Override
    public void onBackPressed() {
        // When the "PUSH_TYPE" extra equals the literal "PUSH_TYPE", PhoneUtils.goBackOperate runs
        // first, and the normal back handling still follows.
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        if(pushType != null && "PUSH_TYPE".equals(pushType)) {
            PhoneUtils.goBackOperate(this);
        }
        super.onBackPressed();
    }
}
