/*
 * Handles passport account login for the app, where the local logged-in user is whatever DBUtil3X
 * returns. checkPPAccountStatus syncs local state with the passport SDK, refreshing tokens and
 * storing the user or logging out. Login runs through showLoginDialog, then passportAuth, then
 * PassportUILib.auth. With the three tokens (ppinf, ppmdig, pprdig) it fetches show user info,
 * saves the users locally, then calls requestGiftLogin. Only a Boolean true from that call
 * notifies LoginObservable and onLoginSuccess; every failure reports onLoginFail with a stage tag
 * and calls logout.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.logic.LoginObservable;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.show.parser.ShowGetUserInfoParser;

public class PPUtil {

	/**
	 * Reads the user from DBUtil3X on every call; this class keeps no copy of its own.
	 */
	public static PPUserBean getLoginedUser() {
		return DBUtil3X.getLoginedUser();
	}

	/**
	 * Logged in here means only that DBUtil3X returns a non-null user; the stored tokens are not
	 * checked.
	 */
	public static boolean isLogined() {
		return DBUtil3X.getLoginedUser() != null;
	}

	/**
	 * 检测pp客户端是否有登录状态变化
	 */
	public static void checkPPAccountStatus() {
		// The SDK reports one of three states through this callback: another app logged in, login
		// needed, or already logged in.
		PassportLib.checkAccountState(new AccountStateCallback() {

			@Override
			public void onOtherAppLogedIn(User user) {
				// Acts only when the uid the SDK reports is already stored locally; an unknown uid
				// is ignored, so another app's login never adds a new local user here.
				if (DBUtil3X.getLoginedUserByUid(user.getUid()) != null) {
					final PPUserBean ppUserBean = new PPUserBean();
					ppUserBean.setUid(user.getUid());
					// The bean passed to addUser holds only the uid, the fresh tokens and the
					// login flag; no username is set on this path.
					PassportLib.refreshToken(new RefreshTokenCallback() {

						@Override
						public void onSuccess(String ppinf, String ppmdig,
								String pprdig) {
							L.i("refreshToken:onSuccess", "token refreshed");
							ppUserBean.setPpinf(ppinf);
							ppUserBean.setPpmdig(ppmdig);
							ppUserBean.setPprdig(pprdig);
							ppUserBean.setIslogin("1");
							DBUtil3X.addUser(ppUserBean);

						}

						@Override
						public void onFail(String msg) {
							// A failed refresh ends the session both in the SDK and locally.
							PPUtil.logout();
						}
					});
				}
			}

			@Override
			public void onNeedLogin(String msg) {
				// The SDK says a login is needed, so the local session is dropped as well.
				PPUtil.logout();
			}

			@Override
			public void onLoggedIn(User user) {
				// Fills the local store only when no user is logged in; if one exists, even with a
				// different uid, nothing changes.
				if(!isLogined()){
					final PPUserBean ppUserBean = new PPUserBean();
					ppUserBean.setUid(user.getUid());
					PassportLib.refreshToken(new RefreshTokenCallback() {

						@Override
						public void onSuccess(String ppinf, String ppmdig,
								String pprdig) {
							L.i("refreshToken:onSuccess", "token refreshed");
							ppUserBean.setPpinf(ppinf);
							ppUserBean.setPpmdig(ppmdig);
							ppUserBean.setPprdig(pprdig);
							ppUserBean.setIslogin("1");
							DBUtil3X.addUser(ppUserBean);

						}

						@Override
						public void onFail(String msg) {
							PPUtil.logout();
						}
					});
				}

			}
		});
	}

	/**
	 * Uses the default resource texts and no callback, so cancel and login results go unreported.
	 */
	public static void showLoginDialog(Context context) {

		showLoginDialog(context, null);
	}

	/**
	 * 显示强制登录dialog
	 * 
	 * @param context
	 */
	public static void showLoginDialog(Context context, LoginCallback loginCallback, String title, String content,
			String bt1,String bt2) {

		// Final copies let the anonymous dialog callback capture the arguments.
		final Context c = context;
		final LoginCallback lc = loginCallback;

		// Each null or empty text falls back to a string resource; for example, title "" gives
		// login_dialog_title1 and content "Hi" stays "Hi".
		String dialogTitle = TextUtils.isEmpty(title) 
				? context.getResources().getString(R.string.login_dialog_title1) : title;
		String dialogContent = TextUtils.isEmpty(content) 
				? context.getResources().getString(R.string.login_dialog_content1) : content;
		String button1Text = TextUtils.isEmpty(bt1) ? context.getResources().getString(R.string.login_dialog_bt1) : bt1;
		String button2Text = TextUtils.isEmpty(bt2) ? context.getResources().getString(R.string.login_dialog_bt2) : bt2;

		// OK starts passportAuth with the same callback; Cancel reports onCancel only when a
		// callback was given.
		Dialog dialog = DialogUtil.createCommonDialog(context, new DialogUtil.CustomDialogCallBack() {

					@Override
					public void OkClick() {
						passportAuth(c, lc);
					}

					@Override
					public void CancelClick() {
						if (lc != null)
							loginCallback.onCancel();
					}
				}, dialogTitle, dialogContent, button1Text, button2Text);
		
		
		dialog.show();

	}

	/**
	 * Empty strings select every default dialog text.
	 */
	public static void showLoginDialog(Context context, LoginCallback loginCallback) {
		showLoginDialog(context, loginCallback,"", "", "", "");
	}

	/**
	 * 弹出统一登录界面
	 * 
	 * @param context
	 */
	public static void passportAuth(final Context context,
			final LoginCallback cb) {
		// 简化版本，不需要LoginCallback的使用者就不需要null判断
		final LoginCallback loginCallback = cb != null ? cb
				: new LoginCallback() {

					@Override
					public void onLoginSuccess(PPUserBean ppUserBean) {

					}

					@Override
					public void onLoginFail(String msg) {

					}

					@Override
					public void onCancel() {

					}
				};

		// auth reports either an automatic login, which carries only username and uid so tokens
		// must be fetched with refreshToken, or an interactive login that already carries the
		// three tokens. Both then run the same show-info and gift-login chain.
		PassportUILib.auth(context, new AuthCallback() {

			@Override
			public void onAutoLoginSuccess(String ppusername, String ppuid) {

				final PPUserBean ppUserBean = new PPUserBean();
				// The uid is set now but is overwritten with the show user's id once show info
				// arrives.
				ppUserBean.setUid(ppuid);

				PassportLib.refreshToken(new RefreshTokenCallback() {

					@Override
					public void onSuccess(String ppinf, String ppmdig,
							String pprdig) {
						L.i("login", "refreshToken:onSuccess");

						final Dialog progress = DialogUtil
								.createProgressDialog(context);
						// The progress dialog is dismissed on every outcome of the show-info and
						// gift-login requests below.
						progress.show();

						RequestManager.Request req = RequestBuilder
								.getShowI_infoRequest(ppinf, ppmdig, pprdig);

						RequestManager.getInstance(context).requestData(req,
								new RequestManager.DataLoadListener() {

									@Override
									public void onSuccess(int statuCode,
											String content) {
										ShowGetUserInfoParser parser = new ShowGetUserInfoParser(
												content);
										// A null showuserbean counts as failure even when the HTTP
										// request itself succeeded.
										if (parser.showuserbean != null) {
											L.i("login",
													"showlogin:onSuccess"
															+ ":");

											DBUtil3X.addShowUser(parser.showuserbean);
											// On this path the stored uid and username come from
											// the show user info rather than the SDK's ppuid;
											// onLoginSuccess keeps the SDK values instead.
											ppUserBean
													.setUid(parser.showuserbean
															.getUserId());
											ppUserBean
													.setUsername(parser.showuserbean
															.getUserName());

											ppUserBean.setPpinf(ppinf);
											ppUserBean.setPpmdig(ppmdig);
											ppUserBean.setPprdig(pprdig);
											ppUserBean.setIslogin("1");
											// The user is saved before the gift login, so
											// isLogined is already true while that request runs;
											// on failure logout clears it again.
											DBUtil3X.addUser(ppUserBean);

											// 服务端登录

											ShouyouDataManager giftDM = ShouyouDataManager
													.getInstance(context);

											// Only data that is a Boolean true counts as success;
											// null, false or any other type takes the failure
											// branch.
											giftDM.requestGiftLogin(0,
													new com.telnovel.game.shouyounet.ShouyouDataManager.DataLoadListener() {

														@Override
														public void onSuccess(
																Response response,
																ShouyouBaseParser<?> parser,
																Object data) {
															progress.dismiss();

															if (data != null
																	&& data instanceof Boolean
																	&& (Boolean) data) {
																L.i(
																		"login",
																		"giftlogin:onSuccess");
																L.i(
																		"礼包登录成功");
																// Bound account data is cleared before observers and
																// the callback learn of the new user.
																BindingManager
																		.clearAccount(context);
																LoginObservable
																		.getInstance()
																		.logined(
																				ppUserBean);
																if (loginCallback != null)
																	loginCallback
																			.onLoginSuccess(ppUserBean);
															} else {
																L.i(
																		"login",
																		"giftlogin:fail");
																if (loginCallback != null)
																	loginCallback
																			.onLoginFail("giftlogin:fail");
																PPUtil.logout();
															}
														}

														@Override
														public void onCacheLoaded(
																ShouyouBaseParser<?> parser,
																Object data,
																RequestTask task) {

														}

														@Override
														public void onFailure(
																Throwable e,
																String response,
																RequestTask request) {
															// A transport failure takes the same path as a false
															// result: dismiss, report, log out.
															progress.dismiss();
															if (loginCallback != null)
																loginCallback
																		.onLoginFail("giftlogin:fail");
															PPUtil.logout();
														}
													}, ppUserBean);

										} else {
											L.i("login",
													"showlogin:fail");
											progress.dismiss();
											// 返回showid为空，走登录失败流程
											if (loginCallback != null)
												loginCallback
														.onLoginFail("showlogin:fail");
											PPUtil.logout();
										}

									}

									@Override
									public void onFailure(Throwable error,
											String message) {
										L.i("login", "showlogin:fail");
										progress.dismiss();
										// 显示登录失败，走登录失败流程
										if (loginCallback != null)
											loginCallback
													.onLoginFail("showlogin:fail");
										PPUtil.logout();
									}

									@Override
									public void onCacheLoaded(String content) {
									}
								}, 504);

					}

					@Override
					public void onFail(String msg) {
						// No progress dialog exists yet at this point, so there is nothing to
						// dismiss.
						L.i("login", "pplogin:fail");
						if (loginCallback != null)
							loginCallback.onLoginFail("pplogin:fail");
						PPUtil.logout();
					}
				});

			}

			@Override
			public void onLoginSuccess(String username, final String uid,
					String ppinf, String ppmdig, String pprdig) {
				L.i("onLoginSuccess", "username" + username + ",uid"
						+ uid);
				
				// The tokens arrive with this event, so the show-info request starts directly,
				// with no refreshToken step.
				final Dialog progress = DialogUtil.createProgressDialog(context);
				progress.show();
				RequestManager.Request req = RequestBuilder
						.getShowI_infoRequest(ppinf, ppmdig, pprdig);

				RequestManager.getInstance(context).requestData(req,
						new RequestManager.DataLoadListener() {

							@Override
							public void onSuccess(int statuCode, String content) {
								ShowGetUserInfoParser parser = new ShowGetUserInfoParser(
										content);
								if (parser.showuserbean != null) {
									L.i("login", "showlogin:onSuccess");

									DBUtil3X.addShowUser(parser.showuserbean);
									// The bean is built only after show info succeeds, from the
									// SDK's username and uid; the show user's id is not used.
									final PPUserBean ppUserBean = new PPUserBean();
									ppUserBean.setUsername(username);
									ppUserBean.setUid(uid);
									ppUserBean.setPpinf(ppinf);
									ppUserBean.setPpmdig(ppmdig);
									ppUserBean.setPprdig(pprdig);
									ppUserBean.setIslogin("1");
									DBUtil3X.addUser(ppUserBean);

									// 服务端登录
									
									ShouyouDataManager giftDM = ShouyouDataManager
											.getInstance(context);

									// Success again requires the result data to be Boolean true;
									// the bean passed is the one already saved by addUser.
									giftDM.requestGiftLogin(0,
											new com.telnovel.game.shouyounet.ShouyouDataManager.DataLoadListener() {

												@Override
												public void onSuccess(
														Response response,
														ShouyouBaseParser<?> parser,
														Object data) {
													progress.dismiss();
													if (data != null
															&& data instanceof Boolean
															&& (Boolean) data) {
														L.i("login",
																"giftlogin:succ");
														L.i("礼包登录成功");
														BindingManager.clearAccount(context);
														LoginObservable
																.getInstance()
																.logined(
																		ppUserBean);
														if (loginCallback != null)
															loginCallback
																	.onLoginSuccess(ppUserBean);
													} else {
														L.i("login",
																"giftlogin:fail");
														if (loginCallback != null)
															loginCallback
																	.onLoginFail("giftlogin:fail");
														PPUtil.logout();
													}
												}

												@Override
												public void onCacheLoaded(
														ShouyouBaseParser<?> parser,
														Object data,
														RequestTask task) {

												}

												@Override
												public void onFailure(
														Throwable e,
														String response,
														RequestTask request) {
													L.i("login",
															"giftlogin:fail");
													progress.dismiss();
													if (loginCallback != null)
														loginCallback
																.onLoginFail("giftlogin:fail");
													PPUtil.logout();
												}
											}, ppUserBean);

								} else {
									L.i("login", "showlogin:fail");
									progress.dismiss();

									if (loginCallback != null)
										loginCallback
												.onLoginFail("showlogin:fail");
									PPUtil.logout();
								}

							}

							@Override
							public void onFailure(Throwable error,
									String message) {
								L.i("login", "showlogin:fail");
								progress.dismiss();

								if (loginCallback != null)
									loginCallback
											.onLoginFail("showlogin:fail");
								PPUtil.logout();
							}

							@Override
							public void onCacheLoaded(String content) {
							}
						}, 504);

			}

			@Override
			public void onCancel() {
				// User cancellation in the passport UI is forwarded unchanged.
				if (loginCallback != null)
					loginCallback.onCancel();
			}

			@Override
			public void onRegisterSuccess() {
			}

			@Override
			public void onRegisterFailed(String message) {
			}

			@Override
			public void onLoginFailed(String message) {
			}
		});

	}

	/**
	 * Ends the SDK session first, then clears the local logged-in user; every failure path in this
	 * class calls this.
	 */
	public static void logout() {

		PassportLib.exit();
		DBUtil3X.logoutUser();// 退出帐号
	}

	/**
	 * Each attempt that reaches a result in passportAuth calls exactly one of these methods; the
	 * dialog's Cancel button also calls onCancel.
	 */
	public interface LoginCallback {

		/**
		 * 登录成功的回调接口
		 */
		public void onLoginSuccess(PPUserBean ppUserBean);

		/**
		 * 登录失败的回调接口
		 * 
		 * @param reason
		 *            失败的原因描述
		 */
		public void onLoginFail(String reason);

		/**
		 * 取消按钮的回调接口
		 */
		public void onCancel();
	}

}
