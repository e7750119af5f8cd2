/*
 * Represents one locally recorded live-room viewing entry and manages its storage through a
 * ContentResolver at GameLiveHistoryProvider.CONTENT_URI, keyed by roomId. createFromJson builds
 * entries from server JSON. buildContentValues and getAllFromLocalDB map the five stored columns
 * to and from rows. insertOrUpdateToLocalDB updates an existing room's row or inserts a new one,
 * then trims the table to the newest 50 by latestTime. Only roomId, roomName, masterNo, logo and
 * latestTime are persisted; pId, online and liveStatus live in memory only.
 */
package com.telnovel.game.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.telnovel.game.db.GameLiveHistoryProvider;
import com.telnovel.game.myhistoryandsubscribe.MyHistoryBase;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地直播观看历史
 *
 */
public class GameLiveHistory extends MyHistoryBase {

    private String roomId;
    private String masterNo;// 美女号
    private String pId;
    private String logo;
    private String roomName;
    private String online;
    private boolean liveStatus;// 直播状态
    /**
     * Boxed epoch milliseconds; set it through setLatestTime so that latestTimeDate stays in step.
     */
    private Long latestTime; // 最近观看的时间
    /**
     * Date view of latestTime, rebuilt by setLatestTime and by the full constructor.
     */
    public Date latestTimeDate;

    // 警告: 增加新字段时，请更新 getAllFromLocalDB buildContentValues createFromJson 方法
    public GameLiveHistory() {
    }

    /**
     * Creates an entry for roomId stamped with the current time in milliseconds.
     */
    public GameLiveHistory(String roomId) {
        this.roomId = roomId;
        setLatestTime(System.currentTimeMillis());
    }

    /**
     * latestTime must be non-null, because it is unboxed to build latestTimeDate.
     */
    public GameLiveHistory(String masterNo, String roomId, String pId, String logo, String roomName, String online,
            boolean liveStatus, Long latestTime) {
        this.masterNo = masterNo;
        this.roomId = roomId;
        this.pId = pId;
        this.logo = logo;
        this.roomName = roomName;
        this.online = online;
        this.liveStatus = liveStatus;
        this.latestTime = latestTime;
        this.latestTimeDate = new Date(latestTime);
    }

    public String getMasterNo() {
        return masterNo;
    }

    public void setMasterNo(String masterNo) {
        this.masterNo = masterNo;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    @Override
    public boolean getLiveStatus() {
        return liveStatus;
    }

    @Override
    public void setLiveStatus(boolean liveStatus) {
        this.liveStatus = liveStatus;
    }

    @Override
    public long getLatestTime() {
        return latestTime;
    }

    /**
     * Also rebuilds latestTimeDate from the same value, so the argument must be non-null for that
     * unboxing.
     */
    public void setLatestTime(Long latestTime) {
        this.latestTime = latestTime;
        this.latestTimeDate = new Date(latestTime);
    }

    /**
     * Maps server keys to fields: beautifulNo to masterNo, liveRoomId to roomId and playLogId to
     * pId. createTime is read with getLong, so a missing or non-numeric value throws and null is
     * returned.
     */
    public static GameLiveHistory createFromJson(JSONObject jo) {
        GameLiveHistory liveInfo = null;
        try {
            liveInfo = new GameLiveHistory();
            liveInfo.setMasterNo(jo.optString("beautifulNo"));
            liveInfo.setRoomId(jo.optString("liveRoomId"));
            liveInfo.setLogo(jo.optString("logo"));
            liveInfo.setPId(jo.optString("playLogId"));
            liveInfo.setRoomName(jo.optString("liveRoomName"));
            liveInfo.setOnline(jo.optString("online"));
            // createTime arrives in seconds; multiplying by 1000 gives milliseconds, so 120
            // becomes 120000.
            liveInfo.setLatestTime(jo.getLong("createTime") * 1000);
            // Only the exact string "1" counts as live; "0", "true" or a missing key give false.
            liveInfo.setLiveStatus("1".equals(jo.optString("liveStatus")) ? true : false);
        } catch (JSONException e) {
            e.printStackTrace();
            liveInfo = null;
        }
        return liveInfo;
    }

    /**
     * Writes only the five persisted columns. pId, online and liveStatus are not stored, so a row
     * read back has them null or false.
     */
    public static ContentValues buildContentValues(GameLiveHistory item) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("roomId", item.getRoomId());
        mContentValues.put("roomName", item.getRoomName());
        mContentValues.put("masterNo", item.getMasterNo());
        mContentValues.put("logo", item.getLogo());
        mContentValues.put("latestTime", item.getLatestTime());
        return mContentValues;
    }

    /**
     * Returns every stored entry, newest latestTime first, or null rather than an empty list when
     * the query yields no cursor or the table is empty. Column indexes 0 to 4 follow the
     * projection order, so the two must change together.
     */
    public static ArrayList<GameLiveHistory> getAllFromLocalDB(Context ctx) {
        ArrayList<GameLiveHistory> list = null;
        Cursor mCursor = ctx.getContentResolver().query(GameLiveHistoryProvider.CONTENT_URI,
                new String[] { "roomId", "roomName", "logo", "masterNo", "latestTime" }, null, null,
                "latestTime DESC");
        if (mCursor != null && mCursor.moveToFirst()) {
            list = new ArrayList<GameLiveHistory>();
            do {
                GameLiveHistory game = new GameLiveHistory();
                game.setRoomId(mCursor.getString(0));
                game.setRoomName(mCursor.getString(1));
                game.setLogo(mCursor.getString(2));
                game.setMasterNo(mCursor.getString(3));
                game.setLatestTime(mCursor.getLong(4));
                list.add(game);
            } while (mCursor.moveToNext());
            mCursor.close();
        } else if (mCursor != null) {
            mCursor.close();
        }
        return list;
    }

    /**
     * @param collection
     *            输入null刪除全部
     */
    public static boolean deleteFromLocalDB(Context ctx, java.util.Collection<GameLiveHistory> collection) {
        // Builds a selection that joins one escaped equality per entry with OR; rooms a and b give
        // roomId = 'a' OR roomId = 'b'. The result is true only when the deleted row count equals
        // the collection size, so duplicate room ids, or rooms already gone, give false.
        if (collection != null) {
            StringBuilder sb = new StringBuilder();
            String conn = " OR ";
            String col = "roomId = ";
            for (GameLiveHistory item : collection) {
                if (sb.length() > 0) {
                    sb.append(conn);
                }
                // sqlEscapeString wraps the id in single quotes and doubles any quote inside it,
                // so the id cannot break the selection syntax.
                sb.append(col).append(DatabaseUtils.sqlEscapeString(String.valueOf(item.getRoomId())));
            }
            int i = ctx.getContentResolver().delete(GameLiveHistoryProvider.CONTENT_URI, sb.toString(), null);
            return i == collection.size();
        } else {
            // This branch reports true whether or not any rows existed, ignoring
            // deleteALLFromLocalDB's own result.
            deleteALLFromLocalDB(ctx);
            return true;
        }
    }

    /**
     * 刪除全部
     */
    public static boolean deleteALLFromLocalDB(Context ctx) {
        // Returns true only when at least one row was removed, so an empty table gives false.
        int i = ctx.getContentResolver().delete(GameLiveHistoryProvider.CONTENT_URI, null, null);
        return i > 0;
    }

    /**
     * 根据roomId判断本地DB是否存在，存在就替换，不存在就添加
     */
    public static void insertOrUpdateToLocalDB(Context ctx, GameLiveHistory item) {
        // Looks up the row by roomId with a bound argument, then either updates it or inserts a
        // new one. Trimming runs only after an insert, since an update never adds a row.
        ContentResolver cr = ctx.getContentResolver();
        String col = "roomId";
        Cursor mCursor = cr.query(GameLiveHistoryProvider.CONTENT_URI, new String[] { col }, col + " = ?",
                new String[] { item.getRoomId() }, null);

        if (mCursor != null && mCursor.moveToFirst()) {
            mCursor.close();
            // 如果存在就更新
            cr.update(GameLiveHistoryProvider.CONTENT_URI, buildContentValues(item), col + " = ?", new String[] { item
                    .getRoomId() });
        } else {
            // 如果不存在就添加
            if (mCursor != null) {
                mCursor.close();
            }
            cr.insert(GameLiveHistoryProvider.CONTENT_URI, buildContentValues(item));
            ensureLocalShowHistoryNum(ctx);
        }
    }

    /**
     * Trims the table to MAX_NUM_LOCAL_DB rows. The first query serves only to count rows. When
     * there are more than 50, every entry is reloaded newest first and those from index 50 on, the
     * oldest, are deleted; with 52 rows, indexes 50 and 51 go.
     */
    private static void ensureLocalShowHistoryNum(Context ctx) {
        Cursor mCursor = ctx.getContentResolver().query(GameLiveHistoryProvider.CONTENT_URI,
                new String[] { "roomId", "roomName", "logo", "masterNo", "latestTime" }, null, null, "latestTime");
        if (mCursor != null && mCursor.getCount() > MAX_NUM_LOCAL_DB) {
            mCursor.close();
            ArrayList<GameLiveHistory> list = getAllFromLocalDB(ctx);
            if (list.size() > MAX_NUM_LOCAL_DB) {
                ArrayList<GameLiveHistory> mList = new ArrayList<GameLiveHistory>(list.subList(MAX_NUM_LOCAL_DB, list
                        .size()));
                deleteFromLocalDB(ctx, mList);
            }
        } else if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * 本地DB最多存储50条
     */
    static final private int MAX_NUM_LOCAL_DB = 50;
}
