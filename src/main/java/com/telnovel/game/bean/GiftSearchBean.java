/*
 * Combines a gift list with a GameSearchBean so one adapter can show gifts followed by games, with
 * mobile games before PC games. getLikeItem turns a position in that combined list into the
 * matching game, and clear empties the gifts and both game lists together.
 */
package com.telnovel.game.bean;

import com.telnovel.game.shouyounet.bean.GiftModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装了游戏和礼包数据的类
 */
public class GiftSearchBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<GiftModel> giftModels;
	private GameSearchBean mGameSearch;
	/**
	 * Kept separately from the hasShowGame flag inside mGameSearch; setting one does not change
	 * the other.
	 */
	private boolean hasShowGame;
	
	
	public GiftSearchBean(ArrayList<GiftModel> giftModels,GameSearchBean mSearch) {
		this.giftModels=giftModels;
		this.mGameSearch=mSearch;
		
		hasShowGame=false;
	}
	public GiftSearchBean() {
		giftModels=new ArrayList<GiftModel>();
		mGameSearch=new GameSearchBean();
		hasShowGame=false;
	}

	public boolean isHasShowGame() {
		return hasShowGame;
	}

	public void setHasShowGame(boolean hasShowGame) {
		this.hasShowGame = hasShowGame;
	}
	/**
	 * 获取礼包集合
	 * @return list
	 */
	public List<GiftModel> getGiftModels() {
		return giftModels;
	}
	/**
	 * 设置礼包集合
	 */
	public void setGiftModels(ArrayList<GiftModel> mGiftList) {
		// Replaces the list reference, unlike the appending setters of GameSearchBean.
		this.giftModels = mGiftList;
	}
	/**
	 * 获取游戏搜索数据
	 * @return 游戏搜索数据
	 */
	public GameSearchBean getmGameSearch() {
		return mGameSearch;
	}
	/**
	 * 设置游戏搜索数据
	 * @param mSearch 游戏搜索数据
	 */
	public void setmGameSearch(GameSearchBean mSearch) {
		this.mGameSearch=mSearch;
	}
	
	
	public int getGameCount() {
		return mGameSearch.getGameCount();
	}
	/**
	 * 根据游戏位于整个gift+game的位置获取游戏，不是gamelist的集合的位置
	 * @param position 游戏位于整个gift+game的位置
	 * @param giftSize 礼包数量
	 * @return 
	 */
	public Object getLikeItem(int position,int giftSize) {
		// position must be at least giftSize. Example: with 2 gifts, 3 mobile games and 4 PC
		// games, position 6 gives 4, which is not below 3, so the PC game at index 1 is returned.
		int curPosition=position-giftSize;
		if (curPosition < mGameSearch.getMobileGameModels().size()) {
			return mGameSearch.getMobileGameModels().get(curPosition);
		} else {
			return mGameSearch.getPcGameModels().get(curPosition - mGameSearch.getMobileGameModels().size());
		}
	}
	/**
	 * 清除数据
	 */
	public void clear() {
		giftModels.clear();
		mGameSearch.clear();
		
	}
	

}
