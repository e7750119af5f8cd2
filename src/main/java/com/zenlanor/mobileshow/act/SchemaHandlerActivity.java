/*
 * Routes a deep-link Intent to a screen chosen by the exact path of its data URI, using a static
 * path-to-class map. getSchemaClazz reads the URI, and onCreate branches on the class it returns.
 * A room gets the roomid query value, a web page gets the url value, login runs the passport flow,
 * and recharge requires login first. Any other mapped class is started with the URI attached. The
 * activity finishes at once unless a login flow is pending, in which case the login callbacks
 * finish it.
 */
package com.zenlanor.mobileshow.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenlanor.mobileshow.bean.PPUserBean;
import com.telnovel.game.logic.PageCtrl;
import com.zenlanor.mobileshow.util.PPUtil;

import java.util.HashMap;

public class SchemaHandlerActivity extends Activity {
	private final static String NEWS = "/news";
	private final static String ACTIVITY = "/activity";
	private final static String JPIC = "/jpic";
	private final static String VIDEO = "/video";
	private final static String GAME = "/game";
	private final static String KEY_GIF_DETIAL = "/gift";
	private final static String KEY_GIF_LIST = "/giftlist";
	private final static String KEY_STRATEGY = "/strategy";
	private final static String LIVESHOW = "/liveshow";
	private final static String PURCHASE = "/purchase";
	private final static String PASSPORT = "/passport";

	private final static String KEY_WYBB = "/wybb";
	private final static String GAMELIVE = "/gamelive";

	/**
	 * Only four paths are mapped; any other path yields null and the activity just finishes.
	 * PPUtil.class marks the login route and is never started as an activity.
	 */
	static private HashMap<String, Class<?>> mSchemaMap = new HashMap<String, Class<?>>();
	static {
		mSchemaMap.put(LIVESHOW, ShowRoomActivity.class);
		mSchemaMap.put(ACTIVITY, WebViewActivity.class);
		mSchemaMap.put(PASSPORT, PPUtil.class);
		mSchemaMap.put(PURCHASE, ShowRechargeActivity.class);
	}

	private Uri mData;
	private boolean isPPUtil = false;
	private String urlAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class<?> clazz = getSchemaClazz(getIntent());
		// mData is set as a side effect of getSchemaClazz, so that call has to come first.
		if (clazz != null && mData != null) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, clazz);
			if (clazz.equals(ShowRoomActivity.class)) {
				// For a /liveshow URI the roomid query value is passed on in a Bundle; if the
				// query lacks it, null is passed.
				String roomId = mData.getQueryParameter("roomid");
				Bundle bundle = new Bundle();
				bundle.putString("roomid", roomId);
				PageCtrl.start(this, ShowRoomActivity.class, false, null,
						bundle);
			} else if (clazz.equals(WebViewActivity.class)) {
				String url = mData.getQueryParameter("url");
				PageCtrl.start2WebViewActivity(this, url,
						"CATE_APPOINT_ACTIVITY", "活动");
			} else if (clazz.equals(PPUtil.class)) {
				// If the user is already logged in, nothing starts and the activity finishes
				// below.
				if (!PPUtil.isLogined()) {
					isPPUtil = true;
					PPUtil.passportAuth(this, new PPUtil.LoginCallback() {

						@Override
						public void onLoginSuccess(PPUserBean ppUserBean) {
							finish();
						}

						@Override
						public void onLoginFail(String errorMsg) {
							finish();
						}

						@Override
						public void onCancel() {
							finish();
						}
					});
				}
			} else if (clazz.equals(ShowRechargeActivity.class)) {
				if (!PPUtil.isLogined()) {
					isPPUtil = true;
					PPUtil.passportAuth(this, new PPUtil.LoginCallback() {

						@Override
						public void onLoginSuccess(PPUserBean ppUserBean) {
							// Recharge opens only after a successful login; a failed or cancelled
							// login just closes this activity.
							PageCtrl.startShowRechargeActivity(
									SchemaHandlerActivity.this);
							SchemaHandlerActivity.this.finish();
						}

						@Override
						public void onLoginFail(String errorMsg) {
							finish();
						}

						@Override
						public void onCancel() {
							finish();
						}
					});
				} else {
					PageCtrl.startShowRechargeActivity(
							SchemaHandlerActivity.this);
				}
			} else {
				mIntent.setData(mData);
				startActivity(mIntent);
			}
			// isPPUtil is set only when a login dialog was started, which keeps this activity
			// alive until a callback finishes it.
			if (!isPPUtil) {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * 通过Intent的Data获取到对应要启动的Activity
	 */
	private Class<?> getSchemaClazz(Intent intent) {
		if (intent != null) {
			// The data comes from getIntent() itself, not from the parameter, which only gates the
			// read.
			mData = getIntent().getData();
			urlAddress = getIntent().getStringExtra("url");
		}
		if (mData == null) {
			return null;
		}
		// The lookup uses the path alone and needs an exact match, so scheme, host and query are
		// ignored and "/liveshow/" would not match.
		return mSchemaMap.get(mData.getPath());
	}
}
