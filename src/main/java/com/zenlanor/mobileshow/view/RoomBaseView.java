/*
 * Base of the room's chat and audience pages. It keeps the context and an inflater for subclasses
 * and builds the page's view through initView during construction. It also declares the calls a
 * host uses to push a message into a page, clear it and give it the viewer's own user id.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlanor.mobileshow.bean.message.RoomMessage;

public abstract class RoomBaseView {
	
	public Context mCtx;
	
	public LayoutInflater mInflater;
	
	public String myUserId;
	
	/**
	 * initView runs from this constructor, before subclass field initialisers. Subclasses must
	 * create their lists inside initView and must not depend on initialised fields.
	 */
	public RoomBaseView(Context context){
		this.mCtx = context;
		this.mInflater = LayoutInflater.from(context);
		initView();
	}
	
	/**
     *  初始化当前View 
     */
	public abstract void initView();

    /**
     *  获取要显示的View对象 
     */
	public abstract View getView();

    /**
     *  按照制定类型更新数据 
     */
	public abstract void notifyCurrentView(RoomMessage message);
	/**
	 * 清空数据列表
	 */
	public abstract void clearContent();
	
	public abstract void setMyUserId(String myUserId);
}
