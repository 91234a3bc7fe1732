// Stand-in for the Easemob SDK's EMNotifierEvent (an event type and its data, e.g. the new EMMessage).
package com.easemob;

public class EMNotifierEvent {
	public enum Event {
		EventNewMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
