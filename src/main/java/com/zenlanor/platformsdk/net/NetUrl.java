/*
 * Builds endpoint URLs for the account, avatar and payment services. Each account-endpoint getter
 * joins the current BASE_URL to a fixed path on every call, so assigning another host to the
 * public BASE_URL before a request redirects all of them. The avatar and payment URLs, by
 * contrast, are joined only once, when the class is initialized.
 */
package com.zenlanor.platformsdk.net;

/**
 * 相关接口地址
 */
public class NetUrl {

	private static final String DEV_AVATAR_URL = "http://avatar.dev.platform.example";
	/** 用户头像生产环境 */
	private static final String ONLINE_AVATAR_URL = "https://avatar.platform.example";

	private static final String TEST_AVATAR_URL = "http://avatar.test.platform.example";

	private static final String DEV_URL = "http://10.59.76.136";
	/** 服务器生产环境 */
	private static final String ONLINE_URL = "https://passport.platform.example";

	private static final String TEST_URL = "http://10.1.11.170";

	/**
	 * Read at call time by every account-endpoint getter and defaults to the production passport
	 * host. For example, getToken() returns this host followed by /sso/gettoken.
	 */
	public static String BASE_URL = ONLINE_URL;

	/**
	 * Within this class it is read only by the initializers of the two icon paths below. Because
	 * it is declared above them, it is already set when they are joined, and later assignments do
	 * not change getUserIcon() or changeUserIcon().
	 */
	public static String AVATAR_URL = ONLINE_AVATAR_URL;

	/**
	 * 支付SDK接入URL
	 */
	public static String PAY_BASE_URL_DEV = "https://pay.dev.platform.example";
	public static String PAY_BASE_URL_TEST = "https://pay.test.platform.example";
	public static String PAY_BASE_URL_ONLINE = "https://pay.platform.example";
	/**
	 * Declared before the three pay endpoints, so it is set when they are joined. Reassigning it
	 * later leaves PAY_TIME_URL, PAY_CREATE_URL and PAY_ORDER_URL on the host chosen at
	 * initialization, so each must be reassigned as well.
	 */
	public static String PAY_BASE_URL = NetUrl.PAY_BASE_URL_ONLINE;
	/**
	 * Each pay endpoint is a full URL stored in a public mutable field rather than built by a
	 * getter, so callers read the field directly.
	 */
	public static String PAY_TIME_URL = NetUrl.PAY_BASE_URL + "/pp-service-impl/front/business/generateAntiPhishingKey.do";
	public static String PAY_CREATE_URL = NetUrl.PAY_BASE_URL + "/17pay/front/order/createOrder4Mobile.do";
	public static String PAY_ORDER_URL = NetUrl.PAY_BASE_URL + "/pp-service-impl/api/order/findOrdersForMobile.do";

	/** 捕获验证码，获取hash1，hash2，image的url地址 小写的 */
	private static final String CAPTCHA_URL = "/captcha";

	/** 获取图片验证码接口 */
	private static final String VALIDATE_URL = "/register/validate";

	/** 获取token,统一验证，可用于账号密码 和 手机sessionid */
	private static final String LOGIN_URL = "/sso/gettoken";

	/** 注册sessionid */
	private static final String SESSIONID_URL = "/appapi/default/getsessionid";

	/** 新用户注册，手机快速注册接口 */
	private static final String REGISTER_URL = "/appapi/register/MobileSave";

	/** 自动登录接口地址 */
	private static final String AUTH_TOKEN_URL = "/appapi/login/authtoken";

	/** 新用户注册之获取及检测服务条款地址 */
	private static final String USER_AGREEMENT_URL = "/appapi/register/getAgreement";

	/** 通过手机找回密码或修改密码/getMessageByChangePassword 所有手机号接口 */
	private static final String CHECK_ACCOUNT_BIND_MOBILE_URL = "/appapi/password/CheckMobile";

	/** 根据验证码和检测信息 找回密码api */
	private static final String FIND_PASSWORD_URL = "/appapi/password/FindByMobile";

	/** 通过手机获取找回密码短信api */
	private static final String MESSAGE_FIND_PASSWORD_URL = "/appapi/password/mobileCaptcha";

	/** 通过手机获取修改密码短信api */
	private static final String MESSAGE_CHANGE_PASSWORD_URL = "/appapi/password/updatemobileCaptcha";

	/** 输入原密码，新密码，验证码(二选一)，修改密码api */
	private static final String CHANGE_PASSWORD_URL = "/appapi/password/UpdatePassword";

	/** 发送注册短信 */
	private static final String MESSAGE_MOBILE_REGISTER_URL = "/appapi/register/mobileCaptcha";

	/** 获取用户信息/appapi/user/profile */
	private static final String USERINFO_URL = "/appapi/user/profile";

	/** 绑定或解绑邮箱 */
	private static final String BIND_EMAIL_URL = "/appapi/safe/email/bindmail";

	/** 绑定手机号api */
	private static final String BIND_MOBILE_URL = "/appapi/safe/mobile/bind";

	/** 解绑手机api */
	private static final String UNBIND_MOBILE_URL = "/appapi/safe/mobile/remove";

	/** 绑定手机 发送验证码接口 */
	private static final String GET_MESSAGE_BY_BIND_MOBILE_URL = "/appapi/safe/mobile/bindMobileCaptcha";

	/**  解绑手机  发送验证码接口 */
	private static final String GET_MESSAGE_BY_UNBIND_MOBILE_URL = "/appapi/safe/mobile/removeMobileCaptcha";

	/** 修改用户名 */
	private static final String USERNAME_CHANGE_URL = "/appapi/user/changeUsername";

	/** 修改昵称 */
	private static final String NICKNAME_CHANGE_URL = "/appapi/user/changenickname";

	/** 取刷新后的Token **/
	private static final String REFRESH_TOKEN_URL = "/appapi/user/getTokenByClientKey";

	/** 更改用户icon */
	private static final String CHANGE_USER_ICON_URL = AVATAR_URL + "/sdk/saveimg";

	/** 获取用户icon */
	private static final String GET_USER_ICON_URL = AVATAR_URL + "/sdk/getavatar";

	/**
	 * Returns the icon URL fixed at class initialization from AVATAR_URL; BASE_URL plays no part.
	 */
	public static String getUserIcon() {
		return GET_USER_ICON_URL;
	}

	/**
	 * Fixed at class initialization like getUserIcon, so it ignores later changes to AVATAR_URL
	 * and BASE_URL.
	 */
	public static String changeUserIcon() {
		return CHANGE_USER_ICON_URL;
	}

	/**
	 * From here on, each getter reads BASE_URL when called, so the host in effect at request time
	 * is the one used.
	 */
	public static String getRefreshToken() {
		return BASE_URL + REFRESH_TOKEN_URL;
	}

	public static String getUserInfo() {
		return BASE_URL + USERINFO_URL;
	}

	public static String getBindOrUnBindEmail() {
		return BASE_URL + BIND_EMAIL_URL;
	}

	public static String checkAccountBindMobile() {
		return BASE_URL + CHECK_ACCOUNT_BIND_MOBILE_URL;
	}

	public static String findPassword() {
		return BASE_URL + FIND_PASSWORD_URL;
	}

	public static String getMessageByFindPassword() {
		return BASE_URL + MESSAGE_FIND_PASSWORD_URL;
	}

	/**
	 * Differs from getMessageByFindPassword only in its path, which selects the change-password
	 * SMS rather than the find-password one.
	 */
	public static String getMessageByChangePassword() {
		return BASE_URL + MESSAGE_CHANGE_PASSWORD_URL;
	}

	public static String getChangePassword() {
		return BASE_URL + CHANGE_PASSWORD_URL;
	}

	public static String getBindMobile() {
		return BASE_URL + BIND_MOBILE_URL;
	}

	public static String getUnBindMobile() {
		return BASE_URL + UNBIND_MOBILE_URL;
	}

	public static String getMessageByUnbindMobile() {
		return BASE_URL + GET_MESSAGE_BY_UNBIND_MOBILE_URL;
	}

	public static String getUserNameChange() {
		return BASE_URL + USERNAME_CHANGE_URL;
	}

	public static String getNickNameChange() {
		return BASE_URL + NICKNAME_CHANGE_URL;
	}

	public static String getMessageByBindMobile() {
		return BASE_URL + GET_MESSAGE_BY_BIND_MOBILE_URL;
	}

	public static String getValidate() {
		return BASE_URL + VALIDATE_URL;
	}

	/**
	 * The same path serves both password login and mobile session login, so one URL covers both
	 * token requests.
	 */
	public static String getToken() {
		return BASE_URL + LOGIN_URL;
	}

	public static String getCaptcha() {
		return BASE_URL + CAPTCHA_URL;
	}

	public static String postRegister() {
		return BASE_URL + REGISTER_URL;
	}

	public static String postSessionid() {
		return BASE_URL + SESSIONID_URL;
	}

	/**
	 * Returns the same URL as authToken(); either name can be used.
	 */
	public static String getAuthToken() {
		return BASE_URL + AUTH_TOKEN_URL;
	}

	public static String getQueryAccount() {
		return "";
	}

	public static String getUserAgreement() {
		return BASE_URL + USER_AGREEMENT_URL;
	}

	public static String authToken() {
		return BASE_URL + AUTH_TOKEN_URL;
	}

	/**
	 * Path for the registration SMS; postRegister() builds the URL for the request that completes
	 * mobile registration.
	 */
	public static String getMessageByRegister() {
		return BASE_URL + MESSAGE_MOBILE_REGISTER_URL;
	}

}
