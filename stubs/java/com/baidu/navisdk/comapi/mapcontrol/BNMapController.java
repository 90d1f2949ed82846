// Stand-in for the Baidu navigation SDK; not the real one.
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {
	private static final BNMapController INSTANCE = new BNMapController();
	private int layerMode;

	public static BNMapController getInstance() {
		return INSTANCE;
	}

	public void setLayerMode(int layerMode) {
		this.layerMode = layerMode;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
