/*
 * Lists the cards the user has collected. Card ids are kept as a shared-preferences list under
 * COLLECTION_SP. getLocalData turns them into a quoted, comma-separated string, fetches the
 * matching rows through LsService and maps each row to icon_url, name and id. onResume reloads the
 * list, so cards added in CardListActivity appear on return. The title button toggles the grid's
 * edit mode, where deleting removes the id from preferences and the item from the grid.
 * getLocalData needs mService, which initData creates.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.zenlanor.cyframeandroid.adapter.CardAdapter;
import com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil;
import com.zenlanor.cyframeandroid.service.LsService;
import com.zenlanor.cyframeandroid.util.DBUpdateHelper;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.AllEasyGridView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.EasyGridView;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.DimensionPixelUtil;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 卡牌收藏夹
 */
public class CardCollectionActivity extends BaseActivity {

	private AllEasyGridView localGv;
	private List<HashMap<String, Object>> localDatas = null;
	private CardAdapter localAdapter = null;
	private LsService mService = null;
	/**
	 * Kept as a field so the title listener can switch the right button's label between 编辑 and 完成.
	 */
	CYouTitlePlus title;

	@Override
	protected void settingInfo() {

		titleName = mResources.getString(R.string.cardcollection_title);

		title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_sort_header_down);
		title.titleRightIv.setVisibility(View.VISIBLE);
		title.rightIv.setText("编辑");
		title.rightIv.setVisibility(View.VISIBLE);
		// Converts 5dp to pixels for the horizontal padding of the text button.
		int padding = (int) DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 5, this);
		title.rightIv.setPadding(padding, 0, padding, 0);
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId, title.titleRightIv);

		getIntent().getIntExtra("tag_id", 2);
		String parentName = getIntent().getStringExtra("menu_father_name");
		if (parentName != null && !parentName.equals("")) {
			parentName = parentName + "/" + titleName;
			pop.setTitle(parentName);
		} else {
			pop.setTitle(titleName);
		}
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				// Entering edit mode relabels the button; leaving it relabels it back and counts
				// one edit session.
				if (!localGv.getEditMode()) {
					localGv.editMode(true);
					title.rightIv.setText("完成");
				} else {
					localGv.editMode(false);
					title.rightIv.setText("编辑");
					StatisticalDataUtil.setTalkingData("2级表内点击/卡牌收藏",
					        "编辑次数", "", "");
				}
			}

			@Override
			public void setMidRightClick(View v) {

			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				finish();
			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_cardmanager);
		localGv = (AllEasyGridView) contentLayout.findViewById(R.id.localGv);
		localGv.setHandleGridView(new EasyGridView.IHandleGridView() {
			@Override
			public void queryImage(int position) {

				// The card id is read from the grid's own data, so the position matches what the
				// user sees, even after deletions.
				LSCardDetailUtil.startCardDetailById(mContext,
						((HashMap) localGv.getData().get(position)).get("id").toString());
			}

			@Override
			public void delImage(int position) {
				if (localGv.getData() != null) {
					String id = ((HashMap) localGv.getData().get(position)).get("id").toString();
					// The id is removed from preferences before the item leaves the list, so the
					// next reload does not bring it back.
					sp.deleteCollection(id);
					localGv.getData().remove(position);
					localGv.updateAdapter();
				}
			}

			@Override
			public void addImage() {
				Intent intent = new Intent(mContext, CardListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list from preferences on every return, so changes made elsewhere show up
		// here.
		getLocalData();
		localGv.setData(localDatas);
	}

	private void getLocalData() {
		localDatas = new ArrayList<HashMap<String, Object>>();
		String childrenIds = "";
		List<String> cardIds = sp.getSharedPreferenceList(GlobalConstant.COLLECTION_SP);
		// With no saved ids, childrenIds stays empty and no query runs, leaving the list empty.
		if (cardIds != null&&cardIds.size()>0) {
			childrenIds = changeListToString(cardIds);
		}
		if (!childrenIds.equals("")) {
			List<DbModel> datas = mService.getCardByIds(childrenIds);
			// An empty or null query result leaves localDatas empty instead of failing.
			if ((datas == null || datas.size() == 0)) {
				return;
			}
			for (int i = 0; i < datas.size(); i++) {
				DbModel model = datas.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("icon_url", model.get("big_icon"));
				map.put("name", model.get("name"));
				map.put("id", model.get("id"));
				localDatas.add(map);
			}
		}
	}

	/**
	 * Joins ids as quoted SQL literals: ["12","34"] becomes "'12','34',", and the trailing comma
	 * is cut to give "'12','34'". An empty list would make substring throw, which is why
	 * getLocalData only calls this when the list has entries.
	 */
	private String changeListToString(List<String> datas) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < datas.size(); i++) {
			sb.append("'" + datas.get(i) + "',");
		}
		return sb.substring(0, sb.length() - 1);

	}

	@Override
	protected void initData() {
		DBUpdateHelper.updateDB(this);
		localGv.setTitleName(mResources.getString(R.string.add_card_collection));
		// The service wraps the application's shared database instance; getLocalData queries cards
		// through it.
		mService = new LsService(MainApplication.getInstance().getDBInstance());
		getLocalData();
		localAdapter = new CardAdapter(mContext, true);
		localGv.setTitleName(mResources.getString(R.string.add_card_collection));
		localGv.initData(false, localDatas, localAdapter, false);
	}
}
