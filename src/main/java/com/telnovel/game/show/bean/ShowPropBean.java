/*
 * Holds eleven string values read from one JSON object. createFromJSON copies each key of the same
 * name into its field through the setters, and the getters and setters do no validation. The class
 * is Serializable.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPropBean implements Serializable {
    /**
     * All fields are strings, so numeric-looking values such as duration and levelReq keep their
     * JSON text and must be parsed by the caller.
     */
    private String smallPic;
    private String bigPic;
    private String duration;
    private String status;
    private String description;
    private String mdescription;
    private String propId;
    private String propType;
    /**
     * Read from its own key, smallPicUrl, separately from smallPic; nothing here links the two.
     */
    private String smallPicUrl;
    private String levelReq;
    private String propName;

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setMdescription(String mdescription) {
        this.mdescription = mdescription;
    }

    public String getMdescription() {
        return mdescription;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public String getPropType() {
        return propType;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setLevelReq(String levelReq) {
        this.levelReq = levelReq;
    }

    public String getLevelReq() {
        return levelReq;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropName() {
        return propName;
    }

    /**
     * A null object gives null. Every key is read with optString, so an absent key leaves an empty
     * string instead of throwing. A non-null input therefore always yields a bean, even when no
     * expected key is present.
     */
    public static ShowPropBean createFromJSON(JSONObject jsonObj) throws JSONException {
        if (jsonObj == null) {
            return null;
        }

        ShowPropBean bean = new ShowPropBean();

        bean.setSmallPic(jsonObj.optString("smallPic"));
        bean.setBigPic(jsonObj.optString("bigPic"));
        bean.setDuration(jsonObj.optString("duration"));
        bean.setStatus(jsonObj.optString("status"));
        bean.setDescription(jsonObj.optString("description"));
        // mdescription is its own key and is not derived from description.
        bean.setMdescription(jsonObj.optString("mdescription"));
        bean.setPropId(jsonObj.optString("propId"));
        bean.setPropType(jsonObj.optString("propType"));
        bean.setSmallPicUrl(jsonObj.optString("smallPicUrl"));
        bean.setLevelReq(jsonObj.optString("levelReq"));
        bean.setPropName(jsonObj.optString("propName"));

        return bean;

    }

}
