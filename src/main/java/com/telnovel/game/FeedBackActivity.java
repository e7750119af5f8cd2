/*
 * Runs a feedback conversation: stored messages are read from FeedbackProvider on a background
 * thread, shown in a list, and extended by polling the server for replies. All list changes from
 * loads and polls go through mHandle, which is bound to the main thread because it is created with
 * the activity. lastMessageId ties the parts together. It is taken from the newest stored message
 * that can serve as a previous id, sent with each poll and each new message, replaced by the
 * server's id after a send, and saved to preferences. Unsent text is saved on destroy and restored
 * on create.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telnovel.game.adapt.FeedbackListAdapter;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.db.FeedbackProvider;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.FeedbackListParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.FeedbackMessageOperationPopupWindow;
import com.telnovel.game.view.GlobalTitleView;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends ScrollBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "FeedBackActivity";
	private EditText etContent;

	private ListView lvFeedbackList;
	private FeedbackListAdapter mAdapter;
	private ArrayList<FeedbackMessage> mData;

	private Context mContext;
	private FeedbackMessageOperationPopupWindow mOperationWindow;

	/**
	 * -1 means there is no usable previous message; while it is -1, getReply sends nothing and
	 * schedules no further poll.
	 */
	private long lastMessageId = -1;

	/**
	 * Set in onDestroy so onSendSucc does not schedule a poll for a closed screen.
	 */
	private boolean mDestroyed = false;

	private static final int MSG_GET_FEEDLIST_SUCC = 101;
	private static final int MSG_GET_FEEDLIST_FAIL = 102;
	private static final int MSG_CREATE_FEEDBACK_SUCC = 103;
	private static final int MSG_CREATE_FEEDBACK_FAIL = 104;
	private static final int MSG_LOAD_MESSAGES_FROM_LOCAL_FINISH = 105;
	private static final int MSG_GET_LASTEST_REPLY = 106;
	private static final int MSG_GET_LASTEST_REPLY_SUCC = 107;

	/**
	 * Poll interval: 5 × 60 × 1000 = 300000 ms, five minutes.
	 */
	private static final int TIME_INTERVAL_GET_LASTEST_REPLY = 5 * 60 * 1000;

	private final Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			switch (msg.what) {
			case MSG_CREATE_FEEDBACK_SUCC:
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_CREATE_FEEDBACK_FAIL:
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_MESSAGES_FROM_LOCAL_FINISH:
				// arg1 carries the row count. With rows, polling starts from the newest usable id;
				// with none, a welcome message is shown and stored so later opens find it.
				if (msg.arg1 > 0) {
					L.i(TAG, "Load Messages From Local Database: size = " + msg.arg1);
					@SuppressWarnings("unchecked")
					ArrayList<FeedbackMessage> lis = (ArrayList<FeedbackMessage>) msg.obj;
					mData.addAll(lis);
					lastMessageId = getLastPerId();
					getReply();
				} else {
					L.i(TAG, "Load Messages From Localasd Database: No Data");
					FeedbackMessage fm = FeedbackMessage.createDefaultWelcomeMessage(mContext);
					mData.add(fm);
					fm.insertOrUpdateDB(mContext);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_GET_LASTEST_REPLY:
				// Each poll rereads the id from the database, so messages stored since the last
				// poll move it forward; getReply then schedules the next poll, which keeps the
				// cycle running every five minutes.
				lastMessageId = getLastPerId();
				getReply();
				break;
			case MSG_GET_LASTEST_REPLY_SUCC:
				@SuppressWarnings("unchecked")
				ArrayList<FeedbackMessage> newMessages = (ArrayList<FeedbackMessage>) msg.obj;
				// Replies are stored before being shown so they load from the database next time;
				// the new-reply flag in preferences is then reset to 0.
				if (newMessages != null && newMessages.size() > 0) {
					for (FeedbackMessage fm : newMessages) {
						fm.insertOrUpdateDB(FeedBackActivity.this);
						mData.add(fm);
					}
					mAdapter.notifyDataSetChanged();
					
				}
				clearFeedbackStatus();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Actions picked in the per-message popup; position indexes both the adapter and mData, the
	 * list passed to the adapter.
	 */
	private FeedbackMessageOperationPopupWindow.FeedbackMessageOperationChoosedListener itemOperationListener = new FeedbackMessageOperationPopupWindow.FeedbackMessageOperationChoosedListener() {

		@Override
		public void onChoosedResend(int position) {
			FeedbackMessage msg = (FeedbackMessage) mAdapter.getItem(position);
			sendData(msg);
		}

		@Override
		public void onChoosedDelete(int position) {
			FeedbackMessage msg = (FeedbackMessage) mAdapter.getItem(position);
			// Delete is a soft delete: the row stays but is marked deleted, and
			// loadMessagesFromLocal filters on deleted=0, so it does not return on reload.
			msg.setAsDeleted();
			msg.updateDB(mContext);
			mData.remove(position);
			mAdapter.notifyDataSetChanged();
			
		}

		@Override
		public void onChoosedCopy(int position) {
			FeedbackMessage msg = (FeedbackMessage) mAdapter.getItem(position);
			PhoneUtils.copyTextToClipboard(mContext, msg.getContent());
			UIHelper.toast(mContext, R.string.alreadyCopyToClipboard);
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		mContext = this;
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.tv_recommend_title);
		titleView.setMoreBtnVisible(false);
		titleView.setTitle("意见反馈");
		ImageButton vSend = (ImageButton) findViewById(R.id.edit_sendbutton);
		vSend.setOnClickListener(this);

		etContent = (EditText) findViewById(R.id.edit_content);

		lvFeedbackList = (ListView) findViewById(R.id.lvFeedbackMessages);
		lvFeedbackList.setFocusable(true);
		lvFeedbackList.setFocusableInTouchMode(true);
		lvFeedbackList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list moves focus off the input and hides the keyboard; returning
				// false leaves the touch to the list so scrolling still works.
				lvFeedbackList.requestFocus();
				collapseSoftInputMethod();
				return false;
			}
		});
		
		// Restores the draft that onDestroy saved.
		String content = SharedPreferenceManager.read(this, 
				"sp_name_default", "feedback_last_content", null);
		if (!TextUtils.isEmpty(content)) {
			etContent.setText(content);
			etContent.requestFocus();
		}
		
		initData();
	}
	
	private void clearFeedbackStatus() {
		SharedPreferenceManager.write(this, 
				"sp_name_default", 
				"pref_key_feedback_hasNewReply", 
				0);
	}

	void initData() {
		mData = new ArrayList<FeedbackMessage>();
		// The load runs on its own thread and reports through mHandle; that message is handled
		// only after onCreate returns on the main thread, so mAdapter already exists when the rows
		// arrive.
		loadMessagesFromLocal();
		mOperationWindow = new FeedbackMessageOperationPopupWindow(mContext, itemOperationListener);
		mAdapter = new FeedbackListAdapter(mContext, mData, mOperationWindow);
		lvFeedbackList.setAdapter(mAdapter);
		if (!PhoneUtils.isNetworkAvailable(this)) {
			UIHelper.toast(this, R.string.no_net);
		} 
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Removing any pending poll first keeps a single timer running, then polls at once.
		this.mHandle.removeMessages(MSG_GET_LASTEST_REPLY);
		mHandle.sendEmptyMessage(MSG_GET_LASTEST_REPLY);
	}

	private void loadMessagesFromLocal() {
		new Thread() {
			@Override
			public void run() {
				// Rows come sorted by create_date, oldest first, and only those not marked
				// deleted.
				Cursor cursor = getContentResolver().query(FeedbackProvider.CONTENT_URI, null, "deleted=0",
						null, "create_date");
				ArrayList<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						FeedbackMessage msg = FeedbackMessage.createFromCursor(cursor);
						list.add(msg);
						L.i(TAG, "load Message : " + msg.toString());
					}
					cursor.close();
				}
				Message msg = mHandle.obtainMessage();
				msg.what = MSG_LOAD_MESSAGES_FROM_LOCAL_FINISH;
				msg.arg1 = list.size();
				msg.obj = list;
				mHandle.sendMessage(msg);
			}
		}.start();
	}
	
	private long getLastPerId() {
		long id = -1;
		// Unlike loadMessagesFromLocal, this query includes deleted rows, and it runs on the
		// calling thread.
		Cursor cursor = getContentResolver().query(FeedbackProvider.CONTENT_URI, null, 
				null, null, "create_date");
		ArrayList<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FeedbackMessage msg = FeedbackMessage.createFromCursor(cursor);
				list.add(msg);
			}
			cursor.close();
		}
		int len = list.size();
		// Walks from the newest row backwards and takes the first one allowed as a previous id;
		// the result stays -1 when none qualifies.
		for (int i = len -1; i > -1; --i) {
			FeedbackMessage msg = list.get(i);
			if (msg.isAvaliableForMakingPreId()) {
				id = msg.getId();
				L.i(TAG, "search LastPerId: " + msg.toString());
				break;
			}
		}
		return id;
	}

	private void getReply() {
		// Saves the id, requests replies after it, and schedules the next poll, so the poll
		// reschedules itself.
		if (lastMessageId != -1) {
			saveLastMessageId();
			RequestManager.getInstance(mContext).requestData(RequestBuilder.getFeedbackReplyRequest(lastMessageId),
					new RequestManager.DataLoadListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							onGetReplySucc(content);
						}
						
						@Override
						public void onFailure(Throwable error, String content) {
							
						}
						
						@Override
						public void onCacheLoaded(String content) {
							onGetReplySucc(content);
							
						}
					}, 504);
			mHandle.sendEmptyMessageDelayed(MSG_GET_LASTEST_REPLY, TIME_INTERVAL_GET_LASTEST_REPLY);
		}
	}
	
	private void onGetReplySucc(final String content) {
		L.i(TAG, "get reply succ : " + content);
		if (!TextUtils.isEmpty(content)) {
			ArrayList<FeedbackMessage> list = FeedbackListParser.parseReplyToFeedbackMessageList(content);
			if (list != null && list.size() > 0) {
				// Replies are sorted by create date, oldest first, so they are appended to the
				// list in time order.
				Collections.sort(list, new Comparator<FeedbackMessage>() {

					@Override
					public int compare(FeedbackMessage lhs, FeedbackMessage rhs) {
						return
						lhs.getCreateDate().compareTo(rhs.getCreateDate());
					}
				});
				// Nothing is posted when the parsed list is null or empty, so the new-reply flag
				// is cleared only when replies arrive.
				Message msg = mHandle.obtainMessage();
				msg.what = MSG_GET_LASTEST_REPLY_SUCC;
				msg.obj = list;
				mHandle.sendMessage(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送留言
		case R.id.edit_sendbutton:
			String content = etContent.getText().toString().trim();
			// Blank input and a missing network are rejected before a message is created, so
			// nothing is added to the list in those cases.
			if (TextUtils.isEmpty(content)) {
				UIHelper.toast(mContext, R.string.feedbackSendEmptyContentHint);
				break;
			}
			if (!PhoneUtils.isNetworkAvailable(mContext)) {
				UIHelper.toast(mContext, "消息发送失败，请检查您的网络");
				break;
			}
			// The new message carries lastMessageId as its previous id and is added before the
			// request, so it appears at once in the sending state.
			FeedbackMessage msg = FeedbackMessage.createUserMessage(content, lastMessageId);
			mData.add(msg);
			sendData(msg);
			etContent.setText("");
			break;
		}

	}

	@Override
	public void onBackPressed() {
		String type = getIntent().getStringExtra("PUSH_TYPE");
		// When the screen is opened with PUSH_TYPE set to "PUSH_TYPE", back goes through
		// PhoneUtils.goBackOperate instead of the default handling.
		if ("PUSH_TYPE".equals(type)) {
			PhoneUtils.goBackOperate(this);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 收起软键盘
	 */
	public void collapseSoftInputMethod() {
		InputMethodManager imm = ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
	}

	/**
	 * Used for new sends and for resends from the popup; the same object is updated in place, so
	 * each status change shows after a notify.
	 */
	private void sendData(final FeedbackMessage fm) {
		if (fm != null) {
			fm.setStatusAsSending();
			mAdapter.notifyDataSetChanged();
			RequestManager.getInstance(this).requestData(RequestBuilder.getCreateFeedbackRequest(fm.getContent(),fm.getPreId(), this),
					new RequestManager.DataLoadListener() {

						@Override
						public void onFailure(Throwable error, String content) {
							setShouldSaveCache(false);
							UIHelper.toast(mContext, error);
							fm.setStatusAsSendFail();
							// A failed message without an id gets the current time as its id and
							// is stored, so it survives a restart and can be resent; a message
							// that already has an id keeps it.
							if (fm.getId() == -1)	{
								fm.setId(System.currentTimeMillis());
								fm.insertOrUpdateDB(mContext);
							}
							L.e(TAG, "onFailure: " + content);
							mHandle.sendEmptyMessage(MSG_CREATE_FEEDBACK_FAIL);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							setShouldSaveCache(false);
							onSendSucc(content, fm);
						}

						@Override
						public void onCacheLoaded(String content) {
							setShouldSaveCache(false);
							onSendSucc(content, fm);
						}
					}, 504);
		}
	}

	/**
	 * 发送留言成功，返回{id:100}
	 * 
	 * @param result
	 * @param msg
	 */
	private void onSendSucc(String result, FeedbackMessage msg) {
		// result = {"id":100}
		L.e(TAG, "onSendSucc: " + result);
		try {
			// A message that already has an id, such as one stored after a failed send, loses its
			// old row and moves to the end of the list; it then takes the server's id, for example
			// 100 from {"id":100}.
			if (msg.getId() != -1) {
				msg.removeFromDBIfExist(mContext);
				mData.remove(msg);
				mData.add(msg);
			}
			// If the body has no integer id, the message keeps its earlier state, but the
			// automatic reply below is still added.
			msg.setId(new JSONObject(result).getInt("id"));
			msg.setCreateDate(new Date());
			this.lastMessageId = msg.getId();
			saveLastMessageId();
			msg.setStatusAsSendSucc();
			msg.insertOrUpdateDB(mContext);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FeedbackMessage msgAutoReply = FeedbackMessage.createKefuAutoReplyMessage(mContext);
		mData.add(msgAutoReply);
		
		msgAutoReply.insertOrUpdateDB(mContext);
		mHandle.sendEmptyMessage(MSG_CREATE_FEEDBACK_SUCC);
		
		// Polls again one interval after a send. Any timer already scheduled by getReply is
		// replaced, and nothing is scheduled once the screen is destroyed.
		mHandle.removeMessages(MSG_GET_LASTEST_REPLY);
		if (!mDestroyed) {
			mHandle.sendEmptyMessageDelayed(MSG_GET_LASTEST_REPLY, TIME_INTERVAL_GET_LASTEST_REPLY);
		}
	}
	
	private void saveLastMessageId() {
		// The -1 marker is never written, so the saved id only ever holds real values.
		if (this.lastMessageId != -1)
			SharedPreferenceManager.write(mContext, "sp_name_default", 
					"feedback_last_messageid",
					lastMessageId);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes an open operation popup; the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && mOperationWindow != null && mOperationWindow.isShowing()) {
			mOperationWindow.dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		// Stops the poll cycle so no reply requests are made for a closed screen.
		mHandle.removeMessages(MSG_GET_LASTEST_REPLY);
		
		String content = etContent.getText().toString().trim();
		// A blank draft is saved as an empty string, which replaces an older draft and is skipped
		// by the restore in onCreate.
		if (TextUtils.isEmpty(content)) {
			content = "";
		} 
		SharedPreferenceManager.write(this, "sp_name_default", "feedback_last_content", content);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Tells the push SDK when this screen becomes active; onPause tells it when the screen
		// stops.
		XGPushManager.onActivityStarted(this);
		EventReporter2.onPageStart(this, "意见反馈", null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}
	
}
