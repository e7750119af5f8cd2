/*
 * Builds a USER_UPGRADE room message from a frame whose "ct" field holds an escaped JSON string,
 * which createFromJsonObject unescapes with ChatTools.unescape, parses, and copies into the public
 * level, rank and user fields; a JSON error is printed and the message is still returned.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户升级消息
 *
 */
public class UnkownMessage extends RoomMessage {
    public int level;
    public int nextMasterLevel;
    public String userId;
    public String userName;
    public String sorNum;
    public int type;
    public int oldLevel;
    public User userInfo;

    public UnkownMessage() {
        mMsgType = MESSAGE_TYPE.USER_UPGRADE;
    }

    public static UnkownMessage createFromJsonObject(JSONObject jsonObject) {
        UnkownMessage msg = new UnkownMessage();
        try {
            // A missing "ct", or text that still fails to parse after unescaping, throws
            // JSONException before any field is set, so the returned message keeps its defaults.
            String ct = jsonObject.getString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            if (joCT != null) {
                // The opt getters give default values for absent keys instead of throwing, so a
                // payload with only some of these keys still parses.
                msg.level = joCT.optInt("level");
                msg.nextMasterLevel = joCT.optInt("nextMasterLevel");
                msg.userId = joCT.optString("userId");
                msg.userName = joCT.optString("userName");
                msg.type = joCT.optInt("type");
                msg.oldLevel = joCT.optInt("oldLevel");
                msg.sorNum = joCT.optString("sorNum");

                JSONObject userJsonObj = joCT.optJSONObject("userInfo");
                if (userJsonObj != null) {
                    // userInfo stays null when the key is absent or does not hold a JSON object.
                    msg.userInfo = User.createFromJsonObject(userJsonObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public String toString() {
        // Delegates to RoomMessage, so none of the upgrade fields appear in the text.
        return super.toString();
    }
}
