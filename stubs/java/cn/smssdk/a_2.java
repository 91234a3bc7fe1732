// Stand-in for SMSSDK's obfuscated event handler a_2: an EventHandler whose afterEvent calls a(event, result, data).
package cn.smssdk;

public class a_2 extends EventHandler {
	public void a(int event, int result, Object data) {
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		a(event, result, data);
	}
}
