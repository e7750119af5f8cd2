/*
 * Turns JSON text into card data by handing it to a new parser on each call: getNewsList yields
 * CardFirstBean objects through CardSelectsParser, and getCardList yields key-value maps through
 * CardListParser.
 */
package com.zenlanor.cyframeandroid.service;

import com.zenlanor.cyframeandroid.bean.CardFirstBean;
import com.zenlanor.cyframeandroid.parser.CardListParser;
import com.zenlanor.cyframeandroid.parser.CardSelectsParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardSelectService {
	
	 
	public ArrayList<CardFirstBean> getNewsList(String jsonstr){
		CardSelectsParser parser = new CardSelectsParser();
		return parser.executeToObject(jsonstr);
	}
	public List<Map<String, Object>> getCardList(String jsonstr){
		CardListParser parser = new CardListParser();
		return parser.executeToObject(jsonstr);
	}
}
