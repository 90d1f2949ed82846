/*
 * Extends BaseModel with one Device, stored and returned by reference.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Device;

public class DeviceInfoModel extends BaseModel {
	private Device device;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
}
