/*
 * Reads the photos array inside result of an album-detail response into Photo beans.
 * parseFirstPhotoPicUrl reuses that parse and keeps only the first photo's large image URL.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集详情中的图片：{"result":{"photos":[photo, ...]}}
 */
public class PhotoListParser {

    /** 无法解析时返回空列表 */
    public static ArrayList<Photo> parseToPhotoList(String jsonStr) {
        ArrayList<Photo> photos = new ArrayList<Photo>();
        if (jsonStr == null) {
            return photos;
        }
        try {
            JSONObject result = new JSONObject(jsonStr).optJSONObject("result");
            // Both result and photos are optional, so a missing one gives an empty list.
            JSONArray array = result == null ? null : result.optJSONArray("photos");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // An entry that is not an object throws, and the photos parsed before it are
                    // kept.
                    photos.add(Photo.createFromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /** 第一张图片的大图地址；没有图片时返回 null */
    public static String parseFirstPhotoPicUrl(String jsonStr) {
        ArrayList<Photo> photos = parseToPhotoList(jsonStr);
        // Parses the whole list just to read the first item. Null input, bad JSON and an empty
        // array all return null.
        return photos.isEmpty() ? null : photos.get(0).getBigUrl();
    }
}
