/*
 * Builds an AdModel from the first element of the "root" array: the "chan" object's "cc" and "sc"
 * strings become the click and show links, and its "custom" object fills the rest through
 * AdModel.parse.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;
import com.telnovel.game.shouyougame.bean.AdModel;
import com.telnovel.game.util.L;

import org.json.JSONObject;

public class AdParser extends BaseParser<AdModel>{

    @Override
    protected AdModel parseData(JSONObject dataJSON) throws Exception {
        L.e("dataJSON:  ", dataJSON.toString());
        JSONObject chanObject = dataJSON.optJSONArray("root").getJSONObject(0).getJSONObject("chan");
        JSONObject customObject = chanObject.getJSONObject("custom");
        AdModel data = new AdModel();
        data.setAdClickLink(chanObject.optString("cc"));
        data.setAdShowLink(chanObject.optString("sc"));
        data.parse(customObject);
        return data;
    }

}
