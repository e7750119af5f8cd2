/*
 * Binds or unbinds an account's email through BaseTask.request and passes the parsed base bean
 * itself to the caller on success.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

/**
 * 绑定邮箱（成功 10000，失败 10001）与解绑邮箱（成功 10002，失败 10003）
 */
public class EmailTask extends BaseTask {

	public static final int BIND_EMAIL_SUCCESS = 10000;
	public static final int BIND_EMAIL_FAIL = 10001;
	public static final int UNBIND_EMAIL_SUCCESS = 10002;
	public static final int UNBIND_EMAIL_FAIL = 10003;

	public EmailTask(Context context) {
		super(context);
	}

	public void bindEmail(String uid, String domain, String email, Handler handler) {
		// Both actions use the same URL, so only the parameters built by NetParam decide whether
		// the server binds or unbinds.
		request(false, NetUrl.getBindOrUnBindEmail(), NetParam.getBindEmailParams(uid, domain, email),
				NetParse::parseBaseBean, BIND_EMAIL_SUCCESS, bean -> bean, BIND_EMAIL_FAIL, handler);
	}

	public void unBindEmail(String uid, String domain, Handler handler) {
		request(false, NetUrl.getBindOrUnBindEmail(), NetParam.getUnBindEmailParams(uid, domain),
				NetParse::parseBaseBean, UNBIND_EMAIL_SUCCESS, bean -> bean, UNBIND_EMAIL_FAIL, handler);
	}
}
