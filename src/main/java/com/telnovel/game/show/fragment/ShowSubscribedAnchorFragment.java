/*
 * Lists the anchors the logged-in user follows and lets the user unfollow one. loadData asks for
 * login first, then requests the list; cached and fresh responses both go through
 * onLoadDataSuccess, which replaces mList wholesale. Every list change is followed by an
 * MSG_NOTIFY_LIST_VIEW message, and processHandlerMessage then refreshes the adapter. Edit mode,
 * entered and left through the base-class callbacks, switches the adapter and turns pull refresh
 * off and on. Unfollowing confirms in a dialog, removes the entry, broadcasts the anchor id and
 * deletes its push tag.
 */
package com.telnovel.game.show.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.PushInit;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.act.ShowHistoryActivity;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.adapter.ShowSubscribeAnchorListAdapter;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.chat.ShowPublicTools;
import com.telnovel.game.show.parser.ShowMySubListParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

/**
 * 直播 首页 已订阅主播 直播列
 *
 */
public class ShowSubscribedAnchorFragment extends ShowHistoryAndSubscribeAnchorBaseFragment
        implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener,
        ShowSubscribeAnchorListAdapter.OnWantCancelSubscribeListener , View.OnClickListener
{

    /**
     * Broadcast action sent after an unfollow succeeds, carrying the anchor's masterId under
     * ACTION_EXTRA_KEY_MASTER_ID.
     */
    public static final String ACTION_SHOW_EVENT_CANCEL_SUBSCRIBE = "ACTION_SHOW_SUBSCRIBE";
    public static final String ACTION_EXTRA_KEY_MASTER_ID = "action_extra_key_master_id";
    private static final String TAG = "ShowSubscribedAnchorFragment";

    private static final int MSG_NOTIFY_LIST_VIEW = 1;

    private static final int PAGE_SIZE = 20;

    // view
    private XListView mListView;
    private NormalEmptyView mEmptyView;

    // data
    private ArrayList<ShowMySubBean> mList;
    private ShowSubscribeAnchorListAdapter mAdapter;

    @Override
    protected void processHandlerMessage(Message msg) {
        switch(msg.what)
        {
            case MSG_NOTIFY_LIST_VIEW:
                // Called after every load, failure or removal: an empty list switches the empty
                // view to type 3 unless arg1 marks a failed load, and the pull-refresh animation stops.
                if(mList.size() == 0 && msg.arg1 == 0)
                {
                    mEmptyView.setEmptyType(3);
                }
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

        // The list and adapter are created once in onCreate, and the view attaches to this same
        // adapter, so later loads only clear and refill mList, never replace it.
        mList = new ArrayList<ShowMySubBean>();
        mAdapter = new ShowSubscribeAnchorListAdapter(getActivity(), mList);
        mAdapter.setOnWantCancelSubscribeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_subscribe_anchor, null);
        mListView = (XListView)view.findViewById(R.id.lv_anchor);
        mListView.setAdapter(mAdapter);
        // Load-more is disabled and onLoadMore is empty, so the whole list comes from each
        // loadData request.
        mListView.disallowPullLoadView();
        mListView.setVisibility(View.GONE);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        mEmptyView = (NormalEmptyView)view.findViewById(R.id.nev_anchor_list);
        mEmptyView.setEmptyRes(R.string.subscribe_list_empty_text);
        mEmptyView.setEmptyType(3);
        mEmptyView.setOnClickListener(this);
        // The empty view also acts as a retry button: its clicks reach onClick, which calls
        // loadData.
        mListView.setEmptyView(mEmptyView);

        return view;
    }

    @Override
    public void onEnterEditMode() {
        mAdapter.enterEditMode();
        // Pull refresh is off while editing, so a pull cannot trigger loadData while rows are
        // being removed; onExitEditMode turns it back on.
        mListView.setPullRefreshEnable(false);
    }

    @Override
    public void onExitEditMode() {
        mAdapter.exitEditMode();
        mListView.setPullRefreshEnable(true);
    }

    @Override
    public void onPageResume() {
        // The flag is cleared before loading, so only a resume with it set loads automatically;
        // other reloads come from forceRefreshData, pull refresh or a tap on the empty view.
        if(needAutoLoadData)
        {
            needAutoLoadData = false;
            loadData();
        }
    }

    @Override
    public void forceRefreshData() {
        loadData();
    }

    private void loadData()
    {
        if(!PPUtil.isLogined())
        {
            // When not logged in, nothing is requested; a successful login calls loadData again,
            // which then takes the request branch.
            PPUtil.showLoginDialog(mAct, new PPUtil.LoginCallback() {
                @Override
                public void onLoginSuccess(PPUserBean ppUserBean) {
                    loadData();
                }

                @Override
                public void onLoginFail(String msg) {
                    UIHelper.toast(mAct, msg);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Empty type 1 is set while the request runs; success later sets 3 only if the list is
            // empty, and failure sets 2.
            mEmptyView.setEmptyType(1);
            RequestManager.Request request = RequestBuilder.getMySubscribedRequest(1, 10000);
            RequestManager.DataLoadListener listner = new RequestManager.DataLoadListener() {
                @Override
                public void onCacheLoaded(String content) {
                    // Cached content and the network response both pass through here; since
                    // onLoadDataSuccess clears mList first, the second call replaces the first
                    // rather than adding to it.
                    onLoadDataSuccess(content);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    onLoadDataSuccess(content);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    mEmptyView.setEmptyType(2);
                    mHandler.obtainMessage(MSG_NOTIFY_LIST_VIEW, 1, 0).sendToTarget();
                    UIHelper.toast(getActivity(), error);
                }
            };

            RequestManager.getInstance(getActivity()).requestData(
                    request, listner, 504
            );
        }
    }

    private void onLoadDataSuccess(String content){
        L.i(TAG, "onLoadDataSuccess: " + content);
        ArrayList<ShowMySubBean> list = ShowMySubListParser.parseToData(content);
        // A null or empty parse result leaves mList empty, which the handler turns into empty view
        // type 3.
        mList.clear();
        if(list != null && list.size() > 0)
        {
            mList.addAll(list);
        }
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
        // List positions include header rows, so the header count is subtracted: with one header,
        // position 1 maps to mList index 0.
        ShowMySubBean bean = mList.get(position  - mListView.getHeaderViewsCount());
        // Only anchors that are currently live open a room; tapping any other row does nothing.
        if(bean.isLive) {
            Intent intentShowRoom = new Intent(getActivity(), ShowRoomActivity.class);
            intentShowRoom.putExtra("roomid", bean.liveRoomId);
            startActivity(intentShowRoom);
        }
    }

    @Override
    public void onWantCancelSubscribe(final ShowMySubBean bean, int position) {
        DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
            @Override
            public void OkClick() {
                // The list changes only in the success callback; a failed unfollow leaves it as it
                // was.
                ShowPublicTools.subscribeMaster(true, getActivity(), bean.masterId, new ShowPublicTools.SubscribeMasterListener() {
                    @Override
                    public void onSubscribeMasterSuccess(String successMsg) {
                        // Removed by object, not by the position argument.
                        mList.remove(bean);
                        if(mList.size() == 0)
                        {
                            // When the last entry goes, the empty type is set and the host
                            // activity, cast to ShowHistoryActivity, leaves delete mode.
                            mEmptyView.setEmptyType(3);
                            ((ShowHistoryActivity)mAct).onExitDeleteMode();
                        }
                        mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
                        Intent intent = new Intent(ACTION_SHOW_EVENT_CANCEL_SUBSCRIBE);
                        intent.putExtra(ACTION_EXTRA_KEY_MASTER_ID, bean.masterId);
                        mAct.sendBroadcast(intent);

                        //移除推送标签
                        PushInit.deleteTag(1, bean.masterId);
                    }

                    @Override
                    public void onSubscribeMasterFail(String failMsg) {

                    }
                });
            }

            @Override
            public void CancelClick() {

            }
        }, "温馨提示", "是否取消对"+ bean.nickName+"的关注", "是", "否").show();
    }

    @Override
    public void onClick(View v) {
        loadData();
    }
}
