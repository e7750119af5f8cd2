/*
 * Each method sends one GET through BaseTask.request, with its own endpoint, parameters and
 * parser. The Result lambda reduces the valid bean to its msg text, so success and failure both
 * deliver a String. The codes run in success/fail pairs from 10001 to 10010.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

/**
 * 发送各类短信验证码。成功时的数据为服务器的提示文字，失败时为错误提示
 */
public class MessageTask extends BaseTask {

	public static final int MOBILE_REGISTER_SUCCESS = 10001;
	public static final int MOBILE_REGISTER_FAIL = 10002;
	public static final int UNBIND_MOBILE_SUCCESS = 10003;
	public static final int UNBIND_MOBILE_FAIL = 10004;
	public static final int BIND_MOBILE_SUCCESS = 10005;
	public static final int BIND_MOBILE_FAIL = 10006;
	public static final int FIND_PASSWORD_SUCCESS = 10007;
	public static final int FIND_PASSWORD_FAIL = 10008;
	public static final int CHANGE_PASSWORD_SUCCESS = 10009;
	public static final int CHANGE_PASSWORD_FAIL = 10010;

	public MessageTask(Context context) {
		super(context);
	}

	public void getMessageByMobileRegister(String mobile, String sid, Handler handler) {
		// The builder takes sid before mobile, the reverse of this method's own parameter order.
		request(false, NetUrl.getMessageByRegister(), NetParam.getMessageByRegisterParams(sid, mobile),
				NetParse::parseMessageByMobileRegister, MOBILE_REGISTER_SUCCESS, bean -> bean.getMsg(),
				MOBILE_REGISTER_FAIL, handler);
	}

	public void getMessageByFindPasword(String sid, String mobile, Handler handler) {
		// Find-password and change-password share parseAllMessage, while the register, bind and
		// unbind messages each have a dedicated parser.
		request(false, NetUrl.getMessageByFindPassword(), NetParam.getMessageByFindPasswordParams(sid, mobile),
				NetParse::parseAllMessage, FIND_PASSWORD_SUCCESS, bean -> bean.getMsg(), FIND_PASSWORD_FAIL, handler);
	}

	public void getMessageByChangePasword(String mobile, Handler handler) {
		request(false, NetUrl.getMessageByChangePassword(), NetParam.getMessageByChangePasswordParams(mobile),
				NetParse::parseAllMessage, CHANGE_PASSWORD_SUCCESS, bean -> bean.getMsg(), CHANGE_PASSWORD_FAIL,
				handler);
	}

	public void getMessageByUnbindMobile(String uid, String domain, Handler handler) {
		// Unbinding is keyed only by uid and domain, while binding takes the new mobile number.
		request(false, NetUrl.getMessageByUnbindMobile(), NetParam.getMessageByUnbindMobileParams(uid, domain),
				NetParse::parseMessageByUnbindMessage, UNBIND_MOBILE_SUCCESS, bean -> bean.getMsg(),
				UNBIND_MOBILE_FAIL, handler);
	}

	public void getMessageByBindMobile(String mobile, Handler handler) {
		request(false, NetUrl.getMessageByBindMobile(), NetParam.getMessageByBindMobileParams(mobile),
				NetParse::parseMessageByBindMessage, BIND_MOBILE_SUCCESS, bean -> bean.getMsg(), BIND_MOBILE_FAIL,
				handler);
	}
}
