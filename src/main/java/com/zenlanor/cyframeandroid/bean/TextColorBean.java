/*
 * Pairs a text with a color resource id. setContext picks the color from the text the same way
 * RarityBean does, except that "免费" maps to pop_rarity_green. Unmatched text keeps the current
 * color.
 */
package com.zenlanor.cyframeandroid.bean;

import com.zenlanor.strategy.ls.R;

public class TextColorBean  {
	public int color = R.color.system_theme_heise;
	private String key;//存放str的对应id
	private String context;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * Throws NullPointerException until setContext has stored a non-null string.
	 */
	public int getContextLength(){
		return context.length();
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		setStringColor(context);
		this.context = context;
	}
	public int getColor() {
		return color;
	}
	/**
	 * The Integer is unboxed into the int field, so passing null throws NullPointerException.
	 */
	public void setColor(Integer color) {
		this.color = color;
	}
	public void setStringColor(String context){
		if("免费".equals(context)){
			color =  R.color.pop_rarity_green;
		}else if("普通".equals(context)){
			color =  R.color.system_theme_heise;
		}else if("稀有".equals(context)){
			color =  R.color.pop_rarity_blue;
		}else if("史诗".equals(context)){
			color =  R.color.pop_rarity_pink;
		}else if("传说".equals(context)){
			color =  R.color.pop_rarity_yellow;
		}
	}
	
	
}
