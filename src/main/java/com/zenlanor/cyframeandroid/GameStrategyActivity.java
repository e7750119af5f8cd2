/*
 * Shows a grid of strategy categories, each built from index-aligned data: a drawable id, a name
 * from one string array, a type id from an int array, and an unread count read from shared
 * preferences. Tapping a cell sets that category's stored count to 0, clears the count in the
 * cell's map, and opens NewsListActivity with the type id and name. onResume refreshes the grid so
 * a cleared count shows after returning.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.NewsListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏集团攻略
 */
public class GameStrategyActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private GridView groupGv = null;
	/**
	 * The arrays are read by the same index in initData, so entry j of each one describes cell j.
	 */
	private int[] imageUrls = null;
	private String[] str_arr;
	private int[] str_arr_type;
	private int[] countDatas ;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.strategyform_title);
		myTitleListener = new CYouTitle.MyTitleListener() {

			@Override
			public void setRightClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}
		};
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_group);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
	}

	@Override
	protected void initData() {
		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE3, "strategy_grid_item.xml");
		imageUrls = new int[]{R.drawable.strategy_image_default, R.drawable.strategy_image_default, R.drawable.strategy_image_rexxar_final,
				R.drawable.strategy_image_anduin_wrynn_full,R.drawable.strategy_image_garrosh_hellscream_full,R.drawable.strategy_image_guldan,
				R.drawable.strategy_image_jaina_proudmoore_full,R.drawable.strategy_image_thrall,R.drawable.strategy_image_malfurion_stormrage_full,
				R.drawable.strategy_image_uther_lightbringer,R.drawable.strategy_image_valeera_sanguinar_full};
		str_arr = mResources.getStringArray(R.array.strategyform_key);
		str_arr_type = mResources.getIntArray(R.array.strategyform_value);
		// The order of these preference keys must match the order of the drawables and the
		// resource arrays, or counts land on the wrong cell.
		countDatas = new int[11];
		countDatas[0] = sp.getValue(GlobalConstant.ZHONGHE_STR, 0);
		countDatas[1] = sp.getValue(GlobalConstant.KAZU_STR, 0);
		countDatas[2] = sp.getValue(GlobalConstant.LIEREN_STR, 0);
		countDatas[3] = sp.getValue(GlobalConstant.MUSHI_STR, 0);
		countDatas[4] = sp.getValue(GlobalConstant.ZHANSHI_STR, 0);
		countDatas[5] = sp.getValue(GlobalConstant.SHUSHI_STR, 0);
		countDatas[6] = sp.getValue(GlobalConstant.FASHI_STR, 0);
		countDatas[7] = sp.getValue(GlobalConstant.SAMAN_STR, 0);
		countDatas[8] = sp.getValue(GlobalConstant.DELUYI_STR, 0);
		countDatas[9] = sp.getValue(GlobalConstant.SHENGQISHI_STR, 0);
		countDatas[10] = sp.getValue(GlobalConstant.DAOZEI_STR, 0);
		
		
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The loop length comes from imageUrls (11 entries), so both resource arrays need at least
		// 11 items or indexing throws.
		for (int j = 0; j < imageUrls.length; j++) {
			Map<String, Object> data1 = new LinkedHashMap<String, Object>();
			data1.put("image_id", imageUrls[j]);
			data1.put("image_text", str_arr[j]);
			data1.put("type_id", str_arr_type[j]);
			// The stored count is placed under the key the grid creator reads for the cell's
			// message text.
			data1.put("message_text", countDatas[j]);
			data.add(data1);
		}
		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
		groupGv.setAdapter(myAdapter);
		myAdapter.update(data);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from groupGv are handled.
		switch (parent.getId()) {
			case R.id.groupGv:
				Map<String, Object> item = myAdapter.getItem(position);
				// Stored as an Integer in the map, so it unboxes here.
				int typeId = (Integer) item.get("type_id");
				// Each known type id selects the preference key whose count is cleared; an id with
				// no match clears nothing but still opens the list.
				if(typeId ==  240069){
					sp.setValue(GlobalConstant.LIEREN_STR, 0);
				}else if(typeId ==  240068){
					sp.setValue(GlobalConstant.MUSHI_STR, 0);
				}else if(typeId ==  240074){
					sp.setValue(GlobalConstant.ZHANSHI_STR, 0);
				}else if(typeId ==  240071){
					sp.setValue(GlobalConstant.SHUSHI_STR, 0);
				}else if(typeId ==  240072){
					sp.setValue(GlobalConstant.FASHI_STR, 0);
				}else if(typeId ==  240073){
					sp.setValue(GlobalConstant.SAMAN_STR, 0);
				}else if(typeId ==  240075){
					sp.setValue(GlobalConstant.DELUYI_STR, 0);
				}else if(typeId ==  240076){
					sp.setValue(GlobalConstant.SHENGQISHI_STR, 0);
				}else if(typeId ==  240070){
					sp.setValue(GlobalConstant.DAOZEI_STR, 0);
				}else if(typeId ==  236048){
					sp.setValue(GlobalConstant.ZHONGHE_STR, 0);
				}else if(typeId ==  242508){
					sp.setValue(GlobalConstant.KAZU_STR, 0);
				}
				// The shared item map changes in place, so the cell shows 0 once the adapter
				// refreshes.
				item.put("message_text", 0);
				Intent intent = new Intent();
				intent.setClass(mContext, NewsListActivity.class);
				intent.putExtra("newsKind", typeId);
				// The cell's name becomes the next screen's title.
				intent.putExtra("title", item.get("image_text").toString());
				startActivity(intent);
				break;
		}
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the same item maps, so counts cleared on click appear after returning from
		// the list screen.
		myAdapter.notifyDataSetChanged();
	}
}
