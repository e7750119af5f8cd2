/*
 * Parses three ad JSON shapes into bean lists by handing each array element to the bean's own
 * createFromJSON. Every method returns a list, never null. Any exception is printed and swallowed,
 * leaving the items collected so far.
 */
package com.telnovel.game.parse;

import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.CustomAdOsParent;
import com.telnovel.game.ad.bean.GoodYeParent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisingParser {

	/**
	 * 将Json解析为Advertising list(CMS广告)
	 */
	public static List<CmsAdPositionModel> parserAdCMS(String jsonStr) {
		List<CmsAdPositionModel> positions = new ArrayList<CmsAdPositionModel>();
		try {
			JSONObject object = new JSONObject(jsonStr);
			JSONArray ads = object.optJSONArray("ad");
			// When "ad" is missing, ads is null and the loop throws, so the catch returns an empty
			// list. An element that throws also stops the loop, so only the items before it are
			// returned.
			for (int i = 0; i < ads.length(); i++) {
				JSONObject advObj = ads.optJSONObject(i);
				CmsAdPositionModel adph= CmsAdPositionModel.createFromJSON(advObj);
				positions.add(adph);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return positions;

	}

	public static List<GoodYeParent> parserGoodYeAd(String jsonStr) {
		List<GoodYeParent> positions = new ArrayList<GoodYeParent>();
		try {
			JSONObject object = new JSONObject(jsonStr);
			JSONArray ads = object.optJSONArray("root");

			if (ads != null) {
				int length = ads.length();
				for (int i = 0; i < length; i++) {
					JSONObject advObj = ads.optJSONObject(i);
					GoodYeParent positinsParent = GoodYeParent.createFromJSON(advObj);
					// Elements for which GoodYeParent.createFromJSON returns null are skipped
					// rather than added.
					if (positinsParent != null) {
						positions.add(positinsParent);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return positions;

	}

    public static List<CustomAdOsParent> parserCustomAdOs(String jsonStr, String position) {
        List<CustomAdOsParent> positions = new ArrayList<CustomAdOsParent>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray ads = object.optJSONArray("root");

            if (ads != null) {
                int length = ads.length();
                for (int i = 0; i < length; i++) {
                    JSONObject advObj = ads.optJSONObject(i);
                    // position is passed through to every element. Null results are skipped, as in
                    // parserGoodYeAd.
                    CustomAdOsParent positinsParent = CustomAdOsParent.createFromJSON(advObj, position);
                    if (positinsParent != null) {
                        positions.add(positinsParent);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return positions;
    }
}
