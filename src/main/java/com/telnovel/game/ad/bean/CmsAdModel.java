/*
 * Holds one ad's id, text and picture address, filled from a JSON object by createFromJSON;
 * statisticsId is only ever set through its setter.
 */
package com.telnovel.game.ad.bean;

import org.json.JSONObject;

/**
 * CMS 广告位下的一条广告
 */
public class CmsAdModel {

    private String id;

    private String adWord;

    private String picUrl;

    private String statisticsId;

    /**
     * optString returns an empty string for a missing key, so these three fields are never null
     * afterwards. For example, {"id":"7"} gives id "7" with empty adWord and picUrl.
     */
    public static CmsAdModel createFromJSON(JSONObject json) {
        CmsAdModel model = new CmsAdModel();
        model.setId(json.optString("id"));
        model.setAdWord(json.optString("adWord"));
        model.setPicUrl(json.optString("picUrl"));
        return model;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdWord() {
        return adWord;
    }

    public void setAdWord(String adWord) {
        this.adWord = adWord;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }
}
