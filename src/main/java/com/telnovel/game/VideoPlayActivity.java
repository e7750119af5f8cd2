/*
 * Plays one video and lists its comments underneath, using a video view, a pull-to-refresh comment
 * list and a bottom bar for favorite, share and comment. The video comes either as a serialized
 * intent extra or, when that is absent, by an id in the intent that is fetched from the server;
 * each fetched result runs initView again. Comments load in two steps: a first request returns the
 * topic id, page totals and page one, and later pages are asked for with that topic id. The play
 * position is written to the history provider in onPause and read back when the video view is
 * bound. A connectivity receiver lives from onStart to onStop, and a headset receiver lives from
 * onCreate to onDestroy.
 */
package com.telnovel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.gamevideo.GameVideoView;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayActivity extends ScrollBaseActivity {
	public static final String EXTRA_VIDEO = "extra_video";
	public static final String EXTRA_CHANNEL = "extra_channel";

	/**
	 * Id used for history, favorite, download and comment lookups; it comes from the Video extra
	 * or is parsed from the intent's id string.
	 */
	private long mVideoId;
	public static final String EXTRA_VIDEO_ID = "extra_video_id";
	public static final String EXTRA_SOURCE_URI = "extra_source_uri";
	public static final String EXTRA_PARENT_CHANNEL = "extra_parent_channel";

	private Video mVideo;
	private Channel mChannel;

	/**
	 * Uri from the intent; when set, it replaces the uri of a video fetched by id.
	 */
	private String mSourceUri;

	private GlobalTitleView mTitleView;
	private GameVideoView mVideoView;

	private ImageView bottom_iv_fav, bottom_iv_share;

	private XListView mCommentList;
	private NormalEmptyView mEmptyView;

	/**
	 * Server topic id for this video's comments; stays -1 until the first topic response arrives,
	 * and is kept across recreation through the saved state.
	 */
	private long mTopicId = -1;
	/**
	 * Number of comment pages loaded so far; the topic response resets it to 1 and each later page
	 * response adds one.
	 */
	private int mCurPage = 1;
	/**
	 * Page total and comment total from the topic response; mTotalPage limits load-more, and
	 * mTotalCount is shown as the count on the title button.
	 */
	private int mTotalPage = 0;
	private int mTotalCount = 0;
	private CommentAdapter mCommentAdapter;
	private RequestManager.DataLoadListener mGetCommentListener;
	private RequestManager.DataLoadListener mLoadTopicListener;
	private RequestManager.DataLoadListener mSubCommentListener;

	private boolean mShowGameBanner;
	private boolean mIsPush = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_videoplay2);

		// Brings back a topic id saved in onSaveInstanceState, so that a comment posted after
		// recreation goes to the known topic.
		if (savedInstanceState != null && savedInstanceState.containsKey("topic_id")) {
			this.mTopicId = savedInstanceState.getLong("topic_id");
		}
		
		this.initData(this.getIntent());
		// Listeners are built before initView so they already exist when the comment list starts
		// refreshing.
		this.initDataListener();
		this.initView();

		// 2G网络且开启了流量提醒时给提示
		if (Utility.is2G(this)) {
			// The warning setting counts as on when it has never been saved.
			if (SharedPreferenceManager.read(this, "sp_name_settings", "config_net_warning", true)) {
				L.d("Video activity started, warning on, show the toast: 您当前处于非WiFi网络环境");
				UIHelper.toast(this, "您当前处于非WiFi网络环境");
			}
		}

		// Paired with the unregister in onDestroy; mConnectReceiver follows onStart and onStop
		// instead.
		this.registerReceiver(mHandSetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mVideoView.onActivityResume();
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "视频详情页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
		this.mVideoView.onActivityPause();

		// The position is saved both to the history database and to the view, so a resume in the
		// same instance and a later visit both start from here.
		int curPositon = this.mVideoView.getCurrentPosition();
		this.doAddHistory(curPositon);
		this.mVideoView.setLastPlayPosition(curPositon);

	}

	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(this.mConnectReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		this.unregisterReceiver(this.mConnectReceiver);
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("topic_id", this.mTopicId);
	}

	@Override
	public void onBackPressed() {
		// The activity only leaves when the video view returns true; when it returns false, the
		// press does nothing here.
		if (this.mVideoView.onBackPressed()) {

			String pushType=getIntent().getStringExtra("PUSH_TYPE");
			// When PUSH_TYPE carries that exact text, back goes through PhoneUtils.goBackOperate
			// instead of the normal finish.
			if("PUSH_TYPE".equals(pushType)){
				PhoneUtils.goBackOperate(this);
			}else{
				super.onBackPressed();
			}
		}
	}

	@Override
	public boolean canScrollBack() {
		return true;
	}

	@Override
	public boolean canScrollForward() {
		return true;
	}

	@Override
	public void onScrollForward() {
		// Topic source id is the video id plus a fixed suffix, for example id 123 gives
		// "123_V_90008"; the title comment button builds the same string.
		String topic_source_id = this.mVideoId + "_V_90008";
		Intent intent = new Intent();
		intent.setClass(this, CommentListActivity.class);
		intent.putExtra("topic_source_id", topic_source_id);
		this.startActivity(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Comment rows are redrawn after a configuration change because the adapter resizes the
		// empty view from the list's measured height.
		if (this.mCommentAdapter != null) {
			this.mCommentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the result code is checked, not the request code; the typed text is posted with the
		// current mTopicId, which is still -1 if the topic has not loaded.
		if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
			String content = data.getStringExtra("extra_comment_content");
			L.d("Start to post comment: " + content);

			JSONObject job = new JSONObject();
			try {
				job.put("content", content);
				job.put("topic_id", this.mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestManager.getInstance(this.getBaseContext()).requestData(303, job.toString(),
					this.mSubCommentListener, 504);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mVideoView.onActivityDestroy();
		unregisterReceiver(mHandSetReceiver);
	}

	/**
	 * Fills mVideo, mChannel and mVideoId from the intent, and decides whether the game banner
	 * shows. When no Video extra is present, it reads an id and source uri from the push extras,
	 * falls back to the public EXTRA_ keys, and starts an asynchronous fetch.
	 */
	private void initData(Intent mIntent) {
		if (mIntent != null) {
			this.mVideo = (Video) mIntent.getSerializableExtra(EXTRA_VIDEO);
			this.mChannel = (Channel) mIntent.getSerializableExtra(EXTRA_CHANNEL);
			//视频--是否显示广告位
			this.mShowGameBanner = true;
			final SPUtils sp = new SPUtils(getBaseContext());
			// The banner needs both the saved switch and the system property flag; channel types
			// 4, 2 and 6 or an entry from the strategy page then force it off.
			this.mShowGameBanner = sp.getData(SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME);
			this.mShowGameBanner &= SystemProperty.SC_PAGE_AD_DOWNLOAD;
			
			//视频列表打开不显示广告位
			if(null != mChannel && (mChannel.getChannelType() == 4
					|| mChannel.getChannelType() == 2
					|| mChannel.getChannelType() == 6)){
				this.mShowGameBanner = false;
			}

			// 从推送消息打开的
			if (mVideo == null) {
				String video_id = mIntent.getStringExtra(XinGePushReceiver.PUSH_CONTENT_ID);
				mIntent.getStringExtra("t");
				this.mSourceUri = mIntent.getStringExtra("s");


				String from_page=mIntent.getStringExtra("from_page");
				// An entry from the strategy page is not counted as a push and hides the banner;
				// any other entry without a Video extra counts as a push.
				if(!TextUtils.isEmpty(from_page) && from_page.equals(StrategyDetailActivity.STRATEGY)){
					this.mIsPush = false;
					mShowGameBanner=false;
				}else{
					this.mIsPush = true;
				}

				// The push content id is tried first; EXTRA_VIDEO_ID is only read when it is
				// empty, and EXTRA_SOURCE_URI likewise only fills an empty source uri.
				if (TextUtils.isEmpty(video_id)) {
					video_id = mIntent.getStringExtra(VideoPlayActivity.EXTRA_VIDEO_ID);
				}
				if (TextUtils.isEmpty(mSourceUri)) {
					this.mSourceUri = mIntent.getStringExtra(VideoPlayActivity.EXTRA_SOURCE_URI);
				}
				this.mVideoId = Long.valueOf(video_id);
				this.loadVideoInfo(this.mVideoId, this.mSourceUri);
			} else {
				this.mVideoId = this.mVideo.id;
			}
		}
	}

	/**
	 * Fetches the video detail by id and builds mVideo from the "result" object. Cached and
	 * network results both go through notifyUI, so initView can run once for each on top of its
	 * first run in onCreate. If no request can be built, or the request fails, mVideo stays null
	 * and the screen keeps its empty video view.
	 */
	private void loadVideoInfo(long video_id, String sourceUri) {
		RequestManager.Request request = RequestBuilder.getVideoPushDetail(sourceUri, video_id, null);
		if (request == null) {
			return;
		}

		RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				notifyUI(content, false);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}



			@Override
			public void onCacheLoaded(String content) {
                notifyUI(content, true);
			}

			private void notifyUI(String content, boolean isCache) {
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject cy_result = new JSONObject(content).optJSONObject("result");
						mVideo = Video.createFromJSON(cy_result);
						// A source uri from the intent always wins; otherwise an empty or literal
						// "null" uri is filled by channel type: 1, 4 and 2 each map to their own
						// path, and any other type leaves it as it was.
						if (!TextUtils.isEmpty(mSourceUri)) {
							mVideo.uri = mSourceUri;
						} else if (mVideo!=null && ((TextUtils.isEmpty(mVideo.uri)) || (mVideo.uri.equalsIgnoreCase("null"))) && mChannel != null) {
							if (1 == mChannel.getChannelType()) {
								mVideo.uri = "/ops/video/";
							} else if (4 == mChannel.getChannelType()){
								mVideo.uri = "/cont/popgame/video/";
							} else if (2 == mChannel.getChannelType()) {
								mVideo.uri = "/cont/strategy/video/";
							}
						}
						initView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		RequestManager.getInstance(this.getBaseContext()).requestData(request, dataListener, 503);
	}

	/**
	 * Can run more than once, after onCreate and again after a video fetch; the title and video
	 * view are set up again each time, while the comment list is only built the first time.
	 */
	private void initView() {
		this.mTitleView = (GlobalTitleView) this.findViewById(R.id.header);
		this.mTitleView.setRightDiyBtnVisible(true);
		this.mTitleView.setMoreBtnVisible(true);
		this.mTitleView.setTitle("视频");
		this.mTitleView.setRightDiyBtnTextColor(this.getResources().getColor(R.color.new_detail_comment_text_color));
		this.mTitleView.setRightDiyBtnIcon(R.drawable.icon_comment_count);
		this.mTitleView.setRightDiyBtnTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		this.mTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String topic_source_id = mVideoId + "_V_90008";
				Intent intent = new Intent();
				intent.setClass(VideoPlayActivity.this, CommentListActivity.class);
				intent.putExtra("topic_source_id", topic_source_id);
				VideoPlayActivity.this.startActivity(intent);
			}
		});

		this.initVideoView();
		this.initCmtView();
		this.initBottom();

		// The video view is registered as a scrollable child of the ScrollBaseActivity base, so
		// its gestures are not taken as page scrolls.
		this.addScorllableView(this.mVideoView);

		// Each run of initView reloads the comments from the first page.
		this.mCommentList.startRefresh();
	}

	private void initVideoView() {
		mVideoView = (GameVideoView) this.findViewById(R.id.video_view);
		// With no video yet, nothing is bound and no listeners are set; a later fetch calls
		// initView again.
		if (this.mVideo != null) {
			//如果视频被下载了，暂且替换它的播放地址
			ArrayList<M3u8> origList = this.mVideo.m3u8List;

			// A finished download for this id makes the view play the local copy of that quality;
			// only the first match is used.
			for (DownloadTask task : MainApplication.downloadingList) {
				if (task.getStatus2() == DownloadTask.STATUS_FINISHED && task.videoId == this.mVideoId) {
					this.mVideo.m3u8List = this.getDownloadedM3u8(origList, task);
					break;
				}
			}

			// The third argument tells the view whether a next video exists in the channel;
			// mVideo's own list goes back to the remote addresses right after the call.
			this.mVideoView.setVideoBean(this.mVideo, this.getHistoryPosition(), this.getNextVideo() != null);
			this.mVideo.m3u8List = origList;

			this.mVideoView.setActivity(this);
			this.mVideoView.setOnButtonClickListener(new GameVideoView.OnButtonClickListener() {
				@Override
				public void onClickPlayNext() {
					// History is written at position 0 so the finished video starts from the
					// beginning next time; then this screen finishes and the next one opens.
					doAddHistory(0);
					PageCtrl.startVideoPlayPage(VideoPlayActivity.this, getNextVideo(), mChannel);
					finish();
				}

				@Override
				public void onClickFav() {
					doFav();
				}

				@Override
				public void onClickDownload(M3u8 curtM3U8) {
					doDownload(curtM3U8);
				}
			});

			this.mVideoView.setHasFav(this.isFav());
			// Download is only offered while no task for this id is in the downloading list.
			this.mVideoView.setVideoDownloadEnable(!this.isInCache());
			this.mVideoView.setOnScreenOrientationChangeListener(new BaseVideoView.OnScreenOrientationChangeListener() {

				@Override
				public void onChangeToLandscape() {
					EventReporter2.onPageStart(VideoPlayActivity.this, "视频详情横屏页", null);
				}

				@Override
				public void onChangeToPortrait() {
					EventReporter2.onPageStart(VideoPlayActivity.this, "视频详情页", null);
				}
			});
		}
	}

	// 把已下载清晰度的播放地址替换为本地文件地址
	private ArrayList<M3u8> getDownloadedM3u8(ArrayList<M3u8> origList, DownloadTask task) {
		ArrayList<M3u8> list = new ArrayList<M3u8>();
		for (M3u8 m : origList) {
			if (m.getQuality() == task.quality) {
				M3u8 tempM = new M3u8();
				tempM.setQuality(task.quality);
				tempM.setM3u8Url(Uri.parse(task.downloadLocalFilePath).toString());
				list.add(tempM);
			} else {
				list.add(m);
			}
		}

		return list;
	}

	/**
	 * Finds the first video after the current one in the channel's list, skipping ad entries. For
	 * [A, ad, B] with A playing, the result is B. It returns null when there is no channel, the
	 * current video is not in the list, it is last, or only ads follow it.
	 */
	private Video getNextVideo() {
		Video retVideo = null;
		if (this.mChannel != null) {
			List<Video> list = this.mChannel.getVideos();
			if (list != null && list.size() >= 1) {
				Video tmpVideo = null;
				for (int i = 0; i < list.size(); i++) {
					// Once the current video has been matched, tmpVideo stays set, so the loop
					// goes on to the next non-ad entry.
					if (list.get(i).equals(this.mVideo)) {
						tmpVideo = list.get(i);
					} else {
						if (tmpVideo != null) {
							if (!list.get(i).ad) {//过滤掉广告位视频
								retVideo = list.get(i);
								break;
							}
						}
					}
				}
			}
		}

		return retVideo;
	}

	private void initCmtView() {
		// The null check keeps the list, adapter and header from being built twice when initView
		// runs again.
		if (this.mCommentList == null) {

			this.mCommentAdapter = new CommentAdapter(this.getBaseContext());
			this.mCommentList = (XListView) this.findViewById(R.id.list_comment);
			// Load-more starts off and is only turned on by updateCommentView once the page count
			// is known.
			this.mCommentList.setPullLoadEnable(false);
			this.mCommentList.setPullRefreshEnable(true);
			this.mEmptyView = new NormalEmptyView(this.getBaseContext(), null);
			this.mEmptyView.setEmptyRes(R.string.comment_empty);
			// The empty view sits in a header, so it scrolls with the list and the adapter can
			// stretch it to the list's height.
			final FrameLayout fl = new FrameLayout(this.getBaseContext());
			final FrameLayout.LayoutParams lpfl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			this.mEmptyView.setVisibility(View.GONE);
			fl.addView(this.mEmptyView, lpfl);
			this.mCommentList.addHeaderView(fl);
			this.mCommentList.setAdapter(this.mCommentAdapter);

			this.mEmptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCommentList.startRefresh();
				}
			});

			this.mCommentList.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh(XListView xListView) {
					loadComments();
				}

				@Override
				public void onLoadMore(XListView xListView) {
					// With the last page reached, load-more is switched off and no request is
					// sent; otherwise the next page is asked for with the topic id, and mCurPage
					// is only advanced when that request succeeds.
					if (mCurPage >= mTotalPage) {
						mCommentList.setPullLoadEnable(false);
					} else {
						mCommentList.setPullLoadEnable(true);

						int nextPage = mCurPage + 1;
						L.d("Get comment, topicId: " + mTopicId + ", pageNo: " + nextPage);

						JSONObject job = new JSONObject();
						try {
							job.put("page_no", nextPage);
							job.put("topic_id", mTopicId);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}

						RequestManager.getInstance(getBaseContext()).requestData(302, job.toString(),
								mGetCommentListener, 504);
					}
				}
			});
		}

	}

	private void initBottom() {
		this.bottom_iv_fav = (ImageView) this.findViewById(R.id.iv_fav);
		// The icon starts from the favorites database, and doFav keeps it and the video view's
		// flag in step afterwards.
		if (this.isFav()) {
			this.bottom_iv_fav.setImageResource(R.drawable.icon_collect_pressed);
		} else {
			this.bottom_iv_fav.setImageResource(R.drawable.icon_collect_normal);
		}
		this.bottom_iv_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doFav();
			}
		});

		this.bottom_iv_share = (ImageView) this.findViewById(R.id.iv_share);

		this.bottom_iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doShare();
			}
		});

		TextView tv_comment = (TextView) this.findViewById(R.id.tv_comment);

		tv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VideoPlayActivity.this, CommentActivity.class);
				VideoPlayActivity.this.startActivityForResult(intent, CommentActivity.REQUEST_CODE_COMMENT);
				if (mVideo != null)
				BIStatistics.setEvent("\u89c6\u9891\u76f8\u5173\u70b9\u51fb-\u89c6\u9891\u8bc4\u8bba", "\u5177\u4f53\u6807\u9898", mVideo.getName());
			}
		});
	}

	/**
	 * Toggles the favorite: removal only needs mVideoId, but adding needs a loaded mVideo, so a
	 * tap before the fetch finishes does nothing when the video is not already a favorite.
	 */
	private void doFav() {
		if (this.isFav()) {
			this.bottom_iv_fav.setImageResource(R.drawable.icon_collect_normal);
			this.mVideoView.setHasFav(false);
			DBUtil.rmFavorite(this.getContentResolver(), this.mVideoId);
			UIHelper.toast(this, R.string.toast_rm_fav);
		} else if (this.mVideo != null) {
			this.bottom_iv_fav.setImageResource(R.drawable.icon_collect_pressed);
			this.mVideoView.setHasFav(true);
			DBUtil.addFavorite(this.getContentResolver(), this.mVideo, this.mChannel);
			UIHelper.toast(this, R.string.toast_add_fav);
			// Channel and large video images are saved to disk along with the favorite, each only
			// when present.
			if(null != this.mChannel){
				MainApplication.fb.saveImageToDisk2(this.mChannel.getImg());
			}
			if(!TextUtils.isEmpty(this.mVideo.getBigImg())){
				MainApplication.fb.saveImageToDisk2(this.mVideo.getBigImg());
			}

			// The video's game code is preferred; the channel's code is used only when the video
			// has none and a channel exists.
			String gameId = this.mVideo.gameCode;
			if(TextUtils.isEmpty(gameId) && null != this.mChannel){
				gameId = this.mChannel.gameCode;
			}
			StatisticalDataUtil.setV2Data(this.mVideo.name, String.valueOf(this.mVideo.id),
					StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.FAVORITE, gameId, null, null, null, null);
			BIStatistics.setEvent("视频相关点击-视频收藏", "具体标题", mVideo.getName());

		}
	}

	private void doShare() {
		if (this.mVideo != null) {
			// An empty video uri is filled from the channel type with the same paths that notifyUI
			// uses; any other type, or a missing channel, leaves it empty for the share address.
			String realUri = mVideo.uri;
			if (TextUtils.isEmpty(realUri) && mChannel != null) {

				if (mChannel.getChannelType() == 1) {
					realUri = "/ops/video/";
				} else if (mChannel.getChannelType() == 4) {
					realUri = "/cont/popgame/video/";
				} else if (mChannel.getChannelType() == 2) {
					realUri = "/cont/strategy/video/";
				}
			}
			if(null != this.mChannel){
				this.mChannel.getName();
			}

			BIStatistics.setEvent("视频相关点击-视频分享", "具体标题", mVideo.getName());
			PageCtrl.start2WeiboMoreSharePage(this, WeiboShareActivity.VIDEO_FLAG,
					mVideo.getName(),
					mVideo.getInfo(),
					mVideo.getImg(),
					ShareUtil.getVideoShareAdd(String.valueOf(this.mVideoId), realUri,mVideo.getHttpUrl()),
					true);

		} else {
			ToastUtil.showMessageText(MainApplication.context, "获取数据失败，不能分享");
		}
	}

	/**
	 * Does nothing when a task for this id already exists; with no network it only shows a toast.
	 * Otherwise it stores the video, queues the chosen quality and updates the download button.
	 */
	private void doDownload(M3u8 m3u8) {
		if (!this.isInCache()) {
			if (!CheckNetWorkStatus.isNetworkAvailable(this)) {
				UIHelper.toast(this, "网络未连接");
			} else {
				DBUtil.addVideoIntoDB(this.getContentResolver(), this.mVideo);
				DialogUtil.CustomDialogCallBack callback = new DialogUtil.CustomDialogCallBack() {
					@Override
					public void OkClick() {
					}

					@Override
					public void CancelClick() {
						// On cancel the button state is checked again against the downloading
						// list.
						VideoPlayActivity.this.mVideoView.setVideoDownloadEnable(!VideoPlayActivity.this.isInCache());
					}
				};
				VideoDownloadManager.getInstance(this).addVideoDownloadTask(this, this.mVideo, m3u8, callback);

				String gameId = this.mVideo.gameCode;
				if(TextUtils.isEmpty(gameId) && null != this.mChannel){
					gameId = this.mChannel.gameCode;
				}
				this.mVideoView.setVideoDownloadEnable(!this.isInCache());

				StatisticalDataUtil.setV2Data(this.mVideo.name, String.valueOf(this.mVideo.id),
						StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.DOWNLOAD, gameId, null, null, null, null);
				BIStatistics.setEvent("视频相关点击-视频下载", "具体标题", mVideo.getName());

			}
		}
	}

	/**
	 * Negative positions are skipped; otherwise the id is marked as played and the history row for
	 * this video is written with its channel.
	 */
	private void doAddHistory(int playedPostion) {
		if (this.mVideo != null && playedPostion >= 0) {
			VideoBinder.addPlayedId(this.getBaseContext(), this.mVideo.id);
			DBUtil.addHistory(this.getContentResolver(), this.mVideo, this.mChannel, playedPostion);
		}
	}

	/**
	 * Returns the saved playedPosition from the first history row for this id, or 0 when there is
	 * no row or the cursor is null.
	 */
	private int getHistoryPosition() {
		int pos = 0;
		String sqlWhere = "video_id = " + this.mVideoId;
		Cursor cursor = this.getContentResolver().query(HistoryProvider.CONTENT_URI, null, sqlWhere, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			pos = cursor.getInt(cursor.getColumnIndex("playedPosition"));
		}
		if (cursor != null) {
			cursor.close();
		}

		return pos;
	}

	/**
	 * True when any favorite row has this id; it is always false while mVideo is null, even if
	 * such a row exists.
	 */
	private boolean isFav() {
		boolean isFav = false;
		if (this.mVideo != null) {
			String sqlWhere = "video_id = " + this.mVideoId;
			Cursor cursor = this.getContentResolver().query(FavoriteProvider.CONTENT_URI, null, sqlWhere, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					isFav = true;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return isFav;
	}

	/**
	 * Matches any task with this id whatever its status, unlike initVideoView, which only uses
	 * finished tasks.
	 */
	private boolean isInCache() {
		boolean res = false;

		if (this.mVideo != null) {
			for (DownloadTask task : MainApplication.downloadingList) {
				if (task.videoId == this.mVideoId) {
					res = true;
					break;
				}
			}
		}

		return res;
	}

	private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mVideo == null) {
				return;
			}
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// On connect the download button is enabled unless a task already exists; on
				// disconnect, or with no network info, it is disabled.
				if (netInfo != null && netInfo.isConnected()) {
					if (!isInCache() && mVideoView != null) {
						mVideoView.setVideoDownloadEnable(true);
					}
				} else {
					if (mVideoView != null) {
						mVideoView.setVideoDownloadEnable(false);
					}
				}
			}
		}
	};

	private BroadcastReceiver mHandSetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mVideo == null) {
				return;
			}

			String action = intent.getAction();
			L.d("In VideoPlayActivity, receive intent: " + action);
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// The state extra defaults to -1 when absent, so only an explicit 0 while playing
				// pauses the video.
				int state = intent.getIntExtra("state", -1);
				boolean isPlaying = mVideoView.isPlaying();

				L.d("intent: " + action + ", state: " + state + ", playing: " + isPlaying);
				if ((state == 0) && isPlaying) {
					L.d("Headset state disconnected when playing, pause the palyer");
					mVideoView.pause();
				}
			}
		}
	};

	private void initDataListener() {
		this.mGetCommentListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("Get comment success, result: " + content);
				// The page counter goes up before the update, so updateCommentView sees the number
				// of the page just received and appends it.
				mCurPage++;
				updateCommentView(mCurPage, content, -1);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				UIHelper.toast(VideoPlayActivity.this, "获取评论失败");

				if (mEmptyView != null) {
					mEmptyView.setEmptyType(2);
				}
				// On the first page the refresh header is stopped as well; on later pages only the
				// load-more footer is stopped.
				if (mCurPage <= 1) {
					mCommentList.stopRefresh();
					mCommentList.stopLoadMore();
				} else {
					mCommentList.stopLoadMore();
				}
				mCommentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		};

		this.mLoadTopicListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("Load topic success, topicId: " + mTopicId + ", result: " + content);
				// A value of -1 for the cache time tells updateCommentView that the data is fresh.
				notifyUI(content, -1);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				L.d("Load topic fail, topicId: " + mTopicId);
				UIHelper.toast(VideoPlayActivity.this, "获取评论失败");

				if (mEmptyView != null) {
					mEmptyView.setEmptyType(2);
				}
				if (mCommentList != null) {
					mCommentList.stopRefresh();
					mCommentAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				notifyUI(content, getCacheTime());
			}

			private void notifyUI(String content, long cacheTime) {
				JSONObject cy_result = null;
				try {
					cy_result = new JSONObject(content);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

				// The topic response sets the topic id and totals used by later paging and by
				// posting; missing keys read as 0.
				mTopicId = cy_result.optLong("topic_id");
				mTotalPage = cy_result.optInt("total_page_no");
				mTotalCount = cy_result.optInt("cmt_sum");
				L.d("After comment json return, mTopicId: " + mTopicId + ", mTotalPage: " + mTotalPage + ", mTotalCount: "
						+ mTotalCount);

				String commentCountStr = null;
				// Counts above 99 are shown capped, so 150 gives "99+" and 42 gives "42".
				if (mTotalCount > 99) {
					commentCountStr = "99+";
				} else {
					commentCountStr = String.valueOf(mTotalCount);
				}
				mTitleView.setRightDiyBtnText(commentCountStr);
				// A topic response always restarts paging at page one, so the adapter's list is
				// replaced rather than appended to.
				mCurPage = 1;

				updateCommentView(mCurPage, content, cacheTime);
			}
		};

		this.mSubCommentListener = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("Send comment succeed, start to reload the comments!");
				UIHelper.toast(VideoPlayActivity.this, "评论发表成功");
				// After a post succeeds, the list is refreshed so the new comment appears with the
				// first page.
				mCommentList.startRefresh();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				L.d("Send comment fail, start to show the taost");
				UIHelper.toast(VideoPlayActivity.this, "评论发表失败");
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		};
	}

	/**
	 * Asks for the topic and its first page by the video's topic source id, sent under both keys;
	 * the answer goes to mLoadTopicListener.
	 */
	private void loadComments() {
		final String topic_source_id = this.mVideoId + "_V_90008";
		JSONObject job = new JSONObject();
		try {
			job.put("topic_url", topic_source_id);
			job.put("topic_source_id", topic_source_id);
		} catch (JSONException e) {
			L.e("Json error when load comments, topicID: " + topic_source_id);
		}
		RequestManager.getInstance(this.getBaseContext()).requestData(301, job.toString(),
				this.mLoadTopicListener, 503);
	}



	/**
	 * Parses comments from the response, stops the matching refresh or load-more indicator, and
	 * either replaces or extends the adapter's data. The page is read from mCurPage, and load-more
	 * stays on only while mCurPage is below mTotalPage: page 2 of 3 keeps it on, and page 3 of 3
	 * turns it off.
	 */
	private void updateCommentView(int curPage, String content, long cacheTime) {
		List<Comment> comments = Comment.getListFromJson(content);

		if (mEmptyView != null) {
			mEmptyView.setEmptyType(3);
		}
		if (mCommentList != null) {
			// A negative cacheTime stamps the refresh with the current time; otherwise the cached
			// data's time is shown.
			if (cacheTime < 0) {
				mCommentList.setSuccRefreshTime(System.currentTimeMillis());
			} else {
				mCommentList.setCacheTime(cacheTime);
			}

			if (mCurPage <= 1) {
				mCommentList.stopRefresh();
			} else {
				mCommentList.stopLoadMore();
			}

			if (mCurPage >= mTotalPage) {
				mCommentList.setPullLoadEnable(false);
			} else {
				mCommentList.setPullLoadEnable(true);
			}
		}
		if (mCurPage <= 1) {
			mCommentAdapter.changeData(comments);
		} else {
			// Later pages are added to the list object the adapter already holds, and then it is
			// set again to redraw.
			List<Comment> listData = mCommentAdapter.getData();
			if (listData != null) {
				listData.addAll(comments);
			}

			mCommentAdapter.changeData(listData);
		}
	}

	/**
	 * Adapter over the current comment list; it also shows or hides the header's empty view every
	 * time its data changes.
	 */
	private class CommentAdapter extends BaseAdapter {

		private Context mCxt;
		private LayoutInflater mInflater;
		private List<Comment> mData;

		public CommentAdapter(Context cxt) {
			this.mCxt = cxt;
		}

		public List<Comment> getData() {
			return this.mData;
		}

		public void changeData(List<Comment> data) {
			this.mData = data;
			this.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			// With no comments, the empty view is shown and, 100 ms later, stretched to the list's
			// height once the list has a positive height; with comments it is set back to wrap
			// content and hidden.
			if (this.getCount() <= 0) {
				mEmptyView.setVisibility(View.VISIBLE);

				// 空视图撑满评论列表的高度
				mCommentList.postDelayed(new Runnable() {

					@Override
					public void run() {
						int height = mCommentList.getHeight() - 0;
						L.d("Data changed, update comment list height: " + height);
						if (height > 0) {
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
							lp.height = height;
							VideoPlayActivity.this.mEmptyView.setMinimumHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
							mEmptyView.setLayoutParams(lp);
						}
					}
				}, 100);
			} else {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
				lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				mEmptyView.setLayoutParams(lp);
				mEmptyView.setVisibility(View.GONE);
			}
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.mData == null ? 0 : this.mData.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEmpty() {
			// Always reports non-empty, so the list keeps drawing its header with the empty view
			// even when there are no rows.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Comment comment = this.mData.get(position);
			// Rows are built by ViewBinder, which gets convertView so it can reuse an old row.
			return ViewBinder.getCommentsView(this.mCxt, comment, convertView);
		}
	}
	
}
