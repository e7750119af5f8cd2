/*
 * Registers the device with the XG push service and keeps its push tags in step with the user's
 * settings and subscriptions. XGPushInit registers and starts the push service. setInitPushTag
 * then tags the device with the app version and channel, sets or deletes each category tag
 * according to its stored switch, and requests the local reminder configuration. parserContent
 * turns that configuration into one JSON string per reminder type and writes it to shared
 * preferences. setTag and deleteTag are where other code adds or removes single tags, including
 * per-anchor tags. Every tag change goes through XGSetTag or XGDeleteTag, which log it and use the
 * application context.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送初始化管理 1）XG推送服务初始化工作 2）XG服务的tag标签管理（添加删除tag标签统一由此类完成）
 */
public class PushInit {
    private static final String TAG = "PushInit";
    /**
     * Created in setInitPushTag and read by setInitTag, so setInitTag only works after
     * setInitPushTag has run at least once.
     */
    private static SPUtils mSpUtils;
    // 版本、渠道Tag
    private static String mVersionName;
    private static String mChanel;
    /**
     * Category tags end in an underscore, while anchor tags built in setTag end in a digit (for
     * example "123_9"), so a category tag and an anchor tag never share a string.
     */
    public static final String newsTag = "3_";
    public static final String jiongTag = "2_";
    public static final String videoTag = "1_";
    public static final String showTag = "28_";
    public static final String liveTag = "9_";
    public static final String gameTag = "24_";
    /**
     * Push type codes accepted by setTag and deleteTag; anchor selects a per-anchor tag built from
     * the obj argument rather than a fixed category tag.
     */
    public static final int anchor = 1;
    // 新闻资讯
    public static final int newsPush = 2;
    // 视频推送
    public static final int videoPush = 3;
    // 直播推送
    public static final int livePush = 4;
    // 囧场推送
    public static final int jiongPush = 5;
    // 约玩秀场
    public static final int showingPush = 6;
    // 游戏活动
    public static final int gamePush = 7;

    /**
     * Debug logging is switched off before registration, and the push service is then started
     * explicitly with the caller's context.
     */
    public static void XGPushInit(Context context) {
        // 关闭调试开关
        XGPushConfig.enableDebug(context, false);
        // 注册推送
        XGPushManager.registerPush(context);
        // 启动服务
        Intent service = new Intent(MainApplication.getContext(), XGPushService.class);
        context.startService(service);

    }

    /**
     * 设置初始化推送,Tag标签
     * 
     * @param context
     */
    public static void setInitPushTag(Context context) {
        mSpUtils = new SPUtils(MainApplication.getContext());
        // Appending "" turns the version name into a String for the tag, e.g. "3.2" gives the tag
        // "V_3.2"; the channel id is used as is after "C_".
        mVersionName = PhoneUtils.getCurrentAppVersionName(context) + "";// 版本
        mChanel = PhoneUtils.get_Channel_ID(context);// 渠道
        // 大版本，渠道设置标签
        XGSetTag("V_" + mVersionName);
        XGSetTag("C_" + mChanel);
        // 新闻推送处理
        setInitTag(SPUtils.SwitchForSP.SP_NEWSPUSH_NAME, newsTag);
        // 视频推送处理
        setInitTag(SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME, videoTag);
        // 囧场推送处理
        setInitTag(SPUtils.SwitchForSP.SP_JIONGPUSH_NAME, jiongTag);
        // 直播推送处理
        setInitTag(SPUtils.SwitchForSP.SP_LIVEPUSH_NAME, liveTag);
        // 约玩秀场处理
        setInitTag(SPUtils.SwitchForSP.SP_SHOWINGPUSH_NAME, showTag);
        // 游戏活动处理
        setInitTag(SPUtils.SwitchForSP.SP_GAMEPUSH_NAME, gameTag);
        // 获取本地提醒配置
        localWarning(context);
    }

    /**
     * 初始化信鸽SetTag，根据不同的推送开关设置Tag
     * 
     * @param switchSP
     *            开关枚举对象
     * @param tag
     *            tag标签值
     */
    private static void setInitTag(SPUtils.SwitchForSP switchSP, String tag) {
        // A switch that is on sets the tag and one that is off deletes it, so both states are
        // pushed and a tag left over from an earlier setting is cleared.
        if (mSpUtils.getData(switchSP)) {
            XGSetTag(tag);
        } else {
            XGDeleteTag(tag);
        }
    }

    /**
     * 请求本地提醒配置
     * 
     * @param context
     */
    private static void localWarning(final Context context) {
        RequestManager.Request request = RequestBuilder.getLocalPush(null);
        RequestManager mRequestManager = RequestManager.getInstance(context);
        // A cached response and a fresh response with code 200 are parsed the same way, so a fresh
        // result is written again under the same keys the cached one used; other codes and
        // failures only log.
        mRequestManager.requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String response) {
                parserContent(context, response);
                TestUtils.logI("请求本地缓存提醒成功");
            }

            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    parserContent(context, response);
                }
                TestUtils.logI("请求本地提醒成功");
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                TestUtils.logI("请求本地提醒失败：error" + error + ", errMsg" + errMsg);
            }
        }, 502);
    }

    /**
     * 解析
     * 
     * @param context
     * @param response
     */
    private static void parserContent(final Context context, String response) {
        JSONObject obj;
        try {
            // Expected shape is {"page":{"content":[item, ...]}}; a missing or null page or
            // content returns without writing anything.
            obj = new JSONObject(response);
            if (!obj.isNull("page")) {
                JSONObject jsonObject = obj.getJSONObject("page");
                if (!jsonObject.isNull("content")) {
                    JSONArray result = jsonObject.getJSONArray("content");
                    if (result != null) {
                        // Any JSONException, for example a keyValue that is not valid JSON, jumps
                        // to the catch, so the remaining items are skipped while items already
                        // handled stay written.
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject contentObj = result.getJSONObject(i);
                            // 解析各个部分值
                            String title = getStringFromJson("title", contentObj);
                            String content = getStringFromJson("content", contentObj);
                            // contentType and keyValue may be nested objects; getString returns
                            // their JSON text, which is parsed again below. E.g. contentType
                            // {"name":"GIFT"} yields "GIFT" and keyValue {"time":"20:00"} yields
                            // "20:00".
                            String contentTypeFull = getStringFromJson("contentType", contentObj);
                            String keyValue = getStringFromJson("keyValue", contentObj);
                            String contentType = "";
                            String value = "";
                            // 解析contentTypes
                            if (!TextUtils.isEmpty(contentTypeFull)) {
                                JSONObject contentTypeFullObj = new JSONObject(contentTypeFull);
                                contentType = getStringFromJson("name", contentTypeFullObj);
                            }
                            if (!TextUtils.isEmpty(keyValue)) {
                                JSONObject keyValueObj = new JSONObject(keyValue);
                                value = getStringFromJson("time", keyValueObj);
                            }
                            // 依据content种类，处理本地存储
                            JSONObject mContentObj = new JSONObject();
                            mContentObj.put("title", title);
                            mContentObj.put("content", content);
                            mContentObj.put("time", value);
                            // Only these four type names are kept; any other name, including an
                            // empty one, is dropped. Several items of one type are written in turn
                            // to the same key.
                            if ("NotLogin".equals(contentType)) {
                                saveLocalWarning(context, "pref_key_push_warning_notLogin", mContentObj.toString());
                            } else if ("GoodFeedback".equals(contentType)) {
                                saveLocalWarning(context, "pref_key_push_warning_goodFeedback", mContentObj.toString());
                            } else if ("ACT_CENTER".equals(contentType)) {
                                saveLocalWarning(context, "pref_key_push_warning_actCenter", mContentObj.toString());
                            } else if ("GIFT".equals(contentType)) {
                                saveLocalWarning(context, "pref_key_push_warning_gift", mContentObj.toString());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存本地提醒
     * 
     * @param context
     * @param key
     *            属性
     * @param value
     *            value值
     */
    private static void saveLocalWarning(Context context, String key, String value) {
        // All reminders share one preferences file; the key selects the reminder type.
        SharedPreferenceManager.write(context, "sp_name_local_push_warning", key, value);
    }

    /**
     * 设置Tag
     * 
     * @param type
     *            推送类型
     * @param obj
     *            anchor(主播id)
     */
    public static void setTag(int type, String obj) {
        // setTag and deleteTag must stay symmetric: each case here has a matching case in
        // deleteTag that removes the same tag and, for anchors, the recorded anchor id.
        SyncUserData mSync = SyncUserData.getInstance();
        switch (type) {
        case newsPush:
            XGSetTag(newsTag);
            break;
        case videoPush:
            XGSetTag(videoTag);
            break;
        case jiongPush:
            XGSetTag(jiongTag);
            break;
        case livePush:
            // When obj is "4" the live category tag "9_" is set; any other obj is used as an
            // anchor id, e.g. "123" gives the tag "123_9" and is also recorded through
            // SyncUserData.
            if (String.valueOf(4).equals(obj)) {
                XGSetTag(liveTag);
            } else {
                XGSetTag(obj + "_9");
                mSync.setAnchorId(MainApplication.getContext(), obj);
            }
            break;
        case showingPush:
            XGSetTag(showTag);
            break;
        case anchor:
            // For type anchor, obj "123" gives the tag "123_28", and the id is recorded the same
            // way as for live anchors.
            XGSetTag(obj + "_28");
            mSync.setAnchorId(MainApplication.getContext(), obj);
            break;
        case gamePush:
            XGSetTag(gameTag);
            break;
        // Type codes with no case are ignored without any tag change.
        default:
            break;
        }
    }

    /**
     * 删除Tag
     * 
     * @param type
     *            推送类型
     * @param obj
     *            anchor(主播id)
     */
    public static void deleteTag(int type, String obj) {
        // Mirror of setTag: the same type and obj remove exactly the tag setTag added and delete
        // the recorded anchor id.
        SyncUserData mSync = SyncUserData.getInstance();
        switch (type) {
        case newsPush:
            XGDeleteTag(newsTag);
            break;
        case videoPush:
            XGDeleteTag(videoTag);
            break;
        case jiongPush:
            XGDeleteTag(jiongTag);
            break;
        case livePush:
            if (String.valueOf(4).equals(obj)) {
                XGDeleteTag(liveTag);
            } else {
                XGDeleteTag(obj + "_9");
                mSync.deleteAnchorId(MainApplication.getContext(), obj);
            }
            break;
        case showingPush:
            XGDeleteTag(showTag);
            break;
        case anchor:
            XGDeleteTag(obj + "_28");
            mSync.deleteAnchorId(MainApplication.getContext(), obj);
            break;
        case gamePush:
            XGDeleteTag(gameTag);
            break;
        default:
            break;
        }
    }

    /**
     * 获取json对象的string
     * 
     * @param type
     * @param contentObj
     * @return
     */
    private static String getStringFromJson(String type, JSONObject contentObj) {
        // Returns "" when the key is absent or null, and keeps that default if getString throws;
        // getString turns numbers and nested objects into text.
        String value = "";
        if (!contentObj.isNull(type)) {
            try {
                value = contentObj.getString(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 信鸽设置Tag标签
     * 
     * @param tagName
     */
    private static void XGSetTag(String tagName) {
        // The log line carries the time of day and the tag, so tag changes can be traced in order.
        TestUtils.logI("信鸽_" + PhoneUtils.getTimeOfDay() + "_SetTag:" + tagName);
        XGPushManager.setTag(MainApplication.getContext(), tagName);
    }

    /**
     * 信鸽删除Tag标签
     * 
     * @param tagName
     */
    private static void XGDeleteTag(String tagName) {
        TestUtils.logI("信鸽_" + PhoneUtils.getTimeOfDay() + "_DeleteTag:" + tagName);
        XGPushManager.deleteTag(MainApplication.getContext(), tagName);
    }
}
