/*
 * Runs a live-show room screen. It loads the room's first data over HTTP, starts the video stream
 * and opens a chat socket through MessageEngine, whose callback sends each room message to the
 * public, private or audience chat page, to the video view or to a dialog. Setup runs as onCreate,
 * then initView, initContactPopwindow and initData, and initData issues the first room load. Later
 * reloads come from network recovery, login changes, room transfers and gift or broadcast clicks,
 * and each goes through initShowRoomData after mRoomId has been assigned. Gift notices are queued
 * and played one after another on a marquee by a worker thread and a main-thread handler.
 */
package com.zenlanor.mobileshow.act;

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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.db.DBUtil3X;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;
import com.zenlanor.lib173.view.media.core.BaseVideoView;
import com.zenlanor.lib173.view.media.core.GestureVideoView;
import com.zenlanor.lib173.view.media.show.ShowLiveMediaControllerAbs;
import com.zenlanor.lib173.view.media.show.ShowLiveVideoView;
import com.zenlanor.mobileshow.PushInit;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.RoomChatContactAdapter;
import com.telnovel.game.show.adapter.RoomEmoViewPagerAdapter;
import com.telnovel.game.show.adapter.RoomEmoteAdapter;
import com.zenlanor.mobileshow.adapter.RoomViewPagerAdapter;
import com.zenlanor.mobileshow.bean.ChatContact;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.bean.RoomBean;
import com.zenlanor.mobileshow.bean.message.BroadcastMessage;
import com.zenlanor.mobileshow.bean.message.ChangeNameMessage;
import com.zenlanor.mobileshow.bean.message.CorrectionMessage;
import com.zenlanor.mobileshow.bean.message.EnterOrExitRoomMessage;
import com.zenlanor.mobileshow.bean.message.ForceExitMessage;
import com.zenlanor.mobileshow.bean.message.GiftMessage;
import com.zenlanor.mobileshow.bean.message.LiveStartMessage;
import com.zenlanor.mobileshow.bean.message.OpenOrClosMmicrophoneMessage;
import com.zenlanor.mobileshow.bean.message.RelieveSilenceMessage;
import com.zenlanor.mobileshow.bean.message.RoomMessage;
import com.zenlanor.mobileshow.bean.message.RoomNoticeMessage;
import com.zenlanor.mobileshow.bean.message.ServerNoticeMessage;
import com.zenlanor.mobileshow.bean.message.SetRoleMessage;
import com.zenlanor.mobileshow.bean.message.SilenceMessage;
import com.zenlanor.mobileshow.bean.message.SiteForbiddenIPMessage;
import com.zenlanor.mobileshow.bean.message.SpeakMessage;
import com.zenlanor.mobileshow.bean.message.TransferAudienceMessage;
import com.zenlanor.mobileshow.bean.message.UserListMessage;
import com.zenlanor.mobileshow.bean.message.UserUpgradeMessage;
import com.telnovel.game.show.chat.FaceText;
import com.telnovel.game.show.chat.FaceTextUtils;
import com.zenlanor.mobileshow.chat.MessageEngine;
import com.zenlanor.mobileshow.chat.NativeSourceUtils;
import com.zenlanor.mobileshow.chat.ShowPublicTools;
import com.telnovel.game.logic.PageCtrl;
import com.zenlanor.mobileshow.parser.ShowRoomInitParser;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DialogUtil;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.LoginObservable;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;
import com.zenlanor.mobileshow.view.EmoticonsEditText;
import com.zenlanor.mobileshow.view.RoomAudienceView;
import com.zenlanor.mobileshow.view.RoomBaseView;
import com.zenlanor.mobileshow.view.RoomPrivateView;
import com.zenlanor.mobileshow.view.RoomPublicView;
import com.zenlanor.mobileshow.view.ShowGifPopupWindow;
import com.zenlanor.mobileshow.view.ShowGiftPopupWindow;
import com.zenlanor.mobileshow.view.ShowRoomCoverView;
import com.zenlanor.statistics.CYAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one room at a time and acts as the audience page's listener, so paging requests from that
 * page go straight to the socket engine.
 */
public class ShowRoomActivity extends Activity implements
        RoomAudienceView.GetAudienceListListener {

    private static final String TAG = "ShowRoomActivity";
    /**
     * Platform connectivity broadcast action; mNetworkChangeReceiver compares incoming intents
     * against this string.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ROOM_ID_KEY = "roomid";
    /**
     * Static, so it outlives this activity instance; onDestroy resets it together with
     * mSelectedGiftId.
     */
    public static int mGiftSelectedPageNum = 0;
    public static String mSelectedGiftId = "";
    /**
     * Filled from the display metrics in onCreate; it is static, so it can be read without a
     * reference to the activity.
     */
    public static float screenDentiy = 0;

    /**
     * Static room name set by initRoomDisplay and attached to the public and private chat-send
     * analytics events.
     */
    public static String mRoomName = "";
    /**
     * Gate for log(); because it is true, every log() call writes to logcat under TAG.
     */
    private static boolean DEBUG = true;
    private String mRoomId = "";
    /**
     * Holds the room id picked from a broadcast banner until skipRoomDialog is confirmed.
     */
    private String mSkipRoomId = "";

    // ---------------聊天区域--------------------
    private String[] mChatAreaTitles;
    private EmoticonsEditText mChatInputEditText;
    private CheckBox mPrivateCheckBox;
    private LinearLayout mEmoLayout;
    private List<FaceText> emos;
    private ViewPager mEmoPager;
    /**
     * Unread private-message count shown on the private tab badge; it is reset to 0 whenever tab 1
     * is selected.
     */
    private int mPrivateMsgNum = 0;
    /**
     * Index of the selected chat page: 0 public, 1 private, 2 audience, matching the order in
     * which initView fills mChatViewList.
     */
    private int mCurrentTabIndex = 0;
    /**
     * True when the room load reported isSub as "true"; flipped by a successful subscribeMaster
     * call and used to choose between subscribing and confirming an unsubscribe.
     */
    private boolean mIsSubjected = false;

    /**
     * Anchor id from the last room load; it stays empty until a load succeeds, which
     * subscribeMaster checks before calling the server.
     */
    private String mMasterId = "";

    /**
     * Counts connectivity broadcasts since registration; the receiver acts only from the second
     * delivery on.
     */
    private int mNetworkChangedCount = 0;
    /**
     * Contacts for the speak-to popup. initShowRoomData rebuilds it so index 0 is the everyone
     * entry with an empty masterId; the popup adapter holds this same list, so changes need
     * notifyDataSetChanged.
     */
    private ArrayList<ChatContact> mContactList = new ArrayList<ChatContact>();
    /**
     * Contact picked in the popup; null, like the everyone entry, makes the send button speak
     * publicly.
     */
    private ChatContact mSpeakToChatContact;

    // 普通屏和小屏
    enum SCREEN_TYPE {
        SMALL_SCRENN, NORMAL_SCREEN
    }

    /**
     * Switched to SMALL_SCRENN in initView when the inflated layout contains the chat_chat_btn
     * view.
     */
    private SCREEN_TYPE mScreenType = SCREEN_TYPE.NORMAL_SCREEN;

    /**
     * True only between onResume and onPause; forceExitDialog shows nothing while it is false.
     */
    private boolean mIsActivtyActive = false;
    /**
     * Set from the room load: false when the order reports "0" for isInRoom, and then the contact
     * popup is not opened.
     */
    private boolean mIsInRoom = true;

    /**
     * Main-thread handler whose only handled message, MSG_HIDE_BROADCAST_VIEW, hides the broadcast
     * banner layout.
     */
    private Handler mHandler = new Handler() {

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

    private static final int MSG_HIDE_BROADCAST_VIEW = 0x01;

	/***
	 * 网络变化广播
	 */
	private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
				// The first delivery is skipped. Later ones reload the room when an active,
				// available network exists, or stop the player with a no-live tip when none does.
				mNetworkChangedCount++;
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

				if (mNetworkChangedCount > 1) {
					if ((activeNetInfo != null) && activeNetInfo.isAvailable()) {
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
	 * Reacts to the subscribe broadcast by redrawing the subscribe buttons in their unsubscribed
	 * look when the extra master id is this room's anchor.
	 */
	private BroadcastReceiver mCancelSubscribeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_SHOW_SUBSCRIBE")) {
				String strMasterId = intent.getStringExtra("action_extra_key_master_id");
				// The empty check keeps a missing extra from matching while mMasterId is still
				// empty before the first load.
				if (!TextUtils.isEmpty(strMasterId) && strMasterId.equals(mMasterId)) {
					upadateSubscribeBtnStatus(false);
				}
			}
		}
	};

    // ---------------socket engine-------------------
    private MessageEngine mMessageEngine;
    /**
     * Shared login observable; mLoginObserver is added to it in initData and removed in onDestroy.
     */
    private LoginObservable mLoginObservInstance;

    // ---------------user info------------------
    private String mMyUserId = "";
    /**
     * Fan level string of the logged-in user from the room load; the private checkbox listener
     * parses it and treats a missing or unparsable value as level 0.
     */
    private String mLoginUserFanLevel;

    // 直播间聊天socket消息回调
    private MessageEngine.MessageCallback mMessageCallback = new MessageEngine.MessageCallback() {

        @Override
        public void onReceiveMessage(RoomMessage msg) {

            // Each case casts msg to the class that matches mMsgType, so a message whose type and
            // class disagree would throw ClassCastException here.
            switch (msg.mMsgType) {
                case ENTER_OR_EXIT:
                    EnterOrExitRoomMessage enterOrExitRoomMessage = (EnterOrExitRoomMessage) msg;
                    // Only room entries are shown, and entries by visitors (empty id or a leading
                    // '-') are skipped; exit messages are dropped.
                    if (enterOrExitRoomMessage.type == RoomMessage.TYPE_MSG_ENTER_ROOM) {
                        if (!checkVistor(enterOrExitRoomMessage.user.masterId)) {
                            mShowChatPublicView.notifyCurrentView(msg);
                        }
                    }
                    break;
                case GIFT:
                    GiftMessage giftMsg = (GiftMessage) msg;
                    // A gift addressed to the current user adds its sender as a chat contact,
                    // unless an equal ChatContact is already in the list.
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
                    // Gifts to the current user also go to the private page and bump its unread
                    // badge; every gift goes to the public page and is shown as an animated popup.
                    if (checkMySelf(String.valueOf(giftMsg.gift.toUserId))) {
                        updatePrivateChatTabCorner();
                        mShowChatPrivateView.notifyCurrentView(giftMsg);
                    }
                    mShowChatPublicView.notifyCurrentView(giftMsg);

                    ShowGifPopupWindow.showGift(ShowRoomActivity.this, giftMsg.gift);
                    break;
                case SERVER_NOTICE:
                    ServerNoticeMessage serverNoticeMsg = (ServerNoticeMessage) msg;
                    // Builds a coloured line from timestamp, sender, recipient with count and gift
                    // name, alternating white and blue spans. Each span ends at the builder's
                    // current length and starts that many characters back, where the count is the
                    // length of the piece just appended.
                    SpannableStringBuilder giftTextBuilder = new SpannableStringBuilder();
                    ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(getResources().getColor(R.color.mshow_room_gift_track_color_whilte));
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.mshow_room_gift_track_color_blue));
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.mshow_room_gift_track_color_whilte));
                    ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.mshow_room_gift_track_color_blue));
                    ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.mshow_room_gift_track_color_whilte));
                    ForegroundColorSpan colorSpan5 = new ForegroundColorSpan(getResources().getColor(R.color.mshow_room_gift_track_color_blue));
                    giftTextBuilder.append(serverNoticeMsg.timestamp + " ");
                    // Example: a timestamp "12:00" gets the span 0..5, so the space appended after
                    // it stays uncoloured.
                    giftTextBuilder.setSpan(colorSpan0, 0, serverNoticeMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftTextBuilder.append(serverNoticeMsg.userName);
                    giftTextBuilder.setSpan(colorSpan1, giftTextBuilder.length() - serverNoticeMsg.userName.length(), giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftTextBuilder.append(" 送给 ");
                    giftTextBuilder.setSpan(colorSpan2, giftTextBuilder.length() - 2, giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftTextBuilder.append(serverNoticeMsg.toUserName + " " + serverNoticeMsg.giftCount);
                    giftTextBuilder.setSpan(colorSpan3, giftTextBuilder.length() - (serverNoticeMsg.toUserName + " " + serverNoticeMsg.giftCount).length(), giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftTextBuilder.append("个 ");
                    giftTextBuilder.setSpan(colorSpan4, giftTextBuilder.length() - String.valueOf(serverNoticeMsg.giftCount).length() - 2, giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftTextBuilder.append(serverNoticeMsg.giftName);
                    giftTextBuilder.setSpan(colorSpan5, giftTextBuilder.length() - serverNoticeMsg.giftName.length(), giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The coloured line goes to the video view, while the activity's own marquee
                    // gets the text built by ShowPublicTools; the message object travels with it
                    // and becomes the marquee's click tag.
                    mShowLiveVideoView.setGiftText(giftTextBuilder, serverNoticeMsg);
                    setGiftText(ShowPublicTools.createGiftTrackSpannableString(mContext, serverNoticeMsg), serverNoticeMsg);
                    break;
                case SYSTEM_NOTICE:
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;
                case SITE_FORBIDDEN_IP:
                    SiteForbiddenIPMessage siteForbiddenIpMsg = (SiteForbiddenIPMessage) msg;
                    if (siteForbiddenIpMsg != null) {
                        // If the banned target is the current user, the exit dialog opens; anyone
                        // else's ban is only printed on the public page.
                        if (checkMySelf(String.valueOf(siteForbiddenIpMsg.targetUserId))) {
                            forceExitDialog("您的ip已经被封");
                        } else {
                            mShowChatPublicView.notifyCurrentView(siteForbiddenIpMsg);
                        }
                    }
                    break;
                case SPEAK:
                    SpeakMessage speakMsg = (SpeakMessage) msg;
                    // As with gifts, a message addressed to the current user adds its sender to
                    // the contact list.
                    if (speakMsg.toUserInfo != null && !TextUtils.isEmpty(speakMsg.toUserInfo.masterId) && speakMsg.toUserInfo.masterId.equals(mMyUserId)) {
                        ChatContact chatContact = new ChatContact();
                        chatContact.masterId = speakMsg.userInfo.masterId;
                        chatContact.nickName = speakMsg.userInfo.masterNick;
                        if (!mContactList.contains(chatContact)) {
                            mContactList.add(chatContact);
                            mChatContactAdapter.notifyDataSetChanged();
                        }
                    }

                    // Messages of the all-private type go only to the private page and its badge;
                    // all others go to the public page.
                    if (speakMsg.type == RoomMessage.TYPE_MSG_ALL_PRIVATE) {
                        updatePrivateChatTabCorner();
                        mShowChatPrivateView.notifyCurrentView(speakMsg);
                    } else {
                        mShowChatPublicView.notifyCurrentView(msg);
                    }
                    break;
                case FORCE_EXIT:
                    ForceExitMessage forceExitMsg = (ForceExitMessage) msg;
                    if (forceExitMsg.toUserInfo != null) {
                        if (checkMySelf((forceExitMsg.toUserInfo.masterId))) {
                            forceExitDialog("您已经被踢出该房间");
                        } else {
                            mShowChatPublicView.notifyCurrentView(forceExitMsg);
                        }
                    }
                    break;
                case SILENCE:
                    SilenceMessage silenceMsg = (SilenceMessage) msg;
                    mShowChatPublicView.notifyCurrentView(silenceMsg);
                    break;
                case USER_LIST:
                    UserListMessage userListMsg = (UserListMessage) msg;
                    // ucount updates the audience tab count, and the list itself goes to the
                    // audience page.
                    updateAudienceCount(userListMsg.ucount);
                    mShowChatAudienceView.notifyCurrentView(userListMsg);
                    break;
                case CORRECTION:
                    CorrectionMessage correctionMessage = (CorrectionMessage) msg;
                    // Correction messages only adjust the audience count; no page content changes.
                    updateAudienceCount(correctionMessage.currentRoomUserCount);
                    break;
                case LIVE_FINISH:
                    mShowLiveVideoView.stopPlayerAndShowTip("本房间在暂时没有直播...");
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;
                case LIVE_START:
                    LiveStartMessage liveStartMsg = (LiveStartMessage) msg;
                    // A live-start message replaces the stream URL and live id before start, so
                    // the player moves to the new stream.
                    mShowLiveVideoView.setVideoUrl(liveStartMsg.urlRTMP);
                    mShowLiveVideoView.setLiveId(liveStartMsg.liveId);
                    mShowLiveVideoView.start();
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;
                case ROOM_NOTICE:
                    RoomNoticeMessage roomNoticeMsg = (RoomNoticeMessage) msg;
                    // Server room notices hide the prefix label that initRoomDisplay shows for the
                    // room's own notice text.
                    mRoomNoticePrefixTextView.setVisibility(View.GONE);
                    mRoomNoticeTextView.setText(roomNoticeMsg.toString());
                    mRoomNoticeLayout.setVisibility(View.VISIBLE);
                    break;
                case OPEN_OR_CLOSE_PUBLIC_CHAT:
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;
                case RELIEVE_SILENCE:
                    RelieveSilenceMessage relieveSilenceMsg = (RelieveSilenceMessage) msg;
                    mShowChatPublicView.notifyCurrentView(relieveSilenceMsg);
                    break;
                case SET_ROLE:
                    SetRoleMessage setRoleMsg = (SetRoleMessage) msg;
                    mShowChatPublicView.notifyCurrentView(setRoleMsg);
                    break;
                case USER_UPGRADE:
                    UserUpgradeMessage userUpgradeMsg = (UserUpgradeMessage) msg;
                    if (checkMySelf(userUpgradeMsg.userId)) {
                        updatePrivateChatTabCorner();
                        mShowChatPrivateView.notifyCurrentView(userUpgradeMsg);
                    }
                    mShowChatPublicView.notifyCurrentView(userUpgradeMsg);
                    break;
                case OPEN_OR_CLOSE_MMICROPHONE:
                    OpenOrClosMmicrophoneMessage openOrCloseMmicrophoneMsg = (OpenOrClosMmicrophoneMessage) msg;
                    if (openOrCloseMmicrophoneMsg != null) {
                        // isMute equal to 1 mutes the player; any other value unmutes it.
                        mShowLiveVideoView.setEnableMute(openOrCloseMmicrophoneMsg.isMute == 1);
                    }
                    mShowChatPublicView.notifyCurrentView(msg);
                    break;
                case CHANGE_NAME:
                    ChangeNameMessage changeNameMsg = (ChangeNameMessage) msg;
                    // Name changes are applied only when they concern the anchor, whose nick name
                    // is on the video view.
                    if (mMasterId.equals(changeNameMsg.userId)) {
                        mShowLiveVideoView.setNickName(changeNameMsg.name);
                    }
                    break;
                case TRANSFER_AUDIENCE:
                    TransferAudienceMessage transferAudienceMsg = (TransferAudienceMessage) msg;
                    // A non-empty room id other than "0" becomes the current room and is reloaded
                    // with its chat pages cleared; otherwise the user is asked to leave.
                    if (!TextUtils.isEmpty(transferAudienceMsg.roomId) && !"0".equals(transferAudienceMsg.roomId)) {
                        mRoomId = transferAudienceMsg.roomId;
                        initShowRoomData(mRoomId);
                    } else {
                        forceExitDialog("转移房间失败，请您重新进入");
                    }
                    break;
                case STREAM_INTERRUPT:
                    mShowLiveVideoView.stopPlayerAndShowTip("艺人异常断开连接...");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onReceiveError(int msgType) {
            // Errors that end the stay in the room open the exit dialog, and the two visitor
            // limits offer login. Every other code becomes a toast through getErrorMsgByMsgType.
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
    };

    /**
     * 更新聊天私聊Tab corner数字
     */
    private void updatePrivateChatTabCorner() {
        // The count rises only while the private tab is not shown; with it shown the count is
        // cleared instead. Example: at 99 unread, one more message makes 100, displayed as "99+".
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
     * 更新用户数量的Tab
     *
     * @param count
     */
    private void updateAudienceCount(int count) {
        // Negative counts are ignored. Example: 25 shows "(25)" in the second text view of tab 2.
        if (count >= 0) {
            View tabView2 = mSlidingTabLayout.getTabLayoutByIndex(2);
            TextView number = (TextView) tabView2.findViewById(R.id.tab_textivew_2);
            number.setVisibility(View.VISIBLE);
            String text = "(" + count + ")";
            number.setText(text);
        }
    }

    private LayoutInflater mInflater;
    private InputMethodManager mInputMethodManager;
    private Context mContext;
    private String mAnchorNickName;

    // -----------host audienceview----------------------------//
    private FrameLayout mChatAreaLayout;
    private LinearLayout mSendMsgLayout;

    private LinearLayout mRoomNoticeLayout;
    private TextView mRoomNoticePrefixTextView;
    private TextView mRoomNoticeTextView;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private ShowLiveVideoView mShowLiveVideoView;
    private ShowRoomCoverView mShowRoomCoverView;
    /**
     * Chat pages in ViewPager order; resetChatViews clears each of them.
     */
    private List<RoomBaseView> mChatViewList;//  显示聊天、公屏消息
    private TextView mPrivateTabNumTextView;

    private RoomPublicView mShowChatPublicView;
    private RoomPrivateView mShowChatPrivateView;// 私聊房
    private RoomAudienceView mShowChatAudienceView;// 观众房

    private LinearLayout mChatInputLayout;
    private LinearLayout mBroadInputLayout;
    private EmoticonsEditText mBroadInputEditText;
    private TextView mBroadFaceExpBtn;
    private TextView mBroadMsgSendBtn;

    private TextView mChatGiftBtn;

    private TextView mChatListBtn;// 聊天人列表按钮
    private RoomChatContactAdapter mChatContactAdapter;
    private TextView mChatBtn;

    // 输入文字表情按钮
    private TextView mFaceExpBtn;
    private Button mMsgSendBtn;

    private TextView mBroadcastShowTextView;
    private TextView mBroadcastBackupTextView;
    private LinearLayout mBroadcastTextviewLayout;

    private ListView mChatContactListView;
    private PopupWindow mChatContactPopwindow;

    private Resources mResources;
    private TextView mClearChatRecordBtn;// 清楚聊天记录
    private TextView mChatBroadBtn;

    /*******
     * 加载主页面数据
     *******/
    private void initShowRoomData(String roomId, boolean resetViews) {
        // Rebuilds the contacts with only the everyone entry, selected, and clears the speak
        // target, so contacts from a previous room do not carry over.
        mContactList.clear();
        ChatContact toAll = new ChatContact();
        toAll.masterId = "";
        toAll.nickName = "大家";
        toAll.isSelected = true;
        mContactList.add(toAll);
        mChatListBtn.setText(toAll.nickName);
        mSpeakToChatContact = null;

        // The request is built from mRoomId, not from roomId, so callers assign mRoomId first;
        // every caller in this class does.
        requestInitRoomData(mRoomId, resetViews);
        log("roomid:  " + mRoomId);
    }

    /**
     * Overload that always clears the chat pages before loading.
     */
    private void initShowRoomData(String roomId) {
        initShowRoomData(roomId, true);
    }

    /**
     * 请求房间初始化的数据
     */
    private void requestInitRoomData(final String roomId, final boolean resetViews) {
        // Nothing is requested without a network or with an empty room id, such as after an intent
        // without one; then the toast from assertNetWork is the only feedback.
        if (assertNetWork() && !TextUtils.isEmpty(roomId)) {
            RequestManager.Request requestHotRoomList = RequestBuilder.getShowInitRequest(roomId, "1");
            RequestManager.getInstance(this).requestData(requestHotRoomList, new RequestManager.DataLoadListener() {
                @Override
                public void onCacheLoaded(String cacheContent) {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject != null) {
                            String code = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");
                            // Any code other than "000000" shows the server's message and stops. A
                            // body that is not JSON is only logged and is still handed to the
                            // parser.
                            if (!"000000".equals(code)) {
                                showToastMsg(msg);
                                return;
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    RoomBean roomBean = ShowRoomInitParser.parseToRoomBean(content);

                    // Display fields are applied before the contact, video, user and socket steps
                    // below.
                    initRoomDisplay(roomBean, resetViews);
                    if (roomBean.showUserBean != null) {
                        mLoginUserFanLevel = roomBean.showUserBean.getFanLevel();
                        DBUtil3X.addOrReplaceShowUser(roomBean.showUserBean);
                    }

                    /**
                     * 初始房间数据
                     */
                    if (roomBean.roomInfo != null) {
                        ChatContact anchor = new ChatContact();
                        anchor.masterId = roomBean.roomInfo.masterId;
                        anchor.nickName = roomBean.roomInfo.nickName;
                        // The anchor joins the contacts after the everyone entry, unless an equal
                        // contact is already present.
                        if (!mContactList.contains(anchor)) {
                            mContactList.add(anchor);
                        }
                        //数据不为null初始化
                        if (roomBean.liveInfo != null && roomBean.liveInfo.order != null && !TextUtils.isEmpty(roomBean.liveInfo.order.streamName)) {
                            // Playback starts only when a stream name exists; the cover is shown
                            // first and is hidden by the player's onPrepared listener set in
                            // initView.
                            mShowRoomCoverView.show();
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
                        mIsSubjected ="true".equals(roomBean.roomInfo.isSub);
                    }

                    /**
                     * 初始化用户数据
                     */
                    if (roomBean.userInfo != null) {
                        // The user id goes to both chat pages before the socket connects below.
                        mMyUserId = roomBean.userInfo.userId;
                        mShowChatPublicView.setMyUserId(mMyUserId);
                        mShowChatPrivateView.setMyUserId(mMyUserId);
                        // Visitors (empty id or a leading '-') and users with no userInfo cannot
                        // open the contact popup.
                        if (checkVistor(roomBean.userInfo.userId)) {
                            mChatListBtn.setClickable(false);
                        } else {
                            mChatListBtn.setClickable(true);
                        }
                    } else {
                        // 用户未登陆不能聊天
                        mChatListBtn.setClickable(false);
                    }
                    // Both subscribe buttons and the push tag follow the subscription flag just
                    // read from the load.
                    upadateSubscribeBtnStatus(mIsSubjected);

                    updateSubscribePushTag(mIsSubjected,mMasterId);
                    /**
                     * 初始化聊天SocketServerInfo数据
                     */
                    MessageEngine.MessageEngineParam messageEngineParam = new MessageEngine.MessageEngineParam();
                    // With no chatInfo the engine gets a param object with none of these fields
                    // set.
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
                    // 加载数据成功，建立socket连接
                    try {
                        // Connection exceptions are only logged; the room stays displayed without
                        // chat.
                        mMessageEngine.connectSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    UIHelper.toast(mContext, error);
                }
            }, 504);
        }
    }

    /**
     * Applies the room bean's display fields; resetViews false keeps the current chat page
     * contents.
     */
    private void initRoomDisplay(RoomBean roombean, boolean resetViews) {

        if (resetViews) {
            resetChatViews();
        }
        // The private box is cleared and locked until a contact with a masterId is picked in the
        // popup.
        mPrivateCheckBox.setChecked(false);
        mPrivateCheckBox.setClickable(false);

        /**
         * 初始主播等级
         */
        if (roombean.roomInfo != null && roombean.roomInfo.masterLevel != null) {
            mRoomName = roombean.roomInfo.name;
            if (!TextUtils.isEmpty(roombean.roomInfo.nickName)) {
                mShowRoomCoverView.setNickName(roombean.roomInfo.nickName);
                mShowLiveVideoView.setNickName(roombean.roomInfo.nickName);
                mShowLiveVideoView.setTitle(roombean.roomInfo.nickName);
            }
            // masterLevel falls back to 0 when it is not a number (for example "abc"), and both
            // views then get the image for that level.
            int masterLevel = 0;
            try {
                masterLevel = Integer.parseInt(roombean.roomInfo.masterLevel);
            } catch (Exception e) {

            }
            mShowRoomCoverView.setLevelDisplayImageResource(NativeSourceUtils.getResByMasterlevel(masterLevel));
            mShowLiveVideoView.setLevelDisplayImageResource(NativeSourceUtils.getResByMasterlevel(masterLevel));
        }
	    if(roombean.roomInfo != null) {
            if (!TextUtils.isEmpty(roombean.roomInfo.icon)) {
                mShowLiveVideoView.setHeadPhotoUrl(roombean.roomInfo.icon);
            }

            // The room's notice shows with its prefix; the layout stays hidden while the audience
            // tab (2) is selected.
            if (!TextUtils.isEmpty(roombean.roomInfo.text)) {
                mRoomNoticePrefixTextView.setVisibility(View.VISIBLE);
                mRoomNoticeTextView.setText(roombean.roomInfo.text);
                if (mCurrentTabIndex != 2) {
                    mRoomNoticeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if (roombean.liveInfo != null && roombean.liveInfo.order != null) {
            // Same rule as the microphone message: isMute 1 mutes.
            mShowLiveVideoView.setEnableMute(roombean.liveInfo.order.isMute == 1);
        }
    }

    /**
     * 屏幕在全屏和非全屏切换时调用
     */
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // The cover is hidden on every configuration change that reaches the activity.
	    mShowRoomCoverView.hide();
	    Log.i("ShowRoomActivity", "onConfigurationChanged : " + newConfig.orientation);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mshow_room_activity_layout);
	    mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	
	    DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
	    screenDentiy = metric.density;
	
	    // mResources must be set before initContactPopwindow, which reads a dimension from it.
	    // initView must run before initData, because the first load writes to mChatListBtn and the
	    // chat pages.
	    mResources = getResources();
	    initView();
	    initContactPopwindow();
	    initData();
	
	    //注册来自网络变化的广播
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(CONNECTIVITY_CHANGE_ACTION);
	    // Receivers are registered after the first load was issued; both are unregistered in
	    // onDestroy.
	    registerReceiver(mNetworkChangeReceiver, filter);

        // The same filter object is reused, so the subscribe receiver is also registered for
        // connectivity broadcasts; its action check ignores those.
        filter.addAction("ACTION_SHOW_SUBSCRIBE");
        registerReceiver(mCancelSubscribeReceiver, filter);
	
	    // Without a network the player shows the no-live tip at once.
	    if (!assertNetWork()) {
	        mShowLiveVideoView.stopPlayerAndShowTip("本房间暂时没有直播");
	    }
    }

    private void initView() {
    	// The marquee view and its queue are set up here, before any socket message can reach
    	// setGiftText.
    	mGiftView = (TextView) findViewById(R.id.gift_track_new_textview);
    	mGiftView.setOnClickListener(mBtnClickListener);
    	mGiftMsgQueue = new LinkedList<ShowLiveMediaControllerAbs.GiftObject>();

        mChatAreaTitles = new String[] {"公聊", "私聊", "观众"};

        mFaceExpBtn = (TextView) findViewById(R.id.face_exp_btn);
        mFaceExpBtn.setOnClickListener(mBtnClickListener);
        mChatInputEditText = (EmoticonsEditText) findViewById(R.id.chat_input_edittext);
        // Touching the input closes the emoticon panel; returning false lets the edit text still
        // handle the touch.
        mChatInputEditText.setOnTouchListener(new View.OnTouchListener() {
    	
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmoLayout.getVisibility() == View.VISIBLE) {
                    mEmoLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        mPrivateCheckBox = (CheckBox) findViewById(R.id.private_checkbox);

        mPrivateCheckBox.requestFocus();
        mPrivateCheckBox.requestFocusFromTouch();
        mPrivateCheckBox.setClickable(false);

        mPrivateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    	
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked state gets a toast. A level above 3, such as "4", gets the
                // private-mode toast, while "3", an empty value or an unparsable value gets the
                // level-requirement toast.
                if (isChecked) {
                    int fanLevel = 0;
                    if (!TextUtils.isEmpty(mLoginUserFanLevel)) {
                        try {
                            fanLevel = Integer.parseInt(mLoginUserFanLevel);
                        } catch (Exception e) {
    					
                        }
                    }
                    if (fanLevel > 3) {
                        //超过3级
                        showToastMsg("您已切换到私聊状态下");
                    } else {
                        //未超过3级
                        showToastMsg("财富等级3级以上玩家，才能私聊");
                    }
                }
            }
        });
        mSendMsgLayout = (LinearLayout) findViewById(R.id.send_msg_layout);

        mShowLiveVideoView = (ShowLiveVideoView) findViewById(R.id.svv);
        mShowLiveVideoView.setActivity(this);
        mShowLiveVideoView.setOnButtonClickListener(mOnButtonClickListener);

        // When the player asks for its controller display to change, the cover is shown;
        // onPrepared below hides it once playback is ready.
        mShowLiveVideoView.setControllerDisplayChangeListener(new GestureVideoView.ControllerDisplayChangeListener() {
            @Override
            public void onNeedChangeControllerDisplayStatus() {
                mShowRoomCoverView.show();
            }
        });
        mShowLiveVideoView.setPlayerEventListener(new BaseVideoView.PlayerEventAdapter() {
            @Override
            public void onPrepared() {
                mShowRoomCoverView.hide();
            }
        });

        mShowRoomCoverView = (ShowRoomCoverView) findViewById(R.id.show_room_cover_view);
        mShowRoomCoverView.setShowRoomCoverViewListener(mShowRoomCoverViewListener);

        mRoomNoticePrefixTextView = (TextView) findViewById(R.id.room_notice_prefix);
        mRoomNoticeTextView = (TextView) findViewById(R.id.room_notice_textview1);
        mRoomNoticeLayout = (LinearLayout) findViewById(R.id.room_notice_layout);

        // 聊天列表按钮
        mChatListBtn = (TextView) findViewById(R.id.chat_list_btn);
        mChatListBtn.setOnClickListener(mBtnClickListener);

        // 发送消息按钮
        mMsgSendBtn = (Button) findViewById(R.id.chat_send_btn);
        mMsgSendBtn.setOnClickListener(mBtnClickListener);

        // 广播消息提醒

        mBroadcastTextviewLayout = (LinearLayout) findViewById(R.id.broadcast_textview_layout);

        mBroadcastShowTextView = (TextView) findViewById(R.id.broadcast_textview_show);
        mBroadcastShowTextView.setOnClickListener(mBtnClickListener);

        mBroadcastBackupTextView = (TextView) findViewById(R.id.broadcast_textview_backup);
        mBroadcastBackupTextView.setOnClickListener(mBtnClickListener);

        mEmoLayout = (LinearLayout) findViewById(R.id.layout_emo);

        // 清除消息
        mClearChatRecordBtn = (TextView) findViewById(R.id.chart_clear_btn);
        mClearChatRecordBtn.setOnClickListener(mBtnClickListener);

        // 广播按钮
        mChatBroadBtn = (TextView) findViewById(R.id.chat_broad_btn);
        mChatBroadBtn.setOnClickListener(mBtnClickListener);

        // 送礼物按钮
        mChatGiftBtn = (TextView) findViewById(R.id.chat_gift_btn);
        mChatGiftBtn.setOnClickListener(mBtnClickListener);

        mChatBtn = (TextView) findViewById(R.id.chat_chat_btn);
        // The chat_chat_btn view exists only in the small-screen layout, so its presence decides
        // the screen type.
        if (mChatBtn != null) { // 区分小屏
            mScreenType = SCREEN_TYPE.SMALL_SCRENN;
            mChatBtn.setOnClickListener(mBtnClickListener);
        }

        // On small screens with the send bar visible, a tap on the blank area hides the keyboard
        // and the bar and consumes the touch. Otherwise the touch is consumed only when it closed
        // the keyboard or the emoticon panel.
        mSendMsgLayout.findViewById(R.id.send_msg_layout_blank_area).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (mScreenType == SCREEN_TYPE.SMALL_SCRENN && mSendMsgLayout.getVisibility() == View.VISIBLE) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    mSendMsgLayout.setVisibility(View.INVISIBLE);
                    result = true;
                } else {
                    if (mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0)
                            || mEmoLayout.getVisibility() == View.VISIBLE) {
                        mEmoLayout.setVisibility(View.GONE);
                        result = true;
                    }
                }

                return result;
            }
        });

        initBroadInputView();
        // 设置聊天自定义tab和内容

        mViewPager = (ViewPager) findViewById(R.id.viewpager_syou);
        // The order of the add calls below fixes the tab indices used across the class: 0 public,
        // 1 private, 2 audience.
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
        mSlidingTabLayout.setSelectBitmap(R.drawable.mshow_room_tab_strip);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(mOnPageChangeListener);
        // Tab views exist only after setViewPager, so the private badge view is looked up after
        // it.
        View tabView = mSlidingTabLayout.getTabLayoutByIndex(1);
        mPrivateTabNumTextView = (TextView) tabView.findViewById(R.id.tab_corner);

        initEmoView();

        mShowLiveVideoView.setOnScreenOrientationChangeListener(new BaseVideoView.OnScreenOrientationChangeListener() {
            @Override
            public void onChangeToPortrait() {
                // Portrait shows the send bar again only on normal screens; small screens open it
                // through chat_chat_btn.
                if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                    mSendMsgLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChangeToLandscape() {
                // Landscape hides the keyboard and the send bar on every screen type.
                mInputMethodManager.hideSoftInputFromWindow(mShowLiveVideoView.getApplicationWindowToken(), 0);
                mSendMsgLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i("ShowLiveVideoView", "activity. onTouchEvent. " + event.getAction());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        L.i("ShowLiveVideoView", "activity. dispatchTouchEvent. " + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    private void initBroadInputView() {
        mChatAreaLayout = (FrameLayout) findViewById(R.id.chat_area_layout);
        mChatInputLayout = (LinearLayout) findViewById(R.id.chat_input_layout);
        // Returning true consumes every touch on the chat input bar, so touches on its empty parts
        // stop there instead of going to its parents.
        mChatInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mBroadInputLayout = (LinearLayout) findViewById(R.id.broadcast_input_layout);
        mBroadInputEditText = (EmoticonsEditText) findViewById(R.id.broad_input_edittext);
        mBroadInputEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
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

    private void initData() {
        // mContext must be set before the first toast, since showToastMsg passes it to UIHelper.
        mContext = this;
        mMessageEngine = new MessageEngine();
        // The callback is set before the first load, whose success connects the socket.
        mMessageEngine.setMessageCallback(mMessageCallback);
        // Shows "(0)" on the audience tab until a count arrives.
        updateAudienceCount(0);

        Intent intent = getIntent();
        if (intent != null) {
    	    String roomId = intent.getStringExtra(ROOM_ID_KEY);
    	    if (!TextUtils.isEmpty(roomId)) {
    		    mRoomId = roomId;
    	    } else {
    		    // With a missing id, mRoomId stays empty and the load below requests nothing.
    		    showToastMsg("非法房间ID");
    	    }
        } else {
            showToastMsg("非法房间ID");
        }
        initShowRoomData(mRoomId);

        mLoginObservInstance = LoginObservable.getInstance();
        // Every login-state notification reloads the current room, so user id, contacts and chat
        // rights are read again; the passed bean is not used.
        mLoginObservInstance.addObserver(mLoginObserver);
    }

    private Observer mLoginObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
	        PPUserBean bean = (PPUserBean) data;
            initShowRoomData(mRoomId);
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
    	
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
    	
        }
    	
        @Override
        public void onPageSelected(int index) {
	        // The selected index drives the clear button, the scroll position and the private
	        // badge below.
	        mCurrentTabIndex = index;
            //当前为观众tab时禁用右上角清屏按钮，并请求观众列表
            if (mCurrentTabIndex == 2) {
                // On the audience tab, clearing is disabled and page 1 with 20 entries is
                // requested from the socket engine.
                mClearChatRecordBtn.setEnabled(false);
                requestAudienceList(1, 20);
            } else {
                mClearChatRecordBtn.setEnabled(true);
            }

            if (mCurrentTabIndex == 0) { // 滚动到底部
                mShowChatPublicView.scrollToBottom();
            } else if (mCurrentTabIndex == 1) {
                mShowChatPrivateView.scrollToBottom();
            }
            // 私信
            if (mCurrentTabIndex == 1) {
                // Opening the private tab clears its unread count and hides the badge.
                mPrivateMsgNum = 0;
                mPrivateTabNumTextView.setVisibility(View.GONE);
            }
        }
    	
        @Override
        public void onPageScrollStateChanged(int arg0) {
    	
        }
    };

    private ShowRoomCoverView.ShowRoomCoverViewListener mShowRoomCoverViewListener = new ShowRoomCoverView.ShowRoomCoverViewListener() {
        @Override
        public void onClickSubscribe() {
            // A user who is not logged in gets a login dialog with empty callbacks. A logged-in
            // subscriber is asked to confirm before unsubscribing, and a non-subscriber is
            // subscribed at once.
            if (assertNetWork()) {
                if (!PPUtil.isLogined()) {
                    PPUtil.showLoginDialog(ShowRoomActivity.this, new PPUtil.LoginCallback() {
                        @Override
                        public void onLoginSuccess(PPUserBean ppUserBean) {
                        }

                        @Override
                        public void onLoginFail(String errMsg) {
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
    };

    /**
     * Same subscribe flow as the cover listener, for the buttons on the player's controller.
     */
    private ShowLiveMediaControllerAbs.OnButtonClickListener mOnButtonClickListener = new ShowLiveMediaControllerAbs.OnButtonClickListener() {
        @Override
        public void onClickSubscribe() {
            if (assertNetWork()) {
                if (!PPUtil.isLogined()) {
                    PPUtil.showLoginDialog(ShowRoomActivity.this, new PPUtil.LoginCallback() {
                        @Override
                        public void onLoginSuccess(PPUserBean ppUserBean) {
                        }

                        @Override
                        public void onLoginFail(String errMsg) {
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
        public void onClickMySubscribe() {
        }

        @Override
        public void onClickBack() {
            onBackPressed();
        }

        @Override
        public void onClickGiftTrack(Object gift) {
            // Clicking a gift notice from another room switches to that room without confirmation,
            // unlike broadcast banners.
            if (gift instanceof ServerNoticeMessage) {
                String roomNum = ((ServerNoticeMessage) gift).roomId;
                if (!mRoomId.equals(roomNum)) {
                    mRoomId = roomNum;
                    initShowRoomData(roomNum);
                }
            }
        }

        @Override
        public void onClickGiftBtn() {
            // Passes the live mContactList, while the chat gift button passes copies.
            ShowGiftPopupWindow.showGiftPopWindow(ShowRoomActivity.this, mContactList, mRoomId);
        }
    };

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.chart_clear_btn) { // 清除聊天记录
    	        // Clears the current chat page; the audience page (2) is never cleared.
    	        int currentItem = mViewPager.getCurrentItem();
    	        if (currentItem != 2) {
        	        RoomViewPagerAdapter showChatViewPagerAdapter = (RoomViewPagerAdapter) mViewPager.getAdapter();
        	        RoomBaseView chatView = showChatViewPagerAdapter.getItemView(currentItem);
        	        chatView.clearContent();
    	        }
            } else if (viewId == R.id.broad_face_exp_btn || viewId == R.id.face_exp_btn) {
                // The emoticon panel appears 200 ms after the keyboard is asked to hide, giving
                // the keyboard time to close first.
                if (mEmoLayout.getVisibility() == View.GONE) {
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
            } else if (viewId == R.id.chat_input_edittext) {
                if (mEmoLayout.getVisibility() == View.VISIBLE) {
                    mEmoLayout.setVisibility(View.GONE);
                }
            } else if (viewId == R.id.chat_list_btn) {// 聊天列表
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChatContactListView.getLayoutParams();
                // With up to 4 contacts the list is as tall as its measured items; with more it is
                // fixed at 376 px and scrolls. Example: 3 items of 60 px give 180.
                if (mContactList.size() <= 4) {
                    ListAdapter listAdapter = mChatContactListView.getAdapter();
                    int listCount = listAdapter.getCount();
                    int totalHeight = 0;
                    for (int i = 0; i < listCount; i++) {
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
                    if (mContactList.size() > 1) {// 只有一个人则无需聊天人列表
                        // The popup's top sits above the button: its screen y minus the list
                        // height minus 34. For example, y 1500 and height 376 give 1090. It opens
                        // only with a network, in-room state and more contacts than the everyone
                        // entry.
                        mChatContactPopwindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - params.height - 34);
                        mChatContactAdapter.notifyDataSetChanged();
                    }
                }
            } else if (viewId == R.id.chat_send_btn) {
                if (assertNetWork()) {
                    String msg = mChatInputEditText.getText().toString();

                    // A chosen contact with a masterId gets a directed message, private when the
                    // box is checked; no contact or the everyone entry sends publicly.
                    if (mSpeakToChatContact != null) {
                        if (!TextUtils.isEmpty(mSpeakToChatContact.masterId)) {
                            mMessageEngine.speakToSomeoneInPublic(msg, mSpeakToChatContact.masterId, mSpeakToChatContact.nickName, mPrivateCheckBox.isChecked());
                            ShowBIHelper.beginSetEvent("房间详情页相关-私聊发送").addParam("具体房间名字", mRoomName).end();
                        } else {
                            mMessageEngine.speakInPublicMsg(msg);
                            ShowBIHelper.beginSetEvent("房间详情页相关-公聊发送").addParam("具体房间名字", mRoomName).end();
                        }
                    } else {
                        mMessageEngine.speakInPublicMsg(msg);
                        ShowBIHelper.beginSetEvent("房间详情页相关-公聊发送").addParam("具体房间名字", mRoomName).end();
                    }

                    // The input is cleared and the keyboard and emoticon panel are closed; small
                    // screens also hide the send bar.
                    mChatInputEditText.setText("");
                    hideSoftInputFromWindow(v);
                    if (mEmoLayout.getVisibility() == View.VISIBLE) {
                        mEmoLayout.setVisibility(View.GONE);
                    }

                    if (mScreenType == SCREEN_TYPE.SMALL_SCRENN) {
                        mSendMsgLayout.setVisibility(View.INVISIBLE);
                    }

                    // A non-empty private message switches the pager to the private page.
                    if (!TextUtils.isEmpty(msg) && mPrivateCheckBox.isChecked()) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            } else if (viewId == R.id.broad_send_btn) {
                String broadMsg = mBroadInputEditText.getText().toString();
                // Broadcasts go over HTTP through sendBraodMsg rather than the socket, and the
                // input is cleared before the result arrives.
                sendBraodMsg(mRoomId, broadMsg);
                mBroadInputEditText.setText("");
                hideSoftInputFromWindow(v);
                if (mEmoLayout.getVisibility() == View.VISIBLE) {
                    mEmoLayout.setVisibility(View.GONE);
                }

                if (mScreenType == SCREEN_TYPE.SMALL_SCRENN) {
                    mSendMsgLayout.setVisibility(View.INVISIBLE);
                }
            } else if (viewId == R.id.chat_broad_btn) {

                // Broadcasting needs a login; without one only the login dialog opens.
                if (!PPUtil.isLogined()) {
                    PPUtil.showLoginDialog(ShowRoomActivity.this, new PPUtil.LoginCallback() {

                        @Override
                        public void onLoginSuccess(PPUserBean ppUserBean) {
                        }

                        @Override
                        public void onLoginFail(String errMsg) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    LinearLayout.LayoutParams chatAreaLayoutParams = (LinearLayout.LayoutParams) mChatAreaLayout.getLayoutParams();

                    // Toggles between the broadcast and chat inputs. On normal screens the button
                    // image and the chat area's bottom margin switch between the max and min
                    // dimensions, and the new params are applied below.
                    if (mBroadInputLayout.getVisibility() == View.GONE) {
                        mBroadInputLayout.setVisibility(View.VISIBLE);
                        mChatInputLayout.setVisibility(View.GONE);

                        if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                            mChatBroadBtn.setBackgroundResource(R.drawable.mshow_room_chat_btn);
                            chatAreaLayoutParams.bottomMargin = (int) mResources.getDimension(R.dimen.mshow_room_chat_arae_max_marginbottom);
                        } else {
                            mSendMsgLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBroadInputLayout.setVisibility(View.GONE);
                        mChatInputLayout.setVisibility(View.VISIBLE);

                        if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                            mChatBroadBtn.setBackgroundResource(R.drawable.mshow_room_chat_broad_btn);
                            chatAreaLayoutParams.bottomMargin = (int) mResources.getDimension(R.dimen.mshow_room_chat_arae_min_marginbottom);
                        }
                    }

                    if (mScreenType == SCREEN_TYPE.NORMAL_SCREEN) {
                        mChatAreaLayout.setLayoutParams(chatAreaLayoutParams);
                    }
                }
            } else if (viewId == R.id.chat_gift_btn) {

                // The popup gets fresh contacts with only masterId and nickName copied, so the
                // list and the entries' isSelected flags are not shared with mContactList.
                ArrayList<ChatContact> contactList = new ArrayList<ChatContact>();
                Iterator<ChatContact> iterator = mContactList.iterator();
                while (iterator.hasNext()) {
                    ChatContact chatContact = iterator.next();

                    ChatContact chatContactItem = new ChatContact();
                    chatContactItem.masterId = chatContact.masterId;
                    chatContactItem.nickName = chatContact.nickName;
                    contactList.add(chatContactItem);
                }

                ShowGiftPopupWindow.showGiftPopWindow(ShowRoomActivity.this, contactList, mRoomId);
            } else if (viewId == R.id.chat_chat_btn) {
                // Small-screen chat button: shows the send bar in chat mode, focuses the input and
                // forces the keyboard open.
                mSendMsgLayout.setVisibility(View.VISIBLE);

                mBroadInputLayout.setVisibility(View.GONE);
                mChatInputLayout.setVisibility(View.VISIBLE);

                mChatInputEditText.setFocusable(true);
                mChatInputEditText.setFocusableInTouchMode(true);
                mChatInputEditText.requestFocus();

                mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            } else if (viewId == R.id.broadcast_textview_show || viewId == R.id.broadcast_textview_backup) {
                // The view's tag is cast, so both banner views must carry a BroadcastMessage
                // before they are clicked.
                BroadcastMessage broadcastMsg = (BroadcastMessage) v.getTag();
                String roomNum = broadcastMsg.roomId;
                // The new room id is kept aside until the dialog is answered, so cancelling
                // leaves mRoomId on the current room.
                if (!mRoomId.equals(roomNum)) {
                    mSkipRoomId = roomNum;
                    skipRoomDialog("是否跳转房间？");
                }

            } else if (viewId == R.id.gift_track_new_textview) {
                // The tag is the ServerNoticeMessage that the gift handler stored with the marquee
                // text, so its roomId is the gift's room.
                ServerNoticeMessage noticeMessage = (ServerNoticeMessage) v.getTag();
                String roomNum = noticeMessage.roomId;
                if (!mRoomId.equals(roomNum)) {
                    mRoomId = roomNum;
                    initShowRoomData(roomNum);
                }
            }
        }
    };

    // -----------------------用于公聊，私聊，观众Tab-------------------
    private SlidingTabLayout.TabCreater mCustomTabCreater = new SlidingTabLayout.TabCreater() {
    	
        @Override
        public View getTabView(int position) {
    	
            // Each tab is inflated with the adapter's page title; setTabView below recolours both
            // of its text views by selection.
            View tabView = mInflater.inflate(R.layout.mshow_room_tab_view_layout, null);
            TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_textivew);
            tabTextView.setText(mViewPager.getAdapter().getPageTitle(position));
            return tabView;
        }
    	
        @Override
        public void setTabView(View tabLayout, int position, boolean isSelect) {
            TextView tab_textivew = (TextView) tabLayout.findViewById(R.id.tab_textivew);
            TextView tab_textivew_2 = (TextView) tabLayout.findViewById(R.id.tab_textivew_2);

            if (isSelect) {
                tab_textivew.setTextColor(Color.parseColor("#ffbf7a"));
                tab_textivew_2.setTextColor(Color.parseColor("#ffbf7a"));
            } else {
                tab_textivew.setTextColor(Color.parseColor("#9a9a9a"));
                tab_textivew_2.setTextColor(Color.parseColor("#9a9a9a"));
            }
        }
    };

    @Override
    public void onBackPressed() {
        // When launched with PUSH_TYPE equal to "PUSH_TYPE", PhoneUtils.goBackOperate handles back
        // and none of the steps below run.
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        if ("PUSH_TYPE".equals(pushType)) {
            PhoneUtils.goBackOperate(this);
        } else {
            // 如果表情面板正在显示，则先隐藏
            if (mEmoLayout.getVisibility() == View.VISIBLE) {
                mEmoLayout.setVisibility(View.GONE);
                return;
            }

            // 播放器不处理返回键时，退出页面
            if (mShowLiveVideoView.onBackPressed()) {
                // A false return from the player keeps the activity open.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        mIsActivtyActive = true;
        // Each resume moves focus onto the gift button.
        mChatGiftBtn.setFocusable(true);
        mChatGiftBtn.setFocusableInTouchMode(true);
        mChatGiftBtn.requestFocus();

        mShowLiveVideoView.onActivityResume();

        
        EventReporter2.onPageStart(this, "秀场房间页", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivtyActive = false;
        mShowLiveVideoView.onActivityPause();

        CYAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the gift worker's loop on its next check.
        mGiftThreadRunning = false;

        if (mMessageEngine != null) {
            // Shuts down the socket engine, if onCreate got far enough to create one.
            mMessageEngine.shutDownEngine();
        }
        // The static gift selection is reset, so the next room screen starts at page 0 with no
        // gift selected.
        mGiftSelectedPageNum = 0;
        mSelectedGiftId = "";

        mShowLiveVideoView.stopGiftThread();
        mShowLiveVideoView.onActivityDestroy();
        unregisterReceiver(mNetworkChangeReceiver);

        unregisterReceiver(mCancelSubscribeReceiver);

        // Removing the observer stops login changes from reloading this destroyed activity.
        mLoginObservInstance.deleteObserver(mLoginObserver);

	    ShowGifPopupWindow.dismissGif();

        Log.i(TAG, "onDestroy ");
    }

    @Override
    public void requestAudienceList(int pageNo, int pageSize) {
        // Forwards the audience page's paging request to the socket engine.
        mMessageEngine.requestAudienceList(pageNo, pageSize);
    }

    private String getErrorMsgByMsgType(int msgType) {
        // Codes not listed fall back to the generic error string, the same one ERROR_ERROR gets.
        String errorMsg = getString(R.string.mshow_room_socket_ERROR_ERROR);

        switch (msgType) {
            case MessageEngine.ERROR_ERROR:
                //ERROR_ERROR
                errorMsg = getString(R.string.mshow_room_socket_ERROR_ERROR);
                break;
            case MessageEngine.DECODE_ERROR:
                //DECODE_ERROR
                errorMsg = getString(R.string.mshow_room_socket_DECODE_ERROR);
                break;
            case MessageEngine.ERROR_AUTHORIZATIONFAILED:
                //ERROR_AUTHORIZATIONFAILED
                errorMsg = getString(R.string.mshow_room_socket_ERROR_AUTHORIZATIONFAILED);
                break;
            case MessageEngine.ERROR_TOOMANYUSER:
                //ERROR_TOOMANYUSER
                errorMsg = getString(R.string.mshow_room_socket_ERROR_TOOMANYUSER);
                break;
            case MessageEngine.ERROR_REFUES_CHAT:
                //REFUES_CHAT
                errorMsg = getString(R.string.mshow_room_socket_ERROR_REFUES_CHAT);
                break;
            case MessageEngine.ERROR_YOUKE_PINLV_CHAT:
                //YOUKE_PINLV_CHAT
                errorMsg = getString(R.string.mshow_room_socket_ERROR_YOUKE_PINLV_CHAT);
                break;
            case MessageEngine.ERROR_CHAT_CT_EMPTY:
                //CHAT_CT_EMPTY
                errorMsg = getString(R.string.mshow_room_socket_ERROR_CHAT_CT_EMPTY);
                break;
            case MessageEngine.ERROR_CHAT_CT_LENGTH_MAX_NEW:
                //CHAT_CT_LENGTH_MAX_NEW
                errorMsg = getString(R.string.mshow_room_socket_ERROR_CHAT_CT_LENGTH_MAX_NEW);
                break;
            case MessageEngine.ERROR_CHAT_CT_LENGTH_MAX:
                //CHAT_CT_LENGTH_MAX
                errorMsg = getString(R.string.mshow_room_socket_ERROR_CHAT_CT_LENGTH_MAX);
                break;
            case MessageEngine.ERROR_CHAT_RECIEVER_NULL:
                //CHAT_RECIEVER_NULL
                errorMsg = getString(R.string.mshow_room_socket_ERROR_CHAT_RECIEVER_NULL);
                break;
            case MessageEngine.ERROR_PRIVATE_CHAT_USER_CHECK:
                //PRIVATE_CHAT_USER_CHECK
                errorMsg = getString(R.string.mshow_room_socket_ERROR_PRIVATE_CHAT_USER_CHECK);
                break;
            case MessageEngine.ERROR_REVEIVER_CANNOT_PRIVATECHAT:
                //REVEIVER_CANNOT_PRIVATECHAT
                errorMsg = getString(R.string.mshow_room_socket_ERROR_REVEIVER_CANNOT_PRIVATECHAT);
                break;
            case MessageEngine.ERROR_YONGHU_PINLV_CHAT:
                //YONGHU_PINLV_CHAT
                errorMsg = getString(R.string.mshow_room_socket_ERROR_YONGHU_PINLV_CHAT);
                break;
            case MessageEngine.ERROR_EXIST_ENTER:
                //ERROR_EXIST_ENTER
                errorMsg = getString(R.string.mshow_room_socket_ERROR_EXIST_ENTER);
                break;
            case MessageEngine.ERROR_KICKED:
                //ERROR_KICKED
                errorMsg = getString(R.string.mshow_room_socket_ERROR_KICKED);
                break;
            case MessageEngine.ERROR_CANNOT_PUB_CHAT:
                //CANNOT_PUB_CHAT
                errorMsg = getString(R.string.mshow_room_socket_ERROR_CANNOT_PUB_CHAT);
                break;
            case MessageEngine.ERROR_CHAT_ANY_USER_CANNOT:
                //CHAT_ANY_USER_CANNOT
                errorMsg = getString(R.string.mshow_room_socket_ERROR_CHAT_ANY_USER_CANNOT);
                break;
        }
        return errorMsg;
    }

    private void initEmoView() {
        mEmoPager = (ViewPager) findViewById(R.id.pager_emo);
        // Only one grid page is built, and it holds every emoticon.
        emos = getEmoticons();
        List<View> views = new ArrayList<View>();
        views.add(getGridView(0));
        // The pager is sized from a second, separately inflated grid, not the one added to views;
        // both hold the same list.
        relayoutEmoViewHeight((GridView) getGridView(0).findViewById(R.id.emo_gridview));
        mEmoPager.setAdapter(new RoomEmoViewPagerAdapter(views));
    }

    private List<FaceText> getEmoticons() {
        return FaceTextUtils.faceTexts;
    }

    private View getGridView(final int i) {
        View view = View.inflate(this, R.layout.mshow_room_emo_gridview, null);
        GridView gridview = (GridView) view.findViewById(R.id.emo_gridview);
        List<FaceText> list = new ArrayList<FaceText>();
        list.addAll(emos);
        final RoomEmoteAdapter gridAdapter = new RoomEmoteAdapter(this, list);
        gridview.setAdapter(gridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceText name = (FaceText) gridAdapter.getItem(position);
                String key = name.text.toString();

                EmoticonsEditText inputEditText = null;
                // Emoticons go into the broadcast input while it is visible, and into the chat
                // input otherwise.
                if (mBroadInputLayout.getVisibility() == View.GONE) {
                    inputEditText = mChatInputEditText;
                } else {
                    inputEditText = mBroadInputEditText;
                }
                try {
                    if (inputEditText != null && !TextUtils.isEmpty(key)) {
                        // The key is inserted at the cursor and the cursor is moved past it.
                        // Example: cursor 2 and a 4-character key leave the cursor at 6.
                        // Exceptions are swallowed.
                        int start = inputEditText.getSelectionStart();
                        CharSequence content = inputEditText.getText().insert(start, key);
                        inputEditText.setText(content);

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

    private void relayoutEmoViewHeight(GridView gridview) {
        ListAdapter listAdapter = gridview.getAdapter();
        int listCount = listAdapter.getCount();
        // The loop measures (listCount + 1) / 7 rows, using the heights of the first items.
        // Example: 34 or 35 emoticons give 5 rows, and 41 give 6.
        int totalHeight = 0;

        // 每行7个表情，按行数累加高度
        for (int i = 0; i < (listCount + 1) / 7; i++) {
            View listItem = gridview.getAdapter().getView(i, null, gridview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
        mEmoPager.setLayoutParams(params);
    }

    private void initContactPopwindow() {
        View view = getLayoutInflater().inflate(R.layout.mshow_room_contact_popwindow_view, null);

        // The popup and its adapter are built once; the adapter is handed mContactList itself.
        if (mChatContactPopwindow == null) {
    	
            mChatContactPopwindow = new PopupWindow(view, (int) mResources.getDimension(R.dimen.mshow_room_chat_list_btn_width), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mChatContactPopwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mshow_room_chat_contact_bg));
            mChatContactPopwindow.setFocusable(true);

            mChatContactListView = (ListView) view.findViewById(R.id.chat_contact_listview);
            mChatContactAdapter = new RoomChatContactAdapter(this);
            mChatContactAdapter.setItemSelectListener(new RoomChatContactAdapter.ItemSelectListener() {
                @Override
                public void onItemSelect(ChatContact item) {
                    // Picking a contact sets the speak target, labels the button and marks only
                    // that entry selected. The everyone entry (empty masterId) unchecks and locks
                    // the private box.
                    mSpeakToChatContact = item;

                    if (TextUtils.isEmpty(mSpeakToChatContact.masterId)) {
                        mPrivateCheckBox.setChecked(false);
                        mPrivateCheckBox.setClickable(false);
                    } else {
                        mPrivateCheckBox.setClickable(true);
                    }
                    mChatListBtn.setText(item.nickName);
                    mChatContactPopwindow.dismiss();
                    for (ChatContact chatContact : mContactList) {
                        chatContact.isSelected = false;
                    }
                    item.isSelected = true;
                    mChatContactAdapter.notifyDataSetChanged();
                }
            });
            mChatContactAdapter.setChatDataList(mContactList);
            mChatContactListView.setAdapter(mChatContactAdapter);
        }

    }

    private void resetChatViews() {
        for (RoomBaseView roomView : mChatViewList) {
            roomView.clearContent();
        }
    }

    private boolean assertNetWork() {
        // Toasts when offline, then returns network availability, checked a second time.
        if (!CheckNetWorkStatus.isNetworkAvailable(this)) {
	        showToastMsg("哎呀，手机好像是没连上网~");
        }

        return CheckNetWorkStatus.isNetworkAvailable(this);
    }

    private boolean checkMySelfWithoutVistor(String userId) {
        // Unlike checkMySelf, a visitor id (a leading '-') never counts as the current user.
        if (mMyUserId.startsWith("-")) {
    	    return false;
        }
        return mMyUserId.equals(userId);
    }

    private boolean checkMySelf(String userId) {
        // Plain id comparison; an empty mMyUserId before the first load never matches a non-empty
        // id.
        return mMyUserId.equals(userId);
    }

    private boolean checkVistor(String userId) {
        // Empty ids count as visitors. Example: "-1024" is a visitor, while "1024" is not.
        if (TextUtils.isEmpty(userId)) {
            return true;
        }
        return userId.startsWith("-");
    }

    private void showToastMsg(String toastMsg) {
        UIHelper.toast(mContext, toastMsg);
    }

    private void hideSoftInputFromWindow(View v) {
        // The keyboard is hidden only when the input method manager reports it active.
        if (mInputMethodManager.isActive()) {
    	    mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private void log(String log) {
        if (DEBUG) {
    	    Log.i(TAG, log);
        }
    }

    private void subscribeMasterDialog(String msg) {
    	
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
    	
            @Override
            public void OkClick() {
                // OK calls subscribeMaster with the current flag, and a true flag there
                // unsubscribes.
                subscribeMaster(mIsSubjected, mMasterId);
            }
    	
            @Override
            public void CancelClick() {
            }
        }, "", msg, "是", "否").show();
    }

    private void skipRoomDialog(String msg) {
    	
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
    	
            @Override
            public void OkClick() {
        		// Confirming switches to the stored room and reloads it with its chat pages
        		// cleared.
        		mRoomId = mSkipRoomId;
        		initShowRoomData(mRoomId);
            }
    	
            @Override
            public void CancelClick() {
            }
        }, "", msg, "确定", "取消").show();
    }

    private void forceExitDialog(String msg) {
        // Shown only while resumed; OK finishes the activity, and null is passed as the cancel
        // label.
        if (mIsActivtyActive) {
    	
            ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
    	
                @Override
                public void OkClick() {
                    finish();
                }
    	
                @Override
                public void CancelClick() {
                }
            }, "", msg, "确定", null).show();
        }
    }

    private void visitorDialog(String msg) {
    	
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
    	
            @Override
            public void OkClick() {
                // OK starts PPUtil.passportAuth with callbacks that do nothing.
                PPUtil.passportAuth(mContext, new PPUtil.LoginCallback() {
                    @Override
                    public void onLoginSuccess(PPUserBean ppUserBean) {

                    }

                    @Override
                    public void onLoginFail(String errMsg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
    	
            @Override
            public void CancelClick() {
            }
        }, "", msg, "注册登录", "取消").show();
    }

    private void guideRechargeDialog(String msg) {
    	
        ShowPublicTools.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
    	
            @Override
            public void OkClick() {
    	        // Opens the recharge screen; this dialog appears when a broadcast send returns
    	        // code "200000".
    	        PageCtrl.startShowRechargeActivity(mContext);
            }
    	
            @Override
            public void CancelClick() {
            }
        }, "", msg, "去充值", "取消").show();
    }

    // 发送广播消息
    private void sendBraodMsg(String roomId, String broadMsg) {

        if (assertNetWork()) {
            RequestManager.Request requestHotRoomList = RequestBuilder.getShowSpeakerRequest(roomId, broadMsg);
            RequestManager.getInstance(this).requestData(requestHotRoomList, new RequestManager.DataLoadListener() {
                @Override
                public void onCacheLoaded(String cacheContent) {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(content);
                        // getString throws when code or msg is missing, which lands in the "error"
                        // toast. "000000" succeeds silently, "200000" offers recharge, and any
                        // other code toasts msg.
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
                public void onFailure(Throwable error, String content) {
                    // Failures are only logged, with no toast.
                    L.i(TAG, "load hot room: onFailure," + content);
                }
            }, 504);
        }
    }

    private void upadateSubscribeBtnStatus(boolean isSubjected) {
        // The cover button always gets the selector drawable and one text colour, and only its
        // text changes. The video view's drawable and colour change with the state.
        int drawableSrc = R.drawable.mshow_room_anchor_sub;
        int textColor = mContext.getResources().getColor(R.color.mshow_room_anchor_sub_textcolor_landscape);
        String text = "关注";
        if (isSubjected) {
            drawableSrc = R.drawable.mshow_room_anchor_unsub;
            text = "取消关注";
            textColor = mContext.getResources().getColor(R.color.mshow_room_anchor_unsub_textcolor_landscape);
        }
        mShowRoomCoverView.updateSubscribeBtnStatus(
                R.drawable.mshow_room_anchor_sub_btn_selector,
                text,
                mContext.getResources().getColor(R.color.mshow_room_anchor_sub_textcolor)
        );
        mShowLiveVideoView.updateSubscribeBtnStatus(drawableSrc, text, textColor);
    }

    private void updateSubscribePushTag(boolean isSubjected,String masterId){
        // Subscribed adds masterId as a push tag with first argument 1; otherwise the same tag is
        // removed.
        if(isSubjected)
            PushInit.setTag(1,masterId);
        else
            PushInit.deleteTag(1,masterId);
    }

    private void subscribeMaster(final boolean subjected, final String masterId) {
        // An empty master id means no room load has succeeded yet.
        if (TextUtils.isEmpty(masterId)) {
            showToastMsg("房间初始化未完成，请您稍后关注");
        } else {
            ShowPublicTools.subscribeMaster(subjected, this, masterId, new ShowPublicTools.SubscribeMasterListener() {

                @Override
                public void onSubscribeMasterSuccess(String msg) {
                    // subjected is the state before the call, so success flips it; for example,
                    // true (an unsubscribe) becomes false.
                    mIsSubjected = !subjected;
                    upadateSubscribeBtnStatus(mIsSubjected);
                    updateSubscribePushTag(mIsSubjected, masterId);
                    showToastMsg(msg);
                    if (mIsSubjected) {
                        ShowBIHelper.beginSetEvent("主播订阅-秀场主播订阅").addParam("具体主播ID", masterId).end();
                    } else {
                        ShowBIHelper.beginSetEvent("主播订阅-取消秀场主播订阅").addParam("具体主播ID", masterId).end();
                    }
                }

                @Override
                public void onSubscribeMasterFail(String msg) {
                    showToastMsg(msg);
                }
            });
        }
    }

    /**
     * Pending marquee entries; setGiftText and the worker use it only under its own lock.
     */
    private LinkedList<ShowLiveMediaControllerAbs.GiftObject> mGiftMsgQueue;
    private TextView mGiftView;
    /**
     * True from the moment the worker hands an entry to the handler until that entry's animation
     * ends; while true the worker does not poll.
     */
    private volatile boolean mGiftIsShow = false;

    /**
     * True while a worker thread is meant to run; the worker clears it on an empty queue, and
     * onDestroy clears it too.
     */
    private volatile boolean mGiftThreadRunning = false;

    /**
     * Worker that feeds the marquee one entry at a time, looping without pause while an animation
     * is showing.
     */
    class GiftMsgThread1 extends Thread {

    	public void run() {
    		setName("Gift_Show_Thread");
    	
    		while (mGiftThreadRunning) {
    	
    			if (!mGiftIsShow) {
    				synchronized (mGiftMsgQueue) {
    					ShowLiveMediaControllerAbs.GiftObject gift = mGiftMsgQueue.poll();
    					if (gift != null) {
    						// Raising the flag before posting keeps the next loop turn from
    						// posting a second entry before this one's animation starts.
    						mGiftIsShow = true;
    						Message msg = mGiftMsgHandler.obtainMessage();
    						msg.obj = gift;
    						mGiftMsgHandler.sendMessage(msg);
    					} else {
    						// Clearing the flag here is what lets the next setGiftText call start
    						// a fresh thread; setGiftText adds under the same lock, so no entry
    						// is left behind.
    						mGiftThreadRunning = false;
    					}
    	
    				}
    			}
    		}
    	}
    }

    /**
     * Created during construction on the main thread, so entries are displayed on the UI thread.
     */
    private Handler mGiftMsgHandler = new Handler() {
    	
    	public void handleMessage(android.os.Message msg) {
    		ShowLiveMediaControllerAbs.GiftObject gift = (ShowLiveMediaControllerAbs.GiftObject) msg.obj;
    	
            // Each entry gets a freshly loaded animation with the listener that clears mGiftIsShow
            // at its end.
            Animation giftTrackTranslationAnimation = AnimationUtils.loadAnimation(mContext, R.anim.mshow_room_gift_track_anim);
    	
    		giftTrackTranslationAnimation.setAnimationListener(animationListener);
    	
            ((HorizontalScrollView) mGiftView.getParent()).setVisibility(View.VISIBLE);
    		mGiftView.setText(gift.text);
    		// The tag keeps the source message for the marquee's click handler.
    		mGiftView.setTag(gift.gift);
    		mGiftView.setVisibility(View.VISIBLE);
    	
    		mGiftView.startAnimation(giftTrackTranslationAnimation);
    	};
    };
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
    	
        @Override
        public void onAnimationStart(Animation animation) {
            mGiftIsShow = true;
        }
    	
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    	
        @Override
        public void onAnimationEnd(Animation animation) {
    	
            // The marquee and its scroll parent hide only when nothing is queued; otherwise the
            // next entry replaces the text.
            if (mGiftMsgQueue.size() == 0) {
                mGiftView.setVisibility(View.INVISIBLE);
                ((HorizontalScrollView) mGiftView.getParent()).setVisibility(View.GONE);
            }
            mGiftIsShow = false;
        }
    };
    /**
     * Queues a text and its source message for the marquee; it is called for each server gift
     * notice.
     */
    public void setGiftText(CharSequence text, Object gift) {
    	
        ShowLiveMediaControllerAbs.GiftObject giftObj = new ShowLiveMediaControllerAbs.GiftObject();
    	giftObj.text = text;
    	giftObj.gift = gift;
    
    	// The add and the flag check share the lock the worker uses around poll.
    	synchronized (mGiftMsgQueue) {
    		mGiftMsgQueue.add(giftObj);
    		// A worker starts only when the flag shows none running; otherwise the running worker
    		// picks the entry up.
    		if (!mGiftThreadRunning) {
    			mGiftThreadRunning = true;
    			new GiftMsgThread1().start();
    		}
    	}
    	
    }
}
