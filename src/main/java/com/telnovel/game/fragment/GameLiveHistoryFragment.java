/*
 * Shows the user's live-room viewing history in a list, with an edit mode for deleting selected
 * entries or clearing them all. When the user is logged in and online, loadData first uploads any
 * history rows held in the local database and then fetches the server's list; when not logged in,
 * it shows the local rows and asks the server which of those rooms are live. Network callbacks
 * change mHistoryList in place, since the adapter holds the same list, and then post
 * MSG_NOTIFY_LIST_VIEW so processHandlerMessage refreshes the adapter through mHandler. mDataType
 * is set by whichever load filled the list, and it decides whether a deletion goes to the server
 * by PId or to the local database.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.telnovel.game.GameLiveHistoryActivity;
import com.telnovel.game.R;
import com.telnovel.game.adapt.GameLiveHistoryListAdapter;
import com.telnovel.game.bean.GameLiveHistory;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.GameLiveHistoryListParser;
import com.telnovel.game.show.fragment.ShowHistoryAndSubscribeAnchorBaseFragment;
import com.telnovel.game.show.fragment.ShowRoomLiveStatusQueryResultParser;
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

/**
 * Serves as its own click listener for the clear button, the delete button and the empty view, and
 * as the adapter's listener for item clicks and selection-count changes.
 */
public class GameLiveHistoryFragment extends ShowHistoryAndSubscribeAnchorBaseFragment implements View.OnClickListener, GameLiveHistoryListAdapter.OnItemClickListener {
    /**
     * mDataType starts at 0, which is neither constant, so until a non-empty load sets it,
     * deleteHistory takes the local-database branch.
     */
    private static final int DATA_TYPE_NETWORK = 1;
    private static final int DATA_TYPE_LOCAL = 2;
    private static final String TAG = "GameLiveHistoryFragment";
    private static final int MSG_NOTIFY_LIST_VIEW = 1;
    /**
     * The adapter gets this same instance in onCreate, so every load and delete uses clear, addAll
     * or remove on it rather than assigning a new list, which the adapter would not see.
     */
    private ArrayList<GameLiveHistory> mHistoryList;
    private GameLiveHistoryListAdapter mAdapter;
    private NormalEmptyView mEmptyView;
    private View mDeleteLayout;
    private Button mDeleteButton;
    // Where the shown history came from: DATA_TYPE_NETWORK or DATA_TYPE_LOCAL
    private int mDataType;

    /**
     * MSG_NOTIFY_LIST_VIEW is the only message handled. Request callbacks post it instead of
     * calling notifyDataSetChanged themselves, so the refresh runs on mHandler.
     */
    @Override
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
        mHistoryList = new ArrayList<>();
        // The list and adapter are created in onCreate, before any view exists, so onCreateView
        // can attach this adapter to each new ListView.
        mAdapter = new GameLiveHistoryListAdapter(mAct, mHistoryList);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_show_history, null);
        mDeleteLayout = root.findViewById(R.id.vDeleteLayout);
        root.findViewById(R.id.btn_clear).setOnClickListener(this);

        mDeleteButton = (Button) root.findViewById(R.id.btn_delete);
        mDeleteButton.setOnClickListener(this);
        ListView mListViewHistory = (ListView) root.findViewById(R.id.lv_history);
        mListViewHistory.setAdapter(mAdapter);

        mEmptyView = (NormalEmptyView) root.findViewById(R.id.nev_history_list);
        mEmptyView.setOnClickListener(this);
        mEmptyView.setEmptyRes(R.string.show_history_list_empty_text);
        // The ListView shows mEmptyView only while the adapter is empty, so the setEmptyType calls
        // made during loading only matter when there is no history.
        mListViewHistory.setEmptyView(mEmptyView);
        return root;
    }

    @Override
    public void onPageResume() {
        // needAutoLoadData, inherited from the base fragment, is cleared before loading, so only
        // the first resume loads. Later reloads come from tapping the empty view.
        if (needAutoLoadData) {
            needAutoLoadData = false;
            loadData();
        }
    }

    @Override
    public void onEnterEditMode() {
        // The delete bar appears only when there is history. The button starts disabled until
        // onSelectedChanged reports at least one selected item.
        if (mHistoryList != null && mHistoryList.size() > 0) {
            mDeleteButton.setEnabled(false);
            mDeleteLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.enterEditMode();
    }

    @Override
    public void onExitEditMode() {
        mDeleteLayout.setVisibility(View.GONE);
        // Restores the plain label, because onSelectedChanged may have left a count in it.
        mDeleteButton.setText(R.string.show_history_delete);
        mAdapter.exitEditMode();
    }

    @Override
    protected int getThisPageIndex() {
        // Identifies this page to the base fragment as index 0. The subscribed-anchor page returns
        // 1.
        return 0;
    }

    private void loadData() {
        // Type 1 is set before branching. The no-network and load-result paths later replace it
        // with 2 or 3.
        mEmptyView.setEmptyType(1);
        if (PPUtil.isLogined()) {
            if (PhoneUtils.isNetworkAvailable(mAct)) {
                // Rows stored while logged out are uploaded before the fetch, so the server list
                // fetched afterwards can include them.
                ArrayList<GameLiveHistory> localDBList = GameLiveHistory.getAllFromLocalDB(mAct);
                if (localDBList != null && localDBList.size() > 0) {
                    L.i(TAG, "Has login,net is available,has data to upload");
                    uploadLocalDataToServer(localDBList);
                } else {
                    L.i(TAG, "Has login,net is available,no data to upload");
                    sendRequestGetAllHistoryFromServer();
                }
            } else {
                L.i(TAG, "Has login,no net");
                mEmptyView.setEmptyType(2);
                UIHelper.toast(mAct, R.string.no_net);
            }
        } else {
            L.i(TAG, "not login");
            loadDataFromLocalDB();
        }
    }

    private void uploadLocalDataToServer(List<GameLiveHistory> localHistoryList) {
        // With upload times, rooms 12 and 34 with latest times t1 and t2 give "12;t1,34;t2".
        String param = generateParamsFromBeanList(localHistoryList, true);
        L.i(TAG, "upload data to server. " + param);
        // onCacheLoaded takes the same path as onSuccess, here and in every other request in this
        // class.
        RequestManager.getInstance(mAct).requestData(RequestBuilder.addLiveHistory(param),
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        onUploadHistorySuccess(content);
                    }

                    // On a network failure the local rows are kept and the server list is still fetched.
                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        onUploadHistoryFail();
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        onUploadHistorySuccess(content);
                    }
                },
                504);

    }

    private void onUploadHistorySuccess(String content) {
        // The local rows are deleted only when the server reports success. A failed upload keeps
        // them, so the next loadData tries again, and the server list is fetched either way.
        boolean isResultOK = ShowOperationResultParser.parseResult(content);
        if (isResultOK) {
            L.i(TAG, "upload success.");
            sendRequestGetAllHistoryFromServer();
            GameLiveHistory.deleteALLFromLocalDB(mAct);
        } else {
            onUploadHistoryFail();
        }
    }

    private void onUploadHistoryFail() {
        L.i(TAG, "upload fail.");
        sendRequestGetAllHistoryFromServer();
    }

    private void sendRequestGetAllHistoryFromServer() {
        L.i(TAG, "get data from server.");
        // Requests page 1 with 50 entries. No other page is requested, so the list holds at most
        // what this single page returns.
        RequestManager.getInstance(mAct).requestData(RequestBuilder.getLiveHistory(1, 50), new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                onLoadDataFromServerSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                L.i(TAG, "get data from server FAIL." + errMsg);
                mEmptyView.setEmptyType(2);
                mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
            }

            @Override
            public void onCacheLoaded(String content) {
                onLoadDataFromServerSuccess(content);
            }
        }, 504);
    }

    private void onLoadDataFromServerSuccess(String content) {
        L.i(TAG, "get data from server success.");
        ArrayList<GameLiveHistory> dataList = GameLiveHistoryListParser.parserToData(content);
        // A null or empty result leaves the old list contents and mDataType as they were, and only
        // switches the empty view to type 3.
        if (dataList != null && dataList.size() > 0) {
            mHistoryList.clear();
            mHistoryList.addAll(dataList);
            mDataType = DATA_TYPE_NETWORK;
        } else {
            mEmptyView.setEmptyType(3);
        }
        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
    }

    private void loadDataFromLocalDB() {
        L.i(TAG, "load data from local DB");
        ArrayList<GameLiveHistory> localDBList = GameLiveHistory.getAllFromLocalDB(mAct);
        if (localDBList != null && localDBList.size() > 0) {
            mHistoryList.clear();
            mHistoryList.addAll(localDBList);
            // Sends only room ids, for example "12,34", to learn which rooms are live. The list is
            // already filled and is shown straight away; the status request updates it later.
            getRoomStatusFromServer(generateParamsFromBeanList(localDBList, false));
            mDataType = DATA_TYPE_LOCAL;
        }
        // Type 3 is set even when rows were found. It shows only if the list is empty.
        mEmptyView.setEmptyType(3);
        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
    }

    private void getRoomStatusFromServer(String roomIdListStr) {
        RequestManager.getInstance(mAct).requestData(RequestBuilder.getLiveStatus(roomIdListStr), new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                onGetRoomStatusSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                L.i(TAG, "get room status fail. " + errMsg);
                UIHelper.toast(mAct, error);
            }

            @Override
            public void onCacheLoaded(String content) {
                onGetRoomStatusSuccess(content);
            }
        }, 504);
    }

    private void onGetRoomStatusSuccess(String content) {
        // The parser yields the ids of live rooms as strings, so each bean's numeric room id is
        // turned into a string with +"" before the lookup.
        HashSet<String> roomIdList = ShowRoomLiveStatusQueryResultParser.parseResult(content);
        if (roomIdList != null && roomIdList.size() > 0) {
            int count = 0;
            final int length = roomIdList.size();
            for (GameLiveHistory bean : mHistoryList) {
                if (roomIdList.contains(bean.getRoomId() + "")) {
                    bean.setLiveStatus(true);
                    count++;
                }
                // Stops once every returned id has been matched. With the set {"12","34"} and list
                // rooms 12, 56, 34, 78, the count reaches 2 at room 34, so room 78 is never
                // checked. Beans whose id is not in the set keep their current live status.
                if (count >= length) {
                    break;
                }
            }
            mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
        }
        L.i(TAG, "get room status success: " + content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                onWantDelete();
                break;
            case R.id.nev_history_list:
                loadData();
                break;
            case R.id.btn_clear:
                onWantClear();
                break;
        }
    }

    private void onWantDelete() {
        // Returns with no dialog when nothing is selected, which keeps the set passed to
        // deleteHistory non-empty.
        final HashSet<GameLiveHistory> selectItems = mAdapter.getSelecteItems();
        if (selectItems.size() == 0) return;
        DialogUtil.createCommonDialog(mAct, new DialogUtil.CustomDialogCallBack() {
            @Override
            public void OkClick() {
                deleteHistory(selectItems);
            }

            @Override
            public void CancelClick() {
            }
        }, "温馨提示", "是否删除选中浏览记录", "是", "否").show();
    }

    private void onWantClear() {
        if (mHistoryList.size() == 0) return;
        DialogUtil.createCommonDialog(mAct, new DialogUtil.CustomDialogCallBack() {
            @Override
            public void OkClick() {
                // Copies the whole list into a HashSet, so the clear-all path calls deleteHistory
                // with the same type as the selection path. The early return above keeps this set
                // non-empty.
                HashSet<GameLiveHistory> allData = new HashSet<>(mHistoryList);
                deleteHistory(allData);
            }

            @Override
            public void CancelClick() {
            }
        }, "温馨提示", "是否清除所有历史记录", "是", "否").show();
    }

    private void deleteHistory(final HashSet<GameLiveHistory> items) {
        // Joins the PIds with commas and then drops the trailing one. PIds 7 and 9 give "7,9", in
        // HashSet iteration order. Both callers return early when there is nothing to delete, so
        // the builder is never empty here.
        if (mDataType == DATA_TYPE_NETWORK) {
            Iterator<GameLiveHistory> iterator = items.iterator();
            StringBuilder pidListBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                pidListBuilder.append(iterator.next().getPId() + ",");
            }
            pidListBuilder.deleteCharAt(pidListBuilder.length() - 1);
            RequestManager.getInstance(mAct).requestData(RequestBuilder.deleteLiveHistory(pidListBuilder.toString()), new RequestManager.DataLoadListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    onDeleteHistorySuccess(content, items, false);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    UIHelper.toast(mAct, error);
                }

                @Override
                public void onCacheLoaded(String content) {
                    onDeleteHistorySuccess(content, items, false);
                }
            }, 504);
        } else {
            // Deletes the rows from the database, then reuses the success handler with
            // isLocalDelete true, which skips parsing a server result.
            GameLiveHistory.deleteFromLocalDB(mAct, items);
            onDeleteHistorySuccess(null, items, true);
        }
    }

    /**
     * On the server path, content must parse as an OK result. Otherwise the list is left untouched
     * and a failure toast is shown.
     */
    private void onDeleteHistorySuccess(String content, HashSet<GameLiveHistory> items, boolean isLocalDelete) {
        boolean isResultOK;
        if (isLocalDelete) {
            isResultOK = true;
        } else {
            isResultOK = ShowOperationResultParser.parseResult(content);
        }
        if (isResultOK) {
            for (GameLiveHistory bean : items) {
                // Matching relies on GameLiveHistory equality between the beans in the set and
                // those in mHistoryList.
                if (mHistoryList.contains(bean)) {
                    mHistoryList.remove(bean);
                }
            }
            // When the list becomes empty, the host activity is told to leave delete mode. The
            // cast requires the fragment to be hosted by GameLiveHistoryActivity.
            if (mHistoryList.size() == 0) {
                mEmptyView.setEmptyType(3);
                ((GameLiveHistoryActivity) mAct).onExitDeleteMode();
            }
            // Clears the passed set and reports zero selected, so the delete button goes back to
            // its plain, disabled state.
            items.clear();
            onSelectedChanged(0);
            mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
        } else {
            UIHelper.toast(mAct, "删除失败");
        }
    }

    @Override
    public void onSelectedChanged(int selectedCount) {
        if (selectedCount > 0) {
            // The formatted label includes the selected count, and the button is enabled only
            // while that count is positive.
            mDeleteButton.setText(String.format(getString(R.string.show_history_delete_with_num), selectedCount));
            mDeleteButton.setEnabled(true);
        } else {
            mDeleteButton.setText(getString(R.string.show_history_delete));
            mDeleteButton.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(GameLiveHistory bean) {
        if (bean != null) {
            // Opens the room only for a bean marked live. Taps on other entries do nothing.
            if (bean.getLiveStatus()) {
                PageCtrl.startGameLivePage(mAct, bean.getRoomId(), 10);
            }
        }
    }

    /**
     * Builds a comma-separated list of room ids, adding ";latestTime" to each entry when
     * isUploadTime is true. An empty list gives an empty string.
     */
    private String generateParamsFromBeanList(List<GameLiveHistory> localDBList, boolean isUploadTime) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, length = localDBList.size(); i < length; i++) {
            GameLiveHistory bean = localDBList.get(i);
            if (i > 0) {
                builder.append(",");
            }
            builder.append(bean.getRoomId());
            if (isUploadTime) {
                builder.append(";").append(bean.getLatestTime());
            }
        }
        return builder.toString();
    }
}
