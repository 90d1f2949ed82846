// Stand-in for the EaseMob chat SDK (com.easemob); not the real one.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
