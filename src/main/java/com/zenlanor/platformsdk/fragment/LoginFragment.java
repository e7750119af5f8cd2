/*
 * Shows the login screen inside the base shell. initView inflates the login layout and finds its
 * widgets, and initData attaches the account autocompletion and the click handlers. login
 * validates the trimmed input, shows the progress dialog and calls PassportLib.Login. Its
 * callbacks do nothing once canceled is set; otherwise they report through PassportUILib's auth
 * callback and close the dialog, and a captcha demand reveals the captcha area. The register and
 * forgot-password buttons push new fragments through the host listener.
 */
package com.zenlanor.platformsdk.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.platformsdk.PassportActivity;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.R;
import com.zenlanor.platformsdk.adapter.EmailAdapter;
import com.zenlanor.platformsdk.callback.CaptchaCallback;
import com.zenlanor.platformsdk.callback.LoginCallback;
import com.zenlanor.platformsdk.widget.UserNameTextWatcher;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "login";

	private AutoCompleteTextView account; // 账号输入框
	private TextView forgetPwd;
	private Button loginBtn;
	// 用户名自动补全数据源
	private EmailAdapter adapter;

	private EditText verifyCode;

	private EditText password;

	private Button registerBtn;

	private ImageView verifyImage;

	private ProgressBar progressBar;

	private LinearLayout verifyLayout;

	@Override
	protected void initView() {
		setCYouContentView(R.layout.passport_fragment_login);
		account = (AutoCompleteTextView) contentLayout.findViewById(R.id.account);
		password = (EditText) contentLayout.findViewById(R.id.password);
		forgetPwd = (TextView) contentLayout.findViewById(R.id.forget_pwd);

		verifyLayout = (LinearLayout) contentLayout.findViewById(R.id.verify_layout);
		verifyCode = (EditText) contentLayout.findViewById(R.id.verify_code);
		verifyImage = (ImageView) contentLayout.findViewById(R.id.verify_img);

		loginBtn = (Button) contentLayout.findViewById(R.id.login_btn);

		registerBtn = (Button) contentLayout.findViewById(R.id.register_btn);

		progressBar = (ProgressBar) contentLayout.findViewById(R.id.verify_pb);

		// Created here but attached to the account field in initData, once the views exist.
		adapter = new EmailAdapter(getActivity());

	}

	@Override
	protected void initData() {
		account.setAdapter(adapter);
		// Suggestions appear after the first character; the watcher updates the adapter as the
		// name is typed.
		account.setThreshold(1);
		account.addTextChangedListener(new UserNameTextWatcher(account, adapter));
		account.requestFocus();

		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		verifyImage.setOnClickListener(this);
	}

	@Override
	protected void initTitleView() {
		titleCenterText.setText(getResources().getString(R.string.passport_login_title));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_btn) {
			login();

		} else if (id == R.id.register_btn) {
			// Both navigation buttons hide the keyboard, then push a fragment that is added to the
			// back stack; with no listener they do nothing.
			if (newFragmentlistener != null) {
				hideKeyBorad(account);
				newFragmentlistener.startNewFragment(RegisterFragment.class, "register", true);
			}
		} else if (id == R.id.forget_pwd) {
			if (newFragmentlistener != null) {
				hideKeyBorad(account);
				newFragmentlistener.startNewFragment(ForgetPwdStep1.class, "forgetpwd1", true);
			}
		} else if (id == R.id.verify_img) {
			refreshVerifyCode();
		}
	}

	private void refreshVerifyCode() {
		// The spinner takes the image's place while a new captcha loads.
		progressBar.setVisibility(View.VISIBLE);
		verifyImage.setVisibility(View.INVISIBLE);
		PassportLib.refreshCaptcha(new CaptchaCallback() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				// The refresh shows no progress dialog, so a cancelled login dialog does not drop
				// its result.
				progressBar.setVisibility(View.INVISIBLE);
				verifyImage.setVisibility(View.VISIBLE);
				verifyImage.setImageBitmap(bitmap);
			}

			@Override
			public void onFail(String msg) {
				// On failure the error icon takes the captcha's place and the message is shown as
				// a notice.
				verifyImage.setVisibility(View.VISIBLE);
				verifyImage.setImageResource(R.drawable.passport_ic_error);
				showFailedNotice(msg);

			}
		});
	}

	private void login() {

		hideKeyBorad(account);

		// Input is trimmed, so input made only of spaces counts as empty.
		String user = account.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		String vCode = verifyCode.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			showFailedNotice("用户名不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			showFailedNotice("密码不能为空");
		} else if (verifyLayout.getVisibility() == View.VISIBLE
				& TextUtils.isEmpty(vCode)) {
			showFailedNotice("验证码不能为空");
		} else {
			// Showing the dialog resets canceled to false; a cancel before the callback makes
			// every branch below do nothing.
			showProgressDialog();

			// The code is passed even while the captcha area is hidden, when it is normally empty.
			PassportLib.Login(user, pwd, vCode, new LoginCallback() {

				@Override
				public void onSuccess(String userName, String uid, String ppinf,
						String ppmdig, String pprdig) {
					if (!canceled) {
						// The success is reported before the dialog closes, and the activity is
						// then finished through commonFinish, so the host must be a
						// PassportActivity.
						PassportUILib.getAuthCallback().onLoginSuccess(userName, uid, ppinf, ppmdig, pprdig);

						closeProgressDialog();

						((PassportActivity) getActivity()).commonFinish();
					}
				}

				@Override
				public void onFail(String msg) {
					if (!canceled) {
						showFailedNotice(msg);

						PassportUILib.getAuthCallback().onLoginFailed(msg);

						closeProgressDialog();

						// After a failed attempt with the captcha area showing, a fresh image is
						// loaded.
						if (verifyLayout.getVisibility() == View.VISIBLE) {
							refreshVerifyCode();
						}
					}
				}

				@Override
				public void onNeedCaptcha(Bitmap bm) {
					if (!canceled) {
						closeProgressDialog();
						// On the first demand the area is revealed with the supplied bitmap. If it
						// was already visible, the user is asked for the correct code and a new
						// image is fetched; bm is not used.
						if (verifyLayout.getVisibility() == View.VISIBLE) {
							showFailedNotice("请输入正确的验证码");
							refreshVerifyCode();
						} else {
							verifyLayout.setVisibility(View.VISIBLE);

							progressBar.setVisibility(View.INVISIBLE);

							verifyImage.setVisibility(View.VISIBLE);
							verifyImage.setImageBitmap(bm);
						}
					}
				}
			});
		}
	}

}
