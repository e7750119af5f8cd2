/*
 * Mobile registration screen. The SMS button first calls queryAccount on the typed number, and
 * only on its success requests a registration code and starts the countdown. Submit reads the
 * number, code and password straight from the fields rather than from the earlier step. It then
 * calls mobileRegister, reports success or failure to the optional auth callback, and on success
 * pops back to the previous screen.
 */
package com.zenlanor.platformsdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.R;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.MessageCallback;
import com.zenlanor.platformsdk.callback.PassportLibCallback;

/**
 * 手机号注册：校验手机号未注册后发送短信验证码，再以手机号、验证码和密码注册；注册成功后回到登录页
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "register";

	private EditText account;
	private EditText verifyCode;
	private EditText password;
	private TextView smsVerifyBtn;
	private Button submitBtn;
	private TimeCount timeCount;

	@Override
	protected void initTitleView() {
		titleCenterText.setText(getResources().getString(R.string.passport_register_text));
	}

	@Override
	protected void initView() {
		setCYouContentView(R.layout.passport_fragment_register);
		account = (EditText) contentLayout.findViewById(R.id.register_account);
		verifyCode = (EditText) contentLayout.findViewById(R.id.verify_code);
		password = (EditText) contentLayout.findViewById(R.id.register_password);
		smsVerifyBtn = (TextView) contentLayout.findViewById(R.id.sms_verify_btn);
		submitBtn = (Button) contentLayout.findViewById(R.id.register_submit);
	}

	@Override
	protected void initData() {
		smsVerifyBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		timeCount = new TimeCount(smsVerifyBtn, getActivity());
	}

	@Override
	public void onClick(View v) {
		hideKeyBorad(v);
		if (v.getId() == R.id.sms_verify_btn) {
			sendVerifyCode();
		} else if (v.getId() == R.id.register_submit) {
			register();
		}
	}

	private void sendVerifyCode() {
		// Declared final because the inner callback sends the code to this same number once the
		// query succeeds.
		final String mobile = account.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showFailedNotice("手机号不能为空");
			return;
		}
		showProgressDialog();
		// The code request is chained inside this success, so a number rejected by the query never
		// gets a code. The dialog stays open until the inner request returns.
		PassportLib.queryAccount(mobile, new PassportLibCallback() {
			@Override
			public void onSuccess() {
				if (canceled) {
					return;
				}
				PassportLib.getMessageByMobileRegister(mobile, new MessageCallback() {
					@Override
					public void onSuccess(String result) {
						if (!canceled) {
							closeProgressDialog();
							timeCount.start();
							showSuccessNotice("验证码已发送");
						}
					}

					@Override
					public void onFail(String error) {
						if (!canceled) {
							closeProgressDialog();
							showFailedNotice(error);
						}
					}
				});
			}

			@Override
			public void onFail(String error) {
				if (!canceled) {
					closeProgressDialog();
					showFailedNotice(error);
				}
			}
		});
	}

	/**
	 * Validation stops at the first empty field, in the order mobile, code, password; trim() makes
	 * whitespace-only input count as empty.
	 */
	private void register() {
		String mobile = account.getText().toString().trim();
		String code = verifyCode.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showFailedNotice("手机号不能为空");
		} else if (TextUtils.isEmpty(code)) {
			showFailedNotice("验证码不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			showFailedNotice("密码不能为空");
		} else {
			showProgressDialog();
			// The argument order here is mobile, password, code, which differs from the order the
			// fields are read. Because both are Strings, swapping pwd and code would still
			// compile.
			PassportLib.mobileRegister(mobile, pwd, code, new PassportLibCallback() {
				@Override
				public void onSuccess() {
					if (!canceled) {
						closeProgressDialog();
						// Stops the countdown after a successful registration, since the screen is
						// about to be popped.
						timeCount.cancel();
						// The auth callback may be null, so it is checked before reporting. The
						// notice and the back-stack pop happen either way.
						AuthCallback callback = PassportUILib.getAuthCallback();
						if (callback != null) {
							callback.onRegisterSuccess();
						}
						showSuccessNotice("注册成功，请登录");
						getFragmentManager().popBackStack();
					}
				}

				@Override
				public void onFail(String error) {
					if (!canceled) {
						closeProgressDialog();
						AuthCallback callback = PassportUILib.getAuthCallback();
						if (callback != null) {
							callback.onRegisterFailed(error);
						}
						showFailedNotice(error);
					}
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels the countdown when the view goes away; timeCount is null if initData never ran.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroyView();
	}
}
