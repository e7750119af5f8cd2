/*
 * Fetches the user agreement by GET and, unlike most tasks, sends only its text rather than the
 * bean.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.bean.UserAgreement;
import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

/**
 * 获取用户协议：成功 10000（协议文字），失败 10001
 */
public class UserAgreementTask extends BaseTask {

	public static final int SUCCESS = 10000;
	public static final int FAIL = 10001;

	public UserAgreementTask(Context context) {
		super(context);
	}

	public void getUserAgreement(Handler handler) {
		// The cast relies on parseUserAgreement producing a UserAgreement bean.
		request(false, NetUrl.getUserAgreement(), NetParam.getUserAgreementParams(), NetParse::parseUserAgreement,
				SUCCESS, bean -> ((UserAgreement) bean).getAgreement(), FAIL, handler);
	}
}
