/*
 * Builds the shared shell for the passport screens. onCreateView inflates a base layout holding a
 * title bar and a content area, wires the back button, then calls the subclass hooks initTitleView
 * and initView before creating the notice popup; onActivityCreated then calls initData and lets a
 * touch on the content close a showing notice. Success and failure notices are shown in that
 * popup, and each one is closed 3 s later by a background thread that posts to a Handler, matched
 * by a random tag. The canceled flag records whether the user cancelled the progress dialog, so
 * subclasses can ignore results that arrive late. The host activity must implement
 * onNewFragmentListener.
 */
package com.zenlanor.platformsdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnShowListener;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.platformsdk.R;

import java.util.UUID;

public abstract class BaseFragment extends Fragment {

	/**
	 * Milliseconds a notice stays up before its DismissThread asks the handler to close it.
	 */
	private final int DURING_TIME = 3000; // 提示窗口显示时间

	private TextView popMessage;
	private ImageView popIcon;

	private PopupWindow popupWindow;

	/**
	 * Tag of the most recently shown notice; the handler closes the popup only for a message
	 * carrying this value.
	 */
	private String threadTag = "";

	/**
	 * Set to true when the user cancels the progress dialog and reset to false each time the
	 * dialog is shown; subclasses check it before acting on a result.
	 */
	protected boolean canceled = false;

	protected onNewFragmentListener newFragmentlistener;

	protected RelativeLayout contentLayout;

	private LayoutInflater mInflater;

	private ProgressDialog progressDialog;

	protected RelativeLayout titleLayout;

	protected TextView titleCenterText;

	protected TextView titleRightButton;

	protected TextView titleLeftButton;

	public BaseFragment() {
	}

	/**
	 * The host must provide these; onAttach casts the activity to this type.
	 */
	public interface onNewFragmentListener {
		public void startNewFragment(Class<?> cls, String fragmentTag,
				boolean isAddToBackSteak);

		public void startNewFragment(Class<?> cls, String fragmentTag,
				boolean isAddToBackSteak, Bundle bundle);

		public void startCarema();
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			newFragmentlistener = (onNewFragmentListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the activity name, so a host that lacks the interface fails at attach
			// time with a clear message.
			throw new ClassCastException(activity.toString()
					+ " must implement onNewFragmentListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View mainView = inflater.inflate(R.layout.passport_fragment_base, null);

		titleLayout = (RelativeLayout) mainView.findViewById(R.id.title_layout);

		contentLayout = (RelativeLayout) mainView
				.findViewById(R.id.content_layout);

		titleLeftButton = (TextView) mainView.findViewById(R.id.title_left);
		titleLeftButton.setText("返回");

		titleLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBorad(v);
				FragmentManager fm = getFragmentManager();
				int cout = fm.getBackStackEntryCount();
				// With back stack entries the button returns to the previous fragment; on the
				// first screen it closes the whole activity.
				if (cout > 0) {
					fm.popBackStack();
				} else {
					getActivity().finish();
				}

			}
		});

		titleRightButton = (TextView) mainView.findViewById(R.id.title_right);

		titleCenterText = (TextView) mainView.findViewById(R.id.title_center);

		// The hooks run after the title and content views are found, so subclasses can use them.
		// initView runs before initPopupWindow, so a notice shown from initView does nothing.
		initTitleView();

		initView();

		initPopupWindow();

		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the views found in initView already exist.
		initData();

		// 点击内容区域时关闭提示窗口
		contentLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is consumed only when it closes a notice; otherwise returning false
				// lets the content handle it.
				if (popupWindow != null && popupWindow.isShowing()
						&& getActivity() != null && !getActivity().isFinishing()) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	protected abstract void initTitleView();

	protected abstract void initView();

	/**
	 * 添加布局设置区域
	 */
	protected void setCYouContentView(View view) {

		// A null view is ignored; any other view is sized to fill the content area.
		if (view != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contentLayout.addView(view, params);
		}
	}

	protected void setCYouContentView(int layoutId) {
		// Uses mInflater saved in onCreateView, so call this from initView or later.
		View view = mInflater.inflate(layoutId, null);
		setCYouContentView(view);
	}

	protected void showProgressDialog() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// One dialog is created lazily and reused, so its message and listeners are set again
			// on every call.
			if (progressDialog == null)
				progressDialog = new ProgressDialog(getActivity());

			progressDialog.setMessage("请稍后 ...");
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					canceled = true;
				}
			});

			progressDialog.setOnShowListener(new OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					canceled = false;
				}
			});

			progressDialog.show();

		}
	}

	/**
	 * Because the dialog is reused, the cancelable value set here stays in effect for later calls
	 * to the no-argument form.
	 */
	protected void showProgressDialog(boolean cancelable) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (progressDialog == null)
				progressDialog = new ProgressDialog(getActivity());

			progressDialog.setMessage("请稍后 ...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(cancelable);

			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					canceled = true;
				}
			});

			progressDialog.setOnShowListener(new OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					canceled = false;
				}
			});

			progressDialog.show();

		}
	}

	protected void closeProgressDialog() {
		try {
			// Any exception from dismissing is printed and not rethrown.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void showSuccessNotice(String message) {
		if (popupWindow != null && popMessage != null) {
			popMessage.setText(message);
			popIcon.setImageResource(R.drawable.passport_ic_success);

			popupWindow.showAtLocation(titleCenterText, Gravity.CENTER, 0, 0);

			// Each notice gets a new tag and its own timer. For example, notice A shows at 0 s and
			// notice B at 2 s; A's message at 3 s no longer matches, so B stays up until 5 s.
			threadTag = UUID.randomUUID().toString();

			new Thread(new DismissThread(threadTag)).start();
		}
	}

	protected void showFailedNotice(String message) {
		if (popupWindow != null && popMessage != null) {
			popMessage.setText(message);
			popIcon.setImageResource(R.drawable.passport_ic_error);

			popupWindow.showAtLocation(titleCenterText, Gravity.CENTER, 0, 0);

			threadTag = UUID.randomUUID().toString();

			new Thread(new DismissThread(threadTag)).start();
		}
	}

	protected abstract void initData();

	private void initPopupWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		RelativeLayout contentView = (RelativeLayout) inflater.inflate(
				R.layout.passport_popupwindow_notice, null);

		popMessage = (TextView) contentView.findViewById(R.id.pop_message);
		popIcon = (ImageView) contentView.findViewById(R.id.pop_icon);

		// Integer division: on a 1080 px wide screen the popup is at least 360 px wide and the
		// message wraps at 720 px.
		contentView.setMinimumWidth(dm.widthPixels / 3);
		popMessage.setMaxWidth(dm.widthPixels / 3 * 2);

		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(contentView);

		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Any exception, including the one thrown when getActivity returns null, is swallowed, so
	 * callers need no checks.
	 */
	public void hideKeyBorad(View view) {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();

			if (isOpen) {
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Focus is made possible and requested first, so the soft keyboard has a focused field to
	 * attach to.
	 */
	protected void showKeyBorad(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();

		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		inputManager.showSoftInput(editText, 0);
	}

	/**
	 * A Handler built without a Looper argument binds to the thread that creates the fragment, so
	 * the dismissal runs there and not on a DismissThread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String tag = (String) msg.obj;
				// A message from an older notice fails this match and does nothing.
				if (tag.equals(threadTag)) {
					if (popupWindow != null && popupWindow.isShowing()
							&& getActivity() != null
							&& !getActivity().isFinishing()) {
						popupWindow.dismiss();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each instance runs on its own Thread: it sleeps DURING_TIME, then sends its tag as a message
	 * with what 1. If it is interrupted, no message is sent and the notice stays up.
	 */
	private class DismissThread implements Runnable {
		private String tag;

		public DismissThread(String tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(DURING_TIME);
				Message msg = new Message();
				msg.obj = tag;
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Only a popup that is showing is dismissed and cleared here.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroyView();
	}

	/**
	 * Countdown for a verification-code button, running 120000 ms with a tick every 1000 ms; the
	 * caller must call start().
	 */
	class TimeCount extends CountDownTimer {

		private TextView verifyBtn;

		private int defaultColor;

		private int unableColor;

		private static final long millisInFuture = 1000 * 120;

		private static final long countDownInterval = 1000;

		public TimeCount(TextView button, FragmentActivity activity) {
			super(millisInFuture, countDownInterval);
			this.verifyBtn = button;
			ColorStateList csl = verifyBtn.getTextColors();

			defaultColor = csl.getDefaultColor();
			// The grey used while counting; the normal color is captured from the button above so
			// onFinish can restore it.
			unableColor = activity.getResources().getColor(
					R.color.passport_text_color_unable);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button gets its normal color and label back and is
			// enabled again.
			verifyBtn.setTextColor(defaultColor);
			verifyBtn.setText("获取验证码");
			verifyBtn.setClickable(true);
			verifyBtn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verifyBtn.setClickable(false);
			verifyBtn.setEnabled(false);
			// Whole seconds, truncated: 119500 ms left shows 119 seconds.
			long seconds = millisUntilFinished / 1000;
			verifyBtn.setTextColor(unableColor);
			verifyBtn.setText("获取验证码 " + seconds + "秒");
		}
	}
}
