/*
 * Handles Xinge push callbacks for the app. A successful registration first asks the server for
 * the device's tag list and deletes each returned tag. It then binds the push token to the app
 * server, unless a stored flag says that bind already succeeded. A notification click parses the
 * JSON custom content and opens a web page, a show room or the launcher home screen. Tag set and
 * delete results retry on error code 63, and the remaining callbacks only log.
 */
package com.zenlanor.lib173.xinge.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.mobileshow.GlobleConstant;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.act.ShowRoomActivity;
import com.zenlanor.mobileshow.act.WebViewActivity;
import com.telnovel.game.util.SharedPreferenceManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinGePushReceiver extends XGPushBaseReceiver {
	// 日志
	public static final String	LogTag	= "TAG_PUSH";
	// 推送内容（信鸽推送消息内容的KEY值）
	/** json串中所有字段的别名，都是首字母缩写 */
	public static final String	TYPE						= "PUSH_TYPE";		// 类型
	public static final String	STRATEGY					= "strategy";		// 攻略
	/**
	 * Key of the content id. A click with push type 40003 uses "40003" as its extra key instead,
	 * for that click only.
	 */
	public static String	PUSH_CONTENT_ID	= "i";
	/**
	 * These single-letter keys are read from the custom content of a clicked notification, and the
	 * title, type and id keys are also reused as intent extra keys.
	 */
	public static final String	PUSH_TITLE					= "t";				// title
	public static final String	PUSH_SOURCE					= "s";				// 网站
	public static final String	PUSH_TYPE					= "p";				// 类型
	public static final String	PUSH_DOWNLOAD_APP_IMAGE_URL	= "c";				// 图片url
	public static final String	PUSH_DOWNLOAD_APP_ADDRESS	= "u";				// 下载地址
	public static final String	PUSH_DOWNLOAD_APP_MD5		= "m";				// md5值
	public static final String	PUSH_DOWNLOAD_APP_PACKAGE	= "k";				// 包名
	public static final String	PUSH_GAME_CODE				= "g";				// 是否是游戏管理

	public final static int		VIDEO_CODE					= 1;
	public final static int		ALBUM_CODE					= 2;
	public final static int		NEWS_CODE					= 3;
	public final static int		LIVEVIDEO_CODE				= 9;
	public final static int		GIFT_CODE					= 13;
	public final static int		FEEDBACK_CODE				= 16;
	public final static int		STRATEGY_CODE				= 11;
	public final static int		STRATEGY_DETAIL_CODE		= 7;
	public final static int		SHOW_CODE					= 28;

	public final static int		NEW_PC						= 40005;			// 最新端游
	public final static int		UPGRADE_APP					= 40002;			// 升级应用
	public final static int		DOWNLAOD_APP				= 40006;			// 下载应用
	public final static int		NEW_MOBILE_CODE				= 40004;			// 最新手游
	public final static int		GAME_MANAGES				= 40003;			// 游戏管理

	public static final String	XG_PUSH_URL					= "URL";

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context != null) {
			String text;
			if (errorCode == XGPushBaseReceiver.SUCCESS) {
				text = "\"" + tagName + "\"删除成功";
			} else {
				text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
				// 错误码63时重试删除
				if (errorCode == 63) {
					// The retried delete reports back to this same method, so the retry repeats
					// for as long as 63 comes back.
					XGPushManager.deleteTag(context, tagName);
				}
			}
		}
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context != null) {
			String text;
			if (errorCode == XGPushBaseReceiver.SUCCESS) {
				text = "\"" + tagName + "\"设置成功";
			} else {
				text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
				// 错误码63时重试设置
				if (errorCode == 63) {
					// As with deletion, the retried set reports its result here again.
					XGPushManager.setTag(context, tagName);
				}
			}
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// Only the "p" field is read, and only to log it; nothing else is done with the
				// message.
				if (!obj.isNull("p")) {
					String value = obj.getString("p");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// A null context or message ends the click without starting anything.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Action type 0 is an open and 1 is a clear; any other value is handled like an open.
		if (message.getActionType() == 0) {
			text = "通知被打开 :" + message;

		} else if (message.getActionType() == 1) {
			// 通知被清除时不做跳转
			text = "通知被清除 :" + message;
			return;
		}
		int pushType = -1;
		String CustomContent = message.getCustomContent();
		Log.d(LogTag, "EXTRA_EXTRA = " + CustomContent);

		Intent action = null;
		JSONObject contentObj;
		String webUrl = null;
		String contentId = null;
		String title = null;
		try {
			// Empty custom content stops here, so no activity is started.
			if (TextUtils.isEmpty(CustomContent)) {
				Log.d(LogTag, "推送内容为空");
				return;
			}
			contentObj = new JSONObject(CustomContent);

			// This tests the raw text, not the keys. For example, {"t":"URL guide","i":"12"} takes
			// this branch, webUrl becomes "" and contentId is never read, so the click ends on the
			// home screen.
			if (CustomContent.contains(XG_PUSH_URL)) {
				webUrl = getStringFromJson(XG_PUSH_URL, contentObj);
			} else {
				// getStringFromJson returns "" for a missing key, so pushType keeps -1 then. A
				// numeric JSON value is read as text, so {"p":40003} gives 40003.
				String type = getStringFromJson(PUSH_TYPE, contentObj);
				if (!TextUtils.isEmpty(type)) {
					pushType = Integer.valueOf(type);
				}
				contentId = getStringFromJson(PUSH_CONTENT_ID, contentObj);
				title = getStringFromJson(PUSH_TITLE, contentObj);
				getStringFromJson(PUSH_SOURCE, contentObj);
				getStringFromJson(PUSH_DOWNLOAD_APP_IMAGE_URL, contentObj);
				getStringFromJson(PUSH_DOWNLOAD_APP_ADDRESS, contentObj);
				getStringFromJson(PUSH_DOWNLOAD_APP_MD5, contentObj);
				getStringFromJson(PUSH_DOWNLOAD_APP_PACKAGE, contentObj);
				getStringFromJson(PUSH_GAME_CODE, contentObj);
			}
		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, and it leaves webUrl, contentId and
			// pushType at their initial values, so the click still opens the home screen.
			Log.d(LogTag, "推送消息解析异常：" + e);
		}

		// Example: {"p":"40003","i":"7"} puts "7" under extra key "40003"; for any other type the
		// id goes under "i".
		String contentIdKey = PUSH_CONTENT_ID;
		if (pushType == GAME_MANAGES) {
			contentIdKey = GAME_MANAGES + "";
		}
		action = new Intent();
		// The context handed to a receiver is not an Activity, and Android requires this flag to
		// start an activity from such a context.
		action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(webUrl)) {
			action.setClass(context, WebViewActivity.class);
			action.putExtra("CATEGORY", "CATE_PUSH");
			action.putExtra("URL_ADDRESS", webUrl);
		} else {
			// Opens the room when the id field is present, or for a game-management push.
			if (pushType == GAME_MANAGES || !TextUtils.isEmpty(contentId)) {
				action.putExtra(PUSH_TITLE, title);
				action.putExtra(PUSH_TYPE, pushType + "");
				action.putExtra(contentIdKey, contentId);
				action.putExtra(TYPE, TYPE);
				action.setClass(context, ShowRoomActivity.class);
				// The room id repeats the content id; for a 40003 push with no "i" field it is the
				// empty string.
				action.putExtra("roomid", contentId);
			} else {
				// The home activity name is built from the runtime package name, so the class must
				// exist as <package>.ShowHomePageActivity.
				ComponentName cn = new ComponentName(context.getPackageName(), context.getPackageName() + ".ShowHomePageActivity");
				action.setComponent(cn);
				action.setAction(Intent.ACTION_MAIN);
				action.addCategory(Intent.CATEGORY_LAUNCHER);
			}
		}
		context.startActivity(action);
	}

	/**
	 * Returns "" instead of throwing when the key is absent or JSON null. getString converts
	 * non-string values to text, and any other failure is printed and also yields "".
	 */
	private String getStringFromJson(String type, JSONObject contentObj) {
		String retStr = "";
		if (!contentObj.isNull(type)) {
			try {
				retStr = contentObj.getString(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retStr;
	}

	/**
	 * These are the preference file and key of the boolean that is set once the server bind has
	 * returned 200; onRegisterResult reads it to skip binding again.
	 */
	private static final String	PREFERENCES_NAME_PUSHMESSAGE	= "com_zenlanor_push_xg_bind";
	private static final String	PUSHMESSAGE						= "push_bind";

	/**
	 * Builds a JSON body from the registration result plus the app push id string resource and
	 * sends it to the bind URL through RequestManager. The reply arrives later in the listener.
	 */
	private void bindXGPushToServer(XGPushRegisterResult registerMessage) {
		try {
			JSONObject params = new JSONObject();
			params.put("accessId", registerMessage.getAccessId() + "");
			params.put("deviceId", registerMessage.getDeviceId());
			params.put("account", registerMessage.getAccount());
			params.put("ticket", registerMessage.getTicket());
			params.put("ticketType", registerMessage.getTicketType() + "");
			params.put("token", registerMessage.getToken());
			params.put("appId", ShowMainApplication.context.getString(R.string.mshow_app_push_id) + "");

			RequestManager rm = RequestManager.getInstance(ShowMainApplication.context);
			RequestManager.Request request = new RequestManager.Request();
			request.body = params.toString();
			request.reqMethod = 2;
			request.url = GlobleConstant.URL_XINGE_BINDUSERID;

			rm.requestData(request, new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// Only a 200 sets the flag; any other status or a failure leaves it false, so
					// the next successful registration binds again.
					if (statusCode == 200) {
						SharedPreferenceManager.write(ShowMainApplication.context, PREFERENCES_NAME_PUSHMESSAGE, PUSHMESSAGE, true);// 成功存入本地
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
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
	public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
		if (context == null || showedResult == null) {
			return;
		}
		String text = "已展示通知 :" + showedResult;
		Log.d(LogTag, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage) {
		// Without a context or a result, nothing is logged or sent.
		if (context == null || registerMessage == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = registerMessage + "注册成功";
			registerMessage.getToken();

			// Tag cleanup is started before the bind check, using the application context rather
			// than the one passed in.
			handlerXGTag(ShowMainApplication.context);

			// The flag defaults to false, so a fresh install binds on its first successful
			// registration.
			boolean isPush = SharedPreferenceManager.read(context, PREFERENCES_NAME_PUSHMESSAGE, PUSHMESSAGE, false);
			if (!isPush && registerMessage != null) {
				bindXGPushToServer(registerMessage);
			}

		} else {
			text = registerMessage + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	/**
	 * 处理信鸽标签动态消息
	 */
	private void handlerXGTag(final Context context) {

		// 获取信鸽标签请求
		RequestManager.Request request = RequestBuilder.getXGAllTag(ShowMainApplication.IMEI);
		// Requests the tag list for ShowMainApplication.IMEI, which the application fills at
		// startup and which is empty before that.
		RequestManager rm = RequestManager.getInstance(context);
		rm.requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject object = new JSONObject(content);
					if (!object.isNull("message")) {
						// Each string in the "message" array is deleted as a tag, and each result
						// comes back through onDeleteTagResult. A reply without "message", or with
						// an empty array, changes nothing.
						JSONArray array = object.getJSONArray("message");
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								String tag = array.getString(i);
								XGPushManager.deleteTag(context, tag);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, 504);

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;

		}
		Log.d(LogTag, text);
	}
}
