// Stand-in for the EaseMob chat SDK (com.easemob); not the real one.
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
