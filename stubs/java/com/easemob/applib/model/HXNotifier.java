// Stand-in for the EaseMob demo library (com.easemob.applib); not the real one.
package com.easemob.applib.model;

import com.easemob.chat.EMMessage;

public class HXNotifier {
	public void onNewMsg(EMMessage message) {
		// no message ever arrives through the stand-in, so there is nothing to notify
	}
}
