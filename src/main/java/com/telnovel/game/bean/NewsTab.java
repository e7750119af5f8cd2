/*
 * Carries nine text fields, timestamp through isVideo, and moves them between three forms: a JSON
 * object, a database row read through a Cursor, and ContentValues for writing that row. All three
 * forms use the same nine names as JSON keys and column names. A row written from
 * buildContentValues therefore reads back through createFromCursor with the same values. Every
 * field is a String, stored and returned as is.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻栏目数据
 * 
 */
public class NewsTab implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field makes objects serialized before the change unreadable.
     */
    private String timestamp;
    private String gameCode;
    private String newsId;
    private String sourceURL;
    private String name;
    private String picURL;
    private String typeKind;
    private String imageDate;
    private String isVideo;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setSourceURL(String sourceURL) {
        this.sourceURL = sourceURL;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setTypeKind(String typeKind) {
        this.typeKind = typeKind;
    }

    public String getTypeKind() {
        return typeKind;
    }

    public void setImageDate(String imageDate) {
        this.imageDate = imageDate;
    }

    public String getImageDate() {
        return imageDate;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getIsVideo() {
        return isVideo;
    }

    /**
     * 从Cursor中读取数据
     * 
     * @param cursor
     * @return
     */
    public static NewsTab createFromCursor(Cursor cursor) {
        // Returns null for a null cursor. Otherwise it reads the row the cursor points at, so the
        // caller must have moved it onto a row first. The cursor must also hold all nine columns,
        // because the -1 that getColumnIndex gives for an absent one is passed on to getString as
        // is.
        NewsTab item;
        if (cursor == null) {
            item = null;
        } else {
            item = new NewsTab();
            int index = -1;
            index = cursor.getColumnIndex("timestamp");
            item.setTimestamp(cursor.getString(index));
            index = cursor.getColumnIndex("gameCode");
            item.setGameCode(cursor.getString(index));
            index = cursor.getColumnIndex("newsId");
            item.setNewsId(cursor.getString(index));
            index = cursor.getColumnIndex("sourceURL");
            item.setSourceURL(cursor.getString(index));
            index = cursor.getColumnIndex("name");
            item.setName(cursor.getString(index));
            index = cursor.getColumnIndex("picURL");
            item.setPicURL(cursor.getString(index));
            index = cursor.getColumnIndex("typeKind");
            item.setTypeKind(cursor.getString(index));
            index = cursor.getColumnIndex("imageDate");
            item.setImageDate(cursor.getString(index));
            index = cursor.getColumnIndex("isVideo");
            item.setIsVideo(cursor.getString(index));
        }
        return item;
    }

    public static NewsTab createFromJSON(JSONObject jsonObject)
            throws JSONException {
        // A null object gives null. Absent keys become "" through optString, not null, so a tab
        // built here stores empty strings where one read from a cursor may hold nulls. None of
        // these optString calls throws the declared JSONException.
        NewsTab item;
        if (jsonObject == null) {
            item = null;
        } else {
            item = new NewsTab();
            item.setTimestamp(jsonObject.optString("timestamp"));
            item.setGameCode(jsonObject.optString("gameCode"));
            item.setNewsId(jsonObject.optString("newsId"));
            item.setSourceURL(jsonObject.optString("sourceURL"));
            item.setName(jsonObject.optString("name"));
            item.setPicURL(jsonObject.optString("picURL"));
            item.setTypeKind(jsonObject.optString("typeKind"));
            item.setImageDate(jsonObject.optString("imageDate"));
            item.setIsVideo(jsonObject.optString("isVideo"));
        }
        return item;
    }

    // ============数据库构造数据==========
    public static ContentValues buildContentValues(NewsTab item) {
        // item must be non-null. Each getter is written under the column of the same name. A null
        // field is put as a null value, which an insert stores as SQL NULL; for example, a tab
        // built from {"name":"A"} writes name "A" and "" in the other eight columns.
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", item.getTimestamp());
        contentValues.put("gameCode", item.getGameCode());
        contentValues.put("newsId", item.getNewsId());
        contentValues.put("sourceURL", item.getSourceURL());
        contentValues.put("name", item.getName());
        contentValues.put("picURL", item.getPicURL());
        contentValues.put("typeKind", item.getTypeKind());
        contentValues.put("imageDate", item.getImageDate());
        contentValues.put("isVideo", item.getIsVideo());
        return contentValues;
    }
}
