/*
 * Plays one live game stream and fills the page around it with the stream's details, a follow
 * button for the anchor, related live rooms and a grid of show rooms. Room data comes from the
 * launching intent first, and then from two network requests whose success callbacks overwrite the
 * shared fields and feed them back through updateLiveInfo. Related-list results are posted to the
 * handler, which switches the two grid sections and the empty view. The follow state lives in
 * mIsSubjected and is refreshed from the server on resume and flipped only after a successful
 * subscribe or unsubscribe. Guests get local play history records instead of server ones.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.telnovel.game.adapt.LiveRelatedAdapter;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.GameLiveHistory;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.VideoLiveListInfo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.myhistoryandsubscribe.MyGameLiveHistoryAndSubscribedActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VideoLiveListParser;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.show.chat.NativeSourceUtils;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.gamebanner.GameBannerView;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.gamelive.GameLiveMediaControllerAbs;
import com.telnovel.game.view.media.gamelive.GameLiveVideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayActivity extends ScrollBaseActivity implements View.OnClickListener,
		ShowRoomGridViewAdapter.OnItemClickListener, GameLiveMediaControllerAbs.OnSubscribeClickListener,
		BaseVideoView.OnScreenOrientationChangeListener {
	public static final String TAG = "LivePlayActivity";

	/**
	 * Intent extra key for the room id; initIntent reads it, and a room id from the
	 * "intent_live_bean" extra replaces it.
	 */
	public static final String GAME_LIVE_ROOMID = "game_live_roomid";

	/**
	 * Intent extra key for requestType; initIntent falls back to 10 when it is absent.
	 */
	public static final String GAME_LIVE_TYPE = "game_live_type";

	private GlobalTitleView mTitleView;

	public Context mContext;

	private GridView liveRelated;

	private GridView showRelated;

	private String mLiveRoomID;

	private String mUrl;

	private String mTitle;

	private String mCoverUrl;

	private String gameName;

	private String gameID;

	private String gameCode;

	private GameLiveVideoView  mVideoView;

	private GameLiveDetailInfo liveDetailInfo;

	private NormalEmptyView emptyLive;

	private View liveGameLayout;

	private View liveRelatedLayout;

	private View showRelatedLayout;

	private String anchorName;

	private String masterId;

	private String anchorImageUrl;

	/**
	 * Level kept as a string; updateLiveInfo parses it and shows level 0 when it cannot be parsed.
	 */
	private String masterLevel;

	private LiveRelatedAdapter adapterVideoLive;

	private ShowRoomGridViewAdapter adapterShowRoom;

	private ArrayList<GameLiveDetailInfo> liveDetailList;

	/**
	 * Passed on when opening another live page, and the values 2, 7 and 8 stop the game banner
	 * from showing.
	 */
	private int requestType;
	
	private ScrollView sv;

	/**
	 * Current follow state of the anchor, true when subscribed; it decides both the button image
	 * and whether a click subscribes or unsubscribes.
	 */
	private boolean mIsSubjected = false;

	private ArrayList<ShowRoomBean> mShowRoomsList;

	/**
	 * Message codes posted to the handler when the related-live or show-room lists finish loading.
	 */
	private static final int MSG_DATA_LIVE_RELATED_SUCCESS = 1;

	private static final int MSG_DATA_LIVE_RELATED_FAIL = 2;

	private static final int MSG_DATA_SHOW_RELATED_SUCCESS = 3;

	private static final int MSG_DATA_SHOW_RELATED_FAIL = 4;

	private GameBannerView mGameBannerView;

	/**
	 * Shared listener for the history and subscribe-list requests; each callback only writes a
	 * debug log, so their responses are not used by this page.
	 */
	RequestManager.DataLoadListener mDataLoadListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int statusCode, String content) {
			L.d(TAG, "loadSubHistory onSuccess contnet = " + content);
		}

		@Override
		public void onFailure(Throwable error, String errMsg) {
			L.d(TAG, "loadSubHistory onFailure errMsg = " + errMsg);
		}

		@Override
		public void onCacheLoaded(String content) {
			L.d(TAG, "onCacheLoaded contnet = " + content);
		}
	};

	private View backHeaderView;
	
	/**
	 * Created with the default constructor while the activity is built, so messages are handled on
	 * that thread's looper, and each case sets section visibility from the lists loaded so far.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_LIVE_RELATED_SUCCESS:
				// A success with an empty list hides the section; this happens when
				// onLoadLiveListSucc removed the current room and nothing else was left.
				if (liveDetailList.size() > 0) {
					liveRelatedLayout.setVisibility(View.VISIBLE);
					updateEmptyView(View.GONE, -1);
					adapterVideoLive.setData(liveDetailList);
					adapterVideoLive.notifyDataSetChanged();
				} else {
					liveRelatedLayout.setVisibility(View.GONE);
				}
				break;

			case MSG_DATA_LIVE_RELATED_FAIL:
				liveRelatedLayout.setVisibility(View.GONE);
				// The empty view appears only when both related sections are hidden, so one failed
				// list alone does not blank the page.
				if (showRelatedLayout.getVisibility() == View.GONE) {
					updateEmptyView(View.VISIBLE, 2);
				}
				break;

			case MSG_DATA_SHOW_RELATED_FAIL:
				showRelatedLayout.setVisibility(View.GONE);
				if (liveRelatedLayout.getVisibility() == View.GONE) {
					updateEmptyView(View.VISIBLE, 2);
				}
				break;

			case MSG_DATA_SHOW_RELATED_SUCCESS:
				updateEmptyView(View.GONE, -1);
				showRelatedLayout.setVisibility(View.VISIBLE);
				adapterShowRoom.notifyDataSetChanged();
				break;
			}

		};
	};
	/**
	 * isFirst makes onResume scroll to the top only once; isOrientationChanged makes the portrait
	 * callback scroll to the top only after a landscape switch.
	 */
	boolean isFirst = true;
	boolean isOrientationChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		L.d(TAG, "onCreate ");
		// mContext must be set before initData, which builds both adapters with it.
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_live_play);
		initData();
		// The intent is read before initView so the title and room fields are already set when the
		// views are first filled.
		initIntent();
		initView();
		// Shows the intent data at once, and masterId is passed as null, so the follow state is
		// not queried until onResume or the room request supplies it.
		updateLiveInfo(mTitle, anchorName, gameName, anchorImageUrl, mUrl, mCoverUrl, null, masterLevel);
		loadLiveInfo(mLiveRoomID);
		// The empty view stays up with type 1 until a related-list result hides it or switches it
		// to type 2.
		updateEmptyView(View.VISIBLE, 1);
	}

	@Override
	public boolean canScrollForward() {
		return false;
	}

	private void initData() {
		// The adapters start with empty lists, and later data reaches them only through the
		// handler (setData for related rooms, a shared list for show rooms).
		liveDetailList = new ArrayList<GameLiveDetailInfo>();
		adapterVideoLive = new LiveRelatedAdapter(mContext, liveDetailList);
		mShowRoomsList = new ArrayList<ShowRoomBean>();
		adapterShowRoom = new ShowRoomGridViewAdapter(mContext, mShowRoomsList);
		adapterShowRoom.setOnItemClickListener(this);
	}

	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// When a full bean is passed, its values replace the "t" title and the room-id extra
			// read below; masterLevel is not taken from the intent, so it keeps any earlier value.
			liveDetailInfo = (GameLiveDetailInfo) intent.getSerializableExtra("intent_live_bean");

			ArrayList<GameLiveDetailInfo> livelist = (ArrayList<GameLiveDetailInfo>) intent
					.getSerializableExtra("list");
			// A missing "list" extra keeps the current list rather than setting it to null.
			if (livelist != null) {
				liveDetailList = livelist;
			}
			mTitle = intent.getStringExtra("t");
			mLiveRoomID = intent.getStringExtra(GAME_LIVE_ROOMID);
			requestType = intent.getIntExtra(GAME_LIVE_TYPE, 10);

			if (liveDetailInfo != null) {
				mUrl = liveDetailInfo.getUrl();
				mTitle = liveDetailInfo.getLiveTitle();
				mCoverUrl = liveDetailInfo.getNormalImg();
				gameID = liveDetailInfo.getGameId();
				gameCode = liveDetailInfo.getGameCode();
				anchorName = liveDetailInfo.getUserName();
				gameName = liveDetailInfo.getGameName();
				anchorImageUrl = liveDetailInfo.getUersImg();
				mLiveRoomID = liveDetailInfo.getLiveRoomId();
				masterId = liveDetailInfo.getMasterId();
			}
		}
	}

	private void initView() {
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_live);
		mTitleView.setRightDiyBtnVisible(false);
		if(!TextUtils.isEmpty(mTitle)){
			mTitleView.setTitle(mTitle);
		}
		mTitleView.setRightDiyBtnIcon(R.drawable.room_subject_btn_selector);
		mTitleView.setRightDiyBtnOnClickListener(this);
		
		mGameBannerView = (GameBannerView) findViewById(R.id.live_game_banner_layout);  
		// The banner starts hidden and is shown only by updateLiveInfo when a game code and the
		// switches allow it.
		mGameBannerView.setVisibility(View.GONE);
		//头条/直播/直播间详情页广告/顶部1位
		mGameBannerView.setBannerSource("头条/直播/直播间详情页广告/顶部1位");
		sv = (ScrollView) findViewById(R.id.live_sv);
		backHeaderView = findViewById(R.id.back_header);
		mVideoView = (GameLiveVideoView) findViewById(R.id.svv);
		mVideoView.setActivity(this);
		mVideoView.setOnSubscribeClickListener(this);
		mVideoView.setOnScreenOrientationChangeListener(this);
		emptyLive = (NormalEmptyView) findViewById(R.id.empty_video);
		liveRelatedLayout = findViewById(R.id.live_related_layout);
		showRelatedLayout = findViewById(R.id.show_related_layout);
		liveRelated = (GridView) findViewById(R.id.list_live_related);
		showRelated = (GridView) findViewById(R.id.list_show_related);
		liveRelated.setAdapter(adapterVideoLive);
		liveRelated.setOnItemClickListener(new LiveItemClickListener());
		showRelated.setAdapter(adapterShowRoom);
		emptyLive.setOnClickListener(this);
	}

	/**
	 * The scroll view is hidden only when the empty view is being shown while the banner is
	 * hidden, so a visible banner keeps the page visible. A type of 0 or less leaves the empty
	 * type as it is. With no network the type is forced to 2 and a toast shown, whatever was
	 * asked, so a call with GONE still sets the type.
	 */
	public void updateEmptyView(int visiable, int type) {
		if (sv != null) {
			if(visiable == View.VISIBLE && mGameBannerView.getVisibility() == View.GONE){
				sv.setVisibility(View.GONE);				
			}else{
				sv.setVisibility(View.VISIBLE);
			}			
		}
		emptyLive.setVisibility(visiable);
		if (type > 0) {
			emptyLive.setEmptyType(type);
		}
		if (!CheckNetWorkStatus.isNetworkAvailable(mContext)) {
			UIHelper.toast(mContext, "哎呀，手机好像是没连上网~");
			emptyLive.setEmptyType(2);
		}
	}

	/**
	 * Each argument is applied only when it is non-empty, so a call with nulls leaves the matching
	 * views unchanged; loadLiveInfo uses this to update text without restarting playback.
	 */
	public void updateLiveInfo(String title, String name, String gameName, String imageUrl, String liveUrl,
			String mCoverUrl, String masterId, String level) {
		L.d(TAG, "updateLiveInfo title " + title + ", name = " + name + ", gameName = " + gameName
				+ ", imageUrl = " + imageUrl + ", liveUrl = " + liveUrl + ", mCoverUrl = " + mCoverUrl + ", level = "
				+ level + ", masterId = " + masterId);
		if (!TextUtils.isEmpty(gameName)) {
			mTitleView.setTitle(gameName);
		}
		if (!TextUtils.isEmpty(title)) {
			mVideoView.setTitle(title);
		}
		if (!TextUtils.isEmpty(name)) {
			mVideoView.setAnchorName(name);
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			mVideoView.setAnchorHeadPhotoUrl(imageUrl);
		}
		if (!TextUtils.isEmpty(mCoverUrl)) {
			mVideoView.setCoverImageUrl(mCoverUrl);
		}
		// Parsing falls back to 0 for null or non-numeric input: "3" shows level 3, while null or
		// "abc" shows level 0.
		int masterLevel = 0;
		try {
			masterLevel = Integer.parseInt(level);
		} catch (Exception e) {

		}
		mVideoView.setLevelDisplayImageResource(NativeSourceUtils.getResByMasterlevel(masterLevel));
		// Playback starts only when a URL is given, and the masterId query part from
		// RequestBuilder is appended unless the URL already contains "&masterId=".
		if (!TextUtils.isEmpty(liveUrl)) {
			if (!liveUrl.contains("&masterId=")) {
				liveUrl += RequestBuilder.getMasterId();
			}
			L.d(TAG, "liveUrl = " + liveUrl);
			mVideoView.setVideoUrl(liveUrl);
			mVideoView.start();
		}

		if (!TextUtils.isEmpty(masterId)) {
			loadUserSubscribeInfo(masterId);
		}
		// The game banner is shown only when there is a game code, requestType is not 2, 7 or 8,
		// and both the saved recommend switch and the page-ad flag are on. Nothing here hides it
		// again once shown.
		if(!TextUtils.isEmpty(gameCode)){
        	if(mGameBannerView != null 
        			&& requestType != 2
        			&& requestType != 7
        			&& requestType != 8){
        		if(new SPUtils(mContext).getData(SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME) && SystemProperty.SC_PAGE_AD_DOWNLOAD){
        			ArrayList<String> gamecodes = new ArrayList<String>();
        			gamecodes.add(gameCode);
        			mGameBannerView.setGameCode(gamecodes);
        			mGameBannerView.setVisibility(View.VISIBLE);
        		}
        		
        	}
        }
	}

	public void loadSubHistory() {

	}

	public void getLiveHistory(final int pageNum, final int pagesize) {
		RequestManager.Request request = RequestBuilder.getLiveHistory(pageNum, pagesize);
		RequestManager.getInstance(mContext).requestData(request, mDataLoadListener, 504);
	}

	public void getLiveSubListRequest(final int pageNum, final int pagesize) {
		RequestManager.Request request = RequestBuilder.getLiveSubListRequest(pageNum, pagesize);
		RequestManager.getInstance(mContext).requestData(request, mDataLoadListener, 504);

	}

	public void addLiveHistory(final String roomIds) {
		RequestManager.Request request = RequestBuilder.addLiveHistory(roomIds);
		RequestManager.getInstance(mContext).requestData(request, mDataLoadListener, 504);
	}

	public void deleteLiveHistory(final String playLogIds) {
		RequestManager.Request request = RequestBuilder.deleteLiveHistory(playLogIds);
		RequestManager.getInstance(mContext).requestData(request, mDataLoadListener, 504);
	}

	/**
	 * Fetches the room record and, on success with a non-empty room id, replaces every cached
	 * field including URL and cover, so this is the response that restarts playback. It then loads
	 * related rooms for the returned game id and records local history. Failures only log.
	 */
	private void updateLiveRoomInfo(String liveRoomId) {
		L.i(TAG, " updateLiveRoomInfo,liveRoomId " + liveRoomId);
		if (!TextUtils.isEmpty(liveRoomId)) {
			RequestManager.Request request = RequestBuilder.getLiveRoomRequest(liveRoomId);
			RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					GameLiveDetailInfo liveInfo = GameLiveDetailInfo.parserVideoLiveDetail(content);
					if (liveInfo != null) {
						if (!TextUtils.isEmpty(liveInfo.getLiveRoomId())) {
							liveDetailInfo = liveInfo;
							mTitle = liveDetailInfo.getLiveTitle();
							gameID = liveDetailInfo.getGameId();
							gameCode = liveDetailInfo.getGameCode();
							anchorName = liveDetailInfo.getUserName();
							gameName = liveDetailInfo.getGameName();
							anchorImageUrl = liveDetailInfo.getUersImg();
							mLiveRoomID = liveDetailInfo.getLiveRoomId();
							masterId = liveDetailInfo.getMasterId();
							mUrl = liveInfo.getUrl();
							mCoverUrl = liveDetailInfo.getNormalImg();
							masterLevel = liveDetailInfo.getMasterLevel();
							L.i(TAG, " updateLiveRoomInfo,liveRoomId succ masterId " + masterId);
							L.d(TAG, "updateLiveRoomInfo mTitle " + mTitle + ", gameID = " + gameID
									+ ", gameName = " + gameName + ", anchorName = " + anchorName + ", anchorImageUrl = "
									+ anchorImageUrl + ", mLiveRoomID = " + mLiveRoomID + ", masterId = " + masterId
									+ ",mUrl = " + mUrl);
							updateLiveInfo(mTitle, anchorName, gameName, anchorImageUrl, mUrl, mCoverUrl, masterId,
									masterLevel);
							loadLiveRelatedData(gameID);
							LivePlayActivity.generateLocalGameLiveHistory(liveDetailInfo, mContext);
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					L.i(TAG, " updateLiveRoomInfo onFailure " + errMsg);
				}

				@Override
				public void onCacheLoaded(String content) {

				}
			}, 504);
		}
	}

	/**
	 * Sends two requests for the same room: the room request from updateLiveRoomInfo and a
	 * live-info request. Their responses can arrive in either order and both overwrite the same
	 * fields. Nothing is sent for an empty room id.
	 */
	public void loadLiveInfo(String liveRoomId) {
		updateLiveRoomInfo(liveRoomId);
		L.i(TAG, " loadLiveInfo,liveRoomId " + liveRoomId);
		if (!TextUtils.isEmpty(liveRoomId)) {
			RequestManager.Request request = RequestBuilder.getLiveRequest(liveRoomId);
			RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// The parser gets the current liveDetailInfo as well as the response, and the
					// result replaces it only when it carries a room id.
					GameLiveDetailInfo liveInfo = GameLiveDetailInfo.parserLiveInfo(content, liveDetailInfo);
					if (liveInfo != null) {
						if (!TextUtils.isEmpty(liveInfo.getLiveRoomId())) {
							liveDetailInfo = liveInfo;
							mTitle = liveDetailInfo.getLiveTitle();
							gameID = liveDetailInfo.getGameId();
							gameCode = liveDetailInfo.getGameCode();
							anchorName = liveDetailInfo.getUserName();
							gameName = liveDetailInfo.getGameName();
							anchorImageUrl = liveDetailInfo.getUersImg();
							mLiveRoomID = liveDetailInfo.getLiveRoomId();
							masterId = liveDetailInfo.getMasterId();
							masterLevel = liveDetailInfo.getMasterLevel();
							L.i(TAG, " loadLiveInfo,liveRoomId succ masterLevel " + masterLevel);
							L.d(TAG, "loadLiveInfo mTitle " + mTitle + ", gameID = " + gameID + ", gameName = "
									+ gameName + ", anchorName = " + anchorName + ", anchorImageUrl = "
									+ anchorImageUrl + ", mLiveRoomID = " + mLiveRoomID + ", masterId = " + masterId);
							// URL and cover are passed as null so this response refreshes text and
							// level without restarting the video.
							updateLiveInfo(mTitle, anchorName, gameName, anchorImageUrl, null, null, masterId,
									masterLevel);
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {

				}

				@Override
				public void onCacheLoaded(String content) {

				}
			}, 504);
		}
	}

	/**
	 * Does nothing for an empty id or a guest. A "000000" code takes subStatus "1" as subscribed
	 * and anything else as not subscribed. Other codes and network failures redraw the button from
	 * the old state, and JSON errors leave the button as it was.
	 */
	public void loadUserSubscribeInfo(String masterId) {
		L.i(TAG, " loadUserSubscribeInfo,masterId " + masterId);
		if (TextUtils.isEmpty(masterId)) {
			return;
		}
		if (!PPUtil.isLogined()) {
			return;
		}
		RequestManager.Request request = RequestBuilder.getLiveUserSubscribeInfoRequest(masterId);
		RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (TextUtils.isEmpty(content)) {
					return;
				}
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(content);
					if (jsonObj != null) {
						String code = jsonObj.optString("code");
						String msg = jsonObj.optString("msg");
						if ("000000".equals(code)) {
							JSONObject jsObj = jsonObj.optJSONObject("obj");
							String subStatus = jsObj.optString("subStatus");
							mIsSubjected = "1".equals(subStatus) ? true : false;
							L.i(TAG, "loadUserSubscribeInfo success subStatus " + subStatus);
							updateSubView(mIsSubjected);
						} else {
							updateSubView(mIsSubjected);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				updateSubView(mIsSubjected);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, 504);
	}

	/**
	 * isSub is the current state, so true sends the unsubscribe request and false the subscribe
	 * request. A guest only gets a login dialog, and the action is not retried after login. On a
	 * "000000" code the state flips to !isSub and the statistics, push tag and toast for that
	 * direction follow. Any other code or failure redraws the old state and toasts the server
	 * message.
	 */
	public void subscribeMaster(final String masterId, final boolean isSub) {
		L.i(TAG, " subscribeMaster,masterId " + masterId);

		if (TextUtils.isEmpty(masterId)) {
			return;
		}
		if (!PPUtil.isLogined()) {
			PPUtil.showLoginDialog(mContext, new PPUtil.LoginCallback() {
				@Override
				public void onLoginSuccess(PPUserBean ppUserBean) {
					UIHelper.toast(mContext, "登录成功");
				}

				@Override
				public void onLoginFail(String msg) {
					UIHelper.toast(mContext, "登录失败");
				}

				@Override
				public void onCancel() {
				}
			}, "", "马上登录,与游戏主播做朋友", "", "");
			return;
		}
		RequestManager.Request request;
		if (isSub) {
			request = RequestBuilder.getLiveSub_unsubRequest(masterId);
		} else {
			request = RequestBuilder.getLiveSub_subRequest(masterId);
		}
		RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (TextUtils.isEmpty(content)) {
					return;
				}
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(content);
					if (jsonObj != null) {
						String code = jsonObj.optString("code");
						String msg = jsonObj.optString("msg");
						if ("000000".equals(code)) {
							mIsSubjected = !isSub;
							L.i(TAG, "subscribeMaster success msg " + msg + ", code = " + code
									+ ",mIsSubjected = " + mIsSubjected);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("具体主播ID", masterId);
							if (!isSub) {
								BIStatistics.setEvent("主播订阅-游戏主播订阅", map);
								StatisticalDataUtil.setV3Data(anchorName, masterId, gameCode,
										StatisticalDataUtil.ItemType.LIVE, StatisticalDataUtil.OperatorType.SUBSCRIBE);
								PushInit.setTag(4, masterId);
								UIHelper.toast(mContext, "关注成功");
							} else {
								BIStatistics.setEvent("主播订阅-取消游戏主播订阅", map);
								UIHelper.toast(mContext, "取消关注成功");
								StatisticalDataUtil.setV3Data(anchorName, masterId, gameCode,
										StatisticalDataUtil.ItemType.LIVE,
										StatisticalDataUtil.OperatorType.CANCEL_SUBSCRIBE);
								PushInit.deleteTag(4, masterId);
							}
							updateSubView(mIsSubjected);
						} else {
							updateSubView(mIsSubjected);
							UIHelper.toast(mContext, msg);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				updateSubView(mIsSubjected);
				UIHelper.toast(mContext, errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		}, 504);
	}

	/**
	 * An empty game id counts as a failure right away, with no request sent.
	 */
	public void loadLiveRelatedData(String gameID) {
		L.i(TAG, " loadLiveRelatedData,gameID " + gameID);
		if (TextUtils.isEmpty(gameID)) {
			handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
		} else {
			RequestManager.Request request = RequestBuilder.getVideoLiveListRequest("1", "5", gameID);
			RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					onLoadLiveListSucc(content, false);
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
				}

				@Override
				public void onCacheLoaded(String content) {
				}
			}, 504);
		}
	}

	/**
	 * The list from the parser replaces the field rather than being copied into it, so the handler
	 * passes this new list to the adapter through setData. The current room is removed by equals,
	 * so a result holding only that room still posts SUCCESS with an empty list, and the handler
	 * then hides the section. A null parse result or an empty list posts FAIL.
	 */
	public void onLoadLiveListSucc(String content, boolean isCache) {
		VideoLiveListInfo mVideoLiveListInfo = VideoLiveListParser.parserToChannelInfo(content);
		if (mVideoLiveListInfo != null) {
			liveDetailList.clear();
			liveDetailList = mVideoLiveListInfo.getDataList();
			if (liveDetailList != null && liveDetailList.size() > 0) {
				liveDetailList.remove(liveDetailInfo);
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LIVE_RELATED_SUCCESS, liveDetailList));
			} else {
				handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
			}
		} else {
			handler.sendEmptyMessage(MSG_DATA_LIVE_RELATED_FAIL);
		}
	}

	/**
	 * 加载秀场红人数据
	 */
	public void loadShowRoomListData() {
		RequestManager.Request requestHotRoomList = RequestBuilder.getShowHotRoomListRequest(4);
		RequestManager.getInstance(this).requestData(requestHotRoomList, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				L.i(TAG, "load hot room: onSuccess," + statusCode + ",");
				onLoadShowRoomListSucc(content, false);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				L.i(TAG, "load hot room: onFailure," + errMsg);
				handler.sendEmptyMessage(MSG_DATA_SHOW_RELATED_FAIL);
			}

			@Override
			public void onCacheLoaded(String content) {
				L.i(TAG, "load hot room: onCacheLoaded,");
				onLoadShowRoomListSucc(content, true);
			}
		}, 504);
	}

	/**
	 * 秀场红人加载成功情况处理
	 * 
	 * @param content
	 */
	public void onLoadShowRoomListSucc(String content, boolean isCache) {
		// The list held by the show-room adapter is cleared and refilled in place, so the adapter
		// sees new rows after notifyDataSetChanged; an empty or unparsable result posts FAIL and
		// keeps the old rows.
		ArrayList<ShowRoomBean> list = ShowRoomListDataParser.parseToShowRoomList(content);
		if (list != null && list.size() > 0) {
			mShowRoomsList.clear();
			mShowRoomsList.addAll(list);
			handler.sendEmptyMessage(MSG_DATA_SHOW_RELATED_SUCCESS);
		} else {
			handler.sendEmptyMessage(MSG_DATA_SHOW_RELATED_FAIL);
		}
	}

	/**
	 * Opens the tapped room with the whole related list and requestType, then stops this player so
	 * two streams do not play together. It reads the liveDetailList field, which the handler also
	 * handed to the adapter, so positions match the visible rows.
	 */
	class LiveItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			L.d(TAG, "LiveItemClickListener position " + position);
			PageCtrl.startGameLivePage(mContext, liveDetailList.get(position), liveDetailList, requestType);
			mVideoView.stopPlayback();
		}
	}

	/**
	 * The activity is reused for a new room: the intent is replaced, parsed again and every load
	 * runs as on first start. Fields the new intent does not supply keep their old values, apart
	 * from the title and room id, which are reassigned from the extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		L.d(TAG, "onNewIntent ");
		setIntent(intent);
		initIntent();
		updateLiveInfo(mTitle, anchorName, gameName, anchorImageUrl, mUrl, mCoverUrl, null, masterLevel);
		loadLiveInfo(mLiveRoomID);
		loadLiveRelatedData(gameID);
		loadShowRoomListData();
		EventReporter2.onPageStart(this, "直播间详情页", null);
	}

	@Override
	public boolean canScrollBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			onBackPressed();
			break;
		// Tapping the empty view retries: it shows the loading type and reloads room info and both
		// related lists.
		case R.id.empty_video:
			L.d(TAG, "onclick empty view");
			updateEmptyView(View.VISIBLE, 1);
			loadLiveInfo(mLiveRoomID);
			loadLiveRelatedData(gameID);
			loadShowRoomListData();
			break;
		case R.id.global_title_right_custom_btn:
			PageCtrl.start(mContext, MyGameLiveHistoryAndSubscribedActivity.class, false, null, null);
			L.d(TAG, "onclick header subscribe");
			break;
		}
	}

	/**
	 * The show room opens by its "roomid" bundle key and local show history is stored only for
	 * guests.
	 */
	@Override
	public void onItemClick(ShowRoomBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("roomid", bean.roomId);
		PageCtrl.start(mContext, ShowRoomActivity.class, false, null, bundle);
		mVideoView.stopPlayback();
		if (!PPUtil.isLogined()) {
			ShowHistory.insertOrUpdateToLocalDB(this, ShowHistory.createFromShowRoomBean(bean));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The follow state is queried again on each resume, so a subscribe made on another page is
		// reflected here; masterId may be empty until a room response sets it.
		if (!TextUtils.isEmpty(masterId)) {
			loadUserSubscribeInfo(masterId);
		}
		mVideoView.onActivityResume();
		// Called on each resume, so each return to the page writes a new local history record with
		// the current time, for guests only.
		LivePlayActivity.generateLocalGameLiveHistory(liveDetailInfo, mContext);
		
		if (isFirst) {
			sv.smoothScrollTo(0, 0);	
			isFirst = false;
		}
		EventReporter2.onPageStart(this, "直播间详情页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.onActivityPause();
	}
	 /**
	  * The orientation listener is removed while the activity is stopped and added back in
	  * onStart, so orientation callbacks are only handled between onStart and onStop.
	  */
	 @Override
	 protected void onStop() {
		 super.onStop();
		 mVideoView.setOnScreenOrientationChangeListener(null);
	 }

	 @Override
	 protected void onStart() {
		 super.onStart();
		 mVideoView.setOnScreenOrientationChangeListener(this);
	 }
	/**
	 * The activity leaves only when the video view's onBackPressed returns true; if it returns
	 * false, the press stops there. When the intent's "PUSH_TYPE" extra equals "PUSH_TYPE",
	 * PhoneUtils.goBackOperate handles leaving instead of the default back action.
	 */
	@Override
	public void onBackPressed() {
		if (mVideoView.onBackPressed()) {
			String type = this.getIntent().getStringExtra("PUSH_TYPE");
			if ("PUSH_TYPE".equals(type)) {
				PhoneUtils.goBackOperate(this);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mVideoView.onActivityDestroy();
	}

	/***
	 * update follow button
	 * 
	 * @param isSub
	 *            : true shows the unsubscribe button; false shows the subscribe button
	 */
	public void updateSubView(boolean isSub) {
		// true selects the unsubscribe image and false the subscribe image.
		int drawableSrc;
		if (isSub) {
			drawableSrc = R.drawable.game_live_anchor_unsub;
		} else {
			drawableSrc = R.drawable.game_live_anchor_sub;
		}
		if (mVideoView != null) {
			mVideoView.upadateSubscribeBtnStatus(drawableSrc);
		}
	}

	@Override
	public void onSubscribeClick() {
		L.d(TAG, "onclick live subscribe masterId = " + masterId + ", mIsSubjected = " + mIsSubjected);
		// With no network the click only shows a toast, so the state is not changed.
		if (!CheckNetWorkStatus.isNetworkAvailable(mContext)) {
			UIHelper.toast(mContext, "哎呀，手机好像是没连上网~");
			return;
		}
		// Unsubscribing asks for confirmation first; OkClick reads mIsSubjected when it is
		// pressed, not when the dialog opened.
		if (mIsSubjected) {
			DialogUtil.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
				@Override
				public void OkClick() {
					subscribeMaster(masterId, mIsSubjected);
				}

				@Override
				public void CancelClick() {
				}
			}, "温馨提示", "是否取消对" + anchorName + "的关注", "是", "否").show();
		} else {
			subscribeMaster(masterId, mIsSubjected);
		}
	}

	/**
	 * Landscape hides the back header and marks the switch so the next portrait callback scrolls
	 * the page back to the top.
	 */
	@Override
	public void onChangeToLandscape() {
		if (backHeaderView != null) {
			backHeaderView.setVisibility(View.GONE);
		}
		isOrientationChanged = true;
		EventReporter2.onPageStart(this, "直播横屏页", null);
	}

	@Override
	public void onChangeToPortrait() {
		if (backHeaderView != null) {
			backHeaderView.setVisibility(View.VISIBLE);
		}
		if (isOrientationChanged) {
			if (sv != null) {
				sv.smoothScrollTo(0, 0);				
				isOrientationChanged = false;		
			}
		}
		EventReporter2.onPageStart(this, "直播间详情页", null);
	}

	/**
	 * Only for guests, and only when the bean has both a room name and a room id; otherwise a
	 * debug line is logged. Each call builds a new record stamped with the current time, using the
	 * anchor image as logo, and hands it to GameLiveHistory.insertOrUpdateToLocalDB.
	 */
	public static void generateLocalGameLiveHistory(GameLiveDetailInfo bean, Context context) {
		if (!PPUtil.isLogined()) {
			if (bean != null && !TextUtils.isEmpty(bean.getLiveRoomName()) && !TextUtils.isEmpty(bean.getLiveRoomId())) {
				L.d(TAG, "generateLocalGameLiveHistory roomId = " + bean.getLiveRoomId());
				GameLiveHistory history = new GameLiveHistory();
				history.setLatestTime(System.currentTimeMillis());
				history.setRoomId(bean.getLiveRoomId());
				history.setLogo(bean.getUersImg());
				history.setRoomName(bean.getLiveRoomName());
				GameLiveHistory.insertOrUpdateToLocalDB(context, history);
			} else {
				L.d(TAG, "GameLiveDetailInfo.roomName can't be null");
			}
		}
	}
}
