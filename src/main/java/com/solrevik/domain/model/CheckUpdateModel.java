/*
 * Groups the values of a client update check: the client type code and the current version string,
 * alongside a ClientVersion record and an integer new-version flag.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.ClientVersion;

public class CheckUpdateModel extends BaseModel {
	private String clientType;// 客户端类型:client_type=1 or 2
	private String curVersion;
	private ClientVersion clientVersion;
	/**
	 * Boxed Integer, so it stays null until set, which callers can tell apart from an explicit 0.
	 */
	private Integer hasNewVersion;

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}

	public ClientVersion getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(ClientVersion clientVersion) {
		this.clientVersion = clientVersion;
	}

	public Integer getHasNewVersion() {
		return hasNewVersion;
	}

	public void setHasNewVersion(Integer hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

}
