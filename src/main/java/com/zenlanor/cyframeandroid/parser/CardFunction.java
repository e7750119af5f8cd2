/*
 * Runs card queries on a FinalDb handle given at construction and converts the rows either to maps
 * through CommonUtils or to CardBean objects through changeDbModelToBean. Role lists append a
 * caller-supplied SQL condition and page by GlobalConstant.SIZEVALUE. The color lists draw up to
 * three random cards of one rarity band for a class, leaving out cards named by a caller-built
 * clause. The TextColorBean methods wrap string-array resources parsed by LSRelationUtil.
 */
package com.zenlanor.cyframeandroid.parser;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.bean.PairBean;
import com.zenlanor.cyframeandroid.bean.TextColorBean;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.ls.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class CardFunction {
	/**
	 * Shared by every query; set once in the constructor.
	 */
	private FinalDb myDb = null;

	public CardFunction(FinalDb model) {
		this.myDb = model;
	}

	/**
	 * The map must hold "keyword" and "page", since a missing entry throws on toString. keyword is
	 * raw SQL condition text placed after WHERE. Page is 1-based: page 3 skips (3-1)*SIZEVALUE
	 * rows, so with a page size of 20 the clause is "limit 40,20", giving rows 41 to 60.
	 */
	public List<Map<String, Object>> getRoleList(Map<String, Object> map) {
		String keyWords = map.get("keyword").toString();
		String sql = null;
		if (StringUtils.isNotBlankAndEmpty(keyWords)) {
			sql = GlobalConstant.GET_ROLES_SQL + " where " + keyWords;
		}else {
			// "1=1" keeps the appended " and ..." clause valid when no keyword condition is given.
			sql = GlobalConstant.GET_ROLES_SQL +" where 1=1";
		}
		// Non-numeric page text makes parseInt throw before any query runs.
		int page = Integer.parseInt(map.get("page").toString());
		sql += " and  version > 0 order by atk desc limit "
				+ ((page - 1) * GlobalConstant.SIZEVALUE) + ","
				+ GlobalConstant.SIZEVALUE;
		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(sql));
	}

	/**
	 * Same filter and paging as getRoleList, but also drops rows whose list_not_show is '1' and
	 * sorts by cost descending instead of atk.
	 */
	public List<Map<String, Object>> getRoleListOrderByCost(
			Map<String, Object> map) {
		String keyWords = map.get("keyword").toString();
		String sql = null;
		if (StringUtils.isNotBlankAndEmpty(keyWords)) {
			sql = GlobalConstant.GET_ROLES_SQL + " where " + keyWords;
		}else {
			sql = GlobalConstant.GET_ROLES_SQL +" where 1=1";
		}
		int page = Integer.parseInt(map.get("page").toString());
		sql += " and  version > 0 and list_not_show!='1' order by cost desc limit "
				+ ((page - 1) * GlobalConstant.SIZEVALUE)
				+ ","
				+ GlobalConstant.SIZEVALUE;
		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(sql));
	}

	// 获取所有卡片列表
	public List<Map<String, Object>> getCardList(Map<String, Object> map) {
		// Unfiltered and unpaged: every row of card_zhcn, ordered by card_id.
		String sql = "select * from card_zhcn order by card_id asc";
		return CommonUtils.changeDbModelListToMap(myDb
				.findDbModelListBySQL(sql));
	}

	/**
	 * The condition text goes directly after GET_CARDSBYCOLOR_SQL, so that constant has to end
	 * where a condition can start. classIds binds to the ? and matches that class or class '0';
	 * only jjc_bxs '1' cards with rarity 1 or 2 qualify. deleteStr is inserted verbatim before
	 * ORDER BY, so it must be empty or begin with " and ...". RANDOM() with limit 3 returns up to
	 * three cards, or null when none match.
	 */
	public List<CardBean> getWhiteList(String classIds, String number,
			String deleteStr) {
		String sql = GlobalConstant.GET_CARDSBYCOLOR_SQL;
		sql = sql + "(class = ? or class = '0') and jjc_bxs = '1' and (rarity = '1' or rarity = '2') "
				+ deleteStr + " order by RANDOM() limit 3";
		return changeDbModelToBean(myDb.findDbModelListBySQL(sql,
				new String[] { classIds }));
	}

	/**
	 * ids must be a comma-separated list of SQL literals; it is placed inside IN ( ) without
	 * binding.
	 */
	public List<CardBean> getCardListBtIds(String ids) {
		String sql = GlobalConstant.GET_CARDSBYCOLOR_SQL;
		sql = sql + "card_id in (" + ids +")";
		return changeDbModelToBean(myDb.findDbModelListBySQL(sql));
	}

	/**
	 * Same three-card random draw as getWhiteList, restricted to rarity '4'.
	 */
	public List<CardBean> getPurpleList(String classIds, String number,
			String deleteStr) {
		String sql = GlobalConstant.GET_CARDSBYCOLOR_SQL;
		sql = sql + "(class = ? or class = '0') and jjc_bxs = '1' and rarity = '4' "
				+ deleteStr + " order by RANDOM() limit 3";
		return changeDbModelToBean(myDb.findDbModelListBySQL(sql,
				new String[] { classIds }));
	}

	/**
	 * Same three-card random draw as getWhiteList, restricted to rarity '5'.
	 */
	public List<CardBean> getOrangeList(String classIds, String number,
			String deleteStr) {
		String sql = GlobalConstant.GET_CARDSBYCOLOR_SQL;
		sql = sql + "(class = ? or class = '0') and jjc_bxs = '1' and rarity = '5' "
				+ deleteStr + " order by RANDOM() limit 3";
		return changeDbModelToBean(myDb.findDbModelListBySQL(sql,
				new String[] { classIds }));
	}

	/**
	 * @param classIds 
	 * @param deleteStr 不出现的卡片id
	 */
	public List<CardBean> getBlueList(String classIds, String number,
			String deleteStr) {
		// Same three-card random draw as getWhiteList, restricted to rarity '3'.
		String sql = GlobalConstant.GET_CARDSBYCOLOR_SQL;
		sql = sql + "(class = ? or class = '0') and jjc_bxs = '1' and rarity = '3' "
				+ deleteStr + " order by RANDOM() limit 3";
		return changeDbModelToBean(myDb.findDbModelListBySQL(sql,
				new String[] { classIds }));
	}

	/**
	 * Each PairBean becomes a TextColorBean with its value as display text and its key as key. An
	 * empty array yields one placeholder row instead of an empty list, so callers always get at
	 * least one entry.
	 */
	public List<TextColorBean> getRoleTypeValue(Context mContext, int resId) {
		List<PairBean> data = LSRelationUtil.getDataRelation(mContext, resId);
		List<TextColorBean> returnData = new ArrayList<TextColorBean>();
		if (data == null || data.size() == 0) {
			TextColorBean t = new TextColorBean();
			t.setContext("暂无数据");
			returnData.add(t);
			return returnData;
		}
		for (int i = 0; i < data.size(); i++) {
			TextColorBean t = new TextColorBean();
			t.setContext(data.get(i).getValue());
			t.setKey(data.get(i).getKey());
			returnData.add(t);
		}
		return returnData;
	}

	/**
	 * Same as getRoleTypeValue but sets every row's color to the pop_rarity_blue resource id,
	 * which the lint suppression allows; the placeholder row gets no color.
	 */
	@SuppressLint("ResourceAsColor")
	public List<TextColorBean> getMagicValue(Context mContext, int resId) {
		List<PairBean> data = LSRelationUtil.getDataRelation(mContext, resId);
		List<TextColorBean> returnData = new ArrayList<TextColorBean>();
		if (data == null || data.size() == 0) {
			TextColorBean t = new TextColorBean();
			t.setContext("暂无数据");
			returnData.add(t);
			return returnData;
		}
		for (int i = 0; i < data.size(); i++) {
			TextColorBean t = new TextColorBean();
			t.setContext(data.get(i).getValue());
			t.setKey(data.get(i).getKey());
			t.setColor(R.color.pop_rarity_blue);
			returnData.add(t);
		}
		return returnData;
	}

	/**
	 * keyWords is bound as a parameter, wrapped in % wildcards, to SEARCH_SQL's single
	 * placeholder.
	 */
	public List<DbModel> getCardBrKeyWords(String keyWords) {
		List<DbModel> datas = myDb.findDbModelListBySQL(
				GlobalConstant.SEARCH_SQL, new String[] { "%" + keyWords + "%" });
		return datas;
	}

	// 获取卡片总数
	public int getCardCount(String map) {
		String sql = null;
		if (!StringUtils.isNotBlankAndEmpty(map)) {
			sql = GlobalConstant.GET_CARD_COUNT;
			sql = sql + " where list_not_show!='1'";
		}else if (StringUtils.isNotBlankAndEmpty(map)) {
			sql = GlobalConstant.GET_CARD_COUNT + " where " + map;
			sql = sql + " and list_not_show!='1'";
		}
		return myDb.findDbModelBySQL(sql).getInt("cardcount");
	}

	// 把查询结果转换为卡片对象，无结果时返回null
	public List<CardBean> changeDbModelToBean(List<DbModel> li) {
		List<CardBean> list = null;
		if (li != null && li.size() > 0) {
			list = new ArrayList<CardBean>();
			for (int i = 0; i < li.size(); i++) {
				DbModel obj = li.get(i);
				CardBean cardBean = new CardBean();
				// Numeric columns go through changeDbStringToInt, so a blank column becomes 0;
				// card_id, card_name, big_icon, card_text_in_hand and synthesis are copied as
				// strings.
				cardBean.setCardId(obj.getString("card_id"));
				cardBean.setCardName(obj.getString("card_name"));
				cardBean.setCardType(changeDbStringToInt(obj
						.getString("card_type")));
				cardBean.setCost(changeDbStringToInt(obj.getString("cost")));
				cardBean.setTaunt(changeDbStringToInt(obj.getString("taunt")));
				cardBean.setOneTurnEffect(changeDbStringToInt(obj
						.getString("one_turn_effect")));
				cardBean.setMorph(changeDbStringToInt(obj.getString("morph")));
				cardBean
						.setFreeze(changeDbStringToInt(obj.getString("freeze")));
				cardBean.setWindfury(changeDbStringToInt(obj
						.getString("windfury")));
				cardBean.setBattlecry(changeDbStringToInt(obj
						.getString("battlecry")));
				cardBean
						.setStealth(changeDbStringToInt(obj.getString("stealth")));
				cardBean.setCombo(changeDbStringToInt(obj.getString("combo")));
				cardBean.setTriggerVisual(changeDbStringToInt(obj
						.getString("trigger_visual")));
				cardBean.setHealTarget(changeDbStringToInt(obj
						.getString("heal_target")));
				cardBean.setCharge(changeDbStringToInt(obj.getString("charge")));
				cardBean.setGrantCharge(changeDbStringToInt(obj
						.getString("grant_charge")));
				cardBean.setSpellpower(changeDbStringToInt(obj
						.getString("spellpower")));
				cardBean.setSilence(changeDbStringToInt(obj.getString("silence")));
				cardBean.setEnrage(changeDbStringToInt(obj.getString("enrage")));
				cardBean.setCantBeDamaged(changeDbStringToInt(obj
						.getString("cant_be_damaged")));
				cardBean.setDivineShield(changeDbStringToInt(obj
						.getString("divine_shield")));
				cardBean.setDeathrattle(changeDbStringToInt(obj
						.getString("deathrattle")));
				cardBean.setSecret(changeDbStringToInt(obj.getString("secret")));
				cardBean.setAdjacentBuff(changeDbStringToInt(obj
						.getString("adjacent_buff")));
				cardBean.setImmuneToSpellpower(changeDbStringToInt(obj
						.getString("immune_to_spellpower")));
				cardBean.setCounter(changeDbStringToInt(obj.getString("counter")));
				cardBean.setSummoned(changeDbStringToInt(obj.getString("summoned")));
				cardBean.setBigIcon(obj.getString("big_icon"));
				cardBean.setClassStr(changeDbStringToInt(obj.getString("class")));
				cardBean.setRarity(changeDbStringToInt(obj.getString("rarity")));
				cardBean.setCardTextInHand(obj.getString("card_text_in_hand"));
				cardBean.setHealth(changeDbStringToInt(obj.getString("health")));
				cardBean.setAtk(changeDbStringToInt(obj.getString("atk")));
				cardBean.setSynthesis(obj.getString("synthesis"));
				list.add(cardBean);
			}
		} else {
			return list;
		}
		return list;
	}

	// 字符串转换为整型的方法
	public int changeDbStringToInt(String value) {
		// Blank or empty text becomes 0; any other non-numeric text makes parseInt throw, which
		// ends the whole conversion in changeDbModelToBean.
		if (StringUtils.isBlankAndEmpty(value)) {
			return 0;
		} else {
			return Integer.parseInt(value);
		}
	}
}
