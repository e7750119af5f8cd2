/*
 * Represents one message in the feedback conversation, built from user input, from the fixed
 * welcome and auto-reply texts, from a server JSON object or from a FeedbackProvider cursor. The
 * id field is stored in the fid column and is the key for every query, update and delete, while
 * _id is neither read nor written by the database methods. Dates are stored as text in one fixed
 * pattern; a missing date is written as an empty string, which createFromCursor turns back into
 * the current time or null. status carries the send states -1, -2 and -3 as well as the 0 and 1
 * that the factories set.
 */
package com.telnovel.game.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telnovel.game.R;
import com.telnovel.game.db.FeedbackProvider;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SystemProperty;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

public class FeedbackMessage {

    /**
     * Fixed ids of the two local messages; isAvaliableForMakingPreId rejects any message carrying
     * either one.
     */
    public static final int ID_DEFAULT_WELCOME_MSG = 101;
    public static final int ID_DEFAULT_AUTO_REPLY_MSG = 102;
    
    /**
     * 数据库Id
     */
    private long _id;

    /**
     * 用来判断反馈信息是否是有效朔源的标志
     */
    private long id = -1;

    /**
     * 用来判断反馈信息中的preId生存的标志
     */
    private long preId = -1;

    private String token;
    private String version;
    private String channel;
    private String contact;
    private Date createDate;
    private String content;
    private Date replyDate;
    /**
     * Set to -1, -2 or -3 through the send-state setters, to 0 for new user messages and to 1 for
     * the two default messages; createFromJSON and createFromCursor copy whatever value is stored.
     */
    private int status;
    private int type;
    /**
     * setAsDeleted sets 1, and isDeleted compares with 1 exactly, so any other value reads as not
     * deleted.
     */
    private int deleted;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getId() {
        return id;
    }
    
    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setAsDeleted(){
        this.deleted = 1;
    }
    
    public boolean isDeleted(){
        return deleted==1;
    }

    /**
     * 注意，只有反馈信息的id有效才能进行评论朔源, 此时返回值为大于0的数，否则返回-1仅做显示无需反馈
     * 
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(Date replyDate) {
        this.replyDate = replyDate;
    }

    public long getPreId() {
        return preId;
    }

    public void setPreId(long preId) {
        this.preId = preId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusAsSendFail() {
        // The three send states are -1 failed, -3 sending and -2 sent; only failed and sending
        // have checks below.
        this.status = -1;
    }

    public void setStatusAsSending() {
        this.status = -3;
    }

    public void setStatusAsSendSucc() {
        this.status = -2;
    }

    public boolean isSendFail() {
        return this.status == -1;
    }

    public boolean isSending() {
        return this.status == -3;
    }

    public int getType() {
        return type;
    }

    public boolean isFromUser() {
        return type == 0;
    }

    /**
     * 0：用户反馈，1:防守客服的回复
     * 
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 判断该信息是否可以用来成为回复的上一条信息
     * 
     * @return
     */
    public boolean isAvaliableForMakingPreId() {
        // Example: the welcome message (id 101) or the auto-reply (id 102) gives false, as does a
        // user message with status -1; a message with id 57 and status -2 gives true.
        return (id != ID_DEFAULT_AUTO_REPLY_MSG)&&(id!= ID_DEFAULT_WELCOME_MSG) && !isSendFail();
    }

    /**
     * 创建反馈页面的缺省欢迎语
     */
    public static FeedbackMessage createDefaultWelcomeMessage(Context ctx) {
        FeedbackMessage msg = new FeedbackMessage();
        // The resource text is formatted with SystemProperty.SC_FEEDBACK_SHOW_MOBILE as its
        // argument.
        msg.content = ctx.getString(R.string.feedbackWelcomeText, SystemProperty.SC_FEEDBACK_SHOW_MOBILE);
        msg.createDate = new Date();
        msg.id = ID_DEFAULT_WELCOME_MSG;// 欢迎语id=101
        msg.status = 1;
        msg.type = 1;
        msg.deleted = 0;
        return msg;
    }

    /**
     * 根据用户输入的内容创建自己的反馈信息
     * 
     * @param content
     * @param preId
     * @return
     */
    public static FeedbackMessage createUserMessage(String content, long preId) {
        // id stays -1 until setId is called; type 0 makes isFromUser() true.
        FeedbackMessage msg = new FeedbackMessage();
        msg.content = content;
        msg.createDate = new Date();
        msg.status = 0;
        msg.type = 0;
        msg.deleted = 0;
        msg.preId = preId;
        return msg;
    }

    /**
     * 创建缺省的客服自动回复
     * 
     * @return
     */
    public static FeedbackMessage createKefuAutoReplyMessage(Context ctx) {
        FeedbackMessage msg = new FeedbackMessage();
        msg.content = ctx.getString(R.string.feedbackAutoReplyText);
        msg.createDate = new Date();
        // 102 equals ID_DEFAULT_AUTO_REPLY_MSG.
        msg.id = 102;
        msg.status = 1;
        msg.type = 1;
        msg.deleted = 0;
        return msg;
    }

    public void insertOrUpdateDB(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Only user messages are looked up by fid; every other message is inserted each time, with
        // no lookup.
        if (isFromUser()) {
            // A user message still at id -1 is matched by the selection fid=-1, the same selection
            // that updateDB then uses.
            Cursor c = resolver.query(FeedbackProvider.CONTENT_URI, null,
                    "fid=?", new String[] { id + "" }, null);
            // A null cursor is treated like an empty result, so the message is inserted; the
            // cursor is closed on every path.
            if (c == null || !c.moveToFirst()) {
                if (c != null) {
                    c.close();
                }
                insertIntoDB(context);
            } else {
                c.close();
                updateDB(context);
            }
        } else {
            insertIntoDB(context);
        }

    }

    private void insertIntoDB(Context ctx) {
        ContentValues cv = buildContentValues();
        ctx.getContentResolver().insert(FeedbackProvider.CONTENT_URI, cv);
    }

    /**
     * 从数据库中删除
     * 
     * @param context
     */
    public void removeFromDBIfExist(Context context) {
        // Deletes by fid, not _id; when no row matches, nothing is removed.
        context.getContentResolver().delete(FeedbackProvider.CONTENT_URI, "fid=?", new String[] { id + "" });
    }

    /**
     * 更新自身
     * 
     * @param context
     */
    public void updateDB(Context context) {
        ContentValues cv = buildContentValues();
        // Overwrites all columns of the rows with this fid, including fid itself with the same
        // value.
        context.getContentResolver().update(FeedbackProvider.CONTENT_URI, cv, "fid=?",
                new String[] { id + "" });

    }

    /**
     * @param jsonReply
     * @return FeedbackMessage if succ;NULL if param error
     */
    public static FeedbackMessage createFromJSON(JSONObject jsonReply) {
        // Missing numeric keys become 0 through optLong and optInt, so a reply without an id gets
        // id 0.
        if (jsonReply == null) {
            return null;
        } else {
            FeedbackMessage msg = new FeedbackMessage();
            msg.setId(jsonReply.optLong("id"));
            msg.setChannel(jsonReply.optString("channel"));
            msg.setContact(jsonReply.optString("contact"));
            msg.setContent(jsonReply.optString("content"));
            try {
                // DateFormat.getDateTimeInstance() parses in the default locale and style; text it
                // cannot parse, including a missing key, throws ParseException, and the create
                // date falls back to now.
                msg.setCreateDate(DateFormat.getDateTimeInstance().parse(jsonReply.optString("createDate")));
            } catch (ParseException e) {
                L.e("FeedbackMessageParseFromJSONError", "parse createDate time error! [" + jsonReply.optString("createDate")
                        + "]," + e.getMessage());
                msg.setCreateDate(new Date());
            }
            // preId is read with optInt and widened to long.
            msg.setPreId(jsonReply.optInt("preId"));
            try {
                // A reply date that fails to parse becomes null rather than now.
                msg.setReplyDate(DateFormat.getDateTimeInstance().parse(jsonReply.optString("replyDate")));
            } catch (ParseException e) {
                L.e("FeedbackMessageParseFromJSONError", "parse replyDate time error! [" + jsonReply.optString("replyDate")
                        + "]," + e.getMessage());
                msg.setReplyDate(null);
            }
            msg.setStatus(jsonReply.optInt("status"));
            msg.setToken(jsonReply.optString("token"));
            msg.setType(jsonReply.optInt("type"));
            msg.setVersion(jsonReply.optString("version"));
            // deleted is not read from the JSON and is set to 0.
            msg.deleted = 0;
            return msg;
        }
    }

    public static FeedbackMessage createFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            FeedbackMessage msg = new FeedbackMessage();
            // The fid column becomes id; _id is not read, so get_id() returns 0 for messages built
            // here.
            msg.setId(cursor.getLong(cursor.getColumnIndex("fid")));
            msg.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
            msg.setContact(cursor.getString(cursor.getColumnIndex("contact")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
            String createDateStr = cursor.getString(cursor.getColumnIndex("create_date"));
            // Uses the same pattern as buildContentValues, with four spaces between date and time;
            // an empty create date becomes the current time and an empty reply date becomes null.
            msg.setCreateDate(TextUtils.isEmpty(createDateStr) ? new Date() : DateUtil.stringtoDate(createDateStr,
                    "yyyy-MM-dd    HH:mm:ss"));
            msg.setPreId(cursor.getLong(cursor.getColumnIndex("pre_id")));
            String repliyDateStr = cursor.getString(cursor.getColumnIndex("reply_date"));
            msg.setReplyDate(TextUtils.isEmpty(repliyDateStr) ? null : DateUtil.stringtoDate(repliyDateStr, "yyyy-MM-dd    HH:mm:ss"));
            msg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            msg.setToken(cursor.getString(cursor.getColumnIndex("token")));
            msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
            msg.setVersion(cursor.getString(cursor.getColumnIndex("version")));
            msg.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
            return msg;
        }
    }

    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        // fid holds id, which is -1 for user messages not yet given an id and 101 or 102 for the
        // default messages.
        values.put("fid", id);
        values.put("channel", channel);
        values.put("contact", contact);
        values.put("content", content);
        // A null date is written as an empty string, which createFromCursor reads back as now for
        // create_date and as null for reply_date.
        values.put("create_date", createDate == null ? ""
                : DateUtil.dateToString(createDate, "yyyy-MM-dd    HH:mm:ss"));
        values.put("pre_id", preId);
        values.put("reply_date", replyDate == null ? "" : DateUtil.dateToString(replyDate,
                "yyyy-MM-dd    HH:mm:ss"));
        values.put("status", status);
        values.put("token", token);
        values.put("type", type);
        values.put("version", version);
        values.put("deleted", deleted);
        return values;
    }

    @Override
    public String toString() {
        return "FeedbackMessage [id=" + id + ", token=" + token + ", version=" + version + ", channel=" + channel + ", contact="
                + contact + ", createDate=" + createDate + ", content=" + content + ", replyDate=" + replyDate + ", preId=" + preId
                + ", status=" + status + ", type=" + type + ", deleted=" + deleted + "]";
    }

}
