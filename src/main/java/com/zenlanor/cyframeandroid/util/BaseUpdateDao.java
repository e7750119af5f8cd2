/*
 * Base for update handlers in which every update step is an empty method and isNeedUpdateData
 * answers false, so subclasses override only the steps they need. It also holds an update bean, a
 * show-dialog flag and an optional download-status callback set and read through its accessors.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;

import com.zenlanor.cyframeandroid.bean.UpdateBean;

import java.util.Map;

public abstract class BaseUpdateDao implements IUpdate {
	
	public UpdateBean mUpdateBean = null;
	public boolean isShowDialog = true;

	@Override
	public void executeUpdate(Map<String, Object> paramMap, Context context) {
	

	}

	
	/**
	 * 获取升级信息
	 * 
	 * @param paramMap
	 *            参数map
	 */
	public void getUpdateInfo(Map<String, Object> paramMap) {

	}

	/**
	 * 判断是否需要数据升级
	 * 
	 * @return true : 需要升级, false: 不需要升级
	 */
	public boolean isNeedUpdateData() {
		// Without an override, no data update is ever reported as needed.
		return false;
	}

	/**
	 * 数据升级
	 */
	public void updateData() {
	}

	// 下载状态回调接口
	public interface IUpdateStatusCallBack {
		public void onDownloadStart();

		public void onDownloadStop();

		public int onDownloadUpdaing();
	}

	public void showUpdateDialog() {

	}

	// 回调接口
	private IUpdateStatusCallBack mUpdateStatusCallBack = null;

	public IUpdateStatusCallBack getmUpdateStatusCallBack() {
		return mUpdateStatusCallBack;
	}

	public void setmUpdateStatusCallBack(
			IUpdateStatusCallBack mUpdateStatusCallBack) {
		this.mUpdateStatusCallBack = mUpdateStatusCallBack;
	}

}
