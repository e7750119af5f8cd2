/*
 * Records one gift a user holds, with its game and a read flag, and converts it to and from a
 * colon-separated string.
 */
package com.telnovel.game.shouyounet.bean;

/**
 * <p>
 * 保存我的礼包记录Model
 * </p>
 */
public class UserGiftModel {
	private int giftId;
	private int gameCode;
	private boolean hasReaded = false;

	public UserGiftModel() {
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getGameCode() {
		return gameCode;
	}

	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}

	public boolean hasReaded() {
		return hasReaded;
	}

	public void setHasReaded(boolean hasReaded) {
		this.hasReaded = hasReaded;
	}

	/**
	 * Expects exactly three parts: 12:5:1 gives giftId 12, gameCode 5 and read. Null or any other
	 * part count leaves the fields unchanged, and a non-numeric id throws NumberFormatException.
	 */
	public void parseString(String str) {
		if (str != null) {
			String[] arr = str.split(":");
			if (arr.length == 3) {
				setGiftId(Integer.parseInt(arr[0]));
				setGameCode(Integer.parseInt(arr[1]));
				setHasReaded("1".equals(arr[2]));
			}
		}
	}

	@Override
	public String toString() {
		// Inverse of parseString: giftId 12, gameCode 5 and unread give 12:5:0.
		String hasReadedStr = hasReaded ? "1" : "0";
		return String.valueOf(giftId) + ":" + String.valueOf(gameCode) + ":"
				+ hasReadedStr;
	}

	// 两个对象的礼包ID相同（且不为0）即视为相等
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			if (!(o instanceof UserGiftModel)) {
				return false;
			} else {
				if (((UserGiftModel) o).getGiftId() == 0) {
					return false;
				}
				return ((UserGiftModel) o).getGiftId() == giftId;
			}
		}
	}
}
