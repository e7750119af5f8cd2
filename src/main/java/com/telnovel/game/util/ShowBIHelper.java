/*
 * Reports live-show events to BIStatistics and remembers the room last entered, so that later
 * gift, recharge and goods events are tagged with it. Until an enter event has run, those events
 * send null room fields. Generic events go through addEvent, or through a Transcation built by
 * beginSetEvent, filled with addParam/addAll and sent by end.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/*
 *秀场上报的BI辅助类
 *
 */
public class ShowBIHelper
{

    public static final String TAG = "CYAgentHelper";


    /**
     * Set only by addShowMoudleEnterEvent and read by the gift, recharge and goods reporters; a
     * later enter event replaces both, so events carry whichever room was entered last.
     */
    private static String CURRENT_ROOM_ID;
    private static String CURRENT_ROOM_NAME;

    public static String getCurrentRoomID() {
        return CURRENT_ROOM_ID;
    }

    public static String getCurrentRoomName() {
        return CURRENT_ROOM_NAME;
    }

    public static void addShowMoudleEnterEvent(Context mContext, String roomId, String roomName, String userId)
    {
        BIStatistics.setMoudleShowEnter(roomId, roomName, userId);
        CURRENT_ROOM_ID = roomId;
        CURRENT_ROOM_NAME = roomName;
    }

    public static void addShowMoudleGiftEvent(Context mContext, String userId, String giftId, String giftName, String giftNum)
    {
        BIStatistics.setMoudleShowGift(CURRENT_ROOM_ID, CURRENT_ROOM_NAME, userId, giftId, giftName, giftNum);
    }

    public static void addShowMoudleRechargeEvent(Context mContext, String userId, String money)
    {
        BIStatistics.setMoudleShowRecharge(CURRENT_ROOM_ID, CURRENT_ROOM_NAME, userId, money);
    }

    public static void addShowMoudleGoodsEvent(Context mContext, String userId, String goodsType, String goodsId, String goodsName)
    {
        BIStatistics.setMoudleShowGoods(CURRENT_ROOM_ID, CURRENT_ROOM_NAME, userId, goodsType, goodsId, goodsName);
    }

    public static void addEvent(String eventID) {
        BIStatistics.setEvent(eventID);
    }

    public static class Transcation {
        String eventID;
        HashMap<String, String> data;

        public Transcation(String eventID) {
            this.eventID = eventID;
        }

        public Transcation addParam(String key, String value) {
            // eventID becomes null after end(), so adding a parameter to a finished transaction
            // throws here instead of queueing data for a second send.
            if (TextUtils.isEmpty(eventID)) {
                throw new IllegalStateException();
            }

            if (data == null) {
                data = new HashMap<String, String>();
            }

            data.put(key, value);
            return this;
        }

        public Transcation addAll(Map<String, String> params) {
            if (params != null && params.size() != 0) {
                if (data == null) {
                    data = new HashMap<String, String>();
                }
                data.putAll(params);
            }
            return this;
        }

        /**
         * Sends the event without a map when no parameter was added, otherwise with the collected
         * map, which is then emptied; nulling eventID marks the transaction finished.
         */
        public void end() {
            if (data == null) {
                BIStatistics.setEvent(eventID);
            } else {
                BIStatistics.setEvent(eventID, data);
                data.clear();
            }
            eventID = null;
        }
    }

    public static Transcation beginSetEvent(String eventID) {
        return new Transcation(eventID);
    }

}
