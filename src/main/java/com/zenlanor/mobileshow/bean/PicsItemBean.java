/*
 * Holds a picture list item whose orderts, title and picUrl are read from JSON; the isAd flag is
 * left to callers.
 */
package com.zenlanor.mobileshow.bean;

import org.json.JSONObject;

public class PicsItemBean
{

    private String orderts;
    private String title;
    private String picUrl;
    /**
     * Boxed flag defaulting to false, so getIsAd returns false rather than null until setIsAd is
     * called.
     */
    private Boolean isAd = false;

    public Boolean getIsAd()
    {
        return isAd;
    }

    public void setIsAd(Boolean isAd)
    {
        this.isAd = isAd;
    }

    public String getOrderts()
    {
        return orderts;
    }

    public void setOrderts(String orderts)
    {
        this.orderts = orderts;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    /**
     * The object must be non-null; absent keys become empty strings through optString.
     */
    public static PicsItemBean createFromJson(JSONObject jo)
    {
        PicsItemBean bean = new PicsItemBean();
        bean.setOrderts(jo.optString("orderts"));
        bean.setTitle(jo.optString("title"));
        bean.setPicUrl(jo.optString("picUrl"));
        return bean;
    }
}
