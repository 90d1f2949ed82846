// Stand-in for the Baidu navigation SDK; not the real one.
package com.baidu.navisdk.comapi.routeplan;

public class BNRoutePlaner {
	private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();
	private int calcMode;
	private IRouteResultObserver observer;

	public static BNRoutePlaner getInstance() {
		return INSTANCE;
	}

	public int getCalcMode() {
		return calcMode;
	}

	public void setCalcMode(int calcMode) {
		this.calcMode = calcMode;
	}

	public void setObserver(IRouteResultObserver observer) {
		this.observer = observer;
	}
}
