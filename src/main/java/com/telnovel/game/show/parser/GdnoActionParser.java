/*
 * Reads a response whose "obj" is an array of objects keyed by user id, each key holding an array
 * of ShowHaoBean entries, and gathers them into showHaoBeans. Any exception stops parsing where it
 * happens and keeps whatever was already put in the map.
 */
package com.telnovel.game.show.parser;

import android.support.v4.util.ArrayMap;

import com.telnovel.game.show.bean.ShowHaoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间礼物好
 */
public class GdnoActionParser extends ShowBaseParser {
    /**
     * Keyed by user id; put replaces, so when the same id appears in several elements of "obj" the
     * last non-empty list wins.
     */
    public ArrayMap<String,List<ShowHaoBean>> showHaoBeans = new ArrayMap<>();

    public GdnoActionParser(String jsonStr) {
        super(jsonStr);
        try {
            JSONArray jsonArray = root.optJSONArray("obj");
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject tmpobj = jsonArray.optJSONObject(i);
                Iterator<String> keys = tmpobj.keys();
                while(keys.hasNext()){
                    //用户id
                    String key = keys.next();
                    // optJSONArray gives null for a non-array value, and the length() call below
                    // then throws into the catch.
                    JSONArray array = tmpobj.optJSONArray(key);
                    List<ShowHaoBean> beanlist = new ArrayList<>();
                    for(int j=0; j<array.length(); j++){
                        beanlist.add(ShowHaoBean.createFromJSON(array.optJSONObject(j)));
                    }
                    // Ids whose array is empty are not stored.
                    if(beanlist.size()>0) showHaoBeans.put(key,beanlist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
