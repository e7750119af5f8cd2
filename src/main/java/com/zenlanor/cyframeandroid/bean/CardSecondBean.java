/*
 * Middle node of the tree: an id, a name and an icon string, plus a list of CardThirdBean items
 * under a CardFirstBean. The constructor starts the list empty, so items can be added without a
 * null check.
 */
package com.zenlanor.cyframeandroid.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class CardSecondBean  implements Serializable{
	private int id;
	private String name_cn;
	private String sClassicon;
	private ArrayList<CardThirdBean> CardThirdList;
	
	
	public CardSecondBean() {
		super();
		this.CardThirdList = new ArrayList<CardThirdBean>();
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName_cn() {
		return name_cn;
	}
	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}
	public String getsClassicon() {
		return sClassicon;
	}
	public void setsClassicon(String sClassicon) {
		this.sClassicon = sClassicon;
	}
	public ArrayList<CardThirdBean> getCardThirdList() {
		return CardThirdList;
	}
	/**
	 * Replaces the list reference itself. Passing null discards the constructor's empty list, and
	 * getCardThirdList then returns null.
	 */
	public void setCardThirdList(ArrayList<CardThirdBean> cardThirdList) {
		CardThirdList = cardThirdList;
	}
	@Override
	public String toString() {
		return "CardSecondBean [id=" + id + ", name_cn=" + name_cn + ", sClassicon=" + sClassicon + ", CardThirdList="
				+ CardThirdList + "]";
	}
	
}
