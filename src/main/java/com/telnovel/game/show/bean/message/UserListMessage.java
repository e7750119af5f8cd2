/*
 * Parses one page of the observer list into a USER_LIST room message. "ct" must be a JSON array:
 * element 0 carries the count and paging numbers, and element 1 carries "ulist", each entry of
 * which becomes a User. A null input or any JSON error yields null. childCount, currentLiveRoomId
 * and liveRoomArrayList are not filled by this parser.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.LiveRoom;
import com.telnovel.game.show.bean.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观察员列表
 *
 */
public class UserListMessage extends RoomMessage {
    public int childCount; // 直播间子frame数量

    public int ucount; //观察员人数

    public int nextflag; //下一页标记

    public int pno;// 页码

    public String currentLiveRoomId; // 当前直播子房间id

    public ArrayList<User> userArrayList; // 观察员列表

    public ArrayList<LiveRoom> liveRoomArrayList; // 直播间列表

    public static UserListMessage createFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        UserListMessage message = null;
        try {
            // getJSONArray and getJSONObject throw when "ct" is not an array or has fewer than two
            // objects, which lands in the catch below.
            JSONArray jsonArray = jsonObject.getJSONArray("ct");
            message = new UserListMessage();

            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

            // getInt is strict, so a missing or non-numeric count, flag or page number aborts the
            // whole parse.
            message.ucount = jsonObject1.getInt("ucount");
            message.nextflag = jsonObject1.getInt("nextflag");
            message.pno = jsonObject1.getInt("pno");

            JSONObject jsonObject2 = jsonArray.getJSONObject(1);

            JSONArray ulist = jsonObject2.getJSONArray("ulist");
            // The list is created before the loop so that an empty ulist gives an empty list, not
            // null.
            message.userArrayList = new ArrayList<User>();
            if (ulist != null && ulist.length() > 0) {
                int len = ulist.length();
                for (int i = 0; i < len; i++) {
                    JSONObject ulistJSONObject = ulist.getJSONObject(i);
                    User user = User.createFromJsonObject(ulistJSONObject);
                    // Entries that User.createFromJsonObject turns into null are skipped, so the
                    // list can be shorter than ulist.
                    if (user != null) {
                        message.userArrayList.add(user);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Discards the partly filled message so callers get null instead of half a page.
            message = null;
        }

        return message;

    }

    public UserListMessage() {
        mMsgType = MESSAGE_TYPE.USER_LIST;
    }

    @Override
    public String toString() {
        // Both lists are printed through their own toString, and null lists appear as "null".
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
}
