// Stand-in for the Baidu navigation SDK; not the real one. The stand-in speaks nothing, so the
// player listener is called for nothing.
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
}
