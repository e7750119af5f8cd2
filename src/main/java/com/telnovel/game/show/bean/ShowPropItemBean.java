/*
 * Holds seventeen string values read from one JSON object. createFromJSON copies each key of the
 * same name into its field through the setters, and the getters and setters are plain field
 * access. No value is parsed or checked. The class is Serializable, so instances can be passed
 * wherever serialized objects are expected.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPropItemBean implements Serializable {
    private String itemName;
    /**
     * count, the prices and deadLine are held as text, so arithmetic needs parsing first: a JSON
     * number 3 is stored as "3".
     */
    private String count;
    private String status;
    private String propId;
    private String itemType;
    private String presentMoney;
    private String canUse;
    private String itemId;
    private String itemPrice;
    private String deadLine;
    private String propName;
    /**
     * id and itemId are read from separate keys and can differ; nothing here relates them.
     */
    private String id;
    private String upgrade;
    private String unit;
    /**
     * The JSON key is pName, while the accessors are named getPName and setPName.
     */
    private String pName;
    private String price;
    private String needPkg;


    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropId() {
        return propId;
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

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropName() {
        return propName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getPName() {
        return pName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setNeedPkg(String needPkg) {
        this.needPkg = needPkg;
    }

    public String getNeedPkg() {
        return needPkg;
    }

    /**
     * Returns null for null input. Only optString is used, so a missing key yields an empty string
     * and never an exception. A non-null object therefore always produces a bean, even when none
     * of the seventeen keys is present.
     */
    public static ShowPropItemBean createFromJSON(JSONObject jsonObj) throws JSONException {
        if (jsonObj == null) {
            return null;
        }
        ShowPropItemBean bean = new ShowPropItemBean();

        // Keys are matched case-sensitively to the field names: deadLine, not deadline, and pName,
        // not pname.
        bean.setItemName(jsonObj.optString("itemName"));
        bean.setCount(jsonObj.optString("count"));
        bean.setStatus(jsonObj.optString("status"));
        bean.setPropId(jsonObj.optString("propId"));
        bean.setItemType(jsonObj.optString("itemType"));
        bean.setPresentMoney(jsonObj.optString("presentMoney"));
        bean.setCanUse(jsonObj.optString("canUse"));
        bean.setItemId(jsonObj.optString("itemId"));
        bean.setItemPrice(jsonObj.optString("itemPrice"));
        bean.setDeadLine(jsonObj.optString("deadLine"));
        bean.setPropName(jsonObj.optString("propName"));
        bean.setId(jsonObj.optString("id"));
        bean.setUpgrade(jsonObj.optString("upgrade"));
        bean.setUnit(jsonObj.optString("unit"));
        bean.setPName(jsonObj.optString("pName"));
        bean.setPrice(jsonObj.optString("price"));
        bean.setNeedPkg(jsonObj.optString("needPkg"));

        return bean;

    }


}
