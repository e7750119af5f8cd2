package com.zenlanor.fz.syframework.parser;

/***
 * 解析工具抽像类<br/>
 */
public abstract class Parser<I, O> {
	/**
	 * 服务器返回的信息码，用于显示
	 */
	protected String mErrMsg;
	/**
	 * 服务器返回的错误码，0表示无错误
	 */
	protected int mErrCode;

	public abstract O parse(I input, String charset) throws Exception;

	/**
	 * Resets to the no-error state, code 0 and empty message, so a reused parser drops the
	 * previous response's error.
	 */
	public void clean() {
		mErrMsg = "";
		mErrCode = 0;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}

}
