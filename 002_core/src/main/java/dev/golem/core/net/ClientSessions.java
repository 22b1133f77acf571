/*
 * Tracks one client session at a time, from the configuration phase through play until disconnect
 * or replacement. configure always starts a new session. play reuses an open session on the same
 * connection by clearing its configuration flag, so START and END fire once per session, not once
 * per phase. Changes are synchronized, while lookups read the volatile current field without
 * locking.
 */
package dev.golem.core.net;

import dev.golem.core.hook.Hook;

import java.util.function.Consumer;

import net.minecraft.network.Connection;

import org.jspecify.annotations.Nullable;

/**
 * Single source of truth for configuration/play client-session lifetime.
 * {@code play} promotes the same {@link Session}; identity changes only on a
 * real new connection (join/disconnect).
 */
public final class ClientSessions {
	public static final Hook<Consumer<Session>> START = Hook.notifying();
	public static final Hook<Consumer<Session>> END = Hook.notifying();

	public static final class Session {
		private final Connection connection;
		/**
		 * Cleared only by close. active() also needs current == this and a live connection, so a
		 * replaced session stays inactive even while its connection is up.
		 */
		private volatile boolean open = true;
		private volatile boolean configuration;
		/**
		 * Set by bindPlayOwner and matched by identity in forPlayOwner.
		 */
		private volatile Object playOwner;

		private Session(Connection connection, boolean configuration) {
			this.connection = connection;
			this.configuration = configuration;
		}

		public Connection connection() {
			return connection;
		}

		public boolean configuration() {
			return configuration;
		}

		public boolean active() {
			return open && current == this && connection.isConnected();
		}
	}

	private static volatile @Nullable Session current;

	private ClientSessions() {
	}

	public static @Nullable Session current() {
		return current;
	}

	public static @Nullable Session current(Connection connection) {
		Session session = current;
		return session != null && session.connection == connection && session.active() ? session : null;
	}

	/**
	 * Returns a session only while the listener is still the connection's packet listener, so a
	 * listener left from an earlier phase gets null.
	 */
	public static @Nullable Session forListener(Object listener) {
		Connection connection = ((ChannelAccess.HasConnection) listener).golem$connection();
		return connection.getPacketListener() == listener ? current(connection) : null;
	}

	public static void bindPlayOwner(Object owner, Object listener) {
		Session session = forListener(listener);
		if (session != null)
			session.playOwner = owner;
	}

	public static @Nullable Session forPlayOwner(Object owner) {
		Session session = current;
		return session != null && session.playOwner == owner && !session.configuration && session.active()
				? session
				: null;
	}

	public static synchronized void configure(Connection connection) {
		open(connection, true);
	}

	/**
	 * Promotion keeps the same Session object and skips START, so references taken during
	 * configuration stay valid in play.
	 */
	public static synchronized void play(Connection connection) {
		Session session = current;
		if (session != null && session.connection == connection && session.open) {
			session.configuration = false;
			return;
		}
		// No open configuration session for this connection: start a fresh play session.
		open(connection, false);
	}

	/**
	 * END for the old session fires before the new one becomes current and before START fires.
	 */
	private static void open(Connection connection, boolean configuration) {
		Session previous = current;
		if (previous != null)
			close(previous);
		Session session = new Session(connection, configuration);
		current = session;
		for (Consumer<Session> listener : START)
			listener.accept(session);
	}

	public static synchronized void disconnected(Connection connection) {
		Session session = current;
		if (session != null && session.connection == connection)
			close(session);
	}

	private static void close(Session session) {
		session.open = false;
		if (current == session)
			current = null;
		for (Consumer<Session> listener : END)
			listener.accept(session);
	}

}
