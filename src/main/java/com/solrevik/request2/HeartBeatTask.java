/*
 * Waits three seconds, marks the app as logged in and sends a heartBeat request on a new thread
 * without a callback.
 */
package com.solrevik.request2;

import com.solrevik.domain.model.BaseModel;
import com.solrevik.util.AppGlobals;

public class HeartBeatTask implements Runnable {

	public static final Object LOCK = new Object();

	@Override
	public void run() {
		// The static lock makes concurrent runs wait their turn.
		synchronized (LOCK) {
			try {
				Thread.sleep(1000 * 3);
			} catch (Exception e) {
			}
			BaseModel heartBeatModel = new BaseModel();
			heartBeatModel.setCmdCode("heartBeat");
			AppGlobals.isLoggedIn = true;
			new Thread(new RequestTask(heartBeatModel, "heartBeat", null))
					.start();
		}
	}

}
