/*
 * Shows the logged-in user's subscribed anchors in a pull-to-refresh list; tapping a live anchor
 * opens its room, and edit mode lets the user unsubscribe. loadData asks for page 1 with PAGE_SIZE
 * entries, and the success path refills mList, which the adapter shares, then posts
 * MSG_NOTIFY_LIST_VIEW. processHandlerMessage then stops the refresh header and redraws the list.
 * Unsubscribing goes through a confirmation dialog and a server request; only a success code
 * removes the bean locally and triggers the push-tag and statistics calls. Pull-to-refresh is off
 * while edit mode lasts.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.PushInit;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.ShowSubscribeAnchorListAdapter;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.fragment.ShowHistoryAndSubscribeAnchorBaseFragment;
import com.telnovel.game.show.parser.GameLiveMySubListParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLiveSubscribedAnchorFragment extends ShowHistoryAndSubscribeAnchorBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, ShowSubscribeAnchorListAdapter.OnWantCancelSubscribeListener, View.OnClickListener {
    private static final String TAG = "GameLiveSubscribedAnchorFragment";
    private static final int MSG_NOTIFY_LIST_VIEW = 1;
    /**
     * Because the page size is this large, one request for page 1 is meant to return the whole
     * list. onLoadMore does nothing, and pull-to-load is disallowed.
     */
    private static final int PAGE_SIZE = 10000;
    private XListView mListView;
    private ShowSubscribeAnchorListAdapter mAdapter;
    private ArrayList<ShowMySubBean> mList;
    private NormalEmptyView mEmptyView;

    @Override
    protected void processHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_NOTIFY_LIST_VIEW:
                // After every load or removal, an empty list switches the empty view to type 3;
                // arg1 marks a failed load, which keeps its type 2.
                if (mList.size() == 0 && msg.arg1 == 0) {
                    mEmptyView.setEmptyType(3);
                }
                // The refresh header is stopped on every notify, so a pull ends whether the load
                // succeeded or failed.
                mListView.stopRefresh();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<>();
        mAdapter = new ShowSubscribeAnchorListAdapter(mAct, mList);
        mAdapter.setOnWantCancelSubscribeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_show_subscribe_anchor, null);
        mListView = (XListView) root.findViewById(R.id.lv_anchor);

        mListView.setAdapter(mAdapter);
        mListView.disallowPullLoadView();
        // The list starts hidden. setEmptyView below lets the AdapterView switch between the list
        // and mEmptyView as the adapter's count changes.
        mListView.setVisibility(View.GONE);
        mListView.setPullRefreshEnable(true);

        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        mEmptyView = (NormalEmptyView) root.findViewById(R.id.nev_anchor_list);
        mEmptyView.setEmptyRes(R.string.subscribe_list_empty_text);
        // Type 3 is in place before any load has run.
        mEmptyView.setEmptyType(3);
        mEmptyView.setOnClickListener(this);

        mListView.setEmptyView(mEmptyView);

        return root;
    }

    @Override
    public void onPageResume() {
        if (needAutoLoadData) {
            needAutoLoadData = false;
            loadData();
        }
    }

    @Override
    public void onEnterEditMode() {
        mAdapter.enterEditMode();
        mListView.setPullRefreshEnable(false);
    }

    @Override
    public void onExitEditMode() {
        mAdapter.exitEditMode();
        mListView.setPullRefreshEnable(true);
    }

    @Override
    public void forceRefreshData() {
        loadData();
    }

    private void loadData() {
        // When the user is not logged in, nothing is requested and the list and empty view stay as
        // they were.
        if (PPUtil.isLogined()) {
            mEmptyView.setEmptyType(1);
            RequestManager.getInstance(mAct).requestData(RequestBuilder.getLiveSubListRequest(1, PAGE_SIZE), new RequestManager.DataLoadListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    onLoadDataSuccess(content);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    mEmptyView.setEmptyType(2);
                    mHandler.obtainMessage(MSG_NOTIFY_LIST_VIEW, 1, 0).sendToTarget();
                    UIHelper.toast(mAct, error);
                }

                @Override
                public void onCacheLoaded(String content) {
                    onLoadDataSuccess(content);
                }
            }, 504);
        }

    }

    private void onLoadDataSuccess(String content) {
        Log.i(TAG, "onLoadDataSuccess: " + content);
        ArrayList<ShowMySubBean> dataList = GameLiveMySubListParser.parseToData(content);
        // The list is cleared before the parse result is checked. A null or empty parse therefore
        // empties the list, and the handler then shows type 3.
        mList.clear();
        if (dataList != null && dataList.size() > 0) {
            mList.addAll(dataList);
        }
        // The current time is recorded on the list after each successful or cached load.
        mListView.setCacheTime(System.currentTimeMillis());
        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
    }

    @Override
    protected int getThisPageIndex() {
        return 1;
    }

    @Override
    public void onRefresh(XListView view) {
        loadData();

    }

    @Override
    public void onLoadMore(XListView view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions passed to the click handler count XListView's header views, so subtracting
        // getHeaderViewsCount gives the index in mList.
        ShowMySubBean bean = mList.get(position - mListView.getHeaderViewsCount());
        if (bean.isLive) {
            PageCtrl.startGameLivePage(mAct, bean.liveRoomId, 10);
        }
    }

    @Override
    public void onWantCancelSubscribe(final ShowMySubBean bean, int position) {
        DialogUtil.createCommonDialog(mAct, new DialogUtil.CustomDialogCallBack() {
            @Override
            public void OkClick() {
                unsubscribeMaster(bean.masterId, bean);
            }

            @Override
            public void CancelClick() {
            }
        }, "温馨提示", "是否取消对" + bean.nickName + "的关注", "是", "否").show();
    }


    /**
     * A success reply must be a JSON object whose code string equals "000000". Any other code
     * shows the reply's msg as a toast. An empty body or unparseable JSON leaves the list
     * unchanged and shows nothing.
     */
    public void unsubscribeMaster(final String id, final ShowMySubBean bean) {
        L.i(TAG, " unsubscribeMaster,masterId " + id);
        RequestManager.Request request = RequestBuilder.getLiveSub_unsubRequest(id);
        RequestManager.getInstance(mAct).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        if (jsonObj != null) {
                            String code = jsonObj.optString("code");
                            String msg = jsonObj.optString("msg");
                            if ("000000".equals(code)) {
                                // The bean is removed by equality before the notify is posted. The
                                // push-tag and statistics calls then use the same id and nickname.
                                mList.remove(bean);
                                if (mList.size() == 0) {
                                    mEmptyView.setEmptyType(3);
                                }
                                mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
                                PushInit.deleteTag(1, id);
                                StatisticalDataUtil.setV3Data(bean.nickName, id, "", StatisticalDataUtil.ItemType.LIVE, StatisticalDataUtil.OperatorType.CANCEL_SUBSCRIBE);
                            } else {
                                UIHelper.toast(mAct, msg + "");
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                UIHelper.toast(mAct, error);
            }

            // A cached response is ignored for this request, unlike the load requests, which treat
            // one as success.
            @Override
            public void onCacheLoaded(String content) {

            }
        }, 504);
    }

    @Override
    public void onClick(View v) {
        // The empty view is the only view registered with this listener, so tapping it reloads the
        // list.
        loadData();
    }
}
