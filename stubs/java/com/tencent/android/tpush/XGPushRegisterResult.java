// Stand-in for XG push (com.tencent.android.tpush); not the real one.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
