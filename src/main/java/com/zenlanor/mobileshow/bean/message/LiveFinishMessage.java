/*
 * Holds the end-of-broadcast notice. The escaped "ct" string is restored to JSON, and eleven keys
 * describing the viewer, the host, the start and end times, the room type, a code and an end order
 * are copied as strings. The type tag is LIVE_FINISH, and toString falls back to RoomMessage.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @title 结束直播富文本消息
 */
public class LiveFinishMessage extends RoomMessage {
    /**
     * 观众编号
     */
    public String userNo;
    /**
     * 观众ID
     */
    public String userId;

    /**
     * 观众昵称
     */
    public String userNickName;
    /**
     * 主播编号
     */
    public String masterNo;

    /**
     * 主播ID
     */
    public String masterId;

    /**
     * 主播昵称
     */
    public String nickName;

    /**
     * 开播时间
     */
    public String time;

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 房间类型
     */
    public String roomType;

    /**
     * CODE码
     */
    public String code;

    /**
     * 标识主播的结束顺序
     */
    public String order;

    public LiveFinishMessage() {
        mMsgType = MESSAGE_TYPE.LIVE_FINISH;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Uses optString throughout, so a missing "ct" value or key yields an empty string rather than
     * an exception, and a number such as "order":3 comes back as "3". Only content that does not
     * parse as JSON triggers the catch, which leaves every field null; a message object is
     * returned in every case.
     */
    public static LiveFinishMessage createFromJsonObject(
            JSONObject jsonObject) {
        LiveFinishMessage message = new LiveFinishMessage();
        try {
            String ct = jsonObject.optString("ct");

            JSONObject joSilence = new JSONObject(ChatTools.unescape(ct));
            message.userId = joSilence.optString("userId");
            message.userNickName = joSilence.optString("userNickName");
            message.userNo = joSilence.optString("userNo");
            message.masterId = joSilence.optString("masterId");
            message.masterNo = joSilence.optString("masterNo");
            message.nickName = joSilence.optString("nickName");
            message.time = joSilence.optString("time");
            message.endTime = joSilence.optString("endTime");
            message.code = joSilence.optString("code");
            message.order = joSilence.optString("order");
            message.roomType = joSilence.optString("roomType");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }
}
