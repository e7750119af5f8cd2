/*
 * Manages the passport login state of the app, treating a user as logged in whenever DBUtil3X
 * returns a stored logged-in user. passportAuth runs login through PassportUILib for both
 * interactive and auto login. It then fetches show-user info with the session values, stores it,
 * and hands a CheckCallback to the application, which decides whether the login stands. Only a
 * passed check writes the PPUserBean row, notifies LoginObservable and reports success, while the
 * failure paths after a passport login call logout. checkPPAccountStatus brings the local row in
 * line with the passport library's own state.
 */
package com.zenlanor.mobileshow.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.parser.ShowGetUserInfoParser;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.telnovel.game.util.DialogUtil;

public class PPUtil {
	/**
	 * Receives the result of passportAuth or showLoginDialog: onLoginSuccess only after the
	 * application's check passes, onLoginFail with a short tag naming the stage that failed,
	 * onCancel when the dialog or the passport UI is cancelled.
	 */
	public interface LoginCallback {
		public void onLoginSuccess(PPUserBean ppUserBean);

		public void onLoginFail(String err);

		public void onCancel();
	}
	
	/**
	 * Handed to LoginCheckListener; the implementer must call one of these, because only they
	 * dismiss the progress dialog and either commit the login or log out.
	 */
	public interface CheckCallback {
		public void onCheckSuccess();
		
		public void onCheckFail();
	}
	
	/**
	 * The object in ShowMainApplication.context must implement this, since passportAuth casts it
	 * to this type; a context that does not implement it makes that cast throw ClassCastException.
	 */
	public interface LoginCheckListener {
		public void doCheckCallback(CheckCallback callback, PPUserBean ppUserBean);
	}

	public static PPUserBean getLoginedUser() {
		return DBUtil3X.getLoginedUser();
	}

	/**
	 * Uses the same lookup as getLoginedUser, so it is true exactly when that lookup finds a
	 * stored user.
	 */
	public static boolean isLogined() {
		return DBUtil3X.getLoginedUser() != null;
	}

	/**
	 * Results arrive asynchronously in the callbacks below; a successful token refresh writes the
	 * user through addUser, and a failed refresh logs out.
	 */
	public static void checkPPAccountStatus() {
		PassportLib.checkAccountState(new AccountStateCallback() {

			@Override
			public void onOtherAppLogedIn(User user) {
				// Another app's login is adopted only if this uid already has a local row; the new
				// bean carries just the uid and the refreshed values.
				if (DBUtil3X.getLoginedUserByUid(user.getUid()) != null) {
					final PPUserBean ppUserBean = new PPUserBean();
					ppUserBean.setUid(user.getUid());
					PassportLib.refreshToken(new RefreshTokenCallback() {
						@Override
						public void onSuccess(String ppinf, String ppmdig, String pprdig) {
							L.i("refreshToken:onSuccess", "token refreshed");
							ppUserBean.setPpinf(ppinf);
							ppUserBean.setPpmdig(ppmdig);
							ppUserBean.setPprdig(pprdig);
							ppUserBean.setIslogin("1");
							DBUtil3X.addUser(ppUserBean);
						}

						@Override
						public void onFail(String message) {
							logout();
						}
					});
				}
			}

			@Override
			public void onNeedLogin(String err) {
				L.i("pputil", "onNeedLogin");
				// a mere network failure keeps the local login
				if (err.contains("网络不给力")) {
					L.i("pputil", "网络不给力");
				} else {
					logout();
				}
			}

			@Override
			public void onLoggedIn(User user) {
				// A passport login with no local user is copied into the database; if a local user
				// already exists, nothing is refreshed.
				if (!isLogined()) {
					final PPUserBean ppUserBean = new PPUserBean();
					ppUserBean.setUid(user.getUid());
					PassportLib.refreshToken(new RefreshTokenCallback() {
						@Override
						public void onSuccess(String ppinf, String ppmdig, String pprdig) {
							L.i("refreshToken:onSuccess", "token refreshed");
							ppUserBean.setPpinf(ppinf);
							ppUserBean.setPpmdig(ppmdig);
							ppUserBean.setPprdig(pprdig);
							ppUserBean.setIslogin("1");
							DBUtil3X.addUser(ppUserBean);
						}

						@Override
						public void onFail(String message) {
							logout();
						}
					});
				}
			}
		});
	}

	public static void showLoginDialog(final Context context) {
		showLoginDialog(context, null);
	}
	
	/**
	 * Null or empty text arguments fall back to the default string resources, so the two-argument
	 * overload passes empty strings to get every default. Confirming starts passportAuth, and
	 * cancelling calls onCancel only when a callback was given.
	 */
	public static void showLoginDialog(final Context context, LoginCallback callback, String title,
			String content, String bt1, String bt2) {
		title = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.mshow_login_dialog_title1)
				: title;
		content = TextUtils.isEmpty(content) ? context.getResources().getString(
				R.string.mshow_login_dialog_content1) : content;
		bt1 = TextUtils.isEmpty(bt1) ? context.getResources().getString(R.string.mshow_login_dialog_bt1) : bt1;
		bt2 = TextUtils.isEmpty(bt2) ? context.getResources().getString(R.string.mshow_login_dialog_bt2) : bt2;
		final LoginCallback loginCallback = callback;
		Dialog dialog = DialogUtil.createCommonDialog(context, new DialogUtil.CustomDialogCallBack() {
			@Override
			public void OkClick() {
				passportAuth(context, loginCallback);
			}

			@Override
			public void CancelClick() {
				if (loginCallback != null) {
					loginCallback.onCancel();
				}
			}
		}, title, content, bt1, bt2);
		dialog.show();
	}

	public static void showLoginDialog(final Context context, LoginCallback callback) {
		showLoginDialog(context, callback, "", "", "", "");
	}

	public static void passportAuth(final Context context, LoginCallback callback) {
		EventReporter2.onPageStart(context, "登陆页面", null);
		final LoginCallback loginCallback;
		// A null callback is replaced with an empty one, so every later path can call
		// loginCallback without a null check.
		if (callback == null) {
			loginCallback = new LoginCallback() {

				@Override
				public void onLoginSuccess(PPUserBean ppUserBean) {

				}

				@Override
				public void onLoginFail(String err) {

				}

				@Override
				public void onCancel() {

				}

			};
		} else {
			loginCallback = callback;
		}
		PassportUILib.auth(context, new AuthCallback() {
			@Override
			public void onLoginSuccess(final String username, final String uid, final String ppinf, final String ppmdig,
					final String pprdig) {
				L.i("onLoginSuccess", "username" + username + ",uid" + uid);
				// The dialog stays open while the info request and the application's check run;
				// the failure and check paths below dismiss it.
				final Dialog progress = DialogUtil.createProgressDialog(context);
				progress.show();
				RequestManager.Request req = RequestBuilder.getShowI_infoRequest(ppinf, ppmdig, pprdig);
				RequestManager.getInstance(context).requestData(req, new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String json) {
						ShowGetUserInfoParser parser = new ShowGetUserInfoParser(json);
						// A null showuserbean means the response gave no user, and it is handled
						// the same way as onFailure: the dialog is dismissed, failure is reported
						// and the user is logged out.
						if (parser.showuserbean != null) {
							L.i("login", "showlogin:onSuccess");
							DBUtil3X.addShowUser(parser.showuserbean);
							final PPUserBean ppUserBean = new PPUserBean();
							ppUserBean.setUsername(username);
							ppUserBean.setUid(uid);
							ppUserBean.setPpinf(ppinf);
							ppUserBean.setPpmdig(ppmdig);
							ppUserBean.setPprdig(pprdig);
							ppUserBean.setIslogin("1");
							CheckCallback checkCallback = new CheckCallback() {
								
								@Override
								public void onCheckSuccess() {
									L.i("login", "onCheckSuccess");
									// The user row is stored before observers are told, so a
									// listener reading DBUtil3X here sees this user.
									DBUtil3X.addUser(ppUserBean);
									LoginObservable.getInstance().logined(ppUserBean);
									loginCallback.onLoginSuccess(ppUserBean);
									progress.dismiss();
								}
								
								@Override
								public void onCheckFail() {
									L.i("login", "onCheckFail");
									// The caller hears of the failure before logout clears the
									// passport session and the local user.
									loginCallback.onLoginFail("showlogin:fail");
									logout();
									progress.dismiss();
								}
							};
							
							// the application performs the final login check
							((LoginCheckListener) ShowMainApplication.context).doCheckCallback(checkCallback, ppUserBean);
						} else {
							L.i("login", "showlogin:fail");
							progress.dismiss();
							loginCallback.onLoginFail("showlogin:fail");
							logout();
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						L.i("login", "showlogin:fail");
						progress.dismiss();
						loginCallback.onLoginFail("showlogin:fail");
						logout();
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				}, 504);
			}

			@Override
			public void onAutoLoginSuccess(final String username, final String uid) {
				// Auto login supplies only username and uid, so the session values come from
				// refreshToken first. The same info request and application check as interactive
				// login then follow.
				final PPUserBean ppUserBean = new PPUserBean();
				ppUserBean.setUsername(username);
				ppUserBean.setUid(uid);
				PassportLib.refreshToken(new RefreshTokenCallback() {
					@Override
					public void onSuccess(final String ppinf, final String ppmdig, final String pprdig) {
						L.i("login", "refreshToken:onSuccess");
						final Dialog progress = DialogUtil.createProgressDialog(context);
						progress.show();
						RequestManager.Request req = RequestBuilder.getShowI_infoRequest(ppinf, ppmdig, pprdig);
						RequestManager.getInstance(context).requestData(req, new RequestManager.DataLoadListener() {

							@Override
							public void onSuccess(int statusCode, String json) {
								ShowGetUserInfoParser parser = new ShowGetUserInfoParser(json);
								if (parser.showuserbean != null) {
									L.i("login", "showlogin:onSuccess:");
									DBUtil3X.addShowUser(parser.showuserbean);
									ppUserBean.setPpinf(ppinf);
									ppUserBean.setPpmdig(ppmdig);
									ppUserBean.setPprdig(pprdig);
									ppUserBean.setIslogin("1");
									CheckCallback checkCallback = new CheckCallback() {
										
										@Override
										public void onCheckSuccess() {
											L.i("login", "onCheckSuccess");
											DBUtil3X.addUser(ppUserBean);
											LoginObservable.getInstance().logined(ppUserBean);
											loginCallback.onLoginSuccess(ppUserBean);
											progress.dismiss();
										}
										
										@Override
										public void onCheckFail() {
											L.i("login", "onCheckFail");
											loginCallback.onLoginFail("showlogin:fail");
											logout();
											progress.dismiss();
										}
									};
									
									((LoginCheckListener) ShowMainApplication.context).doCheckCallback(checkCallback, ppUserBean);
								} else {
									L.i("login", "showlogin:fail");
									progress.dismiss();
									loginCallback.onLoginFail("showlogin:fail");
									logout();
								}
							}

							@Override
							public void onFailure(Throwable error, String errMsg) {
								L.i("login", "showlogin:fail");
								progress.dismiss();
								loginCallback.onLoginFail("showlogin:fail");
								logout();
							}

							@Override
							public void onCacheLoaded(String content) {
							}
						}, 504);
					}

					@Override
					public void onFail(String message) {
						// No progress dialog has been shown yet on this path, so only the callback
						// and logout are needed.
						L.i("login", "pplogin:fail");
						loginCallback.onLoginFail("pplogin:fail");
						logout();
					}
				});
			}

			@Override
			public void onRegisterSuccess() {
			}

			@Override
			public void onRegisterFailed(String err) {
			}

			@Override
			public void onLoginFailed(String err) {
			}

			@Override
			public void onCancel() {
				// Cancelling the passport UI is passed on; with no caller callback this reaches
				// the empty callback and does nothing.
				loginCallback.onCancel();
			}
		});
	}

	/**
	 * Exits the passport library and then clears the local login through DBUtil3X. This is the
	 * common undo step for the failure paths above.
	 */
	public static void logout() {
		PassportLib.exit();
		DBUtil3X.logoutUser();
	}
}
