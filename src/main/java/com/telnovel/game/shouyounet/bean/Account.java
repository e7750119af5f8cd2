package com.telnovel.game.shouyounet.bean;

/**
 * 手机号绑定后的账号：uid和skey作为请求的Cookie。
 */
public class Account {

    private String uid;
    private String skey;
    private String nickName;
    private String phone;
    private long rowCreateTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getRowCreateTime() {
        return rowCreateTime;
    }

    public void setRowCreateTime(long rowCreateTime) {
        this.rowCreateTime = rowCreateTime;
    }
}
