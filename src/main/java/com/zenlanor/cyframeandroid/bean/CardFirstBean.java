/*
 * Top node of a three-level tree: it holds an id, a name and an icon string, plus a list of
 * CardSecondBean children, which in turn hold CardThirdBean items. The constructor starts the list
 * empty, so children can be added at once.
 */
package com.zenlanor.cyframeandroid.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class CardFirstBean  implements Serializable{
	private int id;
	private String name_cn;
	private String sClassicon;
	private ArrayList<CardSecondBean> CardSecondList;

	
	public CardFirstBean() {
		super();
		this.CardSecondList = new ArrayList<CardSecondBean>();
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
	public ArrayList<CardSecondBean> getCardSecondList() {
		return CardSecondList;
	}
	/**
	 * Replaces the list reference itself. Passing null discards the constructor's empty list, and
	 * getCardSecondList then returns null.
	 */
	public void setCardSecondList(ArrayList<CardSecondBean> cardSecondList) {
		CardSecondList = cardSecondList;
	}
	@Override
	public String toString() {
		return "CardFirstBean [id=" + id + ", name_cn=" + name_cn + ", sClassicon=" + sClassicon + ", CardSecondList="
				+ CardSecondList + "]";
	}
	
	
}
