/*
 * Password reset screen with two user steps. The SMS button looks up the mobile bound to the typed
 * account, stores it in mobile, then requests a reset code for that number and starts the
 * countdown. Submit needs that stored mobile plus the code and the new password, calls
 * findPassword, and on success pops back to the previous screen. The countdown is cancelled when
 * the view is destroyed.
 */
package com.zenlanor.platformsdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.R;
import com.zenlanor.platformsdk.callback.CheckAccountBindMobileCallback;
import com.zenlanor.platformsdk.callback.MessageCallback;
import com.zenlanor.platformsdk.callback.PassportLibCallback;

/**
 * 找回密码：查出帐号绑定的手机并发送短信验证码，再以验证码设置新密码；成功后回到登录页
 */
public class ForgetPwdStep1 extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "forgetpwd1";

	private EditText account;
	private EditText verifyCode;
	private EditText password;
	private TextView smsVerifyBtn;
	private Button submitBtn;
	private TimeCount timeCount;
	/**
	 * Set only after a successful bound-mobile lookup. findPassword refuses to run while it is
	 * empty, which forces the code request to come before submit. It is not cleared when the
	 * account field is edited later, so a submit uses the last number looked up.
	 */
	private String mobile;

	@Override
	protected void initTitleView() {
		titleCenterText.setText(getResources().getString(R.string.passport_forget_pwd));
	}

	@Override
	protected void initView() {
		setCYouContentView(R.layout.passport_fragment_forget_pwd_step1);
		account = (EditText) contentLayout.findViewById(R.id.forget_pwd_account);
		verifyCode = (EditText) contentLayout.findViewById(R.id.verify_code);
		password = (EditText) contentLayout.findViewById(R.id.modify_pwd1);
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
		// The keyboard is hidden on every click, before either action runs.
		hideKeyBorad(v);
		if (v.getId() == R.id.sms_verify_btn) {
			sendVerifyCode();
		} else if (v.getId() == R.id.register_submit) {
			findPassword();
		}
	}

	private void sendVerifyCode() {
		String username = account.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			showFailedNotice("帐号不能为空");
			return;
		}
		showProgressDialog();
		// The progress dialog stays open across both chained requests. It is closed only in the
		// inner callbacks or when the lookup itself fails.
		PassportLib.checkAccountBindMobile(username, new CheckAccountBindMobileCallback() {
			@Override
			public void onSuccess(String boundMobile) {
				if (canceled) {
					return;
				}
				// The number is stored before the SMS request, so the submit check in findPassword
				// passes even if sending the code then fails.
				mobile = boundMobile;
				PassportLib.getMessageByFindPassword(boundMobile, new MessageCallback() {
					@Override
					public void onSuccess(String result) {
						if (!canceled) {
							closeProgressDialog();
							// The countdown starts only after the code was actually sent, so a
							// failed request does not start it.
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

	private void findPassword() {
		String code = verifyCode.getText().toString().trim();
		// trim() makes a password of only spaces count as empty, and it drops surrounding spaces
		// from a real password.
		String pwd = password.getText().toString().trim();
		// Checks run in order and stop at the first failure: mobile, then code, then password.
		// Example: with code "1234" and an empty password, the password notice is shown and
		// nothing is sent.
		if (TextUtils.isEmpty(mobile)) {
			showFailedNotice("请先获取验证码");
		} else if (TextUtils.isEmpty(code)) {
			showFailedNotice("验证码不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			showFailedNotice("密码不能为空");
		} else {
			showProgressDialog();
			PassportLib.findPassword(mobile, code, pwd, new PassportLibCallback() {
				@Override
				public void onSuccess() {
					if (!canceled) {
						closeProgressDialog();
						showSuccessNotice(getResources().getString(R.string.passport_forget_pwd_success));
						// Pops this screen off the back stack after a successful reset.
						getFragmentManager().popBackStack();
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
	}

	@Override
	public void onDestroyView() {
		// timeCount is null if initData never ran, which is why it is checked.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroyView();
	}
}
