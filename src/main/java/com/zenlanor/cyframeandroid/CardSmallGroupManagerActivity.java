/*
 * Manages the small card groups under one big group, in two grids: groups stored locally in
 * preferences, and recommended groups fetched from the server. Local state lives in preferences:
 * under the title key is a comma-separated list of small-group ids; each id key holds a custom
 * name; "<id>_num" holds comma-separated card counts; and "<id>_id" is removed along with the
 * group. Tapping a local group or the add cell opens CardManagerActivity for a result (1001).
 * onActivityResult then updates, deletes or appends the group. Server groups open the same screen
 * without a result, so they are only viewed here.
 */
package com.zenlanor.cyframeandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenlanor.cyframeandroid.adapter.CardAdapter;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.service.LsService;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.AllEasyGridView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.EasyGridView;
import com.zenlanor.mobileshow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 卡组管理界面
 * </p>
 */
public class CardSmallGroupManagerActivity extends BaseActivity {
	private AllEasyGridView localGv;
	private AllEasyGridView serverGv;

	/**
	 * localDatas is rebuilt from preferences by getLocalData, and the rename dialog indexes it by
	 * grid position.
	 */
	private List<HashMap<String, Object>> localDatas = null;
	private List<HashMap<String, Object>> serverDatas = null;

	private CardAdapter serverAdapter = null;
	private String bigGroupId = "";

	/**
	 * Position of the last tapped local group, so that updateGroup knows which grid item a
	 * returned result belongs to.
	 */
	private int mPosition = 0;
	/**
	 * One icon, derived from the big-group id, shared by every local and server item.
	 */
	private Bitmap mSmallGroupBmp = null;
	CYouTitlePlus title;

	@Override
	protected void settingInfo() {
		isShowPB = false;
		if (getIntent().getStringExtra("title") != null) {
			titleName = getIntent().getStringExtra("title");
		} else {
			titleName = mResources.getString(R.string.app_name);
		}
		title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(com.zenlanor.strategy.ls.R.drawable.selector_back_bt);
		title.rightIv.setVisibility(View.VISIBLE);
		title.rightIv.setText("编辑");
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			public void setRightClick(View v) {
				// 编辑事件
				if (title.rightIv.getText().equals("编辑")) {
					localGv.editMode(true);
					title.rightIv.setText("完成");
				} else {
					localGv.editMode(false);
					title.rightIv.setText("编辑");
				}
			}

			public void setMidClick(View v) {

			}

			public void setLeftClick(View v) {
				// 返回
				finish();
			}

			@Override
			public void setMidRightClick(View v) {

			}
		});
		setCustomTitleView(title);
	}

	@Override
	protected void initView() {
		setCyouContentView(com.zenlanor.strategy.ls.R.layout.activity_cardgroupmanager);
		localGv = (AllEasyGridView) contentLayout.findViewById(com.zenlanor.strategy.ls.R.id.localGv);
		serverGv = (AllEasyGridView) contentLayout.findViewById(com.zenlanor.strategy.ls.R.id.serverGv);
		localGv.setHandleGridView(new EasyGridView.IHandleGridView() {

			@Override
			public void queryImage(int position) {
				// Saved before the activity starts, because the result arrives later without a
				// position.
				mPosition = position;
				// 查看图鉴信息
				Intent intent = new Intent(mContext, CardManagerActivity.class);
				String id = localGv.getData().get(
						position).get("id").toString();
				intent.putExtra("smallGroupId", id);
				intent.putExtra("bigGroupId", bigGroupId);
				intent.putExtra("detailTitle", titleName);
				intent.putExtra("total", localGv
						.getData().get(position).get("child_num").toString()); 
				intent.putExtra("title",localGv
						.getData().get(position).get("name").toString() );
				startActivityForResult(intent, 1001);
			}

			@Override
			public void delImage(int position) {
				if (localGv.getData() != null) {
					String id = localGv.getData()
							.get(position).get("id").toString();
					// Removes the id from preferences first, then rebuilds the whole list so names
					// and counts come back in sorted-id order.
					deleteGroup(id);
					getLocalData();
					localGv.setData(localDatas);
				}
			}

			@Override
			public void addImage() {
				// 添加小组
				Intent intent = new Intent(mContext, CardManagerActivity.class);
				// The default name is the title plus the next ordinal; with three groups shown it
				// becomes title + "4".
				intent.putExtra("title", titleName + (localGv.getData().size() + 1));
				intent.putExtra("bigGroupId", bigGroupId);
				intent.putExtra("detailTitle", titleName);
				intent.putExtra("total", "0");
				startActivityForResult(intent, 1001);
			}
		});

		serverGv.setHandleGridView(new EasyGridView.IHandleGridView() {

			@Override
			public void queryImage(int position) {
				// 查看图鉴信息
				Intent intent = new Intent(mContext, CardManagerActivity.class);
				intent.putExtra("title",
						serverGv.getData().get(
								position).get("name").toString());
				if (serverGv.getData().get(position)
						.get("cardIds") != null) {
					// The stored lists are copied into String arrays for the intent; a missing key
					// leaves the extra unset.
					int length = ((ArrayList<String>) serverGv
							.getData().get(position).get("cardIds")).size();
					String[] array = ((ArrayList<String>) serverGv
							.getData().get(position).get("cardIds"))
							.toArray(new String[length]);
					intent.putExtra("cardIds", array);
				}
				if (serverGv.getData().get(position)
						.get("numbers") != null) {
					int length2 = ((ArrayList<String>) serverGv
							.getData().get(position).get("numbers")).size();
					String[] array2 = ((ArrayList<String>) serverGv
							.getData().get(position).get("numbers"))
							.toArray(new String[length2]);
					intent.putExtra("numbers", array2);
				}
				if (serverGv.getData().get(position)
						.get("reason") != null) {
					intent.putExtra(
							"reason",
							serverGv.getData().get(
									position).get("reason").toString());
				}
				intent.putExtra("total", serverGv
						.getData().get(position).get("child_num").toString());

				// Started without a request code, so a recommended group never comes back through
				// onActivityResult.
				startActivity(intent);

			}

			@Override
			public void delImage(int i) {

			}

			@Override
			public void addImage() {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
			// A missing "total" reads as 0, which updateGroup treats as an empty group and
			// deletes.
			int counts = data.getIntExtra("total", 0);
			String smallGroupId = data.getStringExtra("smallGroupId");
			if (smallGroupId != null) {
				if (smallGroupId.equals("")) {// 空的时候代表修改了已有的组
					updateGroup(counts);
				} else if (!smallGroupId.equals("-1")) {
					// Any id other than "" or "-1" is a newly saved group; "-1" and a null id
					// leave the grid unchanged.
					addNewGroup(counts, smallGroupId);// 证明添加了
				}
			}

		}
	}

	public void updateGroup(int counts) {
		// A count of zero or less removes the group at mPosition from preferences and reloads the
		// grid; a positive count only rewrites its child_num in place.
		if (counts <= 0) {// 说明没有数据了
			if (localGv.getData().get(mPosition) != null) {
				String id = localGv.getData().get(
						mPosition).get("id").toString();
				deleteGroup(id);
				getLocalData();
				localGv.setData(localDatas);
			}
		} else {
			if (localGv.getData().get(mPosition) != null) {
				localGv.getData().get(mPosition)
						.put("child_num", counts);
				localGv.updateAdapter();
			}
		}

	}

	private void addNewGroup(int counts, String smallGroupId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("icon", mSmallGroupBmp);
		// Uses the same naming rule as addImage, so the new item matches the title the editor was
		// opened with.
		map.put("name", titleName + (localGv.getData().size() + 1));
		map.put("child_num", counts);
		map.put("id", smallGroupId); 
		// 该分组下面的小组id的集合
		String oldValue = sp.getValue(titleName, "");
		if (!oldValue.equals("")) {
			sp.setValue(titleName, oldValue + "," + smallGroupId);
		} else {
			sp.setValue(titleName, smallGroupId + "");
		}
		localGv.addData(map);
	}

	// 获取数据
	private void getLocalData() {
		// 数据
		localDatas = new ArrayList<HashMap<String, Object>>();
		String oldValue = sp.getValue(titleName, "");
		if (!oldValue.equals("")) {// 代表有数据
			// Ids are parsed as longs and sorted numerically, so "10,2" is listed as 2 then 10,
			// not in insertion order.
			String[] array = oldValue.split(",");
			if (array != null && array.length != 0) {
				List<Long> datas = new ArrayList<Long>();
				for (int i = 0; i < array.length; i++) {
					datas.add(Long.parseLong(array[i]));
				}
				Collections.sort(datas);
				for (int j = 0; j < datas.size(); j++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("icon", mSmallGroupBmp);
					// A custom name saved by the rename dialog is stored under the bare id key;
					// without one, the fallback uses the sorted index, so 2 and 10 become title1
					// and title2.
					String value = sp.getValue(datas.get(j).toString(), "");// 获取名字
					if (!TextUtils.isEmpty(value)) {
						map.put("name", value);
					} else {
						map.put("name", titleName + (j + 1));
					}
					map.put("id", datas.get(j).toString()); 
					map.put("child_num", getChildNumber(datas.get(j).toString()));
					localDatas.add(map);
				}
			}
		}
	}

	// 本地删除卡组
	public void deleteGroup(String smallGroupId) {
		// 删除总的容器里面所有的卡组id
		String oldValue = sp.getValue(titleName, "");
		// Matches a whole comma-separated entry; padding with commas keeps the position equal
		// to the id's start in the stored list.
		int isContains = ("," + oldValue + ",").indexOf("," + smallGroupId + ",");
		if (isContains != -1) {
			// 当前id在集合中
			if (isContains == 0) {
				String newValue = "";
				if (oldValue.contains(",")) {// 说明含有逗号
					newValue = oldValue.substring(isContains
							+ smallGroupId.length() + 1);
				} else {
					newValue = "";
				}
				sp.setValue(titleName, newValue);
			} else {// 不是第一组了
				// For a later entry, the comma before the id is dropped with pre and the one after
				// is kept in tail: "3,5,8" minus "5" gives "3" + ",8" = "3,8".
				String pre = oldValue.substring(0, isContains - 1);
				String tail = oldValue.substring(isContains
						+ smallGroupId.length());
				sp.setValue(titleName, pre + tail);
			}
		} else {// 不包含时清空集合
			// When the id is not in the list, the whole stored list for this title is emptied.
			sp.setValue(titleName, "");
		}
		// 删除该id的所有卡id集合
		sp.remove(smallGroupId + "_id");
		// 删除该id对应的数量的集合
		sp.remove(smallGroupId + "_num");
	}
 
	/**
	 * 获取指定组下面所有卡的总数量
	 */
	public int getChildNumber(String smallGroupId) {
		// Sums the counts stored under "<id>_num" and skips blank pieces, so "2,,3" gives 5 and
		// "4" gives 4; a null id or blank value gives 0.
		if (smallGroupId != null) {
			String datas = sp.getValue(smallGroupId + "_num", "");
			if (!StringUtils.isBlankAndEmpty(datas)) {
				if (datas.contains(",")) {// 说明是组合
					String[] array = datas.split(",");
					int total = 0;
					for (int i = 0; i < array.length; i++) {
						if (!StringUtils.isBlankAndEmpty(array[i])) {
							total = total + Integer.parseInt(array[i]);
						}
					}
					return total;
				} else {
					return Integer.parseInt(datas);
				}
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	@Override
	protected void initData() {
		// bigGroupId is parsed as an int for the icon and also sent as "occID" for the
		// recommendations request.
		bigGroupId = getIntent().getStringExtra("bigGroupId");
		mSmallGroupBmp = LSRelationUtil.getImageByCardGroup(mResources,
				Integer.parseInt(bigGroupId));
		// 获取本地的数据
		getLocalData();
		CardAdapter adapter = new CardAdapter(mContext, true);
		adapter.setGruopNameModify(new CardAdapter.GruopNameModify() {

			@Override
			public void getPosition(int position) {
				// 9 is the maximum name length enforced by the dialog's input filter.
				getDialog("修改卡组名称", 9, position);
			}
		});
		// Both grids are filled in two separate steps: the local grid here from preferences, and
		// the server grid in onNetSuccess when the request returns.
		localGv.setTitleName(titleName);
		localGv.initData(false, localDatas, adapter, false);
		// 推荐卡组，onNetSuccess显示在serverGv中
		serverAdapter = new CardAdapter(mContext, true, true);
		urlParams = new HashMap<String, Object>();
		urlParams.put("occID", bigGroupId);
		sendPostRequest(urlParams, getString(R.string.recomand_card_list));
	}

	@Override
	protected void onNetSuccess(String jsonStr) {
		// 请求数据返回
		super.onNetSuccess(jsonStr);
		LsService service = new LsService();
		Map<String, Object> datas = service.getRecommendCardList(jsonStr);
		serverDatas = new ArrayList<HashMap<String, Object>>();
		if (datas != null && datas.get("list") != null) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) datas
					.get("list");
			if (list != null && list.size() != 0) {
				for (int j = 0; j < list.size(); j++) {
					Map<String, Object> map = list.get(j);
					HashMap<String, Object> items = new HashMap<String, Object>();
					items.put("icon", mSmallGroupBmp);
					items.put("name", map.get("name"));
					items.put("reason", map.get("reason"));
					items.put("numbers", map.get("numbers"));
					items.put("cardIds", map.get("cardIds"));
					// The total is parsed as a double and truncated, so both "12" and "12.0" give
					// 12.
					int count = (int) Double.parseDouble(map.get("total")
							.toString());
					items.put("child_num", count);
					serverDatas.add(items);
				}
			}
		}

		// serverDatas is built fresh for each response, and an empty or failed parse still fills
		// the grid with an empty list.
		serverGv.initData(false, serverDatas, serverAdapter, true);
	}

	// 解析ids逗号分隔
	public String getChildrenIds(List<String> numbers, List<String> cardIds) {
		StringBuffer sb = new StringBuffer();
		if (numbers != null && numbers.size() != 0) {
			for (int i = 0; i < numbers.size(); i++) {
				// 获取次数
				for (int j = 0; j < Integer.parseInt(numbers.get(i)); j++) {
					sb.append(cardIds.get(i) + ",");
				}
			}
			// Drops the trailing comma left by the last append.
			return sb.substring(0, sb.length() - 1);
		} else {
			return "";
		}
	}

	// 修改名字
	private void getDialog(String title, int len, final int position) {
		final EditText editText = new EditText(this);
		editText.setSelectAllOnFocus(true);
		// 显示键盘
		InputMethodManager inputMgr = (InputMethodManager) (this)
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard before the dialog opens, so the field can be typed into at once.
		inputMgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED); // 显示键盘
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				len), });

		new AlertDialog.Builder(this).setTitle(title).setView(editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// An empty name is ignored; otherwise the name is saved under the group id
						// key, which getLocalData reads, and the shown item is updated in place.
						if (!TextUtils.isEmpty(editText.getText().toString())) {
							String gruopId = localDatas
									.get(position).get("id").toString();
							sp.setValue(gruopId, editText.getText().toString());
							localDatas.get(position)
									.put("name", editText.getText().toString());
							localGv.updateAdapter();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show()
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						hidekeyboard();
					}
				});
	}

	private void hidekeyboard() {
		try {
			// 隐藏键盘
			InputMethodManager inputMgr = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state rather than hiding it, and any exception
			// here is swallowed.
			inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		} catch (Exception e) {

		}
	}
}
