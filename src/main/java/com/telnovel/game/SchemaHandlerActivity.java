/*
 * Receives a deep-link intent, chooses a destination screen from the exact path of its data URI,
 * opens that screen with values read from the URI's query string, and then closes itself. onCreate
 * first calls getSchemaClazz, which stores the URI in mData and looks up its path in the static
 * mSchemaMap. If there is no URI or the path is not a key, the user is sent to MainActivityNew
 * instead. Each mapped class has its own branch that reads its query parameters and passes them to
 * PageCtrl. The login-gated paths keep the activity open until a passport callback finishes it,
 * and isPPUtil tracks this.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanor.mobileshow.act.ShowRechargeActivity;
import com.zenlanor.mobileshow.act.ShowRoomActivity;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.logic.PageCtrl;

import java.util.HashMap;

public class SchemaHandlerActivity extends Activity {

	private String urlAddress;

	/**
	 * Set only when a passport login is started, so the final finish in onCreate is skipped and
	 * one of the login callbacks closes the activity instead.
	 */
	private boolean isPPUtil = false;

	/**
	 * Path strings compared with Uri.getPath(); each comment names the target screen and the query
	 * parameters its branch reads.
	 */
	private static class Keys {
		public static final String KEY_STRATEGY = "/strategy";// 对应StrategyDetailActivity param:id,name
		public static final String KEY_GIF_LIST = "/giftlist";// 对应GiftListFragment param:gamecode
		public static final String KEY_GIF_DETIAL = "/gift";// 对应GiftDetailActivity param:id,name
		public static final String KEY_WYBB = "/wybb";// 对应StrategyDetailActivity param:id,name
		public static final String GAME = "/game";// 对应DyouDetailActivity param:gamecode,gametype
		public static final String NEWS = "/news";// 对应NewsDetailActivity param:id.source
		public static final String VIDEO = "/video";// 对应VideoPlayActivity param:id,source
		public static final String GAMELIVE = "/gamelive";// 对应LivePlayActivity
															// param:liveroomid
		public static final String LIVESHOW = "/liveshow";// 对应ShowRoomActivity
															// param:roomid
		public static final String JPIC = "/jpic";// 对应AlbumDetailActivity param:
													// id,name
		public static final String ACTIVITY = "/activity";// 对应WebViewACtivity url
		public static final String PASSPORT = "/passport";// 对应PPUtil
		public static final String PURCHASE = "/purchase";// 对应ShowRechargeActivity
	}

	/**
	 * Data URI of the launching intent, filled in by getSchemaClazz; onCreate reads every query
	 * parameter from it, so it is valid only after that call.
	 */
	private Uri mData;
	/**
	 * Maps a URI path to the class that selects a branch in onCreate; the strategy and wybb paths
	 * both map to StrategyDetailActivity, so they open the same page with the same id and name
	 * parameters. The static block fills it once and it is only read afterwards.
	 */
	private static HashMap<String, Class<?>> mSchemaMap = new HashMap<String, Class<?>>();

	static {
		mSchemaMap.put(Keys.KEY_STRATEGY, StrategyDetailActivity.class);
		mSchemaMap.put(Keys.KEY_GIF_LIST, GiftListFragment.class);
		mSchemaMap.put(Keys.KEY_GIF_DETIAL, GiftDetailActivity.class);
		mSchemaMap.put(Keys.KEY_WYBB, StrategyDetailActivity.class);
		mSchemaMap.put(Keys.GAME, DyouDetailActivity.class);
		mSchemaMap.put(Keys.NEWS, NewsDetailActivity.class);
		mSchemaMap.put(Keys.VIDEO, VideoPlayActivity.class);
		mSchemaMap.put(Keys.GAMELIVE, LivePlayActivity.class);
		mSchemaMap.put(Keys.LIVESHOW, ShowRoomActivity.class);
		mSchemaMap.put(Keys.JPIC, AlbumDetailActivity.class);
		mSchemaMap.put(Keys.ACTIVITY, WebViewActivity.class);
		mSchemaMap.put(Keys.PASSPORT, PPUtil.class);
		mSchemaMap.put(Keys.PURCHASE, ShowRechargeActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any use of mData, because this lookup is what assigns it.
		Class<?> clazz = getSchemaClazz(getIntent());
		// Falls back to the main screen when the intent has no URI or its path is not a key; for
		// example, a path of "/gift/" with a trailing slash matches nothing.
		if (null == clazz || null == mData) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivityNew.class);
			startActivity(intent);
			finish();
			return;
		}
		Intent mIntent = new Intent();
		mIntent.setClass(this, clazz);
		if (clazz.equals(StrategyDetailActivity.class)) {
			String id = mData.getQueryParameter("id");
			String name = mData.getQueryParameter("name");
			PageCtrl.start2StrategyActivity(SchemaHandlerActivity.this, id,
					name);
		} else if (clazz.equals(GiftListFragment.class)) {
			String gamecode = mData.getQueryParameter("gamecode");
			PageCtrl.start2GiftListPage(SchemaHandlerActivity.this, gamecode,
					7);
		} else if (clazz.equals(GiftDetailActivity.class)) {
			String id = mData.getQueryParameter("id");
			String name = mData.getQueryParameter("name");
			// Integer.valueOf throws NumberFormatException when the id parameter is missing or not
			// a number, so the link must carry a numeric id.
			PageCtrl.start2GiftDetail(SchemaHandlerActivity.this,
					Integer.valueOf(id), name);
		} else if (clazz.equals(DyouDetailActivity.class)) {
			String gamecode = mData.getQueryParameter("gamecode");
			// gametype is parsed with Integer.parseInt and must likewise be an integer; the third
			// argument is always passed as an empty string.
			PageCtrl.start2GameDetilPage(
					SchemaHandlerActivity.this,
					gamecode,
					"",
					Integer.parseInt(mData.getQueryParameter("gametype")));
		} else if (clazz.equals(VideoPlayActivity.class)) {
			String id = mData.getQueryParameter("id");
			String source = mData.getQueryParameter("source");
			Channel mChannel = null;
			// The channel stays null unless the launching intent carries a skip_type extra with
			// one of the two checked values, which set channel type 2 or 4.
			String skipType = getIntent().getStringExtra("skip_type");
			if ("from_skip_strategyDetial_type".equals(skipType)) {
				mChannel = new Channel();
				mChannel.setChannelType(2);
			} else if ("from_skip_dyouDetial_type".equals(skipType)) {
				mChannel = new Channel();
				mChannel.setChannelType(4);
			}
			PageCtrl.startVideoPlayPage(SchemaHandlerActivity.this, id, source,
					mChannel);
		} else if (clazz.equals(NewsDetailActivity.class)) {
			String id = mData.getQueryParameter("id");
			String uri = mData.getQueryParameter("source");
			String skipType = getIntent().getStringExtra("skip_type");
			// Default 5 applies to any other or missing skip_type; the strategy value gives 2 and
			// the game-detail value gives 7.
			int skipTypeId = 5;
			if ("from_skip_strategyDetial_type".equals(skipType)) {
				skipTypeId = 2;
			} else if ("from_skip_dyouDetial_type".equals(skipType)) {
				skipTypeId = 7;
			}
			PageCtrl.startNewsDetailActivity(SchemaHandlerActivity.this, "活动",
					"", id, uri, skipTypeId);
		} else if (clazz.equals(LivePlayActivity.class)) {
			String liveroomid = mData.getQueryParameter("liveroomid");
			String skipType = getIntent().getStringExtra("skip_type");
			// Same mapping as the news branch, but the default is 10 when skip_type is absent or
			// unrecognised.
			int skipTypeId = 10;
			if ("from_skip_strategyDetial_type".equals(skipType)) {
				skipTypeId = 2;
			} else if ("from_skip_dyouDetial_type".equals(skipType)) {
				skipTypeId = 7;
			}
			PageCtrl.startGameLivePage(SchemaHandlerActivity.this, liveroomid,
					skipTypeId);
		} else if (clazz.equals(ShowRoomActivity.class)) {
			String roomid = mData.getQueryParameter("roomid");
			Bundle bundle = new Bundle();
			bundle.putString("roomid", roomid);
			PageCtrl.start(this, ShowRoomActivity.class, false, null, bundle);
		} else if (clazz.equals(AlbumDetailActivity.class)) {
			Album album = new Album();
			String id = mData.getQueryParameter("id");
			String name = mData.getQueryParameter("name");
			// Long.parseLong throws on a missing or non-numeric id, so only the name may be
			// absent.
			album.setId(Long.parseLong(id));
			album.setTitle(name);
			PageCtrl.startAlbumDetailPage(this, album);
		} else if (clazz.equals(WebViewActivity.class)) {
			String url = mData.getQueryParameter("url");
			// An empty url, or one whose host equals the host of WebViewActivity.defaultURL, opens
			// in the app; any other host goes to the branch below.
			if (TextUtils.isEmpty(url) || TextUtils.equals(Uri.parse(url).getHost(),
					Uri.parse(WebViewActivity.defaultURL).getHost())) {
				PageCtrl.start2WebViewActivity(this, url,
						"CATE_APPOINT_ACTIVITY", "活动");
			} else {// 活动站点以外的地址交给系统浏览器，不在应用带js接口（登录凭据）的页面里打开
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		} else if (clazz.equals(PPUtil.class)) {
			// When the user is already logged in, nothing is started and the activity simply
			// finishes at the end of onCreate.
			if (!PPUtil.isLogined()) {
				isPPUtil = true;
				// Every callback outcome finishes the activity, because isPPUtil has suppressed
				// the normal finish.
				PPUtil.passportAuth(this, new PPUtil.LoginCallback() {

					@Override
					public void onLoginSuccess(PPUserBean ppUserBean) {
						SchemaHandlerActivity.this.finish();
					}

					@Override
					public void onLoginFail(String msg) {
						SchemaHandlerActivity.this.finish();
					}

					@Override
					public void onCancel() {
						SchemaHandlerActivity.this.finish();
					}
				});
			}
		} else if (clazz.equals(ShowRechargeActivity.class)) {
			if (!PPUtil.isLogined()) {
				isPPUtil = true;
				// Only a successful login opens the recharge screen; failure or cancel just closes
				// this activity.
				PPUtil.passportAuth(this, new PPUtil.LoginCallback() {

					@Override
					public void onLoginSuccess(PPUserBean ppUserBean) {
						PageCtrl.startShowRechargeActivity(SchemaHandlerActivity.this);
						SchemaHandlerActivity.this.finish();
					}

					@Override
					public void onLoginFail(String msg) {
						SchemaHandlerActivity.this.finish();
					}

					@Override
					public void onCancel() {
						SchemaHandlerActivity.this.finish();
					}
				});
			} else {
				// Already logged in, so the screen opens at once, isPPUtil stays false, and the
				// activity finishes below.
				PageCtrl.startShowRechargeActivity(SchemaHandlerActivity.this);
			}
		} else {
			mIntent.setData(mData);
			startActivity(mIntent);
		}
		// Every branch except a pending passport login closes this activity straight away, so it
		// does not stay open behind the screen it launched.
		if (!isPPUtil) {
			finish();
		}
	}

	/**
	 * 获取对应的class
	 * 
	 * @param intent
	 * @return
	 */
	private Class<?> getSchemaClazz(Intent intent) {
		// The values come from getIntent(); the parameter is only checked for null, and the url
		// extra is stored in urlAddress.
		if (null != intent) {
			mData = getIntent().getData();
			urlAddress = getIntent().getStringExtra("url");
		}
		if (null == mData) {
			return null;
		}
		// The lookup uses only the path and ignores scheme, host and query: a URI whose path is
		// /news, with query id=3, selects NewsDetailActivity. Any path not in the map returns
		// null.
		return mSchemaMap.get(mData.getPath());
	}
}
