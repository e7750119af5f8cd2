/*
 * Runs a live-show room screen. It reads a room id from the launching intent and fetches that
 * room's init data over HTTP. It fills the video view and notice bar from the result, then
 * configures and connects the message engine. The engine's callback routes each incoming room
 * message to the public, private or audience tab, the video view, or an exit dialog. Room state
 * (room id, anchor id, own user id, subscribe flag, contact list) lives in fields that
 * initShowRoomData resets; network recovery, login changes, room transfer, gift-track taps and
 * broadcast jumps all reload the room that way. Views must exist before any request returns,
 * because its callbacks write straight into them.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.PushInit;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.logic.LoginObservable;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.myhistoryandsubscribe.MyShowHistoryAndSubscribedActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.RoomChatContactAdapter;
import com.telnovel.game.show.adapter.RoomEmoViewPagerAdapter;
import com.telnovel.game.show.adapter.RoomEmoteAdapter;
import com.telnovel.game.show.adapter.RoomViewPagerAdapter;
import com.telnovel.game.show.bean.ChatContact;
import com.telnovel.game.show.bean.RoomBean;
import com.telnovel.game.show.bean.message.BroadcastMessage;
import com.telnovel.game.show.bean.message.ChangeNameMessage;
import com.telnovel.game.show.bean.message.CorrectionMessage;
import com.telnovel.game.show.bean.message.EnterOrExitRoomMessage;
import com.telnovel.game.show.bean.message.ForceExitMessage;
import com.telnovel.game.show.bean.message.GiftMessage;
import com.telnovel.game.show.bean.message.LiveStartMessage;
import com.telnovel.game.show.bean.message.OpenOrClosMmicrophoneMessage;
import com.telnovel.game.show.bean.message.RelieveSilenceMessage;
import com.telnovel.game.show.bean.message.RoomMessage;
import com.telnovel.game.show.bean.message.RoomNoticeMessage;
import com.telnovel.game.show.bean.message.ServerNoticeMessage;
import com.telnovel.game.show.bean.message.SetRoleMessage;
import com.telnovel.game.show.bean.message.SilenceMessage;
import com.telnovel.game.show.bean.message.SiteForbiddenIPMessage;
import com.telnovel.game.show.bean.message.SpeakMessage;
import com.telnovel.game.show.bean.message.TransferAudienceMessage;
import com.telnovel.game.show.bean.message.UserListMessage;
import com.telnovel.game.show.bean.message.UserUpgradeMessage;
import com.telnovel.game.show.chat.FaceText;
import com.telnovel.game.show.chat.FaceTextUtils;
import com.telnovel.game.show.chat.MessageEngine;
import com.telnovel.game.show.chat.NativeSourceUtils;
import com.telnovel.game.show.chat.ShowPublicTools;
import com.telnovel.game.show.parser.ShowRoomInitParser;
import com.telnovel.game.show.view.EmoticonsEditText;
import com.telnovel.game.show.view.RoomAudienceView;
import com.telnovel.game.show.view.RoomBaseView;
import com.telnovel.game.show.view.RoomPrivateView;
import com.telnovel.game.show.view.RoomPublicView;
import com.telnovel.game.show.view.ShowGifPopupWindow;
import com.telnovel.game.show.view.ShowGiftPopupWindow;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.show.ShowLiveMediaControllerAbs;
import com.telnovel.game.view.media.show.ShowLiveVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the audience tab's paging listener: when that tab asks for a page, this activity
 * forwards the request to the message engine.
 */
public class ShowRoomActivity extends Activity implements RoomAudienceView.GetAudienceListListener {

    private static final String TAG = "ShowRoomActivity";
    /**
     * Gates the log helper; when false, log() writes nothing.
     */
    private static boolean DEBUG = true;

    /**
     * Static, so it outlives a single activity instance. onDestroy puts it back to the first page,
     * and mSelectedGiftId back to an empty selection.
     */
    public static int mGiftSelectedPageNum = 0;
    public static String mSelectedGiftId = "";
    private LayoutInflater mInflater;
    private InputMethodManager mInputMethodManager;

    private Resources mResources;

    private TextView mFaceExpBtn;
    private TextView mBroadFaceExpBtn;
    private EmoticonsEditText mBroadInputEditText;
    private EmoticonsEditText mChatInputEditText;
    private CheckBox mPrivateCheckBox;
    private ShowLiveVideoView mShowLiveVideoView;
    private TextView mRoomNoticePrefixTextView;
    private TextView mRoomNoticeTextView;
    private LinearLayout mRoomNoticeLayout;
    private ListView mChatContactListView;
    private RoomChatContactAdapter mChatContactAdapter;
    private PopupWindow mChatContactPopwindow;
    private TextView mChatListBtn;
    private Button mMsgSendBtn;
    private TextView mBroadMsgSendBtn;

    private TextView mClearChatRecordBtn;
    private TextView mChatBroadBtn;
    private TextView mChatGiftBtn;
    private TextView mChatBtn;
    private TextView mBroadcastBackupTextView;
    private TextView mBroadcastShowTextView;
    private LinearLayout mBroadcastTextviewLayout;
    private LinearLayout mEmoLayout;
    /**
     * Empty until the launching intent supplies an id. It is overwritten by a room transfer, a
     * confirmed broadcast jump or a gift-track tap, and initShowRoomData always requests data for
     * whatever this holds at the time.
     */
    private String mRoomId = "";
    /**
     * Holds the room id of a tapped broadcast line while the confirm dialog is open; only the
     * dialog's OK copies it into mRoomId.
     */
    private String mSkipRoomId = "";

    private ViewPager mEmoPager;
    private List<FaceText> emos;
    private Context mContext;

    private MessageEngine mMessageEngine;
    private FrameLayout mChatAreaLayout;
    private LinearLayout mChatInputLayout;
    private LinearLayout mBroadInputLayout;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private RoomPublicView mShowChatPublicView;
    private RoomPrivateView mShowChatPrivateView;
    private RoomAudienceView mShowChatAudienceView;
    private List<RoomBaseView> mChatViewList;
    /**
     * The order must match mChatViewList: index 0 is public chat, 1 is private chat, 2 is
     * audience. Tab index checks elsewhere (badge on 1, notice hidden on 2, clear disabled on 2)
     * rely on this order.
     */
    private String[] mChatAreaTitles;
    private TextView mPrivateTabNumTextView;
    /**
     * Unread counter behind the private tab's badge. It is raised only while another tab is
     * showing and reset when the private tab is selected.
     */
    private int mPrivateMsgNum = 0;

    /**
     * Written only by the page listener. Read to decide badge counting and whether the room notice
     * may show.
     */
    private int mCurrentTabIndex = 0;
    /**
     * True when the user follows the anchor. It is set from init data and flipped only after a
     * successful subscribe call.
     */
    private boolean mIsSubjected = false;

    /**
     * Anchor id, empty until init data arrives. subscribeMaster refuses to run while it is empty,
     * and CHANGE_NAME messages are matched against it.
     */
    private String mMasterId = "";
    private LoginObservable mLoginObservInstance;

    /**
     * Own user id from init data. An empty id or one starting with "-" counts as a visitor in
     * checkVistor.
     */
    private String mMyUserId = "";
    /**
     * Kept as a string. It is parsed only when the private checkbox becomes checked, and anything
     * unparsable counts as level 0.
     */
    private String mLoginUserFanLevel;

    /**
     * What-code for mHandler: hides the broadcast text row.
     */
    private static final int MSG_HIDE_BROADCAST_VIEW = 1;
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ROOM_ID_KEY = "roomid";
    private String mAnchorNickName;

    /**
     * Counts connectivity broadcasts so the network receiver can skip the first delivery after
     * registration.
     */
    private int mNetworkChangedCount = 0;

    /**
     * After every initShowRoomData, element 0 is the "everyone" entry with an empty masterId. The
     * anchor and any user who speaks privately to or gifts the current user are appended, and
     * contains() is used to avoid adding the same contact twice.
     */
    private ArrayList<ChatContact> mContactList = new ArrayList<ChatContact>();

    /**
     * SMALL_SCRENN is chosen in initView when the inflated layout contains the chat_chat_btn view.
     * In that mode the send bar hides after each send and opens only via that button.
     */
    enum SCREEN_TYPE {
        SMALL_SCRENN, NORMAL_SCREEN
    }

    ;
    /**
     * Display density, written once in onCreate. It is static, so it can be read without an
     * activity reference.
     */
    public static float screenDentiy = 0;

    private SCREEN_TYPE mScreenType = SCREEN_TYPE.NORMAL_SCREEN;
    /**
     * Target picked in the contact popup. Null or an empty masterId means the message goes to
     * everyone.
     */
    private ChatContact mSpeakToChatContact;
    /**
     * True only between onResume and onPause. forceExitDialog shows nothing while this is false.
     */
    private boolean mIsActivtyActive = false;
    /**
     * False only when init data reports isInRoom as "0". The contact popup refuses to open while
     * it is false.
     */
    private boolean mIsInRoom = true;

    /**
     * Static room name, refreshed by initRoomDisplay and attached to the chat-send analytics
     * events.
     */
    public static String mRoomName = "";
    private LinearLayout mSendMsgLayout;

    /**
     * Order matters: density and resources are read first, initView builds every view the
     * callbacks touch, initContactPopwindow needs mResources, and initData starts the request
     * whose callback writes into those views. The receivers registered here are unregistered in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_room_activity_layout);
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenDentiy = metric.density;

        mResources = getResources();
        initView();
        initContactPopwindow();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        registerReceiver(mNetworkChangeReceiver, filter);
        // The subscribe receiver checks the intent action itself before acting, so extra actions
        // on the shared filter cause no update.
        filter.addAction("ACTION_SHOW_SUBSCRIBE");
        registerReceiver(mCancelSubscribeReceiver, filter);

        // requestInitRoomData also checks the network and sends nothing when offline, so this tip
        // is the only feedback for a start without a connection.
        if (!assertNetWork()) {
            mShowLiveVideoView.stopPlayerAndShowTip("本房间暂时没有直播");
        }

    }

    /**
     * Finds and wires every view and builds the three chat tabs. It must run before initData,
     * because request and socket callbacks dereference these fields without null checks.
     */
    private void initView() {
        mChatAreaTitles = new String[]{"公聊", "私聊", "观众"};

        mFaceExpBtn = (TextView) findViewById(R.id.face_exp_btn);
        mFaceExpBtn.setOnClickListener(mBtnClickListener);

        mChatInputEditText = (EmoticonsEditText) findViewById(R.id.chat_input_edittext);
        // Touching the chat input closes the emoticon panel. Returning false leaves the touch to
        // the EditText, so focus and cursor placement still work.
        mChatInputEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmoLayout.getVisibility() == View.VISIBLE) {
                    mEmoLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // The checkbox takes focus so the chat input does not, which keeps the soft keyboard
        // closed on entry. It stays unclickable until a specific contact is chosen in the popup.
        mPrivateCheckBox = (CheckBox) findViewById(R.id.private_checkbox);
        mPrivateCheckBox.requestFocus();
        mPrivateCheckBox.requestFocusFromTouch();
        mPrivateCheckBox.setClickable(false);
        mPrivateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition is handled, and only with a message. For example,
                // fan level "4" gives the "switched to private" toast, while "3", empty or
                // non-numeric gives the "level above 3 required" toast.
                if (isChecked) {
                    int fanLevel = 0;
                    if (!TextUtils.isEmpty(mLoginUserFanLevel)) {
                        try {
                            fanLevel = Integer.parseInt(mLoginUserFanLevel);
                        } catch (Exception e) {
                        }
                    }
                    if (fanLevel > 3) {
                        showToastMsg("您已切换到私聊状态下");
                    } else {
                        showToastMsg("财富等级3级以上玩家，才能私聊");
                    }
                }
            }
        });

        mSendMsgLayout = (LinearLayout) findViewById(R.id.send_msg_layout);

        mShowLiveVideoView = (ShowLiveVideoView) findViewById(R.id.svv);
        mShowLiveVideoView.setActivity(this);
        mShowLiveVideoView.setOnButtonClickListener(mOnButtonClickListener);
        mRoomNoticePrefixTextView = (TextView) findViewById(R.id.room_notice_prefix);
        mRoomNoticeTextView = (TextView) findViewById(R.id.room_notice_textview);
        mRoomNoticeLayout = (LinearLayout) findViewById(R.id.room_notice_layout);
        mChatListBtn = (TextView) findViewById(R.id.chat_list_btn);
        mChatListBtn.setOnClickListener(mBtnClickListener);
        mMsgSendBtn = (Button) findViewById(R.id.chat_send_btn);
        mMsgSendBtn.setOnClickListener(mBtnClickListener);
        mBroadcastTextviewLayout = (LinearLayout) findViewById(R.id.broadcast_textview_layout);

        mBroadcastShowTextView = (TextView) findViewById(R.id.broadcast_textview_show);
        mBroadcastShowTextView.setOnClickListener(mBtnClickListener);
        mBroadcastBackupTextView = (TextView) findViewById(R.id.broadcast_textview_backup);
        mBroadcastBackupTextView.setOnClickListener(mBtnClickListener);

        mEmoLayout = (LinearLayout) findViewById(R.id.layout_emo);
        mClearChatRecordBtn = (TextView) findViewById(R.id.chart_clear_btn);
        mClearChatRecordBtn.setOnClickListener(mBtnClickListener);

        mChatBroadBtn = (TextView) findViewById(R.id.chat_broad_btn);
        mChatBroadBtn.setOnClickListener(mBtnClickListener);

        mChatGiftBtn = (TextView) findViewById(R.id.chat_gift_btn);
        mChatGiftBtn.setOnClickListener(mBtnClickListener);
        // chat_chat_btn is present only in some layouts; finding it switches the whole screen into
        // small-screen behaviour.
        mChatBtn = (TextView) findViewById(R.id.chat_chat_btn);
        if (mChatBtn != null) {
            mScreenType = SCREEN_TYPE.SMALL_SCRENN;
            mChatBtn.setOnClickListener(mBtnClickListener);
        }

        // Tapping the blank area above the send bar dismisses input. In small-screen mode it hides
        // the keyboard and the whole send bar. Otherwise it hides the keyboard and the emoticon
        // panel. The touch is consumed only when something was actually hidden; otherwise it falls
        // through to views below.
        mSendMsgLayout.findViewById(R.id.send_msg_layout_blank_area).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean isToHideMenuOpt = false;
                        if (mScreenType == SCREEN_TYPE.SMALL_SCRENN && mSendMsgLayout.getVisibility() == View.VISIBLE) {
                            mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            mSendMsgLayout.setVisibility(View.INVISIBLE);
                            isToHideMenuOpt = true;
                        } else {
                            isToHideMenuOpt = mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                    0);
                            if (isToHideMenuOpt || mEmoLayout.getVisibility() == View.VISIBLE) {
                                mEmoLayout.setVisibility(View.GONE);
                                isToHideMenuOpt = true;
                            }
                        }
                        return isToHideMenuOpt;
                    }
                });

        initBroadInputView();

        mViewPager = (ViewPager) findViewById(R.id.viewpager_syou);

        // Tabs are added in title order (public, private, audience). The adapter and the tab strip
        // both depend on this list order.
        mShowChatPublicView = new RoomPublicView(this);
        mShowChatPrivateView = new RoomPrivateView(this);
        mShowChatAudienceView = new RoomAudienceView(this);
        mShowChatAudienceView.setGetAudienceListListener(this);
        mChatViewList = new ArrayList<RoomBaseView>();
        mChatViewList.add(mShowChatPublicView);
        mChatViewList.add(mShowChatPrivateView);
        mChatViewList.add(mShowChatAudienceView);
        RoomViewPagerAdapter showChatViewPagerAdapter = new RoomViewPagerAdapter(mChatViewList, mChatAreaTitles);
        mViewPager.setAdapter(showChatViewPagerAdapter);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_syou);
        mSlidingTabLayout.setTabCreater(mCustomTabCreater);
        mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.transparent));
        mSlidingTabLayout.setSelectBitmap(R.drawable.room_tab_strip);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(mOnPageChangeListener);

        // Badge TextView on the private tab (index 1), updated by updatePrivateChatTabCorner and
        // hidden by the page listener.
        mPrivateTabNumTextView = (TextView) mSlidingTabLayout.getTabLayoutByIndex(1).findViewById(R.id.tab_corner);
        initEmoView();

        // Landscape hides the keyboard and the send bar. Portrait brings the bar back only in
        // normal-screen mode; in small-screen mode the bar stays hidden until the chat button is
        // pressed.
        mShowLiveVideoView.setOnScreenOrientationChangeListener(new BaseVideoView.OnScreenOrientationChangeListener() {

            @Override
            public void onChangeToPortrait() {
                if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                    mSendMsgLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onChangeToLandscape() {
                mInputMethodManager.hideSoftInputFromWindow(mShowLiveVideoView.getApplicationWindowToken(), 0);
                mSendMsgLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Wires the speaker (broadcast) input row. Both input rows share one emoticon panel, and the
     * emoticon click handler picks its target by whether this row is visible.
     */
    private void initBroadInputView() {

        mChatAreaLayout = (FrameLayout) findViewById(R.id.chat_area_layout);
        mChatInputLayout = (LinearLayout) findViewById(R.id.chat_input_layout);
        mBroadInputLayout = (LinearLayout) findViewById(R.id.broadcast_input_layout);
        mBroadInputEditText = (EmoticonsEditText) findViewById(R.id.broad_input_edittext);
        // Same as the chat input: the touch closes the emoticon panel and returns false so the
        // EditText still handles it.
        mBroadInputEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmoLayout.getVisibility() == View.VISIBLE) {
                    mEmoLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mBroadFaceExpBtn = (TextView) findViewById(R.id.broad_face_exp_btn);
        mBroadFaceExpBtn.setOnClickListener(mBtnClickListener);
        mBroadMsgSendBtn = (TextView) findViewById(R.id.broad_send_btn);
        mBroadMsgSendBtn.setOnClickListener(mBtnClickListener);

    }

    /**
     * The message engine and its callback are created before the room request so that onSuccess
     * can configure and connect it. The audience tab starts at "(0)". A missing or empty room id
     * only shows a toast; initShowRoomData still runs, and requestInitRoomData then sends nothing
     * because the id is empty.
     */
    private void initData() {
        mContext = this;
        mMessageEngine = new MessageEngine();
        mMessageEngine.setMessageCallback(mMessageCallback);
        updateAudienceCount(0);

        // 获取roomId跳转
        Intent intent = getIntent();
        if (intent != null) {
            String roomId = intent.getStringExtra(ROOM_ID_KEY);
            if (!TextUtils.isEmpty(roomId)) {
                mRoomId = roomId;
            } else {
                showToastMsg("非法房间ID");
            }
        } else {
            showToastMsg("非法房间ID");
        }

        initShowRoomData(mRoomId);

        // Any later login change reloads the room through mLoginObserver. The observer is removed
        // again in onDestroy.
        mLoginObservInstance = LoginObservable.getInstance();
        mLoginObservInstance.addObserver(mLoginObserver);
    }

    /**
     * Resets the contact list to the single selected "everyone" entry, resets the target button
     * label and clears the chat target, then requests init data. The request uses the mRoomId
     * field, so callers assign mRoomId before calling.
     */
    private void initShowRoomData(String roomId, boolean resetViews) {
        mContactList.clear();
        ChatContact toAll = new ChatContact();
        toAll.masterId = "";
        toAll.nickName = "大家";
        toAll.isSelected = true;
        mContactList.add(toAll);
        mChatListBtn.setText(toAll.nickName);
        mSpeakToChatContact = null;

        requestInitRoomData(mRoomId, resetViews);
        log("roomid:  " + mRoomId);
    }

    /**
     * Reloads with resetViews true, so all three chat tabs are cleared when the new data arrives.
     */
    private void initShowRoomData(String roomId) {
        initShowRoomData(roomId, true);
    }

    /**
     * Does nothing when offline or when roomId is empty. onSuccess first checks the server code,
     * then parses the body into a RoomBean and fills the video view, notice, contacts, subscribe
     * state and user id. Last, it configures and connects the chat socket, so socket messages can
     * only arrive after the views hold the new room's data.
     */
    private void requestInitRoomData(final String roomId, final boolean resetViews) {
        if (assertNetWork() && !TextUtils.isEmpty(roomId)) {
            RequestManager.Request requestHotRoomList = RequestBuilder.getShowInitRequest(roomId, "1");
            RequestManager.getInstance(this).requestData(requestHotRoomList, new RequestManager.DataLoadListener() {
                @Override
                public void onCacheLoaded(String content) {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // 处理错误码
                    try {
                        // Any code other than "000000" shows the server's msg and stops before
                        // parsing. A body that is not JSON is only logged, and parsing continues
                        // with it.
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject != null) {
                            String code = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");
                            if (!"000000".equals(code)) {
                                showToastMsg(msg);
                                return;
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    RoomBean roomBean = ShowRoomInitParser.parseToRoomBean(content);
                    initRoomDisplay(roomBean, resetViews);

                    // Stores the fan level used by the private checkbox check and saves the show
                    // user record through DBUtil3X.
                    if (roomBean.showUserBean != null) {
                        mLoginUserFanLevel = roomBean.showUserBean.getFanLevel();
                        DBUtil3X.addOrReplaceShowUser(roomBean.showUserBean);
                    }
                    if (roomBean.roomInfo != null) {

                        // The anchor becomes a selectable chat target. On a fresh list this gives
                        // ["everyone", anchor].
                        ChatContact anchor = new ChatContact();
                        anchor.masterId = roomBean.roomInfo.masterId;
                        anchor.nickName = roomBean.roomInfo.nickName;
                        if (!mContactList.contains(anchor)) {
                            mContactList.add(anchor);
                        }

                        // Playback starts only when an order with a non-empty stream name exists;
                        // otherwise the "no live" tip is shown. mIsInRoom is false only for the
                        // exact string "0".
                        if (roomBean.liveInfo != null && roomBean.liveInfo.order != null
                                && !TextUtils.isEmpty(roomBean.liveInfo.order.streamName)) {
                            mIsInRoom = !"0".equals(roomBean.liveInfo.order.isInRoom);
                            mShowLiveVideoView.setVideoUrl(roomBean.liveInfo.order.streamName);
                            mShowLiveVideoView.setLiveId(roomBean.liveInfo.order.liveId);
                            mShowLiveVideoView.start();
                        } else {
                            mShowLiveVideoView.stopPlayerAndShowTip("本房间暂时没有直播...");
                        }
                        mMasterId = roomBean.roomInfo.masterId;
                        ShowBIHelper.addShowMoudleEnterEvent(mContext, mRoomId, roomBean.roomInfo.name, mMyUserId);
                        mAnchorNickName = roomBean.roomInfo.nickName;
                        // Only the exact string "true" counts as subscribed; any other value,
                        // including null, means not subscribed.
                        mIsSubjected = "true".equals(roomBean.roomInfo.isSub);
                    }

                    // Both chat tabs get the own id. Visitors (empty id or one starting with "-")
                    // and responses without user info get an unclickable contact button, so they
                    // can only speak to everyone.
                    if (roomBean.userInfo != null) {
                        mMyUserId = roomBean.userInfo.userId;
                        mShowChatPublicView.setMyUserId(mMyUserId);
                        mShowChatPrivateView.setMyUserId(mMyUserId);
                        if (checkVistor(roomBean.userInfo.userId)) {
                            mChatListBtn.setClickable(false);

                        } else {
                            mChatListBtn.setClickable(true);
                        }
                    } else {
                        mChatListBtn.setClickable(false);
                    }

                    // Keeps the subscribe button and the push tag in step with the state just
                    // loaded.
                    upadateSubscribeBtnStatus(mIsSubjected);
                    updateSubscribePushTag(mIsSubjected, mMasterId);

                    // Without chatInfo the engine still gets a parameter object, just one with no
                    // address, port, room or token. connectSocket exceptions are caught and logged
                    // so that a failed connection does not undo the room display.
                    MessageEngine.MessageEngineParam messageEngineParam = new MessageEngine.MessageEngineParam();
                    if (roomBean.chatInfo != null) {
                        String serverAddress = roomBean.chatInfo.chatNodeIp;
                        String serverPort = roomBean.chatInfo.chatNodePort;
                        String token = roomBean.liveInfo != null ? roomBean.liveInfo.token : null;
                        log("serverAddress:  " + serverAddress + "   serverPort:  " + serverPort);
                        messageEngineParam.roomId = roomId;
                        messageEngineParam.serverAddress = serverAddress;
                        messageEngineParam.serverPort = serverPort;
                        messageEngineParam.token = token;
                    }
                    mMessageEngine.setMessageEngineParam(messageEngineParam);
                    try {
                        mMessageEngine.connectSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network or HTTP failure only shows a toast; no room state is changed.
                @Override
                public void onFailure(Throwable error, String errMsg) {
                    UIHelper.toast(mContext, error);
                }
            }, 504);
        }
    }

    /**
     * Applies the parsed room to the screen. With resetViews true, all three chat tabs are cleared
     * first. The private checkbox is reset because the previous room's chat target no longer
     * applies.
     */
    private void initRoomDisplay(RoomBean roombean, boolean resetViews) {
        if (resetViews) {
            resetChatViews();
        }
        // 清空上一个房间私聊对象
        mPrivateCheckBox.setChecked(false);
        mPrivateCheckBox.setClickable(false);
        if (roombean.roomInfo != null && roombean.roomInfo.masterLevel != null) {
            mRoomName = roombean.roomInfo.name;
            if (!TextUtils.isEmpty(roombean.roomInfo.nickName)) {
                mShowLiveVideoView.setNickName(roombean.roomInfo.nickName);
            }
            // A master level that cannot be parsed falls back to 0 before the level image lookup.
            int masterLevel = 0;
            try {
                masterLevel = Integer.parseInt(roombean.roomInfo.masterLevel);
            } catch (Exception e) {
            }
            mShowLiveVideoView.setLevelDisplayImageResource(NativeSourceUtils.getResByMasterlevel(masterLevel));

        }
        if (roombean.roomInfo != null) {
            if (!TextUtils.isEmpty(roombean.roomInfo.icon)) {
                mShowLiveVideoView.setHeadPhotoUrl(roombean.roomInfo.icon);

            }
            // The prefix label shows only for the notice from init data (socket notices hide it).
            // The notice bar stays hidden while the audience tab (index 2) is current, matching
            // the page listener.
            if (!TextUtils.isEmpty(roombean.roomInfo.text)) {
                mRoomNoticePrefixTextView.setVisibility(View.VISIBLE);
                mRoomNoticeTextView.setText(roombean.roomInfo.text);
                if (mCurrentTabIndex != 2) {
                    mRoomNoticeLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only isMute == 1 mutes; any other value enables sound.
        if (roombean.liveInfo != null && roombean.liveInfo.order != null) {
            mShowLiveVideoView.setEnableMute(roombean.liveInfo.order.isMute == 1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged : " + newConfig.orientation);
    }

    /**
     * Builds the contact picker popup once; the null check makes repeat calls harmless. Its width
     * comes from the list button's dimension and its height is set again on every open by the
     * chat_list_btn click.
     */
    private void initContactPopwindow() {
        View contactPopwindowView = this.getLayoutInflater().inflate(R.layout.room_contact_popwindow_view, null);
        if (mChatContactPopwindow == null) {
            mChatContactPopwindow = new PopupWindow(contactPopwindowView,
                    (int) mResources.getDimension(R.dimen.room_chat_list_btn_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT, false);
            mChatContactPopwindow.setFocusable(true);
            mChatContactListView = (ListView) contactPopwindowView.findViewById(R.id.chat_contact_listview);
            mChatContactAdapter = new RoomChatContactAdapter(this);
            mChatContactAdapter.setItemSelectListener(new RoomChatContactAdapter.ItemSelectListener() {
                @Override
                public void onItemSelect(ChatContact item) {
                    mSpeakToChatContact = item;
                    if (TextUtils.isEmpty(mSpeakToChatContact.masterId)) {
                        // 对大家的选中状态下默认不启用私聊
                        mPrivateCheckBox.setChecked(false);
                        mPrivateCheckBox.setClickable(false);
                    } else {
                        mPrivateCheckBox.setClickable(true);
                    }
                    mChatListBtn.setText(item.nickName);
                    mChatContactPopwindow.dismiss();
                    for (ChatContact contact : mContactList) {
                        contact.isSelected = false;
                    }
                    item.isSelected = true;
                    mChatContactAdapter.notifyDataSetChanged();
                }
            });
            mChatContactAdapter.setChatDataList(mContactList);
            mChatContactListView.setAdapter(mChatContactAdapter);
        }

    }

    /**
     * A single emoticon page holds every face from FaceTextUtils; its pager height is computed
     * from the grid's item views.
     */
    private void initEmoView() {
        mEmoPager = (ViewPager) findViewById(R.id.pager_emo);
        emos = FaceTextUtils.faceTexts;
        List<View> views = new ArrayList<View>();
        views.add(getGridView(0));
        relayoutEmoViewHeight((GridView) getGridView(0).findViewById(R.id.emo_gridview));
        mEmoPager.setAdapter(new RoomEmoViewPagerAdapter(views));
    }

    /**
     * Builds an emoticon grid. A tap inserts that face's text into whichever input row is showing:
     * the chat input when the broadcast row is GONE, otherwise the broadcast input.
     */
    private View getGridView(final int i) {
        View view = View.inflate(this, R.layout.room_emo_gridview, null);

        GridView gridview = (GridView) view.findViewById(R.id.emo_gridview);
        final List<FaceText> list = new ArrayList<FaceText>();
        list.addAll(emos);

        final RoomEmoteAdapter gridAdapter = new RoomEmoteAdapter(this, list);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceText name = (FaceText) gridAdapter.getItem(position);

                String key = name.text.toString();

                EmoticonsEditText inputEditText;
                if (mBroadInputLayout.getVisibility() == View.GONE) {
                    inputEditText = mChatInputEditText;
                } else {
                    inputEditText = mBroadInputEditText;
                }
                try {
                    if (inputEditText != null && !TextUtils.isEmpty(key)) {
                        int start = inputEditText.getSelectionStart();
                        // The face text is inserted at the selection start and the text reset on
                        // the field. The cursor is then moved to just past the insert: with the
                        // cursor at 3 and a 4-character key, it ends at 7. Any exception is
                        // swallowed, so a failed insert leaves the field unchanged.
                        CharSequence content = inputEditText.getText().insert(start, key);
                        inputEditText.setText(content);
                        // 定位光标位置
                        CharSequence info = inputEditText.getText();
                        if (info instanceof Spannable) {
                            Spannable spanText = (Spannable) info;
                            Selection.setSelection(spanText, start + key.length());
                        }
                    }
                } catch (Exception e) {
                }

            }
        });

        return view;
    }

    /**
     * Sums the measured heights of the first (count + 1) / 7 item views and uses that as the pager
     * height. For example, 27 faces gives 28 / 7 = 4 items, so the pager is as tall as those four
     * measured items.
     */
    private void relayoutEmoViewHeight(GridView gridView) {
        int listItemCount = gridView.getAdapter().getCount();
        int totalHeight = 0;
        for (int i = 0; i < (listItemCount + 1) / 7; i++) {
            View listItem = gridView.getAdapter().getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
        mEmoPager.setLayoutParams(layoutParams);
    }

    /**
     * A screen opened with PUSH_TYPE set to "PUSH_TYPE" hands back navigation to PhoneUtils.
     * Otherwise back first closes the emoticon panel, and the activity closes only when the video
     * view's onBackPressed returns true.
     */
    @Override
    public void onBackPressed() {
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        if ("PUSH_TYPE".equals(pushType)) {
            PhoneUtils.goBackOperate(this);
        } else if (mEmoLayout.getVisibility() == View.VISIBLE) {
            mEmoLayout.setVisibility(View.GONE);
        } else if (mShowLiveVideoView.onBackPressed()) {
            super.onBackPressed();
        }


    }

    /**
     * Moving focus to the gift button keeps the chat input from taking focus and opening the
     * keyboard on return. mIsActivtyActive lets force-exit dialogs show again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsActivtyActive = true;
        // 初始化聊天区域输入框焦点，避免显示软键盘
        mChatGiftBtn.setFocusable(true);
        mChatGiftBtn.setFocusableInTouchMode(true);
        mChatGiftBtn.requestFocus();

        mShowLiveVideoView.onActivityResume();

        EventReporter2.onPageStart(this, "秀场房间页", null);
    }

    /**
     * While paused, force-exit dialogs are skipped, because mIsActivtyActive is false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsActivtyActive = false;
        mShowLiveVideoView.onActivityPause();
    }

    /**
     * Shuts the socket engine and resets the static gift selection for the next room. Stops the
     * video view's gift thread and player, unregisters both receivers and the login observer
     * registered in onCreate or initData, and dismisses any gift animation popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMessageEngine != null) {
            mMessageEngine.shutDownEngine();
        }
        mGiftSelectedPageNum = 0;
        mSelectedGiftId = "";
        mShowLiveVideoView.stopGiftThread();
        mShowLiveVideoView.onActivityDestroy();

        unregisterReceiver(mNetworkChangeReceiver);
        unregisterReceiver(mCancelSubscribeReceiver);
        mLoginObservInstance.deleteObserver(mLoginObserver);

        ShowGifPopupWindow.dismissGif();

        Log.i(TAG, "onDestroy ");
    }

    /**
     * Negative counts are ignored. Otherwise the audience tab's second label shows the count in
     * brackets; 25 becomes "(25)".
     */
    private void updateAudienceCount(int count) {
        if (count >= 0) {
            TextView number = (TextView) mSlidingTabLayout.getTabLayoutByIndex(2).findViewById(R.id.tab_textivew_2);
            number.setVisibility(View.VISIBLE);
            String text = "(" + count + ")";
            number.setText(text);
        }
    }

    /**
     * subjected is the current state, and the call toggles it. On success the flag flips (false
     * becomes true), and the button and push tag follow. On failure only the server message is
     * shown. An empty masterId means init data has not arrived, so nothing is sent.
     */
    private void subscribeMaster(final boolean subjected, final String masterId) {
        if (TextUtils.isEmpty(masterId)) {
            showToastMsg("房间初始化未完成，请您稍后关注");
        } else {
            ShowPublicTools.subscribeMaster(subjected, this, masterId, new ShowPublicTools.SubscribeMasterListener() {
                @Override
                public void onSubscribeMasterSuccess(String successMsg) {
                    mIsSubjected = !subjected;
                    upadateSubscribeBtnStatus(mIsSubjected);
                    updateSubscribePushTag(mIsSubjected, masterId);
                    showToastMsg(successMsg);
                }

                @Override
                public void onSubscribeMasterFail(String failMsg) {
                    showToastMsg(failMsg);
                }
            });
        }
    }

    /**
     * Socket callbacks. Some errors end the visit via a dialog that finishes the activity, the
     * visitor limits offer login, and everything else becomes a toast text from
     * getErrorMsgByMsgType.
     */
    private MessageEngine.MessageCallback mMessageCallback = new MessageEngine.MessageCallback() {

        @Override
        public void onReceiveError(int msgType) {
            switch (msgType) {
                case MessageEngine.ERROR_AUTHORIZATIONFAILED:
                    forceExitDialog("被T出房间后，短时间内无法进入房间");
                    break;
                case MessageEngine.ERROR_TOOMANYUSER:
                    forceExitDialog("房间已满");
                    break;
                case MessageEngine.ERROR_YOUKE_PINLV_CHAT:
                    visitorDialog("对不起，游客发言间隔是30秒，登录后享受畅快聊天");
                    break;
                case MessageEngine.ERROR_CHAT_CT_LENGTH_MAX_NEW:
                    visitorDialog("对不起，游客发言不能超过10个字，登录后享受畅快聊天");
                    break;
                case MessageEngine.ERROR_EXIST_ENTER:
                    forceExitDialog("您的账号已经在另外一个地方登录同一直播间,您已被迫退出该房间");
                    break;
                default:
                    showToastMsg(getErrorMsgByMsgType(msgType));
                    break;
            }
        }

        @Override
        public void onReceiveMessage(RoomMessage msg) {
            switch (msg.mMsgType) {
                case USER_LIST: {
                    // Updates the audience count and passes the page to the audience tab.
                    UserListMessage userListMsg = (UserListMessage) msg;
                    updateAudienceCount(userListMsg.ucount);
                    mShowChatAudienceView.notifyCurrentView(userListMsg);

                }
                break;
                case LIVE_FINISH:
                    mShowLiveVideoView.stopPlayerAndShowTip("本房间在暂时没有直播...");
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;

                case ROOM_NOTICE:
                    // A socket notice replaces the text and hides the prefix. It shows the bar
                    // even while the audience tab is current.
                    RoomNoticeMessage roomNoticeMsg = (RoomNoticeMessage) msg;
                    mRoomNoticePrefixTextView.setVisibility(View.GONE);
                    mRoomNoticeTextView.setText(roomNoticeMsg.toString());
                    mRoomNoticeLayout.setVisibility(View.VISIBLE);
                    break;
                case SERVER_NOTICE:
                    /** 跑道信息 **/
                    ServerNoticeMessage serverNoticeMsg = (ServerNoticeMessage) msg;
                    SpannableStringBuilder gitfTextBuilder = new SpannableStringBuilder();
                    ForegroundColorSpan fcsTime = new ForegroundColorSpan(getResources().getColor(
                            R.color.room_gift_track_color_whilte));
                    ForegroundColorSpan fcsName = new ForegroundColorSpan(getResources().getColor(
                            R.color.room_gift_track_color_blue));
                    ForegroundColorSpan fcsToName = new ForegroundColorSpan(getResources().getColor(
                            R.color.room_gift_track_color_whilte));
                    ForegroundColorSpan fcsToName2 = new ForegroundColorSpan(getResources().getColor(
                            R.color.room_gift_track_color_blue));
                    ForegroundColorSpan fcsCount = new ForegroundColorSpan(getResources().getColor(
                            R.color.room_gift_track_color_whilte));
                    ForegroundColorSpan fcsGiftName = new ForegroundColorSpan(getResources().getColor(
                            R.color.room_gift_track_color_blue));
                    gitfTextBuilder.append(serverNoticeMsg.timestamp + " ");
                    gitfTextBuilder.setSpan(fcsTime, 0, serverNoticeMsg.timestamp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gitfTextBuilder.append(serverNoticeMsg.userName);
                    gitfTextBuilder.setSpan(fcsName, gitfTextBuilder.length() - serverNoticeMsg.userName.length(),
                            gitfTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gitfTextBuilder.append(" 送给 ");
                    gitfTextBuilder.setSpan(fcsToName, gitfTextBuilder.length() - 2, gitfTextBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gitfTextBuilder.append(serverNoticeMsg.toUserName + " " + serverNoticeMsg.giftCount);
                    gitfTextBuilder.setSpan(fcsToName2, gitfTextBuilder.length()
                            - (serverNoticeMsg.toUserName + " " + serverNoticeMsg.giftCount).length(),
                            gitfTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gitfTextBuilder.append("个 ");
                    gitfTextBuilder.setSpan(fcsCount,
                            gitfTextBuilder.length() - String.valueOf(serverNoticeMsg.giftCount).length() - 2,
                            gitfTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gitfTextBuilder.append(serverNoticeMsg.giftName);
                    gitfTextBuilder.setSpan(fcsGiftName,
                            gitfTextBuilder.length() - serverNoticeMsg.giftName.length(), gitfTextBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mShowLiveVideoView.setGiftText(gitfTextBuilder, serverNoticeMsg);
                    break;
                case SPEAK:
                    // A message addressed to the current user adds its sender as a chat target, so
                    // the user can reply. Private messages go to the private tab and raise its
                    // badge; all others go to the public tab.
                    SpeakMessage speakMsg = (SpeakMessage) msg;
                    if (speakMsg.toUserInfo != null && !TextUtils.isEmpty(speakMsg.toUserInfo.masterId)
                            && speakMsg.toUserInfo.masterId.equals(mMyUserId)) {
                        ChatContact chatContact = new ChatContact();
                        chatContact.masterId = speakMsg.userInfo.masterId;
                        chatContact.nickName = speakMsg.userInfo.masterNick;
                        if (!mContactList.contains(chatContact)) {
                            mContactList.add(chatContact);
                            mChatContactAdapter.notifyDataSetChanged();
                        }
                    }
                    if (speakMsg.type == RoomMessage.TYPE_MSG_ALL_PRIVATE) {
                        updatePrivateChatTabCorner();
                        mShowChatPrivateView.notifyCurrentView(speakMsg);
                    } else {
                        mShowChatPublicView.notifyCurrentView(msg);
                    }
                    break;

                case GIFT:
                    // A gift to the current user adds the sender as a contact, raises the private
                    // badge and copies the gift into the private tab. Every gift also goes to the
                    // public tab and triggers the gift popup animation.
                    GiftMessage giftMsg = (GiftMessage) msg;
                    if (!TextUtils.isEmpty(String.valueOf(giftMsg.gift.toUserId))
                            && String.valueOf(giftMsg.gift.toUserId).equals(mMyUserId)) {
                        ChatContact chatContact = new ChatContact();
                        chatContact.masterId = String.valueOf(giftMsg.gift.userId);
                        chatContact.nickName = giftMsg.gift.userName;
                        if (!mContactList.contains(chatContact)) {
                            mContactList.add(chatContact);
                            mChatContactAdapter.notifyDataSetChanged();
                        }
                    }

                    if (checkMySelf(String.valueOf(giftMsg.gift.toUserId))) {
                        // 私聊Msg计数
                        updatePrivateChatTabCorner();
                        mShowChatPrivateView.notifyCurrentView(giftMsg);
                    }
                    mShowChatPublicView.notifyCurrentView(giftMsg);
                    ShowGifPopupWindow.showGift(ShowRoomActivity.this, giftMsg.gift);
                    break;
                case SET_ROLE:
                    SetRoleMessage setRoleMsg = (SetRoleMessage) msg;
                    mShowChatPublicView.notifyCurrentView(setRoleMsg);
                    break;

                case SYSTEM_NOTICE:
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;

                case OPEN_OR_CLOSE_PUBLIC_CHAT:
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;

                case SILENCE:
                    SilenceMessage silenceMsg = (SilenceMessage) msg;
                    mShowChatPublicView.notifyCurrentView(silenceMsg);
                    break;

                case RELIEVE_SILENCE:
                    RelieveSilenceMessage relieveSilenceMsg = (RelieveSilenceMessage) msg;
                    mShowChatPublicView.notifyCurrentView(relieveSilenceMsg);
                    break;
                case CORRECTION:
                    // Corrections only adjust the audience count and add nothing to chat.
                    CorrectionMessage correctionMessage = (CorrectionMessage) msg;
                    updateAudienceCount(correctionMessage.currentRoomUserCount);
                    break;
                case ENTER_OR_EXIT:
                    // Only room entries from non-visitors appear in public chat; exits and visitor
                    // entries are dropped.
                    EnterOrExitRoomMessage enterOrExitRoomMessage = (EnterOrExitRoomMessage) msg;
                    if (enterOrExitRoomMessage.type == RoomMessage.TYPE_MSG_ENTER_ROOM) {
                        if (!checkVistor(enterOrExitRoomMessage.user.masterId)) {
                            mShowChatPublicView.notifyCurrentView(msg);
                        }
                    }
                    break;
                case SITE_FORBIDDEN_IP:
                    // When the ban targets the current user, the exit dialog is shown; for anyone
                    // else it is just posted in public chat.
                    SiteForbiddenIPMessage siteForbiddenIpMsg = (SiteForbiddenIPMessage) msg;
                    if (siteForbiddenIpMsg != null) {
                        if (checkMySelf(String.valueOf(siteForbiddenIpMsg.targetUserId))) {
                            forceExitDialog("您的ip已经被封");
                        } else {
                            mShowChatPublicView.notifyCurrentView(siteForbiddenIpMsg);
                        }
                    }
                    break;
                case FORCE_EXIT:
                    // Kicking the current user shows the exit dialog; kicks of others are posted
                    // publicly. A message without a target user is ignored.
                    ForceExitMessage forceExitMsg = (ForceExitMessage) msg;
                    if (forceExitMsg.toUserInfo != null) {
                        if (checkMySelf(forceExitMsg.toUserInfo.masterId)) {
                            // 检查是自己的话，退出房间
                            forceExitDialog("您已经被踢出该房间");
                        } else {
                            mShowChatPublicView.notifyCurrentView(forceExitMsg);
                        }

                    }
                    break;
                case LIVE_START:
                    // Switches playback to the new stream and live id, then announces the start in
                    // public chat.
                    LiveStartMessage liveStartMsg = (LiveStartMessage) msg;
                    mShowLiveVideoView.setVideoUrl(liveStartMsg.urlRTMP);
                    mShowLiveVideoView.setLiveId(liveStartMsg.liveId);
                    mShowLiveVideoView.start();
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;
                case USER_UPGRADE:
                    UserUpgradeMessage userUpgradeMsg = (UserUpgradeMessage) msg;
                    // Own upgrades also go to the private tab with a badge bump; every upgrade is
                    // posted publicly.
                    if (checkMySelf(userUpgradeMsg.userId)) {
                        updatePrivateChatTabCorner();
                        mShowChatPrivateView.notifyCurrentView(userUpgradeMsg);
                    }
                    mShowChatPublicView.notifyCurrentView(userUpgradeMsg);
                    break;
                case OPEN_OR_CLOSE_MMICROPHONE:
                    OpenOrClosMmicrophoneMessage openOrCloseMmicrophoneMsg = (OpenOrClosMmicrophoneMessage) msg;
                    if (openOrCloseMmicrophoneMsg != null) {
                        mShowLiveVideoView.setEnableMute(openOrCloseMmicrophoneMsg.isMute == 1);
                    }
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;
                case CHANGE_NAME:
                    // Only a rename of the anchor (matching mMasterId) changes the name in the
                    // video view; other renames are ignored.
                    ChangeNameMessage changeNameMsg = (ChangeNameMessage) msg;
                    if (mMasterId.equals(changeNameMsg.userId)) {
                        mShowLiveVideoView.setNickName(changeNameMsg.name);
                    }
                    break;
                case TRANSFER_AUDIENCE:
                    // A usable target room (non-empty and not "0") replaces mRoomId and reloads
                    // everything; otherwise the user is asked to leave.
                    TransferAudienceMessage transferAudienceMsg = (TransferAudienceMessage) msg;
                	if (!TextUtils.isEmpty(transferAudienceMsg.roomId) && !"0".equals(transferAudienceMsg.roomId)) {
            			mRoomId = transferAudienceMsg.roomId;
                		initShowRoomData(mRoomId);
					} else {
						forceExitDialog("转移房间失败，请您重新进入");
					}
                	
                	
                    break;
                case BROADCAST:
                    break;
                case STREAM_INTERRUPT:
                    mShowLiveVideoView.stopPlayerAndShowTip("艺人异常断开连接...");
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Shows the offline toast when there is no network and returns availability. The state is
     * queried twice, once for the toast and once for the result.
     */
    private boolean assertNetWork() {
        if (!CheckNetWorkStatus.isNetworkAvailable(this)) {
            showToastMsg("哎呀，手机好像是没连上网~");
        }
        return CheckNetWorkStatus.isNetworkAvailable(this);
    }

    /**
     * Keeps tab-dependent UI in step with the selected page.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The audience tab disables clearing and fetches its first page of 20 on each
            // selection. Chat tabs scroll to their newest line, and opening the private tab clears
            // its badge. The notice bar shows on chat tabs only when there is notice text.
            mCurrentTabIndex = position;
            if (mCurrentTabIndex == 2) {
                mClearChatRecordBtn.setEnabled(false);
                requestAudienceList(1, 20);
            } else {
                mClearChatRecordBtn.setEnabled(true);
            }
            if (mCurrentTabIndex == 0) {
                mShowChatPublicView.scrollToBottom();
            } else if (mCurrentTabIndex == 1) {
                mShowChatPrivateView.scrollToBottom();
            }
            if (mCurrentTabIndex == 1) {
                mPrivateMsgNum = 0;
                mPrivateTabNumTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mRoomNoticeTextView.getText())) {
                if (mCurrentTabIndex == 2) {
                    mRoomNoticeLayout.setVisibility(View.GONE);
                } else {
                    mRoomNoticeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mRoomNoticeLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clears only the current chat tab; the audience tab (index 2) is left alone.
                case R.id.chart_clear_btn:
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem != 2) {
                        RoomBaseView chatView = ((RoomViewPagerAdapter) mViewPager.getAdapter())
                                .getItemView(currentItem);
                        chatView.clearContent();
                    }
                    break;
                case R.id.broadcast_textview_show:
                case R.id.broadcast_textview_backup:
                    // Both broadcast lines carry their BroadcastMessage as the view tag. A line
                    // for another room asks before jumping; one for this room does nothing.
                    BroadcastMessage broadMessage = (BroadcastMessage) v.getTag();
                    String roomNum = broadMessage.roomId;
                    if (!mRoomId.equals(roomNum)) {
                        mSkipRoomId = roomNum;
                        skipRoomDialog("是否跳转房间？");
                    }
                    break;
                case R.id.chat_broad_btn:
                    // Visitors must log in first. The login callbacks do nothing, so the user taps
                    // again after logging in.
                    if (!PPUtil.isLogined()) {
                        PPUtil.showLoginDialog(ShowRoomActivity.this, new PPUtil.LoginCallback() {
                            
                            @Override
                            public void onLoginSuccess(PPUserBean ppUserBean) {                                
                            }
                            
                            @Override
                            public void onLoginFail(String msg) {                                
                            }
                            
                            @Override
                            public void onCancel() {                                
                            }
                        });
                        break;
                        
                    }

                    // Toggles between the speaker row and the chat row. In normal-screen mode the
                    // chat area's bottom margin grows for the speaker row and shrinks back for the
                    // chat row. In small-screen mode opening the speaker row also shows the send
                    // bar.
                    LinearLayout.LayoutParams chatAreaLayoutParams = (LinearLayout.LayoutParams) mChatAreaLayout
                            .getLayoutParams();
                    if (mBroadInputLayout.getVisibility() == View.GONE) {
                        mBroadInputLayout.setVisibility(View.VISIBLE);
                        mChatInputLayout.setVisibility(View.GONE);

                        if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                            chatAreaLayoutParams.bottomMargin = (int) mResources
                                    .getDimension(R.dimen.room_chat_arae_max_marginbottom);
                        } else {
                            mSendMsgLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBroadInputLayout.setVisibility(View.GONE);
                        mChatInputLayout.setVisibility(View.VISIBLE);
                        if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                            chatAreaLayoutParams.bottomMargin = (int) mResources
                                    .getDimension(R.dimen.room_chat_arae_min_marginbottom);
                        }
                    }
                    if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                        mChatAreaLayout.setLayoutParams(chatAreaLayoutParams);
                    }

                    break;
                case R.id.chat_gift_btn:
                    // Copies only id and name of each contact into a fresh list for the gift
                    // popup, so nothing the popup does to its list touches mContactList or the
                    // selection flags.
                    ArrayList<ChatContact> contactList = new ArrayList<ChatContact>();
                    for (ChatContact chatContact : mContactList) {
                        ChatContact chatContactItem = new ChatContact();
                        chatContactItem.masterId = chatContact.masterId;
                        chatContactItem.nickName = chatContact.nickName;
                        contactList.add(chatContactItem);
                    }
                    ShowGiftPopupWindow.showGiftPopWindow(ShowRoomActivity.this, contactList, mRoomId);
                    break;
                case R.id.chat_chat_btn:
                    // Small-screen chat entry: shows the send bar with the chat row, focuses the
                    // input and forces the keyboard open.
                    mSendMsgLayout.setVisibility(View.VISIBLE);
                    mBroadInputLayout.setVisibility(View.GONE);
                    mChatInputLayout.setVisibility(View.VISIBLE);
                    mChatInputEditText.setFocusable(true);
                    mChatInputEditText.setFocusableInTouchMode(true);
                    mChatInputEditText.requestFocus();
                    mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    break;
                case R.id.chat_list_btn:
                    // Sizes the picker before showing it. Up to 4 contacts take the sum of
                    // measured row heights; more take a fixed 376 px and scroll. The popup is
                    // placed above the button: a button top at y=1500 with height 376 puts it at
                    // 1500 - 376 - 34 = 1090.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChatContactListView.getLayoutParams();
                    int contactListSize = mContactList.size();
                    if (contactListSize <= 4) {
                        // 计算List的高度
                        int totalHeight = 0;
                        int listItemCount = mChatContactListView.getAdapter().getCount();
                        for (int i = 0; i < listItemCount; i++) {
                            View listItem = mChatContactListView.getAdapter().getView(i, null, mChatContactListView);
                            listItem.measure(0, 0);
                            totalHeight += listItem.getMeasuredHeight();
                        }
                        params.height = totalHeight;
                    } else {
                        params.height = 376;
                    }
                    mChatContactListView.setLayoutParams(params);
                    if (assertNetWork() && mIsInRoom) {
                        // With only the "everyone" entry there is nothing to pick, so the popup is
                        // not shown.
                        if (mContactList.size() <= 1) {
                            return;
                        }
                        mChatContactPopwindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]
                                - params.height - 34);
                        mChatContactAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.face_exp_btn:
                case R.id.broad_face_exp_btn:
                    // Opening the panel first asks the keyboard to hide. The panel appears 200 ms
                    // later, so the keyboard's closing and the panel's appearance do not overlap.
                    if (mEmoLayout.getVisibility() == View.GONE) {// 打开表情的时候，关闭软键盘
                        hideSoftInputFromWindow(v);

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEmoLayout.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    } else {
                        mEmoLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.chat_input_edittext:
                    if (mEmoLayout.getVisibility() == View.VISIBLE) {
                        mEmoLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.chat_send_btn:
                    // Sending needs a network. A chosen person gets a targeted message with the
                    // private flag from the checkbox; no target or "everyone" sends to the public
                    // chat. Each path logs its own analytics event with the room name.
                    if (assertNetWork()) {
                        String msg = mChatInputEditText.getText().toString();
                        if (mSpeakToChatContact != null) {
                            if (!TextUtils.isEmpty(mSpeakToChatContact.masterId)) {
                                mMessageEngine.speakToSomeoneInPublic(msg, mSpeakToChatContact.masterId,
                                        mSpeakToChatContact.nickName, mPrivateCheckBox.isChecked());
                                ShowBIHelper.beginSetEvent("房间详情页相关-私聊发送").addParam("具体房间名字", mRoomName).end();
                            } else {
                                mMessageEngine.speakInPublicMsg(msg);
                                ShowBIHelper.beginSetEvent("房间详情页相关-公聊发送").addParam("具体房间名字", mRoomName).end();
                            }
                        } else {
                            mMessageEngine.speakInPublicMsg(msg);
                            ShowBIHelper.beginSetEvent("房间详情页相关-公聊发送").addParam("具体房间名字", mRoomName).end();
                        }
                        // After sending, the input is cleared and the keyboard and emoticon panel
                        // are closed. In small-screen mode the send bar hides.
                        mChatInputEditText.setText("");

                        hideSoftInputFromWindow(v);

                        if (mEmoLayout.getVisibility() == View.VISIBLE) {
                            mEmoLayout.setVisibility(View.GONE);
                        }
                        if (mScreenType == SCREEN_TYPE.SMALL_SCRENN) {
                            mSendMsgLayout.setVisibility(View.INVISIBLE);
                        }

                        // A non-empty private send switches to the private tab, where the sent
                        // line appears.
                        if (!TextUtils.isEmpty(msg) && mPrivateCheckBox.isChecked()) {
                            mViewPager.setCurrentItem(1);
                        }
                    }
                    break;

                case R.id.broad_send_btn:
                    // No login check is made here, because the speaker row only opens through the
                    // login-checked chat_broad_btn path. The input is cleared whatever the outcome
                    // of the request.
                    String broadMsg = mBroadInputEditText.getText().toString();
                    sendBraodMsg(mRoomId, broadMsg);
                    mBroadInputEditText.setText("");

                    hideSoftInputFromWindow(v);

                    if (mEmoLayout.getVisibility() == View.VISIBLE) {
                        mEmoLayout.setVisibility(View.GONE);
                    }
                    if (mScreenType == SCREEN_TYPE.SMALL_SCRENN) {
                        mSendMsgLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles buttons drawn by the video view's controller.
     */
    private ShowLiveMediaControllerAbs.OnButtonClickListener mOnButtonClickListener = new ShowLiveMediaControllerAbs.OnButtonClickListener() {

        @Override
        public void onClickMySubscribe() {
            // The video view is told to ignore the next pause, so opening the history screen does
            // not count as leaving the room.
            mShowLiveVideoView.requestIgnoreNextActivityOnPauseEvent();
            Intent historyIntent = new Intent(ShowRoomActivity.this, MyShowHistoryAndSubscribedActivity.class);
            startActivity(historyIntent);

        }

        @Override
        public void onClickSubscribe() {
            if (assertNetWork()) {
                // Following needs a login. Unfollowing asks for confirmation with the anchor's
                // name; following is sent at once.
                if (!PPUtil.isLogined()) {
                    PPUtil.showLoginDialog(ShowRoomActivity.this, new PPUtil.LoginCallback() {
                        
                        @Override
                        public void onLoginSuccess(PPUserBean ppUserBean) {                            
                        }
                        
                        @Override
                        public void onLoginFail(String msg) {                            
                        }
                        
                        @Override
                        public void onCancel() {                            
                        }
                    });
                } else {
                    if (mIsSubjected) {
                        subscribeMasterDialog("是否取消对" + mAnchorNickName + "的关注");
                    } else {
                        subscribeMaster(mIsSubjected, mMasterId);
                    }
                }
            }

        }

        @Override
        public void onClickBack() {
            onBackPressed();
        }

        @Override
        public void onClickGiftTrack(Object gift) {
            if (gift instanceof ServerNoticeMessage) {
                final ServerNoticeMessage message = (ServerNoticeMessage) gift;
                String roomNum = message.roomId;
                if (!mRoomId.equals(roomNum)) {
                    mRoomId = roomNum;
                    initShowRoomData(mRoomId);
                }

            }

        }

        @Override
        public void onClickGiftBtn() {
            // Passes the live contact list itself, unlike the chat gift button, which passes a
            // copy.
            ShowGiftPopupWindow.showGiftPopWindow(ShowRoomActivity.this, mContactList, mRoomId);
        }

    };

    /**
     * Empties the public, private and audience views.
     */
    private void resetChatViews() {
        for (RoomBaseView roomView : mChatViewList) {
            roomView.clearContent();
        }
    }

    private SlidingTabLayout.TabCreater mCustomTabCreater = new SlidingTabLayout.TabCreater() {

        // Selected tabs use one colour for both labels and unselected tabs another, so the
        // audience count colours with its title.
        @Override
        public void setTabView(View tabView, int position, boolean ischeck) {
            TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_textivew);
            TextView tabTextView2 = (TextView) tabView.findViewById(R.id.tab_textivew_2);
            if (ischeck) {
                tabTextView.setTextColor(Color.parseColor("#ffbf7a"));
                tabTextView2.setTextColor(Color.parseColor("#ffbf7a"));
            } else {
                tabTextView.setTextColor(Color.parseColor("#9a9a9a"));
                tabTextView2.setTextColor(Color.parseColor("#9a9a9a"));
            }
        }

        @Override
        public View getTabView(int position) {
            // Each tab is inflated from the same layout and titled from the pager adapter, which
            // uses mChatAreaTitles.
            View tab = mInflater.inflate(R.layout.room_tab_view_layout, null);
            TextView tabTextView = (TextView) tab.findViewById(R.id.tab_textivew);
            tabTextView.setText(mViewPager.getAdapter().getPageTitle(position));
            return tab;
        }
    };

    @Override
    public void requestAudienceList(int pageIndex, int pageSize) {
        mMessageEngine.requestAudienceList(pageIndex, pageSize);
    }

    /**
     * Maps a socket error code to its string resource. Unknown codes fall back to the generic
     * error text.
     */
    private String getErrorMsgByMsgType(int errorType) {

        String errorMsg = getString(R.string.room_socket_ERROR_ERROR);
        switch (errorType) {
        case MessageEngine.ERROR_ERROR:
            errorMsg = getString(R.string.room_socket_ERROR_ERROR);
            break;
        case MessageEngine.DECODE_ERROR:
            errorMsg = getString(R.string.room_socket_DECODE_ERROR);
            break;
        case MessageEngine.ERROR_AUTHORIZATIONFAILED:
            errorMsg = getString(R.string.room_socket_ERROR_AUTHORIZATIONFAILED);
            break;
        case MessageEngine.ERROR_TOOMANYUSER:
            errorMsg = getString(R.string.room_socket_ERROR_TOOMANYUSER);
            break;
        case MessageEngine.ERROR_EXIST_ENTER:
            errorMsg = getString(R.string.room_socket_ERROR_EXIST_ENTER);
            break;
        case MessageEngine.ERROR_KICKED:
            errorMsg = getString(R.string.room_socket_ERROR_KICKED);
            break;
        case MessageEngine.ERROR_REFUES_CHAT:
            errorMsg = getString(R.string.room_socket_ERROR_REFUES_CHAT);
            break;
        case MessageEngine.ERROR_YOUKE_PINLV_CHAT:
            errorMsg = getString(R.string.room_socket_ERROR_YOUKE_PINLV_CHAT);
            break;
        case MessageEngine.ERROR_CHAT_CT_EMPTY:
            errorMsg = getString(R.string.room_socket_ERROR_CHAT_CT_EMPTY);
            break;
        case MessageEngine.ERROR_CHAT_CT_LENGTH_MAX:
            errorMsg = getString(R.string.room_socket_ERROR_CHAT_CT_LENGTH_MAX);
            break;
        case MessageEngine.ERROR_CHAT_CT_LENGTH_MAX_NEW:
            errorMsg = getString(R.string.room_socket_ERROR_CHAT_CT_LENGTH_MAX_NEW);
            break;
        case MessageEngine.ERROR_CHAT_RECIEVER_NULL:
            errorMsg = getString(R.string.room_socket_ERROR_CHAT_RECIEVER_NULL);
            break;
        case MessageEngine.ERROR_PRIVATE_CHAT_USER_CHECK:
            errorMsg = getString(R.string.room_socket_ERROR_PRIVATE_CHAT_USER_CHECK);
            break;
        case MessageEngine.ERROR_REVEIVER_CANNOT_PRIVATECHAT:
            errorMsg = getString(R.string.room_socket_ERROR_REVEIVER_CANNOT_PRIVATECHAT);
            break;
        case MessageEngine.ERROR_YONGHU_PINLV_CHAT:
            errorMsg = getString(R.string.room_socket_ERROR_YONGHU_PINLV_CHAT);
            break;
        case MessageEngine.ERROR_CANNOT_PUB_CHAT:
            errorMsg = getString(R.string.room_socket_ERROR_CANNOT_PUB_CHAT);
            break;
        case MessageEngine.ERROR_CHAT_ANY_USER_CANNOT:
            errorMsg = getString(R.string.room_socket_ERROR_CHAT_ANY_USER_CANNOT);
            break;
        default:
            break;
        }
        return errorMsg;
    }

    /**
     * Connectivity changes after the first one reload the current room when a network is
     * available, or stop the player with a tip when it is not. The first delivery after
     * registration is counted but ignored, so opening the screen does not load the room twice.
     */
    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
                mNetworkChangedCount++;
                ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
                if (mNetworkChangedCount > 1) {
                    if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                        showToastMsg("网络已连接");
                        initShowRoomData(mRoomId);
                    } else {
                        showToastMsg("哎呀，手机好像没有连上网~");
                        mShowLiveVideoView.stopPlayerAndShowTip("本房间暂时没有直播");
                    }
                }
            }
        }

    };

    /**
     * Runs on the main thread; the emoticon panel's delayed show is posted here as well.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_BROADCAST_VIEW:
                    mBroadcastTextviewLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Logs at info level only while DEBUG is true.
     */
    private void log(String logInfo) {
        if (DEBUG) {
            Log.i(TAG, logInfo);
        }
    }

    /**
     * Any login state change reloads the room, so user id, visitor limits and subscribe state
     * match the new account.
     */
    private Observer mLoginObserver = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            PPUserBean ppUserBean = (PPUserBean) data;
            initShowRoomData(mRoomId);
        }
    };

    /**
     * For visitor chat limits. OK opens the login flow; its callbacks do nothing, and the room
     * reloads through the login observer when login state changes.
     */
    private void visitorDialog(String text) {
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
                PPUtil.passportAuth(mContext, new PPUtil.LoginCallback() {
                    
                    @Override
                    public void onLoginSuccess(PPUserBean ppUserBean) {                        
                    }
                    
                    @Override
                    public void onLoginFail(String msg) {                        
                    }
                    
                    @Override
                    public void onCancel() {                        
                    }
                });
            }

            @Override
            public void CancelClick() {

            }
        }, "", text, "注册登录", "取消").show();
    }

    /**
     * Confirms unfollowing. Yes passes the current flag, true at this point, so subscribeMaster
     * unfollows.
     */
    private void subscribeMasterDialog(String text) {
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
                subscribeMaster(mIsSubjected, mMasterId);
            }

            @Override
            public void CancelClick() {

            }
        }, "", text, "是", "否").show();
    }

    /**
     * Yes moves to the room remembered from the tapped broadcast line and reloads it with cleared
     * tabs.
     */
    private void skipRoomDialog(String text) {
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
                mRoomId = mSkipRoomId;
                initShowRoomData(mRoomId);
            }

            @Override
            public void CancelClick() {

            }
        }, "", text, "确定", "取消").show();
    }

    /**
     * Shown only while the activity is resumed. It has no cancel label, and OK finishes the
     * activity.
     */
    private void forceExitDialog(String text) {
        if (mIsActivtyActive) {
            ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
                @Override
                public void OkClick() {
                    finish();
                }

                @Override
                public void CancelClick() {

                }
            }, "", text, "确定", null).show();
        }

    }

    /**
     * Shown when a speaker message fails with code "200000"; OK opens the recharge screen.
     */
    private void guideRechargeDialog(String text) {
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
                PageCtrl.startShowRechargeActivity(mContext);
            }

            @Override
            public void CancelClick() {
            }
        }, "", text, "去充值", "取消").show();
    }

    /**
     * Another screen reports a change for an anchor. If it is this room's anchor, only the button
     * is set to "follow"; mIsSubjected and the push tag are left as they were.
     */
    private BroadcastReceiver mCancelSubscribeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_SHOW_SUBSCRIBE")) {
                String masterId = intent.getStringExtra("action_extra_key_master_id");
                if (!TextUtils.isEmpty(masterId) && masterId.equals(mMasterId)) {
                    upadateSubscribeBtnStatus(false);
                }
            }
        }
    };

    /**
     * Hides the keyboard only when the input method manager reports it is active.
     */
    private void hideSoftInputFromWindow(View v) {
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Like checkMySelf, but a visitor id (starting with "-") never matches, even when equal.
     */
    private boolean checkMySelfWithoutVistor(String masterId) {
        boolean isMySelf = false;
        if (!mMyUserId.startsWith("-")) {
            isMySelf = mMyUserId.equals(masterId);
        }
        return isMySelf;
    }

    /**
     * Plain string equality with the own id, visitor ids included; an empty own id matches only an
     * empty masterId.
     */
    private boolean checkMySelf(String masterId) {
        return mMyUserId.equals(masterId);
    }

    /**
     * Empty or null counts as a visitor. "-12" is a visitor and "12" is not.
     */
    private boolean checkVistor(String masterId) {
        return TextUtils.isEmpty(masterId) ? true : masterId.startsWith("-");
    }

    private void showToastMsg(String msg) {
        UIHelper.toast(mContext, msg);
    }

    /**
     * Sends a speaker message over HTTP while online. Code "000000" is silent success, "200000"
     * leads to the recharge dialog, and any other code shows the server text. A body without
     * "code" or "msg" throws from getString and shows "error".
     */
    private void sendBraodMsg(final String roomId, String broadMsg) {
        // 发喇叭
        if (assertNetWork()) {
            RequestManager.Request requestHotRoomList = RequestBuilder.getShowSpeakerRequest(roomId, broadMsg);
            RequestManager.getInstance(this).requestData(requestHotRoomList, new RequestManager.DataLoadListener() {
                @Override
                public void onCacheLoaded(String content) {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(content);
                        String code = jsonObj.getString("code");
                        String msg = jsonObj.getString("msg");
                        if (!"000000".equals(code)) {
                            if ("200000".equals(code)) {
                                guideRechargeDialog(msg);
                            } else {
                                showToastMsg(msg);
                            }
                        }
                    } catch (JSONException e) {
                        showToastMsg("error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    L.i(TAG, "load hot room: onFailure," + errMsg);
                }
            }, 504);
        }
    }

    /**
     * Picks drawable, label and text colour for the follow button from the given state and hands
     * them to the video view; true shows the "unfollow" style.
     */
    private void upadateSubscribeBtnStatus(boolean isSubjected) {
        Context context = mContext;
        String btnText = null;
        int btnDrawableSrc = 0;
        int btnTextColor = 0;
        int colorSub = context.getResources().getColor(R.color.room_anchor_sub_textcolor);
        if (isSubjected) {
            btnDrawableSrc = R.drawable.room_anchor_unsub;
            btnText = "取消关注";
            btnTextColor = context.getResources().getColor(R.color.room_anchor_unsub_textcolor);
        } else {
            btnDrawableSrc = R.drawable.room_anchor_sub;
            btnText = "关注";
            btnTextColor = context.getResources().getColor(R.color.room_anchor_sub_textcolor);
        }
        mShowLiveVideoView.updateSubscribeBtnStatus(btnDrawableSrc, btnText, btnTextColor);
    }

    /**
     * Counts only while another tab is showing. For example, 99 shows "99" and the 100th message
     * shows "99+"; on the private tab itself the counter resets and the badge hides.
     */
    private void updatePrivateChatTabCorner() {
        if (mCurrentTabIndex != 1) {
            mPrivateMsgNum++;
            if (mPrivateMsgNum > 99) {
                mPrivateTabNumTextView.setText("99+");
            } else {
                mPrivateTabNumTextView.setText(String.valueOf(mPrivateMsgNum));
            }
            mPrivateTabNumTextView.setVisibility(View.VISIBLE);
        } else {
            mPrivateMsgNum = 0;
            mPrivateTabNumTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Adds or removes the anchor's push tag so pushes follow the subscribe state; both calls use
     * tag type 1.
     */
    private void updateSubscribePushTag(boolean isSubjected, String roomMasterId) {
        if (isSubjected) {
            PushInit.setTag(1, roomMasterId);
        } else {
            PushInit.deleteTag(1, roomMasterId);
        }
    }
}
