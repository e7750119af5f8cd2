/*
 * Static helper that maps a JSONObject's channel array to Channel beans and catches any exception,
 * so callers always get a list.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Channel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds Channel lists from the "channel" array of a JSON object.
 */
public class ChannelListParser {

    /**
     * A missing key gives an empty list. A failing entry stops the loop and the entries before it
     * are kept.
     */
    public static ArrayList<Channel> parseChannelList(JSONObject obj) {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        try {
            // A null obj throws inside the try and so gives an empty list.
            JSONArray array = obj.optJSONArray("channel");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // is passed to Channel.createFromJSON as is. There is no null check, so
                    // whatever it returns is added.
                    channels.add(Channel.createFromJSON(array.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }
}
