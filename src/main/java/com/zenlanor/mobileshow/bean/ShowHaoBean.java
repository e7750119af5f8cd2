/*
 * Holds one sale item record as sixteen String fields with getters and setters, filled from a
 * JSONObject by createFromJSON. All values, including prices, durations and times, stay as the
 * text the JSON gave; nothing is parsed, checked or converted to numbers or dates.
 */
package com.zenlanor.mobileshow.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable with only String fields, so a bean can be written and read back whole through Java
 * object serialization.
 */
public class ShowHaoBean implements Serializable {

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

	/**
	 * price is separate from itemPrice; the JSON supplies each under its own key and neither is
	 * derived from the other.
	 */
	private String price;
	private String masterNo;
	private String saleTime;
	private String place;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSaleId() {
		return saleId;
	}

	public void setSaleId(String saleId) {
		this.saleId = saleId;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMasterNo() {
		return masterNo;
	}

	public void setMasterNo(String masterNo) {
		this.masterNo = masterNo;
	}

	public String getSaleTime() {
		return saleTime;
	}

	public void setSaleTime(String saleTime) {
		this.saleTime = saleTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	/**
	 * Maps each of the sixteen JSON keys onto the field of the same name; a null object gives
	 * null, not an empty bean.
	 */
	public static ShowHaoBean createFromJSON(JSONObject data)
			throws JSONException {
		ShowHaoBean bean = null;

		if (data == null) {
			return null;
		}

		bean = new ShowHaoBean();

		// optString does not fail on a missing key but yields an empty string, so a sparse object
		// such as {"itemId":7} gives a bean with itemId "7" and every other field empty.
		bean.setItemName(data.optString("itemName"));
		bean.setStatus(data.optString("status"));
		bean.setSaleId(data.optString("saleId"));
		bean.setItemType(data.optString("itemType"));
		bean.setPresentMoney(data.optString("presentMoney"));
		bean.setCanUse(data.optString("canUse"));
		bean.setType(data.optString("type"));
		bean.setItemId(data.optString("itemId"));
		bean.setItemPrice(data.optString("itemPrice"));
		bean.setDeadLine(data.optString("deadLine"));
		bean.setUpgrade(data.optString("upgrade"));
		bean.setDuration(data.optString("duration"));
		bean.setPrice(data.optString("price"));
		bean.setMasterNo(data.optString("masterNo"));
		// saleTime, like deadLine, is copied as text, so any date parsing or comparison is left to
		// the caller.
		bean.setSaleTime(data.optString("saleTime"));
		bean.setPlace(data.optString("place"));

		return bean;
	}
}
