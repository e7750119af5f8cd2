package com.telnovel.game.shouyounet;

/**
 * 服务器返回的业务错误：errno不为0时的错误码和信息。
 */
public class ShouyouException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	private String errorMsg;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public String getMessage() {
		return errorMsg;
	}
}
