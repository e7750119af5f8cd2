/*
 * Describes the start of a live session: the factory unescapes "ct", parses it, copies thirteen
 * string fields such as master ids, channel keys and the RTMP and M3U8 addresses, and builds a
 * User from the nested "userinfo" object.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStartMessage extends RoomMessage {

    public String order;
    public String masterId;
    public String masterNo;
    public String liveId;
    public String nickName;
    public String way;
    public String cId;
    public String ckey;
    public String hd;
    public String time;
    public String cdnType;
    public String urlRTMP;
    public String urlM3U8;
    public User userInfo;

    public LiveStartMessage() {
        super();
        mMsgType = MESSAGE_TYPE.LIVE_START;
    }

    public static LiveStartMessage createFromJsonObject(JSONObject joTotal) {
        LiveStartMessage msg = new LiveStartMessage();
        // All keys use optString, so missing ones become empty strings; only an unparsable "ct"
        // aborts, leaving every field null while the message is still returned.
        try {
            String ct = joTotal.optString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            msg.order = joCT.optString("order");
            msg.masterId = joCT.optString("masterId");
            msg.masterNo = joCT.optString("masterNo");
            msg.liveId = joCT.optString("liveId");
            msg.nickName = joCT.optString("nickName");
            msg.way = joCT.optString("way");
            msg.cId = joCT.optString("cId");
            msg.ckey = joCT.optString("ckey");
            msg.hd = joCT.optString("hd");
            msg.time = joCT.optString("time");
            msg.cdnType = joCT.optString("cdnType");
            msg.urlRTMP = joCT.optString("urlRTMP");
            msg.urlM3U8 = joCT.optString("urlM3U8");

            // The key here is lower-case "userinfo", not the "userInfo" read at the top level of
            // other frames; when it is absent, User.createFromJsonObject is called with null.
            JSONObject userInfoObj = joCT.optJSONObject("userinfo");
            msg.userInfo = User.createFromJsonObject(userInfoObj);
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
