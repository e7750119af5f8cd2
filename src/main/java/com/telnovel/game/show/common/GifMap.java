/*
 * A static table from gift id to the asset name of that gift's animation, filled once at class
 * load. syncShowGifts looks ids up here to see whether the app assets already hold the animation
 * before downloading a gif.
 */
package com.telnovel.game.show.common;

import java.util.HashMap;

public class GifMap {
	public static HashMap<String, String> GIFMAP = new HashMap<String, String>();
	static{
		//游戏道具
		GIFMAP.put("5303", "lanseyaoji");//蓝色妖姬
		GIFMAP.put("4803", "hongmeigui");//红玫瑰
		GIFMAP.put("5004", "bujiadiweilong");//布加迪威龙
		GIFMAP.put("4802", "falali");//法拉利
		GIFMAP.put("5202", "lanbojini");//兰博基尼
		GIFMAP.put("5003", "aodiA9");//奥迪A9
		GIFMAP.put("5002", "asidunmading");//阿斯顿马丁
		GIFMAP.put("5503", "binli");
		GIFMAP.put("5502", "laosilaisi");//劳斯莱斯
		GIFMAP.put("5302", "baihe");
	}
}
