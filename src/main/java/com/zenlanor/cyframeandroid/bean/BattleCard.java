/*
 * Holds one card's data, with round, mana, order and rarity kept as strings. The int fields clazz,
 * chooseCount and isChecked start at 0. toString renders the card as JSON through Gson.
 */
package com.zenlanor.cyframeandroid.bean;

import com.google.gson.Gson;

public class BattleCard {
	private int clazz;
	private String cardName;
	private String round;
	private String mana;
	private String order;
	private String rarity;
	private int chooseCount;
	private String cardID;
	private int isChecked;

	public int getClazz() {
		return clazz;
	}

	/**
	 * The parameter is named lbId but the value is stored into clazz.
	 */
	public void setClazz(int lbId) {
		this.clazz = lbId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getMana() {
		return mana;
	}

	public void setMana(String mana) {
		this.mana = mana;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getRarity() {
		return rarity;
	}

	public void setRarity(String rarity) {
		this.rarity = rarity;
	}

	public int getChooseCount() {
		return chooseCount;
	}

	public void setChooseCount(int chooseCount) {
		this.chooseCount = chooseCount;
	}

	/**
	 * Gson uses field names as keys and by default omits null fields. An unset cardName is
	 * therefore absent, while unset ints appear as 0.
	 */
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
}
