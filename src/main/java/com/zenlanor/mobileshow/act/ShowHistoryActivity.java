/*
 * Shows the user's history of visited show rooms in a list, with an edit mode for deleting
 * selected entries or clearing them all. loadData picks the source. A logged-in user with network
 * first uploads any history stored locally, then fetches the full list from the server, and the
 * fetch happens whether or not the upload succeeds. A logged-out user gets the local database,
 * followed by a server query that marks which of those rooms are live. mDataType records which
 * source filled mHistoryList and decides whether deletions go to the server or the local database,
 * and every list change is shown by posting MSG_NOTIFY_LIST_VIEW to mHandler.
 */
package com.zenlanor.mobileshow.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.ShowHistoryListAdapter;
import com.zenlanor.mobileshow.bean.ShowHistory;
import com.zenlanor.mobileshow.fragment.ShowRoomLiveStatusQueryResultParser;
import com.zenlanor.mobileshow.parser.ShowHistoryListParser;
import com.zenlanor.mobileshow.parser.ShowOperationResultParser;
import com.telnovel.game.util.DialogUtil;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 观看历史页面
 * 
 */
public class ShowHistoryActivity extends CornerMenuBaseActivity implements View.OnClickListener,
		ShowHistoryListAdapter.OnItemClickListener {
	/**
	 * Request callbacks change mHistoryList, then post this message so the adapter refreshes
	 * through mHandler rather than inside the callback.
	 */
	private static final int MSG_NOTIFY_LIST_VIEW = 1;

	/**
	 * Values for mDataType, which stays 0 until a load fills the list; with 0, deleteHistory takes
	 * the local database branch.
	 */
	private static final int DATA_TYPE_NETWORK = 1;
	private static final int DATA_TYPE_LOCAL = 2;

	private ShowHistoryListAdapter mAdapter;
	private NormalEmptyView mEmptyView;

	private View mDeleteLayout;
	private Button mDeleteButton;
	private Button mClearButton;
	private ImageView mDeleteTopImageView;

	/**
	 * The adapter holds this same list, so it is only changed in place (clear, addAll, remove) and
	 * never reassigned.
	 */
	private ArrayList<ShowHistory> mHistoryList;

	private int mDataType;

	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NOTIFY_LIST_VIEW:
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	private String TAG = "ShowHistoryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_act_show_history);

		ListView mListView = (ListView) findViewById(R.id.lv);

		// 设置空视图
		mEmptyView = (NormalEmptyView) findViewById(R.id.nev_history_list);
		mEmptyView.setOnClickListener(this);
		mEmptyView.setEmptyRes(R.string.mshow_show_history_list_empty_text);

		// The list view shows mEmptyView whenever the adapter has no rows, so the empty type set
		// during loading only shows on an empty list.
		mListView.setEmptyView(mEmptyView);

		mDeleteLayout = findViewById(R.id.vDeleteLayout);

		findViewById(R.id.btn_clear).setOnClickListener(this);

		mDeleteButton = (Button) findViewById(R.id.btn_delete);
		mDeleteButton.setOnClickListener(this);
		mClearButton = (Button) findViewById(R.id.btn_clear);
		mClearButton.setOnClickListener(this);

		mDeleteTopImageView = (ImageView) findViewById(R.id.iv_delete);
		mDeleteTopImageView.setOnClickListener(this);

		// The list and adapter must exist before loadData runs, because its callbacks write to
		// mHistoryList and notify mAdapter.
		mHistoryList = new ArrayList<ShowHistory>();
		mAdapter = new ShowHistoryListAdapter(this, mHistoryList);
		mAdapter.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		findViewById(R.id.iv_back).setOnClickListener(this);

		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		EventReporter2.onPageStart(this, "秀场历史", null);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Each load starts at empty type 1; type 2 is set on network failures and type 3 when a
		// load finishes with nothing to show.
		mEmptyView.setEmptyType(1);
		if (PPUtil.isLogined()) {

			// 如果网络可用的情况下
			if (PhoneUtils.isNetworkAvailable(this)) {
				// 首部检查是否有存放本地浏览历史，如果有则将其更新到服务器中，然后再从服务器中拉取最新数据
				ArrayList<ShowHistory> list = ShowHistory.getAllFromLocalDB(this);
				// 本地浏览记录有数据
				if (list != null && list.size() > 0) {
					// Local rows are uploaded first and deleted only after the server confirms, so
					// a failed upload leaves them for the next load to retry.
					uploadLocalDataToServer(list);
				} else {
					// 直接从服务器拉取数据
					sendRequestGetAllHistoryFromServer();
				}

			} else {
				// With no network nothing is requested and mHistoryList keeps whatever it held
				// before.
				mEmptyView.setEmptyType(2);
				UIHelper.toast(this, R.string.mshow_no_net);
			}

		} else {
			loadDataFromLocalDB();
		}
	}

	/**
	 * 上传本地浏览记录到服务器
	 * 
	 * @param historyList
	 */
	private void uploadLocalDataToServer(List<ShowHistory> historyList) {
		// With withTime true each entry is "roomId;latestTime", e.g. rooms 12 at 100 and 34 at 200
		// give "12;100,34;200".
		String params = generateParamsFromBeanList(historyList, true);
		L.i(TAG, "upload data to server. " + params);
		// A cached response and a live response both go through the same success handler.
		RequestManager.getInstance(this).requestData(
				RequestBuilder.getShowRdsyncRequest(params), new RequestManager.DataLoadListener() {

					@Override
					public void onCacheLoaded(String content) {
						onUploadHistorySuccess(content);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						onUploadHistorySuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						onUploadHistoryFail();
					}
				}, 504);

	}

	/**
	 * 上传浏览记录请求返回后的回调
	 * 
	 * @param content
	 */
	private void onUploadHistorySuccess(String content) {
		boolean success = ShowOperationResultParser.parseResult(content);
		if (success) {
			L.i(TAG, "upload success.");
			// 请求拉取所有浏览记录
			sendRequestGetAllHistoryFromServer();

			// 删除本地的所有记录
			ShowHistory.deleteAllFromLocalDB(this);
		} else {
			onUploadHistoryFail();
		}
	}

	/**
	 * A failed upload still fetches the server list, and the local records stay in the database.
	 */
	private void onUploadHistoryFail() {
		L.i(TAG, "upload data to server FAIL");
		// 请求拉取所有浏览记录
		sendRequestGetAllHistoryFromServer();
	}

	/**
	 * 向服务器请求浏览记录
	 */
	private void sendRequestGetAllHistoryFromServer() {
		L.i(TAG, "get data from server.");
		RequestManager.getInstance(this).requestData(RequestBuilder.getShowRdlookRequest(),
				new RequestManager.DataLoadListener() {

					@Override
					public void onCacheLoaded(String content) {
						onLoadDataFromServerSuccess(content);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						onLoadDataFromServerSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						L.i(TAG, "get data from server FAIL." + errMsg);
						UIHelper.toast(ShowHistoryActivity.this, error);

						mEmptyView.setEmptyType(2);
						// Notifying here refreshes the list so the empty view shows the failure
						// type.
						mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
					}
				}, 504);
	}

	/**
	 * 从服务器请求数据成功的回调
	 * 
	 * @param content
	 */
	private void onLoadDataFromServerSuccess(String content) {
		L.i(TAG, "get data from server success.");
		ArrayList<ShowHistory> list = ShowHistoryListParser.parserToData(content);
		// A null or empty result leaves the previous rows and mDataType unchanged and sets empty
		// type 3.
		if (list != null && list.size() > 0) {
			mHistoryList.clear();
			mHistoryList.addAll(list);
			mDataType = DATA_TYPE_NETWORK;
		} else {
			mEmptyView.setEmptyType(3);
		}

		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
	}

	/**
	 * 从本地数据库加载浏览记录
	 */
	private void loadDataFromLocalDB() {
		L.i(TAG, "load data from local DB");
		ArrayList<ShowHistory> list = ShowHistory.getAllFromLocalDB(this);
		// If the database is empty, the list is not cleared, so rows from an earlier load remain.
		if (list != null && list.size() > 0) {
			mHistoryList.clear();
			mHistoryList.addAll(list);

			// 向服务器发送请求，得到房间的实时状态信息
			String params = generateParamsFromBeanList(list, false);
			getRoomStatusFromServer(params);

			mDataType = DATA_TYPE_LOCAL;
		}

		// Type 3 is set even when rows were loaded; it only shows once the list is empty.
		mEmptyView.setEmptyType(3);
		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
	}

	/**
	 * 通过http请求获取房间的直播状态信息
	 * 
	 * @param params
	 */
	private void getRoomStatusFromServer(String params) {
		RequestManager.getInstance(this).requestData(
				RequestBuilder.getShowStofridRequest(params), new RequestManager.DataLoadListener() {

					@Override
					public void onCacheLoaded(String content) {
						onGetRoomStatusSuccess(content);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						onGetRoomStatusSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						L.i(TAG, "get room status fail. " + errMsg);
						UIHelper.toast(ShowHistoryActivity.this, error);
					}
				}, 504);
	}

	/**
	 * 获取直播状态信息成功后回调
	 * 
	 * @param content
	 */
	private void onGetRoomStatusSuccess(String content) {
		// The parser yields room ids as strings, so each entry's id is turned into a string before
		// it is looked up.
		HashSet<String> liveRoomList = ShowRoomLiveStatusQueryResultParser.parseResult(content);
		if (liveRoomList != null && liveRoomList.size() > 0) {
			int size = liveRoomList.size();
			int found = 0;

			for (ShowHistory history : mHistoryList) {
				// 如果在直播列表中
				if (liveRoomList.contains(history.getRoomId() + "")) {
					history.setLiveStatus(true);
					found++;
					// The loop stops once as many rows are marked as the set has ids, e.g. a set
					// of 2 ids stops after the second match. Rows are only ever marked live here
					// and are never set back to not live.
					if (found >= size) {
						break;
					}
				}
			}

			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
		}

		L.i(TAG, "get room status success: " + content);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.iv_back) {// 返回
			finish();
		} else if (vId == R.id.nev_history_list) {// 重新加载
			loadData();
		} else if (vId == R.id.iv_delete) {
			// The top icon toggles edit mode according to the adapter's current mode.
			if (mAdapter.isEditMode()) {
				exitEditMode();
			} else {
				// With no rows the adapter still enters edit mode, but the delete bar stays
				// hidden. When there is data, the delete button stays disabled until
				// onSelectedChanged reports a selection.
				enterExitMode();
			}
		} else if (vId == R.id.btn_delete) {
			onWantDelete();
		} else if (vId == R.id.btn_clear) {
			onWantClear();
		}
	}

	/**
	 * 进入编辑模式
	 */
	private void enterExitMode() {
		mDeleteTopImageView.setImageResource(R.drawable.mshow_btn_edit_finish_selector);
		// 如果有数据
		if (mHistoryList != null && mHistoryList.size() > 0) {
			mDeleteButton.setEnabled(false);
			mDeleteLayout.setVisibility(View.VISIBLE);
		}
		mAdapter.enterEditMode();
	}

	/**
	 * 退出编辑模式
	 */
	private void exitEditMode() {
		mDeleteTopImageView.setImageResource(R.drawable.mshow_btn_recyle_selector);
		// Leaving edit mode hides the delete bar and restores the plain delete label, which
		// onSelectedChanged may have replaced with a count.
		mDeleteLayout.setVisibility(View.GONE);
		mDeleteButton.setText(R.string.mshow_show_history_delete);
		mAdapter.exitEditMode();
	}

	/**
	 * 将bean数据转化成http请求参数
	 * 
	 * @param list
	 */
	private String generateParamsFromBeanList(List<ShowHistory> list, boolean withTime) {
		StringBuilder sb = new StringBuilder();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ShowHistory item = list.get(i);

			// A separator goes before every item but the first, so there is no trailing comma; an
			// empty list yields "".
			if (i > 0) {
				sb.append(",");
			}
			sb.append(item.getRoomId());
			if (withTime) {
				sb.append(";").append(item.getLatestTime());
			}
		}

		return sb.toString();
	}

	/**
	 * 删除记录
	 * 
	 * @param items
	 */
	private void deleteHistory(final HashSet<ShowHistory> items) {
		// Server rows are deleted by pId. The ids are joined with a trailing comma that is then
		// stripped, e.g. 5 and 9 give "5,9," and then "5,9", so items must not be empty; both
		// callers check this first.
		if (mDataType == DATA_TYPE_NETWORK) {
			Iterator<ShowHistory> iter = items.iterator();
			StringBuilder pIdStrBuilder = new StringBuilder();
			while (iter.hasNext()) {
				ShowHistory history = iter.next();
				pIdStrBuilder.append(history.getPId() + ",");
			}
			pIdStrBuilder.deleteCharAt(pIdStrBuilder.length() - 1);

			RequestManager.getInstance(this).requestData(
					RequestBuilder.getShowRdremvRequest(pIdStrBuilder.toString()),
					new RequestManager.DataLoadListener() {

						@Override
						public void onCacheLoaded(String content) {
							onDeleteHistorySuccess(content, items, false);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							onDeleteHistorySuccess(content, items, false);
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {
							L.i(TAG, "delete show history FAIL");
							UIHelper.toast(ShowHistoryActivity.this, error);
						}
					}, 504);
		} else {
			// Local deletion is done synchronously and reported as a success with no response to
			// parse.
			ShowHistory.deleteFromLocalDB(this, items);
			onDeleteHistorySuccess(null, items, true);
		}
	}

	private void onDeleteHistorySuccess(String content, HashSet<ShowHistory> items,
			boolean deleteLocal) {
		// Only the server path parses a response; the local path counts as successful.
		boolean success = true;
		if (!deleteLocal) {
			success = ShowOperationResultParser.parseResult(content);
		}

		if (success) {
			// Rows are removed by equals from the shared list; an item already missing is skipped.
			for (ShowHistory item : items) {
				if (mHistoryList.contains(item)) {
					mHistoryList.remove(item);
				}
			}

			// 如果数据全部删光，则变成空状态
			if (mHistoryList.size() == 0) {
				mEmptyView.setEmptyType(3);
				// 退出编辑状态
				exitEditMode();
			}

			// The passed set is emptied and the delete button is reset to its no-selection state
			// before the list refreshes.
			items.clear();
			onSelectedChanged(0);
			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);

		} else {
			UIHelper.toast(this, "删除失败");
		}

	}

	@Override
	public void onSelectedChanged(int num) {
		if (num > 0) {
			// The count is formatted into the label, e.g. 3 selected rows show the delete text
			// with 3.
			mDeleteButton.setText(String.format(getString(R.string.mshow_show_history_delete_with_num), num));
			mDeleteButton.setEnabled(true);
		} else {
			mDeleteButton.setText(getString(R.string.mshow_show_history_delete));
			mDeleteButton.setEnabled(false);
		}
	}

	@Override
	public void onItemClick(ShowHistory history) {
		Intent intent = new Intent(this, ShowRoomActivity.class);
		// The room is passed by its room id under the "roomid" extra.
		intent.putExtra("roomid", history.getRoomId());
		startActivity(intent);
	}

	/**
	 * 执行删除操作
	 */
	private void onWantDelete() {
		// The selection is captured as final so the dialog callback can delete it after the user
		// confirms.
		final HashSet<ShowHistory> selectItems = mAdapter.getSelectedItems();
		if (selectItems.size() != 0) {

			DialogUtil.createCommonDialog(this,
					new DialogUtil.CustomDialogCallBack() {

						@Override
						public void OkClick() {
							deleteHistory(selectItems);

						}

						@Override
						public void CancelClick() {
						}
					}, "温馨提示", "是否删除选中浏览记录", "是", "否").show();

		}
	}

	/**
	 * 执行清除操作
	 */
	private void onWantClear() {
		if (mHistoryList.size() != 0) {

			DialogUtil.createCommonDialog(this,
					new DialogUtil.CustomDialogCallBack() {

						@Override
						public void OkClick() {
							// 创建一个新的哈希表
							HashSet<ShowHistory> set = new HashSet<ShowHistory>(mHistoryList);
							deleteHistory(set);

						}

						@Override
						public void CancelClick() {
						}
					}, "温馨提示", "是否清除所有历史记录", "是", "否").show();

		}
	}
}
