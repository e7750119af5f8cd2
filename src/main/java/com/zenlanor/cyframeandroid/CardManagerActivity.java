/*
 * Shows and edits one card deck, whose card ids and counts are stored in shared preferences as
 * parallel arrays under "<smallGroupId>_id" and "<smallGroupId>_num", while card names and icons
 * come from the database through LsService. initData reads the intent extras, sets clickType and
 * fills the grid through getLocalData. Deleting a card lowers total and rewrites the stored lists.
 * Adding a card opens the selection screen, and its reply (request 1003) rebuilds the grid and
 * rewrites the preferences. Leaving by the back key or the title's left button calls intentResult,
 * which returns total and a group id that depends on clickType.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CardAdapter;
import com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil;
import com.zenlanor.cyframeandroid.service.LsService;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.AllEasyGridView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.EasyGridView;
import com.zenlanor.mobileshow.R;
import com.telnovel.game.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

public class CardManagerActivity extends BaseActivity {
	private List<HashMap<String, Object>> localDatas = null;
	private CardAdapter localAdapter = null;
	CYouTitlePlus title;
	private String bigGroupId = "";
	private String smallGroupId = "";
	private LsService mService = null;
	/**
	 * initData sets this to 1 when no smallGroupId arrives and to 2 when cardIds arrive; since the
	 * cardIds check runs second, 2 wins when both hold.
	 */
	private int clickType = 0;// 0默认，没用的卡牌组，1新建卡牌组，2编辑默认卡牌组
	/**
	 * Card count shown as "(total/30)". A delete lowers it by the card's icon_count, and the
	 * selection screen's reply replaces it.
	 */
	public int total = 0;

	private AllEasyGridView localGv;
	private TextView reasonTv;
	private TextView countTv;

	@Override
	protected void settingInfo() {
		if (getIntent().getStringExtra("title") != null) {
			titleName = getIntent().getStringExtra("title");
		} else {
			titleName = mResources.getString(R.string.app_name);
		}
		title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(com.zenlanor.strategy.ls.R.drawable.selector_back_bt);
		title.rightIv.setText("编辑");
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {
				// The button's label holds the edit state: "编辑" means not editing, so a tap turns
				// the grid's edit mode on and relabels the button "完成".
				if (title.rightIv.getText().equals("编辑")) {
					localGv.editMode(true);
					title.rightIv.setText("完成");
				} else {
					localGv.editMode(false);
					title.rightIv.setText("编辑");
				}
			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				intentResult();
			}

			@Override
			public void setMidRightClick(View v) {

			}
		});
		setCustomTitleView(title);
	}

	/**
	 * Sends back the launching intent with total and a smallGroupId: "" for clickType 0, the
	 * current id for 1 (updateCardInfo may have just generated it), and "-1" for 2. It then
	 * finishes the activity.
	 */
	public void intentResult() {
		Intent nIntent = getIntent();
		nIntent.putExtra("total", total);
		if (clickType == 0) {
			nIntent.putExtra("smallGroupId", "");
		} else if (clickType == 1) {
			nIntent.putExtra("smallGroupId", smallGroupId);
		} else if (clickType == 2) {
			nIntent.putExtra("smallGroupId", "-1");
		}
		setResult(RESULT_OK, nIntent);
		mContext.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before super handles the key, so the caller still receives it when
			// back closes the screen.
			intentResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initView() {
		setCyouContentView(com.zenlanor.strategy.ls.R.layout.activity_cardmanager);
		localGv = (AllEasyGridView) contentLayout.findViewById(com.zenlanor.strategy.ls.R.id.localGv);
		reasonTv = (TextView) contentLayout.findViewById(com.zenlanor.strategy.ls.R.id.reasonTv);
		countTv = (TextView) contentLayout.findViewById(com.zenlanor.strategy.ls.R.id.countTv);
		localGv.setHandleGridView(new EasyGridView.IHandleGridView() {

			@Override
			public void queryImage(int position) {
				LSCardDetailUtil.startCardDetailById(mContext,
						localGv.getData().get(
								position).get("id").toString());
			}

			@Override
			public void delImage(int position) {
				// Example: total 30 and a card with icon_count 2 gives "(28/30)". The card is then
				// removed from the preferences by id and from the grid at this position.
				if (localGv.getData() != null
						&& localGv.getData().get(position) != null) {
					HashMap<String, Object> card = localGv.getData().get(
							position);
					String id = card.get("id").toString();
					int count = Integer.parseInt(card.get("icon_count")
							.toString());
					total = total - count;
					countTv.setText("(" + total + "/30" + ")");
					deleteCard(id);
					localGv.getData().remove(position);
					localGv.updateAdapter();
				}
			}

			@Override
			public void addImage() {
				Intent intent = new Intent(mContext,
						CardSelectedListActivity.class);
				intent.putExtra("bigGroupId", bigGroupId);
				intent.putExtra("smallGroupId", smallGroupId);
				intent.putExtra("total", total);
				intent.putExtra("title",
						getIntent().getStringExtra("detailTitle"));
				// 1003 is the request code that onActivityResult matches.
				startActivityForResult(intent, 1003);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1003 && data != null) {
			String[] cardIds = data.getStringArrayExtra("cardIds");
			String[] numbers = data.getStringArrayExtra("numbers");
			// Rebuilds localDatas from the returned ids and counts. If cardIds is null,
			// getLocalData falls back to the stored preferences.
			getLocalData(cardIds, numbers);
			localGv.setData(localDatas);
			updateCardInfo(cardIds, numbers);// 更新本地卡组偏好设置
			total = data.getIntExtra("total", 0);
			countTv.setText("(" + total + "/30" + ")");
		}
	}

	private void updateCardInfo(String[] cardIds, String[] numbers) {
		// A new group gets the current epoch milliseconds as its id. Each call made while
		// clickType is 1 generates another id, so every save writes under fresh keys.
		if (clickType == 1) {
			smallGroupId = new StringBuilder(System.currentTimeMillis() + "")
					.toString();
		}
		// Index i of the _num array is the count for the id at index i of the _id array.
		sp.setSharedPreference(smallGroupId + "_id", cardIds);
		sp.setSharedPreference(smallGroupId + "_num", numbers);
	}

	// 获得需要显示的卡牌数据
	private void getLocalData(String cardIds[], String numbers[]) {
		// Collects the ids into a quoted list for the query and maps each id to its count. numbers
		// must be at least as long as cardIds, and each entry must parse as an int.
		String id_array = "";
		localDatas = new ArrayList<HashMap<String, Object>>();
		Map<String, Integer> idAndNum = new HashMap<String, Integer>();
		if (cardIds == null) {
			cardIds = sp.getSharedPreference(smallGroupId + "_id");
			if (cardIds != null && cardIds.length > 0) {
				id_array = changeListToString(cardIds);
				numbers = sp.getSharedPreference(smallGroupId + "_num");
				if (cardIds != null && cardIds.length > 0) {
					for (int i = 0; i < cardIds.length; i++) {
						idAndNum.put(cardIds[i],
								Integer.parseInt(numbers[i] + ""));
					}
				}
			}
		} else {
			id_array = changeListToString(cardIds);
			if (id_array != null && id_array.length() > 0) {
				if (cardIds != null && cardIds.length > 0) {
					for (int i = 0; i < cardIds.length; i++) {
						idAndNum.put(cardIds[i],
								Integer.parseInt(numbers[i] + ""));
					}
				}
			}
		}

		if (id_array != null && !id_array.equals("")) {
			// Grid order follows the order of the database rows. If no rows come back, localDatas
			// stays an empty list.
			List<DbModel> datas = mService.getCardByIds(id_array);
			if (datas == null || datas.size() == 0) {
				return;
			}
			for (int i = 0; i < datas.size(); i++) {
				DbModel cardModel = datas.get(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("icon_url", cardModel.get("big_icon"));
				hashMap.put("name", cardModel.get("name"));
				hashMap.put("id", cardModel.get("id"));
				// The count is looked up by the row's id, so a row id with no entry in idAndNum
				// stores null.
				hashMap.put("icon_count", idAndNum.get(cardModel.get("id")));
				if(localDatas!=null){
					localDatas.add(hashMap);
				}
			}
		}
	}

	private String changeListToString(String[] cards) {
		// Null or empty input gives null, which getLocalData treats as nothing to load.
		if (cards == null || cards.length == 0) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < cards.length; i++) {
			// Quotes each id as an SQL literal and doubles any single quote, so ["a","b'c"]
			// becomes "'a','b''c'" once the substring below drops the trailing comma.
			result.append("'" + String.valueOf(cards[i]).replace("'", "''") + "',");
		}
		return result.substring(0, result.length() - 1);
	}

	public void deleteCard(String id) {
		// Removes the first matching id and the count at the same index, keeping both lists
		// parallel. Both lists are written back even when the id is not found.
		List<String> cardIds = sp.getSharedPreferenceList(smallGroupId + "_id");
		List<String> numbers = sp
				.getSharedPreferenceList(smallGroupId + "_num");
		if (cardIds == null || cardIds.size() <= 0) {
			return;
		}
		int index = -1;
		for (int i = 0; i < cardIds.size(); i++) {
			if (cardIds.get(i).equals(id)) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			cardIds.remove(index);
			numbers.remove(index);
		}
		sp.setSharedPreferenceList(smallGroupId + "_id", cardIds);
		sp.setSharedPreferenceList(smallGroupId + "_num", numbers);
	}

	@Override
	protected void initData() {
		localGv.setTitleName(mResources
				.getString(com.zenlanor.strategy.ls.R.string.add_card));
		mService = new LsService(MainApplication.getInstance().getDBInstance());

		// The extra must be a numeric string, because Integer.parseInt throws
		// NumberFormatException on null or non-numeric text.
		total = Integer.parseInt(getIntent().getStringExtra("total"));
		countTv.setText("(" + total + "/30" + ")");
		bigGroupId = getIntent().getStringExtra("bigGroupId");
		smallGroupId = getIntent().getStringExtra("smallGroupId");
		// A blank group id marks a new deck.
		if (StringUtils.isBlankAndEmpty(smallGroupId)) {
			clickType = 1;
		}
		String cardIds[] = null;
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().get("cardIds") != null) {
			cardIds = (String[]) getIntent().getExtras().get("cardIds");
			clickType = 2;
		}
		String numbers[] = null;
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().get("numbers") != null) {
			numbers = (String[]) getIntent().getExtras().get("numbers");
		}

		if (getIntent().getStringExtra("reason") != null
				&& !getIntent().getStringExtra("reason").equals("")) {
			String reason = getIntent().getStringExtra("reason");
			reasonTv.setVisibility(View.VISIBLE);
			reasonTv.setText(reason);
			// Making the reason focusable and requesting focus moves focus onto the reason text.
			reasonTv.setFocusable(true);
			reasonTv.setFocusableInTouchMode(true);
			reasonTv.requestFocus();
			reasonTv.requestFocusFromTouch();
		} else {
			reasonTv.setVisibility(View.GONE);
		}

		getLocalData(cardIds, numbers);
		localAdapter = new CardAdapter(mContext, true);
		localAdapter.setDisplayCardNum(true);
		// Without passed card ids, the edit button stays visible and initData's last flag is
		// false. With passed ids, the button is hidden and the flag is true.
		if (cardIds == null) {
			localGv.initData(false, localDatas, localAdapter, false);
		} else {
			title.rightIv.setVisibility(View.INVISIBLE);
			localGv.initData(false, localDatas, localAdapter, true);
		}
	}
}
