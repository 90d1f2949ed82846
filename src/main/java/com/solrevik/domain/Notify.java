/*
 * Serializable notification bean with two Integer constants and plain getters and setters. status
 * and userMode are primitive ints that default to 0, while id and readType are boxed and may be
 * null.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class Notify implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These are boxed Integer constants; compare them with equals rather than ==, so the result
	 * does not depend on Integer caching.
	 */
	public static final Integer NOTIFY_UNREAD = 0;
	public static final Integer NOTIFY_READED = 1;

	private Long id;
	private String notifyType;
	private int userMode;
	private int status;
	private Integer readType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public int getUserMode() {
		return userMode;
	}

	public void setUserMode(int userMode) {
		this.userMode = userMode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Integer getReadType() {
		return readType;
	}

	public void setReadType(Integer readType) {
		this.readType = readType;
	}
}
