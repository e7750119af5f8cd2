/*
 * Serves two kinds of request. Card searches and lookups by id go through an LsFunction built over
 * a FinalDb, while each of the four JSON methods parses text with a fresh parser and returns its
 * map.
 */
package com.zenlanor.cyframeandroid.service;

import com.zenlanor.cyframeandroid.parser.HomeImagesParser;
import com.zenlanor.cyframeandroid.parser.LsFunction;
import com.zenlanor.cyframeandroid.parser.MainCountParser;
import com.zenlanor.cyframeandroid.parser.RecommendAppParser;
import com.zenlanor.cyframeandroid.parser.RecommendCardParser;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class LsService {
	private FinalDb myDb = null;
	private LsFunction function;
	
	/**
	 * With this constructor function stays null, so only the JSON parsing methods can be used; the
	 * card queries need the FinalDb constructor.
	 */
	public LsService(){}
	public LsService(FinalDb db){
    	myDb = db;
    	function = new LsFunction(myDb);
    }
	
	/**
	 * 检索卡牌
	 * @param keyWords
	 * @return
	 */
	public List<DbModel> getCardBrKeyWords(String keyWords){
		 return function.getCardBrKeyWords(keyWords);
	}
	/**
	 * 根据卡牌IDS，获取卡牌列表
	 * @param ids
	 * @return
	 */
	public List<DbModel> getCardByIds(String ids){
		 return function.getCardByIds(ids);
	}
	
	/**
	 * A new parser is made per call, so no parsing state carries over between requests.
	 */
	public Map<String,Object> getRecommendAppList(String jsonstr){
		RecommendAppParser parser = new RecommendAppParser();
		return parser.parseJSON(jsonstr);
	}
	
	public Map<String,Object> getRecommendCardList(String jsonstr){
		RecommendCardParser parser = new RecommendCardParser();
		return parser.parseJSON(jsonstr);
	}
	public Map<String,Object> getMainCount(String jsonstr){
		MainCountParser parser = new MainCountParser();
		return parser.parseJSON(jsonstr);
	}
	public Map<String, Object> getMainAdvList(String jsonstr) {
		HomeImagesParser parser = new HomeImagesParser();
		return parser.parseJSON(jsonstr);
	}
}
