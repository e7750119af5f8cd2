/*
 * Holds one news-list item, built in one of three ways: newsCreateFromJSON parses it from a server
 * JSON object, while createFromYeAd and createFromAdvertising wrap an ad object in it. The JSON
 * path copies each key into its field, renaming several keys along the way, and turns the two
 * picture-list strings into lists through picListCreateFromJSON. The ad paths fill only the title
 * and picture fields. They mark the item through the ad flag, adInfo, yeAd and adType. equals
 * compares items by id, and topImageCreateFromJOSN builds a separate NewsTopImageInfo from the
 * same kind of JSON.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import com.telnovel.game.ad.bean.GoodYe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetail implements Serializable {

    /**
     * A fixed value stops Java from deriving one from the class shape. Serializing still needs any
     * non-null strategyInfo, adInfo, topAd, bottomAd and yeAd values to be serializable
     * themselves.
     */
    private static final long serialVersionUID = 1L;
    /*
     * newsTitle:标题 newsUrl：页面去内容 newskey：资讯id simpleContent：资讯摘要 dates：添加时间
     * scale:尺寸 contentPicList：内容图片 contentVpicList：内容视频图片 keyword：关联游戏
     * property：资讯 newsChannel：资讯渠道 gameCode：资讯游戏code hasLive:是否直播 newsClass：栏目 id
     * 资讯id kindName：游戏版本名称 picUrl：列表小图 androidUrl:APP WAP下载连接
     */
    private String newsTitle;

    private String newsUrl;
    private String contentNews;
    private String picUrl;
    private String newsPicTitle;
    private String bigPicUrl;
    private String newsBigPicTitle;
    private String createUser;// 作者
    private String orderts;
    private String nts;
    private String androidUrl;
    private String id;
    private String title;
    private String simpleContent;
    private String dates;
    private List<String> contentPicList;
    private List<String> contentVpicList;
    private String scale;
    private String newsChannel;
    private String newskey;
    private String keyword;
    private String property;
    private String gameCode;
    private String newsClass;
    private String kindName;
    private String hasLive;
    private String newsSetTop;

    private String uri;
    private String author;
    private int topicId;
    private String topicName;
    private String gameType;
    private String topicUrl;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    private String channelTitle;
    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getNewsSetTop() {
        return newsSetTop;
    }

    public void setNewsSetTop(String newsSetTop) {
        this.newsSetTop = newsSetTop;
    }

    private Strategy strategyInfo;
    /**
     * A selection flag held only on the item; no factory here reads or writes it, so it starts
     * false.
     */
    private boolean isSelectedState;
    /**
     * Only createFromAdvertising sets this to true in this class; items built from JSON or by
     * createFromYeAd keep false.
     */
    private boolean ad = false;
    private Advertising adInfo = null;

    /**
     * These public fields are filled only by createFromYeAd. On every other item yeAd stays null
     * and adType keeps its default of 1, so a non-null yeAd separates these items from JSON and
     * Advertising ones.
     */
    public GoodYe yeAd = null;
    public int adType = 1;

    /**
     * The ad URL from yeAd.getCustom() fills id, picUrl and bigPicUrl alike, so equals treats two
     * items made from ads with the same URL as equal. type goes into adType unchanged, and yeAd
     * must be non-null.
     */
    public static NewsDetail createFromYeAd(GoodYe yeAd , int type) {
        NewsDetail detail = new NewsDetail();
        detail.setId(yeAd.getCustom().getAd_url());
        detail.setTitle(yeAd.getCustom().getAd_title());
        detail.setPicUrl(yeAd.getCustom().getAd_url());
        detail.setBigPicUrl(yeAd.getCustom().getAd_url());
        detail.yeAd = yeAd;
        detail.adType = type;
        return detail;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public Advertising getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(Advertising adInfo) {
        this.adInfo = adInfo;
    }

    public Advertising getTopAd() {
        return topAd;
    }

    public void setTopAd(Advertising topAd) {
        this.topAd = topAd;
    }

    public Advertising getBottomAd() {
        return bottomAd;
    }

    public void setBottomAd(Advertising bottomAd) {
        this.bottomAd = bottomAd;
    }

    /**
     * No factory here fills these two; they stay null until setTopAd or setBottomAd is called.
     */
    private Advertising topAd = null;
    private Advertising bottomAd = null;

    public String getHasLive() {
        return hasLive;
    }

    public void setHasLive(String hasLive) {
        this.hasLive = hasLive;
    }

    public boolean isSelectedState() {
        return isSelectedState;
    }

    public void setSelectedState(boolean isSelectedState) {
        this.isSelectedState = isSelectedState;
    }

    /**
     * A null object gives null. Missing string keys become "" through optString and a missing
     * topicId becomes 0, so absent text shows up as "" rather than null. picListCreateFromJSON
     * throws JSONException when a picture list is present but is not valid array text.
     */
    public static NewsDetail newsCreateFromJSON(JSONObject jsonObject) throws JSONException {
        NewsDetail info;
        if (jsonObject == null) {
            info = null;
        } else {
            // 直接获取新闻的数据
            info = new NewsDetail();
            info.setAuthor(jsonObject.optString("author"));
            info.setTopicId(jsonObject.optInt("topicId"));
            info.setTopicName(jsonObject.optString("topicName"));
            // optJSONObject yields null when strategyInfo is missing or is not an object, and that
            // null is handed to Strategy.createFromJSON as is.
            info.setStrategyInfo(Strategy.createFromJSON(jsonObject.optJSONObject("strategyInfo")));
            info.setScale(jsonObject.optString("scale"));
            info.setNewsChannel(jsonObject.optString("newsChannel"));
            info.setAndroidUrl(jsonObject.optString("androidUrl"));
            info.setProperty(jsonObject.optString("property"));
            info.setNewsClass(jsonObject.optString("newsClass"));
            info.setNewsTitle(jsonObject.optString("newsTitle"));
            info.setKindName(jsonObject.optString("kindName"));
            info.setKeyword(jsonObject.optString("keyword"));
            info.setGameCode(jsonObject.optString("gameCode"));
            info.setUri(jsonObject.optString("uri"));
            info.setHasLive(jsonObject.optString("hasLive"));
            // Several keys differ from the field names: newsKey fills newskey, lead fills
            // simpleContent, content fills contentNews, bigPicTitle fills newsBigPicTitle and
            // addTime fills dates.
            info.setNewskey(jsonObject.optString("newsKey"));
            info.setId(jsonObject.optString("id"));
            info.setTitle(jsonObject.optString("title"));
            info.setNewsUrl(jsonObject.optString("newsUrl"));
            info.setSimpleContent(jsonObject.optString("lead"));
            info.setContentNews(jsonObject.optString("content"));
            info.setNewsPicTitle(jsonObject.optString("newsPicTitle"));
            info.setPicUrl(jsonObject.optString("picUrl"));
            info.setBigPicUrl(jsonObject.optString("bigPicUrl"));
            info.setNewsBigPicTitle(jsonObject.optString("bigPicTitle"));
            info.setDates(jsonObject.optString("addTime"));
            // author is read a second time here, so on JSON-built items createUser always holds
            // the same text as author.
            info.setCreateUser(jsonObject.optString("author"));
            info.setOrderts(jsonObject.optString("orderts"));
            info.setNts(jsonObject.optString("nts"));
            info.setGameType(jsonObject.optString("gameType"));
            info.setTopicUrl(jsonObject.optString("topicUrl"));
            info.setNewsSetTop(jsonObject.optString("newsSetTop"));

            // When the value is a real JSON array, optString turns it into its array text, which
            // picListCreateFromJSON then parses back. For example ["a.jpg","b.jpg"] gives a
            // two-item list, while a missing key gives "" and so a null list.
            info.setContentPicList(picListCreateFromJSON(jsonObject
                    .optString("contentPicList")));
            info.setContentVpicList(picListCreateFromJSON(jsonObject
                    .optString("contentVpicList")));
        }
        return info;
    }

    /**
     * Unlike newsCreateFromJSON, this reads id with getString, so a missing id throws
     * JSONException instead of becoming "". The picture fields come from the bigPicUrl and
     * bigPicTitle keys.
     */
    public static NewsTopImageInfo topImageCreateFromJOSN(
            JSONObject jsonObject) throws JSONException {
        NewsTopImageInfo info;
        if (jsonObject == null) {
            info = null;
        } else {
            info = new NewsTopImageInfo();
            info.setId(jsonObject.getString("id"));
            info.setImageUrls(jsonObject.optString("bigPicUrl"));
            info.setTitle(jsonObject.optString("bigPicTitle"));
        }
        return info;
    }

    /**
     * Returns null, not an empty list, when the text is empty or is the literal text null; "[]"
     * gives an empty list. Each element is turned into text by optString, so ["x.png",3] yields
     * "x.png" and "3". Text that is not a JSON array makes the JSONArray constructor throw
     * JSONException.
     */
    public static List<String> picListCreateFromJSON(String string)
            throws JSONException {
        List<String> list;
        if (TextUtils.isEmpty(string) || string.equals("null")) {
            list = null;
        } else {
            list = new ArrayList<String>();
            JSONArray array = new JSONArray(string);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getContentNews() {
        return contentNews;
    }

    public void setContentNews(String contentNews) {
        this.contentNews = contentNews;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getNewsPicTitle() {
        return newsPicTitle;
    }

    public void setNewsPicTitle(String newsPicTitle) {
        this.newsPicTitle = newsPicTitle;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getNewsBigPicTitle() {
        return newsBigPicTitle;
    }

    public void setNewsBigPicTitle(String newsBigPicTitle) {
        this.newsBigPicTitle = newsBigPicTitle;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getOrderts() {
        return orderts;
    }

    public void setOrderts(String orderts) {
        this.orderts = orderts;
    }

    public String getNts() {
        return nts;
    }

    public void setNts(String nts) {
        this.nts = nts;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    /**
     * Null when the source JSON had no list, or its text was empty or null.
     */
    public List<String> getContentPicList() {
        return contentPicList;
    }

    public void setContentPicList(List<String> contentPicList) {
        this.contentPicList = contentPicList;
    }

    public List<String> getContentVpicList() {
        return contentVpicList;
    }

    public void setContentVpicList(List<String> contentVpicList) {
        this.contentVpicList = contentVpicList;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getNewsChannel() {
        return newsChannel;
    }

    public void setNewsChannel(String newsChannel) {
        this.newsChannel = newsChannel;
    }

    public String getNewskey() {
        return newskey;
    }

    public void setNewskey(String newskey) {
        this.newskey = newskey;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getNewsClass() {
        return newsClass;
    }

    public void setNewsClass(String newsClass) {
        this.newsClass = newsClass;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    /**
     * 将Advertising中的数据拷贝到这里
     * 
     * @param advertising
     * @return
     */
    public static NewsDetail createFromAdvertising(Advertising advertising) {
        // Reads picUrl and words straight from the fields of advertising, which must be non-null.
        // id stays null, so equals counts the result equal only to itself. dates is set to ""
        // rather than left null.
        NewsDetail info = new NewsDetail();
        info.setBigPicUrl(advertising.picUrl);
        info.setTitle(advertising.words);
        info.setAd(true);
        info.setAdInfo(advertising);
        info.setDates("");
        return info;
    }

    public Strategy getStrategyInfo() {
        return strategyInfo;
    }

    public void setStrategyInfo(Strategy strategyInfo) {
        this.strategyInfo = strategyInfo;
    }

    private String commentNumber;

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    /**
     * Starts at -1 rather than 0, and no factory here sets it; commentNumber likewise stays null
     * until set from outside.
     */
    private int commentCount = -1;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    /**
     * Two items with the same non-empty id are equal. With an empty id on either side only the
     * same instance is equal. hashCode is not overridden, so hash-based collections
     * still tell them apart.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if ((o instanceof NewsDetail)) {
                String oId = ((NewsDetail) o).getId();
                if (TextUtils.isEmpty(oId) || TextUtils.isEmpty(getId())) {
                    return this == o;
                } else {
                    if (oId.equals(getId())) {
                        return true;
                    }
                }
            }
        }
        // Reached when o is null, is not a NewsDetail, or has a different non-empty id.
        // Object.equals then returns true only for the same instance, so distinct items with ids
        // "7" and "8" give false.
        return super.equals(o);
    }
}
