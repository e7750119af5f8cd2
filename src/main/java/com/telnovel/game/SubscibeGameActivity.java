/*
 * Shows the user's subscriptions as two reorderable grids: strategy entries that end with an add
 * tile and, for the show-all category, game subscriptions. initData asks the server about every
 * locally subscribed game code. Each code comes back as a strategy or a popgame, is filed into the
 * matching local table and removed from the other, and codes left over go to a second request that
 * fills the games table. Strategy lists are rebuilt from the provider on the UI thread through
 * Handler messages, triggered by onResume and a debounced content observer, and each list object
 * is shared with its adapter so click, delete and drag positions agree. In edit mode a long press
 * starts a drag: the activity intercepts touches, moves a floating snapshot in a WindowManager
 * overlay, moves items as the finger crosses cells, auto-scrolls near the ScrollView edges and
 * saves the new order on release.
 */
package com.telnovel.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSubscribe;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.BubbleParse;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅游戏的主页
 */
public class SubscibeGameActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Message codes for the handler below. MSG_LOADSTRATEGY_NEWS_SUCC and
     * MSG_LOADSTRATEGY_BUBBLE_FAIL have no case there and fall to default, while
     * MSG_READSTRATEGY_SUB_FAIL, MSG_LOAD_STRATEGY_BUBBLE_SUCC and MSG_LOAD_SUB_STRATEGY all lead
     * to the same list rebuild.
     */
    final private int MSG_READSTRATEGY_SUB_SUCC = 0;
    final private int MSG_LOADSTRATEGY_NEWS_SUCC = 1;
    final private int MSG_LOAD_STRATEGY_BUBBLE_SUCC = 2;
    final private int MSG_LOADSTRATEGY_BUBBLE_FAIL = 3;
    final private int MSG_LOAD_SUB_STRATEGY = 4;
    final private int MSG_UPDATE_SUB_STRATEGY = 5;
    final private int MSG_READ_SUB_STRATEGY = 6;
    final private int MSG_READSTRATEGY_SUB_FAIL = 7;
    final private int MSG_SHOW_EDIT_BUTTON = 8;

    /**
     * Kind values stored as strings on GameSubscribe; getView and deleteOneGame compare against
     * "1" and "2", and a kind of "3" marks the add tile.
     */
    private int SHOU_YOU_TYPE = 1; // 手游
    private int DUAN_YOU_TYPE = 2; // 端游

    private NormalEmptyView emptyView;
    private TextView titleName;
    private ImageView goBack;
    private ImageView editButton;
    private MyDBUtils dbUtils;

    /**
     * Points at whichever adapter the current drag belongs to; set in the long-click listeners and
     * compared by identity in startDrag, onDrag and stopDrag to tell the strategy grid from the
     * game grid.
     */
    private DragGridAdapter dragAdatpter;
    private DragGridAdapter dragMySubAdatpter;
    private DragGridAdapter dragGameSubAdatpter;

    // 定义手游和攻略类型
    public static final int INTENT_EXTRA_SHOW_ALL_VALUE = 1;
    public static final int INTENT_EXTRA_SHOW_STRATEGY_VALUE = 2;
    public static final String INTENT_EXTRA_SHOW_TYPE = "show_type";

    private int category;
    /**
     * After a rebuild these fields hold the same list objects as the adapters, so moves done
     * inside the adapter during a drag also reorder these lists and keep click and delete
     * positions in step.
     */
    private List<Object> mySubSourceList = new ArrayList<Object>();
    private List<Object> myGameSourceList = new ArrayList<Object>();
    private RelativeLayout game_sub_rl;
    private ScrollView sv;
    /**
     * Static two-thread pool shared by every instance of the activity; used for the provider read
     * and for parsing bubble responses off the UI thread, with results coming back only as handler
     * messages.
     */
    public static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    // 更新过的攻略
    private ArrayList<Strategy> newStrategyArrayList;
    /**
     * Game codes that isNewStategy found without a strategy row before the server result was
     * stored; handlerStrategyBubbleSuccess flags matching strategies as new. This class only adds
     * entries, it never removes them.
     */
    private List<String> strategyIsNewList = new ArrayList<String>();

    /**
     * Grid under the current drag, paired with dragAdatpter; startDrag, onDrag and mScrollRunnable
     * read it, so the long-click listener sets it before calling startDrag.
     */
    private DragGridView mDgView; // 拖拽的当前的的VIew
    private DragGridView mDgvMySub;
    private DragGridView mDgvGameSub;
    private int mDragPosition; // 按下的Item的position;
    private ImageView mDragImageView; // 拖拽的item
    private WindowManager mWindowManager; // windowManager
    private WindowManager.LayoutParams mWindowParams; // WindowManage.LayoutParams对象
    private int mStatusHeight; // 状态拦的高度
    private int mDownX;
    private int mDownY;
    private int moveX;
    private int moveY;
    /**
     * Offset of the touch point from the dragged item's top-left corner, so the floating snapshot
     * keeps the finger at the same spot inside it as it moves.
     */
    private int mPoint2ItemLeft;
    private int mPoint2ItemTop;
    private Vibrator mVibrator;
    /**
     * Last cell an exchange moved the item to; onDrag skips a repeat exchange while the finger
     * stays over that cell.
     */
    private int mDropPosition;
    /**
     * Pixels scrolled per mScrollRunnable tick, which reposts every 25 ms, so auto-scroll asks for
     * about 800 pixels a second.
     */
    private static final int speed = 20;
    /**
     * Raw-Y thresholds at one fifth and four fifths of the ScrollView height. A finger above
     * mDownScrollBorder scrolls up, and one below mUpScrollBorder scrolls down.
     */
    private int mDownScrollBorder;
    private int mUpScrollBorder;
    private int titleHeight;
    View head;
    /**
     * Edit mode gates dragging, delete buttons, touch interception and item clicks. The edit
     * button toggles it, and it is forced off when only the add tile remains.
     */
    public boolean isEditState = false;

    /**
     * Rebuilds the strategy grid on every resume so changes made on other pages show up; the page
     * name reported depends on the category extra.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isShowAll()) {
            EventReporter2.onPageStart(this, "我的攻略订阅" ,null);
        } else {
            EventReporter2.onPageStart(this, "我的订阅", null);
        }

        // 读取订阅的游戏攻略信息
        readSubStrategys();
    }

    @Override
    void setContentView() {
        // Measured before the layout is inflated. getStatusHeight falls back to a system dimension
        // when the frame top reads 0. The value feeds the coordinate maths in startDrag and
        // onDrag.
        mStatusHeight = getStatusHeight(SubscibeGameActivity.this); // 获取状态栏高度
        setContentView(R.layout.my_subscibe_game_layout);
    }

    /**
     * Looks up the views, shows the loading state, hides the game section until
     * initDragGridAdapter decides whether it applies, and builds the adapters; the title depends
     * on the category extra.
     */
    @Override
    void initViews() {
        titleName = (TextView) findViewById(R.id.title_name);
        editButton = (ImageView) findViewById(R.id.my_right_button);
        goBack = (ImageView) findViewById(R.id.left_button);

        mDgvMySub = (DragGridView) findViewById(R.id.dgv_my_sub);
        mDgvGameSub = (DragGridView) findViewById(R.id.dgv_game_sub);

        emptyView = (NormalEmptyView) findViewById(R.id.emptyView);
        game_sub_rl = (RelativeLayout) findViewById(R.id.game_sub_rl);
        sv = (ScrollView) findViewById(R.id.sv_my_sub);

        mDgvMySub.setOnItemClickListener(this);
        mDgvGameSub.setOnItemClickListener(this);
        goBack.setBackgroundResource(R.drawable.my_goback);
        editButton.setBackgroundResource(R.drawable.my_edit_icon);

        emptyView.setEmptyType(1);
        emptyView.setLoadingRes(R.string.loading);
        emptyView.setVisibility(View.VISIBLE);
        // 设置title名字
        String title = "订阅游戏";
        if (!isShowAll()) {
            title = "我的订阅";
        }
        titleName.setText(title);
        // Hidden by default; initDragGridAdapter shows it for the show-all category, and later
        // rebuilds hide it again when the game list is empty.
        hideGameLayout();
        sv.setFocusable(false);
        mDgvMySub.setFocusable(false);
        // 初始化拖拽
        initDragGridAdapter();
    }

    // 根据传过来的类型判断是显示全部还是攻略
    private boolean isShowAll() {
        // Reads the extra on every call and overwrites category as a side effect; with no extra,
        // the default makes this true.
        category = getIntent().getIntExtra(INTENT_EXTRA_SHOW_TYPE, INTENT_EXTRA_SHOW_ALL_VALUE);
        return category == INTENT_EXTRA_SHOW_ALL_VALUE ? true : false;
    }

    // 根据传过来的类型判断是显示全部还是攻略
    private boolean isStrategy() {
        // Same read with a different default: with no extra, both this and isShowAll return true,
        // and category keeps whichever default the latest call used.
        category = getIntent().getIntExtra(INTENT_EXTRA_SHOW_TYPE, INTENT_EXTRA_SHOW_STRATEGY_VALUE);
        return category == INTENT_EXTRA_SHOW_STRATEGY_VALUE ? true : false;
    }

    /**
     * Registers the observer before the first request, so provider changes made while handling the
     * responses can schedule rebuilds; onDestroy unregisters it.
     */
    @Override
    void initData() {
        this.dbUtils = MyDBUtils.getInstance(this);
        // notifyForDescendants is true, so changes on any URI below CONTENT_URI also reach
        // mObserver.
        getContentResolver().registerContentObserver(SubscribeProvider2X.CONTENT_URI, true, mObserver);

        // 请求订阅游戏信息
        makeRequests();
    }

    /**
     * 数据库是否与上一次更新时间间隔了30分钟，到点继续运行订阅的游戏获取气泡和气泡状态
     */
    public boolean isAfter30Min(long time) {

        // Compares against the time kept in MainApplication and then overwrites it with time,
        // whether or not 30 minutes passed, so calls less than 30 minutes apart keep returning
        // false. Example: stored 1,000,000 and time 2,800,000 give a gap of 1,800,000 ms, exactly
        // 30 minutes, so the result is true.
        boolean timeOut = false;

        // 距上次记录的时间达到30分钟即认为超时
        if (time - MainApplication.getMySubTime() >= 1800000L) {
            timeOut = true;
        } else {
            timeOut = false;
        }
        MainApplication.setMySubTime(time);
        return timeOut;
    }

    /**
     * The background read only decides which message to send. Its result is dropped, and the
     * handler reads the provider again on the UI thread. Success, a null result and an exception
     * all end in the same rebuild, because both message codes share a case.
     */
    private void readSubStrategys() {
        if (emptyView != null) {
            emptyView.setEmptyType(1);
        }
        POOL.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    List<Strategy> tempsubStrategys = DBUtil.getSubscribeStrategysWithBubble(getContentResolver());
                    // 获取到攻略信息，刷新列表
                    if (tempsubStrategys != null) {
                        // The list itself is rebuilt on the UI thread by handlerStrategyBubbleSuccess.
                        handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
                    } else {
                        handler.sendEmptyMessage(MSG_READSTRATEGY_SUB_FAIL);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_READSTRATEGY_SUB_FAIL);
                }

            }
        });
    }

    /**
     * Starts the user-subscription sync and then the strategy request; the games request is
     * chained from the strategy response in handlerGameCodeContent.
     */
    private void makeRequests() {
        // 同步用户订阅信息，不同步订阅信息从本地查询出来的也不正确
        SyncUserRequestData userRequestData = new SyncUserRequestData(this);
        userRequestData.requestData();

        RequestManager requestManager = RequestManager.getInstance(this);

        // 所有的都显示攻略信息
        requestAllStrategyMethod(requestManager);
    }

    /**
     * Built with a Handler created alongside the activity's fields, so onChange runs on that same
     * thread.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Debounce: each change drops a pending rebuild and schedules a new one 300 ms later,
            // so a burst of writes, such as a batch of bubble updates, costs a single rebuild.
            handler.removeMessages(MSG_LOAD_SUB_STRATEGY);
            handler.sendEmptyMessageDelayed(MSG_LOAD_SUB_STRATEGY, 300);
        }

    };

    /**
     * Runs on the UI thread through the handler. It reads subscribed strategies with bubbles and
     * keeps only those whose game code still has a subscription relation. It deletes the rest from
     * the provider, flags new ones and appends the add tile.
     */
    private void handlerStrategyBubbleSuccess() {

        List<Object> list = new ArrayList<Object>();

        List<Strategy> strategyWithBubble = DBUtil.getSubscribeStrategysWithBubble(getContentResolver());
        if (strategyWithBubble == null) {
            strategyWithBubble = new ArrayList<Strategy>();
        }
        for (Strategy strategy : strategyWithBubble) {
            // Game codes must be numeric strings; a non-numeric one throws NumberFormatException
            // and aborts the rebuild.
            long gameCode = Long.parseLong(strategy.getGamecode());
            boolean isSubRel = dbUtils.isSubRel(gameCode);
            if (isSubRel) {
                // A strategy is flagged new when its game code is in strategyIsNewList; the
                // adapter shows the flag only when its strategyFlag is false.
                if (strategyIsNewList != null && strategyIsNewList.size() > 0) {
                    for (String isNewStrategy : strategyIsNewList) {

                        if (strategy.getGamecode().equals(isNewStrategy)) {
                            strategy.setIsNew(true);
                        }
                    }
                }

                list.add(strategy);
            } else {
                // A strategy whose game has no subscription relation is removed from the provider
                // instead of being shown.
                DBUtil.deleteStrategyByGameCode(SubscibeGameActivity.this, gameCode);
            }
        }

        // 添加按钮的元素
        Strategy strategy = new Strategy();
        // The add tile is appended last with type ADD_SUB. startDrag, onDrag and
        // MSG_SHOW_EDIT_BUTTON rely on it being the final item and counting as one.
        strategy.setType(DragGridAdapter.ADD_SUB);
        strategy.setName("添加");
        strategy.setIsNew(false);
        list.add(strategy);

        // From here the field and the adapter hold the same list object; see mySubSourceList.
        mySubSourceList  = list;
        handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);

        // setData already notifies, so the following call redraws a second time.
        dragMySubAdatpter.setData(list);
        dragMySubAdatpter.notifyDataSetChanged();

    }


    /**
     * Called from the dialog's OK button. The delete helpers read the item at position, so they
     * must run before the item is removed. The list object is the adapter's own, so setData only
     * refreshes it.
     */
    private void handlerDeleteGameOrStrategy(int position, boolean isMySub) {
        if (isMySub) {
            deleteOneStrategy(position);
            mySubSourceList.remove(position);

            handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);

            dragMySubAdatpter.setData(mySubSourceList);
            dragMySubAdatpter.notifyDataSetChanged();
        } else {
            // 删除游戏
            deleteOneGame(position);
            myGameSourceList.remove(position);
            handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);
            dragGameSubAdatpter.setData(myGameSourceList);
            dragGameSubAdatpter.notifyDataSetChanged();
        }
    }

    /**
     * Deletion happens only on OK; Cancel does nothing and the grid stays as it is.
     */
    private void deleteGameDialog(final int position, final boolean isMySub) {

        Dialog dialog = DialogUtil.createCommonDialog(this, new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
                handlerDeleteGameOrStrategy(position, isMySub);
            }

            @Override
            public void CancelClick() {
            }
        }, null, getString(R.string.dialog_msg_rmsub), getString(R.string.my_sure_text),
                getString(R.string.my_sure_cancel_text));
        dialog.show();
    }

    /**
     * Reports the cancel with a 1-based position, e.g. position 0 is sent as "1", then sends an
     * unsubscribe (false) for the strategy. The type string must parse as an integer.
     */
    private void deleteOneStrategy(int position) {
        Strategy strategy = (Strategy) mySubSourceList.get(position);


        BIStatistics.setMoudleSub(strategy.getGamecode(), strategy.getName(), String
                .valueOf(position + 1), BIBaseStatistics.SubAction.cancel);

        SyncUserRequestData userRequestData = new SyncUserRequestData(this);
        userRequestData.updateSubscribeGame(this, SyncUserRequestData.GameType.STRATEGY_GAME,
                strategy.getGamecode(), strategy.getName(), Integer.valueOf(strategy.getType()), false);
    }

    /**
     * Kind "1" maps to MOBILE_GAME and any other kind to DUAN_GAME; the kind must parse as an
     * integer for the sync call.
     */
    private void deleteOneGame(int position) {

        GameSubscribe gameSub = (GameSubscribe) myGameSourceList.get(position);


        String gameCode = String.valueOf(gameSub.getGameCode());
        String gameName = gameSub.getName();

        BIStatistics.setMoudleSub(gameCode, gameName, String.valueOf(position + 1), BIBaseStatistics.SubAction.cancel);

        // 手游：1 端游：2
        SyncUserRequestData.GameType type = "1".equals(gameSub.getKind()) ? SyncUserRequestData.GameType.MOBILE_GAME
                : SyncUserRequestData.GameType.DUAN_GAME;
        SyncUserRequestData userRequestData = new SyncUserRequestData(this);
        userRequestData.updateSubscribeGame(this, type, gameCode, gameName, Integer.valueOf(gameSub.getKind()),
                false);
    }

    /**
     * Uses the top of the window's visible frame as the status bar height. When that is 0, it
     * reads the status_bar_height id from the platform's internal dimension class by reflection
     * and resolves it to pixels. Any reflection failure is printed and 0 is returned.
     */
    private static int getStatusHeight(Context context) {
        int statusHeight = 0;
        Rect localRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            Class<?> localClass;
            try {
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int statusBarHeightId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                statusHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    /**
     * Sets up the vibrator and WindowManager used for drag snapshots and creates the strategy
     * adapter. The game adapter and its long-click listener exist only for the show-all category,
     * so later uses sit behind isShowAll checks or run only from the game grid.
     */
    private void initDragGridAdapter() {
        head = findViewById(R.id.head);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // 获得震动器对象，在长按Item的时候执行震动提示
        mWindowParams = new WindowManager.LayoutParams(); // 初始化WindowManager.LayoutParams对象，下面会根据属性对应设置
        mWindowManager = getWindowManager(); // 获得WindowManager对象，在drag开始时添加VIew，在结束时移除

        // Starts with the empty mySubSourceList; the first rebuild hands it a new list through
        // setData.
        dragMySubAdatpter = new DragGridAdapter(this, mySubSourceList, true, isStrategy());
        mDgvMySub.setAdapter(dragMySubAdatpter);
        mDgvMySub.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press starts a drag only in edit mode. The grid and adapter are recorded
                // first because startDrag reads mDgView and dragAdatpter.
                if (isEditState) {
                    mDgView = mDgvMySub;
                    dragAdatpter = dragMySubAdatpter;
                    startDrag((AdapterView<?>) parent, view, position);
                }
                return false;
            }

        });


        // 手游显示手游列表
        if (isShowAll()) {
            showGameLayout();
            dragGameSubAdatpter = new DragGridAdapter(this, myGameSourceList, false, isStrategy());
            mDgvGameSub.setAdapter(dragGameSubAdatpter);
            mDgvGameSub.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isEditState) {
                        mDgView = mDgvGameSub;
                        dragAdatpter = dragGameSubAdatpter;
                        startDrag((AdapterView<?>) parent, view, position);
                    }
                    return false;
                }

            });
        }

    }

    /**
     * 创建拖动的镜像
     *
     * @param position 剧中显示的Item view的坐标position
     */
    public void startDrag(AdapterView<?> dgv, View item, int position) {

        // The strategy grid's last cell is the add tile and cannot be dragged; every cell of the
        // game grid can.
        if (!(dragAdatpter == dragMySubAdatpter && position == dragAdatpter.getCount() - 1)) {

            titleHeight = head.getHeight();
            mDragPosition = position; // 记录当前按下的位置
            mVibrator.vibrate(50); // 震动

            // mDownY is a raw screen Y, so the item's screen top is rebuilt from its offset in the
            // grid, the grid's offset, the title bar and status bar heights, minus the scroll.
            // Example: down Y 500, scroll 100, item top 200, grid top 50, title 120 and status 60
            // give 500+100-430 = 170 pixels into the item.
            mPoint2ItemTop = mDownY + sv.getScrollY()
                    - (item.getTop() + mDgView.getTop() + titleHeight + mStatusHeight);
            mPoint2ItemLeft = mDownX - (item.getLeft() + mDgView.getLeft());

            // Example: a ScrollView 1000 pixels high gives borders of 200 and 800.
            mDownScrollBorder = (sv.getHeight()) / 5;
            mUpScrollBorder = (sv.getHeight()) * 4 / 5;
            // 获取元素的视图快照
            item.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
            Bitmap bm = getScaleBitmap(bitmap);
            // 释放元素的视图快照
            item.destroyDrawingCache();
            // The real cell is hidden, so only the floating snapshot is seen while dragging.
            item.setVisibility(View.INVISIBLE);
            Log.d("dongxtdrag", "ACTION_DOWN mDownX = " + mDownX + ",mDownY = " + mDownY + ", mDragPosition= "
                    + mDragPosition + ", getFirstVisiblePosition()= " + mDgView.getFirstVisiblePosition()
                    + ", mPoint2ItemTop =" + mPoint2ItemTop + ", mPoint2ItemLeft" + mPoint2ItemLeft
                    + ", getHeight()= " + mDgView.getHeight() + ",sv.getHeight()= " + sv.getHeight()
                    + ", mDownScrollBorder =" + mDownScrollBorder + ", mUpScrollBorder" + mUpScrollBorder
                    + ",sv.getScrollX()= " + sv.getScrollX() + ", sv.getScrollY()=" + sv.getScrollY()
                    + ", mDragGridView.getTop()= " + mDgView.getTop() + ", mDragGridView.getLeft()= "
                    + mDgView.getLeft() + ", mStartDragItemView.getTop() = " + item.getTop() + ", titleHeight = "
                    + titleHeight + ", mStatusHeight = " + mStatusHeight);

            // 开始构建出事窗口对象的参数
            mWindowParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
            mWindowParams.gravity = Gravity.LEFT | Gravity.TOP; // drag元素相对于初始位置的偏移
            // Places the overlay at the item's screen corner. In the example above, y = 500 - 170
            // = 330, which equals 200+50+120+60-100.
            mWindowParams.x = mDownX - mPoint2ItemLeft;
            mWindowParams.y = mDownY - mPoint2ItemTop;
            Log.d("dongxt", "mDownX = " + mDownX + ", downY= " + mDownY + ", left = " + mPoint2ItemLeft + ", top = "
                    + mPoint2ItemTop + ", x= " + mWindowParams.x + ", y= " + mWindowParams.y);
            mWindowParams.alpha = 0.55f;
            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 设置View的宽度
            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置View的高度
            // Not touchable and not focusable, so the overlay never takes the following move and
            // up events; they keep arriving at dispatchTouchEvent.
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 不可触摸
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不可聚焦
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持高亮
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; // 在整个屏幕内布局

            mWindowParams.windowAnimations = 0; // 窗口所使用的动画设置
            ImageView iv = new ImageView(this); // drag时候的镜像
            iv.setImageBitmap(bm);
            // The overlay exists from here until stopDrag removes it. A non-null mDragImageView is
            // what the other drag methods test for an active drag.
            mWindowManager.addView(iv, mWindowParams); // 根据WindowManager.LayoutParams的参数添加这个View
            mDragImageView = iv; // 记录开始拖动的view
            mDragPosition = position; // 记录开始的位置
        } // end if
    }

    /**
     * Returns a filtered copy 1.1 times as wide and high; e.g. a 200 by 200 snapshot becomes 220
     * by 220.
     */
    private Bitmap getScaleBitmap(Bitmap bitmap) {
        // 放大影像
        Matrix matrix = new Matrix();
        matrix.postScale(1.1f, 1.1f); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Intercepts touches at the activity level only in edit mode. Down coordinates are stored
     * before the long press fires, so startDrag can use them. During an active drag, moves are
     * consumed here and the ScrollView and grids do not receive them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEditState) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int) ev.getRawX(); // 获取我们按下时的X坐标。
                    mDownY = (int) ev.getRawY(); // 获取我们按下时的Y坐标。
                    L.d("dongxtdrag Dragging the item, x: " + mDownX + ", y: " + mDownY + ", mDgvMySub getLeft = "
                            + mDgvMySub.getLeft() + ", mDgvMySub top = " + mDgvMySub.getTop() + ", mDgvGameSub top = "
                            + mDgvGameSub.getTop());
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getRawX();
                    moveY = (int) ev.getRawY();
                    onDrag(moveX, moveY);
                    // The move is kept from the child views only while a drag is active; otherwise
                    // it passes on normally.
                    if (mDragImageView != null) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Up ends any drag; stopDrag does nothing when no overlay exists.
                    stopDrag();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拖动item，在里面实现了item镜像的位置更新，item的逐个交换，以及GridView的自行滚动
     */
    private void onDrag(int x, int y) {

        L.d("dongxt Dragging the item, x: " + x + ", y: " + y);

        // Moves have an effect only after startDrag created the overlay; without it this method
        // does nothing.
        if (mDragImageView != null) {

            // Opacity rises from 0.55 at the start of the drag to 0.8 once the item actually
            // moves.
            mWindowParams.alpha = 0.8f;
            mWindowParams.x = x - mPoint2ItemLeft;
            mWindowParams.y = y - mPoint2ItemTop;

            mWindowManager.updateViewLayout(mDragImageView, mWindowParams); // 时时移动

            // Finds the cell under the finger by converting the raw point into grid coordinates,
            // the same way startDrag did, and testing each visible child's hit rectangle.
            int firstPosition = mDgView.getFirstVisiblePosition();
            int dropPosition = -1; // 空白的位置
            int childCOunt = mDgView.getChildCount();
            int i = 0;
            Rect frame = new Rect();
            // Children are tested from last to first, so if several rectangles held the point, the
            // lowest index would win; a miss leaves -1.
            for (i = childCOunt - 1; i >= 0; i--) {
                View child = mDgView.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(frame);
                    // The hit rects are relative to the grid, so the raw point is moved into grid
                    // space by taking away the grid left and top, the title-bar and status-bar
                    // heights, and adding the scroll offset.
                    if (frame.contains(x - mDgView.getLeft(),
                            y - mDgView.getTop() - titleHeight - mStatusHeight + sv.getScrollY())) {
                        // The child index is relative to the first visible position; e.g. first
                        // visible 4 and child 2 give adapter position 6.
                        dropPosition = firstPosition + i;
                    }
                }
            }
            // Hovering over the add tile neither moves anything nor starts auto-scroll.
            if ((dragAdatpter == dragMySubAdatpter && dropPosition == dragAdatpter.getCount() - 1)) {
                return;
            }
            L.d("dongxt Drop the item, dropPosition: " + dropPosition + ", mDragPosition = " + mDragPosition);
            // A miss (-1) passes this test, but exchange rejects it with its range check.
            if ((dropPosition != mDragPosition) && (dropPosition != mDropPosition)) {
                mDropPosition = dropPosition;
                // exchange also sets mDragPosition and mDropPosition to the new cell, so the
                // dragged item keeps following the finger from there.
                dragAdatpter.exchange(mDragPosition, mDropPosition);
            }
            // Every move posts the scroll runnable, which decides from moveY whether to keep
            // scrolling.
            handler.post(mScrollRunnable);
        }
    }

    /**
     * Removes the overlay, shows the hidden cell again and stops auto-scroll, then writes the
     * grid's current order to storage.
     */
    public void stopDrag() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
            // Resetting to -1 makes getView show every cell again, including the one hidden during
            // the drag.
            dragAdatpter.setDropPosition(-1);
            dragAdatpter.notifyDataSetChanged();
            handler.removeCallbacks(mScrollRunnable);

            if (dragAdatpter == dragMySubAdatpter) {
                // 排序完成后 更新list中攻略的位置
                List<Strategy> strategyList = new ArrayList<Strategy>();
                // Every element, the trailing add tile included, is cast to Strategy and passed in
                // its current order.
                List<Object> objectList = dragAdatpter.getData();
                for (int i = 0; i < objectList.size(); i++) {
                    Strategy strategy = (Strategy) objectList.get(i);
                    strategyList.add(strategy);
                }
                DBUtil.updateSubscribeStrategyOrder(getContentResolver(), strategyList);
            } else if (dragAdatpter == dragGameSubAdatpter) {
                // 排序完成后 更新list中game的位置
                List<Object> objectList = dragAdatpter.getData();
                // The game table is cleared and refilled in grid order, with each row's index
                // position set to its place; e.g. the item now first gets "0".
                dbUtils.clearGameSub();
                for (int i = 0; i < objectList.size(); i++) {
                    GameSubscribe gameSub = (GameSubscribe) objectList.get(i);
                    gameSub.setIndexPosition(String.valueOf(i));
                    TestUtils.logI("开始存入数据库的顺序（排序后的原数据）：" + gameSub.getName());
                    dbUtils.addGameSub(gameSub);
                }
            }
        }
    }


    /**
     * 请求攻略气泡数据， 如果请求成功后会存入数据或者隐藏气泡 网络ID：501
     */
    private void loadBubbles(List<Object> subStrategyList) {
        // Only a non-empty list is sent to the server. Both branches send
        // MSG_LOADSTRATEGY_NEWS_SUCC, which has no case in the handler.
        if (subStrategyList != null && subStrategyList.size() > 0) {
            handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
            ArrayList<Strategy> strategyArrayList = new ArrayList<Strategy>();
            for (Object obj : subStrategyList) {
                Strategy strategy = (Strategy) obj;
                // 获取气泡时间戳
                String ts = DBUtil.getBubbleTs(mContext.getContentResolver(), strategy.getSid());
                // A stored bubble timestamp is attached to each strategy before the request; an
                // empty one leaves the strategy's own value.
                if (!TextUtils.isEmpty(ts)) {
                    strategy.setBts(ts);
                }
                strategyArrayList.add(strategy);
            }

            final RequestManager.Request req = RequestBuilder.getStrategyBubbleRequest(strategyArrayList);
            RequestManager.DataLoadListener loadBubbles = new RequestManager.DataLoadListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    // Parsing happens on POOL. The bubble results are written to the provider in
                    // one batch, and the handler then rebuilds the grid.
                    sendMessage(false, content);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // Failure sends a code that has no handler case and shows the error as a
                    // toast.
                    handler.sendEmptyMessage(MSG_LOADSTRATEGY_BUBBLE_FAIL);// 加载气泡失败
                    UIHelper.toastAsync(SubscibeGameActivity.this, error);
                }

                @Override
                public void onCacheLoaded(String content) {
                }

                // isFromCache is false from the shown caller, since onCacheLoaded does nothing.
                private void sendMessage(final boolean isFromCache, final String content) {
                    POOL.execute(new Runnable() {
                        public void run() {
                            final Message msg = handler.obtainMessage();
                            if (isFromCache) {
                                msg.obj = "cache";
                            }

                            try {
                                BubbleParse strategyParse = new BubbleParse(content);
                                List<Strategy> strategys = strategyParse.getStrategys();
                                // 应用批量更新
                                if (strategys != null && strategys.size() > 0) {
                                    // An empty or null parse result writes nothing but still
                                    // counts as success.
                                    DBUtil.updateBubblesApplyBatch(getContentResolver(), strategys);
                                }
                                msg.what = MSG_LOAD_STRATEGY_BUBBLE_SUCC;

                            } catch (Exception e) {
                                msg.what = MSG_LOADSTRATEGY_BUBBLE_FAIL;
                            } finally {
                                // Sent from finally, so exactly one message goes out whether
                                // parsing succeeded or threw.
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
            };
            RequestManager.getInstance(this).requestData(req, loadBubbles, 501);
        } else {
            handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
        }
    }

    /**
     * 请求订阅的手游信息
     */
    private void requestSYGameyMethod(ArrayList<String> gameCodeList, RequestManager requestManager) {
        TestUtils.logI("我的--》批量gameCode获取福州手游：本地订阅gameCodeList:" + gameCodeList);
        // Builds a comma list with a trailing comma, e.g. ["12","34"] becomes "12,34,"; the last
        // comma is stripped when the request is built.
        String gameCodes = "";
        for (int i = 0; i < gameCodeList.size(); i++) {
            gameCodes += gameCodeList.get(i) + ",";
        }

        // An empty list falls back to every game stored locally. With none stored, it returns
        // without a request and leaves the game grid as it was.
        if (TextUtils.isEmpty(gameCodes)) {
            List<GameSubscribe> gameSubList = dbUtils.getGameDataAll();
            if (gameSubList != null && gameSubList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < gameSubList.size(); i++) {
                    GameSubscribe gameSub = gameSubList.get(i);
                    sb.append(gameSub.getGameCode() + ",");
                }
                gameCodes = sb.toString();
            } else {
                return;
            }
        }

        // The substring drops the trailing comma; gameCodes is never empty here, so length - 1 is
        // at least 0.
        final RequestManager.Request req = RequestBuilder.getPopGame(gameCodes.substring(0, gameCodes.length() - 1));
        RequestManager.DataLoadListener loadGameBubbles = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Failure also reaches the handler, with null, so the game grid is still rebuilt
                // from the local table.
                handlerPopGameCodeContent(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                handlerPopGameCodeContent(null);
            }

            @Override
            public void onCacheLoaded(String content) {
            }
        };
        requestManager.requestData(req, loadGameBubbles, 504);
    }

    /**
     * Stores each returned game, then rebuilds the game grid from the local table whether or not
     * content parsed, deleting rows whose game code has no subscription relation instead of
     * showing them.
     */
    private void handlerPopGameCodeContent(String content) {

        TestUtils.logI("手游返回的数据：" + content);
        ArrayList<Object> list = new ArrayList<Object>();
        if (content != null) {
            try {
                JSONObject contentObj = new JSONObject(content);
                if (!contentObj.isNull("data")) {
                    JSONObject dataObj = contentObj.getJSONObject("data");
                    if (!dataObj.isNull("list")) {
                        JSONArray listArray = dataObj.getJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject popGameCodeObj = (JSONObject) listArray.get(i);
                            // Each list element is an object keyed by a game code; only its first
                            // key is read.
                            String gameCode = (String) popGameCodeObj.names().get(0);
                            JSONObject popGameObj = popGameCodeObj.getJSONObject(gameCode);
                            // A code returned as a game loses its strategy row, so it appears in
                            // one grid only.
                            deleteStrategyData(gameCode);
                            MobileGameModel mobile = new MobileGameModel();
                            mobile.parse(popGameObj);
                            addGame(mobile);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each stored game code must parse as a long.
        List<GameSubscribe> gameDataAll = dbUtils.getGameDataAll();
        for (GameSubscribe gameSub : gameDataAll) {
            long gameCode = Long.valueOf(gameSub.getGameCode());
            boolean isSubRel = dbUtils.isSubRel(gameCode);
            if (isSubRel) {
                list.add(gameSub);
            } else {
                dbUtils.deleteGameSub(gameCode);
            }

        }

        // The game section is shown only when at least one subscribed game remains.
        if (list != null && list.size() > 0) {
            showGameLayout();
        } else {
            hideGameLayout();
        }
        // Field and adapter share this list afterwards, and setData notifies on its own.
        myGameSourceList = list;
        handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);

        dragGameSubAdatpter.setData(myGameSourceList);

    }

    /**
     * 展示游戏界面
     */
    private void showGameLayout() {
        game_sub_rl.setVisibility(View.VISIBLE);
        mDgvGameSub.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏游戏界面
     */
    private void hideGameLayout() {
        game_sub_rl.setVisibility(View.GONE);
        mDgvGameSub.setVisibility(View.GONE);
    }

    /**
     * 请求所有攻略的
     */
    public void requestAllStrategyMethod(RequestManager requestManager) {
        // 这里暂用一次查询这个数据的接口
        final ArrayList<String> gameCodeList = new ArrayList<String>();
        // Collects the codes of local subscription relations. The list is final because the
        // callbacks use it, and handlerGameCodeContent removes codes from it before passing the
        // rest to the games request.
        List<SubscribeRel> subscribeRelList = dbUtils.getSyncNoDelAndNoPackageSubRelAll();
        for (SubscribeRel subscribeRel : subscribeRelList) {
            gameCodeList.add(String.valueOf(subscribeRel.getGameCode()));
        }

        final RequestManager.Request requestStrategyAndDyou = RequestBuilder.getGameContent(gameCodeList,
                2, 0, 2, 0, 0, 0);

        RequestManager.DataLoadListener loadGameBubbles = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                handlerGameCodeContent(gameCodeList, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request is handled like an empty response: the strategy grid is rebuilt
                // from local data and, for show-all, the games request still runs.
                handlerGameCodeContent(gameCodeList, null);
            }

            @Override
            public void onCacheLoaded(String content) {
            }
        };
        requestManager.requestData(requestStrategyAndDyou, loadGameBubbles, 504);
    }

    /**
     * For each game code in the result, a "strategy" string makes it a strategy and a "popgame"
     * string makes it a game. The code is stored in that table, deleted from the other and removed
     * from gameCodeList. Codes still in the list afterwards go to the games request, and a bubble
     * load may follow.
     */
    private void handlerGameCodeContent(ArrayList<String> gameCodeList, String content) {
        TestUtils.logI("我的--》批量gameCode获取游戏相关内容：本地订阅gameCodeList:" + gameCodeList + ", content:" + content);
        if (!TextUtils.isEmpty(content)) {
            ArrayList<Object> list = new ArrayList<Object>();
            try {
                JSONObject object = new JSONObject(content);
                if (!object.isNull("result")) {
                    JSONObject resultObject = new JSONObject(object.get("result").toString());

                    // The keys of the result object are the game codes; an empty result rebuilds
                    // the grid from local data instead.
                    JSONArray jsonArray = resultObject.names();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // 更新的攻略
                        newStrategyArrayList = new ArrayList<Strategy>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String gameCode = (String) jsonArray.get(i);
                                JSONObject gameCodeObj = resultObject.getJSONObject(gameCode);
                                String strategyStr;
                                // Values of length 0 or 1 are skipped, and a usable strategy value
                                // takes precedence over popgame.
                                if (!gameCodeObj.isNull("strategy") && (strategyStr = gameCodeObj.getString("strategy")).length() > 1) {
                                    JSONObject gameCodeEntity = new JSONObject(strategyStr);
                                    Strategy strategy = Strategy.createFromJSON(gameCodeEntity);
                                    list.add(strategy);
                                    // Runs before addStrategyEntity stores the batch, so new means
                                    // the code had no strategy row before this response.
                                    isNewStategy(gameCode);
                                    newStrategyArrayList.add(strategy);
                                    // Removing here changes the caller's list, which
                                    // requestSYGameyMethod reads afterwards.
                                    gameCodeList.remove(gameCode);
                                    deleteGameData(gameCode);
                                    TestUtils.logI("我的订阅服务器返回的gameCode是：" + strategy.getGamecode() + ", 攻略名称是：" + strategy.getName()
                                            + ",删除游戏表中的同类gameCode");
                                } else if (!gameCodeObj.isNull("popgame")) {
                                    String popGameStr = gameCodeObj.getString("popgame");
                                    if (popGameStr.length() > 1) {
                                        gameCodeList.remove(gameCode);
                                        JSONObject gameCodeEntity = new JSONObject(popGameStr);
                                        GameDetail popGame = GameDetail.createFromJson(gameCodeEntity);
                                        GameSubscribe gameSub = new GameSubscribe();
                                        gameSub.setGameId(String.valueOf(popGame.getStrategyId()));
                                        gameSub.setName(popGame.getGameName());
                                        // Games delivered through this response are stored with
                                        // kind DUAN_YOU_TYPE.
                                        gameSub.setKind(String.valueOf(DUAN_YOU_TYPE));
                                        gameSub.setPicURL(popGame.getLogoPicUrl());
                                        gameSub.setTimestamp(popGame.getAddTime());
                                        gameSub.setGameCode(String.valueOf(popGame.getGameCode()));
                                        gameSub.setExtend1("");
                                        dbUtils.addGameSub(gameSub);
                                        deleteStrategyData(gameCode);
                                        TestUtils.logI("我的订阅服务器返回的gameCode是：" + popGame.getGameCode() + ", 游戏名称是：" + popGame.getGameName()
                                                + ",删除攻略表中的同类gameCode");
                                    }

                                }

                            }
                            // The whole batch is stored after the loop. A JSONException partway
                            // skips storing it, while removals and deletions already done for
                            // earlier codes stay.
                            addStrategyEntity(newStrategyArrayList);
                        } else {
                            TestUtils.logI("返回的result 里面不是jsonArray");
                            handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
                        }
                    } else {
                        TestUtils.logI("返回的result 为空");
                        handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
            }

            /** 气泡处理 **/
            // 判断上一次更新时间是否间隔较长(30分钟)
            if (list.size() > 0 && isAfter30Min(System.currentTimeMillis())) {
                // Bubbles load only when strategies arrived and at least 30 minutes passed since
                // the last check. The && means isAfter30Min, and its timestamp update, runs only
                // for a non-empty list.
                loadBubbles(list); // 气泡信息
            }

        } else {// 失败
            handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
        }

        // The loading view is hidden on every path, success or failure.
        emptyView.setVisibility(View.GONE);
        // Only the show-all category has a game grid, so only then are the leftover codes
        // requested.
        if (isShowAll()) {
            RequestManager requestManager = RequestManager.getInstance(this);
            // 请求手游界面气泡信息
            requestSYGameyMethod(gameCodeList, requestManager);
        }
    }

    /**
     * 判断是不是最新的攻略
     */
    private void isNewStategy(String gameCode) {
        // Adds the code when no strategy row exists for it yet; the code must parse as a long.
        boolean isSubStrategy = DBUtil.isSubStrategyByGameCode(getContentResolver(), Long.valueOf(gameCode));
        if (!isSubStrategy) {
            strategyIsNewList.add(gameCode);
        }
    }

    /**
     * 先删除游戏表中的订阅数据
     */
    private void deleteGameData(String gameCode) {
        // Removes the local game row only when one exists.
        boolean isSYGame = dbUtils.isExistedInGameSubscribe(gameCode);
        // 本地已经存在删除本地订阅手游，更新成新闻气泡
        if (isSYGame) {
            dbUtils.deleteGameSub(Long.valueOf(gameCode));
        }
    }

    /**
     * 删除攻略表中的订阅数据
     */
    private void deleteStrategyData(String gameCode) {
        Strategy strategy = new Strategy();
        strategy.setSid(gameCode);
        // Removes the strategy row only when one exists for this game code.
        if (DBUtil.isSubStrategyByGameCode(getContentResolver(), Long.valueOf(gameCode))) {
            DBUtil.deleteStrategyByGameCode(SubscibeGameActivity.this, Long.valueOf(gameCode));
        }
    }

    /**
     * The model's game id serves as both game code and game id, the kind is SHOU_YOU_TYPE and the
     * timestamp is now. An existing row with the same code is left untouched.
     */
    private void addGame(MobileGameModel mobileGame) {
        int gameCode = mobileGame.getGameId();
        GameSubscribe gameSub = new GameSubscribe();
        gameSub.setGameCode(String.valueOf(gameCode));
        gameSub.setGameId(String.valueOf(gameCode));
        gameSub.setName(mobileGame.getGameName());
        gameSub.setPicURL(mobileGame.getPic());
        gameSub.setKind(String.valueOf(SHOU_YOU_TYPE));
        gameSub.setTimestamp(String.valueOf(System.currentTimeMillis()));

        if (!dbUtils.isExistedInGameSubscribe(String.valueOf(gameCode))) {
            dbUtils.addGameSub(gameSub);
        } else {
            TestUtils.logI("手游数据数据库中有，没有添加到数据库： "+ gameCode);
        }
    }

    private void addStrategyEntity(ArrayList<Strategy> strategyArrayList) {
        DBUtil.addSubscribeStrategyList(this, strategyArrayList, true);
    }

    /**
     * The edit button toggles edit mode and pushes it to the adapters so delete buttons appear or
     * vanish. The game adapter is updated only for show-all, where it exists.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // back事件
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.my_right_button: // 编辑
                // 我的-相关-订阅游戏编辑
                BIStatistics.setEvent("我的相关-订阅游戏编辑", null);
                if (isEditState) { // 完成
                    editButton.setBackgroundResource(R.drawable.my_edit_icon);
                    isEditState = false;

                } else {
                    // 编辑所有的订阅游戏和攻略
                    isEditState = true;
                    editButton.setBackgroundResource(R.drawable.btn_edit_finish_selector);

                }

                dragMySubAdatpter.setEditState(isEditState);
                dragMySubAdatpter.notifyDataSetChanged();
                if (isShowAll()) {
                    dragGameSubAdatpter.setEditState(isEditState);
                    dragGameSubAdatpter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // In edit mode, back asks for confirmation and finishes only on OK, without the default
        // back handling; otherwise back behaves normally.
        if (isEditState) {
            Dialog dialog = DialogUtil.createCommonDialog(this, new DialogUtil.CustomDialogCallBack() {

                @Override
                public void OkClick() {

                    SubscibeGameActivity.this.finish();
                }

                @Override
                public void CancelClick() {
                }
            }, "您确定要退出页面吗?", "退出后数据可能丢失", "确定", "取消");
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initData.
        getContentResolver().unregisterContentObserver(mObserver);
    }

    /**
     * 条目的点击事件，跳入攻略首页或者攻略详情或者游戏详情
     */
    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {

        // Clicks do nothing in edit mode. Positions index mySubSourceList or myGameSourceList
        // directly, which works because each is the adapter's own list.
        if (!isEditState) {

            String gameKind = "";
            String gameName = "";
            String gameType = "";
            String gameCode = "";
            String strategyId = "";
            String className = SubscibeGameActivity.class.getSimpleName();
            if (adapterView == mDgvMySub) {
                Strategy strategy = (Strategy) mySubSourceList.get(position);
                String type = strategy.getType();
                gameKind = strategy.getType();
                gameCode = strategy.getGamecode();
                strategyId = strategy.getSid();
                gameName = strategy.getName();

            } else if (adapterView == mDgvGameSub) {
                GameSubscribe gameSub = (GameSubscribe) myGameSourceList.get(position);
                gameKind = gameSub.getKind();
                gameType = gameSub.getKind();
                gameCode = String.valueOf(gameSub.getGameCode());
                gameName = gameSub.getName();
            }

            // Kind "3" is ADD_SUB, the add tile. From the strategy category the page returns
            // result 1000 and closes; otherwise it opens the strategy main page. category holds
            // the value read by the latest isShowAll or isStrategy call.
            if ("3".equals(gameKind)) {// 添加
                if (category == INTENT_EXTRA_SHOW_STRATEGY_VALUE) {
                    setResult(1000);
                    finish();
                } else {
                    PageCtrl.startStrategyMainActivity(this);
                }

            } else {
                if (adapterView == mDgvMySub) {
                    // 我的订阅-游戏攻略
                    BIStatistics.setEvent("我的相关-订阅游戏攻略详情页", null);

                    PageCtrl.start2StrategyActivity(this, strategyId, gameCode, gameName);
                } else if (adapterView == mDgvGameSub) {
                    // 我的订阅-游戏详情
                    BIStatistics.setEvent("我的相关-订阅游戏游戏详情页", null);
                    // The game kind must parse as an integer.
                    PageCtrl.start2GameDetilPage(this, gameCode, gameName, Integer.valueOf(gameType));
                }
            }
        }

    }

    /**
     * Adapter shared by both grids. isMySub selects Strategy items with bubble counts or
     * GameSubscribe items, editState shows delete buttons, and dropPosition hides the cell now
     * holding the dragged item. Its swap and exchange also write the activity's mDragPosition and
     * mDropPosition.
     */
    class DragGridAdapter extends BaseAdapter {

        private List<Object> list; // 攻略
        private Context context;
        /**
         * -1 means no cell is hidden; stopDrag resets it to this value.
         */
        private int dropPosition = -1; // 拖动后放开的item
        private boolean isMySub = false;
        private boolean editState = false;
        /**
         * When true, the new marker is never shown on strategies.
         */
        private boolean strategyFlag = false;
        public final static String ADD_SUB = "3";

        public DragGridAdapter(Context context, List<Object> list, boolean isMySub, boolean strategyFlag) {
            super();
            this.list = list;
            this.context = context;
            this.isMySub = isMySub;
            this.strategyFlag = strategyFlag;
        }

        public boolean isEditState() {
            return editState;
        }

        public void setEditState(boolean editState) {
            this.editState = editState;
        }

        public List<Object> getData() {
            return list;
        }

        /**
         * Replaces the list reference and redraws; callers rely on the list being shared, not
         * copied.
         */
        public void setData(List<Object> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * @return the dropPosition
         */
        public int getDropPosition() {
            return dropPosition;
        }

        /**
         * @param dropPosition the dropPosition to set
         */
        public void setDropPosition(int dropPosition) {
            this.dropPosition = dropPosition;
        }

        /**
         * Binds a new or recycled cell. Visibilities are reset at the top because views are
         * reused. The item's kind then decides the badge, and edit mode and dropPosition decide
         * the delete button and whether the cell is hidden.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 返回每一条对应的布局
            ViewHolder viewHolder = null;
            String game_name;
            String game_pic;
            String gameType;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.my_subscribe_grid_item, null);

                viewHolder = new ViewHolder();

                viewHolder.ivImage = (ImageLoadView) convertView.findViewById(R.id.item_image);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_text);

                // 攻略气泡个数
                viewHolder.game_pop = (TextView) convertView.findViewById(R.id.game_pop);

                // 游戏类型
                viewHolder.game_kind = (ImageView) convertView.findViewById(R.id.game_kind);

                // 删除的按钮
                viewHolder.edit_button = (ImageView) convertView.findViewById(R.id.edit_button);

                viewHolder.my_sub_rl = (RelativeLayout) convertView.findViewById(R.id.my_sub_rl);
                viewHolder.isNew = (ImageView) convertView.findViewById(R.id.isNew);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            viewHolder.game_kind.setVisibility(View.VISIBLE);
            viewHolder.game_pop.setVisibility(View.VISIBLE);
            // 删除按钮
            viewHolder.edit_button.setVisibility(View.VISIBLE);


            if (isMySub) {
                viewHolder.game_pop.setVisibility(View.VISIBLE);
            } else {
                viewHolder.game_pop.setVisibility(View.GONE);
            }
            if (isMySub) {
                // Strategy items carry bubble counts; a null item returns the cell without binding
                // it.
                Strategy strategy = (Strategy) list.get(position);
                if (strategy == null) {
                    return convertView;
                }
                game_name = strategy.getName();
                game_pic = strategy.getIconUrl();
                gameType = strategy.getType();
                String popCount = strategy.getBubbleCount();
                // Counts above 99 show "99+", e.g. "150"; null, "0" or negative counts hide the
                // badge. The count must be numeric.
                if (popCount != null && Integer.valueOf(popCount) > 0) {
                    if (Integer.valueOf(popCount) > 99) {
                        popCount = "99+";
                    }
                    viewHolder.game_pop.setText(popCount);
                } else {
                    viewHolder.game_pop.setVisibility(View.GONE);
                }

                if (!strategyFlag && strategy.getIsNew()) {
                    viewHolder.isNew.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.isNew.setVisibility(View.INVISIBLE);
                }

            } else {
                // Game items never show a bubble badge, because game_pop was hidden above when
                // isMySub is false.
                GameSubscribe gameSub = (GameSubscribe) list.get(position);
                game_name = gameSub.getName();
                game_pic = gameSub.getPicURL();
                gameType = gameSub.getKind();
                if (gameSub == null) {
                    return convertView;
                }
            }

            // 游戏类型
            if ("1".equals(gameType)) {
                viewHolder.game_kind.setImageResource(R.drawable.strategy_syou);
            } else if ("2".equals(gameType)) {
                viewHolder.game_kind.setImageResource(R.drawable.strategy_dyou);
            } else if ("3".equals(gameType)) {
                // In the strategy grid, kind "3" is the add tile: fixed icon, no badge, kind logo
                // or delete button, and an early return that attaches no click listener and skips
                // the drop-position check. In the game grid, kind "3" only hides the logo.
                viewHolder.game_kind.setVisibility(View.GONE);
                if (isMySub) {
                    viewHolder.game_pop.setVisibility(View.GONE);
                    viewHolder.game_kind.setVisibility(View.GONE);
                    viewHolder.edit_button.setVisibility(View.GONE);
                    viewHolder.ivImage.setTargetWH(p2d(218), p2d(218));
                    viewHolder.ivImage.setImageResource(R.drawable.my_game_sub_icon);
                    viewHolder.tvTitle.setText(game_name);
                    if (viewHolder.game_pop.getVisibility() == View.VISIBLE) {
                        viewHolder.game_pop.setVisibility(View.GONE);
                    }
                    return convertView;
                }
            }
            // 显示游戏名字
            viewHolder.tvTitle.setText(game_name);
            viewHolder.ivImage.setDefBitmapResID(R.drawable.def_gray_small);
            viewHolder.ivImage.setTargetWH(p2d(218), p2d(218));
            viewHolder.ivImage.loadImage(game_pic, new Handler());
            // A new listener is set on each bind so it captures this cell's current position; the
            // delete passes through the handler to the network check and the dialog.
            viewHolder.edit_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Message msg = handler.obtainMessage(MSG_UPDATE_SUB_STRATEGY);
                    msg.arg1 = position;
                    msg.obj = isMySub;
                    handler.sendMessage(msg);
                }
            });
            if (isEditState()) {
                viewHolder.edit_button.setVisibility(View.VISIBLE);
            } else {
                viewHolder.edit_button.setVisibility(View.GONE);
            }

            // The cell at dropPosition stays invisible during a drag, leaving a gap where the
            // dragged item will land.
            if (position == dropPosition) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        /**
         * Cached child views stored as the cell's tag, so rebinding skips the lookups.
         */
        class ViewHolder {
            ImageLoadView ivImage; // 游戏截图
            TextView tvTitle; // 游戏或者攻略名字
            TextView game_pop; // 游戏气泡个数
            ImageView game_kind; // 手游还是端游的logo
            ImageView edit_button; // 删除按钮
            RelativeLayout my_sub_rl;
            ImageView isNew;
        }

        /**
         * Converts through PhoneUtils.px2dip before the sizes go to the image view.
         */
        private int p2d(int pxValue) {
            return PhoneUtils.px2dip(context, pxValue);
        }


        /**
         * Swaps two items in place, unlike exchange, which moves one: with [A,B,C,D], swap(0,2)
         * gives [C,B,A,D]. Out-of-range positions are ignored. It also updates the activity's drag
         * positions.
         */
        public void swap(int dragPosition, int dropPosition) {
            L.d("dongxt swap data, start position: " + dragPosition + ", stop position: " + dropPosition);

            if (dragPosition < 0 || dragPosition >= getCount() || dropPosition < 0 || dropPosition >= getCount()) {
                return;
            }
            Collections.swap(list, dragPosition, dropPosition);
            this.dropPosition = dropPosition;
            this.notifyDataSetChanged();

            mDragPosition = dropPosition;
            mDropPosition = dropPosition;
        }

        /**
         * Moves the item at dragPosition to dropPosition and shifts the items between. With
         * [A,B,C,D], exchange(0,2) removes A to get [B,C,D], then inserts it at 2 to give
         * [B,C,A,D]. Out-of-range positions, including -1, are ignored.
         */
        public void exchange(int dragPosition, int dropPosition) {
            L.d("dongxt Exchange data, start position: " + dragPosition + ", stop position: " + dropPosition);

            if (dragPosition < 0 || dragPosition >= getCount() || dropPosition < 0 || dropPosition >= getCount()) {
                return;
            }

            // Only Strategy or GameSubscribe items are moved; any other item leaves the list
            // unchanged, though dropPosition is still updated.
            Object obj = getItem(dragPosition);
            if (obj instanceof Strategy) {
                Strategy strategy = (Strategy) getItem(dragPosition);
                if (dragPosition < list.size()) {
                    list.remove(dragPosition);
                }
                list.add(dropPosition, strategy);
            } else if (obj instanceof GameSubscribe) {
                GameSubscribe gameSub = (GameSubscribe) getItem(dragPosition);
                if (dragPosition < list.size()) {
                    list.remove(dragPosition);
                }
                list.add(dropPosition, gameSub);
            }

            this.dropPosition = dropPosition;
            this.notifyDataSetChanged();

            // Writes the activity's drag fields so the next onDrag treats the item as sitting at
            // its new cell.
            mDragPosition = dropPosition;
            mDropPosition = dropPosition;
        }
    }

    /**
     * Created with the activity's fields, so messages sent from POOL threads are handled on the UI
     * thread; every view and adapter update triggered by a message happens here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                // A failed read, bubble success and a load request all lead to the same full
                // rebuild from the provider.
                case MSG_READSTRATEGY_SUB_FAIL:
                case MSG_LOAD_STRATEGY_BUBBLE_SUCC:
                case MSG_LOAD_SUB_STRATEGY:
                    handlerStrategyBubbleSuccess();
                    break;
                case MSG_UPDATE_SUB_STRATEGY:// 删除订阅的游戏攻略
                    int position = msg.arg1;
                    boolean isMySub = (Boolean) msg.obj;
                    L.d("dongxt MSG_UPDATE_SUB_STRATEGY  position = " + position + ", isMySub = " + isMySub);

                    // Without a network, no dialog is shown and nothing is deleted, since deleting
                    // needs a sync call.
                    if (!PhoneUtils.isNetworkAvailable(SubscibeGameActivity.this)) {
                        UIHelper.toast(SubscibeGameActivity.this, "请检查网络再操作");
                        return;
                    }

                    deleteGameDialog(position, isMySub);
                    break;
                case MSG_READ_SUB_STRATEGY:
                    readSubStrategys();
                    break;

                case MSG_SHOW_EDIT_BUTTON: // 显示编辑的的小图标，根据是否有订阅的数据
                    // Size 1 means only the add tile remains. With no games as well, edit mode is
                    // switched off and the edit button hidden.
                    if (mySubSourceList.size() == 1 && myGameSourceList.size() == 0) {
                        isEditState = false;
                        editButton.setVisibility(View.GONE);
                    } else {
                        editButton.setVisibility(View.VISIBLE);
                    }
                    dragMySubAdatpter.setEditState(isEditState);
                    dragMySubAdatpter.notifyDataSetChanged();
                    if (isShowAll()) {
                        dragGameSubAdatpter.setEditState(isEditState);
                        dragGameSubAdatpter.notifyDataSetChanged();
                    }

                    // Hides the game section whenever the game list is empty, even for the
                    // show-all category.
                    if (myGameSourceList.size() == 0) {
                        hideGameLayout();
                    }
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Auto-scroll loop posted by onDrag. While the finger is above the top border or below the
     * bottom one, it scrolls the ScrollView by speed and reposts itself after 25 ms; in the middle
     * band it stops.
     */
    private Runnable mScrollRunnable = new Runnable() {

        @Override
        public void run() {
            int scrollY = 0;
            // Removes pending posts when the grid shows its first or last item; the branches below
            // can still post again.
            if (mDgView.getFirstVisiblePosition() == 0 || mDgView.getLastVisiblePosition() == mDgView.getCount() - 1) {
                handler.removeCallbacks(mScrollRunnable);
            }

            Log.d("dongxt", "moveY = " + moveY + ", mUpScrollBorder = " + mUpScrollBorder + ", mDownScrollBorder = "
                    + mDownScrollBorder);
            // moveY is a raw screen Y, while the borders come from the ScrollView height alone.
            // Example: with height 1000, moveY 850 scrolls down 20 pixels every 25 ms, and moveY
            // 150 scrolls up.
            if (moveY > mUpScrollBorder) {
                scrollY = speed;
                handler.postDelayed(mScrollRunnable, 25);
            } else if (moveY < mDownScrollBorder) {
                scrollY = -speed;
                handler.postDelayed(mScrollRunnable, 25);
            } else {
                scrollY = 0;
                handler.removeCallbacks(mScrollRunnable);
            }

            sv.smoothScrollBy(10, scrollY);
        }
    };
}
