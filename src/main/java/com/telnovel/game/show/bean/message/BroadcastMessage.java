/*
 * Holds a room broadcast decoded from a chat frame: the factory reads the string under "ct",
 * passes it through ChatTools.unescape, parses the result as a JSON object and copies eight string
 * fields from it.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMessage extends RoomMessage {

    public String time;
    public String userNo;
    public String userId;
    public String userName;
    public String roomId;

    public String from;
    public String msg;
    public String url;

    public BroadcastMessage() {
        super();
        this.mMsgType = MESSAGE_TYPE.BROADCAST;

    }

    public static BroadcastMessage createFromJsonObject(JSONObject joTotal) {
        BroadcastMessage msg = new BroadcastMessage();

        // Every field is read with getString, so the first missing key throws and leaves that
        // field and all later ones null; the exception is printed and the partly filled message is
        // still returned.
        try {
            String ct = joTotal.getString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            msg.time = joCT.getString("time");
            msg.userNo = joCT.getString("userNo");
            msg.userId = joCT.getString("userId");
            msg.userName = joCT.getString("userName");
            msg.roomId = joCT.getString("roomId");
            msg.from = joCT.getString("from");
            msg.msg = joCT.getString("msg");
            msg.url = joCT.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }


}
