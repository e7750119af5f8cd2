/*
 * Carries one payment order as nineteen String fields and moves it between three forms: a database
 * Cursor row, a JSONObject, and ContentValues for writing back to a table. The same names serve as
 * column names and JSON keys in all three, so a bean read from JSON can be stored with
 * buildContentValues and read back with createFromCursor. No value is parsed or validated; prices
 * and limits stay as text.
 */
package com.zenlanor.mobileshow.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable with only String fields, so a whole bean can be written and read back through Java
 * object serialization.
 */
public class ShowCrtpayBean implements Serializable {

	private String returnUrl;

	private String payBank;

	private String orderUrl;

	private String remark;

	private String bpParams;

	private String bpOrderId;

	private String payAccount;

	private String unid;

	private String content;

	private String sign;

	private String showUrl;

	private String payUnid;

	private String antiPhishingKey;

	private String bpId;

	private String account;

	private String payLimit;

	private String notifyUrl;

	/**
	 * The total is kept as the string it arrived as, so its formatting, such as decimals, is
	 * preserved and no arithmetic is done on it here.
	 */
	private String totalPriceStr;

	private String goodsName;

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getPayBank() {
		return payBank;
	}

	public void setPayBank(String payBank) {
		this.payBank = payBank;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBpParams() {
		return bpParams;
	}

	public void setBpParams(String bpParams) {
		this.bpParams = bpParams;
	}

	public String getBpOrderId() {
		return bpOrderId;
	}

	public void setBpOrderId(String bpOrderId) {
		this.bpOrderId = bpOrderId;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getShowUrl() {
		return showUrl;
	}

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	public String getPayUnid() {
		return payUnid;
	}

	public void setPayUnid(String payUnid) {
		this.payUnid = payUnid;
	}

	public String getAntiPhishingKey() {
		return antiPhishingKey;
	}

	public void setAntiPhishingKey(String antiPhishingKey) {
		this.antiPhishingKey = antiPhishingKey;
	}

	public String getBpId() {
		return bpId;
	}

	public void setBpId(String bpId) {
		this.bpId = bpId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPayLimit() {
		return payLimit;
	}

	public void setPayLimit(String payLimit) {
		this.payLimit = payLimit;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getTotalPriceStr() {
		return totalPriceStr;
	}

	public void setTotalPriceStr(String totalPriceStr) {
		this.totalPriceStr = totalPriceStr;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * Reads the current row of the cursor into a new bean, one column per field; the caller must
	 * position the cursor on a row first, since this method never moves it.
	 */
	public static ShowCrtpayBean createFromCursor(Cursor cursor) {
		ShowCrtpayBean bean = null;

		// A null cursor gives null rather than an empty bean, so callers must check the result.
		if (cursor == null) {
			return null;
		}

		// The bean exists before any column is read, but a failing column read throws out of the
		// method, so no partly filled bean is ever returned.
		bean = new ShowCrtpayBean();

		// getColumnIndex returns -1 for an absent column, so all nineteen column names must be in
		// the query's projection; SQL NULL cells come back as null fields.
		bean.setReturnUrl(cursor.getString(cursor.getColumnIndex("returnUrl")));
		bean.setPayBank(cursor.getString(cursor.getColumnIndex("payBank")));
		bean.setOrderUrl(cursor.getString(cursor.getColumnIndex("orderUrl")));
		bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
		bean.setBpParams(cursor.getString(cursor.getColumnIndex("bpParams")));
		bean.setBpOrderId(cursor.getString(cursor.getColumnIndex("bpOrderId")));
		bean.setPayAccount(cursor.getString(cursor
				.getColumnIndex("payAccount")));
		bean.setUnid(cursor.getString(cursor.getColumnIndex("unid")));
		bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
		bean.setSign(cursor.getString(cursor.getColumnIndex("sign")));
		bean.setShowUrl(cursor.getString(cursor.getColumnIndex("showUrl")));
		bean.setPayUnid(cursor.getString(cursor.getColumnIndex("payUnid")));
		bean.setAntiPhishingKey(cursor.getString(cursor
				.getColumnIndex("antiPhishingKey")));
		bean.setBpId(cursor.getString(cursor.getColumnIndex("bpId")));
		bean.setAccount(cursor.getString(cursor.getColumnIndex("account")));
		bean.setPayLimit(cursor.getString(cursor.getColumnIndex("payLimit")));
		bean.setNotifyUrl(cursor.getString(cursor.getColumnIndex("notifyUrl")));
		bean.setTotalPriceStr(cursor.getString(cursor
				.getColumnIndex("totalPriceStr")));
		bean.setGoodsName(cursor.getString(cursor.getColumnIndex("goodsName")));

		return bean;
	}

	/**
	 * Builds a bean with optString, so absent keys become empty strings rather than null and
	 * numbers arrive in text form, e.g. 12.5 becomes "12.5".
	 */
	public static ShowCrtpayBean createFromJSON(JSONObject data)
			throws JSONException {
		ShowCrtpayBean bean = null;

		if (data == null) {
			// Only a null object gives null; an empty object still yields a bean whose every field
			// is an empty string.
			return null;
		}

		bean = new ShowCrtpayBean();

		bean.setReturnUrl(data.optString("returnUrl"));
		bean.setPayBank(data.optString("payBank"));
		bean.setOrderUrl(data.optString("orderUrl"));
		bean.setRemark(data.optString("remark"));
		bean.setBpParams(data.optString("bpParams"));
		bean.setBpOrderId(data.optString("bpOrderId"));
		bean.setPayAccount(data.optString("payAccount"));
		bean.setUnid(data.optString("unid"));
		bean.setContent(data.optString("content"));
		bean.setSign(data.optString("sign"));
		bean.setShowUrl(data.optString("showUrl"));
		bean.setPayUnid(data.optString("payUnid"));
		bean.setAntiPhishingKey(data.optString("antiPhishingKey"));
		bean.setBpId(data.optString("bpId"));
		bean.setAccount(data.optString("account"));
		bean.setPayLimit(data.optString("payLimit"));
		bean.setNotifyUrl(data.optString("notifyUrl"));
		bean.setTotalPriceStr(data.optString("totalPriceStr"));
		bean.setGoodsName(data.optString("goodsName"));

		return bean;
	}

	/**
	 * Copies every field into ContentValues keyed by the same column names createFromCursor reads,
	 * ready for an insert or update; the bean must not be null, as its getters are called
	 * directly.
	 */
	public static ContentValues buildContentValues(ShowCrtpayBean bean) {
		ContentValues values = new ContentValues();

		// Null fields are still put under their key and so are stored as SQL NULL rather than left
		// out, meaning an update overwrites that column.
		values.put("returnUrl", bean.getReturnUrl());
		values.put("payBank", bean.getPayBank());
		values.put("orderUrl", bean.getOrderUrl());
		values.put("remark", bean.getRemark());
		values.put("bpParams", bean.getBpParams());
		values.put("bpOrderId", bean.getBpOrderId());
		values.put("payAccount", bean.getPayAccount());
		values.put("unid", bean.getUnid());
		values.put("content", bean.getContent());
		values.put("sign", bean.getSign());
		values.put("showUrl", bean.getShowUrl());
		values.put("payUnid", bean.getPayUnid());
		values.put("antiPhishingKey", bean.getAntiPhishingKey());
		values.put("bpId", bean.getBpId());
		values.put("account", bean.getAccount());
		values.put("payLimit", bean.getPayLimit());
		values.put("notifyUrl", bean.getNotifyUrl());
		values.put("totalPriceStr", bean.getTotalPriceStr());
		values.put("goodsName", bean.getGoodsName());

		return values;
	}
}
