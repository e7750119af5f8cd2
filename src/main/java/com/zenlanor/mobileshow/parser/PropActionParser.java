/*
 * Groups the store entries in obj.STORE into a map. Each key is the bean built from an entry's
 * prop object, and each value is the list built from its propItem array, in array order.
 */
package com.zenlanor.mobileshow.parser;

import android.support.v4.util.ArrayMap;

import com.telnovel.game.show.bean.ShowPropBean;
import com.zenlanor.mobileshow.bean.ShowPropItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telnovel.game.show.parser.ShowBaseParser;

public class PropActionParser extends ShowBaseParser {
	public ArrayMap<ShowPropBean, List<ShowPropItemBean>> propHashMap;
	public PropActionParser(String jsonStr) {
		super(jsonStr);
		// Allocated before parsing, so readers get an empty map when obj or STORE is missing.
		propHashMap = new ArrayMap<ShowPropBean, List<ShowPropItemBean>>();
		
		try {
			JSONObject obj = root.optJSONObject("obj");
			JSONArray storesobj = obj.optJSONArray("STORE");
			for (int i = 0; i < storesobj.length(); i++) {
				JSONObject storeObj = storesobj.optJSONObject(i);
				ShowPropBean showPropBean = ShowPropBean.createFromJSON(storeObj.optJSONObject("prop"));
				JSONArray propitemsObj = storeObj.optJSONArray("propItem");
				List<ShowPropItemBean> propitemList = new ArrayList<ShowPropItemBean>();
				for (int j = 0; j < propitemsObj.length(); j++) {
					ShowPropItemBean showPropItemBean = ShowPropItemBean.createFromJSON(propitemsObj.optJSONObject(j));
					propitemList.add(showPropItemBean);
				}
				propHashMap.put(showPropBean, propitemList);
			}
		} catch (Exception e) {
			// Any exception keeps the stores mapped before the failure.
			e.printStackTrace();
		}
	}

}
