/*
 * A Serializable holder for a category's id, name_cn and sClassicon, with getters, setters and a
 * toString that lists all three fields.
 */
package com.zenlanor.cyframeandroid.bean;

import java.io.Serializable;

/**
 * Bottom level of the tree: a third-level card category.
 */
public class CardThirdBean implements Serializable {
	private int id;
	private String name_cn;
	private String sClassicon;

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

	/**
	 * The accessor names getsClassicon and setsClassicon are built from the field name exactly as
	 * written.
	 */
	public String getsClassicon() {
		return sClassicon;
	}

	public void setsClassicon(String sClassicon) {
		this.sClassicon = sClassicon;
	}

	@Override
	public String toString() {
		return "CardThirdBean [id=" + id + ", name_cn=" + name_cn + ", sClassicon=" + sClassicon + "]";
	}
}
