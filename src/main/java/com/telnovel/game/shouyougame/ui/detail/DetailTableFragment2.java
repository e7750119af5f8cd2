/*
 * Shows one game's detail page: a header filled from a GameDetailModel, three child tabs (game
 * info, statistics, comments) and a bottom bar that is either a download button or a comment
 * entry. The model is given to the constructor and read by initView, createFragmentByMark and
 * showBottomLayout, so it must be set before onCreate runs. Tab switches go through onPageChange,
 * which swaps the bottom bar and resets scroll handling when the comment tab is involved. Posting
 * a comment is a round trip: a click opens CommentActivity, onActivityResult sends the text with
 * the topic id learned from the comment list's callBack, and subCommentListener refreshes that
 * list. The topic id survives recreation through onSaveInstanceState and onCreate.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.CommentActivity;
import com.telnovel.game.GiftListActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.ATableFragment2;
import com.telnovel.game.shouyougame.view.BarDrawCustomView;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.FragmentTabBar;
import com.telnovel.game.shouyougame.view.StarView;
import com.telnovel.game.shouyougame.view.YScrollView;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.BlurImageView;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个游戏 描述页
 */
@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class DetailTableFragment2 extends ATableFragment2 implements GameCommentListFragment.CommentCallBack,
		View.OnClickListener, DetailDownloadButton.DetailDownloadListener {
	// Tab marks double as pager positions; showBottomLayout and onPageChange compare positions
	// against the literal 2, which matches TAB_MARK_COMMENT.
	public static final int TAB_MARK_GAME = 0;
	public static final int TAB_MARK_STATISTICS = 1;
	public static final int TAB_MARK_COMMENT = 2;
	private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;
	private static final int UPDATE_DOWNLOAD_SPEED_TIME = 800;

	// Source of the header text, the child fragments' inputs and the download state; only the
	// three-argument constructor sets it.
	private GameDetailModel gameDetailModel;
	// 专题号
	private long mTopicId;
	private Comment newComment;
	// Filled by callBack from the comment list; showCommentCount draws it on the comment tab only
	// when it is above zero.
	private long mCommentCount;
	private String gameName;

	// These fields are injected by ViewUtils.inject in onCreate, and initView then looks each of
	// them up again by id from viewGroup.
	@ViewInject(R.id.detail_download_btn)
	DetailDownloadButton gameDownloadBtn;

	@ViewInject(R.id.detail_download_layout)
	LinearLayout downloadLayout;
	@ViewInject(R.id.detail_comment_layout)
	RelativeLayout commentLayout;
	@ViewInject(R.id.detail_comment_edit)
	TextView commentEdit;

	@ViewInject(R.id.detail_game_title)
	TextView gameTitle;
	@ViewInject(R.id.detail_game_icon)
	CornerRectangleImageView gameIcon;
	@ViewInject(R.id.detail_game_blur_icon)
	BlurImageView gamedetailBlurIcon;
	@ViewInject(R.id.detail_game_type)
	TextView gamedetailType;
	@ViewInject(R.id.detail_game_size)
	TextView gamedetailSize;
	@ViewInject(R.id.detail_game_download_count)
	TextView gamedetailDownloadCount;
	@ViewInject(R.id.detail_game_score)
	TextView gamedetailScore;

	@ViewInject(R.id.detail_game_score_star)
	StarView gameStarView;

	@ViewInject(R.id.detail_top_scrollView)
	YScrollView scrollView;

	@ViewInject(R.id.global_viewpage_tab)
	FragmentTabBar viewPagerBar;

	@ViewInject(R.id.viewpagerbar_layout)
	RelativeLayout viewPagerBarLayout;

	// viewPager底线
	@ViewInject(R.id.detail_info_bottom_line)
	View bottomLine;

	// 详情页顶部图片布局
	@ViewInject(R.id.detail_top_layout)
	RelativeLayout topLayout;

	@ViewInject(R.id.detail_share_bar)
	ProgressBar shareBar;

	private int gameId;
	// Tab requested by the caller; onViewCreated selects it and shows the bottom bar that matches
	// it.
	private int tabMark;
	private String channelId;
	// Last position given to showBottomLayout. Because onPageChange only calls showBottomLayout
	// when the comment tab is involved, this can lag behind moves between tabs 0 and 1, which
	// share the same bottom bar.
	private int previousPageIndex = 0;
	// 是否是第一次进入
	private boolean isFirstVisit = true;
	private boolean isOnlyoneBottomBtn = true;
	private boolean isFloatingViewExistRLayout = false;
	private boolean isFloatingViewExistSLayout = true;
	private Activity mActivity;

	// Kept so subCommentListener can refresh the list after a post and onPageChange can make it
	// the scroll view's border listener.
	private GameCommentListFragment commentListFragment;
	private StatisticsFragment statisticsFragment;
	/**
	 * 详情页功能管理对象
	 */
	private ServerWrapper serverWrapper;
	// Share fields built in showGameInfo from the model.
	private String gameUrl;
	private String gamePic;
	private String gameSummary;
	private boolean isSubscriptionSuccess;

	public DetailTableFragment2(Context context) {
		super(context);
	}

	// initView runs from onCreate and reads the model, so this constructor is the one that leaves
	// the fragment able to build its header.
	public DetailTableFragment2(Context context, GameDetailModel gameDetailModel, int tabMark) {
		super(context);
		this.gameDetailModel = gameDetailModel;
		this.tabMark = tabMark;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated and injected before initView, which reads viewGroup. The
		// three tabs are registered in the same order as the titles given to initViewPagerTab, so
		// index i of the titles labels mark i.
		setContentView(R.layout.detail_page_fragment, true);
		ViewUtils.inject(this, viewGroup);
		initView();
		// 初始化子fragment
		registerFragment(TAB_MARK_GAME);
		registerFragment(TAB_MARK_STATISTICS);
		registerFragment(TAB_MARK_COMMENT);

		// 注册tabbar tab内容控件 依次同super对应
		initViewPagerTab(new int[] { R.string.detail_game_info, R.string.detail_game_statistics, R.string.comment });
		// Depends on mActivity, which onAttach assigns before onCreate.
		serverWrapper = new ServerWrapper(mActivity);
		// 恢复保存的专题号
		if (savedInstanceState != null && savedInstanceState.containsKey("topicId")) {
			// Restores the topic id so a comment posted after recreation still targets the same
			// topic; without saved state it stays 0 until the comment list calls back.
			mTopicId = savedInstanceState.getLong("topicId");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreate has registered the tabs, so the initial tab and its bottom bar can
		// be selected here.
		setCurrentMark(tabMark);
		showBottomLayout(tabMark);
	};

	private void initView() {
		gameDownloadBtn = (DetailDownloadButton) viewGroup.findViewById(R.id.detail_download_btn);
		downloadLayout = (LinearLayout) viewGroup.findViewById(R.id.detail_download_layout);
		commentLayout = (RelativeLayout) viewGroup.findViewById(R.id.detail_comment_layout);
		commentEdit = (TextView) viewGroup.findViewById(R.id.detail_comment_edit);

		gameTitle = (TextView) viewGroup.findViewById(R.id.detail_game_title);
		gameIcon = (CornerRectangleImageView) viewGroup.findViewById(R.id.detail_game_icon);
		gamedetailBlurIcon = (BlurImageView) viewGroup.findViewById(R.id.detail_game_blur_icon);
		gamedetailType = (TextView) viewGroup.findViewById(R.id.detail_game_type);
		gamedetailSize = (TextView) viewGroup.findViewById(R.id.detail_game_size);
		gamedetailDownloadCount = (TextView) viewGroup.findViewById(R.id.detail_game_download_count);
		gamedetailScore = (TextView) viewGroup.findViewById(R.id.detail_game_score);

		gameStarView = (StarView) viewGroup.findViewById(R.id.detail_game_score_star);

		scrollView = (YScrollView) viewGroup.findViewById(R.id.detail_top_scrollView);
		viewPagerBar = (FragmentTabBar) viewGroup.findViewById(R.id.global_viewpage_tab);
		viewPagerBarLayout = (RelativeLayout) viewGroup.findViewById(R.id.viewpagerbar_layout);
		bottomLine = viewGroup.findViewById(R.id.detail_info_bottom_line);
		topLayout = (RelativeLayout) viewGroup.findViewById(R.id.detail_top_layout);

		// 设置三个浮动控件 用于滚动效验
		setfloatingViews(scrollView, viewPagerBarLayout, bottomLine);
		// 设置浮动控件padding
		setFloatViewPadding(7.0f, 5.3f, 7.0f, 5.3f);

		// The fragment is both the download button's refresh listener (onRefresh) and the comment
		// box's click listener (onClick).
		gameDownloadBtn.setDetailDownloadListener(this);
		commentEdit.setOnClickListener(this);

		// Both calls need the views found above: showGameInfo fills the header, and
		// hanleClickControlLayout hands the model to the download button.
		showGameInfo();
		hanleClickControlLayout();
	}

	/**
	 * description 显示评论数字
	 */
	private void showCommentCount() {
		if (mCommentCount > 0) {
			String.valueOf(mCommentCount);
			// Counts above 99 are capped for the tab badge, e.g. 150 becomes "99+" and 42 stays
			// "42".
			String commentCount = mCommentCount > 99 ? "99+" : String.valueOf(mCommentCount);
			BarDrawCustomView barDrawCustomView;
			// The badge view is created on the first call and reused afterwards with only its text
			// replaced, then stored back under the comment tab mark.
			if (!viewPagerBar.haveDrawCustomViewInterface(2)) {
				barDrawCustomView = new BarDrawCustomView(mActivity, TAB_MARK_COMMENT, commentCount);
				barDrawCustomView.setFontColor(R.color.detail_comment_count_color);
			} else {
				barDrawCustomView = (BarDrawCustomView) viewPagerBar.getDrawCustomViewInterface(TAB_MARK_COMMENT);
				barDrawCustomView.setText(commentCount);
			}
			viewPagerBar.putDrawCustomViewInterface(TAB_MARK_COMMENT, barDrawCustomView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		gameDownloadBtn.destory();
	}

	@Override
	protected ACommonFragment createFragmentByMark(int fragmentMark) {
		// Returns the child for each registered mark; any unknown mark yields null.
		ACommonFragment aCommonFragment = null;
		switch (fragmentMark) {
		case TAB_MARK_GAME:
			aCommonFragment = new GameInfoFragment(mActivity, gameDetailModel);
			break;
		case TAB_MARK_STATISTICS:
			statisticsFragment = new StatisticsFragment(mActivity);
			GameTaskMark statisticsTaskMark = new GameTaskMark(gameDetailModel.getGameId());
			// The statistics tab loads its data through a task mark keyed by the game id.
			statisticsFragment.initLoadaleData(statisticsTaskMark);
			aCommonFragment = statisticsFragment;
			break;
		case TAB_MARK_COMMENT:
			// The comment list gets a key built from the game id, e.g. id 42 gives "42_SY_90124",
			// and this fragment as its CommentCallBack.
			commentListFragment = new GameCommentListFragment(mActivity, this, gameDetailModel.getGameId() + "_SY_90124");
			aCommonFragment = commentListFragment;
			break;
		default:
			break;
		}
		return aCommonFragment;
	}

	/**
	 * @description 显示底部布局 游戏下载按钮或评论框
	 * @param position
	 */
	private void showBottomLayout(int position) {
		// Position 2, the comment tab, shows the comment entry. Every other tab shows the download
		// bar, but only when the game has a package name.
		if (position == 2) {
			downloadLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
			// 没有包名 不予显示 下载 按钮
			if (TextUtils.isEmpty(gameDetailModel.getPackageName())) {
				downloadLayout.setVisibility(View.GONE);
			} else {
				downloadLayout.setVisibility(View.VISIBLE);
			}

		}
		// Recorded so onPageChange can tell which tab it is leaving.
		previousPageIndex = position;
	}

	/**
	 * description 处理详情页面的点击事件
	 */
	public void hanleClickControlLayout() {
		// 下载
		if (null != gameDetailModel) {

			// The download position label is set on the model before the button receives it, so
			// downloads started here carry that label.
			gameDetailModel.setDownloadPotion("游戏/手游详情页/底部");
			gameDownloadBtn.setDownloadModel(gameDetailModel);
		}

	}

	// 请求回调处理,用于更新评论列表
	private RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener() {

		// After a successful post, the comment list reloads so the new comment appears.
		@Override
		public void onSuccess(int statusCode, String content) {
			// 更新评论操作
			L.d("Send comment succeed, start to reload the comments!");
			UIHelper.toast(context, R.string.comment_submit_success);
			// 刷新评论列表
			commentListFragment.reflushNewComment();

		}

		@Override
		public void onFailure(Throwable error, String errMsg) {
			L.d("Send comment fail, start to show the taost");
			// The failure toast tells a missing network apart from a server-side failure.
			if (HttpUtil.getNetType(context) == HttpUtil.UNAVAILABLE) {
				UIHelper.toast(context, R.string.no_net);
			} else {
				UIHelper.toast(context, R.string.comment_submit_failed);
			}
		}

		@Override
		public void onCacheLoaded(String cacheData) {
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is acted on, and the request code is not checked. The text comes from
		// the "extra_comment_content" extra; newComment records it with a fixed author name and
		// the current time.
		if (resultCode == 1) {
			String content = data.getStringExtra("extra_comment_content");
			List<Comment> cmtList = new ArrayList<Comment>();
			// 评论项数据
			newComment = new Comment();
			newComment.setContent(content);
			newComment.setAuthorName(getString(R.string.comment_17173_author));
			newComment.setTime(System.currentTimeMillis());
			cmtList.add(newComment);
			// 组装发表评论的请求数据
			JSONObject job = new JSONObject();
			try {
				job.put("content", content);
				// mTopicId ties the comment to the topic reported by the comment list; it is 0 if
				// no callback has arrived yet.
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestManager requestManager = RequestManager.getInstance(mActivity.getBaseContext());
			// Posts the JSON as request type 303; the outcome arrives in subCommentListener.
			requestManager.requestData(303, job.toString(), subCommentListener, 0x1f8);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so a recreated fragment keeps posting to the same topic.
		outState.putLong("topicId", mTopicId);
	}

	// 显示游戏详情信息
	public void showGameInfo() {
		// 游戏内容信息
		gameIcon.setIconMask(R.drawable.def_mark_game_detail);
		gameIcon.setDefBitmapResID(R.drawable.def_mark_game_detail);
		gameIcon.loadImage(gameDetailModel.getPic());
		gamedetailBlurIcon.loadImage(gameDetailModel.getPic());
		gameTitle.setText(gameDetailModel.getGameName());
		// An empty category name is shown as "未知" rather than left blank.
		String category = TextUtils.isEmpty(gameDetailModel.getCategoryName()) ? "未知" : gameDetailModel.getCategoryName();
		gamedetailType.setText(String.format(getString(R.string.detail_category), category));
		gamedetailSize.setText(String.format(getString(R.string.detail_size),
				ToolUtil.parseLongToKbOrMb(gameDetailModel.getGameSize(), 1)));
		gamedetailScore.setText(String.format(getString(R.string.detail_score), gameDetailModel.getScoreLevel()));
		gamedetailDownloadCount.setText(getString(R.string.detail_download,
				StringUtils.getStatisticalFormat(gameDetailModel.getDownloadCount())));
		gameStarView.setRate(gameDetailModel.getScoreLevel());
		// The gift entry is clickable only when the game has at least one gift; onGiftEnterClick
		// relies on this before reading the first gift.
		viewGroup.findViewById(R.id.detail_game_gift).setClickable(gameDetailModel.getGiftList().size() > 0);
		StringUtils.getStatisticalFormat(gameDetailModel.getSubcriptionIndex());
		gameId = gameDetailModel.getGameId();
		gamePic = gameDetailModel.getPic();
		gameSummary = gameDetailModel.getIntroduce();
		// The share link carries the game id as a query parameter, e.g. id 42 gives
		// "<shareLink>?gameCode=42".
		gameUrl = gameDetailModel.getGameShareLink() + "?gameCode=" + gameId;
	}

	@OnClick(R.id.detail_game_subscription)
	public void onSubscriptionClick(View v) {
	}

	@OnClick(R.id.detail_game_gift)
	public void onGiftEnterClick(View v) {
		// With more than one gift, the gift list opens for this game code; with exactly one, that
		// gift's detail page opens directly.
		if (v.isClickable()) {
			if (gameDetailModel.getGiftList().size() > 1) {
				Intent intent = new Intent(mActivity, GiftListActivity.class);
				intent.putExtra("game_code", gameDetailModel.getGameId());
				startActivity(intent);
			} else {
				PageCtrl.start2GiftDetail(mActivity, gameDetailModel.getGiftList().get(0), "");
			}
		}
	}

	@Override
	public void callBack(Bundle bundle) {
		// The comment list reports its total count and topic id here. The count is also written to
		// the model before the tab badge is redrawn.
		mCommentCount = bundle.getInt("game_comment_count");
		mTopicId = bundle.getLong("game_comment_topic_id");
		gameDetailModel.setCommentCount(mCommentCount);
		showCommentCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_comment_edit:
			Map<String, String> map = new HashMap<String, String>();
			// U-STATISTICS
			map.put(getString(R.string.event_game_MOBILE_GAME_DETAIL),
					getString(R.string.event_game_MOBILE_GAME_DETAIL));
			BIStatistics.setEvent(
					getString(R.string.event_comment_click, getString(R.string.event_game_MOBILE_GAME_DETAIL)), map);
			Intent intent = new Intent();
			intent.setClass(context, CommentActivity.class);
			// CommentActivity is started for a result with request code 100; its reply is handled
			// in onActivityResult.
			startActivityForResult(intent, 100);
			break;

		default:
			break;
		}
	}

	@Override
	protected FragmentTabBar getFragmentTabBar() {
		// Looks the tab bar up from the inflated layout, so the base class gets it even if
		// initView has not run yet.
		viewPagerBar = (FragmentTabBar) viewGroup.findViewById(R.id.global_viewpage_tab);
		return viewPagerBar;
	}

	@Override
	protected int getContainLayoutResId() {
		return R.id.detail_table_contain_layout;
	}

	@Override
	protected void onPageChange(int position) {
		// 如果上一页和当前页都不是评论页面，则无动作
		if (previousPageIndex >= 2 || position >= 2) {
			if (!(previousPageIndex == 2 && position == 2)) {
				showBottomLayout(position);
				// 评论面板是滚动范围 其余不是 条件如下
				if (previousPageIndex == 2) {
					// 设置DetailTableFragment2的滚动范围
					scrollView.setScrollContentView(topLayout);
					scrollView.setOnBorderListener(commentListFragment);
				}

				// 统计
				if (isFirstVisit) {
					// The first qualifying tab change is not reported to statistics; later ones
					// log an event for the tab being entered.
					isFirstVisit = false;
				} else {
					if (position == 0) {
						BIStatistics.setEvent(mActivity.getString(R.string.event_game_DETAIL_TAB_BASE_INFO), null);
					} else if (position == 1) {
						BIStatistics
								.setEvent(mActivity.getString(R.string.event_game_DETAIL_TAB_GAME_STATISTICS), null);
					} else if (position == 2) {
						BIStatistics.setEvent(mActivity.getString(R.string.event_game_CHOSEN_TAB_GAME_COMMENT), null);
					}

				}
			}
		}
	}

	@Override
	protected void subHandleMessage(Message msg) {
		super.subHandleMessage(msg);
	}

	@Override
	public void onRefresh(DetailDownloadButton button, DownloadModel downloadModel) {
		// The download button icon is updated only when the game has a strategy code other than -1
		// and a package name.
		if (gameDetailModel.getStrategyCode() != -1
				&& !TextUtils.isEmpty(gameDetailModel.getPackageName())) {
			initDownloadBtnState(button, downloadModel);
		}
	}

	/**
	 * description 初始化 下载按钮状态
	 */
	private void initDownloadBtnState(DetailDownloadButton button, DownloadModel downloadModel) {

		// A downloaded game gets the install icon and an installed one gets the setup icon; any
		// other state keeps the current drawable.
		if (downloadModel.getState() == DownloadConstant.STATUS_DOWNLOADED) {
			// 已下载
			button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_install, 0, 0);
		} else if (downloadModel.getState() == DownloadConstant.STATUS_INSTALL) {
			// 已安装
			button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_setup, 0, 0);
		}
	}
}
