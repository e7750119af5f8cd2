/*
 * Builds propHashMap from the "STORE" array inside "obj". Each store entry adds one pair: a
 * ShowPropBean made from its "prop" object as key, and the ShowPropItemBean list made from its
 * "propItem" array as value. Parsing stops at the first exception and keeps the entries added
 * before it.
 */
package com.telnovel.game.show.parser;

import android.support.v4.util.ArrayMap;

import com.telnovel.game.show.bean.ShowPropBean;
import com.telnovel.game.show.bean.ShowPropItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求房间虚拟商品列表
 */
public class PropActionParser extends ShowBaseParser {

    /**
     * ArrayMap lookups use the key's equals and hashCode, so finding a list with a bean other than
     * the stored instance depends on ShowPropBean.
     */
    public ArrayMap<ShowPropBean,List<ShowPropItemBean>> propHashMap = new ArrayMap<>();

    public PropActionParser(String jsonStr) {
        super(jsonStr);

        try {
            // If "obj" or "STORE" is absent the opt call returns null and the next call throws
            // into the catch, leaving the map empty.
            JSONArray storesobj = root.optJSONObject("obj").optJSONArray("STORE");
            for(int i=0; i<storesobj.length(); i++){
                JSONObject storeObj = storesobj.optJSONObject(i);
                ShowPropBean showPropBean = ShowPropBean.createFromJSON(storeObj.optJSONObject("prop"));

                JSONArray propitemsObj = storeObj.optJSONArray("propItem");
                List<ShowPropItemBean> propitemList = new ArrayList<>();
                for(int j=0; j<propitemsObj.length(); j++){
                    ShowPropItemBean showPropItemBean = ShowPropItemBean.createFromJSON(propitemsObj.optJSONObject(j));
                    // Items are added without a null check, unlike the list parsers.
                    propitemList.add(showPropItemBean);
                }
                propHashMap.put(showPropBean, propitemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
