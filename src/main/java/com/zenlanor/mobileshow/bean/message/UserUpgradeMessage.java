/*
 * Represents a user's level change pushed into a room. The factory unescapes the JSON text stored
 * under "ct", parses it, and fills the new level, old level, next master level, user identity and
 * an optional nested User. The constructor sets the USER_UPGRADE message type.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpgradeMessage extends RoomMessage {

    public UserUpgradeMessage()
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
    public  static UserUpgradeMessage createFromJsonObject(JSONObject jsonObject)
    {
        UserUpgradeMessage msg=new UserUpgradeMessage();
        // Absent keys become 0 or the empty string through optInt and optString. A missing or
        // malformed "ct" is printed, and the partly filled message is still returned, so the
        // result is non-null whenever the method returns.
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
