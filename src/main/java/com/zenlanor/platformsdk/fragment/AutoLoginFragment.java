/*
 * Screen shown when another app is already logged in. It reads the User passed in the arguments
 * under "user" and shows its username and nickname. The login button calls PassportLib.autoLogin:
 * on success it reports the user to the auth callback and finishes the activity, and on failure it
 * only shows the error. The title's right button switches to LoginFragment instead. initData uses
 * the views found in initView, so initView must run first.
 */
package com.zenlanor.platformsdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.platformsdk.PassportActivity;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.R;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.PassportLibCallback;

/**
 * 其他应用已登录时，询问是否以该帐号登录；右上角可改用其他帐号登录
 */
public class AutoLoginFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "autoLogin";

	private TextView account;
	private TextView nickname;
	private Button loginBtn;
	private User user;

	@Override
	protected void initTitleView() {
		titleCenterText.setText(getResources().getString(R.string.passport_login_title));
		titleRightButton.setText(getResources().getString(R.string.passport_auto_login_switch));
		titleRightButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		setCYouContentView(R.layout.passport_fragment_auto_login);
		account = (TextView) contentLayout.findViewById(R.id.auto_login_account);
		nickname = (TextView) contentLayout.findViewById(R.id.auto_login_nickname);
		loginBtn = (Button) contentLayout.findViewById(R.id.auto_login_btn);
	}

	@Override
	protected void initData() {
		// The arguments must carry a User under "user". Without them, the next lines throw.
		user = (User) getArguments().getSerializable("user");
		account.setText(user.getUsername());
		nickname.setText(user.getNickname());
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.auto_login_btn) {
			showProgressDialog();
			PassportLib.autoLogin(new PassportLibCallback() {
				@Override
				public void onSuccess() {
					// Each result is ignored once canceled is set, so the dialog and the views are
					// left alone.
					if (!canceled) {
						// The username and uid reported here come from the User passed in the
						// arguments, not from the login response.
						PassportUILib.getAuthCallback().onAutoLoginSuccess(user.getUsername(), user.getUid());
						closeProgressDialog();
						((PassportActivity) getActivity()).commonFinish();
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
		} else if (v.getId() == R.id.title_right && newFragmentlistener != null) {
			newFragmentlistener.startNewFragment(LoginFragment.class, LoginFragment.TAG, false);
		}
	}
}
