/*
 * Holds one game's catalogue details as a serializable bean. The bean is filled by one of two
 * static factories from an org.json object. createFromJson reads the full detail payload using
 * keys such as gameIntro and rankChange. createFromJsonOrderGame reads a short record with only
 * code, name and type. Both factories use opt getters, so absent keys become empty strings or zero
 * rather than exceptions, and fields neither factory touches, such as the gift list and the
 * subscription flag, are set only through their setters.
 */
package com.telnovel.game.bean;

import com.telnovel.game.shouyounet.bean.GiftModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements Serializable, so every non-transient field, including each element of the gift list,
 * takes part in Java serialization of an instance.
 */
public class GameDetail implements Serializable {

    public static final String Game_CODE = "game_code";

    public static final String Game_NAME = "game_name";

    private String currTestName;// 当前测试
    private String currTestTime;
    private String gameName;// 名字
    private String logoPicUrl;// 显示的logo icon 图片地址
    private String gameIntro;// 游戏简介
    private String updateTime;
    private String gameFrameName;// 游戏框架
    private String gameThemeName;// 游戏主题
    private String showPicUrl;
    private String fightModeName;
    private String gameTypeName;// 游戏类型
    private String devCompanyName;
    private String primarySpName;// 运营商
    private String addTime;
    private String gameStyleName;// 画面风格

    /**
     * Set only through setIsSubscibeGame; neither factory reads it, so a freshly parsed instance
     * holds false.
     */
    private boolean isSubscibeGame;// 是否订阅

    private String testName;
    /**
     * Filled from key gameCode by createFromJson and from key code by createFromJsonOrderGame;
     * stays 0 when the key is absent.
     */
    private int gameCode;
    private int hasLive;
    private int heats;// 热度值
    private int rank;// 排名
    /**
     * Unlike gameTypeName, this is filled only by createFromJsonOrderGame, from key type;
     * createFromJson leaves it null.
     */
    private String gameType;// 游戏类型
    private int rankChange;// 排名变化值
    private int strategyId;// 攻略id
    /**
     * gameRec, live and isExistGift are never read from JSON in this class and keep 0 until their
     * setters run.
     */
    private int gameRec;
    private int live;
    private int isExistGift;// 礼包情况

    // 游戏礼包信息
    private ArrayList<GiftModel> giftModels;

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this instance;
     * it is null until setGiftModels is called.
     */
    public ArrayList<GiftModel> getGiftModels() {
        return giftModels;
    }

    public void setGiftModels(ArrayList<GiftModel> giftModels) {
        this.giftModels = giftModels;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getGameRec() {
        return gameRec;
    }

    public void setGameRec(int gameRec) {
        this.gameRec = gameRec;
    }

    public boolean getIsSubscibeGame() {
        return isSubscibeGame;
    }

    public void setIsSubscibeGame(boolean isSubscibeGame) {
        this.isSubscibeGame = isSubscibeGame;
    }

    public int getIsExistGift() {
        return isExistGift;
    }

    public void setIsExistGift(int isExistGift) {
        this.isExistGift = isExistGift;
    }

    public String getCurrTestName() {
        return currTestName;
    }

    public void setCurrTestName(String currTestName) {
        this.currTestName = currTestName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getGameCode() {
        return gameCode;
    }

    public void setGameCode(int gameCode) {
        this.gameCode = gameCode;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }

    public int getHasLive() {
        return hasLive;
    }

    public void setHasLive(int hasLive) {
        this.hasLive = hasLive;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public int getHeats() {
        return heats;
    }

    public void setHeats(int heats) {
        this.heats = heats;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getCurrTestTime() {
        return currTestTime;
    }

    public void setCurrTestTime(String currTestTime) {
        this.currTestTime = currTestTime;
    }

    public String getGameIntro() {
        return gameIntro;
    }

    public void setGameIntro(String gameIntro) {
        this.gameIntro = gameIntro;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getGameFrameName() {
        return gameFrameName;
    }

    public void setGameFrameName(String gameFrameName) {
        this.gameFrameName = gameFrameName;
    }

    public String getGameThemeName() {
        return gameThemeName;
    }

    public void setGameThemeName(String gameThemeName) {
        this.gameThemeName = gameThemeName;
    }

    public String getShowPicUrl() {
        return showPicUrl;
    }

    public void setShowPicUrl(String showPicUrl) {
        this.showPicUrl = showPicUrl;
    }

    public String getFightModeName() {
        return fightModeName;
    }

    public void setFightModeName(String fightModeName) {
        this.fightModeName = fightModeName;
    }

    public String getGameTypeName() {
        return gameTypeName;
    }

    public void setGameTypeName(String gameTypeName) {
        this.gameTypeName = gameTypeName;
    }

    public String getDevCompanyName() {
        return devCompanyName;
    }

    public void setDevCompanyName(String devCompanyName) {
        this.devCompanyName = devCompanyName;
    }

    public String getPrimarySpName() {
        return primarySpName;
    }

    public void setPrimarySpName(String primarySpName) {
        this.primarySpName = primarySpName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGameStyleName() {
        return gameStyleName;
    }

    public void setGameStyleName(String gameStyleName) {
        this.gameStyleName = gameStyleName;
    }

    /**
     * Builds an instance from the full detail object. Every string field goes through optString
     * and every number through optInt, so a missing key yields an empty string or 0 and absent
     * data never throws. gameType, gameRec, live, isExistGift, isSubscibeGame and giftModels are
     * not set here and keep their defaults.
     */
    public static GameDetail createFromJson(JSONObject jo) {
        GameDetail glid = new GameDetail();
        glid.setCurrTestName(jo.optString("currTestName"));
        glid.setCurrTestTime(jo.optString("currTestTime"));
        // optInt also converts numeric strings, so {"gameCode":"42"} gives 42, while a missing or
        // non-numeric value gives 0.
        glid.setGameCode(jo.optInt("gameCode"));
        glid.setGameIntro(jo.optString("gameIntro"));
        glid.setGameName(jo.optString("gameName"));
        glid.setHeats(jo.optInt("heats"));
        glid.setLogoPicUrl(jo.optString("logoPicUrl"));
        glid.setRank(jo.optInt("rank"));
        glid.setRankChange(jo.optInt("rankChange"));
        glid.setTestName(jo.optString("testName"));
        glid.setStrategyId(jo.optInt("strategyId"));
        glid.setHasLive(jo.optInt("hasLive"));
        glid.setUpdateTime(jo.optString("updateTime"));
        glid.setGameFrameName(jo.optString("gameFrameName"));
        glid.setGameThemeName(jo.optString("gameThemeName"));
        glid.setShowPicUrl(jo.optString("showPicUrl"));
        glid.setFightModeName(jo.optString("fightModeName"));
        glid.setGameTypeName(jo.optString("gameTypeName"));
        glid.setDevCompanyName(jo.optString("devCompanyName"));
        glid.setPrimarySpName(jo.optString("primarySpName"));
        glid.setAddTime(jo.optString("addTime"));
        glid.setGameStyleName(jo.optString("gameStyleName"));
        return glid;
    }

    /**
     * Builds a reduced instance from a record keyed code, name and type, which fill gameCode,
     * gameName and gameType. Every other field stays null or 0, unlike createFromJson, where a
     * missing string key becomes an empty string.
     */
    public static GameDetail createFromJsonOrderGame(JSONObject jo) {
        GameDetail glid = new GameDetail();
        glid.setGameCode(jo.optInt("code"));
        glid.setGameName(jo.optString("name"));
        glid.setGameType(jo.optString("type"));
        return glid;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

}
