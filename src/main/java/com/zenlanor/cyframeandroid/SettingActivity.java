/*
 * Settings screen built on BaseActivity's hooks: settingInfo supplies the title and title-bar
 * listener, initView inflates the layout and registers this activity as the click listener for
 * four rows, and initData fills the about line. initData reads aboutTv, so it needs initView to
 * have run first. A click either opens another screen or starts a network update check.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.parser.UpdateParser;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

/**
 * 设置：推荐应用、专题、下载管理、检查更新和关于。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView aboutTv = null;

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.setting_title);
		myTitleListener = new CYouTitle.MyTitleListener() {

			@Override
			public void setRightClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_setting);
		contentLayout.findViewById(R.id.appsTv).setOnClickListener(this);
		contentLayout.findViewById(R.id.specialTopicTv).setOnClickListener(this);
		contentLayout.findViewById(R.id.downloadTv).setOnClickListener(this);
		contentLayout.findViewById(R.id.updateTv).setOnClickListener(this);
		aboutTv = (TextView) contentLayout.findViewById(R.id.aboutTv);
	}

	@Override
	protected void initData() {
		// Joins the about label, two spaces, the app name, one space and the installed version
		// name, for example "About  Name 2.1".
		aboutTv.setText(getString(R.string.setting_about) + "  " + getString(com.zenlanor.mobileshow.R.string.about_name)
				+ " " + Device.getPKgVersionName(mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appsTv:
			startActivity(new Intent(mContext, AllStrategyListActivtiy.class));
			break;
		case R.id.specialTopicTv:
			startActivity(new Intent(mContext, SpecialTopicListActivtiy.class));
			break;
		case R.id.downloadTv:
			startActivity(new Intent(mContext, DownloadListActivity.class));
			break;
		case R.id.updateTv:
			// 手动检查更新：已是最新版本时也提示
			showProgressBar();
			// The update address is the server root followed by the update path, both taken from
			// string resources.
			String apkUrl = getString(R.string.server_root) + getString(R.string.apk_update);
			new UpdateParser(apkUrl, this, sp, true).getApkDateFromNet();
			break;
		default:
			break;
		}
	}
}
