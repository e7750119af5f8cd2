/*
 * Holds a room broadcast decoded from a server JSON packet. The packet's "ct" field is a string
 * that ChatTools.unescape turns back into JSON, and that JSON's eight keys fill the public string
 * fields. The no-arg constructor tags the instance with the BROADCAST type.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：广播消息
 */
public class BroadcastMessage extends RoomMessage {
    /**
     * format: "time","userNo","userName","userId","roomId","from","msg","url"
     */
    /**
     * 广播时间
     */
    public String time;
    /**
     * 用户NO(ID)
     */
    public String userNo;
    /**
     * 用户昵称
     */
    public String userName;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 房间ID
     */
    public String roomId;
    /**
     * 发送喇叭的用户ID
     */
    public String from;
    /**
     * 广播内容
     */
    public String msg;

    public String url;

    public BroadcastMessage() {
        mMsgType = RoomMessage.MESSAGE_TYPE.BROADCAST;
    }

    /**
     * Always returns a new object, never null. getString throws on a missing key, so parsing stops
     * at that key: fields read before it keep their values and the rest stay null. For example, a
     * payload without "roomId" sets time, userNo, userId and userName but leaves roomId, from, msg
     * and url null.
     */
    public static BroadcastMessage createFromJsonObject(JSONObject jsonObject) {
        BroadcastMessage mHornMessage = new BroadcastMessage();
        try {
            String ct = jsonObject.getString("ct");
            // 将json格式字符串还原，并取出对象
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            mHornMessage.time = joCT.getString("time");
            mHornMessage.userNo = joCT.getString("userNo");
            mHornMessage.userId = joCT.getString("userId");
            mHornMessage.userName = joCT.getString("userName");
            mHornMessage.roomId = joCT.getString("roomId");
            mHornMessage.from = joCT.getString("from");
            mHornMessage.msg = joCT.getString("msg");
            mHornMessage.url = joCT.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mHornMessage;
    }
}
