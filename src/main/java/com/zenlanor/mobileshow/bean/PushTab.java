/*
 * Holds nineteen string attributes plus a selection flag, and converts them between a database
 * cursor row, a JSON object and ContentValues. The nineteen String fields use identical names as
 * column names, JSON keys and ContentValues keys, so JSON data can be stored through
 * buildContentValues and read back with createFromCursor. isChecked lives only in memory: none of
 * the three conversions touches it.
 */
package com.zenlanor.mobileshow.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, and because isChecked is not transient, a serialized copy keeps the current
 * selection even though the database and JSON forms drop it.
 */
public class PushTab implements Serializable
{

    /**
     * Every String field is held as given; values such as pushTime, isDelete, reader and
     * keyValueMd5 are never parsed or validated here, so any format the source uses passes
     * through.
     */
    private String reader;
    private String keyValueIconUrl;
    /**
     * pushTime is text; no time parsing or comparison happens in this class.
     */
    private String pushTime;
    private String keyValueId;
    private String messageId;
    private String messageTitle;
    private String keyValueType;
    /**
     * keyValueMd5 is stored as given; nothing here computes it or checks it against other fields.
     */
    private String keyValueMd5;
    private String pushType;
    private String gameName;
    private String isDelete;
    private String messageDetail;
    private String detailType;
    private String username;
    private String keyValueSource;
    private String keyValueTitle;
    private String keyValuePackageName;
    /**
     * The spelling keyValueDownLoadUrl is used identically as field, column and JSON key, so it
     * must be kept consistent when editing any of the three conversion methods.
     */
    private String keyValueDownLoadUrl;
    private String keyValueURL;

    /**
     * Defaults to false and is set only through setChecked, so every bean freshly built from a
     * cursor or from JSON starts unchecked.
     */
    private boolean isChecked;

    /**
     * Accessors are plain pass-throughs with no null or format handling.
     */
    public void setKeyValueType(String keyValueType)
    {
        this.keyValueType = keyValueType;
    }

    public String getKeyValueType()
    {
        return keyValueType;
    }

    public void setKeyValueSource(String keyValueSource)
    {
        this.keyValueSource = keyValueSource;
    }

    public String getKeyValueSource()
    {
        return keyValueSource;
    }

    public void setKeyValueIconUrl(String keyValueIconUrl)
    {
        this.keyValueIconUrl = keyValueIconUrl;
    }

    public String getKeyValueIconUrl()
    {
        return keyValueIconUrl;
    }

    public void setMessageTitle(String messageTitle)
    {
        this.messageTitle = messageTitle;
    }

    public String getMessageTitle()
    {
        return messageTitle;
    }

    public void setPushType(String pushType)
    {
        this.pushType = pushType;
    }

    public String getPushType()
    {
        return pushType;
    }

    public void setPushTime(String pushTime)
    {
        this.pushTime = pushTime;
    }

    public String getPushTime()
    {
        return pushTime;
    }

    public void setKeyValuePackageName(String keyValuePackageName)
    {
        this.keyValuePackageName = keyValuePackageName;
    }

    public String getKeyValuePackageName()
    {
        return keyValuePackageName;
    }

    public void setKeyValueDownLoadUrl(String keyValueDownLoadUrl)
    {
        this.keyValueDownLoadUrl = keyValueDownLoadUrl;
    }

    public String getKeyValueDownLoadUrl()
    {
        return keyValueDownLoadUrl;
    }

    public void setKeyValueURL(String keyValueURL)
    {
        this.keyValueURL = keyValueURL;
    }

    public String getKeyValueURL()
    {
        return keyValueURL;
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
     * isDelete is a String, not a boolean; whatever text the source holds is kept unchanged.
     */
    public void setIsDelete(String isDelete)
    {
        this.isDelete = isDelete;
    }

    public String getIsDelete()
    {
        return isDelete;
    }

    public void setDetailType(String detailType)
    {
        this.detailType = detailType;
    }

    public String getDetailType()
    {
        return detailType;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getUsername()
    {
        return username;
    }

    public void setReader(String reader)
    {
        this.reader = reader;
    }

    public String getReader()
    {
        return reader;
    }

    public void setKeyValueId(String keyValueId)
    {
        this.keyValueId = keyValueId;
    }

    public String getKeyValueId()
    {
        return keyValueId;
    }

    public void setKeyValueMd5(String keyValueMd5)
    {
        this.keyValueMd5 = keyValueMd5;
    }

    public String getKeyValueMd5()
    {
        return keyValueMd5;
    }

    public void setKeyValueTitle(String keyValueTitle)
    {
        this.keyValueTitle = keyValueTitle;
    }

    public String getKeyValueTitle()
    {
        return keyValueTitle;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageDetail(String messageDetail)
    {
        this.messageDetail = messageDetail;
    }

    public String getMessageDetail()
    {
        return messageDetail;
    }

    /**
     * Boolean accessor pair named isChecked and setChecked, unlike the get and set pairs of the
     * String fields.
     */
    public boolean isChecked()
    {
        return isChecked;
    }

    /**
     * Changes only in-memory state; nothing here persists it.
     */
    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move it onto a row
     * first. The cursor is neither advanced nor closed here, so the method can be used inside a
     * loop over many rows.
     */
    public static PushTab createFromCursor(Cursor cursor)
    {
        if (cursor == null)
        {
            return null;
        }
        // A new bean is created per call, so results from successive rows are independent objects.
        PushTab pushTab = new PushTab();

        // All nineteen indexes are looked up by column name before any read, so the query's column
        // order does not matter, but each name must match the stored column exactly.
        int index_keyValueType        = cursor.getColumnIndex("keyValueType");
        int index_keyValueSource      = cursor.getColumnIndex("keyValueSource");
        int index_keyValueIconUrl     = cursor.getColumnIndex("keyValueIconUrl");
        int index_messageTitle        = cursor.getColumnIndex("messageTitle");
        int index_pushType            = cursor.getColumnIndex("pushType");
        int index_pushTime            = cursor.getColumnIndex("pushTime");
        int index_keyValuePackageName = cursor.getColumnIndex("keyValuePackageName");
        int index_keyValueDownLoadUrl = cursor.getColumnIndex("keyValueDownLoadUrl");
        int index_keyValueURL         = cursor.getColumnIndex("keyValueURL");
        int index_gameName            = cursor.getColumnIndex("gameName");
        int index_isDelete            = cursor.getColumnIndex("isDelete");
        int index_detailType          = cursor.getColumnIndex("detailType");
        int index_username            = cursor.getColumnIndex("username");
        int index_reader              = cursor.getColumnIndex("reader");
        int index_keyValueId          = cursor.getColumnIndex("keyValueId");
        int index_keyValueMd5         = cursor.getColumnIndex("keyValueMd5");
        int index_keyValueTitle       = cursor.getColumnIndex("keyValueTitle");
        int index_messageId           = cursor.getColumnIndex("messageId");
        int index_messageDetail       = cursor.getColumnIndex("messageDetail");

        // Columns outside these nineteen are ignored, and isChecked is not read from the row.
        pushTab.setKeyValueType(cursor.getString(index_keyValueType));
        pushTab.setKeyValueSource(cursor.getString(index_keyValueSource));
        pushTab.setKeyValueIconUrl(cursor.getString(index_keyValueIconUrl));
        pushTab.setMessageTitle(cursor.getString(index_messageTitle));
        pushTab.setPushType(cursor.getString(index_pushType));
        pushTab.setPushTime(cursor.getString(index_pushTime));
        pushTab.setKeyValuePackageName(cursor.getString(index_keyValuePackageName));
        pushTab.setKeyValueDownLoadUrl(cursor.getString(index_keyValueDownLoadUrl));
        pushTab.setKeyValueURL(cursor.getString(index_keyValueURL));
        pushTab.setGameName(cursor.getString(index_gameName));
        pushTab.setIsDelete(cursor.getString(index_isDelete));
        pushTab.setDetailType(cursor.getString(index_detailType));
        pushTab.setUsername(cursor.getString(index_username));
        pushTab.setReader(cursor.getString(index_reader));
        pushTab.setKeyValueId(cursor.getString(index_keyValueId));
        pushTab.setKeyValueMd5(cursor.getString(index_keyValueMd5));
        pushTab.setKeyValueTitle(cursor.getString(index_keyValueTitle));
        pushTab.setMessageId(cursor.getString(index_messageId));
        pushTab.setMessageDetail(cursor.getString(index_messageDetail));

        return pushTab;
    }

    /**
     * Returns null for a null object. optString never throws, so missing keys become empty strings
     * and any non-null object yields a bean.
     */
    public static PushTab createFromJSON(JSONObject jo) throws JSONException
    {
        if(jo == null)
        {
            return null;
        }
        // The key set matches the column names in createFromCursor, so a JSON-built bean can be
        // stored and read back field for field.
        PushTab pushTab = new PushTab();

        // Example: {"messageId":"7","pushType":"1"} gives messageId "7", pushType "1" and the
        // other seventeen fields as empty strings.
        pushTab.setKeyValueType(jo.optString("keyValueType"));
        pushTab.setKeyValueSource(jo.optString("keyValueSource"));
        pushTab.setKeyValueIconUrl(jo.optString("keyValueIconUrl"));
        pushTab.setMessageTitle(jo.optString("messageTitle"));
        pushTab.setPushType(jo.optString("pushType"));
        pushTab.setPushTime(jo.optString("pushTime"));
        pushTab.setKeyValuePackageName(jo.optString("keyValuePackageName"));
        pushTab.setKeyValueDownLoadUrl(jo.optString("keyValueDownLoadUrl"));
        pushTab.setKeyValueURL(jo.optString("keyValueURL"));
        pushTab.setGameName(jo.optString("gameName"));
        pushTab.setIsDelete(jo.optString("isDelete"));
        pushTab.setDetailType(jo.optString("detailType"));
        pushTab.setUsername(jo.optString("username"));
        pushTab.setReader(jo.optString("reader"));
        pushTab.setKeyValueId(jo.optString("keyValueId"));
        pushTab.setKeyValueMd5(jo.optString("keyValueMd5"));
        pushTab.setKeyValueTitle(jo.optString("keyValueTitle"));
        pushTab.setMessageId(jo.optString("messageId"));
        pushTab.setMessageDetail(jo.optString("messageDetail"));

        return pushTab;
    }


    /**
     * Produces the nineteen column values for writing the bean; the argument is dereferenced
     * directly, so it must be non-null.
     */
    public static ContentValues buildContentValues(PushTab pushTab)
    {

        ContentValues values = new ContentValues();

        // A null field is put as a null value and an empty string as empty text, so a bean from
        // createFromJSON stores empty text, not null, for every key its JSON lacked.
        values.put("keyValueType",          pushTab.getKeyValueType());
        values.put("keyValueSource",        pushTab.getKeyValueSource());
        values.put("keyValueIconUrl",       pushTab.getKeyValueIconUrl());
        values.put("messageTitle",          pushTab.getMessageTitle());
        values.put("pushType",              pushTab.getPushType());
        values.put("pushTime",              pushTab.getPushTime());
        values.put("keyValuePackageName",   pushTab.getKeyValuePackageName());
        values.put("keyValueDownLoadUrl",   pushTab.getKeyValueDownLoadUrl());
        values.put("keyValueURL",           pushTab.getKeyValueURL());
        values.put("gameName",              pushTab.getGameName());
        values.put("isDelete",              pushTab.getIsDelete());
        values.put("detailType",            pushTab.getDetailType());
        values.put("username",              pushTab.getUsername());
        values.put("reader",                pushTab.getReader());
        values.put("keyValueId",            pushTab.getKeyValueId());
        values.put("keyValueMd5",           pushTab.getKeyValueMd5());
        values.put("keyValueTitle",         pushTab.getKeyValueTitle());
        values.put("messageId",             pushTab.getMessageId());
        // isChecked is not written, so a checked state is lost after a store and reload.
        values.put("messageDetail",         pushTab.getMessageDetail());

        return values;
    }
}
