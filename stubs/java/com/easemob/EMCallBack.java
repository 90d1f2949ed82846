// Stand-in for the EaseMob chat SDK (com.easemob); not the real one.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
