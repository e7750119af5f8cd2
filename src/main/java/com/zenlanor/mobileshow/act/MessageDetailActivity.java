/*
 * Shows the message text passed in the starting Intent, has a back button that closes the screen,
 * and reports a page start each time the screen resumes.
 */
package com.zenlanor.mobileshow.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.util.EventReporter2;

public class MessageDetailActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Extra key under which callers must put the message text.
	 */
	public final static String MESSAGE_DETAIL_STRING = "message_detail_string";

	private ImageView ivBack;
	private TextView tvMsgDetail;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_activity_message_detail);
		initViews();
		initData();
	}

	/**
	 * initData reads into tvMsgDetail, so onCreate must call this first.
	 */
	void initViews() {
		ivBack = (ImageView)findViewById(R.id.btn_back);
		tvMsgDetail = (TextView)findViewById(R.id.msg_detail);
		ivBack.setOnClickListener(this);
		
	}

	void initData() {
		String pushDetail = getIntent().getStringExtra(MESSAGE_DETAIL_STRING);
		// A missing extra gives null, which the TextView shows as empty text.
		tvMsgDetail.setText(pushDetail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "消息详情页", null);
	}

}
