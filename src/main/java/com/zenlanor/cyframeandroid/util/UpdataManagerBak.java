package com.zenlanor.cyframeandroid.util;

import android.content.Context;

import java.util.Map;

/**
 * 更新管理类
 * 
 */
public class UpdataManagerBak {
	/**
	 * 图片类型
	 */
	public static final int DOWN_IMAGES = 1;
	
	/**
	 * xml数据库类型
	 */
	public static final int DOWN_DB = 2;
	
	/**
	 * 下载新版本的APK
	 */
	public static final int DOWN_APK = 3;

	/**
	 * A lazily created singleton with no locking, so the first call to getInstance should happen
	 * on one thread.
	 */
	private static UpdataManagerBak mUpdateDataManager = null;

	private UpdataManagerBak() {

	}

	private BaseUpdateDao mUdpateDao = null;

	public BaseUpdateDao getmUdpateDao() {
		return mUdpateDao;
	}

	public void setmUdpateDao(BaseUpdateDao mUdpateDao) {
		this.mUdpateDao = mUdpateDao;
	}

	public static UpdataManagerBak getInstance() {
		if (mUpdateDataManager == null) {
			mUpdateDataManager = new UpdataManagerBak();
		}
		return mUpdateDataManager;
	}

	/**
	 * 更新处理逻辑
	 * 
	 * @param dataType
	 *            更新类型
	 * @param myParams
	 *            请求服务器的参数
	 * @param mContext
	 *            上下文context
	 */
	public void updateData(int dataType, Map<String, Object> myParams,
			Context mContext) {
		// Passing null title and message lets the DAO fall back to its default string resources.
		updateData(dataType, myParams, mContext, null, null, null);
	}

	/**
	 * 更新处理逻辑
	 * 
	 * @param dataType
	 *            更新类型
	 * @param myParams
	 *            请求服务器的参数
	 * @param mContext
	 *            上下文context
	 * @param myTile
	 *            //检测到有更新弹出提示后，按钮上方的提示标题信息
	 * @param myMessage
	 *            //检测到有更新弹出提示后，提示信息提示
	 */
	public void updateData(int dataType, Map<String, Object> myParams,
			Context mContext, String myTile, String myMessage) {
		updateData(dataType, myParams, mContext, null, myTile, myMessage);
	}

	/**
	 * 更新处理逻辑
	 * 
	 * @param dataType
	 *            更新类型
	 * @param myParams
	 *            请求服务器的参数
	 * @param mContext
	 *            上下文context
	 * @param mCallBack
	 *            //状态监听器
	 * @param myTile
	 *            //检测到有更新弹出提示后，按钮上方的提示标题信息
	 * @param myMessage
	 *            //检测到有更新弹出提示后，提示信息提示
	 */
	public void updateData(int dataType, Map<String, Object> myParams,
			Context mContext, BaseUpdateDao.IUpdateStatusCallBack mCallBack,
			String myTile, String myMessage) {
		// Only DOWN_IMAGES is handled. Any other type, DOWN_DB and DOWN_APK included, does nothing
		// and leaves the previous DAO in place.
		switch (dataType) {
		case DOWN_IMAGES:
			// A new DAO is built on every call, so a DAO set earlier through setmUdpateDao is
			// replaced.
			mUdpateDao = new UpdateCardImageDao(myTile, myMessage);
			mUdpateDao.setmUpdateStatusCallBack(mCallBack);
			mUdpateDao.executeUpdate(myParams, mContext);
			break;

		}
	}
}
