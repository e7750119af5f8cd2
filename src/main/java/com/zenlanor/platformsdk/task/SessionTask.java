/*
 * Requests a session id by POST, with parameters built entirely by NetParam, and passes the parsed
 * bean itself on success.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

/**
 * 获取会话ID：成功 10000（{@link com.zenlanor.platformsdk.bean.Session}），失败 10001
 */
public class SessionTask extends BaseTask {

	public static final int SUCCESS = 10000;
	public static final int FAIL = 10001;

	public SessionTask(Context context) {
		super(context);
	}

	public void getSessionId(Handler handler) {
		// No caller input is needed; the only choice is the Handler, and a null one discards the
		// result.
		request(true, NetUrl.postSessionid(), NetParam.getSessionidParams(), NetParse::parseSessionId,
				SUCCESS, bean -> bean, FAIL, handler);
	}
}
