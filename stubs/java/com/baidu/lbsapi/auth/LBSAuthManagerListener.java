// Stand-in for the Baidu LBS key check interface; not the real SDK.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
