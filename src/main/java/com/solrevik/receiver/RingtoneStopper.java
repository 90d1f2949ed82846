/*
 * Background thread that waits three seconds, then stops the receiver's shared ringtone if it is
 * still playing.
 */
package com.solrevik.receiver;

class RingtoneStopper extends Thread {
	final MessageReceiver receiver;

	RingtoneStopper(MessageReceiver messageReceiver) {
		receiver = messageReceiver;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(3000L);
			if (receiver.ringtone.isPlaying()) {
				receiver.ringtone.stop();
			}
		} catch (Exception e) {
		}
	}
}
