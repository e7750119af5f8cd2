/*
 * Shows one game's detail page: a header built from a GameDetailModel, three swipeable tabs (game
 * info, statistics, comments) hosted by the ATableFragment base, and a bottom bar that switches
 * between a download button and a comment entry. onCreate inflates the layout, injects and looks
 * up views, fills the header and binds the model to the download button, then registers the three
 * tab keys with their titles. onViewCreated selects the starting tab and sets up its bottom bar. A
 * new comment goes out from CommentActivity through onActivityResult and RequestManager, and
 * subCommentListener then refreshes the list; the comment count and topic id arrive earlier
 * through callBack from the comment list.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.ATableFragment;
import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.CommentActivity;
import com.telnovel.game.GiftListActivity;
import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.CornerCircleImageView;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.StarView;
import com.telnovel.game.shouyougame.view.ViewPagerBar;
import com.telnovel.game.shouyougame.view.YScrollView;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.BlurImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressLint("ValidFragment")
public class DetailTableFragment extends ATableFragment implements ViewPager.OnPageChangeListener, GameCommentListFragment.CommentCallBack, View.OnClickListener {
	
	@ViewInject(R.id.detail_download_layout)
	LinearLayout downloadLayout;
	@ViewInject(R.id.detail_download_btn)
	DetailDownloadButton gameDownloadBtn;
	@ViewInject(R.id.detail_comment_layout)
	RelativeLayout commentLayout;
	private GameDetailModel gameDetailModel;
	@ViewInject(R.id.detail_comment_edit)
	TextView commentEdit;

	/**
	 * The marks are also page positions: they are registered in this order, and onPageSelected
	 * compares the page position directly against them.
	 */
	public static final int TAB_MARK_GAME = 0;
	public static final int TAB_MARK_STATISTICS = 1;
	public static final int TAB_MARK_COMMENT = 2;

	/**
	 * Page shown before the current selection; onPageSelected uses it to decide whether the bottom
	 * bar has to be swapped.
	 */
	private int previousPageIndex = 0;
	@ViewInject(R.id.global_viewpage_tab)
	ViewPagerBar viewPagerBar;
	private boolean isFirstVisit = true;
	private boolean isOnlyoneBottomBtn = true;
	
	@ViewInject(R.id.detail_game_title)
	TextView gameTitle;
	
	@ViewInject(R.id.detail_game_icon)
	CornerCircleImageView gameIcon;
	
	@ViewInject(R.id.detail_game_blur_icon)
	BlurImageView  gamedetailBlurIcon;
	
	@ViewInject(R.id.detail_game_type)
	TextView gamedetailType;
	
	@ViewInject(R.id.detail_game_size)
	TextView gamedetailSize;
	
	@ViewInject(R.id.detail_game_download_count)
	TextView gamedetailDownloadCount;
	
	@ViewInject(R.id.detail_game_score)
	TextView gamedetailScore;
	
	@ViewInject(R.id.detail_top_scrollView)
	ScrollView scrollView;
	
	@ViewInject(R.id.detail_game_subscription)
	TextView attentionBtn;
	
	@ViewInject(R.id.detail_game_score_star)
	StarView gameStarView;
	
	@ViewInject(R.id.detail_game_gift)
	TextView gameGiftBtn;
	
	@ViewInject(R.id.detail_share_bar)
	ProgressBar shareBar;
	
	/**
	 * Local copy of the comment just written, built in onActivityResult with the local author name
	 * and current time.
	 */
	private Comment newComment;       // 新的评论;	

	private GameCommentListFragment commentListFragment;
	private Activity mActivity;
	
	private String gameName;
	private int gameId;
	private String gamePic;
	private String gameSummary;
	private String channelId;
	
	/**
	 * Both come from callBack; mTopicId is sent as topic_id with each new comment and stays 0
	 * until callBack has run.
	 */
	private long mCommentCount;
	private long mTopicId;
	private String gameUrl;
	private ServerWrapper serverWrapper;



	private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;
	private static final int UPDATE_DOWNLOAD_SPEED_TIME = 800;
	
	private boolean isSubscriptionSuccess;
	
	public DetailTableFragment(Context context) {
		super(context);
	}
	
	/**
	 * tabMark is the starting tab and should be one of the TAB_MARK values; onViewCreated passes
	 * it to setCurrentMark and showBottomLayout.
	 */
	public DetailTableFragment(Context context,GameDetailModel gameDetailModel,int tabMark) {
		super(context);
		this.gameDetailModel = gameDetailModel;
		this.tabMark = tabMark;
	}
	
	private int tabMark;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//先set content viw 并且进行注入
		
		setContentView(R.layout.detail_page_fragment, true);//这里会进行viewPage的布局
		// Injection has to follow setContentView, because the views are taken from viewGroup,
		// which the content view fills.
		ViewUtils.inject(this, viewGroup);
		
		// initView runs before the tabs are registered, so the header and download button are
		// filled from gameDetailModel first.
		initView();
		
		// Registration order sets page order, and it must match the order of the title ids passed
		// to initViewPagerTab.
		super.registerFragment(TAB_MARK_GAME);//注册key
		super.registerFragment(TAB_MARK_STATISTICS);
		super.registerFragment(TAB_MARK_COMMENT);
		super.initViewPagerTab(new int[]{R.string.detail_game_info,R.string.detail_game_statistics,R.string.comment});
		
		//初始化服务器的连接
		serverWrapper = new ServerWrapper(mActivity);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The current mark is set first, and showBottomLayout is called by hand, because the page
		// listener is only attached on the next step.
		super.onViewCreated(view, savedInstanceState);
		
		//这里要先设置当前的标示
		super.setCurrentMark(tabMark);
		//手动选中
		showBottomLayout(tabMark);
		
		//Page切换
		super.setOnPageChangeListener(this);	
	}
	
	private void initView() {
		
		// Every injected field is looked up again by id, so the fields are set even where
		// injection did not fill them; the scroll view is cast to YScrollView.
		gameDownloadBtn = (DetailDownloadButton) viewGroup.findViewById(R.id.detail_download_btn);
		downloadLayout = (LinearLayout) viewGroup.findViewById(R.id.detail_download_layout);
		commentLayout = (RelativeLayout) viewGroup.findViewById(R.id.detail_comment_layout);
		commentEdit = (TextView) viewGroup.findViewById(R.id.detail_comment_edit);
		
		gameTitle = (TextView)viewGroup.findViewById(R.id.detail_game_title);
		gameIcon = (CornerCircleImageView)viewGroup.findViewById(R.id.detail_game_icon);
		gamedetailBlurIcon = (BlurImageView)viewGroup.findViewById(R.id.detail_game_blur_icon);
		gamedetailType = (TextView)viewGroup.findViewById(R.id.detail_game_type);
		gamedetailSize = (TextView)viewGroup.findViewById(R.id.detail_game_size);
		gamedetailDownloadCount = (TextView)viewGroup.findViewById(R.id.detail_game_download_count);
		gamedetailScore = (TextView)viewGroup.findViewById(R.id.detail_game_score);
		attentionBtn = (TextView)viewGroup.findViewById(R.id.detail_game_subscription);
		gameStarView = (StarView)viewGroup.findViewById(R.id.detail_game_score_star);
		gameGiftBtn = (TextView)viewGroup.findViewById(R.id.detail_game_gift);
		scrollView = (YScrollView)viewGroup.findViewById(R.id.detail_top_scrollView);
		viewPagerBar = (ViewPagerBar)viewGroup.findViewById(R.id.global_viewpage_tab);
		attentionBtn.setOnClickListener(this);
		gameGiftBtn.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
		
		// showGameInfo also caches id, picture, summary and share URL. Binding the model to the
		// download button comes last.
		showGameInfo();
		showCommentCount();
		
		hanleClickControlLayout();
	}
	
	
	
	private void showCommentCount() {
		if(mCommentCount > 0) {
			String commentCount = String.valueOf(mCommentCount);
			if(mCommentCount <= 99) {
				commentCount = String.valueOf(mCommentCount);
			}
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
		// The download button is told to release its resources when the fragment is destroyed.
		gameDownloadBtn.destory();
	}

	/**
	 * Builds the page for a tab key; an unknown key returns null. The comment page is kept in
	 * commentListFragment so subCommentListener can refresh it. Its key is the game id plus a
	 * fixed suffix, e.g. id 42 gives "42_SY_90124".
	 */
	@Override
	protected ACommonFragment createFragmentByMark(int fragmentMark) {
		
		 ACommonFragment tabFragment = null;
		
		switch (fragmentMark) {
			case TAB_MARK_GAME: {
				tabFragment =  new GameInfoFragment(mActivity,gameDetailModel);
				break;
			}
			case TAB_MARK_STATISTICS: {
				StatisticsFragment fragment = new StatisticsFragment(mActivity);
				GameTaskMark statisticsMark = new GameTaskMark(gameDetailModel.getGameId());
				fragment.initLoadaleData(statisticsMark);
				tabFragment = fragment;
				break;
			}
			case TAB_MARK_COMMENT: {
				commentListFragment = new GameCommentListFragment(mActivity, this, gameDetailModel.getGameId() + "_SY_90124");
				tabFragment = commentListFragment; 
				break;
			}
		default:
			break;
		}
		return tabFragment;
	}

	@Override
	protected ViewPager getViewPagerContain() {
		return null;
	}
	
	@Override
	public void onPageSelected(int position) {

		// The bottom bar only changes when moving between the non-comment tabs (0, 1) and the
		// comment tab (2). For example, 0→1 and 2→2 do nothing, while 1→2 and 2→0 call
		// showBottomLayout.
		if (previousPageIndex < TAB_MARK_COMMENT && position < TAB_MARK_COMMENT || previousPageIndex == TAB_MARK_COMMENT && position == TAB_MARK_COMMENT) {
			
		} else {
			showBottomLayout(position);
		}
	}

	/**
	 * The comment tab shows the comment bar. Other tabs show the download bar, which is hidden
	 * again when the strategy code is -1 and the package name is null or empty.
	 */
	private void showBottomLayout(int position) {

		if (position == TAB_MARK_COMMENT) {
			downloadLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			
			if(gameDetailModel.getStrategyCode() == -1 && (gameDetailModel.getPackageName() == null || gameDetailModel.getPackageName().equals(""))){
				downloadLayout.setVisibility(View.GONE);
			} else if(gameDetailModel.getStrategyCode() != -1 && !(gameDetailModel.getPackageName() == null || gameDetailModel.getPackageName().equals(""))){
				gameDownloadBtn.setVisibility(View.VISIBLE);
			} else {
				// Only the case of strategy code -1 with a package name resizes the button to 58dp
				// high with 28.6dp side margins. A strategy code with no package name falls
				// through, leaving the bar visible and the button unchanged.
				LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						DimensionUtil.dipToPx(context, 58));
				params.setMargins(DimensionUtil.dipToPx(context, 28.6f),0,DimensionUtil.dipToPx(context, 28.6f),0);
				if(gameDetailModel.getStrategyCode() == -1 && !(gameDetailModel.getPackageName() == null || gameDetailModel.getPackageName().equals(""))){
					gameDownloadBtn.setLayoutParams(params);
					gameDownloadBtn.setVisibility(View.VISIBLE);
				}
			}
			
		}

		if (isFirstVisit) {
			isFirstVisit = !isFirstVisit ? true : false;
		}

		// Recorded for the next onPageSelected comparison.
		previousPageIndex = position;
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Hands the model to the download button so it can reflect this game's download state; it is
	 * skipped while gameDetailModel is null.
	 */
	public void hanleClickControlLayout() {

		if (gameDetailModel != null) {
			gameDownloadBtn.setDownloadModel(gameDetailModel);
		}
	}



	// 处理评论成功之后的异步响应关系
	private RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener() {
		@Override
		public void onSuccess(int reqType, String data) {
			

			L.d("Send comment succeed, start to reload the comments!");
			
			UIHelper.toast(context, R.string.comment_submit_success);
			commentListFragment.reflushNewComment();
			
			mCommentCount++;
			showCommentCount();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			
			L.d("Send comment fail, start to show the taost");
				
			// A failure while there is no network gets the no-network toast instead of the generic
			// submit-failed one.
			if( HttpUtil.getNetType(context) == HttpUtil.UNAVAILABLE){
				UIHelper.toast(context, R.string.no_net);
			}else {
				
				UIHelper.toast(context, R.string.comment_submit_failed);
				
			}
		}

		@Override
		public void onCacheLoaded(String data) {
		
		}
	};

	/**
	 * Only result code 1 from CommentActivity triggers a post; the request code is not checked.
	 * The body is a JSON object with content and topic_id, so with no callBack yet topic_id is 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode == 1) {
			
			String commentContent = data.getStringExtra("extra_comment_content");
			
			List<Comment> cmtList = new ArrayList<Comment>();
			newComment = new Comment();
			newComment.setContent(commentContent);
			newComment.setAuthorName(getString(R.string.comment_17173_author));
			newComment.setTime(System.currentTimeMillis());
			cmtList.add(newComment);
			
			JSONObject job = new JSONObject();
			try {
				job.put("content", commentContent);
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// subCommentListener receives the outcome of this request.
			RequestManager.getInstance(mActivity.getBaseContext()).requestData(303, job.toString(), subCommentListener, 504);
		}
		
	}
	
	/**
	 * Fills the header from gameDetailModel. The subscription icon depends on whether the local
	 * database already holds this game id. The share URL is the share link plus "?gameCode=" and
	 * the id, e.g. link S and id 42 give "S?gameCode=42".
	 */
	public void showGameInfo() {
		
		gameIcon.setDefBitmapResID(R.drawable.def_mark_game_detail);
		gameIcon.loadImage(gameDetailModel.getPic());
		
		gamedetailBlurIcon.loadImage(gameDetailModel.getPic());
		
		gameTitle.setText(gameDetailModel.getGameName());
		gamedetailType.setText(String.format(getString(R.string.detail_category),gameDetailModel.getCategoryName()));
		gamedetailSize.setText(String.format(getString(R.string.detail_size),
				ToolUtil.parseLongToKbOrMb(gameDetailModel.getGameSize(),1)));
		gamedetailScore.setText(String.format(getString(R.string.detail_score), gameDetailModel.getScoreLevel()));
		gamedetailDownloadCount.setText(getString(R.string.detail_download,
				StringUtils.getStatisticalFormat(gameDetailModel.getDownloadCount())));
		
		gameStarView.setRate(gameDetailModel.getScoreLevel());
		//是否显示已经订阅过的看表
		if(MyDBUtils.getInstance(mActivity).isExistedInGameSubscribe(String.valueOf(gameDetailModel.getGameId()))){
			attentionBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_subscribed, 0, 0);
		}else {
			attentionBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_no_subscription, 0, 0);
			
		}
		// The gift button is only made clickable and given the active icon when the model has at
		// least one gift; otherwise it keeps its XML state.
		if(gameDetailModel.getGiftList().size() > 0){
			gameGiftBtn.setClickable(true);
			gameGiftBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_gift_btn_s, 0, 0);
		}
		String count = StringUtils.getStatisticalFormat(gameDetailModel.getSubcriptionIndex());
		attentionBtn.setText(getString(R.string.detail_subscription,count));
		
		gameId = gameDetailModel.getGameId();
		gamePic = gameDetailModel.getPic();
		gameSummary = gameDetailModel.getIntroduce();
		gameUrl = gameDetailModel.getGameShareLink() + "?gameCode=" + gameId;
		
	}
	
	/**
	 * 订阅事件处理
	 * @param view
	 */
	@OnClick(R.id.detail_game_subscription)
	public void onSubscriptionClick(View view){
		
	}
	
	
	/**
	 * Does nothing if the local database already records the subscription. Otherwise it asks
	 * SyncUserRequestData to subscribe, then checks the database again. Only when the record is
	 * present does it toast, show the count plus one (index 99 shows the formatted 100), switch
	 * the icon and log a subscribe event.
	 */
	private void addSubcriptionCount() {
		
		MyDBUtils dbUtils =  MyDBUtils.getInstance(mActivity);
		final long gameCode = gameDetailModel.getGameId();
		
		if(dbUtils.isSubRel(gameCode)){
		}else {
			SyncUserRequestData data = new SyncUserRequestData(mActivity);
			data.updateSubscribeGame(mActivity, SyncUserRequestData.GameType.STRATEGY_GAME, String.valueOf(gameCode), gameDetailModel.getGameName(), 1, true);
			if(dbUtils.isSubRel(gameCode)){
				ToastUtil.showBigToastView(mActivity,"订阅成功");
				String count = StringUtils.getStatisticalFormat(gameDetailModel.getSubcriptionIndex() + 1);
				attentionBtn.setText(getString(R.string.detail_subscription,count));
				attentionBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_subscribed, 0, 0);
				//添加数据统计
				StatisticalDataUtil.setV3Data(gameDetailModel.getGameName(),
						String.valueOf(gameDetailModel.getGameId()),
						String.valueOf(gameDetailModel.getGameId()),
						StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SUBSCRIBE);
			}
		}
	}
	
	/**
	 * 礼品中心入口事件处理
	 * @param view
	 */
	@OnClick(R.id.detail_game_gift)
	public void onGiftEnterClick(View view){
		
		// With more than one gift this opens the gift list with the game id as an int; otherwise
		// it opens the first gift's detail page through PageCtrl.
		if(view.isClickable()){
			if(gameDetailModel.getGiftList().size() > 1){
				Intent intent = new Intent(mActivity,GiftListActivity.class);
				intent.putExtra("game_code", gameDetailModel.getGameId());
				startActivity(intent);
			}else {
				PageCtrl.start2GiftDetail(mActivity, gameDetailModel.getGiftList().get(0),"");
			}
			
		}
	}
			
	

	/**
	 * Called by the comment list with its total and topic id. The count is also written back into
	 * gameDetailModel, and the topic id is kept for posting comments.
	 */
	@Override
	public void callBack(Bundle data) {
		mCommentCount = data.getInt("game_comment_count");
		mTopicId = data.getLong("game_comment_topic_id");
		gameDetailModel.setCommentCount(mCommentCount);
		showCommentCount();
		
	}

	@Override
	protected SYViewPagerBar getViewPagerBar() { 
		// The tab bar is looked up again on each call, since the base class may ask for it before
		// initView has run.
		viewPagerBar = (ViewPagerBar) viewGroup.findViewById(R.id.global_viewpage_tab);
		return viewPagerBar; 
	}

	@Override
	public void onClick(View v) {
		
		Intent intent;
		
		// Handles the three views that initView gives this listener.
		switch (v.getId()) {
		case R.id.detail_game_subscription:
			addSubcriptionCount();
			break;
		
		case R.id.detail_game_gift:
			if(v.isClickable()){
				// Unlike onGiftEnterClick, the game id is passed as a String here. Exactly one
				// gift opens GiftDetailActivity with that gift as a Serializable extra, and an
				// empty list does nothing.
				if(gameDetailModel.getGiftList().size() > 1){
					intent = new Intent(mActivity,GiftListActivity.class);
					intent.putExtra("game_code", String.valueOf(gameDetailModel.getGameId()));
					startActivity(intent);
				}else if(gameDetailModel.getGiftList().size() == 1){
					intent = new Intent(mActivity,GiftDetailActivity.class);
					intent.putExtra("gift_id", (Serializable) gameDetailModel.getGiftList().get(0));
					startActivity(intent);
				}
			}
			break;
		case R.id.detail_comment_edit:
			intent = new Intent();
			intent.setClass(context, CommentActivity.class);
			// The comment editor's reply comes back in onActivityResult, which checks the result
			// code, not request code 100.
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
		

	}

}
