/*
 * Shows private chat messages in a list capped at 400. Each message from notifyCurrentView is
 * appended to a list the adapter holds, the adapter is notified, and the list jumps to the last
 * row. setMyUserId stores the viewer's id and also hands it to the adapter.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.RoomPrivateChatListAdapter;
import com.zenlanor.mobileshow.bean.message.RoomMessage;

import java.util.ArrayList;

public class RoomPrivateView extends RoomBaseView{
	
	private View mCurrentView;
	
	private ListView mPrivateChatListView;
	
	private RoomPrivateChatListAdapter mPrivateChatListViewAdapter;
	
	/**
     *  私聊消息列表数据源 
     */
    private ArrayList<RoomMessage> mChatMsgList;
	
	public RoomPrivateView(Context context) {
		super(context);
	}
	@Override
	public void initView() {
		// Created before the adapter receives it, because the adapter keeps this same list object;
		// later code changes it only in place.
		mChatMsgList = new ArrayList<RoomMessage>();
	    mCurrentView = mInflater.inflate(R.layout.mshow_room_private_chat_view, null, false);
        mPrivateChatListViewAdapter = new RoomPrivateChatListAdapter(mCtx);
        mPrivateChatListViewAdapter.setDataCollection(mChatMsgList);
        mPrivateChatListView = (ListView) mCurrentView.findViewById(R.id.chat_private_listview);
        mPrivateChatListView.setAdapter(mPrivateChatListViewAdapter);
        mPrivateChatListView.setCacheColorHint(0);
        mPrivateChatListView.setAlwaysDrawnWithCacheEnabled(true);
	}

	@Override
	public View getView() {
		return mCurrentView;
	}
	
	@Override
	public void notifyCurrentView(RoomMessage message) {
	    // The list is capped at 400 messages. The oldest message is dropped before adding, so the
	    // size never exceeds 400.
	    if(mChatMsgList.size() > 399){
	        mChatMsgList.remove(0);
	    }
		mChatMsgList.add(message);
		mPrivateChatListViewAdapter.notifyDataSetChanged();
	    // Always jumps to the newest message, so the user's scroll position is lost on each new
	    // message.
	    mPrivateChatListView.setSelection(mChatMsgList.size() - 1);
	}
	
	@Override
	public void clearContent() {
		mChatMsgList.clear();
		mPrivateChatListViewAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
		// The adapter is built in initView during construction, so it exists by the time any
		// caller can reach this method.
		mPrivateChatListViewAdapter.setSelfUserId(myUserId);
	}
	
	public void scrollToBottom(){
	    // With an empty list this passes -1.
	    mPrivateChatListView.setSelection(mChatMsgList.size() - 1);	    
	}

}
