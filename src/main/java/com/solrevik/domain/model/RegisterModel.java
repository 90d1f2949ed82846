/*
 * Holds an account and password, plus a respInfo map of String to String.
 */
package com.solrevik.domain.model;

import java.util.Map;

public class RegisterModel extends BaseModel {
	private String account;
	private String pwd;
	/**
	 * Stored and returned as the same Map reference; it is null until setRespInfo is called.
	 */
	private Map<String, String> respInfo;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public Map<String, String> getRespInfo() {
		return respInfo;
	}

	public void setRespInfo(Map<String, String> respInfo) {
		this.respInfo = respInfo;
	}
}
