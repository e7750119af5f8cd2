/*
 * Decodes a paged user-list room message. The factory expects "ct" to be an array. Its first
 * element carries the user count, the next-page flag and the page number. Its second element
 * carries the "ulist" array, and each entry goes through User.createFromJsonObject. A null input
 * or any JSONException yields null, so callers get either a parsed header with a non-null user
 * list or nothing.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.LiveRoom;
import com.zenlanor.mobileshow.bean.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListMessage extends RoomMessage {
    public int ucount;
    public int nextflag;
    @Override
    public String toString() {
        return "UserListMessage{" +
                "childCount=" + childCount +
                ", ucount=" + ucount +
                ", nextflag=" + nextflag +
                ", pno=" + pno +
                ", currentLiveRoomId='" + currentLiveRoomId + '\'' +
                ", userArrayList=" + userArrayList +
                ", liveRoomArrayList=" + liveRoomArrayList +
                '}';
    }

    public int pno;
    public int childCount;
    public String currentLiveRoomId;
    public ArrayList<User> userArrayList;
    public ArrayList<LiveRoom> liveRoomArrayList;

    public UserListMessage()
    {
        this.mMsgType = RoomMessage.MESSAGE_TYPE.USER_LIST;
    }

    public  static UserListMessage createFromJsonObject(JSONObject jsonObject)
    {
        UserListMessage message=null;
        if(jsonObject==null)
        {
            return message;
        }
        try {
            // Example: ct = [{"ucount":3,"nextflag":1,"pno":2},{"ulist":[{...},{...}]}] gives
            // ucount 3, nextflag 1, pno 2 and up to two users. getInt and getJSONArray throw when
            // a key is missing, which drops the whole message.
            JSONArray jsonArray=jsonObject.getJSONArray("ct");
            message = new UserListMessage();
            JSONObject jsonObject1=jsonArray.getJSONObject(0);
            message.ucount=jsonObject1.getInt("ucount");
            message.nextflag=jsonObject1.getInt("nextflag");
            message.pno=jsonObject1.getInt("pno");

            jsonObject1=jsonArray.getJSONObject(1);
            JSONArray ulist=jsonObject1.getJSONArray("ulist");
            message.userArrayList=new ArrayList<User>();
            if(ulist!=null&&ulist.length()>0)
            {
                int len=ulist.length();
                for(int i=0;i<len;i++)
                {
                    JSONObject ulistJSONObject=ulist.getJSONObject(i);
                    User user=User.createFromJsonObject(ulistJSONObject);
                    // Entries that the User factory rejects are skipped, so the list can be
                    // shorter than ulist.
                    if(user!=null)
                    {
                        message.userArrayList.add(user);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = null;
        }

        return message;
    }
}
