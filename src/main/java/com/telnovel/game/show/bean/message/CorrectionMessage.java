/*
 * Carries the current online user count of a live room, parsed straight from the "ct" value with
 * no unescape step.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.LiveRoom;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据更新消息：当前在线人数
 */
public class CorrectionMessage extends RoomMessage {

    /** 当前直播间用户数量 */
    public int currentRoomUserCount;
    /**
     * The factory never fills this list, so it stays null on every message built here.
     */
    public ArrayList<LiveRoom> liveRoomArrayList;

    public CorrectionMessage() {
        super();
        this.mMsgType = MESSAGE_TYPE.CORRECTION;
    }

    /**
     * 解析JSON格式的数据，并封装为 CorrectionMessage 对象
     * 
     * @param joData 一条数据的JSON封装
     */
    public static CorrectionMessage createFromJsonObject(JSONObject joData) {
        // Returns null for null input or when "ct" is absent, so callers must check the result;
        // for example a "ct" of "128" gives currentRoomUserCount 128.
        if (joData == null) {
            return null;
        }
        CorrectionMessage msg = null;
        try {
            msg = new CorrectionMessage();
            msg.currentRoomUserCount = Integer.parseInt(joData.getString("ct"));
        } catch (JSONException e) {
            e.printStackTrace();
            msg = null;
        }
        return msg;
    }



    @Override
    public String toString() {
        return "数据更新: " + "当前在线人数" + currentRoomUserCount;
    }

}
