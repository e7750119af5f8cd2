/*
 * Lets the user pick two cards and compare their attributes side by side, one row per attribute.
 * The rows come from two parallel string arrays, one of column names and one of labels.
 * refreshCardAttrs fills each row map with the left and right values read from the chosen DbModel
 * records, then pushes the list to the adapter. Tapping either image opens CardListActivity for a
 * result and records which side is waiting in which_card. onActivityResult loads the returned card
 * into that side and refreshes the rows. The trash button clears both sides, and an optional
 * "role_id" extra preselects the left card.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.service.CardService;
import com.zenlanor.cyframeandroid.util.DBUpdateHelper;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.NotScrollListView;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

public class CardsVSActivity extends BaseActivity {
	private static final int LEFT_CARD = 1;
	private static final int RIGHT_CARD = 2;
	private static int GET_CARD_INFO = 100;
	private NotScrollListView mListView;
	private ImageLoadView left_card_img;
	private TextView left_card_name;
	private ImageLoadView right_card_img;
	private TextView right_card_name;
	private DbModel left_card;
	private DbModel right_card;
	/**
	 * Side waiting for a pick, set by getCardInfo. It starts at 0, and onActivityResult treats any
	 * value other than LEFT_CARD as the right side.
	 */
	private int which_card = 0;
	/**
	 * One map per attribute row, with keys col_name, display_name, left_card_attr and
	 * right_card_attr. refreshCardAttrs and clearCardAttrs edit these same maps in place and then
	 * hand the list to the adapter again.
	 */
	private List<Map<String, String>> cardAttrs = null;
	private CYouBaseAdapter<Map<String, String>> myAdapter = null;
	private CardService myService = null;
	/**
	 * Map keys for the row maps, not database columns; the database column name is the value
	 * stored under COL_NAME.
	 */
	private String COL_NAME = "col_name";
	private String DISPALY_NAME = "display_name";
	private String card_id = null;

	/**
	 * 初始化标题数据<br>
	 */
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.card_vs_title);
		rightDrawable = R.drawable.selector_clear_bt;
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		// rightDrawable is set just above, so the trash button is always shown here.
		if (rightDrawable != 0) {
			title.rightIv.setVisibility(View.VISIBLE);
			title.rightIv.setBackgroundResource(rightDrawable);
		}
		title.titleTv.setText(titleName);

		// 显示筛选
		title.titleRightIv
				.setBackgroundResource(R.drawable.selector_sort_header_down);
		title.titleRightIv.setVisibility(View.VISIBLE);
		// 根据菜单显示不同title
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(
				CardsVSActivity.this);
		pop.create(menuId, title.titleRightIv);
		getIntent().getIntExtra("tag_id", 2);
		// 攻略入口显示子菜单
		String parentName = getIntent().getStringExtra("menu_father_name");
		// With a parent menu name the popup title becomes "parent/title", for example "Cards/Card
		// VS"; otherwise it is the plain title.
		if (parentName != null && !parentName.equals("")) {

			parentName = parentName + "/" + titleName;
			pop.setTitle(parentName);
		} else {
			pop.setTitle(titleName);
		}
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				clearCardAttrs();
				StatisticalDataUtil.setTalkingData("2级表内点击/卡牌对比", "垃圾桶", "", "");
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
		setCyouContentView(R.layout.card_vs);
		mListView = (NotScrollListView) contentLayout
				.findViewById(R.id.card_attrs);
		mListView.setSelected(false);
		mListView.setFocusable(false);
		left_card_img = (ImageLoadView) contentLayout
				.findViewById(R.id.left_card_img);
		left_card_name = (TextView) contentLayout
				.findViewById(R.id.left_card_name);
		right_card_img = (ImageLoadView) contentLayout
				.findViewById(R.id.right_card_img);
		right_card_name = (TextView) contentLayout
				.findViewById(R.id.right_card_name);
		left_card_img.setDefBitmapResID(R.drawable.card_default);
		right_card_img.setDefBitmapResID(R.drawable.card_default);
		left_card_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCardInfo(LEFT_CARD);
				StatisticalDataUtil.setTalkingData("2级表内点击/卡牌对比",
						"卡牌选择框点击", "", "");
			}
		});
		right_card_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCardInfo(RIGHT_CARD);
				StatisticalDataUtil.setTalkingData("2级表内点击/卡牌对比",
						"卡牌选择框点击", "", "");
			}
		});
	}

	@Override
	protected void initData() {

		// Runs before CardService is built, so the lookups below query the database after any
		// update it makes.
		DBUpdateHelper.updateDB(this);
		card_id = getIntent().getStringExtra("role_id");
		myService = new CardService(MainApplication.getInstance().getDBInstance());
		// A blank or missing role_id leaves left_card null, so that side shows the "choose"
		// placeholder.
		if (StringUtils.isNotBlankAndEmpty(card_id)) {
			left_card = myService.findCardById(card_id);

		}
		// The rows must exist before refreshCardAttrs, which iterates them, fills in both sides
		// and sets the header names and images.
		cardAttrs = getCardAttrs();
		myAdapter = new CYouBaseAdapter<Map<String, String>>(mInflater,
				cardVsListCreator);
		mListView.setAdapter(myAdapter);
		refreshCardAttrs();

	}

	protected void getCardInfo(int which) {
		which_card = which;
		Intent i = new Intent(CardsVSActivity.this, CardListActivity.class);
		// Marks the card list as opened from the comparison screen; the chosen id comes back in
		// the "role_id" extra.
		i.putExtra("from", "from_card_vs");
		startActivityForResult(i, GET_CARD_INFO);
	}

	/**
	 * Three coded columns are turned into names through LSRelationUtil: rarity, class and
	 * card_type. Any other column is returned as its raw string. For example, col_name "class"
	 * returns getClassNameById(card.getString("class")).
	 */
	private String handleSpecailAttr(DbModel card, String col_name) {
		
		return "rarity".equals(col_name) ? LSRelationUtil.getRarityNameById(card
				.getString(col_name))
				: "class".equals(col_name) ? LSRelationUtil.getClassNameById(card
						.getString(col_name))
						: "card_type".equals(col_name) ? LSRelationUtil
								.getTypeNameById(card.getString(col_name)) : card
								.getString(col_name);

	}
	/**
	 * 调用該方法更新cards属性
	 */
	private void refreshCardAttrs() {
		// "/" is the placeholder for a side with no card; wrapperString uses the same placeholder
		// for blank values.
		for (Map<String, String> m : cardAttrs) {
			if (left_card == null) {

				m.put("left_card_attr", "/");

			} else {
				m.put("left_card_attr", handleSpecailAttr(left_card,
						m.get(COL_NAME)));

			}

			if (right_card == null) {
				m.put("right_card_attr", "/");
			} else {
				m.put("right_card_attr", handleSpecailAttr(right_card,
						m.get(COL_NAME)));

			}
		}
		myAdapter.update(cardAttrs);
		if (left_card == null) {
			left_card_name.setText(getString(R.string.card_choose));
			left_card_img.setImageResource(R.drawable.card_default);
		} else {
			left_card_name.setText(left_card.getString("name"));
			// get("icon").toString() expects a non-null icon column on the chosen card.
			left_card_img.loadImage(left_card.get("icon").toString());
		}
		if (right_card == null) {
			right_card_name.setText(getString(R.string.card_choose));
			right_card_img.setImageResource(R.drawable.card_default);
		} else {
			right_card_name.setText(right_card.getString("name"));
			right_card_img.loadImage(right_card.get("icon").toString());
		}
	}

	/**
	 * Inflates the card_vs_item layout for each row and fills its label, left value and right
	 * value from the row map.
	 */
	CYouBaseAdapter.ViewCreator<Map<String, String>> cardVsListCreator = new CYouBaseAdapter.ViewCreator<Map<String, String>>() {

		@Override
		public View createView(LayoutInflater inflater, int position,
				Map<String, String> data) {
			return inflater.inflate(R.layout.card_vs_item, null);
		}

		@Override
		public void updateView(View view, int position,
				Map<String, String> data) {
			((TextView) view.findViewById(R.id.attr_name)).setText(data
					.get(DISPALY_NAME));
			((TextView) view.findViewById(R.id.left_card_attr))
					.setText(wrapperString(data.get("left_card_attr")));
			((TextView) view.findViewById(R.id.right_card_attr))
					.setText(wrapperString(data.get("right_card_attr")));
		}

		private String wrapperString(String value) {

			// A null, blank or empty value shows as "/", so a card missing a column looks the same
			// as an empty side.
			return StringUtils.isBlankAndEmpty(value) ? "/"
					: value;

		}

	};

	/**
	 * Resets both sides to the empty state without querying the database; the row maps keep their
	 * column and label entries.
	 */
	private void clearCardAttrs() {
		for (Map<String, String> m : cardAttrs) {

			m.put("left_card_attr", "/");

			m.put("right_card_attr", "/");

		}

		left_card = null;
		right_card = null;
		left_card_name.setText(R.string.card_choose);
		right_card_name.setText(R.string.card_choose);
		left_card_img.setImageResource(R.drawable.card_default);
		right_card_img.setImageResource(R.drawable.card_default);
		myAdapter.update(cardAttrs);

	}

	private List<Map<String, String>> getCardAttrs() {
		List<Map<String, String>> fields = new ArrayList<Map<String, String>>();
		// The arrays are paired by index, so display_name needs at least as many entries as
		// col_name or the loop fails at display_name[i].
		String[] col = mResources.getStringArray(R.array.col_name);
		String[] display_name = mResources.getStringArray(R.array.display_name);

		for (int i = 0; i < col.length; i++) {
			Map<String, String> data = new HashMap<String, String>();
			data.put(COL_NAME, col[i]);
			data.put(DISPALY_NAME, display_name[i]);
			fields.add(data);
		}
		return fields;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves both cards unchanged, and the rows are not refreshed.
		if (resultCode == RESULT_OK) {
			String id = data.getStringExtra("role_id");
			if (which_card == LEFT_CARD) {
				left_card = myService.findCardById(id);
			} else {
				right_card = myService.findCardById(id);
			}

			refreshCardAttrs();
		}
	}

}
