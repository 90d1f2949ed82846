/*
 * Serializable bean of device values with plain getters and setters. No method reads, checks or
 * derives anything, so each value is exactly what the last setter stored.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class Device implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The text fields stay null until set, and the setters accept null or empty strings unchanged.
	 */
	private String osType;
	private String sdkVersion;
	private String channelId;
	private String deviceName;
	private String deviceId;
	private String manufacturer;
	private String phoneType;
	private String operatorName;
	/**
	 * Width and height are primitive ints, so an unset instance reports 0 for both rather than
	 * null.
	 */
	private int width;
	private int height;
	private String simSerialNumber;

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}
}
