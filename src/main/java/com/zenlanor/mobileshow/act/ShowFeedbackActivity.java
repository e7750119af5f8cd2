/*
 * Feedback screen that lists the QQ and phone contacts from ShowConfig as inflated rows, each
 * labelled with a number starting at 1. Each QQ icon keeps its number as a view tag. An
 * asynchronous WPA online-state query, answered through QQStatusListener, turns the icon orange or
 * gray. Clicks share one onClick: the back view finishes the screen, and any other view with a
 * non-empty tag starts a QQ conversation with that number. Because this extends
 * CornerMenuBaseActivity, setContentView also adds the corner menu.
 */
package com.zenlanor.mobileshow.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.ShowConfig;
import com.tencent.open.wpa.WPA;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFeedbackActivity extends CornerMenuBaseActivity {

	private static final String TAG = "ShowFeedbackActivity";
	private WPA mWpa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_act_show_feedback);

		// Find views
		findViewById(R.id.iv_back).setOnClickListener(this);

		LinearLayout mQQLayout = (LinearLayout) findViewById(R.id.vQQ);
		LinearLayout mPhoneLayout = (LinearLayout) findViewById(R.id.vPhone);

		Tencent mTencent =  Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// WPA is built from the Tencent instance's QQ token and kept in a field, because both the
		// status queries and onClick's conversations use it.
		mWpa = new WPA(this, mTencent.getQQToken());

		ArrayList<String> fd_qqs = ShowConfig.getFeedbackQQ();
		for (int i = 0, size = fd_qqs.size(); i < size; i++) {
			String qqStr = fd_qqs.get(i);
			View item = View.inflate(this, R.layout.mshow_act_show_feedback_qq_item, null);
			TextView tvContactTitle = (TextView) item.findViewById(R.id.tvContactTitle);
			// i + 1 makes the labels count from 1, so the first contact reads as service 1.
			tvContactTitle.setText("客户服务" + (i + 1) + ":");
			ImageView imageView = (ImageView) item.findViewById(R.id.btn_qq);
			// The tag is how onClick finds out which number the tapped icon stands for.
			imageView.setTag(qqStr);
			imageView.setOnClickListener(this);
			// Each listener holds its own icon, so replies arriving in any order update the right
			// row.
			mWpa.getWPAUserOnlineState(qqStr, new QQStatusListener(imageView, qqStr));
			mQQLayout.addView(item);
		}

		ArrayList<String> fd_phones = ShowConfig.getFeedbackPhone();
		for (int i = 0, size = fd_phones.size(); i < size; i++) {
			String phoneStr = fd_phones.get(i);
			View item = View.inflate(this, R.layout.mshow_act_show_feedback_phone_item, null);
			TextView tvContactTitle = (TextView) item.findViewById(R.id.tvContactTitle);
			tvContactTitle.setText("客户服务" + (i + 1) + ":");
			TextView tvPhone = (TextView) item.findViewById(R.id.tv_phone);
			tvPhone.setText(phoneStr);
			mPhoneLayout.addView(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "秀场反馈", null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else {
			// Views with no tag give null here, and the isEmpty check skips them.
			String qq = (String) v.getTag();
			if (!TextUtils.isEmpty(qq)) {
				// A non-zero result is only logged; the user sees nothing.
				int ret = mWpa.startWPAConversation(this, qq, "");
				if(ret != 0) {
					L.i(TAG, "start conversation fail. " + ret);
				}
			}
		}
	}

	/**
	 * Sets one QQ icon from the online-state reply; every path except a confirmed online state
	 * leaves the icon gray.
	 */
	private class QQStatusListener implements IUiListener {
		private ImageView imageView;
		private String mQQ;

		public QQStatusListener(ImageView imageView, String qq) {
			this.imageView = imageView;
			mQQ = qq;
		}

		@Override
		public void onComplete(Object response) {
			try {
				JSONObject json = new JSONObject(response.toString());
				// Only an "online" value of 1 counts as online; if the key is missing, a
				// JSONException is thrown and handled below.
				boolean isOnline = json.getInt("online") == 1;
				imageView.setImageResource(isOnline ? R.drawable.mshow_icon_call_qq_orange : R.drawable.mshow_icon_call_qq_gray);
			} catch (JSONException e) {
				e.printStackTrace();
				// Reusing onCancel makes a parse failure look like a cancelled query: a gray icon
				// and a log line.
				onCancel();
			}
		}

		@Override
		public void onError(UiError uiError) {
			imageView.setImageResource(R.drawable.mshow_icon_call_qq_gray);
			// The failed number and the error code, message and detail from UiError are logged
			// together for tracing.
			L.i(TAG, "Query " + mQQ + " ERROR. " + uiError.errorCode + ", " + uiError.errorMessage + ", " + uiError.errorDetail);
		}

		@Override
		public void onCancel() {
			imageView.setImageResource(R.drawable.mshow_icon_call_qq_gray);
			L.i(TAG, "Query " + mQQ + " cancel");
		}
	}
}
