/*
 * Shows the card groups as a grid of nine tiles, each pairing a fixed drawable with a key and name
 * read from card_group. The title bar carries a sort popup built from the menu id and a breadcrumb
 * made from the parent menu name. Tapping a tile logs the group name and opens
 * CardSmallGroupManagerActivity with the group key and the name as title.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.bean.PairBean;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.util.DBUpdateHelper;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡牌大组列表
 */
public class CardBigGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView groupGv = null;

	/**
	 * Position i here is paired with row i of card_group, and the loop in initData runs over this
	 * array's length, so card_group needs at least nine rows.
	 */
	private int[] imageIds = new int[] { R.drawable.gameinfo_image_stormrage, R.drawable.gameinfo_imag_rexxar,
			R.drawable.gameinfo_image_proudmoore, R.drawable.gameinfo_image_lightbringer,
			R.drawable.gameinfo_image_wrynn, R.drawable.gameinfo_image_sanguinar,
			R.drawable.gameinfo_image_thrall, R.drawable.gameinfo_image_dan, R.drawable.gameinfo_image_scream, };
	private List<PairBean> datas = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

	@Override
	protected void settingInfo() {

		titleName = mResources.getString(R.string.cardmanager_title);

		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_sort_header_down);
		title.titleRightIv.setVisibility(View.VISIBLE);
		title.rightIv.setVisibility(View.GONE);
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title.titleRightIv);

		getIntent().getIntExtra("tag_id", 2);
		String parentName = getIntent().getStringExtra("menu_father_name");
		if (parentName != null && !parentName.equals("")) {
			// Builds a breadcrumb: a parent named "A" gives "A/" followed by this screen's title;
			// without a parent, the title alone is used.
			parentName = parentName + "/" + titleName;
			pop.setTitle(parentName);
		} else {
			pop.setTitle(titleName);
		}
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {

			}

			@Override
			public void setMidRightClick(View v) {

			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_group);
		groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);
	}

	@Override
	protected void initData() {

		DBUpdateHelper.updateDB(this);
		CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext, WidgetEnum.GridViewItemEnum.GRID_STYLE1,
				"strategy_grid_item.xml");
		datas = LSRelationUtil.getDataRelation(mContext, R.array.card_group);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < imageIds.length; i++) {
			PairBean bean = datas.get(i);
			// type_id and image_text are the keys that onItemClick reads back to build the next
			// screen's extras.
			Map<String, Object> data1 = new LinkedHashMap<String, Object>();
			data1.put("image_id", imageIds[i]);
			data1.put("image_text", bean.getValue());
			data1.put("type_id", bean.getKey());
			data.add(data1);
		}

		groupGv.setOnItemClickListener(this);
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
		groupGv.setAdapter(myAdapter);
		myAdapter.update(data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the group grid registers this listener, so this branch is the single case handled.
		switch (parent.getId()) {
		case R.id.groupGv:
			Map<String, Object> item = myAdapter.getItem(position);
			StatisticalDataUtil.setTalkingData("套牌推荐 ", "套牌推荐 ",
					item.get("image_text").toString(), item.get("image_text").toString());
			Intent intent = new Intent();
			intent.setClass(mContext, CardSmallGroupManagerActivity.class);
			// bigGroupId carries the card_group key of the tapped tile, and title carries its
			// display name.
			intent.putExtra("bigGroupId", item.get("type_id").toString());
			intent.putExtra("title", item.get("image_text").toString());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the tiles when the user returns from a group screen; the data itself is not
		// reloaded.
		myAdapter.notifyDataSetChanged();
	}

}
