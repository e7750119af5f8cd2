/*
 * Shows public chat messages the same way as the private page. The list is capped at 400 and held
 * by the adapter by reference, the adapter is notified after each change, and the list is scrolled
 * to the newest row. scrollToBottom lets the host move back to the latest message at any time.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.RoomPublicChatListAdapter;
import com.zenlanor.mobileshow.bean.message.RoomMessage;

import java.util.ArrayList;

public class RoomPublicView extends RoomBaseView {

	private View mCurrentView;

	private ListView mPublicChatListView;

	private RoomPublicChatListAdapter mPublicChatListViewAdapter;

	/**
	 * 公共聊天信息数据源
	 */
	private ArrayList<RoomMessage> mChatMsgList;

	public RoomPublicView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		// Built here and handed to the adapter below; notifyCurrentView and clearContent change
		// this same object rather than replacing it.
		mChatMsgList = new ArrayList<RoomMessage>();
		mCurrentView = mInflater.inflate(R.layout.mshow_room_public_chat_view, null,
				false);
		mPublicChatListViewAdapter = new RoomPublicChatListAdapter(mCtx);
		mPublicChatListViewAdapter.setDataCollection(mChatMsgList);
		mPublicChatListView = (ListView) mCurrentView
				.findViewById(R.id.chat_public_listview);
		mPublicChatListView.setAdapter(mPublicChatListViewAdapter);
		mPublicChatListView.setCacheColorHint(0);
		mPublicChatListView.setAlwaysDrawnWithCacheEnabled(true);
	}

	@Override
	public View getView() {
		return mCurrentView;
	}

	@Override
	public void notifyCurrentView(RoomMessage message) {
		// The list is capped at 400 messages, with the oldest dropped first.
		if(mChatMsgList.size() > 399){
	        mChatMsgList.remove(0);
	    }
		mChatMsgList.add(message);
		mPublicChatListViewAdapter.notifyDataSetChanged();
		mPublicChatListViewAdapter.notifyDataSetChanged();
		// Scrolls to the newest message after every add. With an empty list, scrollToBottom passes
		// -1.
		mPublicChatListView.setSelection(mChatMsgList.size() - 1);
	}
	
	@Override
	public void clearContent() {
		mChatMsgList.clear();
		mPublicChatListViewAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
		// Passed on to the adapter as well as stored on the base field.
		mPublicChatListViewAdapter.setSelfUserId(myUserId);
	}
	/**
	 * Does not notify the adapter; it only moves the selection to the last row the list holds now.
	 */
	public void scrollToBottom(){
	    mPublicChatListView.setSelection(mChatMsgList.size() - 1);   
	}
}
