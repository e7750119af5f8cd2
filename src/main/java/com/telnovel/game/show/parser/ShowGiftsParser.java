/*
 * Fills beans with one ShowGiftBean for each element of the "gifts" array inside "obj". A missing
 * obj or gifts leaves the list empty, never null.
 */
package com.telnovel.game.show.parser;

import com.telnovel.game.show.bean.ShowGiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物列表解析
 */
public class ShowGiftsParser extends ShowBaseParser {

    public List<ShowGiftBean> beans = new ArrayList<ShowGiftBean>();

    public ShowGiftsParser(String jsonStr) {
        super(jsonStr);

        try {
            JSONObject obj = root.optJSONObject("obj");
            if (obj != null) {
                JSONArray jsonarray = obj.optJSONArray("gifts");
                if (jsonarray != null) {
                    for(int i=0; i< jsonarray.length(); i++){
                        // getJSONObject throws on an element that is not an object, which ends the
                        // loop but keeps the gifts added before it.
                        ShowGiftBean bean = ShowGiftBean.createFromJSON(jsonarray.getJSONObject(i));
                        beans.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
