/*
 * Static helpers around Xinge push. They register the device and start the push service, and tag
 * the device with its version and channel. They add or remove per-anchor and show tags while
 * keeping the anchor list in SyncUserData in step. They also turn a page JSON into warnings saved
 * in preferences. Every tag call goes through XGSetTag or XGDeleteTag, which use
 * ShowMainApplication.context, so the application must have been created first.
 */
package com.zenlanor.mobileshow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushInit {

	private static final String TAG = "PushInit";

	public static final int anchor = 1;
	public static final int newsPush = 2;
	public static final int videoPush = 3;
	public static final int livePush = 4;
	public static final int jiongPush = 5;
	public static final int showingPush = 6;
	public static final int gamePush = 7;

	public static final String videoTag = "1_";
	public static final String newsTag = "3_";
	public static final String jiongTag = "2_";
	public static final String liveTag = "9_";
	public static final String gameTag = "24_";
	public static final String showTag = "28_";

	private static String channelTag; // 渠道号
	private static String versionTag; // 版本号

	/**
	 * 推送注册
	 * 
	 * @param context
	 */
	public static void XGPushInit(Context context) {
		// Debug output is switched off before registering.
		XGPushConfig.enableDebug(context, false);
		XGPushManager.registerPush(context);

		Intent serviceIntent = new Intent(ShowMainApplication.context, XGPushService.class);
		context.startService(serviceIntent);

	}

	/**
	 * 
	 * @param context
	 *            设置推送版本号和渠道号
	 */
	public static void setInitPushTag(Context context) {
		// String concatenation turns a null version name into "null", giving the tag "V_null"; a
		// null channel likewise gives "C_null".
		versionTag = PhoneUtils.getCurrentAppVersionName(context) + "";
		channelTag = PhoneUtils.get_Channel_ID(context);

		XGSetTag("V_" + versionTag);
		XGSetTag("C_" + channelTag);
	}

	/**
	 * 解析推送的消息
	 * 
	 * @param context
	 * @param content
	 */
	private static void parserContent(Context context, String content) {
		// Expects {"page":{"content":[...]}}. contentType and keyValue may be nested objects or
		// strings holding JSON, since getStringFromJson returns either one as text, which is then
		// parsed again.
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (!jsonObject.isNull("page")) {
				JSONObject resultObject = jsonObject.getJSONObject("page");

				if (!resultObject.isNull("content")) {
					JSONArray contentJsonArray = resultObject.getJSONArray("content");
					if (contentJsonArray != null) {
						for (int i = 0; i < contentJsonArray.length(); i++) {
							JSONObject typeObject = contentJsonArray.getJSONObject(i);
							String title = getStringFromJson("title", typeObject);
							String tcontent = getStringFromJson("content", typeObject);
							String contentType = getStringFromJson("contentType", typeObject);
							String keyValue = getStringFromJson("keyValue", typeObject);

							String ctName = "";
							String kvTime = "";
							if (!TextUtils.isEmpty(contentType)) {
								JSONObject ct = new JSONObject(contentType);
								ctName = getStringFromJson("name", ct);
							}
							if (!TextUtils.isEmpty(keyValue)) {
								JSONObject kv = new JSONObject(keyValue);
								kvTime = getStringFromJson("time", kv);
							}

							// Each item is reduced to title, content and time. A later item with
							// the same name overwrites the earlier one under the same key, and
							// names other than the four below are dropped.
							JSONObject contentObj = new JSONObject();
							contentObj.put("title", title);
							contentObj.put("content", tcontent);
							contentObj.put("time", kvTime);

							String showWarning = contentObj.toString();
							if ("NotLogin".equals(ctName)) {
								// 未登录反馈
								saveLocalWarning(context, "pref_key_push_warning_notLogin", showWarning);
							} else if ("GoodFeedback".equals(ctName)) {
								// 回复反馈
								saveLocalWarning(context, "pref_key_push_warning_goodFeedback", showWarning);
							} else if ("ACT_CENTER".equals(ctName)) {
								// 活动中心报警
								saveLocalWarning(context, "pref_key_push_warning_actCenter", showWarning);
							} else if ("GIFT".equals(ctName)) {
								// 礼物报警
								saveLocalWarning(context, "pref_key_push_warning_gift", showWarning);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// One malformed item ends the loop: items before it are already stored, and items
			// after it are not.
			e.printStackTrace();
		}
	}

	/**
	 * Every warning goes into the preference file "sp_name_local_push_warning", one key per
	 * warning kind.
	 */
	private static void saveLocalWarning(Context context, String SPKeyName, String content) {
		SharedPreferenceManager.write(context, "sp_name_local_push_warning", SPKeyName, content);
	}

	/**
	 * Only anchor and showingPush do anything. For an anchor, the tag is the id plus "_28", so id
	 * "1001" gives "1001_28", and the id is added to the stored list. showingPush sets the fixed
	 * tag "28_".
	 */
	public static void setTag(int type, String tag) {

		SyncUserData syncUserData = SyncUserData.getInstance();
		switch (type) {
		case anchor:
			XGSetTag(tag + "_28");
			syncUserData.setAnchorId(ShowMainApplication.context, tag);
			break;
		case showingPush:
			XGSetTag("28_");
			break;
		}
	}

	/**
	 * Mirrors setTag: it removes the same tag and, for an anchor, also removes the id from the
	 * stored list.
	 */
	public static void deleteTag(int type, String tag) {
		SyncUserData syncUserData = SyncUserData.getInstance();
		switch (type) {
		case anchor:
			XGDeleteTag(tag + "_28");
			syncUserData.deleteAnchorId(ShowMainApplication.context, tag);
			break;
		case showingPush:
			XGDeleteTag("28_");
			break;
		}
	}

	/**
	 * Same rules as the receiver's helper: "" for a missing or null key, and non-string values as
	 * text.
	 */
	private static String getStringFromJson(String type, JSONObject contentObj) {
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
	 * The outcome is not returned here but reported later through the receiver's result callbacks;
	 * this method only logs the request.
	 */
	public static void XGSetTag(String tag) {
		XGPushManager.setTag(ShowMainApplication.context, tag);
		Log.i("push", "set tag   " + tag);
	}

	public static void XGDeleteTag(String tag) {
		XGPushManager.deleteTag(ShowMainApplication.context, tag);
		Log.i("push", "delete tag   " + tag);
	}
}
