// Stand-in for the Baidu navigation SDK; not the real one. There is no speech engine to start.
package com.baidu.navisdk.comapi.tts;

public class BNTTSPlayer {
	public static void initPlayer() {
	}
}
