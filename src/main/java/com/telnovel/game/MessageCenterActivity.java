/*
 * Shows the message center: a list of push messages kept in the local database, refreshed from the
 * server and trimmed by soft deletion. A pull to refresh or load more sends one untagged system
 * broadcast request plus tag-based requests. The tags come from the user's subscribed games and,
 * when logged in, subscribed live hosts. Each response is parsed, new messages are inserted into
 * the database, and the stored list for the user and the tourist key is reread and posted to a
 * Handler that replaces the adapter data. Swipe or checkbox deletion only sets a delete flag of
 * "0" on a message, and tapping one opens a target chosen by its push type and marks it read.
 */
package com.telnovel.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.game.adapt.MessageCenterAdapter;
import com.telnovel.game.animation.ShaderAnimLayout;
import com.telnovel.game.bean.PushTab;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.MsgCenterParser;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.parser.GameLiveMySubListParser;
import com.telnovel.game.show.parser.ShowMySubListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PushUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.widget.SwipeDeleteListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as its own click, item click, pull-refresh and swipe-view callback; the swipe listener asks
 * it for each row's animated layout and trigger button.
 */
public class MessageCenterActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener, SwipeDeleteListViewListener.GetTouchViewCallback {
    private static final String TAG = "TAG";
    /**
     * User key under which every non-SHOW/LIVE message is parsed and stored; loadDBData always
     * reads this key in addition to the logged-in user's.
     */
    public static final String TOURIST = "tourist";
    public static final String CONTENTTYPEEN_GIFT = "GIFT";
    public static final String CONTENTTYPEEN_WALKTHROUGH = "WALKTHROUGH";
    public static final String CONTENTTYPEEN_NEW_PC = "NEW_PC";
    public static final String CONTENTTYPEEN_NEW_MOBLIE = "NEW_MOBLIE";
    public static final String CONTENTTYPEEN_APP_DOWNLOAD_AND = "APP_DOWNLOAD_AND";
    /**
     * userScope sent only with the untagged broadcast request; tag-based requests send "TAG"
     * instead.
     */
    private static final String ALL = "ALL";
    public static final String CONTENTTYPEEN_BROADCAST = "BROADCAST";
    public static final String CONTENTTYPEEN_SHOW = "SHOW";
    public static final String CONTENTTYPEEN_LIVE = "LIVE";
    public static final String CONTENTTYPEEN_VERSION_UPDATE = "VERSION_UPDATE";
    public static final String CONTENTTYPEEN_URL = "URL";
    public static final int DOWNLOADTYPE = 1;
    public static final int SKIPACTIVITYDETAIL = 2;
    public static final int SKIPDETAILPAGE = 3;
    public static final int SKIPWEBVIEW = 4;
    /**
     * Handler codes: 1 swaps in a new list, 2 and 3 end the broadcast request's refresh state, 5
     * closes delete mode after a deletion.
     */
    private static final int LOAD_DATA_SUCESS = 1;
    private static final int LOAD_SYSTEM_DATA_SUCESS = 2;
    private static final int LOAD_SYSTEM_DATA_FAIL = 3;
    private static final int DELETE_DATA_SUCESS = 5;
    /**
     * Page used by load more; it is incremented before each load-more batch, while refresh always
     * asks for page 1.
     */
    private int mCurPage = 1;
    private ImageView ivBack;
    private ImageView ivDelete;
    private ImageView ivEdit;
    private LinearLayout mController;
    private TextView tvChoiceAll;
    private TextView tvDelete;

    /**
     * Built in setContentView with the no-argument Handler constructor, so its messages run on the
     * looper of the thread that created it; adapter updates triggered by network callbacks reach
     * the list through it.
     */
    private MsgHandler msgHandler;
    private XListView messageList;
    /**
     * Game codes from subscriptions: games holds every subscription, mobileGames those of type 1,
     * pcGames those of type 2; they become request tags.
     */
    private ArrayList<String> games;
    private ArrayList<String> pcGames;
    private ArrayList<String> mobileGames;
    /**
     * True between intoDeleteModel and outDeleteModel; it switches item taps from opening a
     * message to toggling its check.
     */
    private boolean isDeleteModel;
    /**
     * Checked messages in delete mode; null outside it, created or cleared on entry and set to
     * null on exit.
     */
    private ArrayList<PushTab> choiceDeleteList;
    private MessageCenterAdapter adapter;
    private NormalEmptyView emptyView;
    public  SwipeDeleteListViewListener swipeDirectListener;
    /**
     * Uid of the logged-in user read in initData, or null; it decides whether live subscriptions
     * are fetched and how SHOW and LIVE responses are stored.
     */
    private String username = null;

    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case LOAD_DATA_SUCESS:
                    // Each load posts a newly built list, so the adapter data is replaced rather
                    // than appended to; an empty list lets setNormalEmptyType switch the empty
                    // view.
                    List<PushTab> pushTabs =(List<PushTab>) msg.obj;
                    adapter.setData(pushTabs);
                    setNormalEmptyType(pushTabs);
                    adapter.notifyDataSetChanged();
                    break;
                case LOAD_SYSTEM_DATA_SUCESS:
                    // Only the untagged broadcast request sends codes 2 and 3. The success time is
                    // recorded only for a pull-down refresh, not for load more, and both
                    // indicators are stopped either way because the same code ends either action.
                    if (messageList.isRefreshing()) {
                        messageList.setSuccRefreshTime(System.currentTimeMillis());
                    }
                    messageList.stopRefresh();
                    messageList.stopLoadMore();
                    // 设置emptyView类型
                    setNormalEmptyType(adapter.getData());
                    adapter.notifyDataSetChanged();
                    break;
                case LOAD_SYSTEM_DATA_FAIL:
                    // On failure or a cache-only result, a refreshing header falls back to the
                    // cache time read in initData.
                    if (messageList.isRefreshing()) {
                        messageList.setCacheTime(mCacheTime);
                    }
                    messageList.stopRefresh();
                    messageList.stopLoadMore();
                    // 设置emptyView类型
                    setNormalEmptyType(adapter.getData());
                    adapter.notifyDataSetChanged();
                    break;
                case DELETE_DATA_SUCESS:
                    // The deleted items were already removed from the adapter's list in
                    // deleteData; leaving delete mode clears the checks and redraws.
                    outDeleteModel();
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The edit icon is visible only in delete mode and serves as its exit.
            case R.id.btn_edit:
                outDeleteModel();
                break;
            case R.id.btn_delete:
                // 进入删除模式
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    Toast.makeText(mContext, "现在没有信息", Toast.LENGTH_SHORT).show();
                } else {
                    intoDeleteModel();
                }
                break;
            case R.id.choice_all:
                choiceAll();
                break;
            case R.id.delete:
                alertDeleteDialog();
                break;
            default:
                break;
        }
    }

    private long mCacheTime;

    /**
     * Toggles all or none: when the selection size already equals the list size everything is
     * unchecked, otherwise everything is checked. choiceAll(true) empties the selection before
     * addAll, so with 5 items and 2 chosen the selection becomes 5, not 7.
     */
    private void choiceAll() {
        if (choiceDeleteList.size() == adapter.getData().size()) {
            choiceAll(false);
            tvChoiceAll.setText("全部选中");
        } else {
            choiceAll(true);
            choiceDeleteList.addAll(adapter.getData());
            tvChoiceAll.setText("取消全选");
        }
        adapter.notifyDataSetChanged();
        // delete_count is formatted with the current selection size for the delete button label.
        tvDelete.setText(getResources().getString(R.string.delete_count,choiceDeleteList.size()));
    }

    /**
     * Sets every item's check flag and always empties the selection, leaving the caller to refill
     * it.
     */
    private void choiceAll(boolean isChoiceAll) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            PushTab pushTab = adapter.getData().get(i);
            pushTab.setChecked(isChoiceAll);
        }
        choiceDeleteList.clear();
    }

    /**
     * Restores normal mode: unchecks everything and drops the selection list. It brings back the
     * delete icon, pull refresh and load more, and reattaches the swipe listener that
     * intoDeleteModel removed.
     */
    private void outDeleteModel() {
        isDeleteModel = false;
        choiceAll(false);
        if (choiceDeleteList != null) {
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
        // choiceDeleteList is null at this point, so the label shows a count of 0.
        tvDelete.setText(getResources().getString(R.string.delete_count,choiceDeleteList == null ? 0 : choiceDeleteList.size()));
        tvChoiceAll.setText("全部选中");
    }


    private void setNormalEmptyType(List<PushTab> data) {
        // Only a null or empty list switches the empty view to type 3; a non-empty list leaves its
        // type unchanged.
        if(null == data)
            emptyView.setEmptyType(3);
        else if(null != data) {
            if(data.size() <= 0){
                emptyView.setEmptyType(3);
            }
        }
    }

    /**
     * Prepares checkbox deletion: stops a running refresh and collapses any row left open by a
     * swipe. It also disables pull actions and swipe handling so gestures cannot change the list
     * while items are being selected.
     */
    private void intoDeleteModel() {
        if (messageList.isRefreshing()) {
            messageList.stopRefresh();
        }
        // bDismissed is set true and then checked at once, so after an open row is closed both
        // bDismissed and bSwiped end up false and the velocity tracker is released and nulled.
        if (swipeDirectListener.bSwiped) {
            // 收起已滑开的条目
            swipeDirectListener.onDismiss(swipeDirectListener.mListView, swipeDirectListener.mDownView, swipeDirectListener.mDownPosition);
            //将变量重新复原
            swipeDirectListener.bDismissed = true;
            // 复原后离开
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
        // Reuses a list left from an earlier session if present; outDeleteModel normally sets it
        // to null.
        if (choiceDeleteList == null) {
            choiceDeleteList = new ArrayList<PushTab>();
        } else {
            choiceDeleteList.clear();
        }
        ivDelete.setVisibility(View.GONE);
        ivEdit.setVisibility(View.VISIBLE);
        mController.setVisibility(View.VISIBLE);
        messageList.setPullRefreshEnable(false);
        messageList.setPullLoadEnable(false);
        adapter.setDeleteMode(true);
        adapter.notifyDataSetChanged();
        // Removing the touch listener stops swipe-to-delete while checkboxes are in use.
        messageList.setOnTouchListener(null);
        tvDelete.setText(getResources().getString(R.string.delete_count,choiceDeleteList == null ? 0 : choiceDeleteList.size()));
    }

    @Override
    void setContentView() {
        setContentView(R.layout.activity_message_center);
        msgHandler = new MsgHandler();
    }

    @Override
    void initViews() {
        ivBack = (ImageView) findViews(R.id.btn_back);
        ivDelete = (ImageView) findViews(R.id.btn_delete);
        ivEdit = (ImageView) findViews(R.id.btn_edit);
        messageList = (XListView) findViews(R.id.message_list);
        mController = (LinearLayout) findViews(R.id.list_controller);
        tvChoiceAll = (TextView) findViews(R.id.choice_all);
        tvDelete = (TextView) findViews(R.id.delete);
        emptyView = (NormalEmptyView) findViews(R.id.empty_view);
        // AdapterView shows emptyView in place of the list while the adapter has no rows.
        messageList.setEmptyView(emptyView);
        adapter = new MessageCenterAdapter(this);
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        tvChoiceAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // A completed swipe removes that row: the position is shifted by the header count, the
        // item is soft-deleted in the adapter's own list, and that same list is posted back
        // through the handler to redraw.
        swipeDirectListener = new SwipeDeleteListViewListener(messageList, this,new SwipeDeleteListViewListener.OnTriggerCallback() {
            @Override
            public void onTrigger(ListView listview, View childView, int position) {
                List<PushTab> data = adapter.getData();
                int headerCount = messageList.getHeaderViewsCount();
                // Positions below the header count belong to header views and are ignored.
                if (position >= headerCount){
                    int itemPosition = position-headerCount;
                    PushTab pushTab = data.get(itemPosition);
                    deleteOnlyData(data, pushTab);
                    sendMessage(data);
                }
            }
            @Override
            public void onSwipeStateChanged(ListView listview, View childView, int position,int type) {
            }
        });

        messageList.setPullRefreshEnable(true);
        messageList.setPullLoadEnable(true);
        messageList.setScrollable(true);
        messageList.setXListViewListener(this);
        messageList.setOnItemClickListener(this);
        // Swipe gestures go to swipeDirectListener until delete mode removes it.
        messageList.setOnTouchListener(swipeDirectListener);
        messageList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "消息中心页", null);
    }

    /**
     * 从列表中移除，并把isDelete设为0更新到数据库，不真正删除数据库记录
     */
    private void deleteOnlyData(List<PushTab> data, PushTab pushTab) {
        data.remove(pushTab);
        // "0" marks a removed message; handData stores incoming messages with "1", the value
        // loadDBData queries with.
        pushTab.setIsDelete("0");
        MyDBUtils.getInstance(getApplicationContext()).updatePush(pushTab);
    }

    /**
     * 删除消息的提示对话框
     */
    private void alertDeleteDialog() {
        // The confirmation dialog appears only when at least one item is checked; OK runs
        // deleteData and cancel does nothing.
        if (choiceDeleteList != null && choiceDeleteList.size() > 0) {
            Dialog dialog = DialogUtil.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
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
        // Removes each checked item from the adapter's list in place and flags it "0" in the
        // database, then lets the handler leave delete mode and show a toast.
        ArrayList<PushTab> data = (ArrayList<PushTab>) adapter.getData();
        for (int i = 0; i < choiceDeleteList.size(); i++) {
            deleteOnlyData(data, choiceDeleteList.get(i));
        }
        msgHandler.sendEmptyMessage(DELETE_DATA_SUCESS);
    }

    @Override
    void initData() {
        // initGameData must run before the first refresh, because onRefresh and onLoadMore build
        // their tag arrays from the game lists.
        initGameData();
        if (PPUtil.isLogined()) {
        	//已经登陆
            username=PPUtil.getLoginedUser().getUid();
        }
        RequestManager reqManager = RequestManager.getInstance(mContext);
        // The cache time of page 1 of the broadcast request, the one onRefresh sends first, labels
        // the list header until a refresh succeeds.
        RequestManager.Request request = RequestBuilder.getListPush(1, CONTENTTYPEEN_BROADCAST, null, ALL);
        mCacheTime=reqManager.getCacheTime(request);
        messageList.setCacheTime(mCacheTime);
        messageList.startRefresh();// 手动刷新数据
    }
    
    /**
     * Splits subscriptions by type: type 1 codes go to mobileGames, type 2 to pcGames, and every
     * code, whatever its type, to games. A type 2 subscription with code 7 becomes "7" in both
     * pcGames and games.
     */
    private void initGameData() {
        List<SubscribeRel> gameDataAll = MyDBUtils.getInstance(mContext).getSubRelAll();
        games = new ArrayList<String>();
        pcGames = new ArrayList<String>();
        mobileGames = new ArrayList<String>();
        for (int i = 0; i < gameDataAll.size(); i++) {
            SubscribeRel rel = gameDataAll.get(i);
            // Integer.valueOf parses the stored type string; any value other than 1 or 2 reaches
            // only games.
            int kind=Integer.valueOf(rel.getType());
            switch (kind) {
                case 1:
                    mobileGames.add(String.valueOf(rel.getGameCode()));
                    break;
                case 2:
                    pcGames.add(String.valueOf(rel.getGameCode()));
                    break;
                default:
                    break;
            }
            games.add(String.valueOf(rel.getGameCode()));
        }
    }
    
    /**
     * 初始化加载数据
     */
    private synchronized void loadDBData() {
    	  // Builds a fresh list: the logged-in user's rows flagged "1" come first, then the
    	  // tourist rows, and the result is posted as LOAD_DATA_SUCESS. With no one logged in only
    	  // the tourist rows are shown.
    	  List<PushTab> pushTabs = new ArrayList<PushTab>();
        if (username!=null) {
            pushTabs = MyDBUtils.getInstance(this).getPushTabExist("1",username);
        }
        List<PushTab> pushTabTourist = MyDBUtils.getInstance(this).getPushTabExist("1",TOURIST);
        pushTabs.addAll(pushTabTourist );
        sendMessage(pushTabs);
    }

    /**
     * Wraps a list as a LOAD_DATA_SUCESS message so the adapter is updated on the handler's
     * thread.
     */
    private void sendMessage(List<PushTab> pushTabs) {
        Message message = msgHandler.obtainMessage();
        message.what = LOAD_DATA_SUCESS;
        message.obj = pushTabs;
        msgHandler.sendMessage(message);
    }

    /**
     * 加载服务端数据
     * @param pageNum
     * @param contentTypeEn
     */
    private void loadPushData(int pageNum, final String contentTypeEn, final JSONArray tags, String userScope) {
        // Request id 503 is passed to RequestManager. Only the broadcast request without tags
        // reports refresh codes to the handler, so the list stops refreshing when that one request
        // answers, whatever the state of the tag-based requests.
        RequestManager reqManager = RequestManager.getInstance(mContext);
        RequestManager.Request request = RequestBuilder.getListPush(pageNum, contentTypeEn, tags, userScope);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int id, String content) {
                // 加载系统消息成功，不能把自固定标签的列表页设置数据
                if (CONTENTTYPEEN_BROADCAST.equals(contentTypeEn) && tags==null) {
                    msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_SUCESS);
                }
                handData(content, contentTypeEn, tags);
            }
            @Override
            public void onFailure(Throwable error, String content) {
                // 加载系统消息出错，不能把自固定标签的列表页设置数据
                if (CONTENTTYPEEN_BROADCAST.equals(contentTypeEn) && tags==null) {
                    msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_FAIL);
                }
                // A failed request stores nothing and just rereads what the database already
                // holds.
                loadDBData();
            }
            @Override
            public void onCacheLoaded(String content) {
                // Cached content ends the refresh the same way a failure does, restoring the cache
                // time, but its messages are still parsed and stored.
                if (CONTENTTYPEEN_BROADCAST.equals(contentTypeEn) && tags==null) {
                    msgHandler.sendEmptyMessage(LOAD_SYSTEM_DATA_FAIL);
                }
                handData(content, contentTypeEn, tags);
            }
        };
        reqManager.requestData( request, dataListener, 503);
    }
    
    /**
     * 处理服务端返回来的数据
     * @param result
     * @param contentTypeEn
     * @param tags
     */
    protected synchronized void handData(String result, final String contentTypeEn, final JSONArray tags) {
        // Synchronized with loadDBData on the activity, so responses that arrive together parse,
        // store and reload one at a time.
        List<PushTab> pushTabs = new ArrayList<PushTab>();
        // With a logged-in user, SHOW and LIVE messages are parsed under the uid with code 3;
        // every other type, and every type for a guest, goes through createParserNoShowData under
        // TOURIST.
        if(username!=null){
        	if (CONTENTTYPEEN_SHOW.equals(contentTypeEn)||CONTENTTYPEEN_LIVE.equals(contentTypeEn)) {
                //秀场和直播消息，按当前用户保存
                 pushTabs = MsgCenterParser.createFromJSON(result,username,3);
        	}else{
        	  //已经登陆	返回给我的数据
        		 pushTabs = createParserNoShowData(result, contentTypeEn);
        	}
        }else{
            //没有登陆	返回给我的数据
        	pushTabs = createParserNoShowData(result, contentTypeEn);
        }
        
        int count = pushTabs.size();
        for (int i = 0; i < count; i++) {
        	PushTab pushTab = pushTabs.get(i);
            // Every parsed message is marked "1" as not deleted and inserted only when isPush
            // finds no stored push with the same push time.
            pushTab.setIsDelete("1");
            if (!MyDBUtils.getInstance(mContext).isPush(pushTab.getPushTime())) {
                MyDBUtils.getInstance(mContext).addPush(pushTab);
            }
        }
        loadDBData();//加载数据库里的数据
    }
    /**
     * 解析游戏，盘点，安装包和系统消息
     * @param result
     * @param contentTypeEn
     */
    private List<PushTab> createParserNoShowData(String result,final String contentTypeEn) {
      // Chooses the parser code by content type: 1 for app download and version update, 2 for
      // broadcast, 4 for URL and 3 for all others, always under the TOURIST key. A GIFT response,
      // for example, is parsed with code 3.
      List<PushTab> pushTabs =null;
      if (CONTENTTYPEEN_APP_DOWNLOAD_AND.equals(contentTypeEn) || CONTENTTYPEEN_VERSION_UPDATE.equals(contentTypeEn)) {
    	   pushTabs =MsgCenterParser.createFromJSON(result,TOURIST,1);
       }else if (CONTENTTYPEEN_BROADCAST.equals(contentTypeEn)) {
    	   pushTabs =MsgCenterParser.createFromJSON(result, TOURIST,2);
       } else if (CONTENTTYPEEN_URL.equals(contentTypeEn)) {
    	   pushTabs =MsgCenterParser.createFromJSON(result, TOURIST,4);
       } else {
    	   pushTabs =MsgCenterParser.createFromJSON(result,TOURIST,3);
       }
       return pushTabs;
	}
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position includes header views, so it is shifted down by the header count before
        // indexing the adapter.
        int headerCount = messageList.getHeaderViewsCount();
        if (position >= headerCount) {
            int itemPosition = position - headerCount;
            // In delete mode a tap toggles the item's check and its membership in the selection.
            // The select-all label reads 取消全选 only when every item is checked, for example 3 of 3.
            if (isDeleteModel) {
                PushTab pushTab = (PushTab) adapter.getItem(itemPosition);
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
                tvDelete.setText(getResources().getString(R.string.delete_count , choiceDeleteList.size()));
            } else {
                PushTab pushTab = (PushTab) adapter.getItem(itemPosition);
                // The push type selects the action; a value outside 1 to 4 opens nothing, but the
                // item is still marked read below.
                int pushType=new Long(pushTab.getPushType()).intValue();
                String title =pushTab.getKeyValueTitle();
                String keyValueType=pushTab.getKeyValueType();//业务类型
                int type=0;
                // A null or blank business type leaves type at 0.
                if(null != keyValueType && keyValueType.trim().length()>0) 
                	type= Integer.valueOf(keyValueType); 
                String source = pushTab.getKeyValueSource();
                String contentId = pushTab.getKeyValueId();
                String DOWNLOAD_APP_IMAGE_URL = pushTab.getKeyValueIconUrl();
                String DOWNLOAD_APP_ADDRESS = pushTab.getKeyValueDownLoadUrl();
                String DOWNLOAD_APP_MD5 = pushTab.getKeyValueMd5();
                String DOWNLOAD_APP_PACKAGE = pushTab.getKeyValuePackageName();
                String webViewUrl =pushTab.getKeyValueURL();
                switch (pushType) {
                    // Types 3 and 1 both build an intent through PushUtil.startBusiness from the
                    // message's business fields.
                    case 3://消息跳转(跳转到业务详情)
                    case 1://下载地址跳转详情
                        Intent intent=new Intent();
                        intent = PushUtil.startBusiness(this,intent,title,type,source,contentId,DOWNLOAD_APP_IMAGE_URL,DOWNLOAD_APP_ADDRESS,DOWNLOAD_APP_MD5,DOWNLOAD_APP_PACKAGE,"",false);
                        startActivity(intent);
                        break;
                    case 4://URL跳转
                        skipWebView( webViewUrl);
                        break;
                    case 2://消息跳转（如果type=0跳转到本页面，如果不是跳转到详情）
                        // A non-empty URL takes priority; otherwise business type 0 opens
                        // MessageDetailActivity with the stored detail text, and any other type
                        // opens the business page.
                        if(!TextUtils.isEmpty(webViewUrl)){//url跳转
                            skipWebView(webViewUrl);
                        }else{
                            if(type ==0){//跳转到消息中心页的详情页面
                                Intent intent1 = new Intent(this,MessageDetailActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("message_detail_string", ((PushTab)adapter.getItem(itemPosition)).getMessageDetail());
                                intent1.putExtras(bundle);
                                startActivity(intent1);
                            }else{//跳转到业务类型的详情页面
                                Intent intent2=new Intent();
                                intent2 = PushUtil.startBusiness(this,intent2,title,type,source,contentId,DOWNLOAD_APP_IMAGE_URL,DOWNLOAD_APP_ADDRESS,DOWNLOAD_APP_MD5,DOWNLOAD_APP_PACKAGE,"",false);
                                startActivity(intent2);
                            }
                        }
                        break;
                }
                // Every tap in normal mode marks the message read in the database and records a BI
                // event with its title, whichever target was opened.
                pushTab.setReader("1");
                MyDBUtils.getInstance(getApplicationContext()).updatePush(pushTab);
                adapter.notifyDataSetChanged();
                //消息中心列表点击
                HashMap<String,String> param = new HashMap<String,String>();
                param.put("具体消息标题",pushTab.getMessageTitle());
                BIStatistics.setEvent("消息中心列表点击",param);
            }
        }
    }
    private void skipWebView(String webViewUrl) {
        // WebViewActivity receives the address under the URL_ADDRESS extra.
        Intent intentWebView=new Intent();
        intentWebView.setClass(this, WebViewActivity.class);
        intentWebView.putExtra("URL_ADDRESS", webViewUrl);
        startActivity(intentWebView);
    }

    @Override
    public void onRefresh(XListView view) {
    	// Requests page 1 of every feed. The untagged broadcast request alone ends the refresh;
    	// gift and walkthrough are tagged with all game codes, new-mobile and new-PC with their
    	// own lists, and the live feed is added when logged in.
    	loadPushData(1,CONTENTTYPEEN_BROADCAST,null,ALL);//加载系统消息
        loadBaseData(CONTENTTYPEEN_GIFT,games,1);//进入页面时，礼包
        loadBaseData(CONTENTTYPEEN_WALKTHROUGH,games,1);//进入页面时，攻略
        loadBaseData(CONTENTTYPEEN_NEW_MOBLIE,mobileGames,1);//进入页面时，手游
        loadBaseData(CONTENTTYPEEN_NEW_PC,pcGames,1);//进入页面时，端游
        if(username != null ){
            loadLiveSubList(1);//订阅直播通知
        }
    }
    /**
     * 获取秀场订阅列表数据
     *
     * @param page 页数
     */
    private void loadSubscribeAnchorList(final int page) {
        // Fetches the show subscriptions as page 1 of up to 10000 entries, collects their master
        // ids and requests SHOW messages tagged with them for the given page; failures and cached
        // results are ignored.
        RequestManager reqManager = RequestManager.getInstance(mContext);
        RequestManager.Request request = RequestBuilder.getMySubscribedRequest(1,10000);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int id, String content) {
            	ArrayList<ShowMySubBean> beans= ShowMySubListParser.parseToData(content);
            	ArrayList<String> masterIds=new ArrayList<String>();
            	for(int i=0;i<beans.size();i++){
            		ShowMySubBean bean=beans.get(i);
            		masterIds.add(bean.masterId);
            	}
                loadBaseData(CONTENTTYPEEN_SHOW,masterIds,page);
            }
            @Override
            public void onFailure(Throwable error, String content) {}
			@Override
			public void onCacheLoaded(String data) {}
        };
        reqManager.requestData( request, dataListener, 504);

    }
    /**
     * 获取直播订阅列表数据
     *
     * @param page 页数
     */
    private void loadLiveSubList(final int page) {
        // Same pattern for live subscriptions with request id 504: a null parse result stops here,
        // otherwise the master ids become LIVE tags for the given page.
        RequestManager reqManager = RequestManager.getInstance(mContext);
        RequestManager.Request request = RequestBuilder.getLiveSubListRequest(1,10000);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int id, String content) {
                ArrayList<ShowMySubBean> beans = GameLiveMySubListParser.parseToData(content);
                if(beans != null) {
                    ArrayList<String> masterIds = new ArrayList<String>();
                    for (int i = 0; i < beans.size(); i++) {
                        ShowMySubBean bean = beans.get(i);
                        masterIds.add(bean.masterId);
                    }
                    loadBaseData(CONTENTTYPEEN_LIVE, masterIds, page);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {}

            @Override
            public void onCacheLoaded(String data) {}
        };
        reqManager.requestData(request, dataListener, 504);
    }

    private void loadBaseData(final String contentTypeEn,List<String> games,int pageNum){
        // The games parameter hides the field of the same name. Master ids 101 and 202 give tags
        // 101_28, 202_28 for SHOW and 101_9, 202_9 for LIVE, while GIFT uses the codes as they
        // are.
        JSONArray tags=new JSONArray();
        if(CONTENTTYPEEN_GIFT.equals(contentTypeEn)){
            for(int i=0;i<games.size();i++){
                tags.put(games.get(i));
            }
        }else if(CONTENTTYPEEN_SHOW.equals(contentTypeEn)){
            for(int i=0;i<games.size();i++){
                tags.put(games.get(i)+"_28");
            }
        }else if(CONTENTTYPEEN_LIVE.equals(contentTypeEn)){
            for(int i=0;i<games.size();i++){
                tags.put(games.get(i)+"_9");
            }
        }else{
        	// Only this branch maps a null list to null tags. An empty list yields an empty
        	// JSONArray, which loadPushData still treats as a tagged request because it checks
        	// tags only for null.
        	if(games == null){
        		tags = null;
        	}else{
                for(int i=0;i<games.size();i++){
                    tags.put(games.get(i));
                }
        	}
        }
        // Tagged requests are sent with userScope "TAG" rather than ALL.
        loadPushData(pageNum, contentTypeEn, tags, "TAG"); 
        
    }

    @Override
    public void onLoadMore(XListView view) {
        // Load more advances one shared page for the broadcast, walkthrough, mobile, PC and live
        // feeds, while gifts are always requested at page 1.
        mCurPage++;
        loadPushData(mCurPage,CONTENTTYPEEN_BROADCAST,null,ALL);
        loadBaseData(CONTENTTYPEEN_GIFT,games,1);//礼包
        loadBaseData(CONTENTTYPEEN_WALKTHROUGH,games, mCurPage);
        loadBaseData(CONTENTTYPEEN_NEW_MOBLIE,mobileGames, mCurPage);
        loadBaseData(CONTENTTYPEEN_NEW_PC,pcGames, mCurPage);
        if(username != null ){
        	loadLiveSubList(mCurPage);//订阅直播通知
        }
    }

    @Override
    public ShaderAnimLayout getAnimLayout(ListView listView, View childView, int position) {
        // Rows must carry a MessageCenterAdapter.ViewHolder as their tag; the swipe listener
        // animates its layout and uses its button as the trigger.
        MessageCenterAdapter.ViewHolder holder = (MessageCenterAdapter.ViewHolder)childView.getTag();
        return holder.layout;
    }

    @Override
    public View getTriggerView(ListView listView, View childView, int position) {
        MessageCenterAdapter.ViewHolder holder = (MessageCenterAdapter.ViewHolder)childView.getTag();
        return holder.button;
    }
    public  boolean isAfter30Min(long before){
		boolean after30Min = false;
		long now = System.currentTimeMillis();
        // True once at least 30 minutes (30*60*1000 = 1,800,000 ms) have passed since before; a
        // gap of exactly 1,800,000 ms already counts.
        if((now-before)>=30*60*1000){
        	after30Min = true;
        }
        return after30Min;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving delete mode on destroy resets the checked flags on the items.
		if(isDeleteModel){
			//删除展开的按钮
			outDeleteModel();
		}
	}
}
