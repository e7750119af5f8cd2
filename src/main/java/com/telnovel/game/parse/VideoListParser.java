/*
 * Reads a JSON array of videos out of an object or a string into a list of Video objects, and the
 * one-argument overloads use "video" as the key.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListParser {

    public static ArrayList<Video> parseVideoList(String jsonStr) {
        return parseVideoList("video", jsonStr);
    }

    public static ArrayList<Video> parseVideoList(JSONObject obj) {
        return parseVideoList("video", obj);
    }

    public static ArrayList<Video> parseVideoList(String listKey, String jsonStr) {
        ArrayList<Video> videos = new ArrayList<Video>();
        // Text that is not valid JSON yields the empty list created first.
        try {
            JSONObject json = new JSONObject(jsonStr);
            videos = parseVideoList(listKey, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videos;
    }

    public static ArrayList<Video> parseVideoList(String listKey, JSONObject obj) {
        ArrayList<Video> videos = new ArrayList<Video>();
        // Any exception is caught, including a NullPointerException for a null obj. Entries added
        // before the failure stay in the returned list, so five entries whose third throws give a
        // list of two.
        try {
            JSONArray array = obj.optJSONArray(listKey);
            if (array != null) {
                int length = array.length();

                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = array.optJSONObject(i);
                    Video entity = Video.createFromJSON(jsonObj);
                    videos.add(entity);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

}
