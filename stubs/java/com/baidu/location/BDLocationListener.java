// Stand-in for the Baidu location SDK; not the real one.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
