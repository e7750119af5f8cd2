/*
 * Each static builder makes a new JSONObject of request parameters for one kind of call and fills
 * it through the shared put helper. Nothing is kept between calls, so every call returns a fresh
 * object. All values are stored as strings, including page numbers and sizes, so the server sees
 * "2" rather than 2.
 */
package com.telnovel.game.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型码发出的请求的参数（JSON）
 */
public class ParamParseUtil {

    /**
     * 订阅或取消订阅频道
     *
     * @param flag "1" 订阅，"0" 取消
     */
    public static JSONObject paramsAddSub(String channelId, String flag) {
        // Keys are short wire names: the channel id goes out as "cid", and flag is passed through
        // as given.
        JSONObject json = new JSONObject();
        put(json, "cid", channelId);
        put(json, "flag", flag);
        return json;
    }

    /**
     * 频道的视频列表
     */
    public static JSONObject paramsGetVideos(String channelId, String vts, String page, String pageSize) {
        JSONObject json = new JSONObject();
        put(json, "cid", channelId);
        put(json, "vts", vts);
        // Paging values travel as text: page "2" with pageSize "20" gives the keys "page":"2" and
        // "size":"20", next to "cid" and "vts".
        put(json, "page", page);
        put(json, "size", pageSize);
        return json;
    }

    /**
     * 直播间信息
     */
    public static JSONObject paramsVideoLiveInfo(String roomId) {
        JSONObject json = new JSONObject();
        put(json, "roomId", roomId);
        return json;
    }

    /**
     * 图集详情
     */
    public static JSONObject paramsAlbumDetails(String albumId) {
        JSONObject json = new JSONObject();
        put(json, "albumId", albumId);
        return json;
    }

    /**
     * 新闻频道
     */
    public static JSONObject paramsGetNews() {
        JSONObject json = new JSONObject();
        // The three channel-list builders all send the same single platform field, so they build
        // equal objects and differ only in which call they serve.
        put(json, "platform", "android");
        return json;
    }

    /**
     * 视频频道
     */
    public static JSONObject paramsGetVideoNewsHeader() {
        JSONObject json = new JSONObject();
        put(json, "platform", "android");
        return json;
    }

    /**
     * 直播频道
     */
    public static JSONObject paramsVideoLiveChannel() {
        JSONObject json = new JSONObject();
        put(json, "platform", "android");
        return json;
    }

    /**
     * 攻略图集
     *
     * @param ts 上一页最后一条的更新时间，第一页为 "0"
     */
    public static JSONObject paramsGetStrategyImages(String strategyId, String menuId, String page, String size,
            String ts) {
        JSONObject json = new JSONObject();
        put(json, "strategyId", strategyId);
        put(json, "menuId", menuId);
        put(json, "page", page);
        put(json, "size", size);
        // ts is copied as given, so the caller must pass "0" itself for the first page.
        put(json, "ts", ts);
        return json;
    }

    /**
     * Wraps JSONObject.put so the builders need no try/catch. A JSONException is printed and only
     * that key is missing from the result; the other keys are still added and the object is still
     * returned.
     */
    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
