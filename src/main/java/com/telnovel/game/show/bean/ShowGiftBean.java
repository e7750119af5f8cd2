/*
 * Holds one gift from the show's gift list and converts it between JSON, a Cursor row and
 * ContentValues, using seven shared column names. Only JSON supplies giftRule, and neither
 * giftRule nor isSelected is stored in the database form. A bean read back through
 * createFromCursor therefore has giftRule null and isSelected false. getGiftName strips the "(幸运)"
 * marker, and because buildContentValues uses that getter, names are stored without it.
 */
package com.telnovel.game.show.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 秀场 礼物实体类 */
public class ShowGiftBean implements Serializable {

    private String gifIos; // 图片地址(ios)
    private String giftIcon; // 图标
    /**
     * Holds "0" only until a factory runs: both factories overwrite it, and createFromJSON sets ""
     * when the key is missing.
     */
    private String giftType = "0"; // 礼物类型
    private String giftPrice; // 礼物定价
    private String giftName; // 礼物名称
    private String giftId; // 礼物ID
    private String gifAndroid; // Android图片地址
    private String giftRule; // 礼物规则: 空、"0"、"1"为普通礼物
    /**
     * Selection state only; none of the three converters reads or writes it.
     */
    private boolean isSelected = false;

    public void setGifIos(String gifIos) {
        this.gifIos = gifIos;
    }

    public String getGifIos() {
        return gifIos;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * giftName must be set before this is called, because replace runs on it directly. Every
     * occurrence of the marker is removed; for example, "玫瑰(幸运)" returns "玫瑰", and a name without
     * the marker comes back unchanged.
     */
    public String getGiftName() {
        
        return giftName.replace("(幸运)", "");
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGifAndroid(String gifAndroid) {
        this.gifAndroid = gifAndroid;
    }

    public String getGifAndroid() {
        return gifAndroid;
    }

    public void setGiftRule(String giftRule) {
        this.giftRule = giftRule;
    }

    public String getGiftRule() {
        return giftRule;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    /**
     * Reads the cursor's current row without moving the cursor. All seven column names must be in
     * the query's projection, and giftRule stays null because it has no column.
     */
    public static ShowGiftBean createFromCursor(Cursor cursor){
        if (cursor == null){
            return null;
        }
        ShowGiftBean showGiftBean = new ShowGiftBean();
        showGiftBean.setGifIos(cursor.getString(cursor.getColumnIndex("gifIos")));
        showGiftBean.setGiftIcon(cursor.getString(cursor.getColumnIndex("giftIcon")));
        showGiftBean.setGiftType(cursor.getString(cursor.getColumnIndex("giftType")));
        showGiftBean.setGiftPrice(cursor.getString(cursor.getColumnIndex("giftPrice")));
        showGiftBean.setGiftName(cursor.getString(cursor.getColumnIndex("giftName")));
        showGiftBean.setGiftId(cursor.getString(cursor.getColumnIndex("giftId")));
        showGiftBean.setGifAndroid(cursor.getString(cursor.getColumnIndex("gifAndroid")));
        return showGiftBean;
    }
    
    /**
     * Missing keys become empty strings via optString. This includes giftRule, and an empty
     * giftRule counts as a normal gift under its field comment.
     */
    public static ShowGiftBean createFromJSON(JSONObject jsonObject) throws JSONException{
        if (jsonObject == null){
            return null;
        }
        ShowGiftBean showGiftBean = new ShowGiftBean();
        showGiftBean.setGifIos(jsonObject.optString("gifIos"));
        showGiftBean.setGiftIcon(jsonObject.optString("giftIcon"));
        showGiftBean.setGiftType(jsonObject.optString("giftType"));
        showGiftBean.setGiftPrice(jsonObject.optString("giftPrice"));
        showGiftBean.setGiftName(jsonObject.optString("giftName"));
        showGiftBean.setGiftId(jsonObject.optString("giftId"));
        showGiftBean.setGifAndroid(jsonObject.optString("gifAndroid"));
        showGiftBean.setGiftRule(jsonObject.optString("giftRule"));
        return showGiftBean;
    }
    
    /**
     * bean must be non-null and have giftName set. The stored giftName is the stripped value from
     * getGiftName, and giftRule and isSelected are not written.
     */
    public static ContentValues buildContentValues(ShowGiftBean bean){
        ContentValues values = new ContentValues();
        values.put("gifIos",bean.getGifIos());
        values.put("giftIcon",bean.getGiftIcon());
        values.put("giftType",bean.getGiftType());
        values.put("giftPrice",bean.getGiftPrice());
        values.put("giftName",bean.getGiftName());
        values.put("giftId",bean.getGiftId());
        values.put("gifAndroid",bean.getGifAndroid());
        return values;
    }
}
