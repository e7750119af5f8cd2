/*
 * Models one entry of the viewing history and stores it in a local table reached through
 * ShowHistoryProvider's content URI. Entries come from server JSON, from an imported room bean or
 * from the table itself. insertOrUpdateToLocalDB writes one row keyed by room id. After an insert,
 * it trims the table back to the newest fifty entries by reading the table newest first and
 * deleting the rest by room id. Only room id, room name, master number, logo and latest time go
 * into the table, so rows read back carry no pId, online count or live flag.
 */
package com.zenlanor.mobileshow.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telnovel.game.show.bean.ShowRoomBean;
import com.zenlanor.mobileshow.db.ShowHistoryProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看历史，用于本地化存储，继承自 MyHistoryBase 类
 */
public class ShowHistory extends MyHistoryBase {
    //本地数据库最多存储观看历史的记录
    private static final int MAX_NUM_LOCAL_DB = 50;

    /**
     * Date form of latestTime, set together with it by setLatestTime, the full constructor and
     * createFromJson; null on an instance from the no-argument constructor until a time is set.
     */
    public Date latestTimeDate;   // 最近观看
    private String masterNo;   //id
    private String roomId;
    private String pId;
    private String logo;
    private String roomName;
    private String online;
    private boolean liveStatus;
    /**
     * Milliseconds since the epoch; the local table sorts on it, and a larger value means more
     * recently watched.
     */
    private long latestTime;

    public ShowHistory() {
    }

    /**
     * Uses the room id as the display name too, and stamps the entry with the current time.
     */
    public ShowHistory(String roomId) {
        this.roomId = roomId;
        this.roomName = roomId;
        setLatestTime(System.currentTimeMillis());
    }

    public ShowHistory(String masterNo, String roomId, String logo, String roomName) {
        this.masterNo = masterNo;
        this.roomId = roomId;
        this.logo = logo;
        this.roomName = roomName;
        setLatestTime(System.currentTimeMillis());
    }

    /**
     * Takes latestTime as given in milliseconds instead of using the current time, and derives
     * latestTimeDate from it.
     */
    public ShowHistory(String mastNo,
                       String roomId,
                       String pId,
                       String logo,
                       String roomName,
                       String online,
                       boolean liveStatus,
                       long latestTime) {
        this.masterNo = mastNo;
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

    public void setMasterNo(String userId) {
        this.masterNo = userId;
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

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
        this.latestTimeDate = new Date(latestTime);
    }

    @Override
    public String toString() {
        return "ShowHistory{" +
                "latestTimeDate=" + latestTimeDate +
                ", masterNo='" + masterNo + '\'' +
                ", roomId='" + roomId + '\'' +
                ", pId='" + pId + '\'' +
                ", logo='" + logo + '\'' +
                ", roomName='" + roomName + '\'' +
                ", online='" + online + '\'' +
                ", liveStatus=" + liveStatus +
                ", latestTime=" + latestTime +
                '}';
    }

    /**
     * Every key is read with a get call, so any missing or wrongly typed key raises JSONException.
     * That exception is caught and the method returns null instead of a partly filled entry.
     */
    public static ShowHistory createFromJson(JSONObject jsonObject) {
        ShowHistory showHistory = null;
        try {
            showHistory = new ShowHistory();
            showHistory.masterNo = jsonObject.getString("masterNo");
            showHistory.roomId = jsonObject.getString("roomId");
            showHistory.logo = jsonObject.getString("logo");
            showHistory.pId = jsonObject.getString("pId");
            showHistory.roomName = jsonObject.getString("roomName");
            showHistory.online = jsonObject.getString("online");
            // The server value is in seconds; multiplying by 1000 gives the milliseconds Date
            // expects, e.g. 90 becomes 90000.
            showHistory.latestTime = jsonObject.getLong("latestTime") * 1000;  // 时间戳单位为秒
            showHistory.latestTimeDate = new Date(showHistory.latestTime);
            showHistory.liveStatus = jsonObject.getBoolean("liveStatus");
        } catch (JSONException e) {
            e.printStackTrace();
            showHistory = null;
        }
        return showHistory;
    }

    /**
     * Takes the master number, room id and picture URL from the bean. When the bean's room name is
     * null or empty, the nickname stands in as the display name. The latest time is set to now.
     */
    public static ShowHistory createFromShowRoomBean(ShowRoomBean bean) {
        return new ShowHistory(bean.masterNo,
                bean.roomId,
                bean.picUrl,
                TextUtils.isEmpty(bean.roomName) ? //空的话用nickname
                        bean.nickName : bean.roomName);
    }

    //*****************************操作数据库的方法********************************************
    /**
     * 业务对象contentvalues化
     *
     * @param showHistory
     * @return
     */
    public static ContentValues buildContentValues(ShowHistory showHistory) {
        // Only these five columns are written; pId, online and liveStatus are not stored, so they
        // are lost on a round trip through the table.
        ContentValues contentValues = new ContentValues();
        contentValues.put("roomId", showHistory.getRoomId());
        contentValues.put("roomName", showHistory.getRoomName());
        contentValues.put("masterNo", showHistory.getMasterNo());
        contentValues.put("logo", showHistory.getLogo());
        contentValues.put("latestTime", showHistory.getLatestTime());
        return contentValues;
    }

    /**
     * 按最近观看时间倒序查询本地数据库中的观看历史，没有记录时返回null
     *
     * @param context
     * @return
     */
    public static ArrayList<ShowHistory> getAllFromLocalDB(Context context) {
        // The projection order fixes the column indexes 0 to 4 read below. Sorting by latestTime
        // DESC puts the newest entry first, which ensureLocalShowHistoryNum relies on when it
        // trims.
        Cursor cursor = context.getContentResolver().query(ShowHistoryProvider.CONTENT_URI,
                new String[]{
                        "roomId",
                        "roomName",
                        "logo",
                        "masterNo",
                        "latestTime"
                },
                null,
                null,
                "latestTime DESC");
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<ShowHistory> showHistories = new ArrayList<ShowHistory>();
            do {
                ShowHistory showHistory = new ShowHistory();
                showHistory.setRoomId(cursor.getString(0));
                showHistory.setRoomName(cursor.getString(1));
                showHistory.setLogo(cursor.getString(2));
                showHistory.setMasterNo(cursor.getString(3));
                showHistory.setLatestTime(cursor.getLong(4));
                showHistories.add(showHistory);
            } while (cursor.moveToNext());
            cursor.close();
            return showHistories;
        } else {
            if (cursor != null)
                cursor.close();
            // Returns null, not an empty list, when the provider gives no cursor or no rows, so
            // callers must check for null.
            return null;
        }
    }

    /**
     * A null selection and null arguments apply no filter, so every history row is removed.
     */
    public static void deleteAllFromLocalDB(Context context) {
        context.getContentResolver().delete(ShowHistoryProvider.CONTENT_URI,
                null,
                null);
    }

    //按照roomid来删除，传入null时删除全部
    public static boolean deleteFromLocalDB(Context context, Collection<ShowHistory> showHistories) {
        // Builds one OR-joined placeholder per entry; e.g. rooms a and b give roomId = ? OR roomId
        // = ? with arguments [a, b].
        if (showHistories != null) {
            String roomIdDBName = "roomId";
            StringBuilder selectionBuilder = new StringBuilder();
            ArrayList<String> selectionArgs = new ArrayList<String>();
            for (ShowHistory showHistory : showHistories) {
                if (selectionBuilder.length() > 0) {
                    selectionBuilder.append(" OR ");
                }
                selectionBuilder.append(roomIdDBName).append(" = ?");
                // String.valueOf turns a null room id into the text null, not a SQL NULL.
                selectionArgs.add(String.valueOf(showHistory.getRoomId()));
            }
            String selection = selectionBuilder.toString();
            int result = context.getContentResolver().
                    delete(ShowHistoryProvider.CONTENT_URI,
                            selection,
                            selectionArgs.toArray(new String[selectionArgs.size()]));
            // True only when the deleted count equals the collection size. A repeated room id in
            // the collection, or an id with no row, makes this false even if other rows were
            // removed.
            return result == showHistories.size();
        } else {
            deleteAllFromLocalDB(context);
            return true;
        }
    }

    /**
     * Wraps the single entry in a one-element list and returns the list overload's result.
     */
    public static boolean deleteFromLocalDB(Context context, ShowHistory historyItem) {
        ArrayList<ShowHistory> showHistories = new ArrayList<ShowHistory>();
        showHistories.add(historyItem);
        return deleteFromLocalDB(context, showHistories);
    }

    /**
     * 如果roomid已经有了就更新(替换)，否则插入
     * 必须在异步线程中操作，否则可能阻塞主线程
     *
     * @param context
     * @param showHistory
     */
    public static void insertOrUpdateToLocalDB(Context context, ShowHistory showHistory) {
        // First checks whether a row with the same room id exists; only existence matters, so the
        // cursor is closed before any write.
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ShowHistoryProvider.CONTENT_URI,
                new String[]{"roomId"},
                "roomId = ?",
                new String[]{showHistory.getRoomId()},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            //更新
            contentResolver.update(ShowHistoryProvider.CONTENT_URI,
                    buildContentValues(showHistory),
                    "roomId = ?",
                    new String[]{showHistory.getRoomId()});
        } else {
            if (cursor != null)
                cursor.close();
            //插入
            contentResolver.insert(ShowHistoryProvider.CONTENT_URI, buildContentValues(showHistory));
            // Trimming follows only the insert branch, because an update replaces a row without
            // changing the count.
            ensureLocalShowHistoryNum(context);
        }
    }

    /**
     * 检查本地数据库中的观看历史数量，如果大于一定数量，就删除多余的
     *
     * @param context
     */
    private static void ensureLocalShowHistoryNum(Context context) {
        // This query is used only for its row count; its ascending order has no effect on that
        // count.
        Cursor cursor = context.getContentResolver().query(ShowHistoryProvider.CONTENT_URI,
                new String[]{
                        "roomId",
                        "roomName",
                        "logo",
                        "masterNo",
                        "latestTime"
                },
                null,
                null,
                "latestTime");
        // 如果已经多余了
        if (cursor != null && cursor.getCount() > MAX_NUM_LOCAL_DB) {
            cursor.close();
            // Reloads the entries newest first, so those from index 50 on are the oldest. E.g.
            // with 52 rows, indexes 50 and 51 are deleted by room id, leaving 50.
            ArrayList<ShowHistory> showHistories = ShowHistory.getAllFromLocalDB(context);
            int num = showHistories.size();
            if (num > MAX_NUM_LOCAL_DB) { // 如果大于
                // subList is a view on the loaded list, so it is copied into its own list before
                // being passed on.
                ArrayList<ShowHistory> toDeleteShowHistories = new ArrayList<ShowHistory>(showHistories.subList(MAX_NUM_LOCAL_DB, num));
                deleteFromLocalDB(context, toDeleteShowHistories);
            }
        } else {
            if (cursor != null)
                cursor.close();
        }
    }
}
