/*
 * Carries a room nickname change: the factory parses the unescaped "ct" string as JSON and keeps
 * the user id and the new name.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间昵称被修改了
 */
public class ChangeNameMessage extends RoomMessage {
    public String userId;
    public String name;
    
    
    
    public ChangeNameMessage() {
        super();
        mMsgType = MESSAGE_TYPE.CHANGE_NAME;
    }

    public static ChangeNameMessage createFromJsonObject(JSONObject joTotal) {
        ChangeNameMessage msg = new ChangeNameMessage();
        
        // A missing or unparsable "ct" is printed and yields a message with null fields; inside a
        // parsed object, optString turns an absent key into an empty string instead of failing.
        try {
            String ct = joTotal.getString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            if (joCT != null) {
                msg.userId = joCT.optString("userId");
                msg.name = joCT.optString("name");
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
