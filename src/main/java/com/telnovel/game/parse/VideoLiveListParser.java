/*
 * Builds a VideoLiveListInfo page of live entries. One overload takes a full response string whose
 * paging fields and "content" array sit under "result", and the other takes an object that already
 * holds them. When parsing fails partway, both return a partly filled info object rather than
 * null, because the exception is caught after some setters may already have run.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.VideoLiveListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveListParser {
    public static VideoLiveListInfo parserToChannelInfo(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }

        VideoLiveListInfo channelInfo = new VideoLiveListInfo();
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);

            // Here "result" and "content" are required: getJSONObject and getJSONArray
            // throw JSONException when either is absent, so setDataList is never reached.
            JSONObject result = json.getJSONObject("result");
            // optString gives an empty string for a missing key, so these paging fields are set
            // either way.
            channelInfo.setCurPage(result.optString("curPage"));
            channelInfo.setPageSize(result.optString("pageSize"));
            channelInfo.setRowCount(result.optString("rowCount"));
            JSONArray array = result.getJSONArray("content");
            ArrayList<GameLiveDetailInfo> liveDetailList = new ArrayList<>();
            if (array != null) {
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject liveObj = array.optJSONObject(i);
                    // Entries are added as returned, with no null check. An exception from any
                    // entry stops the loop, and setDataList is then never called.
                    GameLiveDetailInfo liveDetail = GameLiveDetailInfo
                            .createLiveInfoFromJSON(liveObj);
                    liveDetailList.add(liveDetail);
                }
            }
            channelInfo.setDataList(liveDetailList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelInfo;
    }

    public static VideoLiveListInfo parserToChannelInfo(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        VideoLiveListInfo channelInfo = new VideoLiveListInfo();
        JSONArray array;
        GameLiveDetailInfo liveDetail;
        try {
            // curPage and more are set only when present, but pageSize and rowCount are always
            // set, to an empty string when absent.
            if (jo.has("curPage")) {
                channelInfo.setCurPage(jo.optString("curPage"));
            }
            if (jo.has("more")) {
                channelInfo.setMore(jo.optString("more"));
            }

            channelInfo.setPageSize(jo.optString("pageSize"));
            channelInfo.setRowCount(jo.optString("rowCount"));
            array = jo.optJSONArray("content");

            // A missing "content" array gives size 0, so an empty data list is still set.
            int size = array == null ? 0 : array.length();
            ArrayList<GameLiveDetailInfo> liveDetailList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                liveDetail = GameLiveDetailInfo
                        .createLiveInfoFromJSON(array.optJSONObject(i));
                liveDetailList.add(liveDetail);
            }

            channelInfo.setDataList(liveDetailList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelInfo;
    }
}
