/*
 * Logs a user in against the token endpoint and reports a single outcome code to the caller's
 * Handler. A parsed valid token is saved through TokenManagerTask, then checked with
 * AuthTokenTask, and the returned UserInfo is sent as LOGIN_SUCCESS. A status of NEED_CAPTCHA
 * fetches a captcha image and sends it as LOGIN_CAPTCHA instead. Every other response, parse error
 * or HTTP failure becomes LOGIN_FAIL with a message string.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.R;
import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.UserInfo;
import com.zenlanor.platformsdk.http.JsonHttpResponseHandler;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.net.NetManager;
import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;
import com.zenlanor.platformsdk.utils.LOG;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginTask extends BaseTask {

	/**
	 * Values of msg.what sent to the caller's handler; msg.obj is a UserInfo, an error String or a
	 * captcha Bitmap respectively.
	 */
	public static final int LOGIN_SUCCESS = 1002;
	public static final int LOGIN_FAIL = 1003;
	public static final int LOGIN_CAPTCHA = 1004;

	// status=10 出现验证码.
	private static final String NEED_CAPTCHA = "10";

	public LoginTask(Context context) {
		super(context);
	}

	/**
	 * Returns at once; the result arrives later as one of the three codes, handed to
	 * dispatchMessage together with the caller's handler.
	 */
	public void login(final String username, String password, String validcode,
			String sid, final Handler handler) {

		RequestParams param = NetParam.getTokenParams(username, password,
				validcode, sid);
		NetManager netManager = new NetManager(mContext);
		netManager.doGet(NetUrl.getToken(), param,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						LOG.e("onSuccess JSONObject=" + response.toString());
						try {
							String packageName = mContext.getPackageName();
							final Token token = NetParse
									.parseLoginToken(response);
							// The username and this app's package name are put on the token before
							// saving, because TokenManagerTask compares the stored package name to
							// decide whether this app may overwrite or delete the SD-card copy.
							token.setUsername(username);
							token.setPackageName(packageName);
							if (token.isValid()) { // 登陆成功
								// The token is stored before authToken is called, so it stays
								// saved even if that step later reports FAIL.
								TokenManagerTask tokenTask = new TokenManagerTask(
										mContext);
								tokenTask.saveToken(token);
								// 获取个人信息
								AuthTokenTask authTokenTask = new AuthTokenTask(
										mContext);
								authTokenTask.authToken(token, new Handler() {

									@Override
									public void dispatchMessage(Message msg) {
										switch (msg.what) {
										// The three cookie-like values exist only on the login
										// token, so they are copied onto the UserInfo before it
										// reaches the caller.
										case AuthTokenTask.SUCCESS: // AuthToken成功,添加token信息
											UserInfo userInfo = (UserInfo) msg.obj;
											userInfo.setPpinf17173(token
													.getPpinf17173());
											userInfo.setPpmdig17173(token
													.getPpmdig17173());
											userInfo.setPprdig17173(token
													.getPprdig17173());
											LoginTask.this.dispatchMessage(LOGIN_SUCCESS,
													userInfo, handler);
											break;
										case AuthTokenTask.FAIL:
											String error = (String) msg.obj;
											LoginTask.this.dispatchMessage(LOGIN_FAIL, error,
													handler);
											break;
										}
									}
								});

							} else if (token.getStatus().equals(NEED_CAPTCHA)) { // 登陆STATUS需验证码
								// The caller receives LOGIN_CAPTCHA with an image, and is expected
								// to call login again with the typed code in validcode.
								CaptchaTask captchaTask = new CaptchaTask(
										mContext);
								// The captcha request uses the static session id held in
								// PassportLib rather than the sid argument passed to login.
								captchaTask.getCaptcha(PassportLib.mSessionId,
										new Handler() { // 获取验证码
													@Override
													public void dispatchMessage(
															Message msg) {
														switch (msg.what) {
														case CaptchaTask.GET_CAPTCHA_SUCCESS:
															Bitmap captcha = (Bitmap) msg.obj;
															LoginTask.this.dispatchMessage(
																	LOGIN_CAPTCHA,
																	captcha,
																	handler);
															break;
														case CaptchaTask.GET_CAPTCHA_FAIL:
															// When fetching the captcha fails, the bundled
															// drawable passport_validcode is sent instead, so a
															// LOGIN_CAPTCHA message always carries a Bitmap.
															BitmapDrawable captcha_remote_test = (BitmapDrawable) mContext
																	.getResources()
																	.getDrawable(
																			R.drawable.passport_validcode);
															LoginTask.this.dispatchMessage(
																	LOGIN_CAPTCHA,
																	captcha_remote_test
																			.getBitmap(),
																	handler);
															break;
														}
														super.dispatchMessage(msg);
													}
												});
								// 显示验证码
							} else { // 登陆失败 提示错误信息
								// The server's own message is passed on as the failure text.
								dispatchMessage(LOGIN_FAIL, token.getMsg(),
										handler);
							}
						} catch (Exception e) {
							// Any exception thrown while handling the response ends in LOGIN_FAIL
							// with a fixed text, for example a null status reaching equals. This
							// includes exceptions from parsing and from saving.
							dispatchMessage(LOGIN_FAIL, "连接异常", handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// A body that did not parse as JSON is treated as a failed request.
						dispatchMessage(LOGIN_FAIL, "请求失败", handler);
						super.onSuccess(statusCode, headers, responseString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// The HTTP status is appended to the message, so a 500 reply gives
						// "请求失败500".
						dispatchMessage(LOGIN_FAIL, "请求失败" + statusCode,
								handler);
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

}
