/*
 * Turns one page of album JSON into Album beans and keeps paging state on the instance: total from
 * the response and maxPublicDate from the last album. Read state comes from a SharedPreferences
 * file checked per album id. Because the fields live on the instance, a caller paging through
 * albums reads them after each parse.
 */
package com.telnovel.game.parse;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnovel.game.bean.Album;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集列表：{"result":{"total":..,"albums":[album, ...]}}。解析后 total 是栏目下的图集总数，
 * maxPublicDate 是本页最后一个图集的发布时间，加载下一页时带上它。
 */
public class AlbumListParser {

    /**
     * Becomes 0 when result has no total. A parse that fails before result is found leaves it
     * unchanged.
     */
    public int total;

    /**
     * An empty page leaves this unchanged, so it keeps the previous page's value.
     */
    public long maxPublicDate;

    /**
     * 解析一页图集，并按点击记录（sp_name_albums_item_click）标出已读；无法解析时返回空列表
     */
    public ArrayList<Album> parseToAlbumList(String jsonStr, Context context) {
        ArrayList<Album> albums = new ArrayList<Album>();
        if (jsonStr == null) {
            return albums;
        }
        try {
            // getJSONObject throws when result is missing, which returns an empty list and leaves
            // both fields as they were.
            JSONObject result = new JSONObject(jsonStr).getJSONObject("result");
            total = result.optInt("total");
            albums = parseAlbumList("albums", result);
        } catch (JSONException e) {
            e.printStackTrace();
            return albums;
        }
        SharedPreferences clicked = context.getSharedPreferences("sp_name_albums_item_click",
                Context.MODE_PRIVATE);
        for (Album album : albums) {
            // An album counts as read when the file holds the prefix plus its id: album 42 is read
            // if the key pref_key_albums_item_click42 exists.
            album.setHaveRead(clicked.contains("pref_key_albums_item_click" + album.getId()));
        }
        if (!albums.isEmpty()) {
            // Taken from the last element as delivered, not the largest date on the page.
            maxPublicDate = albums.get(albums.size() - 1).getPublicDate();
        }
        return albums;
    }

    /**
     * The named array of the object; a missing key gives an empty list.
     */
    public static ArrayList<Album> parseAlbumList(String key, JSONObject json) {
        ArrayList<Album> albums = new ArrayList<Album>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so one of them does not fail the whole
                // page.
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    albums.add(Album.createFromJSON(obj));
                }
            }
        }
        return albums;
    }
}
