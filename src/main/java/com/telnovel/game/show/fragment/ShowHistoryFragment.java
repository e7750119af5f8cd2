/*
 * Shows the user's show-room viewing history in a list. When the user is logged in and online, it
 * first uploads any locally stored records and then fetches the full list from the server;
 * otherwise it reads the local database. Local records are deleted only after the server accepts
 * the upload. A list built from local records is followed by a live-status query that marks rooms
 * as live, and only live rooms open on tap. In edit mode the user can delete selected items or
 * clear everything, and mDataType decides whether deletion goes through the server or the local
 * database.
 */
package com.telnovel.game.show.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.act.ShowHistoryActivity;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.adapter.ShowHistoryListAdapter;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.show.parser.ShowHistoryListParser;
import com.telnovel.game.show.parser.ShowOperationResultParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ShowHistoryFragment extends ShowHistoryAndSubscribeAnchorBaseFragment implements View.OnClickListener,
		ShowHistoryListAdapter.OnItemClickListener {

		
	/**
	 * Posted by the load and delete paths after mHistoryList changes, so the adapter refresh
	 * always runs from processHandlerMessage.
	 */
	private static final int MSG_NOTIFY_LIST_VIEW = 1;
	private static final String TAG = "ShowHistoryFragment";
	
	/**
	 * 数据来源：网络
	 */
	private static final int DATA_TYPE_NETWORK = 1;
	/**
	 * 数据来源：本地
	 */
	private static final int DATA_TYPE_LOCAL = 2;
	private ShowHistoryListAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; it is cleared and refilled in place and only assigned in
	 * onCreate, so the adapter keeps the same object.
	 */
	private ArrayList<ShowHistory> mHistoryList;
	private Button mDeleteButton;
	private View mDeleteLayout;
	/**
	 * DATA_TYPE_NETWORK or DATA_TYPE_LOCAL once a load has put items in the list; while it is
	 * still 0, deleteHistory takes the local branch.
	 */
	private int mDataType;
	private NormalEmptyView mEmptyView;
 
	@Override
	protected void processHandlerMessage(Message msg) {
		switch (msg.what) {
		case MSG_NOTIFY_LIST_VIEW: {
			mAdapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list and adapter are built once per fragment instance, and onCreateView only
		// attaches the adapter to each new ListView.
		mHistoryList = new ArrayList<ShowHistory>();
		mAdapter = new ShowHistoryListAdapter(getActivity(), mHistoryList);
		mAdapter.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_show_history, null);
		mDeleteLayout = v.findViewById(R.id.vDeleteLayout);
		v.findViewById(R.id.btn_clear).setOnClickListener(this);
		mDeleteButton = (Button) v.findViewById(R.id.btn_delete);
		mDeleteButton.setOnClickListener(this);

		ListView lvHistory = (ListView) v.findViewById(R.id.lv_history);
		lvHistory.setAdapter(mAdapter);
		mEmptyView = (NormalEmptyView)v.findViewById(R.id.nev_history_list);
		mEmptyView.setOnClickListener(this);
		mEmptyView.setEmptyRes(R.string.show_history_list_empty_text);
		// The empty view shows whenever the adapter has no items, and tapping it runs loadData
		// again through onClick.
		lvHistory.setEmptyView(mEmptyView);
		return v;
	}

	@Override
	public void onEnterEditMode() {
		// 设置未选中时的默认状态
		if (mHistoryList != null && mHistoryList.size() > 0) {
			mDeleteButton.setEnabled(false);
			mDeleteLayout.setVisibility(View.VISIBLE);
		}
		mAdapter.enterEditMode();
	}

	@Override
	public void onExitEditMode() {
		mDeleteLayout.setVisibility(View.GONE);
		// Resets the label, which may still show a selection count from onSelectedChanged.
		mDeleteButton.setText(R.string.show_history_delete);
		mAdapter.exitEditMode();
	}

	@Override
	public void onPageResume() {
		// The flag is cleared before loading, so later resumes do not reload.
		if (needAutoLoadData) {
			needAutoLoadData = false;
			loadData();
		}
	}

	/**
	 * 获取此Fragment对应的页面index
	 * 
	 * @return
	 */
	@Override
	protected int getThisPageIndex() {
		return 0;
	}
	
		/**
		 * Not logged in reads the local database. Logged in without network shows empty type 2 and
		 * a toast and sends no request. Logged in with network uploads pending local records
		 * first, or fetches from the server directly when there are none.
		 */
		private void loadData() {
			mEmptyView.setEmptyType(1);
		if (PPUtil.isLogined()) {
			// 先判断本地是否有需要同步的数据
			if (PhoneUtils.isNetworkAvailable(getActivity())) {
				ArrayList<ShowHistory> list = ShowHistory.getAllFromLocalDB(this.getActivity());
				if (list != null && list.size() > 0) {
					L.i(TAG, "Has login,net is available,has data to upload");
					// 有数据，则同步，同步成功后查询，否则直接查询
					uploadLocalDataToServer(list);
				} else {
					L.i(TAG, "Has login,net is available,no data to upload");
					sendRequestGetAllHistoryFromServer();
				}
			} else {
				L.i(TAG, "Has login,no net");
				mEmptyView.setEmptyType(2);
				UIHelper.toast(this.getActivity(), R.string.no_net);
			}
		} else {
			L.i(TAG, "not login");
			loadDataFromLocalDB();
		}
	}

	/**
	 * 开始同步本地数据到服务器
	 */
	private void uploadLocalDataToServer(List<ShowHistory> historys) {
		// Each record becomes roomId;latestTime joined by commas, e.g. rooms 12 and 34 watched at
		// 100 and 200 give "12;100,34;200".
		String params = generateParamsFromBeanList(historys, true);
		
		L.i(TAG, "upload data to server. " + params);
		
		RequestManager.getInstance(getActivity()).requestData(RequestBuilder.getShowRdsyncRequest(params),
				new RequestManager.DataLoadListener() {

					// A cached response is handled the same way as a fresh one.
					@Override
					public void onCacheLoaded(String cacheData) {
						onUploadHistorySuccess(cacheData);
					}

					@Override
					public void onSuccess(int statusCode, String responseString) {
						onUploadHistorySuccess(responseString);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						onUploadHistoryFail();
					}

				}, 504);
	}

	/**
	 * 同步成功后到操作
	 * 
	 * @param content
	 */
	private void onUploadHistorySuccess(String content) {
		// Local records are removed only after the server accepts them, so records from a failed
		// upload remain for the next loadData.
		boolean isOK = ShowOperationResultParser.parseResult(content);
		if (isOK) {
			L.i(TAG, "upload success.");
			sendRequestGetAllHistoryFromServer();
			// 同步到服务器之后，删除本地数据
			ShowHistory.deleteAllFromLocalDB(getActivity());
		} else {
			onUploadHistoryFail();
		}
	}

	/**
	 * 同步不成功后到操作,还是需要重新从服务器获取
	 */
	private void onUploadHistoryFail() {
		L.i(TAG, "upload data to server FAIL");
		// Even after a failed upload the server list is still fetched, and the local records stay
		// in the database.
		sendRequestGetAllHistoryFromServer();
	}

	/**
	 * 从服务器获取所有记录
	 */
	private void sendRequestGetAllHistoryFromServer() {
		L.i(TAG, "get data from server.");
		RequestManager.getInstance(this.getActivity()).requestData(RequestBuilder.getShowRdlookRequest(),
				new RequestManager.DataLoadListener() {

					@Override
					public void onCacheLoaded(String cacheData) {
						onLoadDataFromServerSuccess(cacheData);
					}

					@Override
					public void onSuccess(int statusCode, String responseString) {
						onLoadDataFromServerSuccess(responseString);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						L.i(TAG, "get data from server FAIL."+content);
						UIHelper.toast(getActivity(), error);
						// The list contents are left unchanged; only the empty view type changes
						// before the refresh.
						mEmptyView.setEmptyType(2);
						mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
					}

				}, 504);
	}

	/**
	 * 从服务器获取数据成功
	 * 
	 * @param content
	 */
	private void onLoadDataFromServerSuccess(String content) {
		L.i(TAG, "get data from server success.");
		ArrayList<ShowHistory> showHistorys = ShowHistoryListParser.parserToData(content);
		// A null or empty parse result keeps the previous list contents and mDataType and only
		// switches the empty view to type 3.
		if (showHistorys != null && showHistorys.size() > 0) {
			// 有有效数据
			mHistoryList.clear();
			mHistoryList.addAll(showHistorys);
			mDataType = DATA_TYPE_NETWORK;
		}else{
			mEmptyView.setEmptyType(3);
		}
		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
	}

	/**
	 * 从本地读取所有历史记录
	 */
	private void loadDataFromLocalDB() {
		L.i(TAG, "load data from local DB");
		// Local records are shown at once, and a live-status query for their room ids
		// (comma-joined without watch time, e.g. "12,34") can mark them as live later.
		ArrayList<ShowHistory> list = ShowHistory.getAllFromLocalDB(this.getActivity());
		if (list != null && list.size() > 0) {
			mHistoryList.clear();
			mHistoryList.addAll(list);
			getRoomStatusFromServer(generateParamsFromBeanList(list, false));
			mDataType  = DATA_TYPE_LOCAL;
		} 
		// Set on every call, even when the list has data, because the empty view only shows when
		// the list is empty.
		mEmptyView.setEmptyType(3);
		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
	}

		private void getRoomStatusFromServer(String params) {
		RequestManager.getInstance(getActivity()).requestData(RequestBuilder.getShowStofridRequest(params),
				new RequestManager.DataLoadListener() {

					@Override
					public void onCacheLoaded(String cacheData) {
						onGetRoomStatusSuccess(cacheData);
					}

					@Override
					public void onSuccess(int statusCode, String responseString) {
						onGetRoomStatusSuccess(responseString);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						L.i(TAG, "get room status fail. " + content);
						UIHelper.toast(getActivity(), error);
					}

				}, 504);
	}

	private void onGetRoomStatusSuccess(String content) {
		HashSet<String> set = ShowRoomLiveStatusQueryResultParser.parseResult(content);
		if (set != null && set.size() > 0) {
			// Scanning stops once as many matches as returned live ids have been found, e.g. with
			// 2 live ids among 50 records the loop can end right after the second match.
			int lastPos = set.size();
			int count = 0;
			// 对于返回来的有记录直播间id，改下直播状态为直播中
			for (ShowHistory history : mHistoryList) {
				// Room ids are compared as strings because the parser returns the keys of a JSON
				// object.
				if (set.contains(history.getRoomId() + "")) {
					history.setLiveStatus(true);
					count++;
				}
				if (count >= lastPos) {
					// 已经更新完所有直播间状态，此时直接退出
					break;
				}
			}
			// The list is refreshed only when at least one room came back as live.
			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
		}
		L.i(TAG, "get room status success: " + content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete: {	// 删除弹窗
			onWantDelete();
			break;
		}
		case R.id.btn_clear: {	// 清除操作，弹窗确认
			onWantClear();
			break;
		}
		case R.id.nev_history_list:{
			loadData();
			break;
		}
		default:
			break;
		}
	}

	
	/**
	 * 处理删除操作
	 */
	private void onWantDelete() {
		// Pressing delete with no selection does nothing.
		final HashSet<ShowHistory> selectItems = mAdapter.getSelecteItems();
		if(selectItems.size()==0){
			// 无选中项，不处理
			return  ;
		}
		DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
			
			@Override
			public void OkClick() {
				deleteHistory(selectItems);
			}
			
			@Override
			public void CancelClick() {
				
			}
		}, "温馨提示", "是否删除选中浏览记录", "是", "否").show();
	}

	/**
	 * 处理清除所有历史记录操作
	 */
	private void onWantClear() {
		if(mHistoryList.size()==0){
			// 无数据，不处理
			return;
		}
		DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
			
			@Override
			public void OkClick() {
				// Copies the whole list into a set, so clearing all records goes through the same
				// deletion path as deleting selected ones.
				HashSet<ShowHistory> selectItems = new HashSet<ShowHistory>(mHistoryList);
				deleteHistory(selectItems);
			}
			
			@Override
			public void CancelClick() {
			}
		} , "温馨提示", "是否清除所有历史记录", "是", "否").show();
	}

	/**
	 * 执行删除操作
	 * 
	 * @param items
	 */
	private void deleteHistory(final HashSet<ShowHistory> items) {
		// Server deletion takes the PIds joined by commas in set iteration order, e.g. PIds 5 and
		// 9 give "5,9", and the trailing comma is removed before sending. The local branch deletes
		// from the database and reports success with no response.
		if (mDataType == DATA_TYPE_NETWORK) {
			// 只有数据时从网络获取的记录，才需要调用接口删除，否则直接删除本地
			Iterator<ShowHistory> it = items.iterator();
			StringBuilder stringBuilder = new StringBuilder();
			while (it.hasNext()) {
				stringBuilder.append(it.next().getPId() + ",");
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			RequestManager.getInstance(getActivity()).requestData(RequestBuilder.getShowRdremvRequest(stringBuilder.toString()),
					new RequestManager.DataLoadListener() {
		
						@Override
						public void onCacheLoaded(String cacheData) {
							onDeleteHistorySuccess(cacheData, items, false);
						}
		
						@Override
						public void onSuccess(int statusCode, String responseString) {
							onDeleteHistorySuccess(responseString, items, false);
						}
		
						@Override
						public void onFailure(Throwable error, String content) {
							L.i(TAG, "delete show history FAIL");
							UIHelper.toast(getActivity(), error);
						}
		
					}, 504);
		} else {
			ShowHistory.deleteFromLocalDB(getActivity(), items);
			onDeleteHistorySuccess(null, items, true);
		}
	}

	/**
	 * 删除记录成功
	 * 
	 * @param content
	 * @param selectItems
	 */
	private void onDeleteHistorySuccess(String content, HashSet<ShowHistory> selectItems, boolean isLocal) {
		boolean isSuc;
		// For a local delete the result is not parsed, so the null content passed by the local
		// branch never reaches the parser.
		if (isLocal || ShowOperationResultParser.parseResult(content)) {
			isSuc = true;
		} else {
			isSuc = false;
		}
		if (isSuc) {
			for (ShowHistory his : selectItems) {
				if (mHistoryList.contains(his)) {
					mHistoryList.remove(his);
				}
			}
			// When the list becomes empty, the host is told to leave delete mode; mAct is cast to
			// ShowHistoryActivity, so the fragment must be hosted there.
			if(mHistoryList.size() == 0){
				// 显示空页面
				mEmptyView.setEmptyType(3);
				// 如果没有数据了，自动退出编辑模式
				((ShowHistoryActivity)mAct).onExitDeleteMode();
			}
			// Empties the set and returns the delete button to its disabled label without a count.
			selectItems.clear();
			onSelectedChanged(0);
			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
		} else {
			UIHelper.toast(mAct, "删除失败");
		}
	}

	@Override
	public void onSelectedChanged(int selectedNum) {
		// With 3 selected, the count format string is filled with 3 and the button is enabled.
		if (selectedNum > 0) {
			mDeleteButton.setText(String.format(getString(R.string.show_history_delete_with_num), selectedNum));
			mDeleteButton.setEnabled(true);
		} else {
			mDeleteButton.setText(getString(R.string.show_history_delete));
			mDeleteButton.setEnabled(false);
		}
	}

	@Override
	public void onItemClick(ShowHistory his) {
		// Only live rooms open; the room id is passed as the "roomid" extra.
		if (his.getLiveStatus()) {
			Intent i = new Intent(getActivity(), ShowRoomActivity.class);
			i.putExtra("roomid", his.getRoomId());
			startActivity(i);
		}
	}

	/**
	 * 根据列表生成参数格式
	 * 
	 * @param list
	 * @param hasWatchTime
	 *            是否需要将观看时间也包含在参数中
	 * @return
	 */
	private String generateParamsFromBeanList(List<ShowHistory> list, boolean hasWatchTime) {
		// Builds the comma-joined room id list; with hasWatchTime, each id is followed by ";" and
		// its latest watch time. An empty list gives an empty string.
		StringBuilder stringBuilder = new StringBuilder();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			ShowHistory his = list.get(i);
			if (i > 0) {
				stringBuilder.append(",");
			}
			stringBuilder.append(his.getRoomId());
			if (hasWatchTime) {
				stringBuilder.append(";").append(his.getLatestTime());
			}
		}
		return stringBuilder.toString();
	}

}
