/*
 * Describes one rarity entry: a title, an image resource id, an int value and a text color
 * resource id. setTitle maps the title to a color before storing it. A title outside the five
 * known ones keeps the previous color, which starts as system_theme_heise.
 */
package com.zenlanor.cyframeandroid.bean;

import com.zenlanor.strategy.ls.R;

import java.io.Serializable;

/**
 * 稀有度的数据模型
 */
public class RarityBean implements Serializable{
	private int color = R.color.system_theme_heise;//字体颜色
	private String title;
	private int iamgeId;
	private int value = 0;
	public int getColor() {
		return color;
	}
	/**
	 * Overrides the mapped color. A later setTitle with a known title replaces it again.
	 */
	public void setColor(int color) {
		this.color = color;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		setStringColor(title);
		this.title = title;
	}
	public int getIamgeId() {
		return iamgeId;
	}
	public void setIamgeId(int iamgeId) {
		this.iamgeId = iamgeId;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	/**
	 * Only exact matches change color. "免费" and "普通" share the same color. A null title matches
	 * nothing, because each literal is the receiver of equals.
	 */
	public void setStringColor(String title){
		if("免费".equals(title)){
			color =  R.color.system_theme_heise;
		}else if("普通".equals(title)){
			color =  R.color.system_theme_heise;
		}else if("稀有".equals(title)){
			color =  R.color.pop_rarity_blue;
		}else if("史诗".equals(title)){
			color =  R.color.pop_rarity_pink;
		}else if("传说".equals(title)){
			color =  R.color.pop_rarity_yellow;
		}
	}
}
