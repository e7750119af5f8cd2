/*
 * Carries one game's comment request: the text, comment id, author, game id, topic resource id and
 * whether to ignore the cache, on top of what APageTaskMark holds.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;

public class GameCommentTaskMark extends APageTaskMark {
	private String commentContent;
	private String commentId;
	private String commentAuthor;
	private int gameId;// 游戏ID.
	private String topicResourceId;
	/**
	 * False until setIgnoreCache(true) is called.
	 */
	private boolean isIgnoreCache;

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	/**
	 * Sets gameId and the text in one call; the one-argument setCommentContent leaves gameId
	 * unchanged.
	 */
	public void setCommentContent(int gameId, String commentContent) {
		this.commentContent = commentContent;
		this.gameId = gameId;
	}
	
	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentAuthor() {
		return commentAuthor;
	}

	public void setCommentAuthor(String commentAuthor) {
		this.commentAuthor = commentAuthor;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public String getTopicResourceId() {
		return topicResourceId;
	}

	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	public boolean isIgnoreCache() {
		return isIgnoreCache;
	}

	public void setIgnoreCache(boolean isIgnoreCache) {
		this.isIgnoreCache = isIgnoreCache;
	}
}
