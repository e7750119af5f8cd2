/*
 * Caches request responses in a content provider keyed by each task's request hash, and keeps in
 * memory when each type-and-hash pair was last stored. setCache writes both; getCache copies a
 * stored row onto a task; getCacheTime tries memory first, then the provider. Memory keys include
 * the request type, while provider lookups match the hash alone.
 */
package com.telnovel.game.shouyounet;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.telnovel.game.db.CacheProvider;

import java.util.HashMap;
import java.util.Map;

public class UrlCacheManager {

    private Context mContext;
    private String[] mProjection;

    /**
     * Store times keyed by getCachKey, kept only for this instance's lifetime.
     */
    private Map<String, Long> mCacheTimes;

    private ContentResolver contentResolver;

    public UrlCacheManager(Context context) {
        mContext = context;
        mProjection = new String[]{"_id", "responseStr", "time"};
        mCacheTimes = new HashMap<String, Long>();
        contentResolver = mContext.getContentResolver();
    }

    /**
     * Copies time and responseStr from the first matching row onto the task and returns the same
     * object; with no row the task is returned untouched.
     */
    public RequestTask getCache(RequestTask task) {
        String selection = getSelection(task);

        Cursor cursor = contentResolver.query(CacheProvider.CONTENT_URI, mProjection,
                selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            task.setCacheTime(cursor.getLong(cursor
                    .getColumnIndex("time")));

            task.setRespondResult(cursor.getString(cursor
                    .getColumnIndex("responseStr")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return task;
    }

    public void setCache(RequestTask task) {
        String cacheKey = getCachKey(task);
        long curTime = System.currentTimeMillis();
        mCacheTimes.put(cacheKey, curTime);

        //插入或更新数据库缓存
        ContentValues values = new ContentValues();
        values.put("requestStr", task.getRequestHash());
        values.put("requestType", task.getReqType());
        values.put("responseStr", task.getRespondResult());
        values.put("time", curTime);
        String selection = getSelection(task);

        // Matching rows are deleted before the insert, so the new response replaces the old one
        // instead of being added beside it.
        Cursor cursor = contentResolver.query(CacheProvider.CONTENT_URI, mProjection,
                selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            contentResolver.delete(CacheProvider.CONTENT_URI, selection, null);
        }
        contentResolver.insert(CacheProvider.CONTENT_URI, values);

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns -1 for a key this instance has not stored, even if the provider holds a row for it.
     */
    public long getFlashCacheTime(RequestTask task) {
        String cacheKey = getCachKey(task);
        long curTime;
        if (mCacheTimes.containsKey(cacheKey)) {
            curTime = mCacheTimes.get(cacheKey);
        } else {
            curTime = -1;
        }
        return curTime;
    }

    public long getCacheTime(RequestTask task) {
        long curTime = getFlashCacheTime(task);
        if (curTime == -1) {
            String selection = getSelection(task);

            Cursor cursor = contentResolver.query(CacheProvider.CONTENT_URI, new String[]{"time"},
                    selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                curTime = cursor.getLong(cursor
                        .getColumnIndex("time"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return curTime;
    }

    /**
     * sqlEscapeString quotes the hash and doubles inner single quotes, so ab'c gives requestStr =
     * 'ab''c'; a null or empty hash gives an empty selection.
     */
    private String getSelection(RequestTask task) {
        String selection = "";
        String reqStr = task.getRequestHash();
        if (!TextUtils.isEmpty(reqStr)) {
            selection = "requestStr = " + DatabaseUtils.sqlEscapeString(reqStr);
        }
        return selection;
    }

    /**
     * Type 3 and hash x1 give 3_x1.
     */
    public String getCachKey(RequestTask task) {
        return task.getReqType() + "_" + task.getRequestHash();
    }

}
