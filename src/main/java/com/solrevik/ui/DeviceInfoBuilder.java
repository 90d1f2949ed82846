/*
 * Builds a DeviceInfoModel around a Device filled from DeviceInfo readings for the context given
 * at construction, with the OS type fixed to the literal A. Each call creates new objects and
 * reads the device afresh.
 */
package com.solrevik.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solrevik.domain.Device;
import com.solrevik.domain.model.DeviceInfoModel;
import com.solrevik.util.DeviceInfo;

public class DeviceInfoBuilder {
	private Context context;

	public DeviceInfoBuilder(Context context) {
		this.context = context;
	}

	public DeviceInfoModel buildDeviceInfo() {
		Device d = new Device();
		DeviceInfoModel deviceInfoModel = new DeviceInfoModel();

		DeviceInfo deviceInfo = new DeviceInfo(context);
		d.setOsType("A");
		d.setSdkVersion(deviceInfo.getOsVersion());
		d.setChannelId(DeviceInfo.getChannel());
		d.setDeviceName(deviceInfo.getModel());
		d.setDeviceId(deviceInfo.getDeviceId());
		d.setManufacturer(deviceInfo.getManufacturer());
		d.setPhoneType(deviceInfo.getPhoneType() + "");
		d.setOperatorName(deviceInfo.getSimOperatorName());
		int[] screenInfo = deviceInfo.getScreenSize();
		// Width and height are set only when the array has at least two entries, taking index 0 as
		// width and index 1 as height.
		if (screenInfo != null && screenInfo.length > 1) {
			d.setWidth(screenInfo[0]);
			d.setHeight(screenInfo[1]);
		}

		// SIM 卡就绪时才读取序列号
		if (deviceInfo.getSimState() == TelephonyManager.SIM_STATE_READY) {
			d.setSimSerialNumber(deviceInfo.getSimSerialNumber());
		}

		deviceInfoModel.setDevice(d);

		return deviceInfoModel;
	}
}
