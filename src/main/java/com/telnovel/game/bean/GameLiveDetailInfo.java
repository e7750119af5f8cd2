/*
 * Models one live video stream and offers three ways to fill it from JSON. createLiveInfoFromJSON
 * copies a flat object field by field. parserVideoLiveDetail parses a response string and passes
 * its result object to that method. parserLiveInfo reads a nested obj.liveInfo.live response into
 * a new or caller-supplied instance. The ad flag, GoodYe and channel title are never set by these
 * parsers, only through their setters, and equality depends on the live room id alone.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.util.L;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播视频信息
 */
public class GameLiveDetailInfo implements Serializable {

    /**
     * A fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String gameName;
    private String masterLevel;// 主播级别
    private String url;
    private String liveId;
    private String liveTitle;// 视频标题
    private String liveImg;// 视频图片
    /**
     * The only field equals compares.
     */
    private String liveRoomId;// 视频房间号
    private String liveStartDate;
    private String liveRoomName;
    /**
     * Filled from key userName by createLiveInfoFromJSON and from key nickName by parserLiveInfo.
     */
    private String userName;// 主播名字
    private String liveType; // 直播类型
    /**
     * Read from key userImg by createLiveInfoFromJSON and from key cover by parserLiveInfo.
     */
    private String uersImg;
    private String viewSum;// 浏览数量
    private String cId;
    private String status;
    private String topTimeStamp;
    private String normalImg;
    private String pcUrl; // PC Url
    private String masterId;
    private String gameCode;// 游戏code
    private String gameType;// 游戏类型
    /**
     * Set only through setAD; no parser here touches it.
     */
    private boolean isAD = false;// 是否是广告
    private GoodYe goodYe;
    /**
     * Public and also exposed through accessors; it is null until set, since no parser fills it.
     */
    public String channelTitle = null;

    public GoodYe getGoodYe() {
        return goodYe;
    }

    public void setGoodYe(GoodYe goodYe) {
        this.goodYe = goodYe;
    }

    /**
     * Copies each listed key of a flat live object. Every read uses optString, so a missing key
     * becomes an empty string and no call in this body throws. The method returns null only for
     * null input, and isAD, goodYe and channelTitle keep their defaults.
     */
    public static GameLiveDetailInfo createLiveInfoFromJSON(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        GameLiveDetailInfo liveDetail = new GameLiveDetailInfo();
        liveDetail.setGameId(json.optString("gameId"));
        liveDetail.setGameName(json.optString("gameName"));
        liveDetail.setUrl(json.optString("url"));
        liveDetail.setLiveId(json.optString("liveId"));
        liveDetail.setLiveTitle(json.optString("liveTitle"));
        liveDetail.setLiveImg(json.optString("liveImg"));
        liveDetail.setLiveRoomId(json.optString("liveRoomId"));
        liveDetail.setLiveStartDate(json.optString("liveStartDate"));
        liveDetail.setLiveRoomName(json.optString("liveRoomName"));
        liveDetail.setUserName(json.optString("userName"));
        liveDetail.setLiveType(json.optString("liveType"));
        liveDetail.setUersImg(json.optString("userImg"));
        liveDetail.setViewSum(json.optString("viewSum"));
        liveDetail.setcId(json.optString("cId"));
        liveDetail.setStatus(json.optString("status"));
        liveDetail.setTopTimeStamp(json.optString("topTimeStamp"));
        liveDetail.setNormalImg(json.optString("normalImg"));
        liveDetail.setPcUrl(json.optString("pcUrl"));
        liveDetail.setMasterId(json.optString("masterId"));
        liveDetail.setGameType(json.optString("gameType"));
        liveDetail.setGameCode(json.optString("gameCode"));
        liveDetail.setMasterLevel(json.optString("masterLevel"));

        return liveDetail;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    /**
     * Parses a response string whose live data sits under key result. It returns null for a null
     * string, and also when result is absent, because createLiveInfoFromJSON returns null for null
     * input. If the string is not valid JSON, the exception is printed and the blank instance
     * created at the start is returned instead.
     */
    public static GameLiveDetailInfo parserVideoLiveDetail(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        // Returned only when parsing throws; a successful parse replaces it with the factory's
        // result.
        GameLiveDetailInfo detail = new GameLiveDetailInfo();
        try {
            JSONObject jsonResp = new JSONObject(jsonStr);
            // optJSONObject yields null when result is missing or is not an object.
            JSONObject json = jsonResp.optJSONObject("result");

            detail = createLiveInfoFromJSON(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Fills liveDetail, or a new instance when it is null, from a response shaped as {code, msg,
     * obj:{liveInfo:{liveId, live:{...}}}}. Fields are written only when code is exactly "000000";
     * any other code returns the instance unchanged. Returns null only for a null string.
     */
    public static GameLiveDetailInfo parserLiveInfo(String jsonStr, GameLiveDetailInfo liveDetail) {
        if (jsonStr == null) {
            return null;
        }
        if (liveDetail == null) {
            liveDetail = new GameLiveDetailInfo();
        }
        try {
            JSONObject jo = new JSONObject(jsonStr);
            String code = jo.optString("code");
            String msg = jo.optString("msg");
            L.d("LivePlayActivity", "parserLiveInfo msg = " + msg + ",code = " + code);
            if ("000000".equals(code)) {
                // getJSONObject throws when obj, liveInfo or live is missing. The catch then
                // returns the instance with whatever was already set, for example only liveId when
                // just live is missing.
                JSONObject result = jo.getJSONObject("obj");
                JSONObject liveInfo = result.getJSONObject("liveInfo");
                liveDetail.setLiveId(liveInfo.optString("liveId"));
                JSONObject live = liveInfo.getJSONObject("live");

                liveDetail.setMasterLevel(live.optString("masterLevel"));
                liveDetail.setGameId(live.optString("gameId"));
                liveDetail.setGameName(live.optString("gameName"));
                liveDetail.setLiveTitle(live.optString("liveTitle"));
                liveDetail.setLiveRoomId(live.optString("liveRoomId"));
                liveDetail.setMasterId(live.optString("masterId"));
                // Keys differ from the flat format here: nickName fills userName and cover fills
                // uersImg.
                liveDetail.setUserName(live.optString("nickName"));
                liveDetail.setUersImg(live.optString("cover"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveDetail;
    }

    /**
     * Two instances are equal only when both live room ids are non-empty and identical. An
     * instance with a null or empty room id equals nothing, itself included.
     */
    @Override
    public boolean equals(Object detailInfo) {
        if (detailInfo != null && detailInfo instanceof GameLiveDetailInfo) {
            String oid = ((GameLiveDetailInfo) detailInfo).getLiveRoomId();
            if ((!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(getLiveRoomId())) && oid.equals(getLiveRoomId())) {
                return true;
            }
        }
        return false;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(String masterLevel) {
        this.masterLevel = masterLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public void setLiveImg(String liveImg) {
        this.liveImg = liveImg;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public void setLiveStartDate(String liveStartDate) {
        this.liveStartDate = liveStartDate;
    }

    public String getLiveRoomName() {
        return liveRoomName;
    }

    public void setLiveRoomName(String liveRoomName) {
        this.liveRoomName = liveRoomName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getUersImg() {
        return uersImg;
    }

    public void setUersImg(String uersImg) {
        this.uersImg = uersImg;
    }

    public String getViewSum() {
        return viewSum;
    }

    public void setViewSum(String viewSum) {
        this.viewSum = viewSum;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTopTimeStamp() {
        return topTimeStamp;
    }

    public void setTopTimeStamp(String topTimeStamp) {
        this.topTimeStamp = topTimeStamp;
    }

    public String getNormalImg() {
        return normalImg;
    }

    public void setNormalImg(String normalImg) {
        this.normalImg = normalImg;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }
}
