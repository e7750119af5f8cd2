/*
 * Turns a server packet whose "ct" holds the room's online head count into a CORRECTION message;
 * toString renders that count for display.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.LiveRoom;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间在线人数修正
 */
public class CorrectionMessage extends RoomMessage {
    public int currentRoomUserCount;

    /**
     * Not set by createFromJsonObject, so it stays null after parsing.
     */
    public ArrayList<LiveRoom> liveRoomArrayList;

    public CorrectionMessage() {
        mMsgType = RoomMessage.MESSAGE_TYPE.CORRECTION;
    }

    @Override
    public String toString() {
        return "数据更新: 当前在线人数" + currentRoomUserCount;
    }

    /**
     * Returns null for a null packet or a missing "ct". The count is read as a string and parsed,
     * so "ct":"128" gives 128; a non-numeric value raises NumberFormatException, which the
     * JSONException catch does not handle.
     */
    public static CorrectionMessage createFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        CorrectionMessage message = null;
        try {
            message = new CorrectionMessage();
            message.currentRoomUserCount = Integer.parseInt(jsonObject.getString("ct"));
        } catch (JSONException e) {
            e.printStackTrace();
            message = null;
        }

        return message;
    }
}
