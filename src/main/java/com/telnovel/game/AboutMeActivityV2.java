/*
 * Static about screen showing the app name, the version and the launcher icon. It hides the two
 * right-hand title buttons and closes when the left button is tapped. Page start and end are
 * reported on resume and pause.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.EventReporter;
import com.telnovel.game.util.PhoneUtils;

public class AboutMeActivityV2 extends ScrollBaseActivity implements
		android.view.View.OnClickListener {

	private TextView versionTv;
	private TextView nameTv;
	private ImageView logoIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_v2);

		initViews();
		initData();
	}

	void initViews() {
		versionTv = (TextView) findViewById(R.id.versionTv);
		nameTv = (TextView) findViewById(R.id.nameTv);
		nameTv.setText(R.string.about_title);
		logoIv = (ImageView) findViewById(R.id.logoIv);
		
		// Combines a fixed prefix with the version name; a version name of 2.1 shows "版本号:V2.1".
		versionTv.setText("版本号:" + "V"+PhoneUtils.getCurrentAppVersionName(mContext));
		logoIv.setImageResource(CommonUtils.getDrawableByPicName("ic_launcher", mContext));
		
		ImageView rightIv = (ImageView) findViewById(R.id.rightIv);
		rightIv.setVisibility(View.INVISIBLE);
		ImageView rightMidIv = (ImageView) findViewById(R.id.btn_strategy_menu);
		rightMidIv.setVisibility(View.INVISIBLE);
		ImageView leftIv = (ImageView) findViewById(R.id.leftIv);
		// Only the left button gets this listener, so onClick handles only R.id.leftIv.
		leftIv.setOnClickListener(this);
	}

	void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The start event here and the end event in onPause use the same page name so that the two
	 * pair up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EventReporter.onPageStatisStartForActivity(this, "设置-关于我们", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventReporter.onPageStatisEndForActivity(this, "设置-关于我们", null);
	}
	
}
