/*
 * Describes one category game-list query by four ints, level, type, id and gameClass, plus a
 * refresh state, and defines named values for them. Constants from different groups share values,
 * so NEW_RECOMMENT, GAME_CLASS_SINGEL and POINT_NINTY are all 1 and can be told apart only by the
 * field they are stored in.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.IRefreshMark;

/**
 * 分类类别列表属性
 * 
 */
public class GameListTaskMark extends APageTaskMark implements IRefreshMark {
	public static final int MORE_DOWNLOAD = 2;// 下载量最多
	public static final int MORE_COMMENT = 3;// 评论最多
	public static final int NEW_ADDED = 4;// 最近上架
	public static final int NEW_RECOMMENT = 1;// 最近推荐
	public static final int GAME_CLASS_SINGEL = 1;// 单机
	public static final int GAME_CLASS_NET = 3;// 网游
	public static final int GAME_CLASS_ALL = 4;// 全部
	public static final int NETGAME_ID = -1;// 网游ID
	public static final int ALL_ID = -2;// 全部ID
	/**
	 * The values 1 to 5 match those listed for id; POINT_DEFAULT adds 6.
	 */
	public static final int POINT_NINTY = 1;// 90分以上
	public static final int POINT_EIGHTY = 2; // 80分以上
	public static final int POINT_SEVENTY = 3;// 70分以上
	public static final int POINT_SIXTY = 4;// 60分以上
	public static final int POINT_DOWN_SIXTY = 5;// 60分以下
	public static final int POINT_DEFAULT = 6;// 全部

	private int level;// 推荐，新鲜 3热门 2
	// 4

	private int type;// 分类ID
	private int id;// 分数ID 1 2 3 4 5
	private int refreshState = 1;
	private int gameClass;// 游戏类别：1单机3网游4全部
	

	/**
	 * Leaves every field 0 except refreshState, which starts at 1.
	 */
	public GameListTaskMark() {};
	
	/**
	 * Arguments go in the order level, type, id, gameClass, so (MORE_DOWNLOAD, typeId,
	 * POINT_NINTY, GAME_CLASS_NET) stores 2, typeId, 1, 3.
	 */
	public GameListTaskMark(int level, int type, int id, int gameClass) {
		this.level = level;
		this.type = type;
		this.id = id;
		this.gameClass = gameClass;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGameClass() {
		return gameClass;
	}

	public void setGameClass(int gameClass) {
		this.gameClass = gameClass;
	}

	@Override
	public void setRefreshState(int refreshState) {
		this.refreshState = refreshState;
	}

	@Override
	public int getRefreshState() {
		return this.refreshState;
	}

}
