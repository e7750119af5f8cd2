/*
 * Settings screen with three on/off options stored as booleans in the "sp_name_settings"
 * preferences, and a cache-clearing action behind a confirmation dialog. onResume reads the
 * preferences back into the checkboxes and updates the cache size text. Each checkbox click writes
 * its new checked state, and the push option also registers or unregisters with XGPushManager.
 * Confirming the dialog calls sureButton, which posts the clearing work to mHandler and then sends
 * a result message. handleMessage shows a toast and, if the fragment is still attached, refreshes
 * the size.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GeneralDialog;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;

public class FunctionSettingsFragment extends TabContentFragment implements View.OnClickListener, GeneralDialog.GeneralDialogCallBack
{
	/**
	 * Message codes passed only from sureButton's runnable to mHandler.handleMessage.
	 */
	private static final int MSG_CLEAR_CACHE_DATA_SUCC = 3201;
	private static final int MSG_CLEAR_CACHE_DATA_FAIL = 3202;

	private CheckBox cbNetStateChangeNoti;
	private CheckBox cbAutoPlay;
	private CheckBox cbPush;
	private TextView tvCacheSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_functionsettings, null);

		cbNetStateChangeNoti = (CheckBox)rootView.findViewById(R.id.cbSPItem_23gStateNoti);
		cbNetStateChangeNoti.setOnClickListener(this);
		cbAutoPlay = (CheckBox)rootView.findViewById(R.id.cbSPItem_autoplay);
		cbAutoPlay.setOnClickListener(this);
		cbPush = (CheckBox)rootView.findViewById(R.id.cbSPItem_push);
		cbPush.setOnClickListener(this);
		rootView.findViewById(R.id.rlSPIClearCacheData).setOnClickListener(this);
		tvCacheSize = (TextView)rootView.findViewById(R.id.tvSPItemCacheSize);

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		initStatus();
		TCAgent.onPageStart(getActivity(),"功能设置");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		TCAgent.onPageEnd(getActivity(),"功能设置");
	}

	private void initStatus()
	{
		initCheckBoxStateBaseOnSP(cbNetStateChangeNoti, "config_net_warning");
		initCheckBoxStateBaseOnSP(cbAutoPlay, "config_autoplay");
		initCheckBoxStateBaseOnSP(cbPush, "config_push_message");
		refreshCacheSize();
	};

	private void initCheckBoxStateBaseOnSP(CheckBox cb, String spKey)
	{
		// The preference defaults to true, so each option shows as on until the user turns it off.
		if (SharedPreferenceManager.read(mContext, "sp_name_settings", spKey, true))
			cb.setChecked(true);
		else
			cb.setChecked(false);
	}

	private void refreshCacheSize()
	{
		tvCacheSize.setText(getString(R.string.total, getCacheTotalSize()));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cbSPItem_23gStateNoti:
				// A CheckBox toggles itself before its click listener runs, so isChecked already
				// holds the new state being saved.
				SharedPreferenceManager.write(mContext, "sp_name_settings", "config_net_warning", cbNetStateChangeNoti.isChecked());
				break;
			case R.id.cbSPItem_autoplay:
				SharedPreferenceManager.write(mContext, "sp_name_settings", "config_autoplay", cbAutoPlay.isChecked());
				break;
			case R.id.cbSPItem_push:
				boolean isOn = cbPush.isChecked();
				SharedPreferenceManager.write(mContext, "sp_name_settings", "config_push_message", isOn);
				changePushService(isOn);
				break;
			case R.id.rlSPIClearCacheData:
				// This fragment is passed as the GeneralDialogCallBack; its sureButton performs
				// the clearing.
				GeneralDialog dialog = new GeneralDialog(getActivity(), R.style.Transparent_Dialog, FunctionSettingsFragment.this);
				dialog.setShowText(getString(R.string.isSureClearAllCacheData));
				dialog.show();
				break;
		}
	}
	private void changePushService(boolean enable){
		if (enable) { // 打开推送服务
			XGPushManager.registerPush(getActivity().getApplication());
		} else {
			XGPushManager.unregisterPush(getActivity().getApplication());
		}
	}
	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs the fragment.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_CLEAR_CACHE_DATA_SUCC:
					UIHelper.toast(mContext, R.string.clearCacheFinish);
					break;
				case MSG_CLEAR_CACHE_DATA_FAIL:
					UIHelper.toast(mContext, R.string.clearCacheDataFailPleaseRetry);
					break;
			}
			// The result message can arrive after the fragment is detached, and refreshCacheSize
			// calls getString, which needs an attached fragment.
			if (isAdded())
				refreshCacheSize();
		};
	};

	@Override
	public void sureButton()
	{
		// post queues the work on mHandler's own thread, so the deletions run there, not on a
		// background thread.
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// 清除网络缓存表中除这些请求类型之外的数据
					String notCleardTypes = "24,101,21";
					// Cache rows whose requestType is 24, 101 or 21 survive; every other cached
					// row is deleted.
					getActivity().getContentResolver().delete(CacheProvider.CONTENT_URI, "requestType not in("
							+ notCleardTypes + ")", null);
					
					// 删除网络历史记录表数据
					getActivity().getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
					// 清除专辑点击记录
					SharedPreferenceManager.clear(mContext, "sp_name_albums_item_click");
					// 清空网络缓存时间
					RequestManager.getInstance(getActivity()).clearCacheTime();
					// 清除图片缓存
					MainApplication.fb.clearDiskCache();
					MainApplication.fb.resetMemoryCache();
					// 清除新闻点击记录
					SharedPreferenceManager.clear(mContext, "sp_name_news_item_click");
					// 清除头部配置sp
					SharedPreferenceManager.clear(mContext, "sp_name_header_config");
					// 清除历史
					SharedPreferenceManager.clear(mContext, "cyou_pref", "history");
					// The success toast and size refresh come 1000 ms later.
					mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE_DATA_SUCC, 1000);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// An exception skips the remaining steps, and stores already cleared stay
					// cleared.
					mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_DATA_FAIL);
				}
			}
		});
	}

	private String getCacheTotalSize()
	{
		// The size shown comes only from MainApplication.fb, not from the content-provider tables
		// or preferences cleared in sureButton.
		long cacheSize = MainApplication.fb.getDiskCacheSize();
		return PhoneUtils.convertFileSize(cacheSize);
	}
}
