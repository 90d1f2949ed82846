/*
 * Checked exception carrying an int error code and a message string, with several getters that
 * read the same two fields.
 */
package com.solrevik.exception;

/**
 * 请求返回的错误：错误码和提示信息
 */
public class ResponseException extends Exception {
	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * getCode and getErrCode both return errorCode, and getErrMsg and getMessageText both return
	 * errorMessage. None of them reads Throwable's own message, which this class never passes to
	 * Exception.
	 */
	public int getCode() {
		return errorCode;
	}

	public int getErrCode() {
		return errorCode;
	}

	public String getErrMsg() {
		return errorMessage;
	}

	public String getMessageText() {
		return errorMessage;
	}
}
