/*
 * Describes one subscribed gift list item as eight string fields and converts it between a
 * database Cursor row, a JSON object and ContentValues. The three converters use the same eight
 * key names, so a row written from buildContentValues can be read back by createFromCursor. JSON
 * input gives empty strings for absent keys, while Cursor and ContentValues keep nulls as nulls.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约礼包列表项Bean
 * 
 */
public class GameSubscribe implements Serializable {
    /**
     * Every field is a String, including gameId and indexPosition, so numeric values are stored
     * and compared as text.
     */
    private String timestamp;
    private String gameCode;
    private String extend1;
    private String indexPosition;
    private String gameId;
    


	private String name;
    private String picURL;
    private String kind;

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

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setIndexPosition(String indexPosition) {
        this.indexPosition = indexPosition;
    }

    public String getIndexPosition() {
        return indexPosition;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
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

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Reads only the row the cursor currently points at, so the caller must move it first and
     * close it afterwards; every column named here must be in the query's projection.
     */
    public static GameSubscribe createFromCursor(Cursor cursor) {
        if (cursor == null)
            return null;
        GameSubscribe model = new GameSubscribe();
        model.setTimestamp(cursor.getString(cursor
                .getColumnIndex("timestamp")));
        model.setGameCode(cursor.getString(cursor
                .getColumnIndex("gameCode")));
        model.setExtend1(cursor.getString(cursor
                .getColumnIndex("extend1")));
		model.setIndexPosition(cursor.getString(cursor
				.getColumnIndex("indexPosition")));
		model.setGameId(cursor.getString(cursor
				.getColumnIndex("gameId")));
		model.setName(cursor.getString(cursor
				.getColumnIndex("name")));
		model.setPicURL(cursor.getString(cursor
				.getColumnIndex("picURL")));
		model.setKind(cursor.getString(cursor
				.getColumnIndex("kind")));
		return model;
    }

    /**
     * optString returns an empty string for a missing key, so absent fields become "" rather than
     * null, and this method never throws.
     */
    public static GameSubscribe createFromJSON(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        GameSubscribe bean = new GameSubscribe();
        bean.setTimestamp(json.optString("timestamp"));
        bean.setGameCode(json.optString("gameCode"));
        bean.setExtend1(json.optString("extend1"));
        bean.setIndexPosition(json.optString("indexPosition"));
        bean.setGameId(json.optString("gameId"));
		bean.setName(json.optString("name"));
		bean.setPicURL(json.optString("picURL"));
		bean.setKind(json.optString("kind"));

        return bean;
    }

    /**
     * bean must not be null; fields that are null go into the ContentValues as null values under
     * the same eight column names.
     */
    public static ContentValues buildContentValues(GameSubscribe bean) {
        ContentValues cv = new ContentValues();
        cv.put("timestamp", bean.getTimestamp());
        cv.put("gameCode", bean.getGameCode());
        cv.put("extend1", bean.getExtend1());
		cv.put("indexPosition",
				bean.getIndexPosition());
		cv.put("gameId", bean.getGameId());
		cv.put("name", bean.getName());
		cv.put("picURL", bean.getPicURL());
		cv.put("kind", bean.getKind());
        return cv;
    }
}
