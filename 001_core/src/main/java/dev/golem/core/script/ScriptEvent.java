package dev.golem.core.script;

import java.util.Objects;

/**
 * One event a script group declares and other scripts listen for.
 */
public final class ScriptEvent<T> {

	public enum Side {
		STARTUP,
		SERVER,
		CLIENT,
		COMMON
	}

	private final String group;
	private final String name;
	private final Side side;
	private final Class<T> payload;
	/**
	 * Null until an adapter is installed. Scripts.install or Group.event sets it, and it is
	 * volatile so active and post see the change without locking.
	 */
	volatile Scripts.Dispatcher dispatcher;

	ScriptEvent(String group, String name, Side side, Class<T> payload) {
		this.group = group;
		this.name = name;
		this.side = side;
		this.payload = Objects.requireNonNull(payload);
	}

	public String group() {
		return group;
	}

	public String name() {
		return name;
	}

	public Side side() {
		return side;
	}

	public Class<T> payloadType() {
		return payload;
	}

	/**
	 * Whether anything is listening. A script that must compute its payload should check this first so the
	 * computation is skipped when nobody is listening.
	 */
	public boolean active() {
		// Read the field once, so the null check and the call both use the same dispatcher.
		Scripts.Dispatcher current = dispatcher;
		return current != null && current.hasListeners(this);
	}

	/** Sends the payload to the listeners. Does nothing while no one is listening; failures are logged. */
	public void post(T value) {
		// Checking listeners first makes posting to a silent event a no-op.
		Scripts.Dispatcher current = dispatcher;
		if (current == null || !current.hasListeners(this)) {
			return;
		}
		// A failing listener is logged rather than thrown, so the caller posting the event never
		// sees the failure.
		try {
			current.post(this, value);
		} catch (RuntimeException e) {
			Scripts.LOGGER.error("Script event {}.{} failed", group, name, e);
		}
	}

	@Override
	public String toString() {
		return group + "." + name;
	}
}
