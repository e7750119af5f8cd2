/*
 * Orders Strategy items by the first letter of their name pinyin alone, ignoring case; getPingYin
 * returns the first pinyin of a string through a PinYin4j instance.
 */
package com.telnovel.game.util;

import com.telnovel.game.bean.Strategy;
import com.telnovel.game.search.PinYin4j;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Strategy> {
	private PinYin4j pinyin;

	public PinyinComparator() {
		pinyin = new PinYin4j();
	}

	/**
	 * 比较两个汉字拼音的首字母,返回int值
	 */
	@Override
	public int compare(Strategy o1, Strategy o2) {
		// Only the first character is compared, so "Bai" and "bu" compare equal (0); an empty
		// pinyin string throws on charAt(0).
		String str1 = String.valueOf(o1.getNamePinyin().charAt(0)).toLowerCase();
		String str2 = String.valueOf(o2.getNamePinyin().charAt(0)).toLowerCase();
		return str1.compareTo(str2);
	}

	public String getPingYin(String inputString) {
		return pinyin.getFisrtPinyin(inputString);
	}

}
