package com.telnovel.game.parse.api;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.parse.ChannelListParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频页的频道头部：{"result":{"channel":[channel, ...]}}；无法解析时列表为空
 */
public class VideoNewsParse {

    private ArrayList<Channel> channelList = new ArrayList<Channel>();

    public VideoNewsParse(String json) {
        try {
            JSONObject result = new JSONObject(json).optJSONObject("result");
            if (result != null) {
                channelList = ChannelListParser.parseChannelList(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Channel> getChannelList() {
        return channelList;
    }
}
