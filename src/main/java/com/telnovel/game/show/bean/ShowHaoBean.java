/*
 * Holds sixteen string values decoded from one JSON object. createFromJSON reads each key under
 * the same name as its field and stores it through the setter. The getters and setters are plain
 * field access with no checks. Every value, including prices, times and flags, keeps its JSON text
 * form, so callers parse numbers or dates themselves. The class is Serializable, so instances can
 * be passed wherever serialized objects are expected.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowHaoBean implements Serializable {

    /**
     * Every field is a String, even where the key suggests a number, because optString keeps the
     * value's text form: a JSON number 12 arrives as "12".
     */
    private String itemName;
    private String status;
    private String saleId;
    private String itemType;
    private String presentMoney;
    private String canUse;
    private String type;
    private String itemId;
    private String itemPrice;
    private String deadLine;
    private String upgrade;
    private String duration;
    private String price;
    private String masterNo;
    private String saleTime;
    private String place;


    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setPresentMoney(String presentMoney) {
        this.presentMoney = presentMoney;
    }

    public String getPresentMoney() {
        return presentMoney;
    }

    public void setCanUse(String canUse) {
        this.canUse = canUse;
    }

    public String getCanUse() {
        return canUse;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setMasterNo(String masterNo) {
        this.masterNo = masterNo;
    }

    public String getMasterNo() {
        return masterNo;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace() {
        return place;
    }

    /**
     * A null object gives null instead of failing. Only optString is used, so an absent key leaves
     * an empty string rather than throwing. A partial object therefore still yields a complete
     * bean.
     */
    public static ShowHaoBean createFromJSON(JSONObject jsonObj) throws JSONException {
        if (jsonObj == null) {
            return null;
        }
        ShowHaoBean bean = new ShowHaoBean();

        // Each key matches its field name letter for letter, including case, as in deadLine and
        // masterNo. Renaming a field does not change the key read here; both must be changed
        // together.
        bean.setItemName(jsonObj.optString("itemName"));
        bean.setStatus(jsonObj.optString("status"));
        bean.setSaleId(jsonObj.optString("saleId"));
        bean.setItemType(jsonObj.optString("itemType"));
        bean.setPresentMoney(jsonObj.optString("presentMoney"));
        bean.setCanUse(jsonObj.optString("canUse"));
        bean.setType(jsonObj.optString("type"));
        bean.setItemId(jsonObj.optString("itemId"));
        bean.setItemPrice(jsonObj.optString("itemPrice"));
        bean.setDeadLine(jsonObj.optString("deadLine"));
        bean.setUpgrade(jsonObj.optString("upgrade"));
        bean.setDuration(jsonObj.optString("duration"));
        bean.setPrice(jsonObj.optString("price"));
        bean.setMasterNo(jsonObj.optString("masterNo"));
        bean.setSaleTime(jsonObj.optString("saleTime"));
        bean.setPlace(jsonObj.optString("place"));

        // The bean is never null at this point for a non-null input. When none of the keys is
        // present, every field holds an empty string.
        return bean;
    }
}
