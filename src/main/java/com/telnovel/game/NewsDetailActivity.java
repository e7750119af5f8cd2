/*
 * Shows one news article in a WebView and wires the page to native screens for comments, sharing,
 * favourites, pictures, video, ads and related games. onCreate reads the article id and request
 * type from the Intent or a push payload, getDetailNews picks a request by type, and
 * onSuccGetDetail parses the JSON and hands it to showNews, which fills a local HTML template and
 * loads it. Once the page finishes loading, native code pushes comments, a bottom banner and a
 * game area into it through javascript: URLs that call functions on the page's Comment object. The
 * page calls back into this activity, which is registered under the same name "Comment". The game
 * area comes from three parallel requests whose handlers share mGameDatas and set bits in
 * dataFlag, and every response rebuilds the HTML through initGalleryHtml.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.viewbinder.NewsSingleImgBinder;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsChannelParser;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.xinge.push.XinGePushReceiver;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends ScrollBaseActivity {

    private static final String TAG = "NewsDetailActivity";

    /**
     * Intent extra keys. initComponent reads CHANNEL_ID, NEWS_IDS and NEWS_URI, and a push payload
     * can override them.
     */
    public static final String CHANNEL_ID = "CHANNEL_id";
    public static final String NEWS_IDS = "NEWS_IDS";
    public static final String NEWS_URI = "NEWS_URI";
    public static final String NEWS_THUMBNAIL = "NEWS_THUMBNAIL";
    public static final String NEWS_NTS = "NEWS_NTS";

    /**
     * Bit flags that the three game-area handlers OR into dataFlag. ALL_READY is 1|2|4 = 7, so
     * (dataFlag & 7) == 7 only after the strategy, gift and mobile-game responses have all been
     * handled, whether they succeeded or failed.
     */
    public static int DATA_FLAG_STRATEGY_READY = 1;
    public static int DATA_FLAG_GIFT_READY = 2;
    public static int DATA_FLAG_MOBILEGAME_READY = 4;
    public static int DATA_FLAG_ALL_READY = 7;

    /**
     * Item types written into the generated game items and passed back through
     * window.Comment.gameItemJumpTarget to choose the target screen.
     */
    private static final int GAME_ITEM_LIVE=0;//直播
    private static final int GAME_ITEM_STRATEGY=1;  //攻略
    private static final int GAME_ITEM_GIFT=2;       //礼包

    // View
    private GlobalTitleView mTitleView;
    private WebView wvWebView;
    private TextView tvOpenKeyboard;
    private ImageView btnShare;
    private ImageView btnCollection;
    private NormalEmptyView vEmptyView;

    // Data
    private String channelId;
    private String newsId;
    private String apkUrl;
    private int requestType;
    private String newsUri;
    /**
     * JSON text {"comments":[...]} holding at most five of the latest comments. It is kept so that
     * onPageFinished can push it again when the comments arrived before the page was ready.
     */
    private String commentsData;//暂缓加载
    private String commentContent;//评论内容
    
    static final String PIC_WIRELESS_17173_COM = "http:/";

    /**
     * Gift id text to GiftModel, filled by requestGiftData and read by gameItemJumpTarget when a
     * gift item is tapped.
     */
    private Map<String, GiftModel> mGiftId2ModelMap = new HashMap<String, GiftModel>();

    private String newsClass = null;
    private String newsKey = null;
    private String newsChannel = null;
    /**
     * Stays true until showNews has loaded the template. While it is true, the comment,
     * comment-list, share and scroll-forward actions do nothing.
     */
    private boolean isNewsLoading = true;
    /**
     * Share path chosen per request type in getDetailNews. It is passed to ShareUtil when sharing
     * and stored as the source URL when the article is collected.
     */
    private String newsShareUri;
    /**
     * Picture URLs found in the article's links, built by initPictureUrlList. showPictureView
     * hands them to the gallery so it can page through all pictures.
     */
    private ArrayList<String> pictureUrlList = null;
    /**
     * Video link href mapped to the attribute text in front of href that contains "id=". videoPlay
     * strips "id=" from it and sends the rest as the quality extra.
     */
    private HashMap<String, String> hashmap = new HashMap<String, String>();
    
    ArrayList<GiftModel> giftList = null;
    private NewsDetail detailNews;
 // ads
    public NewsDetail mSyouAdv;
    public NewsDetail mDyouAdv;
    /**
     * Comment count from the last topic response, capped at 99. onFailure writes "0" only while no
     * count has been set.
     */
    private int total=0;
    /**
    * 	视频链接列表
    */
	public ArrayList<String> videoUrlList = new ArrayList<String>();
	/**
	 * 保存视频图片，通过视频链接匹配
	 */
	protected HashMap<String, String> hashmapVideoImg = new HashMap<String, String>();
	private String newsTitle = "";
	private String newsUrl = "";
    /**
     * Cached result of getPicWidth; -1 means it has not been computed yet.
     */
    private Integer width = -1;
    
    /**
     * Comment topic id taken from the topic response. It survives recreation through
     * onSaveInstanceState and is sent with each new comment.
     */
    private long mTopicId=-1;
    /**
     * onResume reloads comments only while this is true. onActivityResult clears it so that
     * returning from the comment screen does not reload before the submit finishes. The submit
     * listener sets it again.
     */
    private boolean isLoadComment=true;
    
    //评论加载完成监听器
    private RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int statusCode, String content) {
            L.d(TAG, "mLoadTopicListener  Load topic success, topicId: "+mTopicId+", result: "+content);
            updateUIWithContent(content);
		}

		@Override
		public void onFailure(Throwable error, String errMsg) {
            L.d(TAG, "Load topic fail, topicId: "+mTopicId);
            if(total == 0){
            	mTitleView.setRightDiyBtnText("0");
            }
		}

		@Override
		public void onCacheLoaded(String content) {
            L.d(TAG, "mLoadTopicListener  Load topic onCacheLoaded, topicId: "+mTopicId+", result: "+content);
            updateUIWithContent(content);
		}
		
		// Parses the topic response. On malformed JSON it returns without touching the UI.
		// Otherwise it sets the count button, for example cmt_sum 150 gives total 99 and the text
		// "99+", and 42 gives "42". It then rebuilds commentsData and pushes it into the page.
		private void updateUIWithContent(String content){
            JSONObject cyResult;
			try {
				cyResult = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			 // optInt yields 0 for a missing key, so a response without cmt_sum shows "0".
			 mTopicId=cyResult.optInt("topic_id");
			 total=cyResult.optInt("cmt_sum");
            if(total > 99){
            	total = 99;
            	mTitleView.setRightDiyBtnText(total+"+");
            }else if(total == 0){
            	mTitleView.setRightDiyBtnText("0");
            }else{
            	mTitleView.setRightDiyBtnText(total+"");
            }

            List<Comment> commentsList = Comment.getListFromJson(content);
    		JSONArray jsonary = new JSONArray();
    		// The bound is min(size, 5). Seven comments produce five entries, and two produce two.
    		for(int i = 0;i < (commentsList.size() > 5 ? 5 : commentsList.size());i++){
    			JSONObject jsonobj = new JSONObject();
    			try {
    				jsonobj.put("content", commentsList.get(i).getContent());
    				jsonobj.put("create_time", commentsList.get(i).getTime());
    				jsonobj.put("nickname", commentsList.get(i).getAuthorName());
    				jsonobj.put("ip_location", commentsList.get(i).getIpLocation());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			jsonary.put(jsonobj);
    		}
    		// load places this text into a javascript: URL with no quoting, so it must be a valid
    		// JS object literal. JSONArray.toString produces one.
    		commentsData = "{\"comments\":"+jsonary.toString()+"}";
    		load(commentsData);
		}
    };
    
    // 发表评论监听器
    private RequestManager.DataLoadListener mSubCommentListener =
        new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int status, String content) {
                // Reloads the comment list so the new comment appears, and reports the comment
                // text to statistics. detailNews is set by then, because the comment box only
                // opens after showNews.
                L.d("Send comment succeed, start to reload the comments!");
                isLoadComment = true;
                UIHelper.toast(getApplicationContext(), "评论发表成功");
                
                loadComments(newsId, newsClass, newsChannel);
                
                StatisticalDataUtil.setV2Data(detailNews.getTitle(), newsId, 
                		StatisticalDataUtil.ItemType.NEWS, 
                		StatisticalDataUtil.OperatorType.LEAVE_COMMENTS,detailNews.getGameCode(),"",commentContent,"","");
            }
 
            @Override
            public void onFailure(Throwable error, String errMsg) {
                L.d(TAG, "Send comment fail, start to show the toast");
                UIHelper.toast(getApplicationContext(), "评论发表失败");
            }

			@Override
			public void onCacheLoaded(String content) {
			}
    };
    
    /**
     * 游戏item对应的数据
     */
    private Map<String, GameDataWrapper> mGameDatas = new HashMap<String, GameDataWrapper>();
    private List<String> mGameCodes = new ArrayList<String>();
	public int dataFlag=0;
	boolean isShowSub=false;
	boolean isCanScrollBack=true;
	boolean isCanScrollForwardBack=true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the comment topic id saved by onSaveInstanceState, so a comment sent after
        // recreation still carries it.
        if(savedInstanceState != null && savedInstanceState.containsKey("topicId")){
        	mTopicId = savedInstanceState.getLong("topicId");
        }
        setContentView(R.layout.activity_detail_news);

        initComponent();
        initListener();

        // A timestamp of 0 is passed as the NewsNts argument of the first detail request.
        getNewsDataByNewsId(0, newsId);
        // Records the article id as clicked under a per-id key in shared preferences.
        SharedPreferenceManager.write(mContext, "sp_name_news_item_click", 
        		"pref_key_news_item_click"+newsId, newsId);
    }
    
	//保存评论主题id
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("topicId",mTopicId);
	}

	private void initComponent() {
    	L.d(TAG,"FragmentParentNewsDetail initComponent ");

    	mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
        // The comment count button stays hidden until onSuccGetDetail has parsed the article.
        mTitleView.setRightDiyBtnVisible(false);
    	mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.new_detail_comment_text_color));
        mTitleView.setMoreBtnVisible(true);
        mTitleView.setTitle("新闻");
        mTitleView.setRightDiyBtnIcon(R.drawable.icon_comment_count);
        
        wvWebView = (WebView) findViewById(R.id.wvWebView);
        tvOpenKeyboard = (TextView) findViewById(R.id.tvOpenKeyboard);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnCollection = (ImageView) findViewById(R.id.btnCollection);
        vEmptyView = (NormalEmptyView) findViewById(R.id.mobile_empty_view);

        Intent intent = getIntent();
        channelId = intent.getStringExtra(CHANNEL_ID);
        newsId = intent.getStringExtra(NEWS_IDS);
        requestType = intent.getIntExtra("fgmt_arg_type", 0);
        newsUri = intent.getStringExtra(NEWS_URI);

        // 推送新闻
        String notificationId = intent.getStringExtra(XinGePushReceiver.PUSH_CONTENT_ID);
        // A push launch carries both the push content id and the "s" extra. Only when both are
        // present do they replace the id and URI, and the request type becomes 5.
        String deliverUri = intent.getStringExtra("s");
        if (notificationId != null && deliverUri != null) {
            newsId = notificationId;
            requestType = 5;
            newsUri = deliverUri;
        }

        // A null or non-numeric id finishes the activity. finish() only schedules the close, so
        // the rest of initComponent and onCreate still run with this id.
        if (newsId != null) {
            if (!MathTool.isNumeric(newsId)) {
                L.d(TAG,"FragmentParentNewsDetail initComponent finish");
                finish();
            }
        } else {
            finish();
        }

        initWebView(wvWebView);
        
        // The star icon starts in the state stored in the database for this article id.
        boolean isCollected=MyDBUtils.getInstance(mContext).isExistedInNewsTab(newsId);
        if(isCollected)
        	btnCollection.setImageResource(R.drawable.icon_collect_pressed);
        else
        	btnCollection.setImageResource(R.drawable.icon_collect_normal);
        btnCollection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// The database is queried again on each click, so the toggle follows changes made
		    	// elsewhere. An article can be added only after detailNews has loaded. The stored
		    	// video flag is "1" when the article has at least one video picture.
		    	boolean isCollected=MyDBUtils.getInstance(mContext).isExistedInNewsTab(newsId);
				if (isCollected) {
					MyDBUtils.getInstance(mContext).deleteNews(newsId);
					UIHelper.toast(getApplicationContext(), "取消收藏成功");
					btnCollection.setImageResource(R.drawable.icon_collect_normal);
				} else if (detailNews != null) {// 新闻加载出来以后才能收藏
					BIStatistics.setEvent("收藏-新闻详情页", null);
					NewsTab mNews = new NewsTab();
					mNews.setIsVideo((detailNews.getContentVpicList() != null 
							&& detailNews.getContentVpicList().size() > 0) ? "1" : "0");
					mNews.setName(detailNews.getTitle());
					mNews.setNewsId(newsId);
					mNews.setPicURL(getImageUrl());
					mNews.setSourceURL(newsShareUri);
					mNews.setTypeKind(requestType + "");
					mNews.setTimestamp(System.currentTimeMillis() + "");
					MyDBUtils.getInstance(mContext).addNews(mNews);
					UIHelper.toast(getApplicationContext(), "收藏成功");
					btnCollection.setImageResource(R.drawable.icon_collect_pressed);
				}
			}
		});
    }

    @Override
    public void onBackPressed() {
    	// When the Intent carries PUSH_TYPE equal to "PUSH_TYPE", back goes through
    	// PhoneUtils.goBackOperate instead of the default. The slide-out transition applies in
    	// both cases.
    	String type = getIntent().getStringExtra("PUSH_TYPE");
    	if("PUSH_TYPE".equals(type)){
    		PhoneUtils.goBackOperate(this);
    	}else{
    		super.onBackPressed();
    	}
    	this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
    
    /**
     * Returns the stored switch JSON, or "" when none is saved, in which case checkURLIsShow
     * returns false.
     */
    private String readSPData() {
    	return SharedPreferenceManager.read(this, 
    			"com_zenlanor_system_property_switch", 
    			"system_property", "");
    }
    
    private void initListener() {
    	
    	vEmptyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        L.d(TAG,"  vEmptyView onClick 加载数据了啊！！！\t");
				getNewsDataByNewsId(0, newsId);
			}
		});
    	
        // Opens the comment list keyed the same way as loadComments: newsKey when it is non-empty,
        // otherwise id_class_channel. For example, id "123", class "4" and channel "9" give
        // "123_4_9".
        mTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                } else {
                    if (!isNewsLoading) {
                    	if(newsKey.equals("")){
                    		PageCtrl.startCommentListActivity(mContext, newsId+"_"+newsClass+"_"+newsChannel, "news");
                    	}else{PageCtrl.startCommentListActivity(mContext, newsKey, "news");}
                    }
                }
			}
		});
    	
    	
        tvOpenKeyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                } else {
                    if (!isNewsLoading) {
                        startWriteCommentActivity("", null);
                    }
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                } else {
                    if (!isNewsLoading) {
                        share();
                    }
                }
            }
        });
    }

    /**
     * NewsNts is passed through to the request builders. A null id shows the empty view in state 2
     * without any request.
     */
    private void getNewsDataByNewsId(long NewsNts, String newsId) {
        if (newsId != null) {
            getDetailNews(NewsNts, newsId);
        } else {
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(2);
        }
    }

    private void getDetailNews(final long NewsNts, final String newsId) {

        L.d(TAG,"getDetailNews newsid = " + newsId);

        // The empty view switches to state 1 before the request. Network failure sets state 2, and
        // content without a body sets state 3.
        vEmptyView.setEmptyType(1);
        RequestManager dm = RequestManager.getInstance(getApplicationContext());
        RequestManager.Request request = RequestBuilder.getNewsDetailRequest(newsId, NewsNts, channelId);
        // The request is chosen in this order. A non-empty newsUri wins over the type. Types 0 and
        // 1 use the news request, 3 and 7 the game-news request, 2 the strategy request, and 4 to
        // 6 the search request when a URI exists. Any other type keeps the default news request
        // and leaves newsShareUri unchanged. A push launch (type 5 with a URI) therefore takes the
        // first branch.
        if (!TextUtils.isEmpty(newsUri)) {
            request = RequestBuilder.getSearchNewsDetailRequest(newsUri, newsId, NewsNts);
            newsShareUri = newsUri;
        } else if (requestType == 0
                || requestType == 1) {
            request = RequestBuilder.getNewsDetailRequest(newsId, NewsNts, channelId);
            newsShareUri = "/ops/news/";
        } else if (requestType == 3
                || requestType == 7) {
            request = RequestBuilder.getGameNewsDetailRequest(newsId, NewsNts);
            newsShareUri = "/cont/popgame/news/";
        } else if (requestType == 2) {
            request =
                    RequestBuilder
                            .getStrategyNewsDetailRequest(newsId, "" + NewsNts);
            newsShareUri = "/cont/strategy/news/";
        } else if (requestType == 4
                || requestType == 5
                || requestType == 6) {
            if (!TextUtils.isEmpty(newsUri)) {
                request = RequestBuilder.getSearchNewsDetailRequest(newsUri, newsId, NewsNts);
            }
            newsShareUri = newsUri;
        }

        dm.requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int status, String content) {
                L.d(TAG,"getDetailNews onSuccess ");
                // A 204 status shows an error toast, but the content is still passed to
                // onSuccGetDetail, which shows empty state 3 if no article body parses.
                if (status == 204) {
                	ToastUtil.showToast(mContext, getString(R.string.new_detail_error)).show();
                }
                onSuccGetDetail(content, false);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                L.d(TAG,"getDetailNews onFailure err = " + errMsg + " error = " + error);

                // Failure shows the empty view only when no article body is on screen yet, so a
                // page already filled from cache stays visible.
                if (detailNews == null ||TextUtils.isEmpty(detailNews.getContentNews())) {
                    vEmptyView.setVisibility(View.VISIBLE);
                    vEmptyView.setEmptyType(2);
                }
            }

            @Override
            public void onCacheLoaded(String content) {

                L.d(TAG,"getDetailNews onCacheLoaded ");
                onSuccGetDetail(content, true);
            }
        }, 501);
    }

    /**
     * 插入底部广告
     */
    public void insertBottomAdv(){
        // Renders the ad taken from the position stored in mSyouAdv. addBottomAdv does nothing
        // while that ad is null.
        if(detailNews!=null){
            addBottomAdv(mSyouAdv);
        }
    }
    private void onSuccGetDetail(String json, boolean isCache) {

        // Called for both the cached copy and the network result. Each success reparses the
        // article, reloads the template through showNews and reloads comments, so a cache hit
        // followed by a network hit renders twice.
        detailNews = NewsChannelParser.newInstance().parserToNewsDetailResult(json);
        if(detailNews!=null && !TextUtils.isEmpty(detailNews.getContentNews()) ){
        	if (isCache) {
        		//置空缓存数据中攻略和直播信息
        		detailNews.setStrategyInfo(null);
        		detailNews.setHasLive(null);
        	}
            // Class, channel and key must be set before loadComments, which builds the topic id
            // from them.
            newsClass = detailNews.getNewsClass();
            newsChannel = detailNews.getNewsChannel();
            newsKey = detailNews.getNewskey();
            mTitleView.setRightDiyBtnVisible(true);
            
            showNews(detailNews);
            loadComments(newsId,newsClass,newsChannel);
        }else{
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(3);
        }

    }

    /**
     * 展示新闻
     *
     * @param result
     */
    private void showNews(NewsDetail result) {

        // Rewrites the article HTML, collects its picture links and fills the news_detail.html
        // template. Only after loading it does the method clear isNewsLoading.
        vEmptyView.setVisibility(View.GONE);

        String content = result.getContentNews();
        int picWidth = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(getApplicationContext()) - 20)/
        	ToolUtil.getDensity(getApplicationContext()), false);
        Log.d("NewsDetailActivityxyz 宽度：", "width:"+picWidth);
        
      // Strips fixed width and height attributes from the source markup so images take their size
      // from the template.
      content = content.replaceAll("width= \"[0-9,]+\" height=\"[0-9,]+\"", "");
      content = content.replaceAll("width=\"[0-9,]+\"", "");
      content = content.replaceAll("height=\"[0-9,]+\"", "");
      
      // An image directly after a link ending in .m3u8" becomes a video placeholder span whose img
      // carries the URL in a thumb attribute instead of src.
      content = content.replaceAll(".m3u8\"><[iI][mM][gG](?:[^>]+)[sS][rR][cC]=[\\\"']?http://([^>]+)(\\.[^>]+)\\s*[\\\"'] /",
      		".m3u8\"><span class=\"imgholder\" data-type=\"video\"><img thumb=\"http://$1$2\" /></span");//匹配视频下的图片加样式
      // Every other http image is wrapped in an imgholder span, and its URL moves from src to
      // data-src, so the browser has no src to fetch directly.
      content = content.replaceAll("<[iI][mM][gG](?:[^>]+)[sS][rR][cC]=[\\\"']?http://([^>]+)(\\.[^>]+)\\s*[\\\"']",
      		"<span class=\"imgholder\"><img data-src=\"http://$1$2\" alt=\"\" /></span");//匹配图片加样式
        // Thumbnails from the video rule get data-src plus flag="video". matchLabelOfImg looks for
        // that flag to pair thumbnails with video links.
        content = content.replaceAll("<[iI][mM][gG](?:[^>]+)[tT][hH][uU][mM][bB]=[\\\"']?http://([^>]+)(\\.[^>]+)\\s*[\\\"']", 
        		"<img data-src=\"http://$1$2\" alt=\"\"flag=\"video\" ");//匹配视频下的图片加链接，做标志
        L.d(TAG,"xyz id:"+newsId + "Title:"+result.getTitle());
        // 构建图片列表
        initPictureUrlList(content);

        String tpl = ToolUtil.getAssertFileString("news_detail.html");

        // A missing template shows a toast and closes the activity, and isNewsLoading stays true.
        if (tpl == null) {
            UIHelper.toast(getApplicationContext(), "读取本地文件出错");
            finish();
        } else {
            String author = result.getCreateUser();
            if (author != null && !author.equals("")) {
                tpl = tpl.replaceAll("\\{author\\}", author);
            } else {
                tpl = tpl.replaceAll("\\{author\\}", "");
            }

            if (result.getTitle() != null) {
                // replace already substitutes every occurrence of the placeholder in one call.
                while(tpl.contains("{news_title}")){
                    tpl = tpl.replace("{news_title}", result.getTitle());
                }
            }

            if (result.getDates() != null) {
                String time = null;
                // A date string that is not a number makes Long.valueOf throw. time then stays
                // null, and the raw date string is inserted instead.
                try {
                    time = StringUtils.formatCommentTime(Long.valueOf(result.getDates()));
                }catch (Exception e){
                }
                while(tpl.contains("{date_time}")){
                    if(time==null){
                        tpl = tpl.replace("{date_time}", result.getDates());
                    }else{
                        tpl = tpl.replace("{date_time}", time);
                    }
                }
            }

            if (content != null) {
                while(tpl.contains("{content}")){
                    tpl = tpl.replace("{content}", content);
                }
            }

            tpl = tpl.replaceAll("\\{whatsys\\}", "android");


            wvWebView.setVisibility(View.VISIBLE);
            // A null base URL is used. The page reaches native code only through the "Comment"
            // interface registered in initWebView.
            wvWebView.loadDataWithBaseURL(null,tpl,"text/html","utf-8",null);
            newsTitle = result.getTitle();
            newsUrl = result.getNewsUrl();
            Log.e("新闻:", "id:"+newsId+"Title:"+result.getTitle());
            isNewsLoading = false;
        }
    }

    private String isShowApkUrl(NewsDetail result, String content) {
        // Wraps the content with download links only when the article has an Android URL and the
        // stored AppDownload switch is "1". Otherwise the content is returned unchanged.
        return (!TextUtils.isEmpty(result.getAndroidUrl()) && checkURLIsShow()) ? setAndroidApkUrl(
                content, result) : content;
    }

    /*
     * if the url show control equals to 1 ,return true,else return false
     */
    private boolean checkURLIsShow() {
        // Scans result[] for the first entry with key AppDownload. Value "1" returns true and "0"
        // returns false, and other values keep scanning. For example,
        // {"result":[{"key":"AppDownload","value":"1"}]} gives true. Empty or malformed data gives
        // false.
        boolean result = false;
        String data = readSPData();
        boolean empty = TextUtils.isEmpty(data);
        try {
            if (!empty) {
                JSONObject json = new JSONObject(data);
                JSONArray jsonArrayStr = json.getJSONArray("result");
                for (int i = 0; i < jsonArrayStr.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArrayStr.get(i);
                    String key = jsonObj.getString("key");
                    String value = jsonObj.getString("value");
                    TestUtils.logI("key 是：" + key + ", value 是：" + value);
                    if (key.equals("AppDownload") && value.equals("1")) {
                        result = true;
                        break;
                    } else if (key.equals("AppDownload") && value.equals("0")) {
                        result = false;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean canScrollBack() {
		// The page can veto scroll-back through isCanScrollBack. While it allows it, the base
		// class decides.
		return isCanScrollBack ? super.canScrollBack() : false;
	}
    
	@Override
	public boolean canScrollForward() {
        // The page controls this through isCanScrollForwardBack.
        return isCanScrollForwardBack;
    }
	@Override
	public void onScrollForward() {
		super.onScrollForward();
		// A forward scroll opens the comment list with the same key rule as the comment count
		// button.
		if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
            UIHelper.toast(getApplicationContext(), R.string.no_net);
        } else {
            if (!isNewsLoading) {
            	if(newsKey.equals("")){
            		PageCtrl.startCommentListActivity(mContext, newsId+"_"+newsClass+"_"+newsChannel, "news");
            	}else{PageCtrl.startCommentListActivity(mContext, newsKey, "news");}
            }
        }
	}


    /**
     * 请求礼包数据
     */
    private void requestGiftData(String gameCode) {
        // Works only for a numeric game code, and only when SystemProperty.SC_QITA is on. Gifts
        // render through loadGift and are cached by id, so gameItemJumpTarget can open them later.
        // An empty list renders nothing.
        if (TextUtils.isEmpty(gameCode)) {
            return;
        }

        int gamecode = 0;
        try {
            gamecode = Integer.parseInt(gameCode);
        } catch (Exception e) {
            return;
        }

        if (SystemProperty.SC_QITA) {
            ShouyouDataManager dataManager = ShouyouDataManager
                    .getInstance(getApplicationContext());
            dataManager.requestGameGiftlist(new ShouyouDataManager.DataLoadListener() {

                @Override
                public void onSuccess(Response resp, ShouyouBaseParser<?> parser, Object data) {
                    L.d(TAG,"requestGiftData onsuccess");
                    giftList = (ArrayList<GiftModel>) data;
                    // 处理礼包信息
                    if (giftList == null || giftList.size() == 0) {
                        return;
                    }
                    loadGift( gameAreaGenerator(detailNews, giftList));

                    // 将礼包信息加入缓存
                    for(GiftModel giftModel : giftList){
                        mGiftId2ModelMap.put(String.valueOf(giftModel.getGiftId()), giftModel);
                    }

                }

                @Override
                public void onFailure(Throwable error, String content, RequestTask requestTask) {
                    L.d(TAG,"requestGiftData onFailure");
                }

                @Override
                public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data,
                        RequestTask requestTask) {
                    L.d(TAG,"requestGiftData onCacheLoaded");
                }
            }, gamecode, 1,
                    3,
                    504
                    );

        }
    }
    
    /**
     * 放进单引号js字符串的文字：转义其中的反斜杠和单引号
     */
    private static String escapeJs(String text) {
        // Escapes for a single-quoted JS string. Backslashes come first so the ones added before
        // quotes are not doubled. For example, a\b'c becomes a\\b\'c. String.valueOf turns null
        // into the text "null".
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'");
    }

    public void loadGift(String data){
    	// The escaped text is quoted so that loadGameRelated receives one string argument.
    	data = "'" + escapeJs(data) +"'";
        wvWebView.loadUrl("javascript:Comment.loadGameRelated("+data+")");
    }

    /**
     * 游戏区域相关内容生成
     * @param newsDetail
     * @param giftList
     * @return
     */
    private String gameAreaGenerator(NewsDetail newsDetail, ArrayList<GiftModel> giftList) {

        // Builds items in the order live, strategy, then up to three gifts. topItem is true only
        // for the first item generated, so only that item gets border-top 0. Returns "" when
        // nothing was produced.
        StringBuilder sb = new StringBuilder();
        boolean topItem=true;

        if(newsDetail==null && giftList==null){
            return "";
        }

        String liveContent="";
        if(!TextUtils.isEmpty(newsDetail.getHasLive())){
            int hasLive=Integer.parseInt(newsDetail.getHasLive());
            if(hasLive>0){
                liveContent=gameItemGenerator("",GAME_ITEM_LIVE,topItem);
                if(topItem){
                    topItem=false;
                }
            }
        }

        String strategyContent="";
        // Strategy entries are left out for request types 2 and 6.
        if(newsDetail.getStrategyInfo()!=null&&requestType!= 2
            &&requestType!=6 ){
            strategyContent=gameItemGenerator(newsDetail.getStrategyInfo().getName(),GAME_ITEM_STRATEGY,topItem);
            if(topItem){
                topItem=false;
            }
        }

        if(!TextUtils.isEmpty(liveContent)){
            sb.append(liveContent);
        }
        if(!TextUtils.isEmpty(strategyContent)){
            sb.append(strategyContent);
        }

        // 游戏相关礼包，只做三条
        if (giftList != null && giftList.size()>0) {
            for(int i=0;i<giftList.size();i++){
                // Stops after three gifts, at indexes 0 to 2, even when more were returned.
                if(i>=3){
                    break;
                }
                String gift=gameItemGenerator(giftList.get(i),GAME_ITEM_GIFT,topItem);
                if(!TextUtils.isEmpty(gift)){
                    if(topItem){
                        topItem=false;
                    }
                    sb.append(gift);
                }
            }
        }

        if(!TextUtils.isEmpty(sb.toString())){
            return sb.toString();
        }
        return "";
    }


    /**
     * 游戏直播相关条目生成
     * @param itemData
     * @param gameItemType
     * @param topItem
     * @return
     */
    private String gameItemGenerator(Object itemData, int gameItemType,boolean topItem) {
        // Starts with the live defaults. param stays the text "null" for live and strategy items,
        // so the generated JS call receives null. A gift item passes its gift id instead.
        String mGitemName="火热直播中";
        String iconUrl="file:///android_asset/images/game_live.png";
        String enterUrl="file:///android_asset/images/game_enter.png";
        String param="null";

        int toplineHeight=1;
        if(topItem){
            toplineHeight=0;

        }

        // The title takes 54% of the width, or 44% when the screen width is 480 px or less.
        int scaleTitle=54;

        switch(gameItemType){
            case GAME_ITEM_LIVE:
                mGitemName="火热直播中";
                iconUrl="file:///android_asset/images/game_live.png";
                enterUrl="file:///android_asset/images/game_enter.png";
            break;
            case GAME_ITEM_STRATEGY:
                iconUrl="file:///android_asset/images/game_strategy.png";
                enterUrl="file:///android_asset/images/game_enter.png";
                if(TextUtils.isEmpty((String)itemData)){
                    mGitemName="";
                }else{
                    mGitemName=(String)itemData;
                }
                break;
            case GAME_ITEM_GIFT:
                GiftModel giftModel=(GiftModel)itemData;
            iconUrl="file:///android_asset/images/game_gift.png";
                enterUrl="file:///android_asset/images/game_get.png";
                mGitemName=giftModel.getGiftName();
                param=String.valueOf(giftModel.getGiftId());
                break;

        }

        int screenWidth=MainApplication.screenWidth;
		if(screenWidth<=480){
			scaleTitle=44;
		}

        // The onclick calls window.Comment.gameItemJumpTarget with the item type and param, and
        // that method picks the target screen.
        String gameContent="<div id=\"game\" class=\"game_relate_div\" style=\" border-top:"+toplineHeight+"" +
                "\" + "+"onclick=\"window.Comment.gameItemJumpTarget("+gameItemType+","+param+")\"" +
                ">"+
                "<div class=\"game_relate_img\" ><img src=\""+iconUrl+"\" width=\"100%\" height=\"100%\" /></div>"+
                "<div class=\"game_relate_title\" style=\" width:"+scaleTitle+"%;\"><nobr>"+mGitemName+"</nobr></div>"+
                "<div class=\"game_relate_enter\" ><img src=\""+enterUrl+"\" width=\"100%\" height=\"100%\"  /></div>"+
                "</div>";

        return gameContent;

    }


    private String setAndroidApkUrl(String content, NewsDetail result) {
        // Link sizes are 370x80, or 250x54 on screens 480 px wide or less, converted with px2dip.
        // One link goes before the content and a centred one after it.
        apkUrl = result.getAndroidUrl();
        int screenWidth=MainApplication.screenWidth;
        int picWidth=370;
        int picHeight=80;

        if(screenWidth<=480){
        	picWidth=250;
        	picHeight=54;
        }
        String apkUrlStyle="<a class=\"appAddress\" style=\"width:"+PhoneUtils.px2dip(this,picWidth)+"px;height:"+PhoneUtils.px2dip(this, picHeight)+"px\" href=\""+apkUrl+"\"></a>";
        String apkUrlStyleEnd="<br><a class=\"appAddress\" style=\"width:"+PhoneUtils.px2dip(this, picWidth)+"px;height:"+PhoneUtils.px2dip(this, picHeight)+"px;margin:0 auto;\"  href=\"" + apkUrl + "\"></a><br>";
        return (apkUrlStyle + content + apkUrlStyleEnd);
    }

    private void initPictureUrlList(String source) {
        // Runs links to URLs to picture URLs. Any exception is only logged and leaves
        // pictureUrlList as it was, which may still be null.
        try {
            List<StringBuffer> labelAList = matchLabelOfA(source);
            List<String> urlList = getUrlFromLabelAList(labelAList);
            pictureUrlList = (ArrayList<String>) getPictureUrlFromUrlList(urlList);
        } catch(Exception e) {
            L.d(TAG, "--initPictureUrlList----------这里的异常呀" + e.toString());
        }
    }

    public List<StringBuffer> matchLabelOfA(String source) {
        List<StringBuffer> labelAList = new ArrayList<StringBuffer>();
        // Group 1 is the attribute text before href and group 2 the href value. Links with "id="
        // in group 1 are recorded as videos, for example <a id="v" href="a-1.m3u8">.
        String reg = "<[Aa]([^>]+)[Hh][Rr][Ee][Ff]=[\\\"']?([^>]+)[\\\"'][^>]*>";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(source);
        // The three collections are cleared first, so they describe only the current article.
        hashmap.clear();
        videoUrlList.clear();
        hashmapVideoImg.clear();
        while (matcher.find()) {
        	String labelA = matcher.group();
        	if(matcher.group(1)!=null && matcher.group(1).contains("id=")){
        		if(matcher.group(2)!=null){
        			hashmap.put(matcher.group(2), matcher.group(1));
        			videoUrlList.add(matcher.group(2));
        		}
        	}
            labelAList.add(new StringBuffer(labelA));
        }
        // Must run after the link loop, because it pairs thumbnails with the videoUrlList just
        // built.
        matchLabelOfImg(source);
        return labelAList;
    }
    
    public void matchLabelOfImg(String source){
    	 String reg = "<[iI][mM][gG](?:[^>]+)[sS][rR][cC]=[\\\"']?([^>]+)[\\\"'][^>]*>";
    	 Pattern pattern = Pattern.compile(reg);
         Matcher matcher = pattern.matcher(source);
         int index = 0;
         while (matcher.find()) {
        	 if(matcher.group(1)!=null){
        		 String img = matcher.group(1);
        		 if(img.contains("flag=\"video")){
        			 StringBuffer labelImgBuf = new StringBuffer(img);
                     labelImgBuf.delete(labelImgBuf
                             .indexOf("\""), labelImgBuf.length());
                     if((videoUrlList!=null)&&videoUrlList.size() > index){
                    	 hashmapVideoImg.put(videoUrlList.get(index), labelImgBuf.toString());
                     }
                     index++;
        		 }
        	 }
         }
    }

    public List<String> getUrlFromLabelAList(List<StringBuffer> labelAList) {
        List<String> urlList = new ArrayList<String>();
        for(int i = 0; i < labelAList.size(); i++) {
            StringBuffer labelABuf = labelAList.get(i);
            labelABuf.delete(0, labelABuf.indexOf("href=\"") + 6);
            // When no double quote remains, indexOf gives -1 and delete throws. initPictureUrlList
            // catches that.
            labelABuf.delete(labelABuf
                    .indexOf("\""), labelABuf.length());
            urlList.add(labelABuf.toString());
        }
        return urlList;
    }

    public List<String> getPictureUrlFromUrlList(List<String> urlList) {
        List<String> pictureUrlList = new ArrayList<String>();

        if (urlList == null) {
            pictureUrlList = null;
        } else {
            for (int i = 0; i < urlList.size(); i++) {

                String url = urlList.get(i);
                String tmpUrl = url.toLowerCase();
                // Matching uses a lower-case copy, so the checks ignore case. Video playlists are
                // skipped. Links to the picture viewer page are unwrapped to the picture URL after
                // the prefix, and other links are kept when their host prefix or image extension
                // matches.
                if (!tmpUrl.endsWith(".m3u8")) {
                        if (tmpUrl.startsWith("http://news.portal.example/viewpic.htm?url=")) {
                            url = url.replace("http://news.portal.example/viewpic.htm?url=", "");
                            pictureUrlList.add(url);
                        } else {
                            if (tmpUrl.startsWith("http://images.portal.example")
                                    || tmpUrl.startsWith("http://imgfiles.plaync.com")
                                    || tmpUrl.endsWith(".jpg")
                                    || tmpUrl.endsWith(".gif")
                                    || tmpUrl.endsWith(".jpeg")
                                    || tmpUrl.endsWith(".png")
                            ) {
                                pictureUrlList.add(url);
                            }
                        }

                }
            }
        }
        return pictureUrlList;

    }

    /**
     * Opens the comment editor for a result. onActivityResult submits the text it returns.
     */
    private void startWriteCommentActivity(String toPersonId, String toPersonName) {
		BIStatistics.setEvent("评论框点击-具体页面", 
				"具体页面", "新闻详情页");
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), CommentActivity.class);
        startActivityForResult(intent, CommentActivity.REQUEST_CODE_COMMENT);
    }

    private void share() {
    	BIStatistics.setEvent("分享-新闻详情页", null);
        // The title is used for both title and text. The image comes from getImageUrl, and the
        // last argument tells the share page whether the article has video pictures.
        PageCtrl.start2WeiboMoreSharePage(this, WeiboShareActivity.NEWS_FLAG, newsTitle, newsTitle,
                getImageUrl(),
        		ShareUtil.getNewsShareAdd(newsId,newsShareUri,newsUrl),
                        detailNews.getContentVpicList() != null && detailNews
                        .getContentVpicList().size() > 0);
    }

    public String getImageUrl() {

        String imageUrl = "";

        // Prefers the first video picture, then the single-image getter, then "".
        if (detailNews.getContentVpicList() != null && detailNews.getContentVpicList().size() > 0) {
            imageUrl = detailNews.getContentVpicList().get(0);
        } else {
            String url = NewsSingleImgBinder.getImage(detailNews);
            if (url != null) {
                imageUrl = url;
            }
        }
        return imageUrl;
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView(WebView webView) {

        // JavaScript must be on for the javascript: URLs and the Comment interface to work.
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                    L.d(TAG," onPageFinished  url:" + url);
                    // The game area is requested only for types other than 2, 6, 7 and 8, and only
                    // when both the recommendation switch and the page ad switch are on. Game
                    // codes come from the article as a comma-separated list.
                    if (requestType != 2
                            && requestType != 8
                            && requestType != 7
                            && requestType != 6
                            && new SPUtils(mContext).getData(SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME) // 开关
                            && SystemProperty.SC_PAGE_AD_DOWNLOAD) {
                        List<String> gameCodeList = StringUtils.split2List(detailNews.getGameCode(), ",");
                        initGalleryAdv(gameCodeList);
                    }

                    // 请求底部广告页
                    AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {
                        @Override
                        public void setGoodYeData(List<GoodYeParent> ads) {

                            // Picks the two named ad positions. When a position appears twice, the
                            // later one wins.
                            for (GoodYeParent ad : ads) {

                                if (ad.getGoodYe() != null
                                        && ad.getGoodYe().getAdPositionName()
                                        .equals("Z_news_banner_AD_0051")) {
                                    GoodYe yeAd = ad.getGoodYe();
                                    mSyouAdv = NewsDetail.createFromYeAd(yeAd, 4);
                                }

                                if (ad.getGoodYe() != null
                                        && ad.getGoodYe().getAdPositionName()
                                        .equals("newsDS_banner_AD_0015")) {
                                    GoodYe yeAd = ad.getGoodYe();
                                    mDyouAdv = NewsDetail.createFromYeAd(yeAd, 5);
                                }
                            }
                            // Called after the loop, so the banner appears only when a matching
                            // position was found.
                            insertBottomAdv();
                        }

                        @Override
                        public void setCmsData(List<CmsAdPositionModel> ads) {
                        }
                    };
                    AdvertisingManager2.requestAdGroup("Strategy_NewsDetail_AD_Group", mContext,
                            503, adCallback);

                // Pushes comments again in case they arrived before the page could run scripts. If
                // none have arrived yet, the argument is the text null.
                load(commentsData);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.setBackgroundColor(getResources().getColor(R.color.app_bg));
                L.d(TAG," onPageStarted  url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                L.d(TAG," onReceivedError errorCode :" + errorCode +", failingUrl = "+ failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG," shouldOverrideUrlLoading  url:" + url);
                // Returning true keeps the WebView from navigating. Playlists open the video
                // player, viewer links and image URLs open the gallery, .apk links start a
                // download, and anything else opens in an in-app WebView.
                boolean handled = true;
                String tmpUrl = url.toLowerCase();
            	if(tmpUrl.endsWith(".m3u8")){
                        	videoPlay(url);
            	}else{
            		if (tmpUrl.startsWith("http://news.portal.example/viewpic.htm?url=")) {
            			String picUrl = url.replace("http://news.portal.example/viewpic.htm?url=", "");
            			handled = showPictureView(picUrl);
                    } else {
                        if (tmpUrl.startsWith("http://images.portal.example")
                                || tmpUrl.startsWith("http://imgfiles.plaync.com")
                                || tmpUrl.endsWith(".jpg")
                                || tmpUrl.endsWith(".gif")
                                || tmpUrl.endsWith(".jpeg")
                                || tmpUrl.endsWith(".png")
                        ) {
                            L.d(TAG,"imageUrl:"+url);
                            handled = showPictureView(url);
                        } else {
                            if (tmpUrl.contains(".apk")) {
                                PageCtrl.startDownloadAPK(mContext, url);
                            } else {
                            	PageCtrl.start2WebViewActivity(mContext, url, "CATE_AD", "");
                            }

                        }
                    }
            	}
                return handled;
            }


        });

        // Registered before any page is loaded, under the name the page calls as Comment.update
        // and window.Comment.
        wvWebView.addJavascriptInterface(this, "Comment");
    }

    @JavascriptInterface
    public void load(String data){
        // The data is inserted into the script as is, and "refresh" is the second argument of
        // Comment.update.
        wvWebView.loadUrl("javascript:Comment.update("+data+",\"refresh\")");
    }

    @JavascriptInterface
    public void jsLog(String log){
        L.d(TAG, "这是js里面的log ------" + log);
    }

    @JavascriptInterface
    public void jsLog1(String log){
        L.d(TAG, "这是js里面的log ------" + log);
    }
    
    /**
     * Computed once, as (app width - 20) / density rounded through getNeighbourWidth, then cached
     * in width.
     */
    public int getPicWidth(){
		if(width < 0){
	        width = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(getApplicationContext()) - 20)/
	        	ToolUtil.getDensity(getApplicationContext()), false);
		}
        Log.d("NewsDetailActivityxyz 宽度：", "width:"+width);
        return width;
    }
    
    /**
     * js 调用，原样返回图片地址
     */
    @JavascriptInterface
    public String updatePic(String url){
        return url;
    }

    @JavascriptInterface
    public void enterStrategy(){
        L.d(TAG, "这是js里面的enterStrategy ------------------------------------");
        // Opens the strategy page from the article's strategy info, passing its id as the push
        // content id and its name as "t". Nothing happens without strategy info.
        if(detailNews!=null){
            Strategy strategyInfo=detailNews.getStrategyInfo();
            if(strategyInfo!=null){
            	StatisticalDataUtil.setV2Data(strategyInfo.getName(), strategyInfo.getSid(), 
                		StatisticalDataUtil.ItemType.WALKTHROUGH, 
                		StatisticalDataUtil.OperatorType.VIEW,detailNews.getGameCode(),"","","","");
                Intent intent = new Intent(getApplicationContext(), StrategyDetailActivity.class);
                intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, strategyInfo.getSid());
                intent.putExtra("t", strategyInfo.getName());
                startActivity(intent);
            }

        }

    }

    //jsi接口
    public void gameItemJumpTarget(int gameItemType,String param){
        // Live opens the live list for the article's game code, and strategy delegates to
        // enterStrategy(). A gift id not present in mGiftId2ModelMap opens nothing.
        switch(gameItemType){
            case GAME_ITEM_LIVE:
            	StatisticalDataUtil.setV2Data("",detailNews.getGameCode(), 
                		StatisticalDataUtil.ItemType.LIVE, 
                		StatisticalDataUtil.OperatorType.VIEW,
                		detailNews.getGameCode(),"","","","");
                PageCtrl.startVideoLiveListActivity(mContext, detailNews.getGameCode(),"直播列表", 0);
            break;
            case GAME_ITEM_STRATEGY:
            	enterStrategy();
                break;
            case GAME_ITEM_GIFT:

                GiftModel bean=mGiftId2ModelMap.get(param);
                if (bean != null) {
                	StatisticalDataUtil.setV2Data(bean.getGiftName(), bean.getGiftId()+"", 
                    		StatisticalDataUtil.ItemType.GIFT, 
                    		StatisticalDataUtil.OperatorType.VIEW,detailNews.getGameCode(),"","","5","");
                	
                Intent gifIntent = new Intent(getApplicationContext(), GiftDetailActivity.class);
                gifIntent.putExtra("gift_id", bean.getGiftId());
                gifIntent.putExtra("gift_name", bean.getGiftName());
                startActivity(gifIntent);
                }
                break;
        }
    }


    /**
     * 点击广告事件
     *
     * @param isTop
     */
    @JavascriptInterface
    public void clickOnAdvertising(boolean isTop) {
        L.d(TAG, "这是js里面的clickOnAdvertising ------isTop = " + isTop);

        Advertising maAdvertising;
        // Picks the top or bottom ad of the article, which the ad manager then acts on.
        if (isTop) {
            maAdvertising = detailNews.getTopAd();
        } else {
            maAdvertising = detailNews.getBottomAd();
        }
        AdvertisingManager.makeUpActionForAdvertising(getApplicationContext(),
                AdvertisingManager.ADPosition.NEWS_DETAILPAGE, maAdvertising, detailNews.getGameCode());
    }

    private Boolean videoPlay(String url) {

        // 启动新闻视频Activity
        String id = hashmap.get(url);
    	if(id != null){
    		id = id.replace("id=", "");
    	}
        Bundle bundle = new Bundle(); // 封装新视频信息到Bundle对象
        bundle.putString("extra_url", url);
        bundle.putString("extra_title", newsTitle);
        bundle.putString("extra_cover_img", hashmapVideoImg.get(url));
        bundle.putString("extra_quality", id);
        bundle.putString("extra_id", parseId(url));
        Intent intent =
                new Intent(getApplicationContext(), VideoNewsPlayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        return false;
	}

	private String parseId(String url) {
		// Returns the digits before the dash of a name ending in -N.m3u8. For example,
		// .../12345-2.m3u8 gives "12345", and no match gives "".
		Pattern p = Pattern.compile("([0-9]*)-[0-9]{1}.m3u8$");
		Matcher m = p.matcher(url);
		return m.find() ? m.group(1) : "";
	}

    /**
     * 显示图片详情
     *
     * @param picUrl 当前图片的Url
     */
    private Boolean showPictureView(String picUrl) {
        boolean ret = true;
        int currentPicIndex = -1;
        if (picUrl != null) {


            ArrayList<String> list = new ArrayList<String>();
            if (pictureUrlList != null && pictureUrlList.size()>0) {
                // Copies the list and remembers the index of the last entry equal to picUrl. With
                // [a, b] and b clicked, initIndex is 1. With an empty list the gallery gets
                // [picUrl] at index 0. When picUrl is missing from a non-empty list, it is
                // appended and the index stays -1.
                for (int i = 0; i < pictureUrlList.size(); i++) {
                	list.add(pictureUrlList.get(i));
                    if (picUrl.equals(pictureUrlList.get(i))) {
                        currentPicIndex = i;
                        
                    }
                }
                if(currentPicIndex == -1){
                	list.add(picUrl);
                	L.d(TAG," ====URL提取不完全，漏提取url:"+picUrl);
                }
            } else {
            	list.add(picUrl);
                currentPicIndex = 0;
            }
            
            L.d(TAG,"当前图片index" + currentPicIndex + "第" + (currentPicIndex + 1) + "张");


            Bundle bundle = new Bundle();
            bundle.putSerializable("urls", list);
            bundle.putInt("initIndex", currentPicIndex);

            Intent intent = new Intent(getApplicationContext(), AlbumGalleryActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityStoped in onPause.
        XGPushManager.onActivityStarted(this);
        // The first resume after onCreate finds newsClass still null, so it skips this reload. The
        // initial load comes from onSuccGetDetail.
        if(!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(newsClass) && !TextUtils.isEmpty(newsChannel) && isLoadComment){
            loadComments(newsId, newsClass, newsChannel);
        }
        EventReporter2.onPageStart(this, "新闻详情页", null);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }
    

    // =====================================BEGIN 评论需求使用的调用口===================================
    /**
     * 评论结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so clearing isLoadComment here stops that resume
        // from reloading. mSubCommentListener reloads after the submit instead.
        if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
            isLoadComment = false;
            String content = data.getStringExtra("extra_comment_content");
            JSONObject job = new JSONObject();
            try {
                job.put("content", content);
                job.put("topic_id", mTopicId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            commentContent=content;
            RequestManager.getInstance(getBaseContext()).requestData(303, job.toString(), mSubCommentListener, 504);
        }
    }
    
    /**
    * 加载评论信息
    * @param newsId_ 文章Uri/Id
    * @param newsClassId_ 文章类别id
    * @param newsChannelId_ 文章频道id
    */
    private void loadComments(String newsId_, String newsClassId_, String newsChannelId_)
    {
    	String topic_source_id;
		// The topic key is newsKey when it is non-empty, otherwise id_class_channel. The comment
		// list page uses the same key. The key is sent both as the URL and as the source id.
		if(newsKey.equals("")){topic_source_id = newsId_+"_"+newsClassId_+"_"+newsChannelId_;}
		else{topic_source_id = newsKey;}
        JSONObject job = new JSONObject();
        try {
            job.put("topic_url", topic_source_id);
            job.put("topic_source_id", topic_source_id);
        } catch (JSONException e) {
            L.e("Json error when load comments, topicID: "+topic_source_id);
        }
        RequestManager.getInstance(getBaseContext()).requestData(301, job.toString(), mLoadTopicListener, 503);
    }
// =====================================END 评论需求使用的调用口===================================
    
    
    
// ======================================================BEGIN GameArea 相关代码
    
    
        /**
         * 加载游戏区
         * @param gameCodes
         */
      private void initGalleryAdv(List<String> gameCodes) {
    	  
    	  // Does nothing for an empty list. Otherwise it stores the codes for the handlers and
    	  // starts the strategy, gift and mobile-game requests.
    	  if(gameCodes ==null || gameCodes.size() < 1){
    		  return ;
    	  }

  		mGameCodes = gameCodes;

        // 攻略
        final RequestManager.Request strReq = RequestBuilder.getGameContent(gameCodes, 2, 1, 2, 1, 1, 2);
        GameDataHandler strHandler = new StrategyHandler();
        GameDataLoadListener dataListener = new GameDataLoadListener(strHandler);
        RequestManager.getInstance(mContext).requestData(strReq, dataListener,
                504);

        // 礼包
        StringBuilder sb = new StringBuilder();
        for (String str : gameCodes) {
            sb.append(str);
            sb.append(',');
        }
        // Removes the trailing comma, so ["101","202"] becomes "101,202". The list is non-empty
        // here, so the buffer always has a comma to remove.
        sb.deleteCharAt(sb.length() - 1);
        final RequestManager.Request giftReq = RequestBuilder.getGiftByGameCode(sb.toString(), 0);
        GameDataHandler giftHandler = new GiftHandler();
        GameDataLoadListener giftDataListener = new GameDataLoadListener(giftHandler);
        RequestManager.getInstance(mContext).requestData(giftReq, giftDataListener,
                504);

        // 游戏
        final RequestManager.Request gameReq = RequestBuilder.getMobileGame(sb.toString());
        GameDataHandler gameHandler = new MobileGameHandler();
        GameDataLoadListener gameDataListener = new GameDataLoadListener(gameHandler);
        RequestManager.getInstance(mContext).requestData(gameReq, gameDataListener,
                504);
    }
      
      public void initGalleryHtml() {
    	  
    	  List<String> gameCodes = new ArrayList<String>();
    	  
    	  Map<String, GameDataWrapper> gameDatas = new HashMap<String, GameDataWrapper>();
    	  
    	  // Keeps games that have data, are not marked as recommended, and have a mobile or PC
    	  // game.
    	  for(String gameCode : mGameCodes){
    		  
    		  GameDataWrapper gameData = mGameDatas.get(gameCode);
    		  
    		  if(gameData != null
        			  && !gameData.isRec
        			  && (gameData.mobileGame != null || gameData.pcGame != null)//手游、页游
        	  ){
    			  gameCodes.add(gameCode);
    			  gameDatas.put(gameCode, gameData);
    		  }
    	  }

          // 全部数据就绪且没有可显示的游戏时不处理
          if ((dataFlag & DATA_FLAG_ALL_READY) == DATA_FLAG_ALL_READY
                  && (gameDatas == null || gameDatas.size() <= 0)) {
              return;
          }

          StringBuffer itemsSb = new StringBuffer();
          // 向html中增加内容
           int size = gameDatas.size();
          int index = 0;
          // Item order follows HashMap iteration, not the order of mGameCodes. size counts only
          // non-empty items, while index still counts every entry.
          Iterator<Map.Entry<String, GameDataWrapper>> ite = gameDatas.entrySet().iterator();
          while(ite.hasNext()){
        	  Map.Entry<String, GameDataWrapper> entry = ite.next();
        	  GameDataWrapper mDatas = entry.getValue();
        	  String tmp = createAdvItemHtml(mDatas, index++);
        	  if(TextUtils.isEmpty(tmp)){
        		  size--;
        	  }
              if(!TextUtils.isEmpty(tmp)){
                  itemsSb.append(tmp);
              }
          }
          // The whole list is passed as one single-quoted string. createAdvItemHtml escapes its
          // own parts for that string.
          String gamedata = "'" + itemsSb.toString() +"'";
          wvWebView.loadUrl("javascript:Comment.loadAdvList("+gamedata+","+size+")");
      }
      
      /**
       * 生成item
       * @param mDatas
       * @param index
       * @return
       */
 	 private String createAdvItemHtml(GameDataWrapper mDatas, int index){
 		 
 		Log.d("NewsDetailActivity", "index = "+index);
	 		  	
	 		 GameDetail pcGame = mDatas.pcGame;
	 		 MobileGameModel mobileGame = mDatas.mobileGame;
	 		 
			 String mGameName = "";
			 String mIconUrl = "";
			 String downloadUrl = null;
			 
			 boolean isOnline = false;
			 String gameType = "";
			 if (pcGame != null) {// 页游
		            // A name is escaped twice because it sits in an onclick string inside the list
		            // string. For example, O'N becomes O\'N and then O\\\'N. The outer literal
		            // turns that back into O\'N, and the onclick literal turns it into O'N.
		            mGameName = escapeJs(escapeJs(pcGame.getGameName()));// 在onclick的单引号字符串里，又在列表的单引号字符串里
		            mIconUrl = pcGame.getLogoPicUrl();
		            gameType = "2";
		            // A PC game counts as online when it has a current test name, and a mobile
		            // game when it has a package URL.
		            if (TextUtils.isEmpty(pcGame.getCurrTestName())) {
		                isOnline = false;
		            } else {
		                isOnline = true;
		            }
		        } else if (mobileGame != null) {// 手游
		            mGameName = escapeJs(escapeJs(mobileGame.getGameName()));
		            mIconUrl = mobileGame.getPic();
		            gameType = "1";
		            if (TextUtils.isEmpty(mobileGame.getPackageUrl())) {
		                isOnline = false;
		            } else {
		                isOnline = true;
		            }
		        }
		 
		 // Long.valueOf throws for a non-numeric code.
		 long gameCode = Long.valueOf(mDatas.gameCode);
		 boolean isSub = MyDBUtils.getInstance(mContext).isSubRel(gameCode);
		 
		 boolean isInstalled = false;
			if (mobileGame != null) {
				isInstalled = PhoneUtils.getPackageNameAndRemoveSystem(mContext)
						.contains(mobileGame.getPackageName());
			}
	    	
				String leftImage = "";
				String rightButton = "";
				String summary = "";
				String title = "";
		 
		 StringBuffer sb = new StringBuffer();
		 
		 String gifStyle = "<figure>"+
				 "<ul class=\"wrap\">"+
				 "<li>";
		
		 //加入样板头部
		 sb.append(gifStyle);
		 
		 //加入具体item样板
		 if (mDatas.strategy != null && mobileGame != null) {
			 // Tapping the card opens the strategy when there is both a strategy and a mobile
			 // game. Otherwise it opens game details, with type 2 for a PC game or 1 for a mobile
			 // game.
			 sb.append("<div class=\"libao-link\" " 
			 		+ "onclick=\"window.Comment.enterStrategy(\\'"+mDatas.strategy.getSid()+
					 "\\',\\'"+mDatas.strategy.getGamecode()+"\\',\\'"+escapeJs(escapeJs(mDatas.strategy.getName()))+"\\')\">");
		 } else if(pcGame !=null){
			 sb.append("<div class=\"libao-link\" " 
					 	+"onclick=\"window.Comment.enterGameDetail" +
						 "(\\'"+gameCode+"\\',\\'" +
								 ""+mGameName+"\\',2)\">");	 
		 }else if(mobileGame!=null){
			 sb.append("<div class=\"libao-link\" " 
					 	+"onclick=\"window.Comment.enterGameDetail" +
						 "(\\'"+gameCode+"\\',\\'" +
								 ""+mGameName+"\\',1)\">");	 
		 }else{
			 sb.append("<div class=\"libao-link\"" 
					 	+">");	 
		 }
		 
		 if (pcGame != null) {
	        	leftImage = "<em class=\"libao-img\">" +
	        			"<img src=\"" + pcGame.getLogoPicUrl()+ "\"" +
	        			"onerror=\"this.src=\\'file:///android_asset/images/img_bg.png\\'\" alt=\"\" />" +
	        			"</em>";

                title = "<div class=\"libao-det\">" +
                		"<h3>" + pcGame.getGameName() + "</h3>";
                summary = "<p>"+ pcGame.getGameIntro() +"</p></div>";
            } else if (mobileGame != null) {
	        	leftImage = "<em class=\"libao-img\">" +
	        			"<img src=\"" + mobileGame.getPic()+ "\"" +
	        			" onerror=\"this.src=\\'file:///android_asset/images/img_bg.png\\'\" alt=\"\" />" +
	        			"</em>";
	        	
                title = "<div class=\"libao-det\">" +
                		"<h3>" + mobileGame.getGameName() + "</h3>";
                summary = "<p>"+mobileGame.getIntroduce()+"</p></div>";
                
                downloadUrl = mobileGame.getPackageUrl();
            } else {
	           // A wrapper with neither a PC nor a mobile game yields no item.
	           return "";
            }
		 
		 
		 // Button priority: activity, then offline subscribe state, then download for an
		 // uninstalled mobile game, then strategy, then gifts, then PC details. A mobile game
		 // reaching the end yields no item.
		 if(mDatas.activity != null){
        	// 有活动推荐的按钮
        	rightButton ="<div class=\"libao-a\"></div></div>"+
        			"<div class=\"libao-lingqu\" style=\"background-color:#ffba20;\"" +
        			" onclick=\"window.Comment.enterWebView(\\'"
        			+mDatas.activity.getHtmlUrl()+"\\',\\'"+
        			mDatas.activity.getName()+"\\')\" "+
        			">有奖活动</div>";
	    	
         } else if (!isOnline) {//离线有订阅、没有订阅的
	    	 
	    	 // Already-subscribed games are hidden until orderGame sets isShowSub. After that they
	    	 // stay, showing the subscribed button.
	    	 if(isSub || TextUtils.isEmpty(mDatas.gameCode)){
	    		 if(isSub && !isShowSub){
	    			 return "";
	    		 }else{
	    			// 已订阅的按钮
	    	         rightButton ="<div class=\"libao-a\">" +
	    	         		"</div></div><div class=\"libao-lingqu\" style=\"background-color:#bac1cc;\">"+
	    	         "已订阅</div>";
	    		 }
	    	 }else{
	    		// 可订阅的按钮
	    		 rightButton ="<div class=\"libao-a\">" +
	    		 		"</div></div><div class=\"libao-lingqu\" style=\"background-color:#f06239;\" " +
		    			"onclick=\"window.Comment.orderGame" +
		    			"(\\'"+gameCode+"\\',\\'"+mGameName+"\\',\\'"+gameType+"\\',\\'"+mIconUrl+"\\',\\'"+index+"\\')\" >"
		    			+"订阅游戏</div>";
	    	 }
	    	 
         }else if (!isInstalled && mobileGame != null && 
         !TextUtils.isEmpty(downloadUrl)) {
        	 // 需要下载的按钮
        	
            String size = PhoneUtils.convertFileSize(mobileGame.getGameSize());
            // For download items the summary is replaced by size and download count, for example
            // "12MB | 3万次".
            String downloadCount = StringUtils.getFormatedPnum((int) mobileGame.getDownloadCount());
            
            summary = "<p>"+size +" | "+downloadCount+"次"+"</p></div>";
            
            rightButton ="<div class=\"libao-a\">" +
	    		 "</div></div><div class=\"libao-lingqu\" style=\"background-color:#52ca8d;\" " +
    			"onclick=\"window.Comment.downloadGame" +
    			"(\\'"+downloadUrl+"\\',\\'"+mGameName+"\\',\\'"+mIconUrl+"\\',\\'"+mobileGame.getPackageName()+"\\',\\'"+mobileGame.getGameSize()+"\\',\\'"
    			+index+"\\')\" >" +
    				"免费下载</div>";
            
          
        }else if( mDatas.strategy != null){
	    	 //有攻略的
	    	 String gameName = "";
	    	 if(mobileGame != null){
	        	 gameName = mobileGame.getGameName();
	         }else if(pcGame != null){
	        	 gameName = pcGame.getGameName();
	         }
	    	 // 进入攻略的按钮
	    	 rightButton = "<div class=\"libao-a\">" +
	    	 		"</div></div><div class=\"libao-lingqu\" style=\"background-color:#ffb108;\" onclick=\"window.Comment.enterStrategy" +
	    			"(\\'"+mDatas.strategy.getSid()+"\\',\\'"+mDatas.strategy.getGamecode()+"\\',\\'"+escapeJs(escapeJs(mDatas.strategy.getName()))+"\\')\" >进入攻略</div>";
	    	 // The title gets a gift mark when giftCount > 0 and a live mark when hasLive is true.
	    	 if(mDatas.hasLive && mDatas.giftCount > 0){
	    		 //有直播有礼包
	    		 title= "<div class=\"libao-det\">" +
	            		"<h3>" + gameName + " <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_gift.png\"/>  <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_live.png\"/></h3>";
	    	 }else if(mDatas.hasLive && mDatas.giftCount <= 0){
	    		 //有直播没礼包
	    		 title= "<div class=\"libao-det\">" +
	            		"<h3>" + gameName + " <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_live.png\"/></h3>";
	    	 }else if(!mDatas.hasLive && mDatas.giftCount > 0){
	    		 //有礼包没直播
	    		 title= "<div class=\"libao-det\">" +
	            		"<h3>" + gameName + " <img style=\"vertical-align:middle;width:20px;heigh:20px;\" src=\"file:///android_asset/images/ic_mark_gift.png\"/></h3>";
	    	 }else{
	    		 //礼包直播都没有
	    		 title= "<div class=\"libao-det\">" +
	            		"<h3>" + gameName + "</h3>";
	    	 }
         }else if ( mDatas.giftCount > 0) {//其他直接领取礼包
        	 String giftName="";
        	 int giftId = 0;
        	 String giftCount = "";
        	 // More than one gift passes its count with id 0 and an empty name, so getGift opens
        	 // the gift list. Exactly one passes "1" with its id and name, which opens the gift
        	 // detail. type is "1" for a PC game, otherwise "0".
        	 if(mDatas.giftCount > 1){
        		 //多条礼包跳转礼包列表
        		 giftCount = mDatas.giftCount + "";
        		 giftId=0; 
        		 giftName = "";
        	 }else{
        		 //单条礼包查看礼包详情
        		 giftCount = "1";
        		 giftId= mDatas.gift.getGiftId();
        		 giftName = mDatas.gift.getGiftName();
        	 }
        	 String type = "0";
	    	if(pcGame != null){
	    		type = "1";
	    	}
         	rightButton = "<div  class=\"libao-a\"></div></div><div class=\"libao-lingqu\" style=\"background-color:#f06239;\" " +
        			"onclick=\"window.Comment.getGift" +
        			"(\\'"+giftCount+"\\',\\'"+mDatas.gameCode+"\\',\\'"+
        			(giftId+"")+"\\',\\'"+giftName+"\\',\\'"+type+"\\')\" >领取礼包</div>";
         }else if(pcGame != null){
        	rightButton = "<div class=\"libao-a\">" +
        		"</div></div><div class=\"libao-lingqu\" style=\"background-color:#ffb108;\" " +
        		"onclick=\"window.Comment.enterGameDetail" +
        		"(\\'"+gameCode+"\\',\\'" +
        		""+mGameName+"\\',2)\" " +
        		">了解详情</div>";
         }else if(mobileGame != null){
        	 return "";
         }
        
		 sb.append(leftImage);
		 // Title and summary hold raw quotes, so they are escaped once for the list string.
		 // leftImage and rightButton already use \' for theirs.
		 sb.append(escapeJs(title));
		 sb.append(escapeJs(summary));
		 sb.append(rightButton);
		 
		 
	     String gifStyleEnd="</li>"+
		"</ul>"+
		"</figure>";
		 
		 //加入样板尾部
		 sb.append(gifStyleEnd);
		
		 return sb.toString();
	 }
      
      /**
       * 领取礼包
       * @param giftCount 礼包数量
       * @param gameCode
       * @param giftId
       * @param giftName
       * @param type 1 为端游，其他为手游
       */
    @JavascriptInterface
      public void getGift(String giftCount,String gameCode, String giftId, String giftName, String type) {
		 
          L.d(TAG, "这是js里面的getGift --giftCount---" + giftCount +", gameCode = "+ gameCode +", giftId = "+giftId+", giftName= "+ giftName);
          
          // Type "1" is reported as a PC-game gift, and anything else as a mobile-game gift.
          if(type.equals("1")){
        	  BIStatistics.setEvent("特殊推荐位点击-新闻详情页-进入礼包", 
        			  "具体礼包-端游", "具体礼包-"+giftName);
          }else{
        	  BIStatistics.setEvent("特殊推荐位点击-新闻详情页-进入礼包", 
        			  "具体礼包-手游", "具体礼包-"+giftName);
          }
          
          // Any count other than "1" opens the list. Integer.valueOf throws for a non-numeric gift
          // id.
          if(!"1".equals(giftCount)){
        	  //多条礼包跳转礼包列表
        	  PageCtrl.start2GiftListPage(mContext,gameCode,7);
          }else{
        	  //单条礼包查看礼包详情
        	  PageCtrl.start2GiftDetail(mContext, Integer.valueOf(giftId), giftName);
          }

      }
    @JavascriptInterface
    public void enterWebView(String url,String title){
    	  BIStatistics.setEvent("特殊推荐位点击-新闻详情页-有奖活动", "具体活动名称", title);
    	  PageCtrl.start2WebViewActivity(mContext, url,"CATE_APPOINT_ACTIVITY", title);
	}
    
    /**
     * 订阅游戏
     * @param gameCode：游戏id
     * @param gameName
     * @param gameType：gameType取值：//全局规定游戏类型
		//页游 即端游：2
		//手游：1
		//单机游戏：3
     * @param iconPath 游戏图片地址
     * @param index
     */
    @JavascriptInterface
    public void orderGame(String gameCode,String gameName,String gameType,String iconPath, String index) {
    	
        L.d(TAG, "这是js里面的orderGame --gameCode = "
                +gameCode+", gameName = "+gameName+", gameType = "+gameType+", iconPath= "+iconPath);
        
        // Needs a type. "1" subscribes as a mobile game and any other number as a PC game.
        // Integer.valueOf throws for a non-numeric type. Setting isShowSub first makes the rebuilt
        // item show as subscribed instead of disappearing.
        if(!TextUtils.isEmpty(gameType)
				){
			BIStatistics.setEvent("特殊推荐位点击-新闻详情页-订阅游戏", null);
        	isShowSub = true;
        	int type = Integer.valueOf(gameType);
        	SyncUserRequestData s = new SyncUserRequestData(mContext);
        	s.updateSubscribeGame(
        			mContext,
        			type == 1?SyncUserRequestData.GameType.MOBILE_GAME:SyncUserRequestData.GameType.DUAN_GAME, 
					gameCode, 
					gameName, type, true);
        	// 刷新当前：js接口在后台线程调用，WebView只能在UI线程操作
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			initGalleryHtml();
        		}
        	});

        	BIStatistics.setMoudleSub(gameCode, gameName, type == 1?"新闻详情页手游":"新闻详情页端游", BIBaseStatistics.SubAction.submit);
        }
    }

    /**
     * 游戏攻略
     * @param strategyId 攻略id
     * @param gameCode：游戏id
     * @param gameName
     */
    @JavascriptInterface
    public void enterStrategy(String strategyId, String gameCode,String gameName) {
    	
        L.d(TAG, "这是js里面的enterStrategy --strategyId---"+strategyId
                +", gameCode = "+gameCode+", gameName = "+gameName);
        
        // Does nothing without a strategy id.
        if(!TextUtils.isEmpty(strategyId)
				){
			BIStatistics.setEvent("特殊推荐位点击-新闻详情页-进入攻略", null);
        	
        	PageCtrl.start2StrategyActivity(mContext,strategyId,gameCode,gameName);
        }
    }
    
    /**
     * 游戏下载
     * @param downPath
     * @param gameName
     * @param iconUrl
     * @param packagename
     * @param appSize 游戏大小
     * @param index
     */
    
    @JavascriptInterface
    public void downloadGame(String downPath, String gameName, String iconUrl, String packagename, String appSize, String index) {
    	
        L.d(TAG, "这是js里面的downloadGame --downPath---"+downPath 
                +", gameName = "+gameName+", iconUrl = "+iconUrl+", packagename = "+packagename+", appSize = "+appSize);
        
        // Needs both a download path and a package name. index only labels the download position.
        // A size string that is not a number makes Long.parseLong throw.
        if (!TextUtils.isEmpty(downPath) && !TextUtils.isEmpty(packagename)) {
            // 游戏下载
        	BIStatistics.setEvent("特殊推荐位点击-新闻详情页-下载游戏", null);
            AppModel appModel = new AppModel();
            appModel.setDownloadPostion("新闻详情页顶部"+index);
            if (!TextUtils.isEmpty(appSize)) {
                appModel.setSize(Long.parseLong(appSize));
            }
            skipDownLoadPage(mContext, downPath, gameName, iconUrl, packagename, appModel);
        } else {
        	 UIHelper.toast(mContext, R.string.download_no_client);
        }
    }
    
    private static void skipDownLoadPage(Context context, String redirectUrl,
            String appName, String iconUrl, String packageName, AppModel appModel) {
    	// The application context must be an SYFrameworkApplication, otherwise the cast fails.
    	CyouSYFramework mFramework = (CyouSYFramework) ((SYFrameworkApplication)context.getApplicationContext())
    	.getSYFramework();
        if (!TextUtils.isEmpty(packageName)) {
            // The task id is the package name's hashCode, so every download of one package shares
            // an id. A task that already exists in a known state only shows a toast, and other
            // states fall through and queue a new task.
            int downloadId = packageName.hashCode();
            //查看是否有下载任务
            DownloadModel downloadingModel = mFramework.getDownloadCacheManager()
                    .getDownloadModel(DownloadConstant.STATUS_DOWNLOADING, downloadId);
            if (downloadingModel != null) {
                switch (downloadingModel.getState()) {
                    case DownloadConstant.STATUS_NEW:
                    case DownloadConstant.STATUS_WAIT:
                    case DownloadConstant.STATUS_DOWNLOADING:
                    case DownloadConstant.STATUS_UPDATING:
                        UIHelper.toast(context, "任务正在下载中…");
                        return;
                    case DownloadConstant.STATUS_DOWNLOADED:
                        UIHelper.toast(context, "已下载");
                        return;
                    case DownloadConstant.STATUS_STOP:
                        UIHelper.toast(context, "已添加任务至下载队列");
                        return;
                    case DownloadConstant.STATUS_INSTALLING:
                        UIHelper.toast(context, "安装中");
                        return;
                    case DownloadConstant.STATUS_NO_CLIENT:
                        UIHelper.toast(context, "未收录");
                        return;
                    default:
                        break;
                }
            }
        }
        //添加到下载队列
        appModel.setPackageName(packageName);
        appModel.setPackageUrl(redirectUrl);
        appModel.setPic(iconUrl);
        appModel.setGameName(appName);

        mFramework.handleAcceptDownloadTask(context, appModel);
    }
    /**
     * 游戏详情
     * 
     *@param gameCode 游戏Id
     *@param gameName 游戏名
     *@param type 要启动的页面 1 为手游，2为端游
     */
    @JavascriptInterface
    public void enterGameDetail(String gameCode, String gameName, String type) {
    	
        L.d(TAG, "这是js里面的enterGameDetail --gameCode---"+gameCode
                +", gameName = "+gameName+", type = "+type);
        
        if(!TextUtils.isEmpty(gameCode)
				){
			BIStatistics.setEvent("特殊推荐位点击-新闻详情页-游戏详情", null);

			// Integer.valueOf(type) picks the page, 1 for a mobile game and 2 for a PC game. A
			// non-numeric type throws.
			PageCtrl.start2GameDetilPage(mContext, gameCode, gameName, Integer.valueOf(type));
        }
    }
    
    /**
     * 底部广告
     */
    @JavascriptInterface
    public void clickBottomAdv() {
    	
        L.d(TAG, "这是js里面的clickBottomAdv --");
        if (detailNews!=null) {
            L.d(TAG, "这是js里面的clickBottomAdv --detailNews.getGameType() "+detailNews.getGameType());
            
            BIStatistics.setEvent("特殊推荐位点击-新闻详情页-底部广告", null);
            
            // Any exception, including a missing mSyouAdv, is swallowed, so a click without a
            // loaded ad does nothing.
            try {
            	mSyouAdv.yeAd.setStatisticsId("新闻详情页广告/底部");
                BIStatistics.setMoudleAD(mSyouAdv.yeAd.getOriginalityId(), 
                		mSyouAdv.yeAd.getCustom().getAd_title(), "新闻详情页广告/底部", 
                		BIBaseStatistics.ADAction.display);

            	PageCtrl.advertisingSkip(mContext, mSyouAdv.yeAd);
            } catch (Exception e) {
            }

        }

    }
    
    
    @JavascriptInterface
    public void isCanScrollBack(boolean isScroll) {
    	// Set by the page and read by canScrollBack.
    	isCanScrollBack = isScroll;
    }
    
    @JavascriptInterface
    public void isCanScrollForwardBack(boolean isScroll) {
    	jsLog(" isCanScrollForwardBack isScroll = "+isScroll);
    	isCanScrollForwardBack = isScroll;
    }
    
	
	  public void addBottomAdv(NewsDetail mDyouAdv){
		  // The parameter shadows the field of the same name, and insertBottomAdv passes mSyouAdv.
		  // The banner uses \' for its inner quotes, so it fits in the single-quoted argument.
		  if(null != mDyouAdv){
			 String bottomAdv = initBottomADInfo(mDyouAdv.yeAd);
		     wvWebView.loadUrl("javascript:Comment.loadBottomAdv('"+bottomAdv+"')");
		  }
	  }
	  
		// banner图
	    private String initBottomADInfo(GoodYe advertising ) {
	    	// A null ad yields "". The image falls back to a local banner when it fails to load.
	    	if(advertising == null){
	    		return "";
	    	}
	        String bottomBanner = "<a  onclick=\"window.Comment.clickBottomAdv()\" >"
	                +" <div class=\"adbgbig\"><img"
	                +" src=\""+advertising.getCustom().getAd_url()+"\" "
	                		+ "width=\"100%\" height=\"50px\" onerror=\"this.src=\\'file:///android_asset/images/banner_bg.png\\'\""+
	            		"/></div>"
	            		+"</a>";

	        return bottomBanner;
	    }
	    
// ************************begin******* -----------  游戏区域额外类
 private interface GameDataHandler{
     	/**
     	 * Merges one response into mGameDatas. It receives null on request failure.
     	 */
     	void handle(String jsonContent);
     }
     
     /**
      * Accumulates one game's data from all three responses, keyed by game code.
      */
     private static class GameDataWrapper {
         
         public String gameCode;
         
         public GameDataWrapper(String gameCode) {
             this.gameCode = gameCode;
         }

         // 是否推荐
         public boolean isRec;
         // 是否有直播
         public boolean hasLive;
         // 攻略
         public Strategy strategy;
         // 礼包
         public int giftCount;
         public GiftModel gift;
         // 活动
         public EventBean activity;

         // 手游
         public MobileGameModel mobileGame;
         // 页游
         public GameDetail pcGame;
     }
     
     private class GameDataLoadListener extends RequestManager.DataLoadListener {
         
         public GameDataHandler dataHandler;
         
         public GameDataLoadListener(GameDataHandler dataHandler) {
             this.dataHandler = dataHandler;
         }
         
         @Override
         public void onCacheLoaded(String content) {
         }

         @Override
         public void onSuccess(int status, String content) {
             // Success and failure both run the handler and then rebuild the HTML, so the ready
             // bit is set even when a request fails.
             updateData(content);
         }

         @Override
         public void onFailure(Throwable error, String errMsg) {
             L.d(TAG, "GameDataLoadListener onFailure errMsg "+errMsg);
             updateData(null);
         }
         
         private void updateData(String content) {
        	 
        	 L.d(TAG, "updateData content = "+content);
             
             dataHandler.handle(content);
             
             initGalleryHtml();
         }
     }
     
     private class StrategyHandler implements GameDataHandler {
         
         @Override
         public void handle(String jsonContent) {
        	 
        	 // The bit is set before any parsing, so empty or bad content still counts as handled.
        	 dataFlag |= DATA_FLAG_STRATEGY_READY;
             
             if(TextUtils.isEmpty(jsonContent)){
                 return;
             }
             try {
                 JSONObject json = new JSONObject(jsonContent);
                 json = json.optJSONObject("result");
                 if (json == null) {
                     // A response without result clears every wrapper, including data the other
                     // handlers have already stored.
                     mGameDatas.clear();
                     return;
                 }
                 for (String gameCode : mGameCodes) {
                     if (json.has(gameCode)) {
                         JSONObject gameDataJson = json.optJSONObject(gameCode);
                         GameDataWrapper gameData = mGameDatas.get(gameCode);
                         if (gameData == null) {
                             gameData = new GameDataWrapper(gameCode);
                         }
                         handleSingle(gameData, gameDataJson);
                         mGameDatas.put(gameCode, gameData);
                     }
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
         
         private void handleSingle(GameDataWrapper gameData, JSONObject json) {
             // Only keys present in the JSON overwrite fields. live and gameRec equal to 1 mean
             // true, any other number false. Only the first activity in the array is kept.
             if (json.has("live")) {
                 int live = json.optInt("live");
                 gameData.hasLive = live == 1 ? true : false;
             }
             if (json.has("gameRec")) {
                 int gameRec = json.optInt("gameRec");
                 gameData.isRec = gameRec == 1 ? true : false;
             }
             if (json.has("popgame")) {
                 JSONObject pcGameJSON = json.optJSONObject("popgame");
                 if (pcGameJSON != null) {
                     gameData.pcGame = GameDetail.createFromJson(pcGameJSON);
                 } else {
                     gameData.pcGame = null;
                 }
             }
             if (json.has("strategy")) {
                 JSONObject strategyJSON = json.optJSONObject("strategy");
                 if (strategyJSON != null) {
                    try {
                        gameData.strategy = Strategy.createFromJSON(strategyJSON);
                    } catch (JSONException e) {
                        gameData.strategy = null;
                        e.printStackTrace();
                    }
                 } else {
                     gameData.strategy = null;
                 }
             }
             if (json.has("activity")) {
                 JSONArray activityJSON = json.optJSONArray("activity");
                 if (activityJSON != null && activityJSON.length() > 0) {
                    gameData.activity = new EventBean().createFromJSON(activityJSON.optJSONObject(0));
                 } else {
                     gameData.activity = null;
                 }
             }
         }
     }
     
     
     private class GiftHandler implements GameDataHandler {
         
         @Override
         public void handle(String jsonContent) {
        	 
        	 // The bit is set before parsing, as in StrategyHandler.
        	 dataFlag |= DATA_FLAG_GIFT_READY;
             
             if(TextUtils.isEmpty(jsonContent)){
                 return;
             }
             try {
                 JSONObject json = new JSONObject(jsonContent);
                 json = json.optJSONObject("data");
                 if (json == null) {
                     return;
                 }
                 json = json.optJSONObject("list");
                 if (json == null) {
                     return;
                 }
                 // Creates a wrapper for every requested code. giftCount is the length of
                 // data.list[code], or 0 when it is absent. Only an array of exactly one gift is
                 // parsed into gift.
                 for (String gameCode : mGameCodes) {
                     GameDataWrapper gameData = mGameDatas.get(gameCode);
                     if (gameData == null) {
                         gameData = new GameDataWrapper(gameCode);
                     }
                     JSONArray giftArray = json.optJSONArray(gameCode);
                     if (giftArray == null) {
                         gameData.giftCount = 0;
                     } else {
                         gameData.giftCount = giftArray.length();
                     }
                     if (gameData.giftCount == 1) {
                         JSONObject giftJSON = giftArray.getJSONObject(0);
                         GiftModel gift = new GiftModel();
                         gift.parse(giftJSON);
                         gameData.gift = gift;
                     }
                     mGameDatas.put(gameCode, gameData);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
     }
     
     private class MobileGameHandler implements GameDataHandler {
         
         @Override
         public void handle(String jsonContent) {
        	 
        	 // The bit is set before parsing. Any exception during parsing is caught here.
        	 dataFlag |= DATA_FLAG_MOBILEGAME_READY;
             
             if(TextUtils.isEmpty(jsonContent)){
                 return;
             }
             try {
                 JSONObject json = new JSONObject(jsonContent);
                 json = json.optJSONObject("data");
                 if (json == null) {
                     return;
                 }
                 JSONArray array = json.optJSONArray("list");
                 if (array == null) {
                     return;
                 }
                 // data.list is an array of objects, each keyed by game code. Every object holding
                 // a code replaces that wrapper's mobileGame, so a later match wins.
                 for (String gameCode : mGameCodes) {
                     for (int i = 0; i < array.length(); i++) {
                         JSONObject jsonGame = array.getJSONObject(i);
                         if (jsonGame.has(gameCode)) {
                             MobileGameModel gameModel = new MobileGameModel();
                             JSONObject jsonGameModel = jsonGame.optJSONObject(gameCode);
                             gameModel.parse(jsonGameModel);
                             GameDataWrapper gameData = mGameDatas.get(gameCode);
                             if (gameData == null) {
                                 gameData = new GameDataWrapper(gameCode);
                             }
                             gameData.mobileGame = gameModel;
                             mGameDatas.put(gameCode, gameData);
                         }
                     }
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
     }
//     ************************end******* -----------  游戏区域额外类
 
// ======== END GameArea 相关代码
}
