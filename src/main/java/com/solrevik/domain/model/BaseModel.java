/*
 * Serializable bean of fields shared by the model classes that extend it, such as DeviceInfoModel
 * and EmpPushHistModel, which add their own payload. It only stores and returns values.
 */
package com.solrevik.domain.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cmdCode;
	private String status;
	private String msg;
	private String sessionId;
	private String userId;
	/**
	 * userMode is the only boxed Integer here; every other field is a String and reads null until
	 * set.
	 */
	private Integer userMode;
	private String version;
	private String channelId;
	private String sign;
	/**
	 * lat and lng are strings here, unlike Job's Double coordinates; this class does no conversion
	 * between the two.
	 */
	private String lat;
	private String lng;
	private String serverTime;

	public String getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(String cmdCode) {
		this.cmdCode = cmdCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getUserMode() {
		return userMode;
	}

	public void setUserMode(Integer userMode) {
		this.userMode = userMode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
}
