/*
 * Receives the push SDK's callbacks and turns them into app actions. On successful registration it
 * fetches this device's tags from the app server, deletes each one, and then re-applies the
 * initial tags. It also posts the registration data to the server unless an earlier post got a 200
 * reply, which it records in preferences. A notification tap parses the JSON custom content and
 * opens a web page, a business screen built by PushUtil, or the default activity. A pass-through
 * message with type 16 sends a feedback broadcast, and a failed tag operation is either reissued
 * (code 63) or written back to the matching push switch in preferences.
 */
package com.telnovel.game.xinge.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.MainApplication;
import com.telnovel.game.PushInit;
import com.telnovel.game.R;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.PushUtil;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯信鸽推送接收器 继承 XGPushBaseReceiver
 */
public class XinGePushReceiver extends XGPushBaseReceiver {

	/**
	 * Values matched against the numeric "p" field of custom content; in this class only
	 * GAME_MANAGES and FEEDBACK_CODE are compared.
	 */
	public static final String TYPE = "PUSH_TYPE";
	public static final int NEWS_CODE = 3;
	public static final int VIDEO_CODE = 1;
	public static final int GAME_MANAGES = 40003;// 游戏管家
	public static final int ALBUM_CODE = 2;
	public static final int STRATEGY_CODE = 11;
	public static final int STRATEGY_DETAIL_CODE = 7;
	public static final int GIFT_CODE = 13;
	public static final int LIVEVIDEO_CODE = 9;
	public static final int FEEDBACK_CODE = 16;
	public static final int SHOW_CODE = 28;
	public static final String STRATEGY = "strategy";
	public static final int UPGRADE_APP = 40002;
	public static final int NEW_MOBILE_CODE = 40004;
	public static final int NEW_PC = 40005;
	public static final int DOWNLAOD_APP = 40006;
	public static final String XG_PUSH_URL = "URL";

	/**
	 * Single-letter keys read from a notification's custom-content JSON in
	 * onNotifactionClickedResult.
	 */
	public static final String PUSH_DOWNLOAD_APP_IMAGE_URL = "c";// 推送过程中的下载app的图片url
	public static final String PUSH_DOWNLOAD_APP_ADDRESS = "u";// 推送过程中的下载app的下载链接地址
	public static final String PUSH_DOWNLOAD_APP_MD5 = "m";// 推送过程中的下载app的md5
	public static final String PUSH_DOWNLOAD_APP_PACKAGE = "k";// 推送过程中的下载app的包名
	public static String PUSH_CONTENT_ID = "i";// 推送内容对应的ID
	public static final String PUSH_TYPE = "p";// 推送的信息的类型
	public static final String PUSH_TITLE = "t";// 推送消息的title
	public static final String PUSH_SOURCE = "s";// 推送消息的SOURCE
	public static final String PUSH_GAME_CODE = "g";// 推送消息所对应的游戏

	public static final String LogTag = "TAG_PUSH";

	// 是否绑定过推送参数的SP 参数
	private static final String PREFERENCES_NAME_PUSHMESSAGE = "com_zenlanor_push_xg_bind";
	/**
	 * Preferences file and key for the bind flag: written true after the bind request gets a 200
	 * reply, and read in onRegisterResult to skip later binds.
	 */
	private static final String PUSHMESSAGE = "push_bind";

	/**
	 * Handles a notification tap. Action type 1 (cleared) returns without starting anything, while
	 * type 0 and any other type go on to build and start an activity from the custom content.
	 */
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}

		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击啦。。。。。
			String str = "通知被打开 :" + message;
		} else if (message.getActionType() == 1L) {
			// 通知被清除啦。。。。
			String str = "通知被清除 :" + message;
			return;
		}
		// Defaults: type -1 means no parsable type, and the other fields stay null when parsing
		// fails or the URL branch is taken.
		String url = null;
		String id = null;
		int type = -1;
		String download_app_image_url = null;
		String download_app_address = null;
		String download_app_md5 = null;
		String download_app_package = null;
		String title = null;
		String gameCode = "";
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		String source = null;
		Log.d(LogTag, "EXTRA_EXTRA = " + customContent);
		JSONObject jsonObj;
		try {
			// Null or empty custom content ends the tap without opening anything.
			if (TextUtils.isEmpty(customContent)) {
				Log.d(LogTag, "推送内容为空");
				return;
			}
			jsonObj = new JSONObject(customContent);
			// This is a raw substring test on the JSON text, so "URL" anywhere in it, as a key or
			// inside a value, selects the web-page branch and skips every other field.
			if (customContent.contains(XG_PUSH_URL)) {
				url = getStringFromJson(XG_PUSH_URL, jsonObj);
			} else {
				// getStringFromJson returns an empty string for a missing key, so an absent "p"
				// leaves type at -1.
				String typeStr = getStringFromJson(PUSH_TYPE, jsonObj);
				if (!TextUtils.isEmpty(typeStr))
					type = Integer.valueOf(typeStr);
				id = getStringFromJson(PUSH_CONTENT_ID, jsonObj);
				title = getStringFromJson(PUSH_TITLE, jsonObj);
				source = getStringFromJson(PUSH_SOURCE, jsonObj);

				download_app_image_url = getStringFromJson(PUSH_DOWNLOAD_APP_IMAGE_URL, jsonObj);
				download_app_address = getStringFromJson(PUSH_DOWNLOAD_APP_ADDRESS, jsonObj);
				download_app_md5 = getStringFromJson(PUSH_DOWNLOAD_APP_MD5, jsonObj);
				download_app_package = getStringFromJson(PUSH_DOWNLOAD_APP_PACKAGE, jsonObj);

				gameCode = getStringFromJson(PUSH_GAME_CODE, jsonObj);
			}
		} catch (JSONException e) {
			// After a parse error the method still goes on to the routing below, using whatever
			// fields were read before the exception.
			Log.d(LogTag, "推送消息解析异常：" + e);
		}
		// A game-manager push is routed by its type ("40003") instead of "i", for this push only.
		String contentKey = PUSH_CONTENT_ID;
		// Example: custom content {"p":"40003"} gives type 40003 and contentKey "40003", which the
		// raw text contains, so startBusiness handles it even without an "i" key.
		if (type == GAME_MANAGES) {
			contentKey = GAME_MANAGES + "";
		}
		Intent intent = new Intent();
		// Required because the activity is started from a receiver's context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (!TextUtils.isEmpty(url)) {
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("CATEGORY", "CATE_PUSH");
			intent.putExtra("URL_ADDRESS", url);
		} else if (customContent.contains(contentKey)) {
			// Like the URL test, this is a substring match on the raw text: with contentKey "i",
			// any letter i in the JSON qualifies. startBusiness returns the intent to start, which
			// replaces the one built above.
			intent = PushUtil.startBusiness(context, intent, title, type, source, id, download_app_image_url,
					download_app_address, download_app_md5, download_app_package, gameCode, true);

		} else {
			// Fallback used when neither a URL nor the content key is found.
			intent = PushUtil.getDefaultActivityIntent(context, intent);
		}
		context.startActivity(intent);
	}

	/**
	 * Returns the string at the given key, or an empty string (never null) when the key is absent,
	 * JSON null or unreadable; despite the parameter name, any key works.
	 */
	private String getStringFromJson(String xgPushUrl, JSONObject jsonObj) {
		String url = "";
		if (!jsonObj.isNull(xgPushUrl)) {
			try {
				url = jsonObj.getString(xgPushUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * 绑定信鸽信息到服务器
	 */
	private void bindXGPushToServer(XGPushRegisterResult registerMessage) {

		// 未绑定过， 去绑定
		JSONObject params;
		// Posts the registration fields and the app's push id as a JSON body with reqMethod 2 to
		// the bind endpoint. If the request fails, the flag stays false, so the next successful
		// registration tries again.
		try {
			params = new JSONObject();
			params.put("accessId", registerMessage.getAccessId() + "");
			params.put("deviceId", registerMessage.getDeviceId());
			params.put("account", registerMessage.getAccount());
			params.put("ticket", registerMessage.getTicket());
			params.put("ticketType", registerMessage.getTicketType() + "");
			params.put("token", registerMessage.getToken());
			params.put("appId", MainApplication.context.getString(R.string.app_push_id) + "");
			RequestManager rm = RequestManager.getInstance(MainApplication.context);
			RequestManager.Request rq = new RequestManager.Request();

			rq.body = params.toString();
			rq.reqMethod = 2;
			rq.url = GlobleConstant.URL_XINGE_BINDUSERID;
			rm.requestData(rq, new RequestManager.DataLoadListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					TestUtils.logI("request_XG_UserToken 成功的状态码是： " + statusCode + ",  内容是： "
							+ content);
					// Only status 200 marks the device as bound; any other status leaves the flag
					// false.
					if (statusCode == 200) {

						SharedPreferenceManager.write(MainApplication.context,
								PREFERENCES_NAME_PUSHMESSAGE, PUSHMESSAGE, true);

					}

				}

				@Override
				public void onFailure(Throwable error, String errMsg) {

					if (!TextUtils.isEmpty(errMsg)) {
						TestUtils.logI("request_XG_UserToken 失败的状态码是： " + error + ",  内容是： "
								+ errMsg);

					}

				}

				@Override
				public void onCacheLoaded(String content) {

				}
			}, 500);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		// The shown notification is only logged; nothing else happens here.
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		String text = "已展示通知 :" + notifiShowedRlt;
		Log.d(LogTag, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}

		String text = "";
		// errorCode 0 means success; any other value is only logged.
		if (errorCode == 0) {
			Log.i("push", "regist success");
			text = message + "注册成功";
			// 获取token
			String token = message.getToken();

			TestUtils.logI(text + "信鸽token:" + token);

			// Starts the asynchronous tag reset: fetch the server's tags, delete them, then set
			// the initial tags.
			handlerXGTag(MainApplication.getContext());

			((MainApplication) context.getApplicationContext()).initNightShowTag();

			// 未绑定过则绑定到服务器
			boolean bindKeepState = SharedPreferenceManager.read(context,
					PREFERENCES_NAME_PUSHMESSAGE, PUSHMESSAGE, false);
			// The flag defaults to false, so a device with no stored flag always binds; after a
			// bind that got 200, this is skipped on later registrations.
			if (!bindKeepState && message != null) {
				bindXGPushToServer(message);
			}

		} else {
			text = message + "注册失败，错误码：" + errorCode;
			Log.i("push", "regist fail");
		}

		Log.d(LogTag, text);
	}

	/**
	 * 先从应用的服务器上获取信鸽的所有tag,逐个遍历删除,结束之后再设置tag
	 * 
	 * @param context
	 */
	private void handlerXGTag(final Context context) {
		// 从应用的服务器上获取所有的信鸽tag
		RequestManager.Request request = RequestBuilder.getXGAllTag(MainApplication.IMEI,
				context.getResources().getString(R.string.app_push_id));

		// The request built above asks the app server for the tags stored for MainApplication.IMEI
		// and this app's push id.
		RequestManager rm = RequestManager.getInstance(context);

		rm.requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onCacheLoaded(String content) {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				TestUtils.logI("从服务器获取的信鸽TAG是：" + content);
				// Whether parsing succeeds or throws, the initial tags are set after the
				// deletions, and onFailure does the same, so the tags are re-applied on every
				// path.
				try {
					JSONObject object = new JSONObject(content);
					// 对信鸽的tag进行删除操作
					if (!object.isNull("message")) {
						JSONArray array = object.getJSONArray("message");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								String name = array.getString(i);
								// 开始删除信鸽的tag
								XGPushManager.deleteTag(context, name);
								TestUtils.logI("删除信鸽TAG：" + name);

							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 结束之后再去设置tag
				PushInit.setInitPushTag(context);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// 结束之后再去设置tag
				PushInit.setInitPushTag(context);
			}
		}, 504);

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		String text = "收到消息:" + message.toString();

		// The default "0" matches no type, so a message without "p" sends no broadcast.
		String value = "0";
		String customContent = message.getCustomContent();

		if (customContent != null && customContent.length() != 0) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(customContent);

				if (!jsonObj.isNull("p")) {

					value = jsonObj.getString("p");
					TestUtils.logI("获取到的信鸽透传消息 value:" + value);
					Log.d(LogTag, "get custom value:" + value);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Example: custom content {"p":"16"} sets value to "16", which equals FEEDBACK_CODE, so
		// the "action_feedback_newreply" broadcast is sent.
		if (!TextUtils.isEmpty(value)) {
			if (FEEDBACK_CODE == Integer.valueOf(value)) {
				// 意见反馈.
				Intent pushIntent = new Intent("action_feedback_newreply");
				context.sendBroadcast(pushIntent);
			}
		}

		TestUtils.logI("收到透传消息:" + message.toString());

		Log.d(LogTag, text);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			Log.i("push", "set tag success  " + tagName);
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
			Log.i("push", "set tag fail  " + tagName);
			// Error code 63 reissues the same setTag call; any other failure goes to errorWarning
			// with isDeleteTag false.
			if (errorCode == 63) {
				XGPushManager.setTag(context, tagName);
			} else {

				SPUtils spUtils = new SPUtils(context);

				errorWarning(context, errorCode, tagName, spUtils, false);

			}

		}

		TestUtils.logI("信鸽返回的操作_" + PhoneUtils.getTimeOfDay() + "_SetTagResult反馈信息：" + text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			Log.i("push", "delete tag success  " + tagName);
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
			Log.i("push", "delete tag fail  " + tagName);
			// Same split as onSetTagResult, except that a failed delete passes isDeleteTag true.
			if (errorCode == 63) {
				XGPushManager.deleteTag(context, tagName);
			} else {
				SPUtils spUtils = new SPUtils(context);
				errorWarning(context, errorCode, tagName, spUtils, true);

			}

		}

		TestUtils.logI("信鸽返回的操作_" + PhoneUtils.getTimeOfDay() + "_DeleteTagResult反馈信息：" + text);
	}

	/**
	 * tag操作失败时，按tag回写对应推送开关的状态
	 * 
	 * @param context
	 * @param errorCode
	 * @param tagName
	 * @param spUtils
	 * @param isDeleteTag
	 */
	private void errorWarning(Context context, int errorCode, String tagName, SPUtils spUtils, boolean isDeleteTag) {
		// Stores isDeleteTag as the switch value: a failed delete of "3_" stores true for the news
		// switch, and a failed set stores false. Tags not listed here change nothing.
		if (tagName.equals("3_")) {// 资讯
			spUtils.putData(SPUtils.SwitchForSP.SP_NEWSPUSH_NAME, isDeleteTag);
		} else if (tagName.equals("24_")) {// 游戏
			spUtils.putData(SPUtils.SwitchForSP.SP_GAMEPUSH_NAME, isDeleteTag);
		} else if (tagName.equals("2_")) {// 囧图
			spUtils.putData(SPUtils.SwitchForSP.SP_JIONGPUSH_NAME, isDeleteTag);
		} else if (tagName.equals("9_")) {// 直播
			spUtils.putData(SPUtils.SwitchForSP.SP_LIVEPUSH_NAME, isDeleteTag);
		} else if (tagName.equals("28_")) {// 视频秀
			spUtils.putData(SPUtils.SwitchForSP.SP_SHOWINGPUSH_NAME, isDeleteTag);
		} else if (tagName.equals("1_")) {// 视频
			spUtils.putData(SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME, isDeleteTag);
		}

	}

}
