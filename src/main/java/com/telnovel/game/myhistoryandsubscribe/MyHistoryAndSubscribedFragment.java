package com.telnovel.game.myhistoryandsubscribe;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.telnovel.game.util.PPUtil;

/**
 * 有历史记录和订阅两个功能的界面, 父Fragment, 实现其生命周期控制
 *
 */
public abstract class MyHistoryAndSubscribedFragment extends Fragment {
	protected final String TAG = getClass().getName();
	protected Activity mAct;
	/**
	 * Cleared by onPageResume so a second resume does not reload; onResume sets it back to true
	 * each time.
	 */
	protected boolean needAutoLoadData = true;//是否需要自动加载数据, 有些情况下, resume之后不需要重新加载
	
	/**
	 * Runs on the thread that creates the fragment, so list refreshes posted from request
	 * callbacks reach the adapter on that thread.
	 */
	protected Handler mHandler = new Handler() {//消息交给processHandlerMessage处理
		@Override
		public void handleMessage(Message msg) {
			processHandlerMessage(msg);
		}
	};

	/**
	 * 根据实际需求在此处理相关消息
	 * @param msg
	 */
	protected void processHandlerMessage(Message msg) {

	}

	// ----------------- 生命周期方法控制 -------------->>>>>>>>>>>>>>>>

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		needAutoLoadData = true;//进入resume之后默认加载数据
		
		// Only a host of this base activity knows the current page; any other host never triggers
		// onPageResume from here.
		if (mAct instanceof MyHistoryAndSubscribedBaseActivity) {
			int curIndex = ((MyHistoryAndSubscribedBaseActivity) mAct)
					.getCurrentPageIndex();
			if (curIndex == getThisPageIndex()) {// 如果是当前的fragment则执行onPageResume
				onPageResume();
			}
		}
	}
	/**
	 * 登录成功回调
	 */
	public void onLoginSuccess() {
		
		// Set before loadData so the load takes the logged-in branch.
		this.mIsLogin = true;
		loadData();
	};

	/**
	 * 获得当前fragment的下标
	 * @return
	 */
	protected abstract int getThisPageIndex();

	/**
	 * 当前page resume时执行的方法
	 */
	public void onPageResume() {
		if(needAutoLoadData) {
			needAutoLoadData = false;
			//如果状态变了, 先把状态改前, 把编辑模式退出, 然后加载数据
			if(mIsLogin != PPUtil.isLogined()) {
				// On a login change the host leaves delete mode and mIsLogin flips to match
				// PPUtil, so the next compare sees no change.
				mIsLoginStatusChanged = true;
				((MyHistoryAndSubscribedBaseActivity)(mAct)).onExitDeleteMode();
				mIsLogin = !mIsLogin;
			} else {//状态没变, 清除登录状态变化标识
				mIsLoginStatusChanged = false;
			}
			
			// Only loads when setAdapter has run first; while editing,
			// no reload happens, so the list and selection under edit stay as they are.
			if (mAdapter != null && !mAdapter.isEditMode()) {
				loadData();
			}
		}
	}
	/**
	 * 初始加载数据, 在onPageResume中调用, 子类如果setAdapter, 在onPageResume之前调用了setAdapter则会被加载
	 */
	protected void loadData() {};
	/**
	 * 设置adapter, 子类如果需要使用自动加载数据功能, 则调用此方法
	 * @param adapter
	 */
	protected void setAdapter(BaseEditedAdapter adapter) {
		this.mAdapter = adapter;
	}
	// <<<<<<<<<<<<<<<<<------------------------------------------------
	
	// ----------------- 编辑状态下方法控制及状态逻辑 -------------->>>>>>>>>>>>>>>>
	private BaseEditedAdapter mAdapter;
	protected boolean mIsLoginStatusChanged = false;//登录状态变化标识
	protected boolean mIsLogin = false;

	/* 进入编辑状态方法 */
	public abstract void onEnterEditMode();

	/* 退出编辑状态 方法 */
	public abstract void onExitEditMode();

	/**
	 * 根据编辑状态刷新data包装类adpater的父类
	 * 
	 * 
	 */
	public static abstract class BaseEditedAdapter extends BaseAdapter {
		/**
		 * Edit state is kept per adapter; entering or leaving it redraws every row.
		 */
		private boolean mEditStatus = false;

		public boolean isEditMode() {
			return mEditStatus;
		}

		public void enterEditMode() {
			mEditStatus = true;
			notifyDataSetChanged();
		}

		public void exitEditMode() {
			mEditStatus = false;
			notifyDataSetChanged();
		}

	}
	
	// <<<<<<<<<<<<<<<-------------------------------------------
}
