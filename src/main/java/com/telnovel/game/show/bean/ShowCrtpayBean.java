/*
 * Carries one show-payment order and moves it between three forms: a JSON object, a database row
 * read through a Cursor, and ContentValues for writing a row. The 19 private string fields are
 * reached only through getters and setters. All three converters use the same 19 names as column
 * names and JSON keys, so a row written from buildContentValues has every column that
 * createFromCursor reads. Adding or renaming a field means updating all three converters and the
 * accessors together.
 */
package com.telnovel.game.show.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 秀场支付实体类，数据库中使用 */
public class ShowCrtpayBean implements Serializable {

    private String returnUrl; // 返回
    private String payBank; // 支付方式
    private String orderUrl;
    private String remark;
    private String bpParams;
    private String bpOrderId;
    private String payAccount;
    private String unid;
    private String content;
    /**
     * Like every field here it is stored and copied as plain text; nothing in this class parses,
     * checks or transforms any value.
     */
    private String sign;
    private String showUrl;
    private String payUnid;
    private String antiPhishingKey;
    private String bpId;
    private String account;
    /**
     * Kept as a string, so any numeric comparison needs parsing first.
     */
    private String payLimit;
    private String notifyUrl;
    /**
     * The total price is held as text, so any arithmetic on it needs parsing first.
     */
    private String totalPriceStr;
    private String goodsName;
    
    /**
     * Each setter stores its value unchanged and accepts null. A null set here later reaches
     * buildContentValues as a null column value.
     */
    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setPayBank(String payBank) {
        this.payBank = payBank;
    }

    public String getPayBank() {
        return payBank;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setBpParams(String bpParams) {
        this.bpParams = bpParams;
    }

    public String getBpParams() {
        return bpParams;
    }

    public void setBpOrderId(String bpOrderId) {
        this.bpOrderId = bpOrderId;
    }

    public String getBpOrderId() {
        return bpOrderId;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getUnid() {
        return unid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setPayUnid(String payUnid) {
        this.payUnid = payUnid;
    }

    public String getPayUnid() {
        return payUnid;
    }

    public void setAntiPhishingKey(String antiPhishingKey) {
        this.antiPhishingKey = antiPhishingKey;
    }

    public String getAntiPhishingKey() {
        return antiPhishingKey;
    }

    public void setBpId(String bpId) {
        this.bpId = bpId;
    }

    public String getBpId() {
        return bpId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPayLimit(String payLimit) {
        this.payLimit = payLimit;
    }

    public String getPayLimit() {
        return payLimit;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setTotalPriceStr(String totalPriceStr) {
        this.totalPriceStr = totalPriceStr;
    }

    public String getTotalPriceStr() {
        return totalPriceStr;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /** 从cursor 中取出数据 */
    public static ShowCrtpayBean createFromCursor(Cursor cursor) {

        // A null cursor yields null. Otherwise the caller must already have moved the cursor onto
        // a row; only that current row is read, and the position is left unchanged.
        if (cursor == null) {
            return null;
        }
        // Every column is looked up by name, and getColumnIndex returns -1 when the query did not
        // select that column. The query's projection must therefore include all 19 names.
        ShowCrtpayBean showCrtpayBean = new ShowCrtpayBean();
        // Each line copies one column into its matching setter and touches only that field, so the
        // order of these calls does not matter.
        showCrtpayBean.setReturnUrl(cursor.getString(cursor.getColumnIndex("returnUrl")));
        showCrtpayBean.setPayBank(cursor.getString(cursor.getColumnIndex("payBank")));
        showCrtpayBean.setOrderUrl(cursor.getString(cursor.getColumnIndex("orderUrl")));
        showCrtpayBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        showCrtpayBean.setBpParams(cursor.getString(cursor.getColumnIndex("bpParams")));
        showCrtpayBean.setBpOrderId(cursor.getString(cursor.getColumnIndex("bpOrderId")));
        showCrtpayBean.setPayAccount(cursor.getString(cursor.getColumnIndex("payAccount")));
        showCrtpayBean.setUnid(cursor.getString(cursor.getColumnIndex("unid")));
        showCrtpayBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
        showCrtpayBean.setSign(cursor.getString(cursor.getColumnIndex("sign")));
        showCrtpayBean.setShowUrl(cursor.getString(cursor.getColumnIndex("showUrl")));
        showCrtpayBean.setPayUnid(cursor.getString(cursor.getColumnIndex("payUnid")));
        showCrtpayBean.setAntiPhishingKey(cursor.getString(cursor.getColumnIndex("antiPhishingKey")));
        showCrtpayBean.setBpId(cursor.getString(cursor.getColumnIndex("bpId")));
        showCrtpayBean.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        showCrtpayBean.setPayLimit(cursor.getString(cursor.getColumnIndex("payLimit")));
        showCrtpayBean.setNotifyUrl(cursor.getString(cursor.getColumnIndex("notifyUrl")));
        showCrtpayBean.setTotalPriceStr(cursor.getString(cursor.getColumnIndex("totalPriceStr")));
        showCrtpayBean.setGoodsName(cursor.getString(cursor.getColumnIndex("goodsName")));
        return showCrtpayBean;
    }

    /** 从json 中读取数据 */
    public static ShowCrtpayBean createFromJSON(JSONObject jsonObject) throws JSONException {
        // A null object yields null. Fields are read with optString, so a missing key becomes an
        // empty string rather than null; for example, {} gives a bean whose 19 fields are all
        // empty strings.
        if (jsonObject == null) {
            return null;
        }
        ShowCrtpayBean showCrtpayBean = new ShowCrtpayBean();
        showCrtpayBean.setReturnUrl(jsonObject.optString("returnUrl"));
        showCrtpayBean.setPayBank(jsonObject.optString("payBank"));
        showCrtpayBean.setOrderUrl(jsonObject.optString("orderUrl"));
        showCrtpayBean.setRemark(jsonObject.optString("remark"));
        showCrtpayBean.setBpParams(jsonObject.optString("bpParams"));
        showCrtpayBean.setBpOrderId(jsonObject.optString("bpOrderId"));
        showCrtpayBean.setPayAccount(jsonObject.optString("payAccount"));
        showCrtpayBean.setUnid(jsonObject.optString("unid"));
        showCrtpayBean.setContent(jsonObject.optString("content"));
        showCrtpayBean.setSign(jsonObject.optString("sign"));
        showCrtpayBean.setShowUrl(jsonObject.optString("showUrl"));
        showCrtpayBean.setPayUnid(jsonObject.optString("payUnid"));
        showCrtpayBean.setAntiPhishingKey(jsonObject.optString("antiPhishingKey"));
        showCrtpayBean.setBpId(jsonObject.optString("bpId"));
        showCrtpayBean.setAccount(jsonObject.optString("account"));
        showCrtpayBean.setPayLimit(jsonObject.optString("payLimit"));
        showCrtpayBean.setNotifyUrl(jsonObject.optString("notifyUrl"));
        showCrtpayBean.setTotalPriceStr(jsonObject.optString("totalPriceStr"));
        showCrtpayBean.setGoodsName(jsonObject.optString("goodsName"));
        return showCrtpayBean;
    }
    
    /**
     * bean must be non-null. Builds the values for inserting or updating one row, keyed by the
     * same names that createFromCursor reads.
     */
    public static ContentValues buildContentValues(ShowCrtpayBean bean){
        ContentValues values = new ContentValues();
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
        
        // The returned set always has 19 entries. Null fields are put as null values, so an insert
        // writes SQL NULL into those columns.
        return values;
        
    }
}
