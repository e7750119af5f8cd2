/*
 * Parses a version record from JSON through one static factory, then only exposes getters, so
 * values are fixed once created. Being Serializable, an instance can be put into an Intent extra
 * or Bundle as a whole.
 */
package com.telnovel.game.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 版本信息：第一项是目标版本（ver、url、info），第二项是当前运行版本（ver、type、freq）
 */
public class VersionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ver;

    private String url;

    private String info;

    private String type;

    private String freq;

    public static VersionInfo createFromJSON(JSONObject json) {
        VersionInfo info = new VersionInfo();
        // Only ver falls back to null when the key is absent, so callers can tell a missing
        // version apart; url, info, type and freq fall back to an empty string.
        info.ver = json.optString("ver", null);
        info.url = json.optString("url");
        info.info = json.optString("info");
        info.type = json.optString("type");
        info.freq = json.optString("freq");
        return info;
    }

    public String getVer() {
        return ver;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public String getFreq() {
        return freq;
    }
}
