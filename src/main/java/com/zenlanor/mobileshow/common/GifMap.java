/*
 * Static, mutable table from gift id strings to GIF asset base names; ShowUtil looks gift ids up
 * here before checking showgift/<name>.gif in the assets.
 */
package com.zenlanor.mobileshow.common;

import java.util.HashMap;

public class GifMap {

	public static HashMap<String, String> GIFMAP = new HashMap<String, String>();
	static
	{
		GIFMAP.put("5303", "lanseyaoji");//蓝色妖姬
		GIFMAP.put("4803", "hongmeigui");//玫瑰
		GIFMAP.put("5004", "bujiadiweilong");//不加底威龙
		GIFMAP.put("4802", "falali");//法拉利
		GIFMAP.put("5202", "lanbojini");//蓝波基尼
		GIFMAP.put("5003", "aodiA9");//奥迪A9
		GIFMAP.put("5002", "asidunmading");//阿斯顿马丁
		GIFMAP.put("5503", "binli");
		GIFMAP.put("5502", "laosilaisi");//劳斯莱斯
		GIFMAP.put("5302", "baihe");//百合
	}
}
