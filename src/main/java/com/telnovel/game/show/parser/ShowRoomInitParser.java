/*
 * Converts a room-entry response into a RoomBean. It copies the top-level "user" object and the
 * "roomInfo", "liveInfo", "chatInfo" and "userInfo" sections of "obj" into the matching nested
 * classes. Each absent section leaves its field unassigned. A JSONException returns the bean with
 * whatever was filled before the error.
 */
package com.telnovel.game.show.parser;

import com.telnovel.game.show.bean.RoomBean;
import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入直播间请求数据json解析类
 */
public class ShowRoomInitParser {

    public static RoomBean parseToRoomBean(String data) {
        // Created before parsing so that a JSONException still returns an object, possibly with no
        // section set.
        RoomBean roomBean = new RoomBean();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // getJSONObject throws when "obj" is missing, so in that case even the "user" section
            // below is skipped.
            JSONObject joObj = jsonObject.getJSONObject("obj");

            // The user object sits at the top level beside "obj", not inside it.
            JSONObject minfoObj = jsonObject.optJSONObject("user");
            if (minfoObj != null) {
                roomBean.showUserBean = ShowUserBean.createFromJSON(minfoObj);
            }

            if (joObj != null) {
                JSONObject roomInfoObj = joObj.optJSONObject("roomInfo");
                if (roomInfoObj != null) {
                    RoomBean.RoomInfo roomInfo = new RoomBean.RoomInfo();
                    // optString returns an empty string for a missing key, so absent room fields
                    // become "" rather than null.
                    roomInfo.icon = roomInfoObj.optString("icon");
                    roomInfo.nickName = roomInfoObj.optString("nickName");
                    roomInfo.masterNo = roomInfoObj.optString("masterNo");
                    roomInfo.masterId = roomInfoObj.optString("masterId");
                    roomInfo.masterLevel = roomInfoObj.optString("masterLevel");
                    roomInfo.name = roomInfoObj.optString("name");
                    roomInfo.isShow = roomInfoObj.optString("isShow");
                    roomInfo.text = roomInfoObj.optString("text");
                    roomInfo.isSub = roomInfoObj.optString("isSub");
                    roomBean.roomInfo = roomInfo;
                }

                JSONObject liveInfoObj = joObj.optJSONObject("liveInfo");
                if (liveInfoObj != null) {
                    RoomBean.LiveInfo liveInfo = new RoomBean.LiveInfo();
                    // The liveInfo values, token included, are copied as strings and are empty
                    // when the key is absent.
                    liveInfo.limit = liveInfoObj.optString("limit");
                    liveInfo.giftShow = liveInfoObj.optString("giftShow");
                    liveInfo.publicChat = liveInfoObj.optString("publicChat");
                    liveInfo.token = liveInfoObj.optString("token");
                    liveInfo.roomType = liveInfoObj.optString("roomType");
                    liveInfo.roomLiveId = liveInfoObj.optString("roomLiveId");
                    // Only the order entry under key "1" is read; other keys in "order" are
                    // ignored.
                    JSONObject orderObject = liveInfoObj.optJSONObject("order");
                    if (orderObject != null) {
                        JSONObject odObj = orderObject.optJSONObject("1");
                        if (odObj != null) {
                            RoomBean.Order order = new RoomBean.Order();
                            order.liveStatus = odObj.optString("liveStatus");
                            order.liveTime = odObj.optString("liveTime");
                            order.masterLevel = odObj.optString("masterLevel");
                            order.masterId = odObj.optString("masterId");
                            order.liveId = odObj.optString("liveId");
                            order.cdnType = odObj.optString("cdnType");
                            order.hd = odObj.optString("hd");
                            // The "play" value is stored as streamName.
                            order.streamName = odObj.optString("play");
                            order.ckey = odObj.optString("ckey");
                            order.nickName = odObj.optString("nickName");
                            order.masterNo = odObj.optString("masterNo");
                            order.cId = odObj.optString("cId");
                            // isMute is the only order field read as an int; it defaults to 0 when
                            // it is absent or not numeric.
                            order.isMute = odObj.optInt("isMute");
                            order.breaking = odObj.optString("breaking");
                            order.isInRoom = odObj.optString("isInRoom");
                            liveInfo.order = order;
                        }
                    }
                    // liveInfo is assigned even when no order entry was found, and then its order
                    // stays unset.
                    roomBean.liveInfo = liveInfo;
                }

                JSONObject chatInfoObj = joObj.optJSONObject("chatInfo");
                if (chatInfoObj != null) {
                    RoomBean.ChatInfo chatInfo = new RoomBean.ChatInfo();
                    // optString also turns a numeric port into its string form.
                    chatInfo.chatNodePort = chatInfoObj.optString("chatNodePort");
                    chatInfo.chatNodeIp = chatInfoObj.optString("chatNodeIp");
                    roomBean.chatInfo = chatInfo;
                }

                JSONObject userInfoObj = joObj.optJSONObject("userInfo");
                if (userInfoObj != null) {
                    // Each userInfo value is copied as a string, empty when the key is absent.
                    RoomBean.UserInfo userInfo = new RoomBean.UserInfo();
                    userInfo.source = userInfoObj.optString("source");
                    userInfo.masterLevel = userInfoObj.optString("masterLevel");
                    userInfo.fanLevel = userInfoObj.optString("fanLevel");
                    userInfo.roomRole = userInfoObj.optString("roomRole");
                    userInfo.userId = userInfoObj.optString("userId");
                    userInfo.userType = userInfoObj.optString("userType");
                    roomBean.userInfo = userInfo;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomBean;
    }
}
