// Stand-in for SMSSDK's EventHandler (afterEvent gets the event, the result and its data).
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
