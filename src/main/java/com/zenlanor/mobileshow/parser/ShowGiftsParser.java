/*
 * Fills two gift lists from obj.gifts: every gift in response order, and the subset whose gift
 * rule is empty, "0" or "1". A missing obj or gifts array leaves both lists empty, and an
 * exception keeps the gifts added before it.
 */
package com.zenlanor.mobileshow.parser;

import android.text.TextUtils;

import com.telnovel.game.show.bean.ShowGiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telnovel.game.show.parser.ShowBaseParser;

public class ShowGiftsParser extends ShowBaseParser {
    public List<ShowGiftBean> beans = new ArrayList<ShowGiftBean>();
    public List<ShowGiftBean> noWebGiftBeans = new ArrayList<ShowGiftBean>();

    public ShowGiftsParser(String jsonStr) {
        super(jsonStr);
        try {
            JSONObject obj = root.optJSONObject("obj");
            if (obj == null)
                return;

            JSONArray jsonarray = obj.optJSONArray("gifts");
            if (jsonarray == null)
                return;

            for (int i = 0; i < jsonarray.length(); i++) {
                ShowGiftBean bean = ShowGiftBean.createFromJSON(jsonarray.getJSONObject(i));
                beans.add(bean);
                // isEmpty is checked first, so a null rule joins the subset without equals being
                // called on it.
                if(TextUtils.isEmpty(bean.getGiftRule()) ||
                bean.getGiftRule().equals("0") ||
                bean.getGiftRule().equals("1") ){
                    noWebGiftBeans.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
