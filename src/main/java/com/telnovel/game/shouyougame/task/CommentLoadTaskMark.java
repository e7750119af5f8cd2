/*
 * Holds the topic id, topic resource id and interface flag of one comment-load request; unlike
 * CommentListTaskMark it has no page number or refresh state.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;

public class CommentLoadTaskMark extends ATaskMark{
	private long topicId;
	private String topicResourceId;
	/**
	 * Defaults to 0, the value of LOAD.
	 */
	private int interfaceFlag;
	public static int LOAD = 0x00;//加载以前数据,SDK自带的加载接口和获取评论个数接口 用这个
	public static int COMMENT = 0x01;//获取列表,第三方的列表数据获取 用这个 
	public long getTopicId() {
		return topicId;
	}
	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
	public String getTopicResourceId() {
		return topicResourceId;
	}
	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}
	public int getInterfaceFlag() {
		return interfaceFlag;
	}
	public void setInterfaceFlag(int interfaceFlag) {
		this.interfaceFlag = interfaceFlag;
	}
}
