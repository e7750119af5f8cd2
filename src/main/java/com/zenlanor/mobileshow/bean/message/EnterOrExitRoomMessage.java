/*
 * Builds enter and leave notices for a live room. The packet's "action" says which, and its "ct"
 * object holds the user; only in-room packets produce a message. toString combines the inherited
 * timestamp and masterNick with the direction.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;

import org.json.JSONObject;

/**
 * 类描述：进入或者退出房间消息
 */
public class EnterOrExitRoomMessage extends RoomMessage {
    /** 用户信息 */
    public User user;
    /** 类型（21：进入直播间；22：退出直播间） */
    public int type;

    public EnterOrExitRoomMessage() {
        mMsgType = MESSAGE_TYPE.ENTER_OR_EXIT;
    }

    @Override
    public String toString() {
        return timestamp + " " + masterNick + (type == TYPE_MSG_ENTER_ROOM ? "进入直播间" : "退出房间");
    }

    /**
     * Returns null when "msgtype" is anything but "0", including when it is absent, since
     * optString then gives an empty string. Action "0" maps to TYPE_MSG_ENTER_ROOM and "1" to
     * TYPE_MSG_EXIT_ROOM; any other action leaves type at its default 0.
     */
    public static EnterOrExitRoomMessage createFromJsonObject(JSONObject jsonObject) {
        // format: {"groupId":...,"action":0,"msgtype":0,"ct":{用户信息}}
        String action = jsonObject.optString("action");// 0:进入直播间，1退出直播间
        String msgtype = jsonObject.optString("msgtype");// 0:直播间内消息,1:频道大厅广播

        EnterOrExitRoomMessage message = new EnterOrExitRoomMessage();
        if ("0".equals(msgtype)) {
            message.user = User.createFromJsonObject(jsonObject.optJSONObject("ct"));
            if ("0".equals(action)) {
                message.type = TYPE_MSG_ENTER_ROOM;
            } else if ("1".equals(action)) {
                message.type = TYPE_MSG_EXIT_ROOM;
            }
        } else {
            message = null;
        }

        return message;
    }

}
