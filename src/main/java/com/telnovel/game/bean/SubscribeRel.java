/*
 * Models one row of the subscription list and converts it between three forms: a database cursor
 * row, a JSON object and ContentValues for writing. All three conversions use the same eight keys,
 * so a bean read from any source can be written with buildContentValues and read back with
 * createFromCursor. Every field is a String, including flag-like values such as isDelete and
 * isCloud, and starts as null; no value is parsed or checked here.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅关系模型（该模型对应订阅列表中的项）
 */
public class SubscribeRel implements Serializable
{
    /**  标识 . */
    private String isDelete;

    /**  游戏code */
    private String gameCode;

    /**  是否本地订阅. */
    private String isLocalSubscribe;

    /**  是否在云端. */
    private String isCloud;

    /**  扩展字段. */
    private String extend1;

    /**  是否获取本地订阅包 . */
    private String isLocalPackage;

    /**  订阅类型. */
    private String type;

    /**  游戏名称. */
    private String gameName;

    public void setIsDelete(String isDelete)
    {
        this.isDelete = isDelete;
    }

    public String getIsDelete()
    {
        return isDelete;
    }

    public void setGameCode(String gameCode)
    {
        this.gameCode = gameCode;
    }

    public String getGameCode()
    {
        return gameCode;
    }

    public void setIsLocalSubscribe(String isLocalSubscribe)
    {
        this.isLocalSubscribe = isLocalSubscribe;
    }

    public String getIsLocalSubscribe()
    {
        return isLocalSubscribe;
    }

    public void setIsCloud(String isCloud)
    {
        this.isCloud = isCloud;
    }

    public String getIsCloud()
    {
        return isCloud;
    }

    public void setExtend1(String extend1)
    {
        this.extend1 = extend1;
    }

    public String getExtend1()
    {
        return extend1;
    }

    public void setIsLocalPackage(String isLocalPackage)
    {
        this.isLocalPackage = isLocalPackage;
    }

    public String getIsLocalPackage()
    {
        return isLocalPackage;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public void setGameName(String gameName)
    {
        this.gameName = gameName;
    }

    public String getGameName()
    {
        return gameName;
    }

    
    /**
     * 方法：通过给定的cursor初始化SubscribeRel中的数据
     * 输入：Cursor
     * 返回：SubscribeRel
     * @param cursor，提供数据的游标
     * @return SubscribeRel
     */
    public static SubscribeRel createFromCursor(Cursor cursor)
    {
        SubscribeRel bean = null;
        // Reads only the row the cursor currently points at; the caller must move it to a valid
        // row first and remains responsible for closing it. A null cursor returns null.
        if (cursor == null)
        {
            return bean;
        }
        bean = new SubscribeRel();
        // Each column index is looked up by name on every call, so the order of columns in the
        // query's projection does not matter.
        bean.setIsDelete(cursor.getString(cursor.getColumnIndex("isDelete")));

        bean.setGameCode(cursor.getString(cursor.getColumnIndex("gameCode")));

        bean.setIsLocalSubscribe(cursor.getString(cursor.getColumnIndex("isLocalSubscribe")));

        bean.setIsCloud(cursor.getString(cursor.getColumnIndex("isCloud")));

        bean.setExtend1(cursor.getString(cursor.getColumnIndex("extend1")));

        bean.setIsLocalPackage(cursor.getString(cursor.getColumnIndex("isLocalPackage")));

        bean.setType(cursor.getString(cursor.getColumnIndex("type")));

        bean.setGameName(cursor.getString(cursor.getColumnIndex("gameName")));
        return bean;
    }

    /**
     * 方法：通过给定的json初始化SubscribeRel中的数据
     * 输入：JSONObject
     * 返回：SubscribeRel
     * @param json，提供数据的json对象
     * @return SubscribeRel
     */
    public static SubscribeRel createFromJSON(JSONObject json) throws JSONException
    {
        SubscribeRel bean = null;
        // A null JSON object returns null. Missing keys become empty strings through optString, so
        // a bean built here has no null fields, unlike one built only through setters.
        if (json == null)
        {
            return bean;
        }
        bean = new SubscribeRel();
        // isDelete is kept exactly as the server text and stored as text; nothing here interprets
        // its value.
        bean.setIsDelete(json.optString("isDelete"));

        bean.setGameCode(json.optString("gameCode"));

        bean.setIsLocalSubscribe(json.optString("isLocalSubscribe"));

        bean.setIsCloud(json.optString("isCloud"));

        bean.setExtend1(json.optString("extend1"));

        bean.setIsLocalPackage(json.optString("isLocalPackage"));

        bean.setType(json.optString("type"));

        bean.setGameName(json.optString("gameName"));

        return bean;
    }

    /**
     * 方法：通过给定的SubscribeRel 对象初始化ContentValues
     * 输入：SubscribeRel
     * 返回：ContentValues
     * @param bean，SubscribeRel对象，提供ContentValues中所需的数据
     * @return ContentValues
     */
    public static ContentValues buildContentValues(SubscribeRel bean)
    {
        // The bean must not be null, since its getters are called directly. Null fields are put as
        // null values, and the empty strings produced by createFromJSON are stored as empty
        // strings, not as nulls.
        ContentValues values = new ContentValues();
        values.put("isDelete", bean.getIsDelete());

        values.put("gameCode", bean.getGameCode());

        values.put("isLocalSubscribe", bean.getIsLocalSubscribe());

        values.put("isCloud", bean.getIsCloud());

        values.put("extend1", bean.getExtend1());

        values.put("isLocalPackage", bean.getIsLocalPackage());

        values.put("type", bean.getType());

        values.put("gameName", bean.getGameName());

        return values;
    }
}
