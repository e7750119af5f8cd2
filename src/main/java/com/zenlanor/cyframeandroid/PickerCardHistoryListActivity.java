/*
 * Shows the picked cards passed as "cardList" in a grid, and a tap opens that card's detail by
 * card id. When the intent carries from = "result", as PickerCardActivity sends after a save, the
 * back arrow is hidden, the back key is consumed, and the right title button "继续" opens
 * TechAnalysisActivity with the same list and "from" flag, then finishes.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlanor.cyframeandroid.adapter.CardHistoryListAdapter;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;

import java.io.Serializable;
import java.util.List;

public class PickerCardHistoryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private CardHistoryListAdapter myAdapter = null;
	private GridView cardsGV = null;
	private List<CardBean> chooseCards = null;
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void settingInfo() {
		from = getIntent().getStringExtra("from");
		titleName = mResources.getString(R.string.pickercardhistory_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.rightIv.setVisibility(View.INVISIBLE);
		title.titleTv.setText(titleName);

		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				// Acts only in result mode; otherwise the button stays invisible.
				if (StringUtils.isNotBlankAndEmpty(from)
						&& from.equals("result")) {
					
					Intent intent = new Intent();
					intent.setClass(mContext,
							TechAnalysisActivity.class);
					intent.putExtra("cardList", (Serializable) chooseCards);
					intent.putExtra("from","result");
					startActivity(intent);
					finish();
				}

			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});
		
		if (StringUtils.isNotBlankAndEmpty(from) && from.equals("result")) {
			title.rightIv.setText("继续");
			title.rightIv.setVisibility(View.VISIBLE);
			title.leftIv.setVisibility(View.INVISIBLE);
		}

		setCustomTitleView(title);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // In result mode returning true consumes the back key; otherwise the activity finishes and
	    // the key still goes to super.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        if (StringUtils.isNotBlankAndEmpty(from)
					&& from.equals("result")) {
	        	return true;
	        } else{
	        	finish();
	        }
	    }

	    return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_pickcardhistorylist);
		cardsGV = (GridView) contentLayout.findViewById(R.id.gridview);
		cardsGV.setOnItemClickListener(this);
	}

	/**
	 * Keeps the first of each run of equal cards, sets its chooseCount to 2 and removes the later
	 * copies. j runs backward so a removal never shifts an unchecked index: [A, B, A] becomes [A,
	 * B] with A marked 2. Matching depends on CardBean.equals.
	 */
	public void removeDuplicate(List<CardBean> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).equals(list.get(i))) {
					list.get(i).setChooseCount(2);
					list.remove(j);
				}
			}
		}
	}

	@Override
	protected void initData() {
		chooseCards = (List<CardBean>) getIntent().getSerializableExtra(
				"cardList");
		// A null or empty list leaves the grid with no adapter, so it stays empty.
		if (chooseCards != null && chooseCards.size() > 0) {
			myAdapter = new CardHistoryListAdapter(mContext);
			myAdapter.setList(chooseCards);
			cardsGV.setAdapter(myAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.gridview:
				// position indexes chooseCards directly, because the adapter shows that same list.
				LSCardDetailUtil.startCardDetailById(mContext, chooseCards.get(position).getCardId());
				break;
			default:
				break;
		}
	}


}
