package com.telnovel.game.show.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 秀场 用户实体类: 与ShowUserBeanProvider的列一一对应 */
public class ShowUserBean implements Serializable {
    private String jinbi;
    private String icon;
    private String masterLevel;
    private String masterId;
    private String status;
    private String fanLevel;
    private String fanOffset;
    private String nextFanLevel;
    private String masterNick;
    private String sign;
    private String receiveFlag;
    private String cover;
    private String nextMasterLevel;
    private String userId;
    private String masterNo;
    private String liveLimit;
    private String domain;
    private String userName;
    private String jindou;
    private String masterOffset;

    public void setJinbi(String jinbi) {
        this.jinbi = jinbi;
    }

    public String getJinbi() {
        return jinbi;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setMasterLevel(String masterLevel) {
        this.masterLevel = masterLevel;
    }

    public String getMasterLevel() {
        return masterLevel;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setFanLevel(String fanLevel) {
        this.fanLevel = fanLevel;
    }

    public String getFanLevel() {
        return fanLevel;
    }

    public void setFanOffset(String fanOffset) {
        this.fanOffset = fanOffset;
    }

    public String getFanOffset() {
        return fanOffset;
    }

    public void setNextFanLevel(String nextFanLevel) {
        this.nextFanLevel = nextFanLevel;
    }

    public String getNextFanLevel() {
        return nextFanLevel;
    }

    public void setMasterNick(String masterNick) {
        this.masterNick = masterNick;
    }

    public String getMasterNick() {
        return masterNick;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setReceiveFlag(String receiveFlag) {
        this.receiveFlag = receiveFlag;
    }

    public String getReceiveFlag() {
        return receiveFlag;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setNextMasterLevel(String nextMasterLevel) {
        this.nextMasterLevel = nextMasterLevel;
    }

    public String getNextMasterLevel() {
        return nextMasterLevel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMasterNo(String masterNo) {
        this.masterNo = masterNo;
    }

    public String getMasterNo() {
        return masterNo;
    }

    public void setLiveLimit(String liveLimit) {
        this.liveLimit = liveLimit;
    }

    public String getLiveLimit() {
        return liveLimit;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    public String getJindou() {
        return jindou;
    }

    public void setMasterOffset(String masterOffset) {
        this.masterOffset = masterOffset;
    }

    public String getMasterOffset() {
        return masterOffset;
    }

    public static ShowUserBean createFromCursor(Cursor cursor){
        if (cursor == null){
            return null;
        }
        ShowUserBean showUserBean = new ShowUserBean();
        showUserBean.setJinbi(cursor.getString(cursor.getColumnIndex("jinbi")));
        showUserBean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        showUserBean.setMasterLevel(cursor.getString(cursor.getColumnIndex("masterLevel")));
        showUserBean.setMasterId(cursor.getString(cursor.getColumnIndex("masterId")));
        showUserBean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        showUserBean.setFanLevel(cursor.getString(cursor.getColumnIndex("fanLevel")));
        showUserBean.setFanOffset(cursor.getString(cursor.getColumnIndex("fanOffset")));
        showUserBean.setNextFanLevel(cursor.getString(cursor.getColumnIndex("nextFanLevel")));
        showUserBean.setMasterNick(cursor.getString(cursor.getColumnIndex("masterNick")));
        showUserBean.setSign(cursor.getString(cursor.getColumnIndex("sign")));
        showUserBean.setReceiveFlag(cursor.getString(cursor.getColumnIndex("receiveFlag")));
        showUserBean.setCover(cursor.getString(cursor.getColumnIndex("cover")));
        showUserBean.setNextMasterLevel(cursor.getString(cursor.getColumnIndex("nextMasterLevel")));
        showUserBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        showUserBean.setMasterNo(cursor.getString(cursor.getColumnIndex("masterNo")));
        showUserBean.setLiveLimit(cursor.getString(cursor.getColumnIndex("liveLimit")));
        showUserBean.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
        showUserBean.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        showUserBean.setJindou(cursor.getString(cursor.getColumnIndex("jindou")));
        showUserBean.setMasterOffset(cursor.getString(cursor.getColumnIndex("masterOffset")));
        return showUserBean;
    }

    public static ShowUserBean createFromJSON(JSONObject jsonObject) throws JSONException{
        if (jsonObject == null){
            return null;
        }
        ShowUserBean showUserBean = new ShowUserBean();
        showUserBean.setJinbi(jsonObject.optString("jinbi"));
        showUserBean.setIcon(jsonObject.optString("icon"));
        showUserBean.setMasterLevel(jsonObject.optString("masterLevel"));
        showUserBean.setMasterId(jsonObject.optString("masterId"));
        showUserBean.setStatus(jsonObject.optString("status"));
        showUserBean.setFanLevel(jsonObject.optString("fanLevel"));
        showUserBean.setFanOffset(jsonObject.optString("fanOffset"));
        showUserBean.setNextFanLevel(jsonObject.optString("nextFanLevel"));
        showUserBean.setMasterNick(jsonObject.optString("masterNick"));
        showUserBean.setSign(jsonObject.optString("sign"));
        showUserBean.setReceiveFlag(jsonObject.optString("receiveFlag"));
        showUserBean.setCover(jsonObject.optString("cover"));
        showUserBean.setNextMasterLevel(jsonObject.optString("nextMasterLevel"));
        showUserBean.setUserId(jsonObject.optString("userId"));
        showUserBean.setMasterNo(jsonObject.optString("masterNo"));
        showUserBean.setLiveLimit(jsonObject.optString("liveLimit"));
        showUserBean.setDomain(jsonObject.optString("domain"));
        showUserBean.setUserName(jsonObject.optString("userName"));
        showUserBean.setJindou(jsonObject.optString("jindou"));
        showUserBean.setMasterOffset(jsonObject.optString("masterOffset"));
        return showUserBean;
    }

    public static ContentValues buildContentValues(ShowUserBean bean){
        ContentValues values = new ContentValues();
        values.put("jinbi",bean.getJinbi());
        values.put("icon",bean.getIcon());
        values.put("masterLevel",bean.getMasterLevel());
        values.put("masterId",bean.getMasterId());
        values.put("status",bean.getStatus());
        values.put("fanLevel",bean.getFanLevel());
        values.put("fanOffset",bean.getFanOffset());
        values.put("nextFanLevel",bean.getNextFanLevel());
        values.put("masterNick",bean.getMasterNick());
        values.put("sign",bean.getSign());
        values.put("receiveFlag",bean.getReceiveFlag());
        values.put("cover",bean.getCover());
        values.put("nextMasterLevel",bean.getNextMasterLevel());
        values.put("userId",bean.getUserId());
        values.put("masterNo",bean.getMasterNo());
        values.put("liveLimit",bean.getLiveLimit());
        values.put("domain",bean.getDomain());
        values.put("userName",bean.getUserName());
        values.put("jindou",bean.getJindou());
        values.put("masterOffset",bean.getMasterOffset());
        return values;
    }
}
