/*
 * Holds the inputs of one paged comment-list request: the topic's numeric id and resource id, the
 * page number, which interface to use, and a refresh state required by IRefreshMark.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.IRefreshMark;

public class CommentListTaskMark extends APageTaskMark implements IRefreshMark {
	/**
	 * interfaceFlag starts at 0, the same value as LOAD, until setInterfaceFlag is called.
	 */
	public static int LOAD = 0x00;//加载以前数据,SDK自带的加载接口和获取评论个数接口 用这个
	public static int COMMENT = 0x01;//获取列表,第三方的列表数据获取 用这个 	
	private long topicId;
	private String topicResourceId;
	private int pageNum;
	private int interfaceFlag;
	/**
	 * Starts at 1 rather than 0, so a new mark reports refresh state 1 before any setRefreshState
	 * call.
	 */
	private int refreshState = 1;
	public long getTopicId() {
		return topicId;
	}
	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
	
	@Override
    public void setRefreshState(int refreshState) {
        this.refreshState = refreshState;
    }

    @Override
    public int getRefreshState() {
        return refreshState;
    }
    
    public String getTopicResourceId() {
		return topicResourceId;
	}
	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getInterfaceFlag() {
		return interfaceFlag;
	}
	public void setInterfaceFlag(int interfaceFlag) {
		this.interfaceFlag = interfaceFlag;
	}
}
