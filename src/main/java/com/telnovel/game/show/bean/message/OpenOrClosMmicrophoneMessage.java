/*
 * Reports a microphone being muted or unmuted, with the mute flag and the operating user taken
 * from the unescaped "ct" object.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启/关闭麦克风
 */
public class OpenOrClosMmicrophoneMessage extends RoomMessage {
    public int isMute;
    public User opUser;

    public OpenOrClosMmicrophoneMessage() {
        super();
        mMsgType = MESSAGE_TYPE.OPEN_OR_CLOSE_MMICROPHONE;
    }

    public static OpenOrClosMmicrophoneMessage createFromJsonObject(JSONObject joTotal) {
        OpenOrClosMmicrophoneMessage msg = new OpenOrClosMmicrophoneMessage();
        
        // getString on "ct" and getJSONObject on "opUser" throw when the key is missing, which is
        // printed and leaves opUser null; isMute is read first with optInt, so it may already be
        // set, or 0 when absent.
        try {
            String ct = joTotal.getString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            if (joCT != null) {
                msg.isMute = joCT.optInt("isMute");
                JSONObject opUserObj = joCT.getJSONObject("opUser");
                msg.opUser = User.createFromJsonObject(opUserObj);
            }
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
