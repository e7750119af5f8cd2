/*
 * Binds card maps to list rows that show the name, a "class|type|rarity" line, and attack, health
 * and cost. The constructors build three lookup maps through LSRelationUtil from the card_class,
 * card_type and card_rarity array resources. getView turns each card's raw codes into text through
 * these maps and picks the name colour from colorMap by rarity. getFormatStr turns blank stat
 * values into "0".
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.ls.R;

import java.util.List;
import java.util.Map;

/**
 * 卡牌列表适配类
 * 
 *
 */
public class CardListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {

	private ViewHolder holder;
	private Map<String, String> classDatas;
	private Map<String, String> rarityDatas;
	private Map<String, String> typeDatas;
	/**
	 * Maps a rarity code to a colour resource id, which getView passes to getColor.
	 */
	private Map<String, Integer> colorMap = LSRelationUtil.getColorRelationMap();
	private Activity myContext;

	public CardListAdapter(Activity context) {
		super(context);
		myContext = context;
		classDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_class);
		typeDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_type);
		rarityDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_rarity);
	}

	public CardListAdapter(Activity context,List<Map<String, Object>> datas) {
		super(context);
		// The maps are only read when getView binds a row, so adding the items before the maps are
		// built does no harm.
		addMoreData(datas);
		myContext = context;
		classDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_class);
		typeDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_type);
		rarityDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_rarity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps its ViewHolder in the tag, so the five findViewById lookups
		// run only when a row is first inflated.
		View row = convertView;
		Map<String, Object> data = mList.get(position);
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(R.layout.activity_cardlist_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView)row.findViewById(R.id.nameTv);
			holder.typeTv = (TextView)row.findViewById(R.id.typeTv);
			holder.atkTv = (TextView)row.findViewById(R.id.atkTv);
			holder.healthTv = (TextView)row.findViewById(R.id.healthTv);
			holder.manaTv = (TextView)row.findViewById(R.id.manaTv);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
			if (mList.get(position) != null) {
				// An empty rarity is looked up as "0" in both colorMap and rarityDatas. Each item
				// needs non-null rarity, name, atk, health and cost values, because equals and
				// toString are called on them.
				holder.nameTv.setTextColor(mContext.getResources().getColor(colorMap.get(data.get("rarity").equals("")?"0":data.get("rarity"))));
				holder.nameTv.setText(data.get("name").toString());
				holder.typeTv.setText(classDatas.get(data.get("class"))+"|"+typeDatas.get(data.get("card_type"))+"|"+rarityDatas.get(data.get("rarity").equals("")?"0":data.get("rarity")));
				holder.atkTv.setText(getFormatStr(data.get("atk").toString()));
				holder.healthTv.setText(getFormatStr(data.get("health").toString()));
				holder.manaTv.setText(getFormatStr(data.get("cost").toString()));
		}
		return row;
	} 
	
	private String getFormatStr(String v){
		// For example, "" becomes "0" and "3" stays "3"; the result is whatever
		// StringUtils.isNotBlankAndEmpty decides.
		return StringUtils.isNotBlankAndEmpty(v)?v:"0";
	}

	static class ViewHolder {
		TextView typeTv;
		TextView nameTv;
		TextView atkTv;
		TextView healthTv;
		TextView manaTv;
	}
}
