/*
 * Holds one home-page slide entry, filled from a JSON object by parse and read back through
 * getters. Every slide gets id, type, picture and link. The title, comment id, lead, news picture
 * and game id list are filled only when the JSON carries a non-empty title. isAd is never read
 * from JSON and stays false unless setAd is called.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页幻灯片实体。
 */
public class SlidePlayModel extends BaseModel {
    private String id;
    private int type;
    private String picUrl;
    private String linkUrl;
    private String title;
    /**
     * Starts as an empty list, so getGameIds returns null only if setGameIds is passed null; parse
     * appends to this same list rather than replacing it.
     */
    private List<Integer> gameIds = new ArrayList<Integer>();
    private boolean isAd = false;
    private String commentId;
    private String newsLead;
    private String pic;

    /**
     * These are the values the JSON "type" field is compared against; a missing type parses to 0,
     * which matches none of them.
     */
    public static final int TYPE_GAME = 1;
    public static final int TYPE_GIFT_DETAIL = 2;
    public static final int TYPE_RANKING = 3;
    public static final int TYPE_PC_GAME_GIFT_LIST = 4;
    public static final int TYPE_MOBILE_GAME_GIFT_LIST = 5;
    public static final int TYPE_URL = 6;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    public String getLinkUrl() {
        return linkUrl;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    @Override
    public void parse(JSONObject json) throws JSONException {
        // getString throws JSONException when "id" is absent, so a slide without an id fails to
        // parse, while the opt calls below fall back to 0 or an empty string.
        setId(json.getString("id"));
        setType(json.optInt("type"));
        setPicUrl(json.optString("pic"));
        setLinkUrl(json.optString("url"));
        // An empty or missing title leaves every field set below at its default: null strings and
        // an empty game id list.
        if(json.optString("title") == null || json.optString("title").equals("")){
        }else{
            title = json.optString("title");
            commentId = json.optString("commentId");
            newsLead = json.optString("newsLead");
            pic = json.optString("newsPic");
            String gameIdStr = json.optString("gameId");
            if(gameIdStr != null && gameIdStr.length()>0){
                // gameId is a comma-separated list; for example "12,34" splits into "12" and "34",
                // which are added as 12 and 34 in that order.
                String[] gameIdArr = gameIdStr.split(",");
                if(gameIdArr != null){
                    for(String id : gameIdArr){
                        gameIds.add(Integer.valueOf(id));
                    }
                }
            }
        }
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public List<Integer> getGameIds() {
        return gameIds;
    }
    public void setGameIds(List<Integer> gameIds) {
        this.gameIds = gameIds;
    }
    public boolean isAd() {
        return isAd;
    }
    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }
    public String getCommentId() {
        return commentId;
    }
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    public String getNewsLead() {
        return newsLead;
    }
    public void setNewsLead(String newsLead) {
        this.newsLead = newsLead;
    }
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    @Override
    public String toString() {
        return "SlidePlayModel [id=" + id + ", type=" + type + ", picUrl=" + picUrl + ", linkUrl=" + linkUrl + ", title="
               + title + ", gameIds=" + gameIds + ", commentId=" + commentId + ", newsLead=" + newsLead + ", pic=" + pic + "]";
    }
}
