/*
 * Defines the tables of the inner database. Creation makes five tables for the download queue,
 * ignored updates, download history, page cache and local apps, and an update drops all five and
 * recreates them. The card database hooks do nothing. Each statement runs in its own try block, so
 * a failure is logged with its table name and stack trace and the remaining statements still run.
 */
package com.telnovel.game.shouyougame.config;

import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.fz.syframework.db.DbSchema;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.util.L;

public class SYSchema extends DbSchema {
  
    /**
     * Taken from the runtime class, so it reads SYSchema here and a subclass's own name in a
     * subclass.
     */
    private final String LOG_TAG = this.getClass().getSimpleName();

    @Override
    public void onInnerDbCreate(SQLiteDatabase db) {
        // 创建下载队列表
        try {
            // "if not exists" makes this harmless on an existing table, but it also leaves an
            // existing table's columns as they are instead of adding new ones.
            db.execSQL("create table if not exists t_download(_id INTEGER primary key autoincrement, download_id INTEGER, game_id varchar(100),download_url varchar(100),pname varchar(100), gname varchar(100), save_path varchar(100), pic_url varchar(100),version varchar(100), versioncode INTEGER, gsize INTEGER, fsize INTEGER, dsize INTEGER, state INTEGER,md5 varchar(100),remark varchar(255))");
        } catch (Exception ex) {
            L.e(LOG_TAG, "onInnerDbCreate|t_download|" + ToolUtil.getStackTraceString(ex));
        }
        
        // 创建忽略更新表
        try {
            db.execSQL("create table if not exists t_noupdate(_id INTEGER primary key autoincrement, game_id varchar(100),download_url varchar(100),pname varchar(100),gname varchar(100),version varchar(100),versioncode INTEGER,pic_url varchar(100),gsize INTEGER)");
        } catch (Exception ex) {
            L.e(LOG_TAG, "onInnerDbCreate|t_noupdate|" + ToolUtil.getStackTraceString(ex));
        }
        
        // 创建下载历史表
        try {
            db.execSQL("create table if not exists t_download_history(_id INTEGER primary key autoincrement, game_id varchar(100),download_url varchar(100),pname varchar(100),gname varchar(100),version varchar(100),versioncode INTEGER,pic_url varchar(100),download_time INTEGER,state INTEGER,gsize INTEGER)");
        } catch (Exception ex) {
            L.e(LOG_TAG, "onInnerDbCreate|t_download_history|" + ToolUtil.getStackTraceString(ex));
        }
        
        // 创建页面缓存表
        try {
            // Unlike the other tables, this one is keyed by a caller-supplied text id rather than
            // an autoincrement _id, so it holds at most one row per id.
            db.execSQL("create table if not exists t_page_cache(id varchar(50) primary key, content TEXT, row_create_time INTEGER, row_expire_time INTEGER)");
        }catch(Exception ex){
            L.e(LOG_TAG,"onInnerDbCreate|t_page_cache|" + ToolUtil.getStackTraceString(ex));
        }
        
        // 创建本地app表
        try {
            db.execSQL("create table if not exists t_app(_id INTEGER primary key autoincrement, download_id INTEGER, game_id varchar(100),gname varchar(100),pname varchar(100), download_url varchar(100),gsize INTEGER, version varchar(100), versioncode INTEGER, local_version varchar(100), local_versioncode INTEGER, md5 varchar(100),pic_url varchar(100))");
        } catch (Exception ex) {
            L.e(LOG_TAG,"onInnerDbCreate|t_app|" + ToolUtil.getStackTraceString(ex));
        }
    }

    @Override
    public void onCardDbCreate(SQLiteDatabase db) {

    }

    @Override
    public void onInnerDbUpdate(SQLiteDatabase db) {
        try {
            // Drops rather than alters, so every stored download, ignored update, history entry,
            // cached page and local app record is lost on an update.
            db.execSQL("DROP TABLE IF EXISTS t_download");
        } catch (Exception ex) {
            L.e(LOG_TAG, "onInnerDbUpdate|t_download|" + ToolUtil.getStackTraceString(ex));
        }
        
        try {
            db.execSQL("DROP TABLE IF EXISTS t_noupdate");
        } catch (Exception ex) {
            L.e(LOG_TAG, "onInnerDbUpdate|t_noupdate|" + ToolUtil.getStackTraceString(ex));
        }
        
        try {
            db.execSQL("DROP TABLE IF EXISTS t_download_history");
        } catch (Exception ex) {
            L.e(LOG_TAG, "onInnerDbUpdate|t_download_history|" + ToolUtil.getStackTraceString(ex));
        }
        
        try{
            
            db.execSQL("DROP TABLE IF EXISTS t_page_cache");
            
        }catch(Exception ex){
            L.e(LOG_TAG, "onInnerDbUpdate|t_page_cache|" + ToolUtil.getStackTraceString(ex));
        }
        
        try {
            db.execSQL("DROP TABLE IF EXISTS t_app");
        } catch (Exception ex) {
            L.e(LOG_TAG, "onInnerDbUpdate|t_app|" + ToolUtil.getStackTraceString(ex));
        }
        
        // Recreating after the drops gives the same empty schema as a fresh install; without this
        // call the database would be left with none of these tables.
        onInnerDbCreate(db);
    }

    @Override
    public void onCardDbUpdate(SQLiteDatabase db) {

    }
}
