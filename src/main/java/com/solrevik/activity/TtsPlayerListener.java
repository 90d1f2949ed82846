package com.solrevik.activity;

import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

/**
 * TTS player listener of the navigation screen; the player reports nothing to it.
 */
class TtsPlayerListener implements IBNTTSPlayerListener {
	final BNavigatorActivity activity;
	
	TtsPlayerListener(BNavigatorActivity activity){
		this.activity = activity;
	}

}
