package dev.golem.core.net;

import io.netty.buffer.ByteBuf;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Delivers one payload to a set of players, taking the accelerated path when it is available and the safe one when it is not.
 *
 * <p>
 * The accelerated path encodes the payload once and writes the same bytes to every recipient; the safe path sends through
 * {@link GolemNetwork#sendToPlayer} once per recipient.
 */
public final class GolemTransport {

	/** Which path delivers payloads. */
	public enum Backend {
		/** Compile once, write raw to every recipient's channel, optionally batched. Needs {@link GolemWire#available()}. */
		ACCELERATED,
		/** {@link GolemNetwork#sendToPlayer} per recipient. */
		SAFE
		}

	/**
	 * Only a request. effective() still falls back to SAFE when GolemWire is unavailable.
	 */
	private static Backend requested = Backend.ACCELERATED;

	private GolemTransport() {
	}

	/** The backend chosen for delivery. Defaults to {@link Backend#ACCELERATED}. */
	public static Backend requested() {
		return requested;
	}

	/** Chooses the backend. Has an effect from the next payload sent; anything already queued is not rerouted. */
	public static void requested(Backend backend) {
		requested = backend;
	}

	/**
	 * What will actually deliver the next payload: {@link Backend#ACCELERATED} only when it was requested and {@link GolemWire#available()},
	 * otherwise {@link Backend#SAFE}. This can differ from {@link #requested()}.
	 */
	public static Backend effective() {
		// May run GolemWire's one-time probe.
		return requested == Backend.ACCELERATED && GolemWire.available() ? Backend.ACCELERATED : Backend.SAFE;
	}

	/**
	 * Sends one payload to every recipient, through the accelerated path if it is in effect and succeeds, otherwise one by one.
	 *
	 * @param batched whether the accelerated path may queue the copies until {@link #endTick()} instead of writing them now
	 */
	public static <P extends GolemPayload> void send(Collection<ServerPlayer> recipients, GolemCodec<P> codec, P payload, Level level, boolean batched) {
		if (recipients.isEmpty()) return;
		// A false from the accelerated path means nothing was written or queued. Falling through
		// therefore delivers each recipient exactly once.
		if (effective() == Backend.ACCELERATED && sendAccelerated(recipients, codec, payload, level, batched)) return;
		for (ServerPlayer player : recipients) {
			GolemNetwork.sendToPlayer(player, codec, payload);
		}
	}

	private static <P extends GolemPayload> boolean sendAccelerated(Collection<ServerPlayer> recipients, GolemCodec<P> codec, P payload, Level level,
			boolean batched) {
		// compile hands the buffer to this method. Both send methods release it, so it is not
		// released here.
		ByteBuf wire = GolemWire.compile(codec, payload, level);
		if (wire == null) return false;
		return batched ? GolemWire.sendBatched(wire, recipients) : GolemWire.sendNow(wire, recipients);
	}

	/** Writes out everything queued during the current tick. Whoever sends batched must call this afterwards. */
	public static void endTick() {
		GolemWire.flushPending();
	}

}
