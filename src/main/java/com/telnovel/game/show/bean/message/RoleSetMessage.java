/*
 * Reports a user's room role being set or removed: operator and target user objects come from the
 * top level, and the nicknames, ids, role and type numbers from the unescaped "ct" object.
 */
package com.telnovel.game.show.bean.message;

import android.text.TextUtils;

import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户被设置/取消身份
 */
public class RoleSetMessage extends RoomMessage {
    public User userInfo;
    public User toUserInfo;

    public String targetNick;
    public String operatorNick;
    public long operatorId;
    public int role;
    public long targetId;
    public int type;

    public RoleSetMessage() {
        super();
        this.mMsgType = MESSAGE_TYPE.ROLE_SET;
    }

    public static RoleSetMessage createFromJsonObject(JSONObject joTotal) {
        RoleSetMessage msg = new RoleSetMessage();
        // Called even when the key is missing, in which case User.createFromJsonObject receives
        // null.
        msg.userInfo = User.createFromJsonObject(joTotal.optJSONObject("userInfo"));
        msg.toUserInfo = User.createFromJsonObject(joTotal.optJSONObject("toUserInfo"));

        String ct = joTotal.optString("ct");
        // An empty or absent "ct" skips this block; inside it every key uses an opt getter, so
        // missing ids, role and type become 0 and missing nicknames empty strings, and only an
        // unparsable "ct" is caught and printed.
        if (!TextUtils.isEmpty(ct)) {
            try {
                JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
                msg.targetNick = joCT.optString("targetNick");
                msg.operatorNick = joCT.optString("operatorNick");
                msg.operatorId = joCT.optLong("operatorId");
                msg.role = joCT.optInt("role");
                msg.targetId = joCT.optLong("targetId");
                msg.type = joCT.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return msg;
    }


    @Override
    public String toString() {
        // Example: operator "A", target "B", role 2 and type 1 print as the timestamp followed by
        // " A设置/取消B频道直播间角色: role=2,type=1".
        return timestamp + " " + operatorNick + "设置/取消" + targetNick + "频道直播间角色: "
                + "role=" + role + ",type=" + type;
    }
}
