/*
 * Comment builds comment objects from JSON, one at a time or as a list taken from a comments
 * array. Parse errors are printed and swallowed rather than thrown. A bad string gives null, and a
 * bad field gives a partly filled result.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {

	private String title;
	
	private String content;
	
	private String authorName;
	
	private long time;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	
	private String video_id;
	
	/**
	 * Returns null when the string is not a valid JSON object.
	 */
	public static Comment createFromJsonStr(String jsonStr){
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			return createFromJson(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * getString and getLong throw on a missing key, and the catch returns the comment with only
	 * the fields set before that key. A missing ip_location leaves author name unset. Title and
	 * video id are never filled here.
	 */
	public static Comment createFromJson(JSONObject jsonOb){
		Comment comment = new Comment();
		try {
			comment.setContent(jsonOb.getString("content"));
			comment.setTime(jsonOb.getLong("create_time"));
			comment.setIpLocation(jsonOb.getString("ip_location"));
			comment.setAuthorName(jsonOb.getJSONObject("passport").getString("nickname"));
			// The from value overrides the passport nickname: "android" in any case gives a fixed
			// Android label, "ipad" or "iphone" a fixed iOS label, and any other value keeps the
			// nickname.
			String from = jsonOb.getString("from");
			if(!TextUtils.isEmpty(from)){
				if(from.equalsIgnoreCase("android")){
					comment.setAuthorName("最强攻略Android用户");
				}
				if(from.equalsIgnoreCase("ipad") || from.equalsIgnoreCase("iphone")){
					comment.setAuthorName("最强攻略IOS用户");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comment;
	}
	
	public String getIpLocation() {
		return ipLocation;
	}

	public void setIpLocation(String ipLocation) {
		this.ipLocation = ipLocation;
	}

	private String ipLocation;
	
	/**
	 * Returns null only when the string itself is not valid JSON.
	 */
	public static List<Comment> getListFromJson(String jsonStr){
		JSONObject jsonOb;
		try {
			jsonOb = new JSONObject(jsonStr);
			return getListFromJson(jsonOb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Never returns null. A missing comments array gives an empty list, and a bad element stops
	 * the loop, keeping the comments added before it.
	 */
	public static List<Comment> getListFromJson(JSONObject data){
		List<Comment> list = new ArrayList<Comment>();
		JSONArray jComments;
		try {
			jComments = data.getJSONArray("comments");
			int length = jComments.length();
			for(int i = 0; i < length; i++){
				JSONObject jComment = jComments.getJSONObject(i);
				Comment comment  = createFromJson(jComment);
				L.d("Comment", "Add comment into list, index: " + i + ", content: " + comment.getContent());
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
