/*
 * Shows the detail page of one ranked game: it reads the game id and title from the launching
 * intent, requests the game's details and, when the SC_QITA flag is on, its gift list. Detail
 * responses, from cache or network, are parsed in onSuccGetDetail and passed through the handler
 * to updateInfo, which fills the views and disables related-content buttons whose count is "0".
 * The gift request's callbacks set giftList and giftCount, which onClick later reads to choose
 * between one gift's detail page and the gift list. initComponent has to run before either
 * request, since it assigns game_id and the views they use.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.GameRankParser;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StatisticalDataUtil.ItemType;
import com.telnovel.game.util.StatisticalDataUtil.OperatorType;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.BlurImageView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;

public class GameRankDetailActivity extends ScrollBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "GameRankDetailActivity";

	public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";
	public static final String Game_ID = "game_id";
	public static final String Game_TITLE = "game_title";

	/**
	 * Parsed detail of the game; it stays null until a parse succeeds, and while it is null
	 * onClick opens nothing for news, video, picture or gift.
	 */
	private GameRankDetail gameInfo;
	/**
	 * Number of gifts from the last gift-list response; it is reset to 0 on failure, and onClick
	 * opens a gift page only when it is at least 1.
	 */
	private int giftCount = 0;
	private ArrayList<GiftModel> giftList = new ArrayList<GiftModel>();

	private RelativeLayout gameTitleLayout;
	private TextView gameTitle;
	private RelativeLayout gameInfoLayout;

	private ImageView ivBack;
	private ImageLoadView ivGameInfoImg;
	private BlurImageView bgView;

	private TextView tvGameType;
	private TextView tvGameOperator;
	private TextView tvDescription;

	private ImageView gameRelatedNews;
	private ImageView gameRelatedVideo;
	private ImageView gameRelatedPic;
	private ImageView gameRelatedGift;

	private LinearLayout enterZoneLayout;
	private TextView tvGameEnterZone;
	/**
	 * Game id read from the intent in initComponent; it is the request key, and the detail
	 * callbacks compare against it before using a response.
	 */
	public String game_id;

	private NormalEmptyView vEmptyView;

	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 3;
	/**
	 * Created during activity construction, so handleMessage runs on that thread; a parsed detail
	 * goes to updateInfo, a failed request shows the empty view with type 2, and a response that
	 * parsed to null shows type 3.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_REFRESH_SUCCESS:
				GameRankDetail info = (GameRankDetail) msg.obj;
				updateInfo(info);
				break;
			case MSG_DATA_REFRESH_FAIL:
				vEmptyView.setVisibility(View.VISIBLE);
				vEmptyView.setEmptyType(2);
				break;
			case MSG_DATA_REFRESH_SUCC_NULL:
				vEmptyView.setVisibility(View.VISIBLE);
				vEmptyView.setEmptyType(3);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Read from the intent with default 3 and passed unchanged as the "type" extra to
	 * NewsListActivity.
	 */
	private int requestType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rank_detail);

		// initComponent must come first: it assigns game_id and the views that both requests and
		// initListener use.
		initComponent();
		initListener();
		// Without the SC_QITA flag the gift list is never requested, so the gift button is hidden
		// and giftCount stays 0.
		if (SystemProperty.SC_QITA) {
			requestGiftData(game_id, "0");
		} else {
			gameRelatedGift.setVisibility(View.INVISIBLE);
		}
		getGameDataByGameId(game_id);
	}

	/**
	 * Called when the gift request fails; zeroing giftCount keeps onClick from opening any gift
	 * page, and the button shows its disabled icon.
	 */
	private void disableGift() {
		giftCount = 0;
		gameRelatedGift.setClickable(false);
		gameRelatedGift.setImageResource(R.drawable.icon_game_gift_unableclick);
	}

	private void initComponent() {
		L.d(TAG, "FragmentParentNewsDetail initComponent ");

		ivBack = (ImageView) findViewById(R.id.btn_back);
		gameTitle = (TextView) findViewById(R.id.game_title);
		gameTitleLayout = (RelativeLayout) findViewById(R.id.game_title_layout);

		gameInfoLayout = (RelativeLayout) findViewById(R.id.game_info_layout);
		bgView = (BlurImageView) findViewById(R.id.iv_gamedetail_bg);
		ivGameInfoImg = (ImageLoadView) findViewById(R.id.iv_game_info);
		tvGameType = (TextView) findViewById(R.id.game_type);
		tvGameOperator = (TextView) findViewById(R.id.game_operator);
		tvDescription = (TextView) findViewById(R.id.game_info);
		// Limits the intro in the header to three lines.
		tvDescription.setMaxLines(3);
		gameRelatedNews = (ImageView) findViewById(R.id.game_news);
		gameRelatedVideo = (ImageView) findViewById(R.id.game_video);
		gameRelatedPic = (ImageView) findViewById(R.id.game_pic);
		gameRelatedGift = (ImageView) findViewById(R.id.game_gift);

		enterZoneLayout = (LinearLayout) findViewById(R.id.enter_zone_layout);
		tvGameEnterZone = (TextView) findViewById(R.id.tv_game_enter_zone);

		vEmptyView = (NormalEmptyView) findViewById(R.id.mobile_empty_view);

		Intent intent = getIntent();
	
		// requestGiftData parses game_id with Integer.parseInt, so when SC_QITA is on the extra
		// must be a decimal integer string such as "1024", or a NumberFormatException is thrown.
		game_id = intent.getStringExtra(Game_ID);
		
		// The intent's title is shown until updateInfo replaces it with the parsed game name.
		gameTitle.setText(intent.getStringExtra(Game_TITLE));
		requestType = intent.getIntExtra(FGMT_ARG_REQUEST_TYPE, 3);
	}

	/**
	 * A null info is ignored, so the success message that follows a null parse changes nothing.
	 * Buttons are only ever disabled here, never re-enabled, so a later detail with non-zero
	 * counts does not restore one already disabled.
	 */
	public void updateInfo(GameRankDetail gameRankDetailInfo) {
		if (gameRankDetailInfo != null) {
			vEmptyView.setVisibility(View.GONE);
			gameTitle.setText(gameRankDetailInfo.getGameName());

			ivGameInfoImg.setDefBitmapResID(R.drawable.def_channel_square);
			// Loads the resized picture URL built by ToolUtil, passing the raw URL as well; the
			// default bitmap is set first so it shows while loading.
			ivGameInfoImg.loadImageRetry(
					ToolUtil.getGameRankListPicture(
							gameRankDetailInfo.getShowPicUrl(), ToolUtil.RankDetailPicSize),
					gameRankDetailInfo.getShowPicUrl());
			bgView.setDefBitmapResID(R.drawable.gift_detail_bg);
			bgView.loadImage(gameRankDetailInfo.getShowPicUrl());

			tvGameType.setText(gameRankDetailInfo.getGameTypeName());
			tvGameOperator.setText(gameRankDetailInfo.getPrimarySpName());
			tvDescription.setText(gameRankDetailInfo.getGameIntro());

			// A related count of exactly "0" disables the button and swaps its icon; onClick
			// repeats the same test before opening anything.
			if (gameRankDetailInfo == null ||
					gameRankDetailInfo.getNewsRelaNum().equals("0")) {
				gameRelatedNews.setClickable(false);
				gameRelatedNews
						.setImageResource(R.drawable.icon_game_news_unableclick);
			}

			if (gameRankDetailInfo == null ||
					gameRankDetailInfo.getVideoRelaNum().equals("0")) {
				gameRelatedVideo.setClickable(false);
				gameRelatedVideo
						.setImageResource(R.drawable.icon_game_video_unableclick);
			}

			if (gameRankDetailInfo == null ||
					gameRankDetailInfo.getPicRelaNum().equals("0")) {
				gameRelatedPic.setClickable(false);
				gameRelatedPic.setImageResource(R.drawable.icon_game_img_unableclick);
			}
		}
	}

	private void initListener() {
		vEmptyView.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		enterZoneLayout.setOnClickListener(this);
		gameRelatedNews.setOnClickListener(this);
		gameRelatedVideo.setOnClickListener(this);
		gameRelatedPic.setOnClickListener(this);
		gameRelatedGift.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		// Tapping the empty view retries the detail request, which first resets it to type 1.
		case R.id.mobile_empty_view:
			getGameDataByGameId(game_id);
			break;
		case R.id.game_news:
			L.d(TAG, "game_news ");
			// Needs a parsed gameInfo and a non-"0" news count; the statistics event is sent
			// before navigating, and the news list gets the game code, name and requestType.
			if (gameInfo != null && !gameInfo.getNewsRelaNum().equals("0")) {
				StatisticalDataUtil.setV2Data("新闻", "", ItemType.NEWS,
						OperatorType.VIEW, gameInfo.getGameCode(), "2", "", "",
						"");

				Intent intent = new Intent(getBaseContext(),
						NewsListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", gameInfo.getGameCode());
				bundle.putString("title", gameInfo.getGameName());
				bundle.putInt("type", requestType);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			break;
		case R.id.game_video:
			L.d(TAG, "game_video ");
			if (gameInfo != null && !gameInfo.getVideoRelaNum().equals("0")) {

				StatisticalDataUtil.setV2Data("视频", "", ItemType.VIDEO,
						OperatorType.VIEW, gameInfo.getGameCode(), "2", "", "",
						"");
				Intent videoIntent = new Intent(getBaseContext(),
						VideoListActivity.class);
				Bundle videoBundle = new Bundle();
				// The video list receives a Channel carrying the game code and name, with channel
				// type 4.
				Channel channel = new Channel();
				channel.gameCode = gameInfo.getGameCode();
				channel.setName(gameInfo.getGameName());
				channel.setChannelType(4);
				videoBundle.putSerializable("extra_channel", channel);
				videoIntent.putExtras(videoBundle);
				startActivity(videoIntent);
			}
			break;
		case R.id.game_pic:
			L.d(TAG, "game_pic");
			if (gameInfo != null && !gameInfo.getPicRelaNum().equals("0")) {

				StatisticalDataUtil.setV2Data("图片", "", ItemType.PICTURE,
						OperatorType.VIEW, gameInfo.getGameCode(), "2", "", "",
						"");

				// The picture page gets only the game code, under the "Game_code" key.
				Intent intent = new Intent(getBaseContext(), PicsActivity.class);
				intent.putExtra("Game_code", gameInfo.getGameCode());
				startActivity(intent);
			}
			break;
		case R.id.game_gift:
			L.d(TAG, "game_gift");
			// giftCount comes from the gift request, so before that answers, or when SC_QITA is
			// off, a tap does nothing.
			if (gameInfo != null && giftCount >= 1) {

				StatisticalDataUtil.setV2Data("礼包", "", ItemType.GIFT,
						OperatorType.VIEW, gameInfo.getGameCode(), "2", "", "",
						"");
				// a single gift opens its detail page, several open the list
				if (giftCount == 1) {
					// With exactly one gift its id and name come from the first list entry, which
					// the gift response has already filled.
					GiftModel bean = giftList.get(0);
					Intent intent = new Intent(getApplicationContext(),
							GiftDetailActivity.class);
					intent.putExtra("gift_id", bean.getGiftId());
					intent.putExtra("gift_name", bean.getGiftName());
					startActivity(intent);
				} else if (giftCount > 1) {

					Intent intent = new Intent(getApplicationContext(),
							GiftListActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("game_code", gameInfo.getGameCode());
					// With more than one gift the list is opened by game code with type 7.
					bundle.putInt("type", 7);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
			break;

		// Only logs the tap; no page is opened.
		case R.id.enter_zone_layout:

			L.d(TAG, "enter_zone_layout click");

			break;

		default:
			break;
		}
	}

	/**
	 * Requests the gift list for gameCode parsed as an int; the trailing 1, 2 and 504 are passed
	 * unchanged to requestGameGiftlist.
	 */
	public void requestGiftData(String gameCode, String gameType) {
		ShouyouDataManager dataManager = ShouyouDataManager
				.getInstance(getApplicationContext());

		dataManager.requestGameGiftlist(
				new ShouyouDataManager.DataLoadListener() {

					@Override
					public void onSuccess(Response response,
							ShouyouBaseParser<?> parser, Object data) {
						L.d(TAG, "requestGiftData onsuccess");

						// A null result leaves giftCount and the button unchanged; an empty list
						// makes the button unclickable with its disabled icon; one or more gifts
						// keep it visible for onClick.
						giftList = (ArrayList<GiftModel>) data;
						if (giftList != null) {
							giftCount = giftList.size();
							if (giftCount < 1) {
								gameRelatedGift.setClickable(false);
								gameRelatedGift
										.setImageResource(R.drawable.icon_game_gift_unableclick);
							} else {
								gameRelatedGift.setVisibility(View.VISIBLE);
							}
						}

					}

					@Override
					public void onFailure(Throwable error, String msg,
							RequestTask requestTask) {
						L.d(TAG, "requestGiftData onFailure");
						disableGift();
					}

					@Override
					public void onCacheLoaded(ShouyouBaseParser<?> parser,
							Object data, RequestTask requestTask) {

						// Cached gift data is only logged; giftList and giftCount change only in
						// onSuccess and onFailure.
						L.d(TAG, "requestGiftData onCacheLoaded");

					}
				}, Integer.parseInt(gameCode), 1,
				2,
				504);
	}

	private void getGameDataByGameId(final String gameCode) {
		// Shows the empty view with type 1 before the request; updateInfo hides it once a detail
		// arrives.
		vEmptyView.setVisibility(View.VISIBLE);
		vEmptyView.setEmptyType(1);
		RequestManager model = RequestManager
				.getInstance(getApplicationContext());
		model.requestData(RequestBuilder.getGameInfoRequest(gameCode),
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String response) {
						// gameCode is the value captured when the request was made; a response is
						// used only while it still equals game_id, or when it is null.
						if (gameCode == null || gameCode.equals(game_id)) {
							L.d(TAG, "getDetailNews onSuccess ");
							onSuccGetDetail(response, gameCode);
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						if (gameCode == null || gameCode.equals(game_id)) {
							L.d(TAG, "getDetailNews onFailure err = "
									+ errMsg + " error = " + error);
							handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
						}
					}

					@Override
					public void onCacheLoaded(String response) {
						// Cached responses take the same path as fresh ones, so a cached detail
						// fills the page the same way.
						if (gameCode == null || gameCode.equals(game_id)) {
							L.d(TAG, "getDetailNews onCacheLoaded ");
							onSuccGetDetail(response, gameCode);
						}
					}
				}, 503);
	}

	/**
	 * 成功请求游戏详情处理
	 * 
	 * @param response
	 * @param gameCode
	 */
	private void onSuccGetDetail(String response, String gameCode) {
		// Parsing runs on the thread that delivered the callback; the result reaches the views
		// only through the handler.
		if (gameCode == null || gameCode.equals(game_id)) {
			gameInfo = GameRankParser.newInstance().parserToGameRankDetailResult(
					response);
			// On a null parse the type-3 empty view is queued; the success message sent next
			// carries null, and updateInfo skips it.
			if (gameInfo == null) {
				handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
			}
			handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS,
					gameInfo));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-out animation is applied after the default back handling, matching the back
		// button in onClick.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page start on every resume, not only on creation.
		EventReporter2.onPageStart(GameRankDetailActivity.this, "网游排行详情页", null);
	}

}
