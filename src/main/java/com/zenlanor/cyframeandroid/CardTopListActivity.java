/*
 * Shows a fixed menu of card ranking lists, taken from LsUtil.getCardTopListData, in a
 * pull-to-refresh list that never pages. Tapping an entry logs a statistics event with the entry's
 * title. The first entry opens ProfessionTopListActivity; any other entry opens
 * HotCardTopListActivity with its title and "type".
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.StatisticalDataUtil;

import java.util.Map;

/**
 * 卡牌排行榜
 *
 */
public class CardTopListActivity extends BaseActivity {
	private CYouPullToRefreshListView cardsLv = null;
	private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
	/**
	 * Each row map must hold a "title" object and an Integer "icon" resource id. A missing key
	 * makes updateView fail with a NullPointerException or a cast error.
	 */
	private CYouBaseAdapter.ViewCreator<Map<String, Object>> myCreator = new CYouBaseAdapter.ViewCreator<Map<String, Object>>() {

		public View createView(LayoutInflater inflater, int position, Map<String, Object> data) {
			return inflater.inflate(R.layout.card_top_list_item, null);
		}

		public void updateView(View view, int position, Map<String, Object> data) {
			((TextView )view.findViewById(R.id.title)).setText(data.get("title").toString());
			ImageView icon = (ImageView )view.findViewById(R.id.icon);
			icon.setImageResource((Integer) data.get("icon"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.athleticsmain_menu1);
		myTitleListener = new CYouTitle.MyTitleListener() {

			@Override
			public void setRightClick(View mView) {

			}

			@Override
			public void setLeftClick(View mView) {
				mContext.finish();
			}
		};
	}

	@Override
	public void initView() {
		setCyouContentView(R.layout.activity_newslist);
		cardsLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// List positions run one ahead of adapter positions, so list position 1 maps to
				// adapter item 0, the first menu entry.
				Map<String, Object> data = myAdapter.getItem(position - 1);
				StatisticalDataUtil.setTalkingData("2级表内点击/模拟竞技场", "卡牌排行榜", "卡牌排行榜", (String) data.get("title"));
				if (position == 1) {
					Intent intent = new Intent(CardTopListActivity.this, ProfessionTopListActivity.class);
					intent.putExtra("title", (String) data.get("title"));
					startActivity(intent);
				} else {
					Intent intent = new Intent(CardTopListActivity.this, HotCardTopListActivity.class);
					intent.putExtra("title", (String) data.get("title"));
					intent.putExtra("type", (String) data.get("type"));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initData() {
		myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
		cardsLv.setAdapter(myAdapter);
		myAdapter.add(LsUtil.getCardTopListData(this));
		// The whole menu arrives in one local add, so the footer is removed and the list is marked
		// as having no further page.
		cardsLv.remoreFooterView();
		cardsLv.setLast(true);
   }
}
