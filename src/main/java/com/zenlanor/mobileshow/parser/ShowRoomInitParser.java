/*
 * Turns the room-entry response into one RoomBean. It fills a user bean from the top-level user
 * object and up to four sections from obj: roomInfo, liveInfo with an optional order, chatInfo and
 * userInfo. The bean is always returned. Malformed JSON or a missing obj leaves it as newly
 * constructed, and each absent section leaves its field as the constructor set it.
 */
package com.zenlanor.mobileshow.parser;

import com.zenlanor.mobileshow.bean.RoomBean;
import com.telnovel.game.show.bean.ShowUserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析进入房间信息的请求内容
 */
public class ShowRoomInitParser {
    public static RoomBean parseToRoomBean(String jsonStr) {
        // Created before parsing, so callers never get null but must check each section field
        // themselves.
        RoomBean roomBean = new RoomBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // getJSONObject throws when obj is missing. This runs before user is read, so the user
            // bean is then skipped as well.
            JSONObject joObj = jsonObject.getJSONObject("obj");

            JSONObject minfoObj = jsonObject.optJSONObject("user");
            if (minfoObj != null) {
                roomBean.showUserBean = ShowUserBean.createFromJSON(minfoObj);
            }

            if (joObj != null) {

                // From here on only opt lookups are used, so a missing field inside a section
                // gives the empty string instead of stopping the parse.
                JSONObject roomInfoObj = joObj.optJSONObject("roomInfo");
                if (roomInfoObj != null) {
                    RoomBean.RoomInfo roomInfo = new RoomBean.RoomInfo();
                    roomInfo.icon = roomInfoObj.optString("icon");
                    roomInfo.nickName = roomInfoObj.optString("nickName");
                    roomInfo.masterNo = roomInfoObj.optString("masterNo");
                    roomInfo.masterId = roomInfoObj.optString("masterId");
                    roomInfo.masterLevel = roomInfoObj.optString("masterLevel");
                    roomInfo.name = roomInfoObj.optString("name");
                    roomInfo.isShow = roomInfoObj.optString("isShow");
                    roomInfo.text = roomInfoObj.optString("text");
                    roomInfo.isSub = roomInfoObj.optString("isSub");// 是否订阅
                    roomBean.roomInfo = roomInfo;
                }

                JSONObject liveInfoObj = joObj.optJSONObject("liveInfo");
                if (liveInfoObj != null) {
                    RoomBean.LiveInfo liveInfo = new RoomBean.LiveInfo();
                    liveInfo.limit = liveInfoObj.optString("limit");
                    liveInfo.giftShow = liveInfoObj.optString("giftShow");
                    liveInfo.publicChat = liveInfoObj.optString("publicChat");
                    liveInfo.token = liveInfoObj.optString("token");
                    liveInfo.roomType = liveInfoObj.optString("roomType");
                    liveInfo.roomLiveId = liveInfoObj.optString("roomLiveId");

                    // optJSONObject returns null when "order" is absent, so the order is skipped
                    // and the rest is still parsed.
                    JSONObject orderObject = liveInfoObj.optJSONObject("order");
                    if (orderObject != null) {
                        // Only the entry under key "1" is read, and any other keys in order are
                        // ignored.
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
                            // The play value is stored as streamName, not under a field named
                            // play.
                            order.streamName = odObj.optString("play");
                            order.ckey = odObj.optString("ckey");
                            order.nickName = odObj.optString("nickName");
                            order.masterNo = odObj.optString("masterNo");
                            order.cId = odObj.optString("cId");
                            // isMute is read as an int and defaults to 0 when absent or not
                            // numeric, while the other order fields are strings.
                            order.isMute = odObj.optInt("isMute");
                            order.breaking = odObj.optString("breaking");
                            order.isInRoom = odObj.optString("isInRoom");
                            // order is attached only when the "1" entry exists, so liveInfo can be
                            // filled while liveInfo.order stays unset.
                            liveInfo.order = order;
                        }
                    }
                    roomBean.liveInfo = liveInfo;
                }

                JSONObject chatInfoObj = joObj.optJSONObject("chatInfo");
                if (chatInfoObj != null) {
                    RoomBean.ChatInfo chatInfo = new RoomBean.ChatInfo();
                    // The port is kept as text, as optString returns it.
                    chatInfo.chatNodePort = chatInfoObj.optString("chatNodePort");
                    chatInfo.chatNodeIp = chatInfoObj.optString("chatNodeIp");
                    roomBean.chatInfo = chatInfo;
                }
                JSONObject userInfoObj = joObj.optJSONObject("userInfo");
                if (userInfoObj != null) {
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
            // A JSONException can only come from the initial parse or the obj lookup, so when one
            // is caught, none of the bean's fields have been filled.
            e.printStackTrace();
        }

        return roomBean;

    }

}
