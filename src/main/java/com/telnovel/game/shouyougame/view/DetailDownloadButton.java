/*
 * A download button for the detail page. It maps the state index from SimpleDownloadButton to a
 * label and refreshes itself on every message that reaches a handler registered with the app's
 * SYFramework. The handler is registered in init, registered again on attach and removed on
 * detach. Each message triggers refreshDownloadStatus and setStateText, then notifies
 * DetailDownloadListener.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.bean.DownloadModel;

/**
 * 详情页的下载按钮
 * 
 */
public class DetailDownloadButton extends SimpleDownloadButton {

	private SYFramework mSyFramework;

	/**
	 * 监听下载进度的接口
	 */
	private DetailDownloadListener mListener;
	/**
	 * 监听下载和安装进度的handler
	 */
	private DownloadMsgHandler mDownloadMsgHandler;

	public DetailDownloadButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetailDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailDownloadButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		setDefaultText("下载游戏");
		// The cast needs the application object to be an SYFrameworkApplication; otherwise
		// construction throws ClassCastException.
		mSyFramework = ((SYFrameworkApplication) getContext()
				.getApplicationContext()).getSYFramework();
		mDownloadMsgHandler = new DownloadMsgHandler();
		mSyFramework.registerHandler(mDownloadMsgHandler);
	}

	public void setDetailDownloadListener(DetailDownloadListener listener) {
		this.mListener = listener;
	}

	@Deprecated
	public void destory() {
	}

	public interface OnStateChange {
		void onChange(int index);
	}

	@Override
	protected String getButtonText(int index) {
		// changeListener hears the index each time a label is requested, before the label is
		// chosen.
		if (changeListener != null) {
			changeListener.onChange(index);
		}
		String text;
		// 1 gives install, 2 update and 3 launch; any other index gives the default text set in
		// init.
		switch (index) {
		case 1:
			text = "安装游戏";
			break;
		case 2:
			text = "更新游戏";
			break;
		case 3:
			text = "启动游戏";
			break;
		default:
			text = getDefaultText();
			break;
		}
		return text;
	}

	public OnStateChange changeListener;

	public OnStateChange getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(OnStateChange changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * 监听下载进度的接口
	 */
	public interface DetailDownloadListener {
		/**
		 * 当下载状态发生改变的时候
		 */
		public void onRefresh(DetailDownloadButton button, DownloadModel model);
	}

	/**
	 * 收到消息时刷新下载状态的handler
	 */
	private class DownloadMsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getContext() == null) {
				return;
			}
			int what = msg.what;
			// Every message triggers a refresh, whatever its what value.
			refreshDownloadStatus();
			setStateText(DetailDownloadButton.this);
			// The listener is notified only when a download model exists.
			if (mListener != null && getDownloadModel() != null) {
				mListener.onRefresh(DetailDownloadButton.this,
						getDownloadModel());
			}
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (mSyFramework != null && mDownloadMsgHandler != null) {
			// Removing the handler and adding it again leaves it registered after init or after a
			// detach. The label is then refreshed, since the state may have changed while the view
			// was detached.
			mSyFramework.unregisterHandler(mDownloadMsgHandler);
			mSyFramework.registerHandler(mDownloadMsgHandler);
			refreshDownloadStatus();
			setStateText(DetailDownloadButton.this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mSyFramework != null && mDownloadMsgHandler != null) {
			// While the view is detached, messages no longer update it.
			mSyFramework.unregisterHandler(mDownloadMsgHandler);
		}
	}

}
