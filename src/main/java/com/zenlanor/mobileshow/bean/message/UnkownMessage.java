/*
 * Builds a level-change room message from a packet whose "ct" field holds escaped JSON text; the
 * factory unescapes and parses that text and copies its fields onto a new instance. The
 * constructor gives every instance the USER_UPGRADE type, and parsing matches UserUpgradeMessage
 * field for field.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class UnkownMessage extends RoomMessage {

    public UnkownMessage()
    {
        super();
        this.mMsgType = RoomMessage.MESSAGE_TYPE.USER_UPGRADE;
    }
    @Override
    public String toString() {
        return super.toString();
    }

    public int level;
    public int nextMasterLevel;
    public String userId;
    public String userName;
    public String sorNum;
    public int type;
    public int oldLevel;
    public User userInfo;
    public  static UnkownMessage createFromJsonObject(JSONObject jsonObject)
    {
        UnkownMessage msg=new UnkownMessage();
        // Absent keys become 0 or the empty string through optInt and optString, and userInfo
        // stays null without a nested object. A missing or malformed "ct" is printed and the
        // partly filled message is still returned rather than null.
        try {
            String ct= jsonObject.getString("ct");
            JSONObject joCT=new JSONObject(ChatTools.unescape(ct));
            if(joCT!=null)
            {
                msg.level=joCT.optInt("level");
                msg.nextMasterLevel=joCT.optInt("nextMasterLevel");
                msg.userId=joCT.optString("userId");
                msg.userName=joCT.optString("userName");
                msg.type=joCT.optInt("type");
                msg.oldLevel=joCT.optInt("oldLevel");
                msg.sorNum=joCT.optString("sorNum");
                JSONObject userJsonObj=joCT.optJSONObject("userInfo");
                if(userJsonObj!=null)
                {
                    msg.userInfo=User.createFromJsonObject(userJsonObj);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
