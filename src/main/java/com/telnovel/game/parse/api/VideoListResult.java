package com.telnovel.game.parse.api;

import com.telnovel.game.bean.Video;
import com.telnovel.game.parse.VideoListParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页视频：{"result":{"curPage","more","rowCount","content":[video, ...]}}；无法解析时为空页
 */
public class VideoListResult {

    private int curPage;

    private int more;

    private int rowCount;

    private ArrayList<Video> videos = new ArrayList<Video>();

    public VideoListResult(String json) {
        try {
            JSONObject result = new JSONObject(json).optJSONObject("result");
            if (result != null) {
                curPage = result.optInt("curPage");
                more = result.optInt("more");
                rowCount = result.optInt("rowCount");
                videos = VideoListParser.parseVideoList("content", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCurPage() {
        return curPage;
    }

    public int getMore() {
        return more;
    }

    public int getRowCount() {
        return rowCount;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
