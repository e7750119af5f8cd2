/*
 * Describes the end of a live session: the factory unescapes "ct", parses it and copies eleven
 * string fields covering user and master ids, numbers and nicknames, the start and end times, a
 * code, an order and the room type.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFinishMessage extends RoomMessage {

    public String userId;
    public String userNickName;
    public String userNo;
    public String masterId;
    public String masterNo;
    public String nickName;
    public String time;
    public String endTime;
    public String code;
    public String order;
    public String roomType;

    public LiveFinishMessage() {
        super();
        mMsgType = MESSAGE_TYPE.LIVE_FINISH;
    }

    public static LiveFinishMessage createFromJsonObject(JSONObject joTotal) {
        LiveFinishMessage msg = new LiveFinishMessage();
        // Every key is read with optString, so absent keys become empty strings; only a "ct" that
        // does not parse as a JSON object throws, and then all fields stay null while the message
        // is still returned.
        try {
            String ct = joTotal.optString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            msg.userId = joCT.optString("userId");
            msg.userNickName = joCT.optString("userNickName");
            msg.userNo = joCT.optString("userNo");
            msg.masterId = joCT.optString("masterId");
            msg.masterNo = joCT.optString("masterNo");
            msg.nickName = joCT.optString("nickName");
            msg.time = joCT.optString("time");
            msg.endTime = joCT.optString("endTime");
            msg.code = joCT.optString("code");
            msg.order = joCT.optString("order");
            msg.roomType = joCT.optString("roomType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }



    @Override
    public String toString() {
        return super.toString();
    }

}
