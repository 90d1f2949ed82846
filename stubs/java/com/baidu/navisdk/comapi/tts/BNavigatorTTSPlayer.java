// Stand-in for the Baidu navigation SDK; not the real one.
package com.baidu.navisdk.comapi.tts;

public class BNavigatorTTSPlayer {
	private static IBNTTSPlayerListener listener;

	public static void setTTSPlayerListener(IBNTTSPlayerListener playerListener) {
		listener = playerListener;
	}
}
