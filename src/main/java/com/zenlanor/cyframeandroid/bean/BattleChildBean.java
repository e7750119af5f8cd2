/*
 * Extends BattleBean with a list of BattleCard. Gson serialises the inherited fields together with
 * the card list in toString.
 */
package com.zenlanor.cyframeandroid.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BattleChildBean extends BattleBean{
	private List<BattleCard> cards;
	
	/**
	 * The list starts empty, so getCards returns a non-null list unless setCards is given null.
	 */
	public BattleChildBean() {
		cards=new ArrayList<BattleCard>();
	}
	
	public List<BattleCard> getCards() {
		return cards;
	}

	public void setCards(List<BattleCard> cards) {
		this.cards = cards;
	}

	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
}
