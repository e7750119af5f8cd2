/*
 * Registers an account by mobile number with a POST carrying the password, SMS code and sid, and
 * passes the parsed bean on success.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

/**
 * 手机号注册：成功 1001，失败 1002（错误提示）
 */
public class RegisterTask extends BaseTask {

	public static final int REGISTER_SUCCESS = 1001;
	public static final int REGISTER_FAIL = 1002;

	public RegisterTask(Context context) {
		super(context);
	}

	public void mobileRegister(String mobile, String password, String mobileVerifyCode, String sid, Handler handler) {
		// This uses POST rather than GET, unlike most tasks, so the password travels in the
		// request body.
		request(true, NetUrl.postRegister(), NetParam.getMobileRegisterParams(mobile, password, mobileVerifyCode, sid),
				NetParse::parseMobileRegister, REGISTER_SUCCESS, bean -> bean, REGISTER_FAIL, handler);
	}
}
