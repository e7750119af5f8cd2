/*
 * Describes a broadcast that has just started. The escaped "ct" string is restored to JSON holding
 * the host's ids and nickname, the live id, stream settings, the RTMP and M3U8 play addresses and
 * a nested user object. Each scalar is copied as a string, and the nested object is converted with
 * User.createFromJsonObject.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @title 开始直播富文本消息
 */
public class LiveStartMessage extends RoomMessage {

    public String order;
    /** 主播ID */
    public String masterId;
    public String masterNo;
    public String liveId;
    public String nickName;
    public String way;
    public String cId;
    public String ckey;
    public String hd;
    /** 开播时间 */
    public String time;
    public String cdnType;
    /** RTMP直播地址 */
    public String urlRTMP;
    /** M3U8直播地址 */
    public String urlM3U8;

    public User userInfo;

    public LiveStartMessage() {
        mMsgType = MESSAGE_TYPE.LIVE_START;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Like the other parsers here, it returns a message even when "ct" cannot be parsed, with all
     * fields null. The nested key is the lowercase "userinfo", unlike the "userInfo" read
     * elsewhere in this package; if it is missing or not an object, null is passed to
     * User.createFromJsonObject.
     */
    public static LiveStartMessage createFromJsonObject(JSONObject jsonObject) {

        LiveStartMessage message = new LiveStartMessage();
        try {
            String ct = jsonObject.optString("ct");
            JSONObject joSilence = new JSONObject(ChatTools.unescape(ct));
            message.order = joSilence.optString("order");
            message.masterId = joSilence.optString("masterId");
            message.masterNo = joSilence.optString("masterNo");
            message.liveId = joSilence.optString("liveId");
            message.nickName = joSilence.optString("nickName");
            message.way = joSilence.optString("way");
            message.cId = joSilence.optString("cId");
            message.ckey = joSilence.optString("ckey");
            message.hd = joSilence.optString("hd");
            message.time = joSilence.optString("time");
            message.cdnType = joSilence.optString("cdnType");
            message.urlRTMP = joSilence.optString("urlRTMP");
            message.urlM3U8 = joSilence.optString("urlM3U8");
            JSONObject userInfoObj = joSilence.optJSONObject("userinfo");
            message.userInfo = User.createFromJsonObject(userInfoObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }
}
