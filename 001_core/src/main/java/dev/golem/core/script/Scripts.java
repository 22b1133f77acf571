package dev.golem.core.script;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The script registry: named bindings, event groups, and the calls that must wait for scripts.
 *
 * <p>Declarative data (bindings, event groups) is recorded here; event delivery is supplied by an adapter
 * ({@link #install}). Without an adapter the declarative registry still works.
 */
public final class Scripts {

	static final Logger LOGGER = LoggerFactory.getLogger("Golem Core scripts");

	/** A named value scripts read from the host, for example {@code trades}. */
	public record Binding(String name, Supplier<?> value) {
	}

	/** Delivers a group's events. */
	public interface Dispatcher {

		boolean hasListeners(ScriptEvent<?> event);

		void post(ScriptEvent<?> event, Object payload);
	}

	/**
	 * These three collections are guarded by the Scripts.class lock. LinkedHashMap keeps
	 * declaration order for bindings() and groups().
	 */
	private static final Map<String, Binding> BINDINGS = new LinkedHashMap<>();
	private static final Map<String, Group> GROUPS = new LinkedHashMap<>();
	private static final List<Runnable> STARTUP = new ArrayList<>();
	/**
	 * Volatile because available() and Group.event read it without the Scripts.class lock.
	 */
	private static volatile Dispatcher dispatcher;
	private static volatile boolean startupLoaded;

	private Scripts() {
	}

	/**
	 * Names a value scripts can read, for example {@code Scripts.binding("trades", this::trades)}. Naming a
	 * value twice throws.
	 */
	public static synchronized void binding(String name, Supplier<?> value) {
		Objects.requireNonNull(value);
		// putIfAbsent keeps the first binding, so a duplicate throws without replacing it.
		if (BINDINGS.putIfAbsent(name, new Binding(name, value)) != null) {
			throw new IllegalStateException("Script binding " + name + " declared twice");
		}
	}

	/** Declares (or reopens) the event group {@code name}. */
	public static synchronized Group group(String name) {
		// Reopening returns the same Group instance, so every caller shares one event map.
		return GROUPS.computeIfAbsent(name, Group::new);
	}

	/**
	 * Runs {@code work} once the startup scripts have loaded, or right away if they already have. This is how
	 * a mod makes sure its own scripts and events exist before it calls into them.
	 */
	public static synchronized void onStartupScriptsLoaded(Runnable work) {
		// Work runs on the caller's thread, while still holding the class lock.
		if (startupLoaded) {
			work.run();
		} else {
			STARTUP.add(work);
		}
	}

	/** Whether a scripts adapter is installed. */
	public static boolean available() {
		return dispatcher != null;
	}

	/** Installs the delivery adapter and wires every already-declared event group to it. */
	public static synchronized void install(Dispatcher adapter) {
		// Only one adapter is allowed. A second install throws before any event is rewired.
		if (dispatcher != null) {
			throw new IllegalStateException("A script adapter is already installed");
		}
		dispatcher = Objects.requireNonNull(adapter);
		// Events declared later pick up the adapter in Group.event. This loop covers the ones
		// declared before install.
		for (Group group : GROUPS.values()) {
			for (ScriptEvent<?> event : group.events()) {
				event.dispatcher = adapter;
			}
		}
	}

	/**
	 * Called once the startup scripts have run. Runs the work queued in {@link #onStartupScriptsLoaded}; work
	 * registered afterwards runs right away.
	 */
	public static void startupScriptsLoaded() {
		List<Runnable> work;
		// The queue is copied and cleared under the lock, then run outside it, so other threads
		// are not blocked while the work runs.
		synchronized (Scripts.class) {
			// Later calls return here, so queued work runs at most once.
			if (startupLoaded) {
				return;
			}
			startupLoaded = true;
			work = List.copyOf(STARTUP);
			STARTUP.clear();
		}
		for (Runnable runnable : work) {
			// One failing runnable is logged and the rest still run.
			try {
				runnable.run();
			} catch (RuntimeException e) {
				LOGGER.error("Work after startup scripts failed", e);
			}
		}
	}

	/** The declared bindings. */
	public static synchronized Collection<Binding> bindings() {
		// A copy, so callers can iterate while other threads declare more.
		return List.copyOf(BINDINGS.values());
	}

	/** The declared event groups. */
	public static synchronized Collection<Group> groups() {
		return List.copyOf(GROUPS.values());
	}

	/** One named group of events. */
	public static final class Group {

		private final String name;
		/**
		 * Guarded by this Group's own lock, not Scripts.class.
		 */
		private final Map<String, ScriptEvent<?>> events = new LinkedHashMap<>();

		private Group(String name) {
			this.name = name;
		}

		public String name() {
			return name;
		}

		/** Declares a server-side event. */
		public <T> ScriptEvent<T> server(String event, Class<T> payload) {
			return event(event, ScriptEvent.Side.SERVER, payload);
		}

		/** Declares a startup-time event. */
		public <T> ScriptEvent<T> startup(String event, Class<T> payload) {
			return event(event, ScriptEvent.Side.STARTUP, payload);
		}

		/** Declares a client-side event. */
		public <T> ScriptEvent<T> client(String event, Class<T> payload) {
			return event(event, ScriptEvent.Side.CLIENT, payload);
		}

		/** Declares an event for either side. */
		public <T> ScriptEvent<T> common(String event, Class<T> payload) {
			return event(event, ScriptEvent.Side.COMMON, payload);
		}

		public synchronized <T> ScriptEvent<T> event(String event, ScriptEvent.Side side, Class<T> payload) {
			// The event is built before the duplicate check and discarded if the name is already
			// taken.
			ScriptEvent<T> created = new ScriptEvent<>(name, event, side, payload);
			if (events.putIfAbsent(event, created) != null) {
				throw new IllegalStateException("Script event " + name + "." + event + " declared twice");
			}
			// Null while no adapter is installed. In that case install sets it later.
			created.dispatcher = dispatcher;
			return created;
		}

		public synchronized Collection<ScriptEvent<?>> events() {
			return List.copyOf(events.values());
		}
	}
}
