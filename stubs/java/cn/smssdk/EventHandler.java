// Stand-in for Mob SMSSDK (cn.smssdk); not the real one.
package cn.smssdk;

public class EventHandler {
	/** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR (then data is a Throwable). */
	public void afterEvent(int event, int result, Object data) {
	}
}
