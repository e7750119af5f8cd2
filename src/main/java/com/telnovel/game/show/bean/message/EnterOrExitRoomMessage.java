/*
 * Turns a presence frame into an enter or leave event: only frames whose msgtype is "0" produce a
 * message, and the action field picks the direction.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.User;

import org.json.JSONObject;

/**
 * 进入/退出房间消息
 */
public class EnterOrExitRoomMessage extends RoomMessage {

    public User user;
    /**
     * Holds TYPE_MSG_ENTER_ROOM or TYPE_MSG_EXIT_ROOM; any action other than "0" or "1" leaves it
     * at its default of 0.
     */
    public int type;


    public EnterOrExitRoomMessage() {
        super();
        mMsgType = MESSAGE_TYPE.ENTER_OR_EXIT;
    }

    public static EnterOrExitRoomMessage
            createFromJsonObject(JSONObject joTotal) {
        String action = joTotal.optString("action");
        String msgtype = joTotal.optString("msgtype");

        EnterOrExitRoomMessage msg = new EnterOrExitRoomMessage();
        // Any other msgtype, including a missing one (optString gives an empty string), returns
        // null; here "ct" is read as a nested JSON object, not as an escaped string.
        if ("0".equals(msgtype)) {
            msg.user = User.createFromJsonObject(joTotal.optJSONObject("ct"));
            if ("0".equals(action)) {
                msg.type = TYPE_MSG_ENTER_ROOM;
            } else if ("1".equals(action)) {
                msg.type = TYPE_MSG_EXIT_ROOM;
            }
        } else {
            msg = null;
        }
        return msg;
    }


    @Override
    public String toString() {
        // Only the enter value is tested, so every other type prints as a leave.
        return timestamp + " " + masterNick + (type == TYPE_MSG_ENTER_ROOM ? "进入直播间" : "退出房间");
    }

}
