/*
 * Keeps an account record as fifteen text fields, such as uid, username, email and mobile, and
 * converts it between a JSON object, a database row and ContentValues. createFromJSON and
 * createFromCursor each build a new bean from their source. buildContentValues writes every field
 * back under the same name, so for each value the JSON key, column name and field name match.
 * Nothing here checks or parses the strings, including islogin and pptime.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape, and
 * any field change makes copies serialized earlier unreadable.
 */
public class PPUserBean implements Serializable {
	/**
	 * Held as text exactly as received; nothing in this class turns it into a boolean.
	 */
	private String islogin;
	private String pptime;
	private String domain;
	private String email;
	private String mobile;
	private String nickname;
	private String safe_status_email;
	private String safe_status_mobile;
	private String safe_status_qq;
	private String safe_status_question;
	private String uid;
	private String username;
	/**
	 * ppinf, ppmdig and pprdig pass through unchanged like the other fields and go into
	 * ContentValues as plain text.
	 */
	private String ppinf;
	private String ppmdig;
	private String pprdig;

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setPptime(String pptime) {
		this.pptime = pptime;
	}

	public String getPptime() {
		return pptime;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setSafe_status_email(String safe_status_email) {
		this.safe_status_email = safe_status_email;
	}

	public String getSafe_status_email() {
		return safe_status_email;
	}

	public void setSafe_status_mobile(String safe_status_mobile) {
		this.safe_status_mobile = safe_status_mobile;
	}

	public String getSafe_status_mobile() {
		return safe_status_mobile;
	}

	public void setSafe_status_qq(String safe_status_qq) {
		this.safe_status_qq = safe_status_qq;
	}

	public String getSafe_status_qq() {
		return safe_status_qq;
	}

	public void setSafe_status_question(String safe_status_question) {
		this.safe_status_question = safe_status_question;
	}

	public String getSafe_status_question() {
		return safe_status_question;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setPpinf(String ppinf) {
		this.ppinf = ppinf;
	}

	public String getPpinf() {
		return ppinf;
	}

	public void setPpmdig(String ppmdig) {
		this.ppmdig = ppmdig;
	}

	public String getPpmdig() {
		return ppmdig;
	}

	public void setPprdig(String pprdig) {
		this.pprdig = pprdig;
	}

	public String getPprdig() {
		return pprdig;
	}

	/**
	 * 从Cursor中读取数据
	 * 
	 * @param cursor
	 * @return
	 */
	public static PPUserBean createFromCursor(Cursor cursor) {
		// Returns null for a null cursor. Otherwise it reads the current row, so the cursor must
		// already sit on a row and include all fifteen columns. getColumnIndex gives -1 for an
		// absent column and that -1 goes to getString as is.
		PPUserBean item;
		if (cursor == null) {
			item = null;
		} else {
			item = new PPUserBean();
			int index = -1;
			index = cursor.getColumnIndex("islogin");
			item.setIslogin(cursor.getString(index));
			index = cursor.getColumnIndex("pptime");
			item.setPptime(cursor.getString(index));
			index = cursor.getColumnIndex("domain");
			item.setDomain(cursor.getString(index));
			index = cursor.getColumnIndex("email");
			item.setEmail(cursor.getString(index));
			index = cursor.getColumnIndex("mobile");
			item.setMobile(cursor.getString(index));
			index = cursor.getColumnIndex("nickname");
			item.setNickname(cursor.getString(index));
			index = cursor.getColumnIndex("safe_status_email");
			item.setSafe_status_email(cursor.getString(index));
			index = cursor.getColumnIndex("safe_status_mobile");
			item.setSafe_status_mobile(cursor.getString(index));
			index = cursor.getColumnIndex("safe_status_qq");
			item.setSafe_status_qq(cursor.getString(index));
			index = cursor.getColumnIndex("safe_status_question");
			item.setSafe_status_question(cursor.getString(index));
			index = cursor.getColumnIndex("uid");
			item.setUid(cursor.getString(index));
			index = cursor.getColumnIndex("username");
			item.setUsername(cursor.getString(index));
			index = cursor.getColumnIndex("ppinf");
			item.setPpinf(cursor.getString(index));
			index = cursor.getColumnIndex("ppmdig");
			item.setPpmdig(cursor.getString(index));
			index = cursor.getColumnIndex("pprdig");
			item.setPprdig(cursor.getString(index));
		}
		return item;

	}

	/**
	 * 从Json中读取数据
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static PPUserBean createFromJSON(JSONObject jsonObject)
			throws JSONException {
		// A null object gives null. Missing keys become "" through optString, so a JSON-built bean
		// never holds null fields, unlike one read from a cursor whose columns hold NULL. These
		// optString calls never throw the declared JSONException.
		PPUserBean item;
		if (jsonObject == null) {
			item = null;
		} else {
			item = new PPUserBean();
			item.setIslogin(jsonObject.optString("islogin"));
			item.setPptime(jsonObject.optString("pptime"));
			item.setDomain(jsonObject.optString("domain"));
			item.setEmail(jsonObject.optString("email"));
			item.setMobile(jsonObject.optString("mobile"));
			item.setNickname(jsonObject.optString("nickname"));
			item.setSafe_status_email(jsonObject.optString("safe_status_email"));
			item.setSafe_status_mobile(jsonObject
					.optString("safe_status_mobile"));
			item.setSafe_status_qq(jsonObject.optString("safe_status_qq"));
			item.setSafe_status_question(jsonObject
					.optString("safe_status_question"));
			item.setUid(jsonObject.optString("uid"));
			item.setUsername(jsonObject.optString("username"));
			item.setPpinf(jsonObject.optString("ppinf"));
			item.setPpmdig(jsonObject.optString("ppmdig"));
			item.setPprdig(jsonObject.optString("pprdig"));
		}
		return item;

	}
	
	
	// ============数据库构造数据==========
	public static ContentValues buildContentValues(PPUserBean item) {
		// item must be non-null. Each of the fifteen getters is written under its own column name,
		// and a null field is put as a null value and so stored as NULL. For example, a bean built
		// from {"uid":"5"} writes uid "5" and "" in the other fourteen columns.
		ContentValues contentValues = new ContentValues();
		contentValues.put("islogin", item.getIslogin());
		contentValues.put("pptime", item.getPptime());
		contentValues.put("domain", item.getDomain());
		contentValues.put("email", item.getEmail());
		contentValues.put("mobile", item.getMobile());
		contentValues.put("nickname", item.getNickname());
		contentValues.put("safe_status_email", item.getSafe_status_email());
		contentValues.put("safe_status_mobile", item.getSafe_status_mobile());
		contentValues.put("safe_status_qq", item.getSafe_status_qq());
		contentValues.put("safe_status_question", item.getSafe_status_question());
		contentValues.put("uid", item.getUid());
		contentValues.put("username", item.getUsername());
		contentValues.put("ppinf", item.getPpinf());
		contentValues.put("ppmdig", item.getPpmdig());
		contentValues.put("pprdig", item.getPprdig());
		return contentValues;
	}
	// ============数据库构造数据结束==========
}
