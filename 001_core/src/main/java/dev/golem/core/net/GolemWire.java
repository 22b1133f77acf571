package dev.golem.core.net;

import dev.golem.core.GolemCore;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.local.LocalChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.CommonPacketTypes;
import net.minecraft.network.protocol.game.GameProtocols;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;

/**
 * Encodes one payload once and writes the same bytes to many players' channels, when the {@link ChannelAccess} accessors are applied and
 * the custom-payload packet id is known.
 *
 * <p>
 * A compiled buffer holds the packet id, the channel id and the payload data. Each recipient gets a retained duplicate of it, and the
 * compiled buffer itself is released exactly once by whichever send method it was handed to.
 *
 * <p>
 * Batched sends are queued per player and written out by {@link #flushPending()}, each channel on its own event loop.
 */
public final class GolemWire {

	/**
	 * Encoded channel ids, keyed by the id's string form; codecs sharing an id share an entry.
	 */
	private static final ConcurrentHashMap<String, byte[]> CHANNEL_PREFIX = new ConcurrentHashMap<>();

	/** Buffers batched this tick, by recipient. */
	private static final Map<ServerPlayer, List<ByteBuf>> PENDING = new IdentityHashMap<>();

	/** The custom-payload packet id, encoded as it goes on the wire. {@code null} until the probe found it. */
	private static volatile byte[] packetIdBytes;

	/**
	 * Set once the probe has run, so a failed probe is not repeated on every send.
	 */
	private static boolean probed;

	private GolemWire() {
	}

	/**
	 * Whether the accelerated path can be used: the channel accessors are applied and the custom-payload packet id was found in the clientbound
	 * game protocol. The probe runs once; its answer, positive or negative, stands until {@link #forget()}.
	 */
	public static synchronized boolean available() {
		if (packetIdBytes != null) return true;
		// A negative answer sticks just like a positive one
		if (probed) return false;
		probed = true;
		// The accessors must actually have been applied to the classes, not merely shipped
		if (!mixinsApplied()) {
			GolemCore.LOG.warn("Channel accessors are not present; staying on the safe transport");
			return false;
		}
		Integer id = probePacketId();
		if (id == null) {
			GolemCore.LOG.warn("Could not read the custom-payload packet id; staying on the safe transport");
			return false;
		}
		// Stored in wire form so compile copies the bytes without re-encoding. For example, id 300
		// becomes 0xAC 0x02.
		packetIdBytes = varInt(id);
		GolemCore.LOG.info("Accelerated payload transport available (custom-payload packet id {})", id);
		return true;
	}

	/** Whether the channel accessors exist on the classes they belong to. */
	public static boolean mixinsApplied() {
		// Checks that the interfaces were merged into the classes at runtime. Without them, the
		// instanceof tests in channelOf never match.
		return ChannelAccess.HasChannel.class.isAssignableFrom(Connection.class) && ChannelAccess.HasConnection.class.isAssignableFrom(ServerGamePacketListenerImpl.class);
	}

	/** The packet id decoded from its wire bytes, for diagnostics, or -1 when {@link #available()} answers false. */
	public static int packetId() {
		if (!available()) return -1;
		// Inverse of varInt: low 7 bits per byte, least significant group first. For example, 0xAC
		// 0x02 gives 44 | 2 << 7 = 300.
		int v = 0;
		int shift = 0;
		for (byte b : packetIdBytes) {
			v |= (b & 0x7F) << shift;
			shift += 7;
		}
		return v;
	}

	/** Releases everything queued and forgets what the probe learned, so the next {@link #available()} probes again. */
	public static synchronized void forget() {
		// Queued buffers are released before the probe state is reset.
		discardPending();
		packetIdBytes = null;
		probed = false;
		CHANNEL_PREFIX.clear();
	}

	/** Releases every queued buffer without writing it. */
	private static void discardPending() {
		for (List<ByteBuf> buffers : PENDING.values()) {
			for (ByteBuf buffer : buffers) buffer.release();
		}
		PENDING.clear();
	}

	private static Integer probePacketId() {
		// An array, so the lambda can write to it. -1 stands for "not found".
		int[] found = { -1 };
		// If the type is listed more than once, the last id wins.
		GameProtocols.CLIENTBOUND_TEMPLATE.details().listPackets((type, id) -> {
			if (type == CommonPacketTypes.CLIENTBOUND_CUSTOM_PAYLOAD) found[0] = id;
		});
		return found[0] < 0 ? null : found[0];
	}

	/**
	 * Compiles one payload into a buffer holding the packet id, the channel id and the payload data.
	 *
	 * @return the compiled buffer, owned by the caller, or {@code null} when the path is unavailable
	 */
	public static <P extends GolemPayload> ByteBuf compile(GolemCodec<P> codec, P payload, Level level) {
		if (!available()) return null;
		// Read once into a local, since forget() may clear the field after available() answered.
		byte[] id = packetIdBytes;
		// A pooled direct buffer; whoever holds it last must release it.
		ByteBuf buf = PooledByteBufAllocator.DEFAULT.directBuffer();
		boolean handedOff = false;
		try {
			buf.writeBytes(id);
			buf.writeBytes(channelPrefix(codec));
			// The payload bytes follow the packet id and channel id, in that order.
			codec.encode(payload, GolemBuffers.wrap(buf, level));
			handedOff = true;
			return buf;
		} finally {
			if (!handedOff) buf.release(); // something threw: the buffer is otherwise unrecoverable
		}
	}

	/**
	 * Writes a compiled buffer to every recipient now. Releases {@code wire} exactly once, whatever this returns. Returns {@code false}
	 * without writing anything when any recipient has no usable channel. The writes use {@code voidPromise}: nothing waits on them.
	 */
	public static boolean sendNow(ByteBuf wire, Collection<ServerPlayer> recipients) {
		try {
			List<Channel> channels = channelsOf(recipients);
			if (channels == null) return false;
			// Write to every channel first, then flush each one
			for (Channel channel : channels) channel.write(wire.retainedDuplicate(), channel.voidPromise());
			for (Channel channel : channels) channel.flush();
			return true;
		} finally {
			wire.release();
		}
	}

	/**
	 * Queues a compiled buffer for every recipient, to be written out by {@link #flushPending()}. Releases {@code wire} exactly once, whatever
	 * this returns; each recipient holds its own retained duplicate.
	 */
	public static boolean sendBatched(ByteBuf wire, Collection<ServerPlayer> recipients) {
		try {
			// All or nothing: one unusable recipient sends the whole payload down the safe path.
			if (channelsOf(recipients) == null) return false;
			for (ServerPlayer player : recipients) {
				PENDING.computeIfAbsent(player, ignored -> new ArrayList<>(1)).add(wire.retainedDuplicate());
			}
			return true;
		} finally {
			wire.release();
		}
	}

	/**
	 * Writes out everything queued, each channel on its own event loop, and releases the buffers of recipients whose channel is gone or
	 * inactive.
	 */
	public static void flushPending() {
		if (PENDING.isEmpty()) return;
		try {
			for (Map.Entry<ServerPlayer, List<ByteBuf>> entry : PENDING.entrySet()) {
				// The channel is looked up again, since the player may have disconnected after
				// queuing.
				Channel channel = channelOf(entry.getKey());
				List<ByteBuf> buffers = entry.getValue();
				if (channel == null || !channel.isActive()) {
					// Nothing else will ever release these
					for (ByteBuf buffer : buffers) buffer.release();
					continue;
				}
				// Write on the event loop that owns the channel
				channel.eventLoop().execute(() -> {
					// The lambda holds the list itself, so clearing PENDING below does not empty
					// it.
					for (ByteBuf buffer : buffers) channel.write(buffer, channel.voidPromise());
					channel.flush();
				});
			}
		} finally {
			// Cleared even if something threw, so no buffer is queued into the next tick.
			PENDING.clear();
		}
	}

	/**
	 * The recipients' channels, but only when every one of them has an active one the path may use: the recipients of one payload are never
	 * split between the accelerated and the safe path.
	 */
	private static List<Channel> channelsOf(Collection<ServerPlayer> recipients) {
		if (recipients.isEmpty()) return null;
		List<Channel> channels = new ArrayList<>(recipients.size());
		for (ServerPlayer player : recipients) {
			Channel channel = channelOf(player);
			if (channel == null || !channel.isActive()) return null;
			channels.add(channel);
		}
		return channels;
	}

	public static Channel channelOf(ServerPlayer player) {
		if (player.connection == null) return null;
		if (player.connection instanceof ChannelAccess.HasConnection hc) {
			if (hc.golem$connection() instanceof ChannelAccess.HasChannel hch) {
				Channel channel = hch.golem$channel();

				// In-process (local) channels are left to the safe transport
				if (channel instanceof LocalChannel) return null;
				if (channel == null) return null;
				return channel;

			}
		}

		return null;
	}

	/** The channel id as it goes on the wire. Cached per codec id because it never changes. */
	private static <P extends GolemPayload> byte[] channelPrefix(GolemCodec<P> codec) {
		return CHANNEL_PREFIX.computeIfAbsent(codec.id().toString(), ignored -> buildChannelPrefix(codec));
	}

	private static <P extends GolemPayload> byte[] buildChannelPrefix(GolemCodec<P> codec) {
		ByteBuf scratch = Unpooled.buffer();
		try {
			FriendlyByteBuf fbb = new FriendlyByteBuf(scratch);
			// Uses the game's own FriendlyByteBuf, so the bytes are what it writes for this
			// identifier.
			fbb.writeIdentifier(codec.id());
			byte[] out = new byte[scratch.readableBytes()];
			scratch.readBytes(out);
			return out;
		} finally {
			scratch.release();
		}
	}

	private static byte[] varInt(int value) {
		// 5 bytes is the most a 32-bit int needs at 7 bits per byte.
		ByteBuf scratch = Unpooled.buffer(5);
		try {
			int v = value;
			do {
				byte b = (byte) (v & 0x7F);
				v >>>= 7;
				// The high bit marks that another byte follows. With >>>, a negative value still
				// ends after five bytes.
				if (v != 0) b |= 0x80;
				scratch.writeByte(b);
			} while (v != 0);
			byte[] out = new byte[scratch.readableBytes()];
			scratch.readBytes(out);
			return out;
		} finally {
			scratch.release();
		}
	}

}
