/*
 * Asks the server whether an account name is still free to register.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

/**
 * 校验帐号是否可注册：可注册 10000，已注册或出错 10001（错误提示）
 */
public class ValidateTask extends BaseTask {

	public static final int SUCCESS = 10000;
	public static final int FAIL = 10001;

	public ValidateTask(Context context) {
		super(context);
	}

	public void validateAccount(String account, Handler handler) {
		// The timestamp is in milliseconds, unlike the seconds used by AuthTokenTask, and it
		// changes on every call, so each query URL differs.
		request(false, NetUrl.getValidate(),
				NetParam.getQueryAccountParams(account, String.valueOf(System.currentTimeMillis())),
				NetParse::parseValidate, SUCCESS, bean -> bean, FAIL, handler);
	}
}
