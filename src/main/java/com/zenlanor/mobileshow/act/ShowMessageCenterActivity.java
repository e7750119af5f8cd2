/*
 * Shows a user's push messages in a pull-to-refresh list that is filled from a local database,
 * with swipe deletion and a multi-select delete mode. A refresh first fetches the user's
 * subscriptions, turns each subscribed id into a tag and requests pushes for those tags. It then
 * stores new pushes in the database and reloads the list from the database. Network callbacks post
 * results to MsgHandler, which sets the adapter data and stops the list's refresh and load-more
 * indicators. Entering delete mode detaches the swipe listener and the pull actions, and leaving
 * it restores them, so the two ways of deleting never run at once.
 */
package com.zenlanor.mobileshow.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.animation.ShaderAnimLayout;
import com.telnovel.game.widget.SwipeDeleteListViewListener;
import com.telnovel.game.widget.SwipeDeleteListViewListener.GetTouchViewCallback;
import com.telnovel.game.widget.SwipeDeleteListViewListener.OnTriggerCallback;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.MessageCenterAdapter;
import com.zenlanor.mobileshow.adapter.MessageCenterAdapter.ViewHolder;
import com.zenlanor.mobileshow.bean.PushTab;
import com.zenlanor.mobileshow.bean.ShowMySubBean;
import com.zenlanor.mobileshow.parser.MsgCenterParser;
import com.zenlanor.mobileshow.parser.ShowMySubListParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.DialogUtil.CustomDialogCallBack;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.MyDBUtils;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/** 消息列表 */
public class ShowMessageCenterActivity extends CornerMenuBaseActivity implements OnItemClickListener,
        IXListViewListener, GetTouchViewCallback, OnClickListener {
    /**
     * Passed as the user-scope argument when loadBaseData requests pushes.
     */
    static private final String TAG = "TAG";

    /**
     * Only SHOW pushes are parsed in handData; any other content type leaves the parsed list
     * empty.
     */
    public static final String CONTENTTYPEEN_SHOW = "SHOW";

    public static final String CONTENTTYPEEN_WALKTHROUGH = "WALKTHROUGH";

    public static final String CONTENTTYPEEN_NEW_PC = "NEW_PC";

    public static final String CONTENTTYPEEN_NEW_MOBLIE = "NEW_MOBLIE";

    public static final String CONTENTTYPEEN_LIVE = "LIVE";

    public static final String CONTENTTYPEEN_GIFT = "GIFT";

    public static final String CONTENTTYPEEN_BROADCAST = "BROADCAST";

    public static final String CONTENTTYPEEN_APP_DOWNLOAD_AND = "APP_DOWNLOAD_AND";

    public static final String CONTENTTYPEEN_VERSION_UPDATE = "VERSION_UPDATE";

    public static final String CONTENTTYPEEN_URL = "URL";

    public static final int DOWNLOADTYPE = 1;

    // 跳转到某个活动详情页
    public static final int SKIPACTIVITYDETAIL = 2;

    public static final int SKIPDETAILPAGE = 3;

    // 内置浏览器
    public static final int SKIPWEBVIEW = 4;

    /**
     * Public because its swipe flags, views and velocity tracker are reset directly by
     * intoDeleteModel.
     */
    public SwipeDeleteListViewListener swipeDirectListener;

    private Context mContext;

    private XListView messageList;
    private MessageCenterAdapter adapter;

    private MsgHandler msgHandler;
    /**
     * Page number for load-more: it starts at 1 and onLoadMore increments it before each request.
     */
    private int mCurPage = 1;

    private ImageView ivBack;
    private ImageView ivDelete;
    private ImageView ivEdit;
    private TextView tvChoiceAll;
    private TextView tvDelete;
    private NormalEmptyView emptyView;
    private LinearLayout mController;

    /**
     * Message codes for MsgHandler: 1 carries a List<PushTab> in obj for the adapter, 2 and 3 only
     * stop the list indicators, and 5 leaves delete mode after a batch delete.
     */
    private static final int LOAD_DATA_SUCESS = 1;
    private static final int LOAD_SYSTEM_DATA_SUCESS = 2;
    private static final int LOAD_SYSTEM_DATA_FAIL = 3;
    private static final int DELETE_DATA_SUCESS = 5;

    /**
     * Stays null when nobody is logged in, and then every load yields an empty list.
     */
    private String username = null;

    private ArrayList<String> games;
    private ArrayList<String> pcGames;
    private ArrayList<String> mobileGames;
    public static final String TOURIST = "tourist";

    private static final String ALL = "ALL";

    /**
     * True between intoDeleteModel and outDeleteModel; it switches onItemClick from opening a
     * message to toggling its selection.
     */
    private boolean isDeleteModel;

    /**
     * Selected rows in delete mode; null outside it, because outDeleteModel drops it and
     * intoDeleteModel recreates it.
     */
    private ArrayList<PushTab> choiceDeleteList;
    /**
     * Cache time of the first SHOW/ALL request, read in initData and shown again when a refresh
     * fails.
     */
    private long mCacheTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.mshow_activity_message_center);
        // The no-argument Handler binds to the looper of the thread running onCreate, so every
        // adapter and view update posted to it runs there.
        msgHandler = new MsgHandler();
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_back) {
            finish();
        } else if (vid == R.id.btn_delete) {
            // Delete mode is only offered when the list has rows; otherwise a toast is shown.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                intoDeleteModel();
            } else {
                Toast.makeText(mContext, "现在没有信息", Toast.LENGTH_SHORT).show();
            }
        } else if (vid == R.id.btn_edit) {// 退出删除模式
            outDeleteModel();
        } else if (vid == R.id.choice_all) {// 全选
            choiceAll();
        } else if (vid == R.id.delete) {// 删除
            alertDeleteDialog();
        }
    }

    /**
     * 全选或者取消全选
     */
    private void choiceAll() {
        // Toggles between all and none. Example: with 5 rows and 2 selected, every row is checked,
        // the selection is cleared by choiceAll(true) and then refilled with all 5, so the count
        // shows 5 with no duplicates.
        if (choiceDeleteList.size() == adapter.getData().size()) {
            choiceAll(false);
            tvChoiceAll.setText("全部选中");
        } else {
            choiceAll(true);
            choiceDeleteList.addAll(adapter.getData());
            tvChoiceAll.setText("取消全选");
        }
        adapter.notifyDataSetChanged();
        tvDelete.setText(getResources().getString(R.string.mshow_delete_count, choiceDeleteList.size()));
    }

    /**
     * 全选或者取消全选
     */
    private void choiceAll(boolean isChoiceAll) {
        // Sets the checked flag on every adapter row, then empties the selection; callers that
        // select everything must add the rows back afterwards.
        for (int i = 0; i < adapter.getData().size(); i++) {
            PushTab pushTab = adapter.getData().get(i);
            pushTab.setChecked(isChoiceAll);
        }
        choiceDeleteList.clear();
    }

    /**
     * 退出删除模式
     */
    private void outDeleteModel() {

        // Undoes intoDeleteModel step by step: it clears the check flags, drops the selection
        // list, hides the controller, and gives back pull refresh, load more and the swipe touch
        // listener.
        isDeleteModel = false;
        this.choiceAll(false);
        if (this.choiceDeleteList != null) {
            choiceDeleteList.clear();
            choiceDeleteList = null;
        }
        ivDelete.setVisibility(View.VISIBLE);
        ivEdit.setVisibility(View.GONE);
        mController.setVisibility(View.GONE);
        messageList.setPullRefreshEnable(true);
        messageList.setPullLoadEnable(true);
        adapter.setDeleteMode(false);
        messageList.setOnTouchListener(swipeDirectListener);
        List<PushTab> data = adapter.getData();
        setNormalEmptyType(data);
        adapter.notifyDataSetChanged();
        // The selection list is null by now, so the counter is reset to 0.
        tvDelete.setText(getResources().getString(R.string.mshow_delete_count, choiceDeleteList == null ? 0
                : choiceDeleteList.size()));
        tvChoiceAll.setText("全部选中");
    }

    private void setNormalEmptyType(List<PushTab> data) {
        // Only sets an empty type when there is no data; a non-empty list leaves the empty view
        // alone.
        if (data == null || (data != null && data.size() <= 0)) {
            emptyView.setEmptyType(3);
        }
    }

    /**
     * 进入删除模式
     */
    private void intoDeleteModel() {
        // A running refresh is stopped so the list does not reload while rows are being selected.
        if (messageList.isRefreshing()) {
            messageList.stopRefresh();
        }
        // A row left swiped open is dismissed and the listener's velocity tracker and swipe flags
        // are reset, so no half-open row stays around in delete mode.
        if (swipeDirectListener.bSwiped) {
            swipeDirectListener.onDismiss(swipeDirectListener.mListView, swipeDirectListener.mDownView,
                    swipeDirectListener.mDownPosition);

            swipeDirectListener.bDismissed = true;

            if (swipeDirectListener.mVelocityTracker != null) {
                swipeDirectListener.mVelocityTracker.recycle();
                swipeDirectListener.mVelocityTracker = null;
            }

            if (swipeDirectListener.bDismissed) {
                swipeDirectListener.bDismissed = false;
                swipeDirectListener.bSwiped = false;
            }
        }
        isDeleteModel = true;
        if (choiceDeleteList == null) {
            choiceDeleteList = new ArrayList<PushTab>();
        } else {
            choiceDeleteList.clear();
        }
        ivDelete.setVisibility(View.GONE);
        ivEdit.setVisibility(View.VISIBLE);
        mController.setVisibility(View.VISIBLE);
        // Pull refresh, load more and swipe touches are turned off so the rows under selection
        // cannot change until outDeleteModel.
        messageList.setPullRefreshEnable(false);
        messageList.setPullLoadEnable(false);
        adapter.setDeleteMode(true);
        adapter.notifyDataSetChanged();
        messageList.setOnTouchListener(null);
        tvDelete.setText(getResources().getString(R.string.mshow_delete_count, choiceDeleteList == null ? 0
                : choiceDeleteList.size()));

    }

    private void initViews() {
        ivBack = findViews(R.id.btn_back);
        ivDelete = findViews(R.id.btn_delete);
        ivEdit = findViews(R.id.btn_edit);
        messageList = findViews(R.id.message_list);
        mController = findViews(R.id.list_controller);
        tvChoiceAll = findViews(R.id.choice_all);
        tvDelete = findViews(R.id.delete);
        emptyView = findViews(R.id.empty_view);
        // XListView shows emptyView whenever the adapter has no rows.
        messageList.setEmptyView(emptyView);
        adapter = new MessageCenterAdapter(this);

        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        tvChoiceAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        // A completed swipe on a row deletes just that row and reposts the shortened list to the
        // handler.
        swipeDirectListener = new SwipeDeleteListViewListener(messageList, this, new OnTriggerCallback() {
            @Override
            public void onTrigger(ListView listView, View view, int position) {
                List<PushTab> data = adapter.getData();
                int headerCount = messageList.getHeaderViewsCount();

                // Positions include header views; with one header, position 1 maps to data index
                // 0, and touches on a header are ignored.
                if (position >= headerCount) {
                    position -= headerCount;
                    PushTab remove = data.get(position);
                    deleteOnlyData(data, remove);
                    sendMessage(data);
                }
            }

            @Override
            public void onSwipeStateChanged(ListView listView, View view, int position, int swipeState) {
            }
        });

        messageList.setPullRefreshEnable(true);
        messageList.setPullLoadEnable(true);
        messageList.setScrollable(true);
        messageList.setXListViewListener(this);
        messageList.setOnItemClickListener(this);
        messageList.setOnTouchListener(swipeDirectListener);
        messageList.setAdapter(adapter);
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a wrong type throws
     * ClassCastException at that assignment.
     */
    protected <T extends View> T findViews(int ViewId) {
        return (T) findViewById(ViewId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "消息中心页", null);
    }

    /**
     * Removes the row from the in-memory list and writes isDelete "0" to its database row;
     * handData stores new pushes with "1", and loadDBData passes "1" when reading rows back.
     */
    private void deleteOnlyData(List<PushTab> data, PushTab remove) {
        data.remove(remove);
        remove.setIsDelete("0");
        MyDBUtils.getInstance(getApplicationContext()).updatePush(remove);
    }

    private void alertDeleteDialog() {
        // The confirmation dialog only appears when at least one row is selected; OK deletes, and
        // Cancel does nothing.
        if (choiceDeleteList != null && choiceDeleteList.size() > 0) {
            Dialog dialog = DialogUtil.createCommonDialog(mContext, new CustomDialogCallBack() {

                @Override
                public void OkClick() {
                    deleteData();
                }

                @Override
                public void CancelClick() {

                }
            }, "提示", "确定删除？", "确定", "取消");
            dialog.show();
        } else {
            Toast.makeText(mContext, "请选中您要删除的条目", Toast.LENGTH_SHORT).show();
        }
    }

    protected void deleteData() {
        // Rows are removed from the adapter's own list one by one, then the handler leaves delete
        // mode and shows the success toast.
        ArrayList<PushTab> data = (ArrayList<PushTab>) adapter.getData();
        for (int i = 0; i < choiceDeleteList.size(); i++) {
            deleteOnlyData(data, choiceDeleteList.get(i));
        }
        msgHandler.sendEmptyMessage(DELETE_DATA_SUCESS);
    }

    void initData() {
        // The logged-in user's uid becomes the owner of stored and loaded pushes; without a login
        // it stays null.
        if (PPUtil.isLogined()) {
            username = PPUtil.getLoginedUser().getUid();
        }
        RequestManager reqManager = RequestManager.getInstance(mContext);
        Request request = RequestBuilder.getListPush(1, CONTENTTYPEEN_SHOW, null, ALL);
        // The cache time of the first-page request is shown on the list before startRefresh, and
        // it is kept for the failure path in MsgHandler.
        mCacheTime = reqManager.getCacheTime(request);

        messageList.setCacheTime(mCacheTime);
        messageList.startRefresh();
    }

    /**
     * 加载本地数据库数据
     */
    private synchronized void loadDBData() {
        // Starts from an empty list so a user who is not logged in gets an empty adapter instead
        // of null.
        List<PushTab> pushTabs = new ArrayList<PushTab>();
        if (username != null) {
            pushTabs = MyDBUtils.getInstance(this).getPushTabExist("1", username);
        }
        sendMessage(pushTabs);
    }

    private void sendMessage(List<PushTab> pushTabs) {
        // All list data reaches the adapter through this message, so adapter changes happen on the
        // handler's thread.
        Message message = msgHandler.obtainMessage();
        message.what = LOAD_DATA_SUCESS;
        message.obj = pushTabs;
        msgHandler.sendMessage(message);
    }

    private void loadPushData(int page, final String contentTypeEn, final JSONArray tags, String userScope) {
        RequestManager reqManager = RequestManager.getInstance(mContext);
        // The page, content type, tags and user scope all go into the push-list request.
        Request request = RequestBuilder.getListPush(page, contentTypeEn, tags, userScope);

        DataLoadListener dataListener = new DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Success first stops the indicators, then parses, stores and reloads.
                msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_SUCESS);
                handData(content, contentTypeEn, tags);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure nothing new is stored, and whatever the database already has is
                // shown.
                msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_FAIL);
                loadDBData();
            }

            @Override
            public void onCacheLoaded(String content) {
                // Cached content is processed like fresh data, but the indicators are stopped with
                // the failure code, so the last successful refresh time is not updated.
                msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_FAIL);
                handData(content, contentTypeEn, tags);
            }
        };

        reqManager.requestData(request, dataListener, 503);
    }

    protected synchronized void handData(String content, String contentTypeEn, final JSONArray tags) {
        List<PushTab> pushTabs = new ArrayList<PushTab>();
        // 3L is passed straight to MsgCenterParser.createFromJSON along with the user id.
        if (username != null && CONTENTTYPEEN_SHOW.equals(contentTypeEn)) {
            pushTabs = MsgCenterParser.createFromJSON(content, username, 3L);
        }

        for (int i = 0; i < pushTabs.size(); i++) {
            PushTab pushTab = pushTabs.get(i);
            // Every pushed row is stored as "1", and a push is added only when isPush returns
            // false for its push time, so repeated fetches of the same pushes insert nothing new.
            pushTab.setIsDelete("1");
            if (!MyDBUtils.getInstance(mContext).isPush(pushTab.getPushTime())) {
                MyDBUtils.getInstance(mContext).addPush(pushTab);
            }
        }
        // The list always ends up showing what the database holds, not the parsed content
        // directly.
        loadDBData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = messageList.getHeaderViewsCount();
        if (position >= headerCount) {
            position -= headerCount;
        } else {
            return;
        }

        // In delete mode a tap toggles the row's check flag and its membership in the selection,
        // and the select-all label follows whether every row is now selected.
        if (isDeleteModel) {
            PushTab pushTab = (PushTab) adapter.getItem(position);
            if (pushTab.isChecked()) {
                pushTab.setChecked(false);
                choiceDeleteList.remove(pushTab);
            } else {
                pushTab.setChecked(true);
                choiceDeleteList.add(pushTab);
            }
            adapter.notifyDataSetChanged();
            if (choiceDeleteList.size() == adapter.getData().size()) {
                tvChoiceAll.setText("取消全选");
            } else {
                tvChoiceAll.setText("全部选中");
            }
            tvDelete.setText(getResources().getString(R.string.mshow_delete_count, choiceDeleteList.size()));
        } else {
            PushTab pushTab = (PushTab) adapter.getItem(position);
            // The long push type is narrowed to int to select a case; blank or missing
            // keyValueType gives tabType 0, and a non-numeric value makes Integer.valueOf throw.
            int pushType = new Long(pushTab.getPushType()).intValue();
            String keyValueTitle = pushTab.getKeyValueTitle();
            String keyValueType = pushTab.getKeyValueType();
            int tabType = 0;
            if (keyValueType != null && keyValueType.trim().length() > 0) {
                tabType = Integer.valueOf(keyValueType);
            }
            String keyValueSource = pushTab.getKeyValueSource();
            String keyValueId = pushTab.getKeyValueId();
            String keyValueIconUrl = pushTab.getKeyValueIconUrl();
            String keyValueDownLoadUrl = pushTab.getKeyValueDownLoadUrl();
            String keyValueMd5 = pushTab.getKeyValueMd5();
            String keyValuePackageName = pushTab.getKeyValuePackageName();
            String webViewUrl = pushTab.getKeyValueURL();

            switch (pushType) {
            // A non-empty URL takes priority and opens the web view; otherwise only tabType 0
            // opens the detail page with the message text.
            case SKIPACTIVITYDETAIL:
                // 跳转到某个活动详情
                if (!TextUtils.isEmpty(webViewUrl)) {
                    skipWebView(webViewUrl);
                    break;
                }
                if (tabType == 0) {
                    Intent intent = new Intent(this, MessageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("message_detail_string", ((PushTab) adapter.getItem(position)).getMessageDetail());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case DOWNLOADTYPE:
                break;
            case SKIPDETAILPAGE:
                break;
            case SKIPWEBVIEW:
                // 内置浏览器
                skipWebView(webViewUrl);
                break;
            }

            // Any tap in normal mode marks the push read ("1") and saves it, whichever case was
            // taken.
            pushTab.setReader("1");
            MyDBUtils.getInstance(getApplicationContext()).updatePush(pushTab);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("具体消息标题", pushTab.getMessageTitle());
        }
    }

    // 跳转到WebView
    private void skipWebView(String webViewUrl) {
        // The web page URL is passed to WebViewActivity in the URL_ADDRESS extra.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("URL_ADDRESS", webViewUrl);
        startActivity(intent);
    }

    @Override
    public void onRefresh(XListView view) {
        // A refresh only requests data for a logged-in user. Otherwise the indicators stop and the
        // empty view is shown.
        if (username != null) {// 登录用戶刷新
            loadSubscribeAnchorList(1);
        } else {
            msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_FAIL);
            loadDBData();
        }
    }

    /**
     * The page argument is not used for the subscription request; it is handed on to loadBaseData
     * for the push request.
     */
    private void loadSubscribeAnchorList(final int page) {
        // 获取关注的信息
        RequestManager reqManager = RequestManager.getInstance(mContext);

        Request request = RequestBuilder.getMySubscribedRequest(1, 10000);

        DataLoadListener dataListener = new DataLoadListener() {
            @SuppressWarnings({ "rawtypes", "unchecked" })
            @Override
            public void onSuccess(int statusCode, String content) {
                // Each subscription's masterId is collected and becomes a push tag in
                // loadBaseData.
                ArrayList<ShowMySubBean> beans = ShowMySubListParser.parseToData(content);
                ArrayList<String> masterIds = new ArrayList();
                for (int i = 0; i < beans.size(); i++) {
                    ShowMySubBean bean = beans.get(i);
                    masterIds.add(bean.masterId);
                }

                loadBaseData(CONTENTTYPEEN_SHOW, masterIds, page);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_FAIL);
                loadDBData();
            }

            // Cached subscription lists are ignored; only a network result continues to the push
            // request.
            @Override
            public void onCacheLoaded(String content) {
            }
        };

        reqManager.requestData(request, dataListener, 504);
    }

    private void loadBaseData(final String contentTypeEn, List<String> gameCodes, final int page) {
        // Example: subscription ids "12" and "7" give the tag array ["12_28","7_28"]; with no
        // subscriptions the array is empty.
        JSONArray tags = new JSONArray();
        for (int i = 0; i < gameCodes.size(); i++) {
            // 每个 ID 加上 "_28" 后缀作为推送标签
            tags.put(gameCodes.get(i) + "_28");
        }
        loadPushData(page, contentTypeEn, tags, TAG);
    }

    @Override
    public void onLoadMore(XListView view) {
        // The page counter is incremented before the request, so the first load-more asks for page
        // 2.
        this.mCurPage++;
        loadSubscribeAnchorList(mCurPage);
    }

    @Override
    public ShaderAnimLayout getAnimLayout(ListView listView, View v, int position) {
        // Both swipe callbacks read the row's MessageCenterAdapter.ViewHolder tag, so every row
        // view must carry one.
        ViewHolder holder = (ViewHolder) v.getTag();
        return holder.layout;
    }

    @Override
    public View getTriggerView(ListView listView, View v, int position) {
        ViewHolder holder = (ViewHolder) v.getTag();
        return holder.button;
    }

    /**
     * 30 分钟以上距离上次更新
     */
    @SuppressWarnings("unused")
    public boolean isAfter30Min(long value) {
        // 30 * 60 * 1000 = 1,800,000 ms; this returns true when at least that long has passed
        // since the given millisecond timestamp.
        return System.currentTimeMillis() - value >= 30 * 60 * 1000;
    }

    private class MsgHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
            case LOAD_DATA_SUCESS:
                List<PushTab> pushTabs = (List<PushTab>) msg.obj;
                adapter.setData(pushTabs);
                setNormalEmptyType(pushTabs);
                adapter.notifyDataSetChanged();
                break;

            case LOAD_SYSTEM_DATA_SUCESS:
                // The last-refresh time is only updated when a pull refresh ends, not when
                // load-more ends.
                if (messageList.isRefreshing()) { // 下拉刷新
                    // 设置最近更新时间
                    messageList.setSuccRefreshTime(System.currentTimeMillis());
                }
                messageList.stopRefresh();
                messageList.stopLoadMore();
                setNormalEmptyType(adapter.getData());
                adapter.notifyDataSetChanged();

                break;

            case LOAD_SYSTEM_DATA_FAIL:
                if (messageList.isRefreshing()) { // 下拉刷新
                    // On failure the time shown is the cache time saved in initData.
                    messageList.setCacheTime(mCacheTime);
                }
                messageList.stopRefresh();
                messageList.stopLoadMore();
                setNormalEmptyType(adapter.getData());
                adapter.notifyDataSetChanged();

                break;

            case DELETE_DATA_SUCESS: // 删除消息提示
                // Leaving delete mode also restores the swipe listener and pull actions after a
                // batch delete.
                outDeleteModel();

                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving delete mode here clears the check flags left on the adapter's rows.
        if (isDeleteModel) {
            outDeleteModel();
        }

    }

}
