/*
 * Holds one game-guide entry and converts it between three forms: a server JSON object, a database
 * row read through a Cursor, and ContentValues for writing that row. Most fields are text, and the
 * string fields start non-null. The JSON factory, the cursor factory and buildContentValues each
 * handle a different set of fields, so a value only survives a round trip when every path that
 * touches it carries it. Equality and hashing both rest on sid alone.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏攻略清单Bean
 */
public class Strategy implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it stops instances serialized under
     * the old value from being read back.
     */
    private static final long serialVersionUID = 1072625212468316443L;

    /**
     * Identity key used by equals and hashCode; filled from the sid column or from the JSON key
     * id.
     */
    private String sid = "";

    private String name = "";

    private String gamecode = "";

    private String isRecommend = "";

    private String actualSub = "";

    private String externalSub = "";

    private String sort = "";

    private String type = "";

    private String alias = "";

    private String liveUrl = "";

    private String menuStyle = "";

    private String bgiconurl= "";

    private String iconUrl = "";

    private String channel = "";

    private String bubble = "";

    /**
     * Saved under the column strategyTimeStamp. It starts as 0, but createFromJSON overwrites it
     * with an empty string when that key is absent, because optString falls back to empty.
     */
    private String ts = "0";

    /**
     * Stored in the bts column; an empty or 0 value is replaced by the current time when
     * ContentValues are built.
     */
    private String bts = "0";

    private String introduce = "";

    /**
     * Defaults to a single space, and keeps it when a cursor lacks the namePinyin column.
     */
    private String namePinyin = " ";

    /**
     * This flag and the two after it are not set by any factory here and are not written to
     * ContentValues, so they change only through their setters.
     */
    private String isRed = "0";

    private String isHasLive = "";
    
    private String isHasGift = "";

    /**
     * Filled only from the JSON key gameRec and not written to the database row.
     */
    private String isReco = "0";

    private Boolean isNew = false;

    private String androidUrl = "";

    private String itunesUrl = "";

    private String updateInfo = "";

    private String androidPackageName = "";

    private String itunesPackageName = "";

    /**
     * Filled only from an optional bCount cursor column; otherwise it stays 0.
     */
    private String bubbleCount = "0";

    /**
     * Starts empty and is not filled by the factories in this class.
     */
    private ArrayList<Bubble> bubbleList = new ArrayList<Bubble>();

    private String androidVersion = "";

    private String md5 = "";

    private boolean isEnd = false;

    /**
     * These three times are read from the cursor only when an sTime column exists, and
     * buildContentValues never writes them back.
     */
    private long sTime = 0L;

    private long topTime = 0L;

    private long desktopTime = 0L;
    
    /**
     * Read from the orderindex column; not part of the written ContentValues.
     */
    private int orderIndex = 0;

    /**
     * Copies the current row of the cursor into a new bean, or returns null for a null cursor; the
     * cursor must already be positioned on a row. Most columns are read without a check, so the
     * query must select each of them, while namePinyin, the sTime group and bCount are optional.
     * Some column names differ from field names: gamecode comes from gameCode, ts from
     * strategyTimeStamp and updateInfo from androidUpdateInfo.
     */
    public static Strategy createFromCursor(Cursor c) {
        if (null == c) {
            return null;
        }
        Strategy bean = new Strategy();
        bean.setSid(c.getString(c.getColumnIndex("sid")));
        bean.setName(c.getString(c.getColumnIndex("name")));
        bean.setGamecode(c.getString(c.getColumnIndex("gameCode")));
        bean.setIsRecommend(c.getString(c.getColumnIndex("isRecommend")));
        bean.setActualSub(c.getString(c.getColumnIndex("actualSub")));
        bean.setExternalSub(c.getString(c.getColumnIndex("externalSub")));
        bean.setSort(c.getString(c.getColumnIndex("sort")));
        bean.setType(c.getString(c.getColumnIndex("type")));
        bean.setAlias(c.getString(c.getColumnIndex("alias")));
        bean.setLiveUrl(c.getString(c.getColumnIndex("liveurl")));
        bean.setMenuStyle(c.getString(c.getColumnIndex("menustyle")));
        bean.setBgiconurl(c.getString(c.getColumnIndex("bgiconurl")));
        bean.setIconUrl(c.getString(c.getColumnIndex("iconUrl")));
        bean.setChannel(c.getString(c.getColumnIndex("channel")));
        bean.setBubble(c.getString(c.getColumnIndex("bubble")));
        bean.setTs(c.getString(c.getColumnIndex("strategyTimeStamp")));
        bean.setBts(c.getString(c.getColumnIndex("bts")));
        bean.setIntroduce(c.getString(c.getColumnIndex("introduce")));
        bean.setAndroidUrl(c.getString(c.getColumnIndex("androidUrl")));
        bean.setItunesUrl(c.getString(c.getColumnIndex("itunesUrl")));
        bean.setUpdateInfo(c.getString(c.getColumnIndex("androidUpdateInfo")));
        bean.setAndroidPackageName(c.getString(c.getColumnIndex("androidPackageName")));
        bean.setItunesPackageName(c.getString(c.getColumnIndex("itunesPackageName")));
        bean.setAndroidVersion(c.getString(c.getColumnIndex("androidVersion")));
        // getColumnIndex returns -1 for a column not in the result set, which is how optional
        // columns are detected.
        if (c.getColumnIndex("namePinyin") != -1) {
            bean.setNamePinyin(c.getString(c.getColumnIndex("namePinyin")));
        }
        // This check also guards topTime and desktopTime, so any query that selects sTime must
        // select those two as well.
        if (c.getColumnIndex("sTime") != -1) {
            bean.setsTime(c.getLong(c.getColumnIndex("sTime")));
            bean.setTopTime(c.getLong(c.getColumnIndex("topTime")));
            bean.setDesktopTime(c.getLong(c.getColumnIndex("desktopTime")));
        }
        bean.setOrderIndex(c.getInt(c.getColumnIndex("orderindex")));
        if (c.getColumnIndex("bCount") != -1) {
            bean.setBubbleCount(c.getString(c.getColumnIndex("bCount")));
        }
        return bean;
    }

    /**
     * Maps a non-null bean onto the column names that createFromCursor reads. It always writes
     * namePinyin, although the cursor side treats that column as optional. md5, isReco, the flag
     * fields, orderIndex, bubbleCount and the three times are not included in the values.
     */
    public static ContentValues buildContentValues(Strategy bean) {
        ContentValues cv = new ContentValues();
        cv.put("sid", bean.getSid());
        cv.put("name", bean.getName());
        cv.put("namePinyin", bean.getNamePinyin());
        cv.put("gameCode", bean.getGamecode());
        cv.put("isRecommend", bean.getIsRecommend());
        cv.put("actualSub", bean.getActualSub());
        cv.put("externalSub", bean.getExternalSub());
        cv.put("sort", bean.getSort());
        cv.put("type", bean.getType());
        cv.put("alias", bean.getAlias());
        cv.put("liveurl", bean.getLiveUrl());
        cv.put("menustyle", bean.getMenuStyle());
        cv.put("bgiconurl", bean.getBgiconurl());
        cv.put("iconUrl", bean.getIconUrl());
        cv.put("channel", bean.getChannel());
        cv.put("bubble", bean.getBubble());
        cv.put("strategyTimeStamp", bean.getTs());
        // A missing or 0 bts is replaced with the current time divided by 100, that is, in tenths
        // of a second; for example, 123456 ms is stored as 1234. Any other bts from the bean is
        // kept as it is.
        if (!TextUtils.isEmpty(bean.getBts()) && !bean.getBts().equals("0")) {
            cv.put("bts", bean.getBts());
        } else {
            cv.put("bts", "" + (System.currentTimeMillis() / 100));
        }
        cv.put("introduce", bean.getIntroduce());
        cv.put("androidUrl", bean.getAndroidUrl());
        cv.put("itunesUrl", bean.getItunesUrl());
        cv.put("androidUpdateInfo", bean.getUpdateInfo());
        cv.put("androidPackageName", bean.getAndroidPackageName());
        cv.put("itunesPackageName", bean.getItunesPackageName());
        cv.put("androidVersion", bean.getAndroidVersion());
        return cv;
    }

    /**
     * Builds a bean from one server object, or returns null for null input. Every value goes
     * through optString, so a missing key yields an empty string rather than an exception, and
     * non-string values arrive as text. It fills md5 and isReco, which the cursor path does not,
     * but no times, orderIndex or bubble data.
     */
    public static Strategy createFromJSON(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Strategy bean = new Strategy();
        // The server calls the identifier id; it becomes sid, the equality key.
        bean.setSid(json.optString("id"));
        bean.setName(json.optString("name"));
        bean.setNamePinyin(json.optString("namePinyin"));
        bean.setGamecode(json.optString("gameCode"));
        bean.setIsRecommend(json.optString("isRecommend"));
        bean.setActualSub(json.optString("actualSub"));
        bean.setExternalSub(json.optString("externalSub"));
        bean.setSort(json.optString("sort"));
        bean.setType(json.optString("type"));
        bean.setAlias(json.optString("alias"));
        bean.setLiveUrl(json.optString("liveurl"));
        bean.setMenuStyle(json.optString("menustyle"));
        bean.setBgiconurl(json.optString("bgiconurl"));
        bean.setIconUrl(json.optString("iconUrl"));
        bean.setChannel(json.optString("channel"));
        bean.setBubble(json.optString("bubble"));
        bean.setTs(json.optString("strategyTimeStamp"));
        // An absent bts becomes empty here, and buildContentValues later turns that into a fresh
        // time stamp.
        bean.setBts(json.optString("bts"));
        bean.setIntroduce(json.optString("introduce"));
        bean.setMd5(json.optString("md5"));
        bean.setIsReco(json.optString("gameRec"));
        bean.setAndroidUrl(json.optString("androidUrl"));
        bean.setItunesUrl(json.optString("itunesUrl"));
        bean.setUpdateInfo(json.optString("androidUpdateInfo"));
        bean.setAndroidPackageName(json.optString("androidPackageName"));
        bean.setItunesPackageName(json.optString("itunesPackageName"));
        bean.setAndroidVersion(json.optString("androidVersion"));
        return bean;
    }

    /**
     * Builds values holding only the bubble column, so an update that uses them changes that one
     * column.
     */
    public static ContentValues buildContentNewsCountValues(String sid, String bubble) {
        ContentValues cv = new ContentValues();
        cv.put("bubble", bubble);
        return cv;
    }

    /**
     * Two beans are equal when they are the same object, or when both are Strategy instances with
     * equal sid, whatever their other fields hold; contains or remove on a list therefore finds an
     * entry by sid alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {

            if (this == obj) {
                return true;
            }

            if (obj instanceof Strategy) {
                Strategy c = (Strategy) obj;
                if (c.sid.equals(sid)) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public int hashCode() {
        return sid == null ? 0 : sid.hashCode();
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGamecode() {
        return gamecode;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getActualSub() {
        return actualSub;
    }

    public void setActualSub(String actualSub) {
        this.actualSub = actualSub;
    }

    public String getExternalSub() {
        return externalSub;
    }

    public void setExternalSub(String externalSub) {
        this.externalSub = externalSub;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }


    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getMenuStyle() {
        return menuStyle;
    }

    public void setMenuStyle(String menuStyle) {
        this.menuStyle = menuStyle;
    }

    public String getBgiconurl() {
        return bgiconurl;
    }

    public void setBgiconurl(String bgiconurl) {
        this.bgiconurl = bgiconurl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getBts() {
        return bts;
    }

    public void setBts(String bts) {
        this.bts = bts;
    }

    /**
     * Returns an empty string for null, for empty text, and for the literal text null, which
     * optString can yield for a JSON null value.
     */
    public String getIntroduce() {
        if (TextUtils.isEmpty(introduce) || introduce.equals("null")) {
            return "";
        }
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getDesktopTime() {
        return desktopTime;
    }

    public void setDesktopTime(long desktopTime) {
        this.desktopTime = desktopTime;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getItunesUrl() {
        return itunesUrl;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    public String getItunesPackageName() {
        return itunesPackageName;
    }

    public void setItunesPackageName(String itunesPackageName) {
        this.itunesPackageName = itunesPackageName;
    }

    public String getBubbleCount() {
        return bubbleCount;
    }

    public void setBubbleCount(String bubbleCount) {
        this.bubbleCount = bubbleCount;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    /**
     * Returns the held list itself, so a caller's additions change this bean.
     */
    public ArrayList<Bubble> getBubbleList() {
        return bubbleList;
    }

    public void setBubbleList(ArrayList<Bubble> bubbleList) {
        this.bubbleList = bubbleList;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public String getIsRed() {
        return isRed;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }

    public String getIsHasLive() {
        return isHasLive;
    }

    public void setIsHasLive(String isHasLive) {
        this.isHasLive = isHasLive;
    }

    public String getIsHasGift() {
        return isHasGift;
    }

    public void setIsHasGift(String isHasGift) {
        this.isHasGift = isHasGift;
    }

    public String getIsReco() {
        return isReco;
    }

    public void setIsReco(String isReco) {
        this.isReco = isReco;
    }
    
    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int oid) {
        this.orderIndex = oid;
    }

}
