/*
 * Plain holder for a detail page's comments; the list is null until setComments is called and is
 * stored as given.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏详情页中的评论列表
 */
public class GLDetailCommentListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
}
