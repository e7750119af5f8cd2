/*
 * Carries a user account's profile and login-state strings and converts them between three forms:
 * a database cursor row, a JSON object, and ContentValues for writing. The same fifteen key names
 * serve as column names, JSON keys and ContentValues keys, so a bean read from JSON can be stored
 * with buildContentValues and later rebuilt with createFromCursor. Every field is a String held as
 * given; none is parsed or checked.
 */
package com.zenlanor.mobileshow.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, and every field is a String, so all of its state serializes without
 * custom handling.
 */
public class PPUserBean implements Serializable
{
    /**
     * Field names themselves do not reach storage, but each key string in the three conversion
     * methods must stay in step across all three.
     */
    private String domain;//pp域名
    private String email;
    private String mobile;
    private String nickname;//昵称
    private String safe_status_email;
    private String safe_status_mobile;
    private String safe_status_qq;
    private String safe_status_question;
    private String uid;
    private String username;
    private String ppinf;
    private String ppmdig;
    private String pprdig;
    private String pptime;
    /**
     * islogin is kept as text, not a boolean; the class copies it without interpreting it.
     */
    private String islogin;


    public String getIslogin()
    {
        return islogin;
    }

    public void setIslogin(String islogin)
    {
        this.islogin = islogin;
    }

    /**
     * Returns pptime as the raw string it was set with; no time parsing happens in this class.
     */
    public String getPptime()
    {
        return pptime;
    }

    public void setPptime(String pptime)
    {
        this.pptime = pptime;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getSafe_status_email()
    {
        return safe_status_email;
    }

    public void setSafe_status_email(String safe_status_email)
    {
        this.safe_status_email = safe_status_email;
    }

    public String getSafe_status_mobile()
    {
        return safe_status_mobile;
    }

    public void setSafe_status_mobile(String safe_status_mobile)
    {
        this.safe_status_mobile = safe_status_mobile;
    }

    public String getSafe_status_qq()
    {
        return safe_status_qq;
    }

    public void setSafe_status_qq(String safe_status_qq)
    {
        this.safe_status_qq = safe_status_qq;
    }

    public String getSafe_status_question()
    {
        return safe_status_question;
    }

    public void setSafe_status_question(String safe_status_question)
    {
        this.safe_status_question = safe_status_question;
    }

    /**
     * uid is held as text, so any formatting in the source value, such as leading zeros, is kept.
     */
    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPpinf()
    {
        return ppinf;
    }

    public void setPpinf(String ppinf)
    {
        this.ppinf = ppinf;
    }

    public String getPpmdig()
    {
        return ppmdig;
    }

    public void setPpmdig(String ppmdig)
    {
        this.ppmdig = ppmdig;
    }

    public String getPprdig()
    {
        return pprdig;
    }

    public void setPprdig(String pprdig)
    {
        this.pprdig = pprdig;
    }

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move it onto a row
     * before calling; the cursor is neither moved nor closed here. Column indexes are looked up by
     * name, so column order in the query does not matter.
     */
    public static PPUserBean createFromCursor(Cursor cursor)
    {
        if (cursor == null) {
            return null;
        }
        // A fresh bean is created per call, so the result shares no state with the cursor.
        PPUserBean userinf = new PPUserBean();

        int islogin_i   = cursor.getColumnIndex("islogin");

        int pptime_i    = cursor.getColumnIndex("pptime");

        int domain_i    = cursor.getColumnIndex("domain");
        int email_i     = cursor.getColumnIndex("email");
        int mobile_i    = cursor.getColumnIndex("mobile");
        int nickname_i  = cursor.getColumnIndex("nickname");
        int safe_status_email_i    = cursor.getColumnIndex("safe_status_email");
        int safe_status_mobile_i   = cursor.getColumnIndex("safe_status_mobile");
        int safe_status_qq_i       = cursor.getColumnIndex("safe_status_qq");
        int safe_status_question_i = cursor.getColumnIndex("safe_status_question");
        int uid_i       = cursor.getColumnIndex("uid");
        int username_i  = cursor.getColumnIndex("username");
        int ppinf_i     = cursor.getColumnIndex("ppinf");
        int ppmdig_i    = cursor.getColumnIndex("ppmdig");
        int pprdig_i    = cursor.getColumnIndex("pprdig");
        // The bean mirrors only these fifteen columns; any other columns in the row are ignored.
        userinf.setIslogin(cursor.getString(islogin_i));
        userinf.setPptime(cursor.getString(pptime_i));
        userinf.setDomain(cursor.getString(domain_i));
        userinf.setEmail(cursor.getString(email_i));
        userinf.setMobile(cursor.getString(mobile_i));
        userinf.setNickname(cursor.getString(nickname_i));
        userinf.setSafe_status_email(cursor.getString(safe_status_email_i));
        userinf.setSafe_status_mobile(cursor.getString(safe_status_mobile_i));
        userinf.setSafe_status_qq(cursor.getString(safe_status_qq_i));
        userinf.setSafe_status_question(cursor.getString(safe_status_question_i));
        userinf.setUid(cursor.getString(uid_i));
        userinf.setUsername(cursor.getString(username_i));
        userinf.setPpinf(cursor.getString(ppinf_i));
        userinf.setPpmdig(cursor.getString(ppmdig_i));
        userinf.setPprdig(cursor.getString(pprdig_i));
        return userinf;
    }

    /**
     * Returns null for a null object. Every key is read with optString, so a missing key gives an
     * empty string rather than an exception, and a bean is produced even from an empty object.
     */
    public static PPUserBean createFromJSON(JSONObject jo) throws JSONException
    {
        if(jo == null)
        {
            return null;
        }
        PPUserBean userinf = new PPUserBean();
        // Example: {"uid":"42"} yields uid "42" and the other fourteen fields as empty strings.
        userinf.setIslogin(jo.optString("islogin"));
        userinf.setPptime(jo.optString("pptime"));
        userinf.setDomain(jo.optString("domain"));
        userinf.setEmail(jo.optString("email"));
        userinf.setMobile(jo.optString("mobile"));
        userinf.setNickname(jo.optString("nickname"));
        userinf.setSafe_status_email(jo.optString("safe_status_email"));
        userinf.setSafe_status_mobile(jo.optString("safe_status_mobile"));
        userinf.setSafe_status_qq(jo.optString("safe_status_qq"));
        userinf.setSafe_status_question(jo.optString("safe_status_question"));
        userinf.setUid(jo.optString("uid"));
        userinf.setUsername(jo.optString("username"));
        userinf.setPpinf(jo.optString("ppinf"));
        userinf.setPpmdig(jo.optString("ppmdig"));
        userinf.setPprdig(jo.optString("pprdig"));
        return userinf;
    }


    /**
     * Builds the insert or update values for the fifteen columns from the bean's getters; the
     * argument must be non-null because it is dereferenced directly.
     */
    public static ContentValues buildContentValues(PPUserBean userinf){

        ContentValues values = new ContentValues();
        // A null field is put as a null value, while the empty strings from createFromJSON are
        // stored as empty text, so the two sources store absent data differently.
        values.put("islogin", userinf.getIslogin());
        values.put("pptime", userinf.getPptime());
        values.put("domain", userinf.getDomain());
        values.put("email", userinf.getEmail());
        values.put("mobile", userinf.getMobile());
        values.put("nickname", userinf.getNickname());
        values.put("safe_status_email", userinf.getSafe_status_email());
        values.put("safe_status_mobile", userinf.getSafe_status_mobile());
        values.put("safe_status_qq", userinf.getSafe_status_qq());
        values.put("safe_status_question", userinf.getSafe_status_question());
        values.put("uid", userinf.getUid());
        values.put("username", userinf.getUsername());
        values.put("ppinf", userinf.getPpinf());
        values.put("ppmdig", userinf.getPpmdig());
        values.put("pprdig", userinf.getPprdig());

        return values;
    }
}
