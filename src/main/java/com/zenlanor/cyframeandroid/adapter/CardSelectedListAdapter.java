/*
 * Lists cards one per row with name, type line and mana cost, plus a counter of picked copies, and
 * changes the picks when a row is tapped. getView binds a card and reads its pick count from
 * selectNumDatas by card id. itemOnclick raises or clears that count, keeps the running total
 * count, reports it through UpDateTitle and redraws. The pick map and the total can be preloaded
 * through their setters.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.ls.util.UpDateTitle;
import com.zenlanor.strategy.ls.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡牌列表适配类
 * 
 *
 */
public class CardSelectedListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {

	private ViewHolder holder;
	private int count = 0;
	private Map<String, String> classDatas;
	private Map<String, String> rarityDatas;
	private Map<String, String> typeDatas;
	private Map<String, Integer> colorMap = LSRelationUtil.getColorRelationMap();
	/**
	 * Maps a card id to the number of copies picked; ids with no picks are absent.
	 */
	private Map<String, Integer> selectNumDatas = new HashMap<String, Integer>();
	private Activity myContext;
	/**
	 * It is null when the adapter is built with the one-argument constructor, yet setTotal and
	 * every tap call it.
	 */
	private UpDateTitle upDatatitle;

	
	public CardSelectedListAdapter(Activity context) {
		super(context);
		myContext = context;
		classDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_class);
		typeDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_type);
		rarityDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_rarity);
	}
	
	public CardSelectedListAdapter(Activity context,UpDateTitle title) {
		super(context);
		upDatatitle = title;
		myContext = context;
		classDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_class);
		typeDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_type);
		rarityDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_rarity);
	}

	public CardSelectedListAdapter(Activity context,List<Map<String, Object>> datas,UpDateTitle title) {
		super(context);
		upDatatitle = title;
		setList(datas);
		myContext = context;
		classDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_class);
		typeDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_type);
		rarityDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_rarity);
		
			
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(R.layout.activity_cardselectedlist_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView)row.findViewById(R.id.nameTv);
			holder.typeTv = (TextView)row.findViewById(R.id.typeTv);
			holder.valueTv = (TextView)row.findViewById(R.id.valueTv);
			holder.selectTt = (TextView)row.findViewById(R.id.selectTt);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
			if (mList.get(position) != null) {
				// As in the card list, an empty rarity is looked up as "0", and the name is
				// coloured by rarity.
				holder.nameTv.setTextColor(mContext.getResources().getColor(colorMap.get(mList.get(position).get("rarity").equals("")?"0":mList.get(position).get("rarity"))));
				holder.nameTv.setText(mList.get(position).get("name").toString());
				holder.typeTv.setText(classDatas.get(mList.get(position).get("class"))+"|"+typeDatas.get(mList.get(position).get("card_type"))+"|"+rarityDatas.get(mList.get(position).get("rarity").equals("")?"0":mList.get(position).get("rarity")));
				holder.valueTv.setText("法力值："+mList.get(position).get("cost").toString());
		}
		
		// This local count shadows the running total and only holds the displayed pick count,
		// which is 0 when the id is absent.
		int count = 0;
		if(selectNumDatas.get(mList.get(position).get("id").toString())!=null)
		{
			count = selectNumDatas.get(mList.get(position).get("id").toString());
			holder.selectTt.setTextColor(myContext.getResources().getColor(R.color.cardselect_list_item_click));
		}else
		{
			count = 0;
			holder.selectTt.setTextColor(myContext.getResources().getColor(R.color.cardlist_item_gray));
		}
		holder.selectTt.setText(count+"");
		// The listener is bound again on every bind, so a recycled row taps its current position.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				itemOnclick(position);
			}
		});
		return row;
	} 
	
	public Map<String, Integer> getselectNumDatas() {
		return selectNumDatas;
	}

	public void setSelectNumDatas(Map<String, Integer> selectNumDatas) {
		this.selectNumDatas = selectNumDatas;
	}
	
	public void setTotal(int total){
		count = total;
		upDatatitle.upDataTitle(count);
	}
	public int getTotal(){
		return count;
	}
	
	/**
	 * 点击事件
	 * @param position
	 */
	private void itemOnclick(int position){
		int sum = 0;
		// Here rarity "4" limits a card to one copy, and any other rarity allows two.
		if(mList.get(position).get("rarity").equals("4")){
			sum = 1;
		}else{
			sum = 2;
		}
		int num = 0;
		if(selectNumDatas.get(mList.get(position).get("id").toString())!=null){
			num = selectNumDatas.get(mList.get(position).get("id").toString());
		}
		// For a card with a limit of 2, the taps 0→1 and 1→2 each add one to count. A third tap
		// subtracts 2, removes the id and shows 0.
		if(num<sum){
			num += 1;
			count += 1;
			selectNumDatas.put(mList.get(position).get("id").toString(), num);
			holder.selectTt.setText(num+"");
			holder.selectTt.setTextColor(myContext.getResources().getColor(R.color.cardselect_list_item_click));
		}else{
			count -= sum;
			holder.selectTt.setText("0");
			holder.selectTt.setTextColor(myContext.getResources().getColor(R.color.cardlist_item_gray));
			selectNumDatas.remove(mList.get(position).get("id").toString());
		}
		upDatatitle.upDataTitle(count);
		// The redraw rebinds the counter on every visible row from selectNumDatas.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView nameTv;
		TextView typeTv;
		TextView valueTv;
		TextView selectTt;
	}
}
