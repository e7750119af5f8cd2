package com.telnovel.game.myhistoryandsubscribe;

/**
 * 用于在history的Adapter中保存data数据并且管理data采用自身保存类
 *
 */
public abstract class MyHistoryBase {
	/**
	 * 返回data中表示房间号的id, 用来标记直播状态获取
	 * @return
	 */
	public abstract String getRoomId();
	/**
	 * 返回data中表示数据id的row, 表示单个数据条目的id, 用来做删除的判断依据
	 * @return
	 */
	public abstract String getPId();
	/**
	 * 修改data的直播状态位
	 * @param status
	 */
	public abstract void setLiveStatus(boolean status);
	/**
	 * 获得data的直播状态位
	 * @return
	 */
	public abstract boolean getLiveStatus();
	/**
	 * 返回data中表示时间的字段
	 * @return
	 */
	public abstract long getLatestTime();
}
