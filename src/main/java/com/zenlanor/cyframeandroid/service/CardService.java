/*
 * Answers card queries against one FinalDb database. Most methods pass their arguments unchanged
 * to a CardFunction built over the same handle, while findCardById runs its own SQL against
 * card_zhcn. The getCardsList overload that takes a String reads JSON text with ShareDetailParser
 * instead, so the two getCardsList methods draw on different sources.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.bean.TextColorBean;
import com.zenlanor.cyframeandroid.parser.CardFunction;
import com.zenlanor.cyframeandroid.parser.ShareDetailParser;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class CardService {
	private FinalDb myDb = null;
	private CardFunction function;
	/**
	 * The CardFunction is created once here over the given database, so every delegated query and
	 * findCardById work on the same FinalDb.
	 */
	public CardService(FinalDb db){
    	myDb = db;
    	function = new CardFunction(myDb);
    }

	public List<Map<String, Object>> getRoleList(Map<String, Object> paramMap){
		return function.getRoleList(paramMap);
	}
	
	public List<Map<String, Object>> getRoleListOrderByCost(Map<String, Object> paramMap){
		return function.getRoleListOrderByCost(paramMap);
	}
	
	/**
	 * Forwards to CardFunction.getCardList, whose name differs from this method's.
	 */
	public List<Map<String, Object>> getCardsList(Map<String, Object> paramMap){
		return function.getCardList(paramMap);
	}
	
	public List<CardBean> getCardListBtIds(String ids){
		return function.getCardListBtIds(ids);
	}
	
	public List<CardBean> getWhiteList(String role,String cost,String range){
		
		return function.getWhiteList(role,cost,range);
	}	
	
	public List<CardBean> getPurpleList(String role,String cost,String range){
		
		return function.getPurpleList(role,cost,range);
	}
	
	public List<CardBean> getOrangeList(String role,String cost,String range){
		
		return function.getOrangeList(role,cost,range);
	}
	
	public List<CardBean> getBlueList(String role,String cost,String range){
		
		return function.getBlueList(role,cost,range);
	}	
	
	public List<TextColorBean> getRoleTypeValue(Context mContext,int resid){
		return function.getRoleTypeValue(mContext,resid);
	}
	
	
	public List<TextColorBean> getMagicValue(Context mContext,int resid){
		return function.getMagicValue(mContext,resid);
	}
	/**
	 * 检索卡牌
	 * @param keyWords
	 * @return
	 */
	public List<DbModel> getCardBrKeyWords(String keyWords){
		return function.getCardBrKeyWords(keyWords);
	}
	
	public int getCardCount(String cardids){
		return function.getCardCount(cardids);
	}
	/**
	 * Puts big_icon as icon and card_name as name ahead of *, so the row carries both the aliased
	 * and the original columns. Doubling quotes turns O'Neil into 'O''Neil', and a null id becomes
	 * the text "null" through String.valueOf.
	 */
	public DbModel findCardById(String cardId) {
		// 单引号转义，防止SQL注入
		return myDb.findDbModelBySQL("select big_icon as icon,card_name as name ,* from card_zhcn where card_id = '" + String.valueOf(cardId).replace("'", "''") + "'");
	}
	public Map<String,Object> getCardsList(String jsonstr){
		ShareDetailParser parser = new ShareDetailParser();
		return parser.parseJSON(jsonstr);
	}
}
