/*
 * Finds a stored token, preferring the one this app saved over one on the SD card, verifies it
 * through AuthTokenTask, and relays the outcome under this class's own codes. checkValidAccount
 * only reports the status and converts the UserInfo to a User. autoLogin also saves the verified
 * token, so later lookups find it as this app's own. Both answer at once when no token exists;
 * otherwise they answer from the nested Handler when the request completes.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.bean.UserInfo;
import com.zenlanor.platformsdk.utils.LOG;

/**
 * 用本地保存的令牌登录。本应用保存的令牌在 SharedPreferences 中；SD 卡上的令牌可能由其他应用保存
 */
public class AutoLoginTask extends BaseTask {

	public static final int LOGGED_IN = 10000;
	public static final int OTHER_APP_LOGGED_IN = 10001;
	public static final int NEED_LOGIN = 10002;
	public static final int AUTO_LOGIN_SUCCESS = 10003;
	public static final int AUTO_LOGIN_FAIL = 10004;

	public AutoLoginTask(Context context) {
		super(context);
	}

	private Token getOwnToken() {
		// Null both when nothing is stored under the key and when the stored text cannot be
		// deserialized, because SPUtil then falls back to the default.
		return (Token) mSp.getObject(TokenManagerTask.TOKEN_KEY, null);
	}

	/** SD 卡上由其他应用保存的令牌，没有时为 null */
	private Token getOtherAppToken(TokenManagerTask tokenTask) {
		try {
			Token token = tokenTask.readSDCardToken();
			// A token is returned only when checkSDTokenPackageName is false; a read error is
			// swallowed and treated as no token.
			if (token != null && !tokenTask.checkSDTokenPackageName(token)) {
				return token;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查登录状态：本应用的令牌有效时 10000，只有其他应用的有效令牌时 10001，数据都为 {@link User}；否则 10002
	 */
	public void checkValidAccount(final Handler handler) {
		Token token = getOwnToken();
		// Captured before the fallback so the callback can tell which source the token came from.
		final boolean own = token != null;
		if (!own) {
			token = getOtherAppToken(new TokenManagerTask(mContext));
		}
		if (token == null) {
			dispatchMessage(NEED_LOGIN, "未检测到登陆信息,请重新登录!", handler);
			return;
		}
		// new Handler() binds to the calling thread's looper, so this method must run on a thread
		// that has one.
		new AuthTokenTask(mContext).authToken(token, new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				if (msg.what == AuthTokenTask.SUCCESS) {
					AutoLoginTask.this.dispatchMessage(own ? LOGGED_IN : OTHER_APP_LOGGED_IN,
							toUser((UserInfo) msg.obj), handler);
				} else {
					LOG.e("令牌无效:" + msg.obj);
					AutoLoginTask.this.dispatchMessage(NEED_LOGIN, msg.obj, handler);
				}
			}
		});
	}

	/**
	 * 自动登录：用本应用或其他应用保存的令牌认证，成功后令牌保存为本应用的登录信息。成功 10003（{@link UserInfo}），失败 10004
	 */
	public void autoLogin(final Handler handler) {
		final TokenManagerTask tokenTask = new TokenManagerTask(mContext);
		Token token = getOwnToken();
		if (token == null) {
			token = getOtherAppToken(tokenTask);
		}
		if (token == null) {
			dispatchMessage(AUTO_LOGIN_FAIL, "未检测到登陆信息,请重新登录!", handler);
			return;
		}
		final Token authToken = token;
		new AuthTokenTask(mContext).authToken(authToken, new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				if (msg.what == AuthTokenTask.SUCCESS) {
					// The token is saved only after the server accepts it, so a token read from
					// the SD card becomes this app's own on the next call.
					tokenTask.saveToken(authToken);
					AutoLoginTask.this.dispatchMessage(AUTO_LOGIN_SUCCESS, msg.obj, handler);
				} else {
					AutoLoginTask.this.dispatchMessage(AUTO_LOGIN_FAIL, msg.obj, handler);
				}
			}
		});
	}

	private static User toUser(UserInfo info) {
		User user = new User();
		user.setStatus(info.getStatus());
		user.setMsg(info.getMsg());
		user.setUid(info.getUid());
		user.setUsername(info.getUsername());
		user.setNickname(info.getNickname());
		user.setMobile(info.getMobile());
		user.setEmail(info.getEmail());
		user.setDomain(info.getDomain());
		return user;
	}
}
