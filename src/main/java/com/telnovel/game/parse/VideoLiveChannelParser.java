/*
 * Parses the result array of the live-channel response into VideoLiveChannelInfo beans. Null
 * input, unreadable JSON or a missing array gives an empty list.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.VideoLiveChannelInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播频道：{"result":[{"gameId","gameName"}, ...]}
 */
public class VideoLiveChannelParser {

    /** 无法解析时返回空列表 */
    public static ArrayList<VideoLiveChannelInfo> ParserToLiveChannelList(String jsonStr) {
        ArrayList<VideoLiveChannelInfo> list = new ArrayList<VideoLiveChannelInfo>();
        if (jsonStr == null) {
            return list;
        }
        try {
            JSONArray array = new JSONObject(jsonStr).optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // An entry that is not an object throws. The catch keeps the channels parsed
                    // before it, so the list may be partial.
                    list.add(VideoLiveChannelInfo.createFromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
