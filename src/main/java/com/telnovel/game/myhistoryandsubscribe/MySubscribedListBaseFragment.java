/*
 * Provides the base fragment for a subscribed-anchor list, with subclasses supplying the request,
 * parser, item click, unsubscribe call and push-tag removal. A load runs loadData, then the
 * subclass request, then onLoadDataSuccess for both cache and network content. That step replaces
 * mList and posts MSG_NOTIFY_LIST_VIEW. processHandlerMessage then stops the refresh header and
 * refreshes the adapter. An unsubscribe starts when the adapter's listener shows a confirmation
 * dialog. The subclass then makes the server call, and on success notifyCancelSubscribeSuccess
 * removes the item, broadcasts the master id and deletes its push tag. Edit mode disables
 * pull-to-refresh.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.ShowSubscribeAnchorListAdapter;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

public abstract class MySubscribedListBaseFragment extends MyHistoryAndSubscribedFragment implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener,
        ShowSubscribeAnchorListAdapter.OnWantCancelSubscribeListener, View.OnClickListener {

    /**
     * This is the only message this fragment handles. Every list update is funneled through it.
     */
    private static final int MSG_NOTIFY_LIST_VIEW = 0x001;

    /**
     * 已订阅主播的adapter
     */
    private ShowSubscribeAnchorListAdapter mAdapter;
    /**
     * 主播列表
     */
    private XListView mListView;
    /**
     * 要展现的主播
     */
    private ArrayList<ShowMySubBean> mList;
    /**
     * 空置界面
     */
    private NormalEmptyView mEmptyView;
    /**
     * 取消订阅成功的action event
     */
    public static final String ACTION_SHOW_EVENT_CANCEL_SUBSCRIBE = "ACTION_SHOW_SUBSCRIBE";
    /**
     * 取消订阅成功的actionExtra key
     */
    public static final String ACTION_EXTRA_KEY_MASTER_ID = "action_extra_key_master_id";

    /**
     * Load success, load failure and item removal all end here. That way the refresh header is
     * stopped and the adapter is redrawn in one place.
     */
    @Override
    protected void processHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_NOTIFY_LIST_VIEW:
                mListView.stopRefresh();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mList is created once and shared with the adapter. Later code changes it in place with
        // clear, addAll and remove. Assigning a new list would leave the adapter showing the old
        // one.
        mList = new ArrayList<ShowMySubBean>();
        mAdapter = new ShowSubscribeAnchorListAdapter(getActivity(), mList);
        mAdapter.setOnWantCancelSubscribeListener(this);
        setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_subscribe_anchor, null);
        mListView = (XListView) view.findViewById(R.id.lv_anchor);
        mListView.setAdapter(mAdapter);
        mListView.disallowPullLoadView();
        // The list starts hidden. After setEmptyView below, AdapterView switches between the list
        // and the empty view based on whether the adapter is empty.
        mListView.setVisibility(View.GONE);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mEmptyView = (NormalEmptyView) view.findViewById(R.id.nev_anchor_list);
        mEmptyView.setEmptyRes(R.string.subscribe_list_empty_text);
        // This is the same empty type that onLoadDataSuccess and notifyCancelSubscribeSuccess set
        // when the list ends up empty.
        mEmptyView.setEmptyType(3);
        // Tapping the empty view retries the load through onClick.
        mEmptyView.setOnClickListener(this);
        mListView.setEmptyView(mEmptyView);
        return view;
    }

    @Override
    public void onEnterEditMode() {
        // A refresh during editing would clear and refill mList in onLoadDataSuccess under the
        // items being edited.
        mAdapter.enterEditMode();
        // 编辑模式下必须不能下拉刷新
        mListView.setPullRefreshEnable(false);
    }

    @Override
    public void onExitEditMode() {
        mAdapter.exitEditMode();
        mListView.setPullRefreshEnable(true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // When mIsLogin is false, no request is sent and mList keeps its current contents.
        if (!mIsLogin) {
            return;
        }
        // The empty view's type changes with the load. It is 1 while loading, 2 on failure and 3
        // when a load returns nothing.
        mEmptyView.setEmptyType(1);
        RequestManager.getInstance(getActivity()).requestData(createLoadAllDataFromServerRequest(),
                new RequestManager.DataLoadListener() {

                    @Override
                    public void onFailure(Throwable error, String msg) {
                        mEmptyView.setEmptyType(2);
                        // mList is not touched on failure. The message is still sent so the
                        // refresh header stops.
                        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
                        UIHelper.toast(getActivity(), error);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        onLoadDataSuccess(content);
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        // Cached content goes through the same path, so this can run twice for one
                        // load. Each run clears mList first, so items are not duplicated.
                        onLoadDataSuccess(content);
                    }
                }, 504);
    }

    /**
     * Parsing is left to the subclass. A null or empty result leaves mList empty and sets empty
     * type 3. For example, a response of five anchors leaves exactly those five in mList.
     */
    private void onLoadDataSuccess(String content) {
        L.i(TAG, "onLoadDataSuccess: " + content);
        ArrayList<ShowMySubBean> list = parseFromServerResponse(content);
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        mListView.setCacheTime(System.currentTimeMillis());
        if (mList.size() == 0) {
            mEmptyView.setEmptyType(3);
        }
        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
    }

    protected abstract RequestManager.Request createLoadAllDataFromServerRequest();

    protected abstract ArrayList<ShowMySubBean> parseFromServerResponse(String content);

    @Override
    protected int getThisPageIndex() {
        return 1;
    }

    @Override
    public void onRefresh(XListView listView) {
        loadData();
    }

    @Override
    public void onLoadMore(XListView listView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header rows, so they are shifted back. With one header, a tap
        // at position 3 reads mList index 2.
        ShowMySubBean item = mList.get(position - mListView.getHeaderViewsCount());
        // Taps on anchors that are not live are ignored.
        if (item.isLive) {
            onClickItem(item);
        }
    }

    protected abstract void onClickItem(ShowMySubBean item);

    /**
     * This is final so the shared list, broadcast and tag cleanup stay together. Subclasses call
     * it only after the server confirms the unsubscribe.
     */
    protected final void notifyCancelSubscribeSuccess(ShowMySubBean item) {
        mList.remove(item);
        // When the last item is removed, the host activity is told to leave delete mode. This cast
        // requires the host to be a MyHistoryAndSubscribedBaseActivity.
        if (mList.size() == 0) {
            mEmptyView.setEmptyType(3);
            ((MyHistoryAndSubscribedBaseActivity) mAct).onExitDeleteMode();
        }
        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
        // The broadcast carries the removed anchor's master id so receivers elsewhere can update
        // their own state.
        Intent intent = new Intent(ACTION_SHOW_EVENT_CANCEL_SUBSCRIBE);
        intent.putExtra(ACTION_EXTRA_KEY_MASTER_ID, item.masterId);
        mAct.sendBroadcast(intent);
        deleteTag(item.masterId);
    }

    protected abstract void onWantCancelSubscribe(ShowMySubBean item);

    protected abstract void deleteTag(String masterId);

    @Override
    public void onWantCancelSubscribe(final ShowMySubBean item, int position) {
        // Nothing happens unless the user confirms. Only OkClick goes on to the subclass.
        DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
                // This calls the one-argument abstract overload that the subclass implements, not
                // this two-argument listener method.
                onWantCancelSubscribe(item);
            }

            @Override
            public void CancelClick() {

            }
        }, "温馨提示", "是否取消对" + item.nickName + "的关注", "是", "否").show();
    }

    @Override
    public void onClick(View v) {
        // Within this class the only view registered with this listener is the empty view, so a
        // click here is a retry.
        loadData();
    }
}
