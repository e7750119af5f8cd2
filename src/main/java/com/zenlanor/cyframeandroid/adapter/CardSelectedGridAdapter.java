/*
 * Shows cards three to a row and lets the user pick copies of each card. getCount reports rows
 * rather than cards, and getView binds cards position*3 to position*3+2 into the left, middle and
 * right slots. itemOnclick changes a card's picked number in selectNumDatas, keyed by card id, and
 * the running total count, then reports the total through UpDateTitle and redraws. Callers can
 * preload picks with setSelectNumDatas and setTotal, but the title callback must be given in a
 * constructor before any click or setTotal call.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.ls.util.UpDateTitle;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡牌列表适配类
 * 
 *
 */
public class CardSelectedGridAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {

	/**
	 * Cards per row, used for the index in getView and in the click listeners. getCount divides by
	 * a literal 3, so both places must change together.
	 */
	private int step = 3;
	private ViewHolder holder;
	/**
	 * Running total of picked copies across all cards. It rises by one for each added copy and
	 * falls by a card's whole limit when that card's picks are cleared.
	 */
	private int count = 0;
	private Map<String, String> classDatas;
	private Map<String, String> rarityDatas;
	private Map<String, String> typeDatas;
	private Map<String, Integer> colorMap = LSRelationUtil.getColorRelationMap();
	/**
	 * Maps a card id to the number of copies picked; an absent id means no copies are picked.
	 */
	private Map<String, Integer> selectNumDatas = new HashMap<String, Integer>();
	private Activity myContext;
	/**
	 * Receives count after every click and every setTotal call. It is null when the adapter is
	 * built with the one-argument constructor.
	 */
	private UpDateTitle upDatatitle;
	
	
	public CardSelectedGridAdapter(Activity context) {
		super(context);
		myContext = context;
		classDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_class);
		typeDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_type);
		rarityDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_rarity);
	}
	
	public CardSelectedGridAdapter(Activity context,UpDateTitle title) {
		super(context);
		upDatatitle = title;
		myContext = context;
		classDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_class);
		typeDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_type);
		rarityDatas = LSRelationUtil.getDataRelationMap(context,R.array.card_rarity);
	}
	
	public CardSelectedGridAdapter(Activity context,List<Map<String, Object>> datas,UpDateTitle title) {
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
			row = myContext.getLayoutInflater().inflate(R.layout.card_group_select_item, null);
			holder = new ViewHolder();
			holder = new ViewHolder();
			holder.leftPicTv = (TextView)row.findViewById(R.id.left_picTv);
			holder.leftPicIv = (ImageLoadView)row.findViewById(R.id.left_picIv);
			holder.leftPicFl = (FrameLayout)row.findViewById(R.id.left_pic_fl);
			holder.leftMark = (ImageView)row.findViewById(R.id.left_mark);
			holder.middlePicTv = (TextView)row.findViewById(R.id.middle_picTv);
			holder.middlePicIv = (ImageLoadView)row.findViewById(R.id.middle_picIv);
			holder.middlePicFl = (FrameLayout)row.findViewById(R.id.middle_pic_fl);
			holder.middleMark = (ImageView)row.findViewById(R.id.middle_mark);
			holder.rightPicTv = (TextView)row.findViewById(R.id.right_picTv);
			holder.rightPicIv = (ImageLoadView)row.findViewById(R.id.right_picIv);
			holder.rightPicFl = (FrameLayout)row.findViewById(R.id.right_pic_fl);
			holder.rightMark = (ImageView)row.findViewById(R.id.right_mark);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		// Row position 2 gives index 6, so that row shows cards 6, 7 and 8 where they exist.
		int index = position*step;
		int sum = 0;
		// This local count shadows the field, so binding a row never changes the running total.
		int count = 0;
		
		// The left slot is always filled, because getCount only counts a row when at least its
		// first card exists.
		if (true) {
			Map<String, Object> data = (Map<String, Object>) getItem(index);
			// Rarity "5" allows one copy and any other rarity allows two. Every card map needs
			// non-null rarity and id values.
			if(mList.get(index).get("rarity").equals("5")){
				sum = 1;
			}else{
				sum = 2;
			}
			if(selectNumDatas.get(mList.get(index).get("id").toString())!=null)
			{
				count = selectNumDatas.get(mList.get(index).get("id").toString());
				// The label shows how many copies are left: with a limit of 2 and one picked, it
				// reads 可选1. Picked cards are drawn at full opacity and unpicked cards are dimmed
				// to 0.4.
				count = sum - count;
				holder.leftPicTv.setTextColor(myContext.getResources().getColor(R.color.cardselect_list_item_click));
				holder.leftPicIv.startAnimation(setAnimation(1));
			}else
			{
				count = sum;
				holder.leftPicTv.setTextColor(myContext.getResources().getColor(R.color.cardlist_item_gray));
				holder.leftPicIv.startAnimation(setAnimation(0.4f));
			}
			holder.leftPicTv.setText("可选"+count);
			// Cards with no pic value show the default card image. Otherwise the default serves as
			// the placeholder while ImageLoadView loads the url.
			if(data.get("pic")!=null && !TextUtils.isEmpty(data.get("pic").toString())){
				holder.leftPicIv.setDefBitmapResID(R.drawable.card_image_default);
				holder.leftPicIv.loadImage(data.get("pic").toString());
			}else{
				holder.leftPicIv.setImageResource(R.drawable.card_image_default);
			}
			holder.leftPicFl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes the absolute list index, not the row position, so itemOnclick reads
					// the right card map.
					itemOnclick(position*step,holder.leftPicTv);
				}
			});
		}
		
		// The middle slot is shown only when this row has a second card; otherwise it is set to
		// GONE and its label is cleared.
		if(index+1<mList.size()){
			holder.middlePicFl.setVisibility(View.VISIBLE);
			Map<String, Object> data = (Map<String, Object>) getItem(index+1);
			if(data.get("pic")!=null && !TextUtils.isEmpty(data.get("pic").toString())){
				holder.middlePicIv.setDefBitmapResID(R.drawable.card_image_default);
				holder.middlePicIv.loadImage(data.get("pic").toString());
			}else{
				holder.middlePicIv.setImageResource(R.drawable.card_image_default);
			}
			if(mList.get(index+1).get("rarity").equals("5")){
				sum = 1;
			}else{
				sum = 2;
			}
			if(selectNumDatas.get(mList.get(index+1).get("id").toString())!=null)
			{
				count = selectNumDatas.get(mList.get(index+1).get("id").toString());
				count = sum - count;
				holder.middlePicTv.setTextColor(myContext.getResources().getColor(R.color.cardselect_list_item_click));
				holder.middlePicIv.startAnimation(setAnimation(1));
			}else
			{
				count = sum;
				holder.middlePicTv.setTextColor(myContext.getResources().getColor(R.color.cardlist_item_gray));
				holder.middlePicIv.startAnimation(setAnimation(0.4f));
			}
			holder.middlePicTv.setText("可选"+count);
			holder.middlePicFl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					itemOnclick(position*step+1,holder.middlePicTv);
				}
			});
		}else{
			holder.middlePicFl.setVisibility(View.GONE);
			holder.middlePicTv.setText("");
		}
		// The right slot follows the same rule for the third card: 7 cards leave row 2 with only
		// its left slot.
		if(index+2<mList.size()){
			holder.rightPicFl.setVisibility(View.VISIBLE);
			Map<String, Object> data = (Map<String, Object>) getItem(index+2);
			if(data.get("pic")!=null && !TextUtils.isEmpty(data.get("pic").toString())){
				holder.rightPicIv.setDefBitmapResID(R.drawable.card_image_default);
				holder.rightPicIv.loadImage(data.get("pic").toString());
			}else{
				holder.rightPicIv.setImageResource(R.drawable.card_image_default);
			}
			if(mList.get(index+2).get("rarity").equals("5")){
				sum = 1;
			}else{
				sum = 2;
			}
			if(selectNumDatas.get(mList.get(index+2).get("id").toString())!=null)
			{
				count = selectNumDatas.get(mList.get(index+2).get("id").toString());
				count = sum - count;
				holder.rightPicTv.setTextColor(myContext.getResources().getColor(R.color.cardselect_list_item_click));
				holder.rightPicIv.startAnimation(setAnimation(1));
			}else
			{
				count = sum;
				holder.rightPicTv.setTextColor(myContext.getResources().getColor(R.color.cardlist_item_gray));
				holder.rightPicIv.startAnimation(setAnimation(0.4f));
			}
			holder.rightPicTv.setText("可选"+count);
			holder.rightPicFl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					itemOnclick(position*step+2,holder.rightPicTv);
				}
			});
		}else{
			holder.rightPicFl.setVisibility(View.GONE);
			holder.rightPicTv.setText("");
		}
		return row;
	} 
	/**
	 * A constant alpha from i to i, kept by fillAfter after the 10 ms run, so it acts as a lasting
	 * opacity setting rather than a fade.
	 */
	public static AlphaAnimation setAnimation(float i) {
		AlphaAnimation animation = new AlphaAnimation(i, i);// 创建alpha渐变动画对象
		animation.setDuration(10); // 设置动画播放时间
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	public int getCount() {
		if(mList==null){
			return 0;
		}else{
			// Partial rows round up: 7 cards give 7/3+1 = 3 rows, 6 cards give 2, and a null list
			// gives 0.
			if(mList.size()%step!=0){
				return mList.size()/3+1;
			}else{
				return mList.size()/3;
			}
		}
	}
	
	/**
	 * Returns the live map, so callers see and change picks directly.
	 */
	public Map<String, Integer> getselectNumDatas() {
		return selectNumDatas;
	}

	/**
	 * Keeps the given map itself, so later clicks write into the caller's map.
	 */
	public void setSelectNumDatas(Map<String, Integer> selectNumDatas) {
		this.selectNumDatas = selectNumDatas;
	}
	
	/**
	 * Sets the running total, usually to match a preloaded selectNumDatas, and pushes it to the
	 * title.
	 */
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
	 * @param selectTv
	 */
	private void itemOnclick(int position,TextView selectTv){
		int sum = 0;
		if(mList.get(position).get("rarity").equals("5")){
			sum = 1;
		}else{
			sum = 2;
		}
		int num = 0;
		if(selectNumDatas.get(mList.get(position).get("id").toString())!=null){
			num = selectNumDatas.get(mList.get(position).get("id").toString());
		}
		// For a card with a limit of 2, the clicks 0→1 and 1→2 each add one to count. A third
		// click finds num equal to the limit, subtracts the whole limit of 2 and removes the id,
		// so count returns to its value before the first click.
		if(num<sum){
			num += 1;
			count += 1;
			selectNumDatas.put(mList.get(position).get("id").toString(), num);
			selectTv.setText("可选"+num);
			selectTv.setTextColor(myContext.getResources().getColor(R.color.cardselect_list_item_click));
		}else{
			count -= sum;
			selectTv.setText("可选0");
			selectTv.setTextColor(myContext.getResources().getColor(R.color.cardlist_item_gray));
			selectNumDatas.remove(mList.get(position).get("id").toString());
		}
		upDatatitle.upDataTitle(count);
		// The redraw rebinds rows from selectNumDatas, so the labels switch to getView's
		// remaining-copies text.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView leftPicTv;
		ImageLoadView leftPicIv;
		FrameLayout leftPicFl;
		TextView middlePicTv;
		ImageLoadView middlePicIv;
		FrameLayout middlePicFl;
		TextView rightPicTv;
		ImageLoadView rightPicIv;
		FrameLayout rightPicFl;
		ImageView leftMark;
		ImageView middleMark;
		ImageView rightMark;
	}
}
