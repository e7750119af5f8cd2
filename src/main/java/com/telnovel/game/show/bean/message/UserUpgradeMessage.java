/*
 * Turns a user upgrade frame into a USER_UPGRADE room message: the "ct" string is unescaped with
 * ChatTools.unescape, parsed as JSON, and its level, rank and user fields are copied onto public
 * fields. On a JSON error it prints the trace and returns the message with whatever was set.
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
public class UserUpgradeMessage extends RoomMessage {
    public int level;
    public int nextMasterLevel;
    public String userId;
    public String userName;
    public String sorNum;
    public int type;
    public int oldLevel;
    public User userInfo;

    public UserUpgradeMessage() {
        mMsgType = MESSAGE_TYPE.USER_UPGRADE;
    }

    public static UserUpgradeMessage createFromJsonObject(JSONObject jsonObject) {
        UserUpgradeMessage msg = new UserUpgradeMessage();
        try {
            // getString throws when "ct" is absent, and the JSONObject constructor throws on
            // unparsable text; either way no field has been assigned yet.
            String ct = jsonObject.getString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            if (joCT != null) {
                // optInt and optString fall back to defaults for missing keys rather than
                // throwing.
                msg.level = joCT.optInt("level");
                msg.nextMasterLevel = joCT.optInt("nextMasterLevel");
                msg.userId = joCT.optString("userId");
                msg.userName = joCT.optString("userName");
                msg.type = joCT.optInt("type");
                msg.oldLevel = joCT.optInt("oldLevel");
                msg.sorNum = joCT.optString("sorNum");

                JSONObject userJsonObj = joCT.optJSONObject("userInfo");
                if (userJsonObj != null) {
                    // Only a nested object is parsed into a User, and otherwise userInfo remains
                    // null.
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
        // Uses RoomMessage's text, so the upgrade fields are left out.
        return super.toString();
    }
}
