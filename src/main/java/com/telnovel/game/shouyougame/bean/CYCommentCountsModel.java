/*
 * Holds a comment count for one id, filled by parse from the "id" and "comments" fields, each
 * defaulting to 0 when absent. topicResourceId is not read from the JSON and stays null until the
 * caller sets it.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CYCommentCountsModel extends BaseModel implements Serializable {

	private long id;

	private String topicResourceId;

	private int commentCount;

	@Override
	public void parse(JSONObject json) throws JSONException {
		this.setId(json.optLong("id"));
		this.setCommentCount(json.optInt("comments"));
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTopicResourceId() {
		return topicResourceId;
	}

	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

}
