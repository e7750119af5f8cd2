/*
 * Holds one prop item, keeping every attribute as a string just as the JSON gives it, with a
 * getter and a setter per field. createFromJSON is the only builder here. It copies each key with
 * optString, so a missing key becomes an empty string instead of an error. Because the class is
 * Serializable, instances can go through Java serialization, and every field is a String, which is
 * serializable.
 */
package com.zenlanor.mobileshow.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No field is converted or checked: numeric and flag values such as count, status, canUse or
 * needPkg stay text, so callers parse them when they need a number or a flag.
 */
public class ShowPropItemBean implements Serializable {
	private String itemName;           //道具名称
	private String count;  				//道具数量（大于0，就说明此购买，或赠送的数量）
	private String status;					//道具状态              (0 不可以日常继续充值 1 可以日常继续充值)
	private String propId;					//property 属性   fruit水果       icon图标            badge印章          bubble气泡           pic图片titleAgent   title称号           costume衣服              stealth隐身              colorName 颜色名称       colorValue 颜色值
	private String itemType;			//类型               (1 自有  2 租用（发送的时候不需要传这种类型过去）)
	private String presentMoney;  	//图标价格            （发送到服务器数量）
	private String canUse;				//道具是否可用         (1 可用 0 不可用)
	private String itemId;					//道具id             （主键发送到服务器后台）
	private String itemPrice;				//道具售价
	private String deadLine;				//道具到期日期
	private String propName;			//propName-property 属性   fruit水果       icon图标            badge印章          bubble气泡           pic图片titleAgent   title称号             costume衣服              stealth隐身              colorName 颜色名称       colorValue 颜色值
	private String id;						//道具历史id
	private String upgrade;			//道具是否可升级
	private String unit;					//道具单位
	private String pName;				//insignia火焰印章     yuanQi元气印章    caiFu财富印章
	private String price;					//道具定价           （通过类型判断使用）
	private String needPkg;			//是否需要发往背包  （1需要发往背包 0 不需要）
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPropId() {
		return propId;
	}
	public void setPropId(String propId) {
		this.propId = propId;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getPresentMoney() {
		return presentMoney;
	}
	public void setPresentMoney(String presentMoney) {
		this.presentMoney = presentMoney;
	}
	public String getCanUse() {
		return canUse;
	}
	public void setCanUse(String canUse) {
		this.canUse = canUse;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	public String getDeadLine() {
		return deadLine;
	}
	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}
	public String getPropName() {
		return propName;
	}
	public void setPropName(String propName) {
		this.propName = propName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUpgrade() {
		return upgrade;
	}
	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPName() {
		return pName;
	}
	public void setPName(String pName) {
		this.pName = pName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getNeedPkg() {
		return needPkg;
	}
	public void setNeedPkg(String needPkg) {
		this.needPkg = needPkg;
	}
	
	/**
	 * Declared to throw JSONException, but the body calls only optString, which does not throw for
	 * absent keys. Non-string values become text, e.g. a count of 3 is stored as the string 3.
	 */
	public static ShowPropItemBean createFromJSON(JSONObject json) throws JSONException{
		// A null object yields null instead of an item with empty fields.
		if(json == null)
			return null;
		ShowPropItemBean it = new ShowPropItemBean();
		it.setItemName(json.optString("itemName"));   
		it.setCount(json.optString("count"));   
		it.setStatus(json.optString("status"));  
		it.setPropId(json.optString("propId"));  
		it.setItemType(json.optString("itemType"));  
		it.setPresentMoney(json.optString("presentMoney"));   
		it.setCanUse(json.optString("canUse"));   
		it.setItemId(json.optString("itemId"));   
		it.setItemPrice(json.optString("itemPrice"));   
		it.setDeadLine(json.optString("deadLine"));   
		it.setPropName(json.optString("propName"));   
		it.setId(json.optString("id"));   
		it.setUpgrade(json.optString("upgrade"));   
		it.setUnit(json.optString("unit"));   
		it.setPName(json.optString("pName"));   
		it.setPrice(json.optString("price"));   
		it.setNeedPkg(json.optString("needPkg"));
		return it;
	}
}
