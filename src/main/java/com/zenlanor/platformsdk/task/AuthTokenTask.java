/*
 * Sends the three values held by a Token, plus the current time, to the auth-token endpoint and
 * passes the parsed bean itself on success.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

/**
 * 以令牌换取登录用户的信息：成功 10000（{@link com.zenlanor.platformsdk.bean.UserInfo}），令牌无效或出错 10001
 */
public class AuthTokenTask extends BaseTask {

	public static final int SUCCESS = 10000;
	public static final int FAIL = 10001;

	public AuthTokenTask(Context context) {
		super(context);
	}

	public void authToken(Token token, Handler handler) {
		// Dividing the millisecond clock by 1000 gives seconds, e.g. 1700000000123 becomes
		// 1700000000. token must be non-null because its getters are called directly.
		request(false, NetUrl.authToken(), NetParam.getAuthTokenParams(token.getPpinf17173(), token.getPprdig17173(),
				token.getPpmdig17173(), String.valueOf(System.currentTimeMillis() / 1000)), NetParse::parseAuthToken,
				SUCCESS, bean -> bean, FAIL, handler);
	}
}
