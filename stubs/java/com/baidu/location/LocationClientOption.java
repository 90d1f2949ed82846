// Stand-in for the Baidu location SDK; not the real one.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	/**
	 * Only needAddress changes what this stub returns.
	 */
	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	boolean openGps;
	int scanSpan;
	boolean needAddress;

	public void setLocationMode(LocationMode mode) { this.mode = mode; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
}
