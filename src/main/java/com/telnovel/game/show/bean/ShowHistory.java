/*
 * Represents one entry of the watched-room history and keeps a capped copy of those entries in a
 * local table reached through ShowHistoryProvider's content URI. Entries come from server JSON,
 * from a ShowRoomBean, or back from the local table. insertOrUpdateToLocalDB is the write path: it
 * upserts by roomId and, only after an insert, trims the table to the newest MAX_NUM_LOCAL_DB rows
 * by latestTime. latestTime and latestTimeDate are kept in step by each constructor that sets a
 * time, by setLatestTime and by createFromJson.
 */
package com.telnovel.game.show.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlanor.mobileshow.db.ShowHistoryProvider;
import com.telnovel.game.myhistoryandsubscribe.MyHistoryBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秀场当前观看历史记录实体类
 *
 */
public class ShowHistory extends MyHistoryBase {

    /**
     * Mirrors latestTime as a Date. It is public, so a direct write here leaves latestTime
     * unchanged, whereas setLatestTime updates both.
     */
    public Date latestTimeDate;//最近观看的时间

    private String masterNo;//主播no

    private String roomId;//房间ID

    private String pId;//关注ID

    private String logo;//主播头像

    private String roomName;//房间名字

    private String online;//观看人数

    private boolean liveStatus;//是否正在直播

    /**
     * Milliseconds value stored in the latestTime column; it orders the local table.
     */
    private long latestTime;//最近观看时间

    /**
     * Cap on rows kept locally; ensureLocalShowHistoryNum deletes rows past this count, starting
     * from the oldest.
     */
    private static final int MAX_NUM_LOCAL_DB = 50;

    public ShowHistory(){}
    
    /**
     * Only the room id is known, so it doubles as the display name. The watch time is stamped with
     * the current clock.
     */
    public ShowHistory(String roomId){
        this.roomId = roomId;
        roomName = roomId;
        setLatestTime(System.currentTimeMillis());
    }

    /**
     * Builds an entry watched now. pId, online and liveStatus keep their defaults (null, null,
     * false).
     */
    public ShowHistory(String masterNo, String roomId, String logo, String roomName) {
        this.masterNo = masterNo;
        this.roomId = roomId;
        this.logo = logo;
        this.roomName = roomName;
        setLatestTime(System.currentTimeMillis());
    }

    /**
     * Keeps the given time as it is and derives latestTimeDate from it, so the caller must pass
     * milliseconds.
     */
    public ShowHistory(String masterNo,
                       String roomId,
                       String pId,
                       String logo,
                       String roomName,
                       String online,
                       boolean liveStatus,
                       long latestTime) {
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
     * Set the time through here so that latestTimeDate stays equal to new Date(latestTime).
     */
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
     * Every read uses a get method that throws JSONException. A missing or unconvertible value for
     * any of the eight keys therefore prints the stack trace and returns null.
     */
    public static ShowHistory createFromJson(JSONObject jsonObject) {
        ShowHistory bean = null; // will be return

        try{
            bean = new ShowHistory();
            bean.masterNo = jsonObject.getString("masterNo");
            bean.roomId = jsonObject.getString("roomId");
            bean.logo = jsonObject.getString("logo");
            bean.pId = jsonObject.getString("pId");
            bean.roomName = jsonObject.getString("roomName");
            bean.online = jsonObject.getString("online");
            // Multiplying by 1000 reads the JSON time as seconds and stores it as milliseconds:
            // 1700 becomes 1700000. The Date on the next line is built from the scaled value.
            bean.latestTime = jsonObject.getLong("latestTime") * 1000;
            bean.latestTimeDate = new Date(bean.latestTime);
            bean.liveStatus = jsonObject.getBoolean("liveStatus");
        }catch (JSONException e){
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

    /**
     * Stamps the entry with the current time and uses the bean's picUrl as the logo. When roomName
     * is null or empty, nickName is used as the name. Neither ShowRoomBean factory sets roomName,
     * so a bean taken straight from one always falls back to nickName.
     */
    public static ShowHistory createFromShowRoomBean(ShowRoomBean bean){
        ShowHistory history = new ShowHistory(
                bean.masterNo,
                bean.roomId,
                bean.picUrl,
                TextUtils.isEmpty(bean.roomName)? bean.nickName : bean.roomName
        );
        return history;
    }

    /**---------------------------------LocalDB---------------------------------------------*/
    public static ContentValues buildContentValues(ShowHistory bean){
        ContentValues cv = new ContentValues();

        cv.put("roomId", bean.getRoomId());
        cv.put("roomName", bean.getRoomName());
        cv.put("masterNo", bean.getMasterNo());
        cv.put("logo", bean.getLogo());
        cv.put("latestTime", bean.getLatestTime());
        return cv;
    }

    /**
     * Reads every stored entry newest first. It returns null, not an empty list, when the query
     * gives no cursor or no rows. The column indexes 0 to 4 follow the projection order, so the
     * projection and the reads must change together.
     */
    public static ArrayList<ShowHistory> getAllFromLocalDB(Context pContext){

        Cursor oCursor = pContext.getContentResolver().query(ShowHistoryProvider.CONTENT_URI,
                new String[]{"roomId",
                        "roomName",
                        "logo",
                        "masterNo",
                        "latestTime"},
                null,
                null,
                "latestTime" + " DESC");

        ArrayList<ShowHistory> result = null;

        if (oCursor != null && oCursor.moveToFirst()){
            result = new ArrayList<>();

            do {
                ShowHistory bean = new ShowHistory();
                bean.setRoomId(oCursor.getString(0));
                bean.setRoomName(oCursor.getString(1));
                bean.setLogo(oCursor.getString(2));
                bean.setMasterNo(oCursor.getString(3));
                bean.setLatestTime(oCursor.getLong(4));

                result.add(bean);

                // Leaves the loop after the last row. The cursor is closed on both branches below.
                boolean moveResult = oCursor.moveToNext();
                if (!moveResult){
                    break;
                }
            }while (true);

            oCursor.close();
        } else if (oCursor != null) {
            oCursor.close();
        }

        return result;
    }

    public static void deleteAllFromLocalDB(Context pContext) {
        pContext.getContentResolver().delete(ShowHistoryProvider.CONTENT_URI,null,null);
    }

    /**
     * Null wipes the whole table and reports true. Otherwise one selection is built with a
     * placeholder per entry: three entries give "roomId = ? OR roomId = ? OR roomId = ?", with
     * their ids as arguments. A single delete then runs with it.
     */
    public static boolean deleteFromLocalDB(Context pContext ,Collection<ShowHistory> deleteBeans){

        if (deleteBeans == null) {
            deleteAllFromLocalDB(pContext);
            return true;
        } else {
            StringBuilder deleteParamBuilder = new StringBuilder();
            ArrayList<String> deleteArgs = new ArrayList<>();
            String roomIdColumnName = "roomId";

            for (ShowHistory hitoryBeanx : deleteBeans) {

                if (deleteParamBuilder.length() > 0) {
                    deleteParamBuilder.append(" OR ");
                }
                deleteParamBuilder.append(roomIdColumnName).append(" = ?");
                deleteArgs.add(String.valueOf(hitoryBeanx.getRoomId()));
            }

            ContentResolver contentResolver = pContext.getContentResolver();

            int returnCount = contentResolver.delete(ShowHistoryProvider.CONTENT_URI,
                    deleteParamBuilder.toString(), deleteArgs.toArray(new String[0]));

            // True only when the deleted-row count equals the collection size. For example, a
            // roomId repeated in the collection matches a single row, so 1 is compared with 2 and
            // the result is false.
            return returnCount == deleteBeans.size();
        }
    }

    /**
     * Upserts by roomId. A lookup for that id chooses between insert and update, and
     * buildContentValues supplies the values for either.
     */
    public static void insertOrUpdateToLocalDB(Context pContext, ShowHistory historyBean){

        ContentResolver contentResolver  = pContext.getContentResolver();

        Cursor cursor = contentResolver.query(ShowHistoryProvider.CONTENT_URI,
                new String[]{"roomId"},
                "roomId" + " = " + "?",
                new String[]{historyBean.getRoomId()},
                null);

        if (cursor == null || !cursor.moveToFirst()){

            if (cursor != null){
                cursor.close();
            }

            // insert
            contentResolver.insert(ShowHistoryProvider.CONTENT_URI, buildContentValues(historyBean));
            // Only an insert can push the row count past the cap, so trimming runs here and not
            // after an update.
            ensureLocalShowHistoryNum(pContext);

        } else {
            // Overwrites the existing row, including latestTime, which moves it to the front of
            // the newest-first order.
            cursor.close();

            // update
            contentResolver.update(ShowHistoryProvider.CONTENT_URI,
                    buildContentValues(historyBean),
                    "roomId" + " = " + "?",
                    new String[]{historyBean.getRoomId()});
        }
    }

    /**
     * The first query only measures the row count; its ascending order is not used. Past the cap,
     * that cursor is closed and the table is re-read newest first. Everything from index
     * MAX_NUM_LOCAL_DB onward is then removed: with 53 rows, indexes 50 to 52, the three oldest,
     * are deleted.
     */
    private static void ensureLocalShowHistoryNum(Context pContext) {
        Cursor cursor = pContext.getContentResolver().query(ShowHistoryProvider.CONTENT_URI,
                new String[]{"roomId",
                        "roomName",
                        "logo",
                        "masterNo",
                        "latestTime"},
                null,
                null,
                "latestTime");

        if (cursor != null && cursor.getCount() > MAX_NUM_LOCAL_DB){
            cursor.close();

            ArrayList<ShowHistory> historyBeans = getAllFromLocalDB(pContext);
            int bigSize = historyBeans.size();
            if (bigSize > MAX_NUM_LOCAL_DB) {
                ArrayList<ShowHistory> needDeleteBeans = new ArrayList<>(historyBeans.subList(MAX_NUM_LOCAL_DB, bigSize));
                deleteFromLocalDB(pContext,needDeleteBeans);
            }

        }else {

            if (cursor != null){
                cursor.close();
            }
        }
    }
}
