/*
 * Parses one CMS ad position from JSON: its key, its time window and a list of CmsAdModel entries
 * built in order from the "data" array. getDefaultAd hands out the first of those entries, so the
 * order of the array decides which ad is the default.
 */
package com.telnovel.game.ad.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmsAdPositionModel {
    private String key;
    private String startTime;
    private String endTime;
    private List<CmsAdModel> cmsModels;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<CmsAdModel> getCmsModels() {
    	return cmsModels;
    }
    
    /**
     * Returns null both before the list is set and when it is empty, so callers must check for
     * null.
     */
    public CmsAdModel getDefaultAd() {
    	if (cmsModels != null && cmsModels.size() > 0) {
			return cmsModels.get(0);
		} else {
			return null;
		}
    }
    
    public void setCmsModels(List<CmsAdModel> cmsModels) {
        this.cmsModels = cmsModels;
    }

    public static CmsAdPositionModel createFromJSON(JSONObject json){
        CmsAdPositionModel cmsModel = new CmsAdPositionModel();
        cmsModel.setEndTime(json.optString("endTime"));
        String name = json.optString("key");
        // Keeps only the text after the last colon, so "a:b:home" yields "home". With no colon,
        // lastIndexOf gives -1, the start index becomes 0 and the whole key is kept.
        cmsModel.setKey(name.substring(name.lastIndexOf(":")+1));
        cmsModel.setStartTime(json.optString("startTime"));
        // optJSONArray returns null when "data" is missing or not an array, and the loop below
        // then adds no ads.
        JSONArray ads = json.optJSONArray("data");
        List<CmsAdModel> adModels = new ArrayList<CmsAdModel>();
        for (int i = 0; ads != null && i < ads.length(); i++) {
            CmsAdModel adModel = CmsAdModel.createFromJSON(ads.optJSONObject(i));
            adModels.add(adModel);
        }
        cmsModel.setCmsModels(adModels);
        return cmsModel;
    }
}
