/*
 * Holds one picture group for a strategy listing, filled either from a web JSON object or from an
 * ad record, and passed between components through Java serialization. Every String field starts
 * as an empty string, and createFromJSON turns missing keys into empty strings too, so getters
 * return null only if a caller hands null to a setter. Neither factory sets the read and collected
 * flags or localId; callers set them afterwards through the setters.
 */
package com.telnovel.game.bean;

import com.telnovel.game.ad.bean.GoodYe;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyPicGroup implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable after the class changes, as long as the
     * fields remain compatible.
     */
    private static final long serialVersionUID = 1072625212468316443L;

    private String            title            = "";

    private String            picUrl           = "";

    private String            picGroupId       = "";

    private String            orderts          = "";
    
    private String            pts              = "";

    private String            picNumber        = "";

    private boolean           isCollected      = false;

    private String            localId          = "";

    private String            width            = "";

    private String            height           = "";

    /**
     * Set by createFromYeAd in this class; createFromJSON leaves it null.
     */
    public GoodYe             yeAd             = null;

    public String getOrderts()
    {
        return orderts;
    }

    public void setOrderts(String orderts)
    {
        this.orderts = orderts;
    }

    public String getPts()
    {
        return pts;
    }

    public void setPts(String pts)
    {
        this.pts = pts;
    }

    /**
     * Copies only the ad's title and image URL; every other field keeps its empty default. A null
     * yeAd throws NullPointerException at the first getCustom call.
     */
    public static StrategyPicGroup createFromYeAd(GoodYe yeAd)
    {
        StrategyPicGroup strategyPicGroup = new StrategyPicGroup();
        strategyPicGroup.setTitle(yeAd.getCustom().getAd_title());
        strategyPicGroup.setPicUrl(yeAd.getCustom().getAd_url());
        strategyPicGroup.yeAd = yeAd;
        return strategyPicGroup;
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

    public String getPicGroupId()
    {
        return picGroupId;
    }

    public void setPicGroupId(String picGroupId)
    {
        this.picGroupId = picGroupId;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    public String getHeight()
    {
        return height;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    public String getLocalId()
    {
        return localId;
    }

    public void setLocalId(String localId)
    {
        this.localId = localId;
    }

    /**
     * web的json数据解析方法
     * 
     * @param json
     * @return
     * @throws JSONException
     */
    public static StrategyPicGroup createFromJSON(JSONObject json) throws JSONException
    {
        StrategyPicGroup strategy = null;
        // A null JSON object yields null rather than an empty group; otherwise every key is read
        // with optString, so a missing key gives an empty string and absent data causes no
        // exception here.
        if (json == null)
        {
            return strategy;
        }
        strategy = new StrategyPicGroup();
        strategy.setTitle(json.optString("title"));
        strategy.setPicUrl(json.optString("picUrl"));
        strategy.setPicGroupId(json.optString("picGroupId"));
        strategy.setWidth(json.optString("width"));

        // orderts and pts are kept as raw strings and not parsed, so a numeric JSON value is
        // stored as its text form, for example 1500 becomes "1500".
        strategy.setOrderts(json.optString("orderts"));
        strategy.setPts(json.optString("pts"));

        strategy.setHeight(json.optString("height"));
        strategy.setPicNumber(json.optString("picNumber"));
        return strategy;
    }

    public boolean isHavaRead()
    {
        return havaRead;
    }

    public void setHavaRead(boolean havaRead)
    {
        this.havaRead = havaRead;
    }

    /**
     * Defaults to false and is filled by neither factory; only setHavaRead changes it.
     */
    private boolean havaRead;

    public String getPicNumber()
    {
        return picNumber;
    }

    public void setPicNumber(String picNumber)
    {
        this.picNumber = picNumber;
    }

    public boolean isCollected()
    {
        return isCollected;
    }

    public void setCollected(boolean isCollected)
    {
        this.isCollected = isCollected;
    }

}
