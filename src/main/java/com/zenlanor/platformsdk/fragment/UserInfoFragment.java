/*
 * User center screen. initData first checks the account state. Only when this app is logged in
 * does it fetch the full user details by uid and render them; the other two outcomes close the
 * dialog and show a notice. Tapping the avatar asks the listener to start the camera, and setHead
 * takes a new bitmap, uploads it and shows it after the upload. The exit button logs out and
 * finishes the activity.
 */
package com.zenlanor.platformsdk.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.platformsdk.PassportActivity;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.R;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.callback.PassportLibCallback;
import com.zenlanor.platformsdk.callback.UserInfoCallback;

/**
 * 用户中心：显示登录用户的帐号、昵称、手机、邮箱和头像，可更换头像或退出登录
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "userinfo";

	private ImageView userHead;
	private TextView userAccount;
	private TextView userName;
	private TextView userMobile;
	private TextView userMail;
	private Button exitBtn;

	@Override
	protected void initTitleView() {
		titleCenterText.setText(getResources().getString(R.string.passport_user_text1));
	}

	@Override
	protected void initView() {
		setCYouContentView(R.layout.passport_fragment_user);
		userHead = (ImageView) contentLayout.findViewById(R.id.user_head);
		userAccount = (TextView) contentLayout.findViewById(R.id.user_account);
		userName = (TextView) contentLayout.findViewById(R.id.user_name);
		userMobile = (TextView) contentLayout.findViewById(R.id.user_mobile);
		userMail = (TextView) contentLayout.findViewById(R.id.user_mail);
		exitBtn = (Button) contentLayout.findViewById(R.id.user_exit);
	}

	@Override
	protected void initData() {
		userHead.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		showProgressDialog();
		// When logged in, the progress dialog opened above stays up through both requests.
		PassportLib.checkAccountState(new AccountStateCallback() {
			@Override
			public void onLoggedIn(User user) {
				if (!canceled) {
					// The dialog is not closed here; loadUserInfo closes it when the details
					// arrive or the request fails.
					loadUserInfo(user.getUid());
				}
			}

			@Override
			public void onNeedLogin(String msg) {
				if (!canceled) {
					closeProgressDialog();
					showFailedNotice(msg);
				}
			}

			@Override
			public void onOtherAppLogedIn(User user) {
				if (!canceled) {
					closeProgressDialog();
					// A login held by another app counts as not logged in for this screen, and a
					// fixed notice is shown instead of a server message.
					showFailedNotice("请先登录");
				}
			}
		});
	}

	private void loadUserInfo(String uid) {
		PassportLib.getUserInfo(uid, new UserInfoCallback() {
			@Override
			public void onSuccess(User user) {
				if (!canceled) {
					closeProgressDialog();
					showUser(user);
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

	private void showUser(User user) {
		// Example: if isBindMobile is false, the mobile row shows the not-bound text even when
		// getMobile returns a number.
		String notBind = getResources().getString(R.string.passport_user_not_bind);
		userAccount.setText(user.getUsername());
		userName.setText(user.getNickname());
		userMobile.setText(user.isBindMobile() ? user.getMobile() : notBind);
		userMail.setText(user.isBindEmail() ? user.getEmail() : notBind);
		// The icon is transient and may be null; in that case the current image is left unchanged.
		if (user.getIcon() != null) {
			userHead.setImageBitmap(user.getIcon());
		}
	}

	/** 裁剪后的新头像：上传成功后显示 */
	public void setHead(final Bitmap bitmap) {
		// The new bitmap is shown only after the upload succeeds, so a failed upload keeps the old
		// avatar.
		showProgressDialog();
		PassportLib.changeUserIcon(bitmap, new PassportLibCallback() {
			@Override
			public void onSuccess() {
				if (!canceled) {
					closeProgressDialog();
					userHead.setImageBitmap(bitmap);
					showSuccessNotice("头像修改成功");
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
	public void onClick(View v) {
		if (v.getId() == R.id.user_head) {
			// Without a listener, the tap does nothing.
			if (newFragmentlistener != null) {
				newFragmentlistener.startCarema();
			}
		} else if (v.getId() == R.id.user_exit) {
			// Logs out first; the activity is then finished as soon as this call returns.
			PassportLib.exit();
			((PassportActivity) getActivity()).commonFinish();
		}
	}
}
