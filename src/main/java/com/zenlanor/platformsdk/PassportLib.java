/*
 * Provides a static Android facade for account, profile and order operations. init stores the app
 * id, app key and Context in static fields and starts a session request. Every account method
 * checks those fields, then network access, then its own arguments. It then creates a task object
 * and gives it an anonymous Handler, which maps the task's Message.what codes and msg.obj payloads
 * onto the caller's callback. Registration, login, captcha, find-password SMS and the bind check
 * need mSessionId; while it is null they fetch a session first and call themselves again.
 * getOrdersInfo checks only its own arguments.
 */
package com.zenlanor.platformsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.platformsdk.bean.OrderInfo;
import com.zenlanor.platformsdk.bean.Session;
import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.bean.UserInfo;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.callback.CaptchaCallback;
import com.zenlanor.platformsdk.callback.CheckAccountBindMobileCallback;
import com.zenlanor.platformsdk.callback.LoginCallback;
import com.zenlanor.platformsdk.callback.MessageCallback;
import com.zenlanor.platformsdk.callback.OrderInfoCallBack;
import com.zenlanor.platformsdk.callback.PassportLibCallback;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.zenlanor.platformsdk.callback.SessionCallback;
import com.zenlanor.platformsdk.callback.UserAgreementCallback;
import com.zenlanor.platformsdk.callback.UserInfoCallback;
import com.zenlanor.platformsdk.task.AutoLoginTask;
import com.zenlanor.platformsdk.task.CaptchaTask;
import com.zenlanor.platformsdk.task.EmailTask;
import com.zenlanor.platformsdk.task.LoginTask;
import com.zenlanor.platformsdk.task.MessageTask;
import com.zenlanor.platformsdk.task.OrderTask;
import com.zenlanor.platformsdk.task.RegisterTask;
import com.zenlanor.platformsdk.task.SessionTask;
import com.zenlanor.platformsdk.task.TokenManagerTask;
import com.zenlanor.platformsdk.task.UserAgreementTask;
import com.zenlanor.platformsdk.task.UserInfoTask;
import com.zenlanor.platformsdk.task.ValidateTask;
import com.zenlanor.platformsdk.utils.LOG;
import com.zenlanor.platformsdk.utils.Utils;

import java.util.Map;

/**
 * 主要SDK
 */
public class PassportLib {
	/**
	 * Set by init; isValid requires this, mAppKey and mContext before any account operation
	 * proceeds.
	 */
	public static String mAppid;
	public static String mAppKey;
	/**
	 * Within this class only initPay assigns this and mBpKey; init leaves them untouched and
	 * isValid does not look at them.
	 */
	public static String mBpId;
	public static String mBpKey;
	/**
	 * Stays null until a session request succeeds; session-dependent methods test it to decide
	 * whether to fetch one first. Nothing in this class resets it, not even exit.
	 */
	public static String mSessionId;
	/**
	 * Package-private and static, so the Context given to init is held for the life of the process
	 * and shared by every task created here.
	 */
	static Context mContext;
	/**
	 * Holds 15000 unless setRequestTimeOut replaces it; being static, one change is seen by every
	 * later reader of the field.
	 */
	public static int timeout = 15000;

	/**
	 * Argument order matters: the fields must be assigned before getSession runs, because
	 * getSession calls isValid and would report a parameter error otherwise.
	 */
	public static void init(Context context, String appid, String appkey) {
		mAppid = appid;
		mAppKey = appkey;
		mContext = context;
		// Logging is switched off on every init, so openLog(true) must be called after init to
		// keep logs on.
		openLog(false);
		// Both outcomes are ignored here; a failed session only leaves mSessionId null, and the
		// next session-dependent call fetches again.
		getSession(new SessionCallback() {

			@Override
			public void onSuccess(String sessionId) {

			}

			@Override
			public void onFail(String error) {

			}
		});
	}

	/**
	 * Stores payment identifiers independently of init; calling it before or after init makes no
	 * difference to isValid.
	 */
	public static void initPay(String bpId, String appKey) {
		mBpId = bpId;
		mBpKey = appKey;
	}

	/**
	 * Only toggles LOG globally; init always calls this with false.
	 */
	public static void openLog(boolean openLog) {
		if (openLog) {
			LOG.openLog();
		} else {
			LOG.closeLog();
		}
	}

	/**
	 * The value is stored without any range check, so zero or negative numbers are kept as given.
	 */
	public static void setRequestTimeOut(int time) {
		timeout = time;
	}

	/**
	 * Returns true only when init has received a non-empty app id, a non-empty app key and a
	 * non-null Context. For example, init(ctx, "", key) makes this false, so every guarded method
	 * reports the parameter-error message.
	 */
	private static boolean isValid() {
		return !Utils.isEmpty(mAppid) && !Utils.isEmpty(mAppKey)
				&& mContext != null;
	}

	/**
	 * Shared by init and by every method that needs mSessionId. The re-entry those methods rely on
	 * ends because SUCCESS stores the sid before notifying. For example, Login with a null session
	 * calls this; on success mSessionId is set, onSuccess calls Login again, Login now skips the
	 * fetch branch and reaches LoginTask.
	 */
	private static void getSession(final SessionCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		SessionTask sessionTask = new SessionTask(mContext);
		sessionTask.getSessionId(new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case SessionTask.SUCCESS:
					Session session = (Session) msg.obj;
					// Caching must happen before callback.onSuccess, since the callbacks re-enter
					// methods that test mSessionId and would otherwise request a session again.
					mSessionId = session.getSid();
					callback.onSuccess(mSessionId);
					break;
				case SessionTask.FAIL:
					// Whatever the task put in msg.obj is dropped; callers always get the same
					// fixed connection-error text.
					callback.onFail("连接服务器异常,请稍后重试!");
					break;
				}
				// Runs after the switch so Handler's normal dispatch (message callback or
				// handleMessage) still happens for every message, matched or not.
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * Stops at the first empty argument. Strings count as empty by Utils.isEmpty, and any other
	 * object only when null. For example, ("a", "", "b") returns true at the second argument. A
	 * non-null Bitmap counts as present, and a call with no arguments returns false.
	 */
	private static boolean isEmpty(Object... args) {
		boolean isEmpty = false;
		for (Object obj : args) {
			if (obj instanceof String) {
				isEmpty = Utils.isEmpty((String) obj);
			} else {
				isEmpty = obj == null ? true : false;
			}
			if (isEmpty)
				break;
		}
		return isEmpty;
	}

	/**
	 * 校验账号 ，当手机号码输完之后，调用该方法验证手机号是否被注册，没注册使用的方式为
	 * 手机注册：mobileRegister，被注册则使用方式为：Login
	 * 
	 * @param account
	 * @param callback
	 */
	public static void queryAccount(String account,
			final PassportLibCallback callback) {
		// The checks run in a fixed order: init state, then network, then arguments. The first
		// failing check decides the message, so an uninitialised SDK reports a parameter error
		// even when offline.
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		if (isEmpty(account)) {
			callback.onFail("参数不能为空!");
			return;
		}

		// Needs no session, unlike registration and login, so it works even while mSessionId is
		// still null.
		ValidateTask validateTask = new ValidateTask(mContext);
		validateTask.validateAccount(account, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				// SUCCESS carries no payload. The code's only wording about an existing
				// registration is on the FAIL path.
				case ValidateTask.SUCCESS:
					callback.onSuccess();
					break;
				case ValidateTask.FAIL:
					String error = (String) msg.obj;
					// A FAIL text containing both '<' and '>' is replaced by a fixed message
					// saying the phone number is already registered. For example, a reply wrapped
					// in tags gets the fixed text, while a plain-text error is passed through
					// unchanged.
					if (error.contains("<") && error.contains(">")) {
						error = "该手机号已注册，请重新登录";
					}
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});

	}

	/**
	 * 根据手机注册得到验证码，该接口主要用来获取验证码，用处有注册，当新注册帐号时要根据此接口调用
	 * 
	 * @param moblie
	 * @param callback
	 */
	public static void getMessageByMobileRegister(final String moblie,
			final MessageCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		if (isEmpty(moblie)) {
			callback.onFail("参数不能为空!");
			return;
		}
		// Lazy session: on success this method runs again with the same arguments, repeating every
		// guard; a session failure goes straight to callback.onFail.
		if (mSessionId == null) {
			getSession(new SessionCallback() {

				@Override
				public void onFail(String error) {
					callback.onFail(error);
				}

				@Override
				public void onSuccess(String sessionId) {
					getMessageByMobileRegister(moblie, callback);
				}
			});
			return;
		}
		MessageTask messageTask = new MessageTask(mContext);
		// The task takes the mobile number before the session id here, the reverse of
		// getMessageByFindPasword below; keep the order when editing either call.
		messageTask.getMessageByMobileRegister(moblie, mSessionId,
				new Handler() {
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case MessageTask.MOBILE_REGISTER_SUCCESS:
							String taskCode = (String) msg.obj;
							// The String payload from the task is handed to onSuccess unchanged.
							callback.onSuccess(taskCode);
							break;
						case MessageTask.MOBILE_REGISTER_FAIL:
							String error = (String) msg.obj;
							callback.onFail(error);
							break;
						}
						super.dispatchMessage(msg);
					};
				});
	}

	/**
	 * 手机注册
	 * 
	 * @param mobile
	 * @param pwd
	 * @param message
	 * @param callback
	 */
	public static void mobileRegister(final String mobile, final String pwd,
			final String message, final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		// All three values, mobile, password and SMS code, must be non-empty before any session or
		// network request is made.
		if (isEmpty(mobile, pwd, message)) {
			callback.onFail("参数不能为空!");
			return;
		}

		// Same lazy-session pattern as the SMS request: the recursive call re-checks init, network
		// and arguments before registering.
		if (mSessionId == null) {
			getSession(new SessionCallback() {

				@Override
				public void onFail(String error) {
					callback.onFail(error);
				}

				@Override
				public void onSuccess(String sessionId) {
					mobileRegister(mobile, pwd, message, callback);
				}
			});
			return;
		}

		RegisterTask register = new RegisterTask(mContext);
		register.mobileRegister(mobile, pwd, message, mSessionId,
				new Handler() {
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						// Success has no payload; the caller receives only onSuccess.
						case RegisterTask.REGISTER_SUCCESS:
							callback.onSuccess();
							break;
						case RegisterTask.REGISTER_FAIL:
							String error = (String) msg.obj;
							callback.onFail(error);
							break;
						}
						super.dispatchMessage(msg);
					};
				});

	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param pwd
	 * @param verifyCode
	 * @param callback
	 */
	public static void Login(final String username, final String pwd,
			final String verifyCode, final LoginCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		// verifyCode is left out of the emptiness check, so a login may be sent with a null or
		// empty verification code.
		if (isEmpty(username, pwd)) {
			callback.onFail("参数不能为空!");
			return;
		}

		if (mSessionId == null) {
			getSession(new SessionCallback() {

				@Override
				public void onFail(String error) {
					callback.onFail(error);
				}

				@Override
				public void onSuccess(String sessionId) {
					Login(username, pwd, verifyCode, callback);
				}
			});
			return;
		}

		LoginTask loginTask = new LoginTask(mContext);
		// The cached session id is sent with the credentials; refreshCaptcha sends the same cached
		// mSessionId.
		loginTask.login(username, pwd, verifyCode, mSessionId, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case LoginTask.LOGIN_SUCCESS:
					// The UserInfo payload is unpacked into five separate callback arguments, in
					// the order username, uid, then the three token getters as named.
					UserInfo userInfo = (UserInfo) msg.obj;
					callback.onSuccess(userInfo.getUsername(),
							userInfo.getUid(), userInfo.getPpinf17173(),
							userInfo.getPpmdig17173(), userInfo.getPprdig17173());
					break;
				case LoginTask.LOGIN_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				// A third outcome besides success and failure: the task returns a Bitmap,
				// delivered through onNeedCaptcha, after which Login can be called again with a
				// non-empty verifyCode.
				case LoginTask.LOGIN_CAPTCHA:
					Bitmap bitmap = (Bitmap) msg.obj;
					callback.onNeedCaptcha(bitmap);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 重新刷新验证码
	 * 
	 * @param callback
	 */
	public static void refreshCaptcha(final CaptchaCallback callback) {
		// Takes no input to validate, so only init state, network and the session are checked.
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (mSessionId == null) {
			getSession(new SessionCallback() {

				@Override
				public void onFail(String error) {
					callback.onFail(error);
				}

				@Override
				public void onSuccess(String sessionId) {
					refreshCaptcha(callback);
				}
			});
			return;
		}

		CaptchaTask captchaTask = new CaptchaTask(mContext);
		// On success msg.obj is a Bitmap; on failure it is the error text.
		captchaTask.refreshCaptcha(mSessionId, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case CaptchaTask.REFRESH_CAPTCHA_SUCCESS:
					Bitmap bitmap = (Bitmap) msg.obj;
					callback.onSuccess(bitmap);
					break;
				case CaptchaTask.REFRESH_CAPTCHA_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 登出
	 */
	public static void exit() {
		// Does nothing, and reports nothing, before a valid init. It needs no network and leaves
		// mSessionId as it is.
		if (!isValid()) {
			return;
		}
		TokenManagerTask task = new TokenManagerTask(mContext);
		// Clearing is delegated to TokenManagerTask; no callback exists, so completion is not
		// reported.
		task.clear();
	}

	/**
	 * 找回密码时获取短信验证码
	 * 
	 * @param mobile
	 * @param callback
	 */
	public static void getMessageByFindPassword(final String mobile,
			final MessageCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(mobile)) {
			callback.onFail("参数不能为空!");
			return;
		}

		// Session is fetched lazily here, while the change-password SMS request below needs none.
		if (mSessionId == null) {
			getSession(new SessionCallback() {

				@Override
				public void onFail(String error) {
					callback.onFail(error);
				}

				@Override
				public void onSuccess(String sessionId) {
					getMessageByFindPassword(mobile, callback);
				}
			});
			return;
		}

		MessageTask task = new MessageTask(mContext);
		// The session id comes first and the mobile second in this task call.
		task.getMessageByFindPasword(mSessionId, mobile, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MessageTask.FIND_PASSWORD_SUCCESS:
					String result = (String) msg.obj;
					callback.onSuccess(result);
					break;
				case MessageTask.FIND_PASSWORD_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 修改密码时候获取验证短信
	 * 
	 * @param mobile
	 * @param callback
	 */
	public static void getMessageByChangePassword(final String mobile,
			final MessageCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(mobile)) {
			callback.onFail("参数不能为空!");
			return;
		}

		// No session id is passed, so this request proceeds even while mSessionId is null.
		MessageTask task = new MessageTask(mContext);
		task.getMessageByChangePasword(mobile, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MessageTask.CHANGE_PASSWORD_SUCCESS:
					String result = (String) msg.obj;
					callback.onSuccess(result);
					break;
				case MessageTask.CHANGE_PASSWORD_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});

	}

	/**
	 * 检验是否绑定手机
	 * 
	 * @param username
	 * @param callback
	 */
	public static void checkAccountBindMobile(final String username,
			final CheckAccountBindMobileCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(username)) {
			callback.onFail("参数不能为空!");
			return;
		}
		// Only this user-info query among the UserInfoTask calls needs the session; the lazy fetch
		// repeats the username check on re-entry.
		if (mSessionId == null) {
			getSession(new SessionCallback() {

				@Override
				public void onFail(String error) {
					callback.onFail(error);
				}

				@Override
				public void onSuccess(String sessionId) {
					checkAccountBindMobile(username, callback);
				}
			});
			return;
		}
		UserInfoTask task = new UserInfoTask(mContext);
		task.checkAccountBindMobile(mSessionId, username, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.CHECK_ACCOUNT_BIND_MOBILE_SUCCESS:
					// The success payload is a String handed to onSuccess, held in a local named
					// mobile.
					String mobile = (String) msg.obj;
					callback.onSuccess(mobile);
					break;
				case UserInfoTask.CHECK_ACCOUNT_BIND_MOBILE_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});

	}

	/**
	 * 根据手机号找回密码
	 * 
	 * @param mobile
	 * @param messageCode
	 * @param newPassword
	 * @param callback
	 */
	public static void findPassword(final String mobile,
			final String messageCode, final String newPassword,
			final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		// All three values must be non-empty; no session is requested for this call.
		if (isEmpty(mobile, messageCode, newPassword)) {
			callback.onFail("参数不能为空!");
			return;
		}

		UserInfoTask task = new UserInfoTask(mContext);
		task.findPassword(mobile, messageCode, newPassword, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.AUTHMESSAGE_FIND_PASSWORD_SUCCESS:
					callback.onSuccess();
					break;
				case UserInfoTask.AUTHMESSAGE_FIND_PASSWORD_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 修改密码
	 * 
	 * @param uid
	 * @param domain
	 * @param password
	 * @param messageCode
	 * @param mobile
	 * @param callback
	 */
	public static void changePassword(final String uid, final String domain,
			final String password, final String messageCode,
			final String mobile, final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		// Every one of the five arguments must be non-empty; a single empty one stops the call
		// before any request.
		if (isEmpty(uid, domain, password, messageCode, mobile)) {
			callback.onFail("参数不能为空!");
			return;
		}

		UserInfoTask task = new UserInfoTask(mContext);
		task.changePassword(uid, domain, password, messageCode, mobile,
				new Handler() {
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case UserInfoTask.CHANGE_PASSWORD_SUCCESS:
							callback.onSuccess();
							break;
						case UserInfoTask.CHANGE_PASSWORD_FAIL:
							String error = (String) msg.obj;
							callback.onFail(error);
							break;
						}
						super.dispatchMessage(msg);
					};
				});
	}

	/**
	 * 自动登录
	 * 
	 * @param callback
	 */
	public static void autoLogin(final PassportLibCallback callback) {
		// Takes no arguments, so only init state and network are checked before AutoLoginTask
		// runs.
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		AutoLoginTask task = new AutoLoginTask(mContext);
		task.autoLogin(new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AutoLoginTask.AUTO_LOGIN_SUCCESS:
					callback.onSuccess();
					break;
				case AutoLoginTask.AUTO_LOGIN_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});

	}

	/**
	 * 检查登录状态 ，当自动登录过之后，调用该方法判断token是否过期，token过期需要再次登录
	 * 
	 * @param callback
	 */
	public static void checkAccountState(final AccountStateCallback callback) {
		// Guard failures are reported through onNeedLogin, because this callback has no failure
		// method. A caller can tell an init or network problem from a real logout only by the
		// message text.
		if (!isValid()) {
			if (callback != null)
				callback.onNeedLogin("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onNeedLogin("网络不给力!");
			return;
		}
		AutoLoginTask task = new AutoLoginTask(mContext);
		task.checkValidAccount(new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				// Three outcomes are mapped: LOGGED_IN and OTHER_APP_LOGGED_IN both carry a User,
				// while NEED_LOGIN carries a message String.
				case AutoLoginTask.LOGGED_IN:
					User user = (User) msg.obj;
					callback.onLoggedIn(user);
					break;
				case AutoLoginTask.NEED_LOGIN:
					String message = (String) msg.obj;
					callback.onNeedLogin(message);
					break;
				case AutoLoginTask.OTHER_APP_LOGGED_IN:
					User user2 = (User) msg.obj;
					callback.onOtherAppLogedIn(user2);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 刷新token值
	 * 
	 * @param callback
	 */
	public static void refreshToken(final RefreshTokenCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		TokenManagerTask task = new TokenManagerTask(mContext);
		// Needs no session or arguments; the task supplies what it needs.
		task.refreshToken(new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case TokenManagerTask.SUCCESS:
					// The Token payload is split into three strings for the callback.
					Token token = (Token) msg.obj;
					callback.onSuccess(token.getPpinf17173(),
							token.getPpmdig17173(), token.getPprdig17173());
					break;
				case TokenManagerTask.FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 获取用户详细信息
	 * 
	 * @param uid
	 * @param callback
	 */
	public static void getUserInfo(final String uid,
			final UserInfoCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(uid)) {
			callback.onFail("参数不能为空!");
			return;
		}
		UserInfoTask task = new UserInfoTask(mContext);
		task.getUserInfo(uid, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.GET_USERINFO_SUCCESS:
					User user = (User) msg.obj;
					callback.onSuccess(user);
					break;
				case UserInfoTask.GET_USERINFO_FAIL:
					// The task's own failure payload is ignored; the callback always gets this
					// fixed message.
					String errorMsg = "获取用户信息失败!";
					callback.onFail(errorMsg);
					break;
				}
				super.dispatchMessage(msg);
			};
		});

	}

	/**
	 * 解绑手机得到验证码短信
	 * 
	 * @param uid
	 * @param domain
	 * @param callback
	 */
	public static void getMessageByUnbindMobile(String uid, String domain,
			final MessageCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		// Both uid and domain must be non-empty; no session is involved.
		if (isEmpty(uid, domain)) {
			callback.onFail("参数不能为空!");
			return;
		}

		MessageTask task = new MessageTask(mContext);
		task.getMessageByUnbindMobile(uid, domain, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MessageTask.UNBIND_MOBILE_SUCCESS:
					String result = (String) msg.obj;
					callback.onSuccess(result);
					break;
				case MessageTask.UNBIND_MOBILE_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 根据验证码解绑手机
	 * 
	 * @param uid
	 * @param domain
	 * @param mobile
	 * @param messageCode
	 * @param callback
	 */
	public static void unbindMobile(final String uid, final String domain,
			final String mobile, final String messageCode,
			final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(uid, domain, mobile, messageCode)) {
			callback.onFail("参数不能为空!");
			return;
		}
		UserInfoTask task = new UserInfoTask(mContext);
		// The four values go to the task in the same order they were received.
		task.unbindMobile(uid, domain, mobile, messageCode, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.UNBIND_MOBILE_SUCCESS:
					callback.onSuccess();
					break;
				case UserInfoTask.UNBIND_MOBILE_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 绑定手机获取短信验证码
	 * 
	 * @param mobile
	 * @param callback
	 */
	public static void getMessageByBindMobile(String mobile,
			final MessageCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(mobile)) {
			callback.onFail("参数不能为空!");
			return;
		}
		MessageTask task = new MessageTask(mContext);
		// Sends only the mobile number; unlike unbinding, no uid or domain is required.
		task.getMessageByBindMobile(mobile, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MessageTask.BIND_MOBILE_SUCCESS:
					String result = (String) msg.obj;
					callback.onSuccess(result);
					break;
				case MessageTask.BIND_MOBILE_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});

	}

	/**
	 * 绑定手机
	 * 
	 * @param uid
	 *            用户名
	 * @param domain
	 *            大区ID
	 * @param mobile
	 *            手机号码
	 * @param messageCode
	 *            收到的验证短信码
	 * @param callback
	 */
	public static void bindMobile(String uid, String domain, String mobile,
			String messageCode, final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		// All four values, including the SMS code from getMessageByBindMobile, must be non-empty.
		if (isEmpty(uid, domain, mobile, messageCode)) {
			callback.onFail("参数不能为空!");
			return;
		}
		UserInfoTask task = new UserInfoTask(mContext);
		task.bindMobile(uid, domain, mobile, messageCode, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.BIND_MOBILE_SUCCESS:
					callback.onSuccess();
					break;
				case UserInfoTask.BIND_MOBILE_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 解绑邮箱接口 直接调用该方法可以实现邮箱接口
	 * 
	 * @param uid
	 *            用户名
	 * @param domain
	 *            大区ID
	 * @param callback
	 */
	public static void sendEmailByUnbindEmail(String uid, String domain,
			final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(uid, domain)) {
			callback.onFail("参数不能为空!");
			return;
		}
		EmailTask task = new EmailTask(mContext);
		// Email unbinding needs only uid and domain; success carries no payload.
		task.unBindEmail(uid, domain, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case EmailTask.UNBIND_EMAIL_SUCCESS:
					callback.onSuccess();
					break;
				case EmailTask.UNBIND_EMAIL_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 绑定邮箱接口 直接调用该方法可以实现
	 * 
	 * @param uid
	 *            用户名
	 * @param domain
	 *            大区ID
	 * @param email
	 *            所要绑定的邮箱
	 * @param callback
	 */
	public static void sendEmailByBindEmail(String uid, String domain,
			String email, final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		// The email is checked only for emptiness; its format is not checked here.
		if (isEmpty(uid, domain, email)) {
			callback.onFail("参数不能为空!");
			return;
		}
		EmailTask task = new EmailTask(mContext);

		task.bindEmail(uid, domain, email, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case EmailTask.BIND_EMAIL_SUCCESS:
					callback.onSuccess();
					break;
				case EmailTask.BIND_EMAIL_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 修改用户名
	 * 
	 * @param uid
	 * @param newUserName
	 * @param callback
	 */
	public static void modifyUserName(final String uid,
			final String newUserName, final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		if (isEmpty(uid, newUserName)) {
			callback.onFail("参数不能为空!");
			return;
		}
		UserInfoTask task = new UserInfoTask(mContext);
		// Success has no payload; failure passes the task's error String on.
		task.modifyUserName(uid, newUserName, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.CHANGE_USERNAME_SUCCESS:
					callback.onSuccess();
					break;
				case UserInfoTask.CHANGE_USERNAME_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 用户修改昵称
	 * 
	 * @param uid
	 * @param nickName
	 * @param callback
	 */
	public static void modifyNickName(String uid, String nickName,
			final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		// The nickname is checked only for emptiness; any non-empty string is forwarded.
		if (isEmpty(uid, nickName)) {
			callback.onFail("参数不能为空!");
			return;
		}
		UserInfoTask task = new UserInfoTask(mContext);
		task.modifyNickName(uid, nickName, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.CHANGE_NICKNAME_SUCCESS:
					callback.onSuccess();
					break;
				case UserInfoTask.CHANGE_NICKNAME_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 获取用户协议
	 * 
	 * @param callback
	 */
	public static void getUserAgreement(final UserAgreementCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		UserAgreementTask task = new UserAgreementTask(mContext);
		// Needs no arguments or session; the agreement text arrives as a String payload.
		task.getUserAgreement(new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserAgreementTask.SUCCESS:
					String agreement = (String) msg.obj;
					callback.onSuccess(agreement);
					break;
				// Being the last case, FAIL ends the switch without a break; any case placed after
				// it would also run on FAIL.
				case UserAgreementTask.FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/**
	 * 用户修改用户图像
	 * 
	 * @param bitmap
	 * @param callback
	 */
	public static void changeUserIcon(Bitmap bitmap,
			final PassportLibCallback callback) {
		if (!isValid()) {
			if (callback != null)
				callback.onFail("参数错误");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}

		// A Bitmap is not a String, so isEmpty rejects it only when it is null.
		if (isEmpty(bitmap)) {
			callback.onFail("参数不能为空!");
			return;
		}
		UserInfoTask task = new UserInfoTask(mContext);
		task.changeUserIcon(bitmap, new Handler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case UserInfoTask.CHANGE_USER_ICON_SUCCESS:
					callback.onSuccess();
					break;
				case UserInfoTask.CHANGE_USER_ICON_FAIL:
					String error = (String) msg.obj;
					callback.onFail(error);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	}

	/******************* 以下为支付接口 ****************/
	/**
	 * 根据订单ID查询订单详细信息
	 * 
	 * @param ordersIds
	 *            账单ID集合
	 * @param callBack
	 *            回调接口
	 */
	public static void getOrdersInfo(String[] ordersIds,
			final OrderInfoCallBack callBack) {

		// Skips the init, network and session checks used by the account methods; only the array
		// and callback are examined. A null or zero-length array calls onFailed when a callback
		// exists.
		if (ordersIds == null || ordersIds.length == 0) {
			if (callBack != null)
				callBack.onFailed("参数不能为空");
			return;
		}

		// With no callback there is nobody to report to, so no task is started.
		if (callBack == null) {
			return;
		}

		// Uses whatever Context init stored, since this method does not call isValid itself.
		OrderTask task = new OrderTask(mContext);
		task.getOrder(ordersIds, new Handler() {
			public void dispatchMessage(android.os.Message msg) {
				switch (msg.what) {
				case OrderTask.SUCCESS:
					// The payload is cast without a check to a map from String keys to OrderInfo
					// and handed to onSuccess as is.
					Map<String, OrderInfo> infos = (Map<String, OrderInfo>) msg.obj;
					callBack.onSuccess(infos);
					break;
				case OrderTask.FAIL:
					String errMessage = (String) msg.obj;
					// The payment callback names its failure method onFailed rather than onFail,
					// unlike the account callbacks.
					callBack.onFailed(errMessage);
					break;
				}
				super.dispatchMessage(msg);
			};
		});
	};

}
