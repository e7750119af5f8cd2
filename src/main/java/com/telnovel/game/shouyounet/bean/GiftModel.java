/*
 * Holds one gift's details as read from a JSON object, with plain getters and setters for each
 * field and a parse method that fills all of them in one pass. parse uses only the opt readers, so
 * a missing key never throws: numbers fall back to 0, strings to the empty string and the three
 * boolean flags to false. Most fields read a key of their own name; the two show flags do not, and
 * a few long fields are read as int first.
 */
package com.telnovel.game.shouyounet.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftModel extends ShouyouBaseModel {

    /**
     * Set by parse from the giftId key; 0 when absent.
     */
    private int giftId;
    private String giftName;
    private int gameCode;
    private String gameName;
    private String useRule;
    private String giftContent;
    /**
     * These three times are copied as raw longs; parse does no unit conversion.
     */
    private long sendTime;
    private long startTime;
    private long endTime;
    /**
     * Copied from the rate key with no scaling.
     */
    private long rate;
    /**
     * True only when the JSON captcha value is 1; 0, 2 or a missing key give false.
     */
    private boolean captcha;
    /**
     * gameType, giftTag and typeId are stored as the raw int codes from their keys.
     */
    private int gameType;
    private int giftTag;
    private int typeId;
    private String giftImg;
    /**
     * Both stock counts come from same-named keys, default to 0 and are stored independently of
     * each other.
     */
    private long qiangStockAll;
    private long qiangResidue;
    private String operators;
    /**
     * operatorId and operators are separate keys, and parse does not relate one to the other.
     */
    private int operatorId;
    /**
     * osType and terminalType stay raw int codes, 0 when absent.
     */
    private int osType;
    private int terminalType;

    /**
     * Set by parse from same-named keys, defaulting to 0.
     */
    private long taoStartTime;
    private long taoEndTime;
    private long taoStockAll;

    /**
     * The accessors for subscribeCount sit above its field declaration, which Java allows.
     */
    public long getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(long subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    private long subscribeCount;

    /**
     * Both download links are stored as given, empty when absent; nothing in this class picks one
     * by platform.
     */
    private String androidUrl;
    private String iosUrl;
    private String account;
    /**
     * Read from the password key as given; empty string when absent.
     */
    private String password;
    private String help;
    /**
     * Both flags are true only for a JSON value of 1.
     */
    private boolean canQiang;
    private boolean canTao;
    /**
     * sendInterval comes from optLong, unlike taoSendInterval.
     */
    private long sendInterval;
    private long strategyId;
    /**
     * status defaults to 0 through an explicit fallback in parse.
     */
    private int status;
    /**
     * Stored as long but read by parse through optInt.
     */
    private long taoSendInterval;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGameCode() {
        return gameCode;
    }

    public void setGameCode(int gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getUseRule() {
        return useRule;
    }

    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public boolean isCaptcha() {
        return captcha;
    }

    public void setCaptcha(boolean captcha) {
        this.captcha = captcha;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGiftTag() {
        return giftTag;
    }

    public void setGiftTag(int giftTag) {
        this.giftTag = giftTag;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public long getQiangStockAll() {
        return qiangStockAll;
    }

    public void setQiangStockAll(long qiangStockAll) {
        this.qiangStockAll = qiangStockAll;
    }

    public long getQiangResidue() {
        return qiangResidue;
    }

    public void setQiangResidue(long qiangResidue) {
        this.qiangResidue = qiangResidue;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getOperators() {
        return operators;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public long getTaoStockAll() {
        return taoStockAll;
    }

    public void setTaoStockAll(long taoStockAll) {
        this.taoStockAll = taoStockAll;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    /**
     * Reflects qiangShow from the last parse unless the setter was called after it.
     */
    public boolean isCanQiang() {
        return canQiang;
    }

    public void setCanQiang(boolean canQiang) {
        this.canQiang = canQiang;
    }

    public boolean isCanTao() {
        return canTao;
    }

    public void setCanTao(boolean canTao) {
        this.canTao = canTao;
    }

    public long getSendInterval() {
        return sendInterval;
    }

    public void setSendInterval(long sendInterval) {
        this.sendInterval = sendInterval;
    }

    public long getTaoStartTime() {
        return taoStartTime;
    }

    public void setTaoStartTime(long taoStartTime) {
        this.taoStartTime = taoStartTime;
    }

    public long getTaoEndTime() {
        return taoEndTime;
    }

    public void setTaoEndTime(long taoEndTime) {
        this.taoEndTime = taoEndTime;
    }

    public long getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(long strategyId) {
        this.strategyId = strategyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTaoSendInterval() {
        return taoSendInterval;
    }

    public void setTaoSendInterval(long taoSendInterval) {
        this.taoSendInterval = taoSendInterval;
    }

    /**
     * Each call overwrites every field, so a reused instance keeps nothing from a previous object;
     * for example {"giftId":7,"captcha":1} yields giftId 7, captcha true, giftName "" and canQiang
     * false.
     */
    @Override
    public void parse(JSONObject jsonObj) throws JSONException {
        setGiftId(jsonObj.optInt("giftId"));
        // Strings use an explicit empty fallback, so getters return an empty string rather than
        // null for missing keys.
        setGiftName(jsonObj.optString("giftName", ""));
        setGameCode(jsonObj.optInt("gameCode"));
        setGameName(jsonObj.optString("gameName", ""));
        setUseRule(jsonObj.optString("useRule", ""));
        setGiftContent(jsonObj.optString("giftContent", ""));
        setSendTime(jsonObj.optLong("sendTime"));
        setStartTime(jsonObj.optLong("startTime"));
        setEndTime(jsonObj.optLong("endTime"));
        setRate(jsonObj.optLong("rate"));
        setCaptcha((jsonObj.optInt("captcha", 0) == 1));
        setGameType(jsonObj.optInt("gameType"));
        setGiftTag(jsonObj.optInt("giftTag"));
        setTypeId(jsonObj.optInt("typeId"));
        setGiftImg(jsonObj.optString("giftImg", ""));
        setQiangStockAll(jsonObj.optLong("qiangStockAll"));
        setQiangResidue(jsonObj.optLong("qiangResidue"));
        setOperatorId(jsonObj.optInt("operatorId"));
        setOperators(jsonObj.optString("operators", ""));
        setOsType(jsonObj.optInt("osType"));
        setTerminalType(jsonObj.optInt("terminalType"));
        setTaoStockAll(jsonObj.optLong("taoStockAll"));
        setAndroidUrl(jsonObj.optString("androidUrl", ""));
        setIosUrl(jsonObj.optString("iosUrl", ""));
        setAccount(jsonObj.optString("account", ""));
        setPassword(jsonObj.optString("password", ""));
        setHelp(jsonObj.optString("help", ""));
        // Key names differ from the fields here: qiangShow feeds canQiang and taoShow feeds
        // canTao.
        setCanQiang((jsonObj.optInt("qiangShow", 0) == 1));
        setCanTao((jsonObj.optInt("taoShow", 0) == 1));
        setSendInterval(jsonObj.optLong("sendInterval"));
        setTaoStartTime(jsonObj.optLong("taoStartTime"));
        setTaoEndTime(jsonObj.optLong("taoEndTime"));
        // The explicit 0l fallback is the same value optLong would return without it.
        setStrategyId(jsonObj.optLong("strategyId", 0l));
        setStatus(jsonObj.optInt("status", 0));
        // These two values go through optInt, so they are int before the setter widens them to
        // long.
        setTaoSendInterval(jsonObj.optInt("taoSendInterval", 0));
        setSubscribeCount(jsonObj.optInt("subscribeCount", 0));
    }
}
