/*
 * Shows watch history in a list and picks its source by login state: logged in and online, it
 * uploads any locally stored entries, then fetches the full list from the server; logged out, it
 * reads the local database and asks the server which of those rooms are live. Every load and
 * delete result lands in the one mHistoryList that the adapter displays, and list redraws are
 * posted through mHandler as MSG_NOTIFY_LIST_VIEW. mDataType records where the current list came
 * from, and deletions follow it: to the server as comma-joined PIds, or to the local database.
 * Subclasses supply the requests, the parser, the database access and the adapter.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.telnovel.game.R;
import com.telnovel.game.myhistoryandsubscribe.MyHistoryListBaseAdapter.OnItemClickListener;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.show.fragment.ShowRoomLiveStatusQueryResultParser;
import com.telnovel.game.show.parser.ShowOperationResultParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.DialogUtil.CustomDialogCallBack;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 我的历史展示用的fragment基类, 可以定制展示内容的格式
 * @param <DATA> 历史数据格式
 */
public abstract class MyHistoryBaseFragment<DATA extends MyHistoryBase>
		extends MyHistoryAndSubscribedFragment implements OnClickListener,
		OnItemClickListener<DATA> {

	/**
	 * Request callbacks post this message instead of touching the adapter themselves;
	 * processHandlerMessage then calls notifyDataSetChanged on the thread the handler belongs to.
	 */
	private static final int MSG_NOTIFY_LIST_VIEW = 1;

	/**
	 * Set to NETWORK after a parsed server reply and to LOCAL after a database read; deleteHistory
	 * branches on it.
	 */
	private static final int DATA_TYPE_NETWORK = 1;
	private static final int DATA_TYPE_LOCAL = 2;

	/**
	 * The same adapter is passed to the parent's setAdapter, so onPageResume can check its edit
	 * mode before loading.
	 */
	private MyHistoryListBaseAdapter mAdapter;

	private View mDeleteLayout;

	/**
	 * Created once in onCreate and never reassigned, only cleared and refilled, so the adapter
	 * holding this reference always sees the current entries.
	 */
	private ArrayList<DATA> mHistoryList;

	private Button mDeleteButton;

	private int mDataType;

	private NormalEmptyView mEmptyView;

	/**
	 * 根据实际需求在此处理相关消息
	 * @param msg
	 */
	protected void processHandlerMessage(Message msg) {
		switch (msg.what) {
		case MSG_NOTIFY_LIST_VIEW:
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must exist before createListAdapter because the adapter keeps this reference;
		// setAdapter then lets onPageResume trigger loadData.
		mHistoryList = new ArrayList<DATA>();
		mAdapter = createListAdapter(mAct, mHistoryList);
		mAdapter.setOnItemClickListener(this);
		setAdapter(mAdapter);//设置adapter关联历史加载过程
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_history, null);
		//历史编辑按钮
		mDeleteLayout = view.findViewById(R.id.vDeleteLayout);
		//清空历史按钮
		view.findViewById(R.id.btn_clear).setOnClickListener(this);
		//删除历史按钮
		mDeleteButton = (Button) view.findViewById(R.id.btn_delete);
		mDeleteButton.setOnClickListener(this);

		ListView mListViewHistory = (ListView) view
				.findViewById(R.id.lv_history);
		// When the adapter's count is 0, the ListView shows mEmptyView in place of the rows.
		mListViewHistory.setAdapter(mAdapter);

		//空view
		mEmptyView = (NormalEmptyView) view.findViewById(R.id.nev_history_list);
		mEmptyView.setOnClickListener(this);
		mEmptyView.setEmptyRes(R.string.show_history_list_empty_text);
		mListViewHistory.setEmptyView(mEmptyView);
		return view;
	}

	/* 进入编辑状态*/
	public void onEnterEditMode() {
		// The delete bar appears only when there are entries, and its button starts disabled until
		// onSelectedChanged reports a positive count; the adapter's enterEditMode empties the
		// selection either way.
		if (mHistoryList != null && mHistoryList.size() > 0) {
			mDeleteButton.setEnabled(false);
			mDeleteLayout.setVisibility(View.VISIBLE);
		}
		mAdapter.enterEditMode();
	}

	/* 退出编辑状态 */
	public void onExitEditMode() {
		// Hides the delete bar and restores the plain delete label; the adapter clears its
		// selection and redraws.
		mDeleteLayout.setVisibility(View.GONE);
		mDeleteButton.setText(R.string.show_history_delete);
		mAdapter.exitEditMode();
	}

	@Override
	protected int getThisPageIndex() {
		// The parent's onResume compares this 0 with the activity's current page index to decide
		// whether to call onPageResume.
		return 0;
	}

	@Override
	protected void loadData() {//在每次resume时(未锁定的情况下)都会读取到数据
		super.loadData();
		// Each load resets the empty type to 1; the offline and failed-fetch paths switch it to 2,
		// and finished loads to 3.
		mEmptyView.setEmptyType(1);
		// mIsLogin is the parent's cached login flag, brought in line with PPUtil in onPageResume
		// and set by onLoginSuccess.
		if (mIsLogin) {// 已登录状态
			if (PhoneUtils.isNetworkAvailable(mAct)) {
				// Local entries are uploaded first; success and failure of the upload both lead to
				// sendRequestGetAllHistoryFromServer, so exactly one fetch follows either way.
				ArrayList<DATA> bList = loadAllDATAFromLocalDB(mAct);
				if (bList != null && bList.size() > 0) {
					L.i(TAG, "Has login,net is available,has data to upload");
					uploadLocalDataToServer(bList);
				} else {
					L.i(TAG, "Has login,net is available,no data to upload");
					sendRequestGetAllHistoryFromServer();
				}
			} else {// ------------ 未联网状态
				L.i(TAG, "Has login,no net");
				mEmptyView.setEmptyType(2);
				UIHelper.toast(mAct, R.string.no_net);
			}
		} else {// 未登录状态
			L.i(TAG, "not login");
			loadDataFromLocalDB();
		}

	}
	
	/*将本地保存的历史记录上传到服务器*/
	private void uploadLocalDataToServer(
			ArrayList<DATA> bList) {
		L.i(TAG, "upload data to server. " + bList);
		// A cached reply and a network reply are both handled as the upload's result.
		RequestManager.getInstance(mAct).requestData(createUploadHistoryRequest(bList),
				new DataLoadListener() {

					@Override
					public void onCacheLoaded(String response) {
						onUploadHistorySuccess(response);
					}

					@Override
					public void onFailure(Throwable tr, String errorMsg) {
						onUploadHistoryFail();
					}

					@Override
					public void onSuccess(int statusCode, String response) {
						onUploadHistorySuccess(response);
					}

				},
				504);
		
	}
	/* 上传到服务器成功*/
	private void onUploadHistorySuccess(String response) {
		// The local database is cleared only when the reply parses as success; a false result or a
		// request failure keeps the local entries, so the next loadData uploads them again.
		boolean result = ShowOperationResultParser.parseResult(response);
		if (result) {// 上传成功, 再去拉所有数据
			L.i(TAG, "upload success.");
			sendRequestGetAllHistoryFromServer();// 重新获取一遍数据
			// Skips the local cleanup when no Activity has been attached.
			if (this.mAct != null) {
				deleteAllDATAFromLocalDB(this.mAct,null);
			}
		} else {
			onUploadHistoryFail();
		}
	}
	/*
	 * 上传到服务器失败
	 */
	private void onUploadHistoryFail() {
		L.i(TAG, "upload data to server FAIL");
		sendRequestGetAllHistoryFromServer();// 重新获取一遍数据, 就算上传失败了
	}

	/* 发送网络请求获取所有历史记录 */
	private void sendRequestGetAllHistoryFromServer() {
		L.i(TAG, "get data from server.");

		RequestManager.getInstance(mAct).requestData(createLoadFromServerRequest(),
				new DataLoadListener() {

					@Override
					public void onCacheLoaded(String response) {
						onLoadDataFromServerSuccess(response);
					}

					@Override
					public void onFailure(Throwable tr, String errorMsg) {
						// 如果该次获取数据失败了, 则不改变模式

						L.i(TAG, "get data from server FAIL."
								+ errorMsg);
						UIHelper.toast(mAct, tr);
						mEmptyView
								.setEmptyType(2);
						mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
					}

					@Override
					public void onSuccess(int statusCode, String response) {
						onLoadDataFromServerSuccess(response);
					}

				},
				504);
		
	}
	/* 成功获取到数据  */
	private void onLoadDataFromServerSuccess(String response) {
		L.i(TAG,"get data from server success.");
		ArrayList<DATA> newList = parseDATAFromJSONStringFromServer(response);

		// An unparsable reply keeps the old list and mDataType; an empty reply clears the list.
		if (newList != null) {

			// Clear and addAll instead of reassigning keeps the adapter's reference valid.
			mHistoryList.clear();
			mHistoryList.addAll(newList);

			mDataType = DATA_TYPE_NETWORK;
		}
		// Null reply: old list and mDataType stay, empty type 3. Empty list: list cleared, type
		// NETWORK, empty type 3. Five entries: list holds those five and the empty type stays 1.
		if (newList == null || newList.size() == 0) {
			mEmptyView
					.setEmptyType(3);
		}

		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
	}
	/**
	 * 未登录的情况下从数据库读取数据
	 */
	private void loadDataFromLocalDB() {
		L.i(TAG, "load data from local DB");
		ArrayList<DATA> localList = loadAllDATAFromLocalDB(mAct);
		// The list is cleared and the type set to LOCAL even when the database is empty, so later
		// deletions go to the database.
		mHistoryList.clear();
		mDataType = DATA_TYPE_LOCAL;
		if (localList != null && localList.size() > 0) {
			mHistoryList.addAll(localList);
			//获取直播状态
			getRoomStatusFromServer(generateParamsFromBeanList(localList,
					false));
		}
		mEmptyView.setEmptyType(3);
		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
	}

	/* 获取服务器上房间直播状态表 */
	private void getRoomStatusFromServer(String temp) {
		RequestManager.getInstance(mAct).requestData(createQueryLiveStatusRequest(temp),
				new DataLoadListener() {

					@Override
					public void onCacheLoaded(String response) {
						onGetRoomStatusSuccess(response);
					}

					@Override
					public void onFailure(Throwable tr, String errorMsg) {
						// 如果获取房间直播状态失败则默认都未直播
						L.i(TAG,"get room status fail. " + errorMsg);
						UIHelper.toast(mAct, tr);
					}

					@Override
					public void onSuccess(int statusCode, String response) {
						onGetRoomStatusSuccess(response);
					}

				},
				504);
	}
	
	/**
	 * 成功获取得到房间直播状态
	 * @param response
	 */
	private void onGetRoomStatusSuccess(
			String response) {
		// The parser yields the ids of rooms that are live; matching entries are flagged live and
		// others are left untouched. With set {"12","34"} and rooms 12, 56, 34, 78, entries 12 and
		// 34 are flagged and the loop stops at 34 without visiting 78.
		HashSet<String> mSet = ShowRoomLiveStatusQueryResultParser
				.parseResult(response);
		if (mSet != null && mSet.size() > 0) {
			int size = mSet.size();
			int count = 0;
			for (DATA bean : mHistoryList) {
				if (mSet.contains(bean.getRoomId() + "")) {// 正在直播的房间标记为直播状态
					bean.setLiveStatus(true);
					count++;
					if (count >= size) {// 直播间找齐, 直接看跳出
						break;
					}
				}
			}
			// The list is redrawn only when at least one room came back live.
			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);// 刷新直播状态的item
		}

		L.i(TAG,"get room status success: " + response);
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty view retries loadData.
		switch (v.getId()) {
		case R.id.btn_clear:
			onWantClear();
			break;
		case R.id.btn_delete:
			onWantDelete();
			break;
		case R.id.nev_history_list:
			loadData();
			break;
		}
	}

	/* 操作删除历史记录按钮*/
	private void onWantDelete() {
		// This is the adapter's own selection set, not a copy; a successful delete clears it,
		// which also empties the adapter's selection.
		final HashSet<DATA> selectItems = mAdapter.getSelectedItems();
		// With nothing selected no dialog is shown.
		if (selectItems.size() != 0) {
			DialogUtil.createCommonDialog(mAct,
					new CustomDialogCallBack() {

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

	/* 点击清空所有数据按钮*/
	private void onWantClear() {
		if (mHistoryList.size() != 0) {
			DialogUtil.createCommonDialog(mAct,
					new CustomDialogCallBack() {

						@Override
						public void OkClick() {
							// Clearing all copies every entry into a new set and goes through the
							// same delete path, so on the server it sends every PId.
							HashSet<DATA> selectAllItems = new HashSet<DATA>(
									mHistoryList);
							deleteHistory(selectAllItems);
						}

						@Override
						public void CancelClick() {
						}
					}, "温馨提示", "是否清除所有历史记录", "是", "否").show();
		}
	}
	/* 实际执行历史记录删除 */
	private void deleteHistory(final HashSet<DATA> items) {
		// PIds are joined with commas and the trailing comma is dropped, for example "7,9". Any
		// other mDataType, including the initial 0, deletes from the local database.
		if (mDataType == DATA_TYPE_NETWORK) {//从网络删除数据
			Iterator<DATA> item = items.iterator();
			StringBuilder mSb = new StringBuilder();
			while (item.hasNext()) {
				DATA next = item.next();
				mSb.append(next.getPId() + ",");
			}
			mSb.deleteCharAt(mSb.length() - 1);

			RequestManager.getInstance(mAct).requestData(createDeleteHistoryFromServerRequest(mSb.toString()),
					new DataLoadListener() {

						@Override
						public void onCacheLoaded(String response) {
							onDeleteHistorySuccess(response,
									items, false);
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							// On failure the list and the selection stay as they were.
							L.i(TAG,"delete show history FAIL");
							UIHelper.toast(mAct, arg0);
						}

						@Override
						public void onSuccess(int statusCode, String response) {
							onDeleteHistorySuccess(response,
									items, false);

						}

					}, 504);
		} else {
			// A local delete has no reply to parse, so the success handler is told deleteLocal
			// true and treats it as succeeded.
			deleteAllDATAFromLocalDB(mAct, items);
			onDeleteHistorySuccess(null, items, true);

		}
	}
	/*删除成功*/
	private void onDeleteHistorySuccess(String response, HashSet<DATA> items,
			boolean deleteLocal) {
		boolean result;
		// 本地删除数据库无回应参数, 先取一个默认参数值
		if (deleteLocal) {
			result = true;
		} else {
			result = ShowOperationResultParser
					.parseResult(response);
		}

		if (result) {
			// Removal matches entries by DATA equality, the same rule the HashSet of selected
			// items uses.
			for (DATA d : items) {
				if (mHistoryList.contains(d)) {
					mHistoryList.remove(d);
				}
			}
			// When the list is empty after the delete, the empty view gets type 3 and the activity
			// leaves delete mode.
			if (mHistoryList.size() == 0) {
				mEmptyView
						.setEmptyType(3);
				((MyHistoryAndSubscribedBaseActivity) mAct)
						.onExitDeleteMode();
			}
			// Empties the deleted set, which for a selection delete is the adapter's live
			// selection; onSelectedChanged(0) then resets the button.
			items.clear();
			onSelectedChanged(0);
			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
		} else {
			UIHelper.toast(mAct, "删除失败");
		}
	}

	/**
	 * 选中item发生变化回调
	 */
	@Override
	public void onSelectedChanged(int number) {
		// A count of 3 shows the delete-with-count label formatted with 3 and enables the button;
		// 0 shows the plain label and disables it.
		if (number > 0) {
			mDeleteButton.setText(String.format(
					this.getString(R.string.show_history_delete_with_num),
					number));
			mDeleteButton.setEnabled(true);
		} else {
			mDeleteButton
					.setText(this.getString(R.string.show_history_delete));
			mDeleteButton.setEnabled(false);
		}
	}

	/**
	 * 根据参数生成遵从格式的历史字符串表示, 房间号;时间, 多项之间以逗号分隔
	 * @param target 目标数据集
	 * @param containTime 是否包含时间
	 * @return
	 */
	public String generateParamsFromBeanList(List<DATA> target,
			boolean containTime) {
		// Rooms 12 and 34 with times 100 and 200 give "12;100,34;200" with times and "12,34"
		// without; an empty list gives an empty string.
		StringBuilder params = new StringBuilder();
		int size = target.size();
		for (int i = 0; i < size; i++) {
			DATA bean = target.get(i);
			if (i > 0) {
				params.append(",");
			}
			params.append(bean.getRoomId());
			if (containTime) {
				params.append(";").append(bean.getLatestTime());
			}
		}
		return params.toString();
	}

	// ----------------------------- 需要子类实现的抽象方法 --------------------------------------------
	/**
	 * 创建缓存或者网络数据的http请求
	 * @return
	 */
	protected abstract Request createLoadFromServerRequest();
	
	/**
	 * 创建上传本地缓存数据的http请求
	 * @param bList 本地待上传的历史数据集合
	 * @return
	 */
	protected abstract Request createUploadHistoryRequest(ArrayList<DATA> bList);
	/**
	 * 创建删除历史的http请求
	 * @param params http请求的参数字段
	 * @return
	 */
	protected abstract Request createDeleteHistoryFromServerRequest(
			String params);
	/**
	 * 获得适当adapter
	 * @param context 上下文
	 * @param mHistoryList 历史数据集合
	 * @return
	 */
	protected abstract MyHistoryListBaseAdapter<DATA> createListAdapter(
			Context context, ArrayList<DATA> mHistoryList);
	/**
	 * 创建查询房间直播状态的http请求
	 * @param params 房间号列表的参数字段
	 * @return
	 */
	protected abstract Request createQueryLiveStatusRequest(String params);//查询房间直播状态参数列表
	/**
	 * 获得所有本地数据
	 * @param context
	 * @return 返回获得的缓存数据
	 */
	protected abstract ArrayList<DATA> loadAllDATAFromLocalDB(Context context);
	/**
	 * 删除所有本地数据
	 * @param context
	 * @param items 待删除的数据集合
	 */
	protected abstract void deleteAllDATAFromLocalDB(Context context,
			HashSet<DATA> items);
	/**
	 * 从json解析成数据
	 * @param response
	 * @return
	 */
	protected abstract ArrayList<DATA> parseDATAFromJSONStringFromServer(
			String response);
}
