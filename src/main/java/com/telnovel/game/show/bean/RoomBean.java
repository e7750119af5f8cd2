/*
 * Groups the data of one room into four static nested sections (room, live, chat and user) plus a
 * user bean, with the live section holding the current stream order. Nothing here parses or checks
 * values. Fields are public and almost all strings, flags and levels included, and a section left
 * unassigned stays null.
 */
package com.telnovel.game.show.bean;

public class RoomBean {

    public RoomInfo roomInfo;
    public LiveInfo liveInfo;
    public ChatInfo chatInfo;
    public UserInfo userInfo;
    public ShowUserBean showUserBean;

    public static class RoomInfo {

        public String nickName;
        public String isSub;    //    false代表未关注,true代表已经关注
        public String link;        //如果不是直接播出，返回游戏信息
        public String name;
        public String text;          //根据是否直播相应的文字
        public String masterLevel;
        public String isShow;
        public String masterNo;
        public String icon;
        public String masterId;
    }


    public static class LiveInfo {

        /**
         * Nested inside LiveInfo, so stream data is reached as roomBean.liveInfo.order, and each
         * step of that path may be null.
         */
        public Order order;
        public String roomLiveId;
        public String limit;
        public String token;
        public String giftShow;
        public String publicChat;
        public String roomType;

    }


    public static class Order {

        public String streamName;
        public String cdnType;        //视频源类型（CDN-多\CDN-单\猎豹）
        /**
         * The only int field in Order; every other Order field is a string.
         */
        public int isMute;        //是否是可静音
        public String isInRoom;    //是否在房间内  0代表未在房间内;1代表在房内;2代表未上麦;3代表上麦;4代表等待上麦;5代表巡麦中
        public String nickName;    //用户昵称
        public String masterNo;    //主播在17173的ID
        public String masterId;
        public String liveStatus;
        public String hd;
        public String breaking;    //直播封面图（截的流）不同分辨率的图拼成一个URL传过来，由客户端自己进行切割
        public String masterLevel;    //主播的等级
        public String cId;
        public String ckey;
        public String liveTime;
        public String liveId;

    }


    public static class ChatInfo {

        /**
         * The port is kept as a string, so any numeric use needs parsing first.
         */
        public String chatNodePort;
        public String chatNodeIp;

    }

    public static class UserInfo {

        public String userId;
        public String fanLevel;        //用户粉丝等级  0 代表未加入粉丝团
        public String roomRole;        //用户身份    0-普通用户
        public String userType;        //用户类型    10101-游客
        public String source;         //用户ID类型  11-17173
        public String masterLevel;//主播的等级

    }

}
