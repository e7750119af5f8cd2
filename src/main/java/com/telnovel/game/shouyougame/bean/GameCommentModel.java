/*
 * Holds one page of comments for a topic along with paging totals. parse ignores its JSON, so
 * every field keeps its default (0, or a null list) until a setter is called.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;
import com.telnovel.game.bean.Comment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCommentModel extends BaseModel {

	private long topicId;

	/**
	 * The getter returns this same list object, so changes a caller makes to it are seen here.
	 */
	private ArrayList<Comment> commentList;

	private int totalPageNo;

	private int recordCount;

	@Override
	public void parse(JSONObject json) throws JSONException {

	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}

	public int getTotalPageNo() {
		return totalPageNo;
	}

	public void setTotalPageNo(int totalPageNo) {
		this.totalPageNo = totalPageNo;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

}
