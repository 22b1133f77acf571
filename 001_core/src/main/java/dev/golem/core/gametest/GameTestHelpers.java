package dev.golem.core.gametest;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.net.GolemWire;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.ReferenceCountUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.impl.menu.Networking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Thin wrappers over Fabric GameTest {@code GameTestHelper}: block-entity lookup, mock players,
 * Golem payload counting and menu-opening decoding for tests.
 */
public final class GameTestHelpers {

    /** Game ticks without a test tick after which a survival player counts as stale. */
    private static final int STALE_TICKS = 40;

    private GameTestHelpers() {}

    /** Typed block-entity lookup at a test-relative position. */
    public static <T extends BlockEntity> T blockEntity(GameTestHelper helper, BlockPos pos, Class<T> type) {
        return helper.getBlockEntity(pos, type);
    }

    /** Mock player in the given game mode. */
    public static Player mockPlayer(GameTestHelper helper, GameType gameType) {
        return helper.makeMockPlayer(gameType);
    }

    /**
     * Copies persistent data from one {@link CompatBlockEntity} to another; any other block entity is
     * rejected.
     */
    public static void copyPersistentData(BlockEntity source, BlockEntity target) {
        if (source instanceof CompatBlockEntity from && target instanceof CompatBlockEntity to) {
            from.copyPersistentDataTo(to);
            return;
        }
        throw new IllegalArgumentException("Persistence copy requires CompatBlockEntity instances");
    }

    /** Counts captured custom-payload packets on the given channel. */
    public static int golemPayloads(List<Packet<?>> packets, String channelId) {
        int count = 0;
        for (Packet<?> packet : packets) if (isGolemPayload(packet, channelId)) count++;
        return count;
    }

    /** Counts packets and wire frames on the given channel captured by a {@link MockServerPlayer}. */
    public static int golemPayloads(Outbound outbound, String channelId) {
        int count = golemPayloads(outbound.packets(), channelId);
        for (byte[] wire : outbound.wires()) {
            // Frames with another packet id, or malformed frames, read as null and are not
            // counted.
            if (readChannel(wire) != null && readChannel(wire).equals(channelId)) count++;
        }
        return count;
    }

    /**
     * Reads the channel of an encoded Golem wire frame; null when the packet id is not Golem's or the
     * frame is malformed.
     */
    public static String readChannel(byte[] wire) {
        ByteBuf buffer = Unpooled.wrappedBuffer(wire);
        try {
            // The leading VarInt is the packet id. A mismatch returns null before any identifier
            // is read.
            if (readVarInt(buffer) != GolemWire.packetId()) return null;
            return new FriendlyByteBuf(buffer).readIdentifier().toString();
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    /** Decodes the payload represented by one generated-ID wire frame. */
    public static <P extends GolemPayload> P decodeWire(byte[] wire, GolemCodec<P> codec) {
        ByteBuf buffer = Unpooled.wrappedBuffer(wire);
        // The packet id is skipped without being checked, so the caller must pass a Golem frame.
        // After the identifier is read, the reader sits at the payload body that the codec
        // expects.
        readVarInt(buffer);
        FriendlyByteBuf reader = new FriendlyByteBuf(buffer);
        reader.readIdentifier();
        return codec.decode(reader);
    }

    /**
     * Reads 7 bits per byte, low group first, while the high bit is set. For example, 0xAC 0x02
     * gives 0x2C | (0x02 << 7) = 44 + 256 = 300. Running out of bytes throws from readByte.
     */
    private static int readVarInt(ByteBuf buffer) {
        int value = 0;
        int shift = 0;
        byte piece;
        do {
            piece = buffer.readByte();
            value |= (piece & 0x7f) << shift;
            shift += 7;
        } while ((piece & 0x80) != 0);
        return value;
    }

    private static boolean isGolemPayload(Packet<?> packet, String channelId) {
        return packet instanceof ClientboundCustomPayloadPacket custom
                && custom.payload().type().id().toString().equals(channelId);
    }

    /** Independent packet and framed-payload captures from one mock player. */
    public record Outbound(List<Packet<?>> packets, List<byte[]> wires) {}

    /** True when the named resource is present on the owner's class loader. */
    public static boolean resourceExists(Class<?> owner, String path) {
        String resolved = path.startsWith("/") ? path.substring(1) : path;
        return owner.getClassLoader().getResource(resolved) != null;
    }

    /** A real server player whose outbound traffic is captured by an embedded channel. */
    public static MockServerPlayer mockServerPlayer(GameTestHelper helper) {
        return new MockServerPlayer(helper);
    }

    /** A survival {@link ServerPlayer} placed in the test level. */
    public static ServerPlayer mockServerPlayerInLevel(GameTestHelper helper) {
        return survivalServerPlayerInLevel(helper);
    }

    /**
     * A {@link ServerPlayer} that is never spectator or creative, placed in the test level and removed
     * once its test has stopped ticking.
     */
    public static ServerPlayer survivalServerPlayerInLevel(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        var cookie = net.minecraft.server.network.CommonListenerCookie.createInitial(
                new com.mojang.authlib.GameProfile(UUID.randomUUID(), "test-mock-player"), false);
        // These overrides report survival behaviour whatever game mode the player is later given.
        final class SurvivalPlayer extends ServerPlayer {
            SurvivalPlayer() {
                super(level.getServer(), level, cookie.gameProfile(), cookie.clientInformation());
            }

            @Override
            public boolean isSpectator() {
                return false;
            }

            @Override
            public boolean isCreative() {
                return false;
            }
        }
        ServerPlayer player = new SurvivalPlayer();
        var connection = new net.minecraft.network.Connection(net.minecraft.network.protocol.PacketFlow.SERVERBOUND);
        // Attaches the connection to a channel before the player is placed.
        new io.netty.channel.embedded.EmbeddedChannel(connection);
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        player.setGameMode(GameType.SURVIVAL);
        // The one-element array lets the tick callback update the same timestamp that the map
        // holds for this player.
        long[] seen = {level.getGameTime()};
        synchronized (SURVIVAL_PLAYERS) {
            SURVIVAL_PLAYERS.put(player, seen);
        }
        // Each tick of this test refreshes its own player and sweeps players whose tests stopped
        // ticking. A stale player is therefore removed only when some later test ticks.
        helper.onEachTick(() -> {
            seen[0] = level.getGameTime();
            removeStaleSurvivalPlayers(level);
        });
        return player;
    }

    /**
     * Keyed by player identity. Every access synchronizes on the map itself.
     */
    private static final java.util.Map<ServerPlayer, long[]> SURVIVAL_PLAYERS = new java.util.IdentityHashMap<>();

    /**
     * Removes survival players whose test has not ticked for more than {@link #STALE_TICKS} game ticks.
     */
    private static void removeStaleSurvivalPlayers(ServerLevel level) {
        List<ServerPlayer> stale = new ArrayList<>();
        synchronized (SURVIVAL_PLAYERS) {
            SURVIVAL_PLAYERS.entrySet().removeIf(entry -> {
                // Stale means more than STALE_TICKS since the last tick. Last seen at 100: still
                // kept at 140, removed at 141.
                boolean old = level.getGameTime() - entry.getValue()[0] > STALE_TICKS;
                if (old) stale.add(entry.getKey());
                return old;
            });
        }
        // Players are removed from the server list after the lock is released. Only collected
        // entries are removed, and they are already gone from the map.
        for (ServerPlayer player : stale) level.getServer().getPlayerList().remove(player);
    }

    /** Menu type, container id and block position of a decoded menu-opening payload. */
    public record MenuOpening(net.minecraft.world.inventory.MenuType<?> menuType,
                              int containerId,
                              BlockPos position) {}

    /** Resolves exactly one Fabric menu-opening payload among the captured packets. */
    public static MenuOpening menuOpening(GameTestHelper helper, List<Packet<?>> packets) {
        List<MenuOpening> openings = new ArrayList<>();
        for (Packet<?> packet : packets) {
            MenuOpening opening = decodeMenuOpening(packet);
            if (opening != null) openings.add(opening);
        }
        // The assertion fails on zero or on several matches, so get(0) is reached only with
        // exactly one.
        helper.assertTrue(openings.size() == 1,
                "expected exactly one recognized menu-opening packet, found " + openings.size());
        return openings.get(0);
    }

    private static MenuOpening decodeMenuOpening(Packet<?> packet) {
        // Only Fabric open-screen payloads count. Their data must be a BlockPos and their
        // identifier must resolve in the menu registry. Anything else gives null and is skipped.
        if (!(packet instanceof ClientboundCustomPayloadPacket custom)
                || !(custom.payload() instanceof Networking.OpenScreenPayload<?> opening)) {
            return null;
        }
        if (!(opening.data() instanceof BlockPos position)) return null;
        var menuType = BuiltInRegistries.MENU.getValue(opening.identifier());
        return menuType == null ? null : new MenuOpening(menuType, opening.containerId(), position);
    }

    private static BlockPos decodeBlockPos(byte[] bytes) {
        // Only arrays of exactly 8 bytes are decoded. The wrapper is released even when reading
        // throws.
        if (bytes == null || bytes.length != 8) return null;
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        try {
            return data.readBlockPos();
        } finally {
            data.release();
        }
    }

    /** A real {@link ServerPlayer} connected to an embedded channel for send tests. */
    public static final class MockServerPlayer implements AutoCloseable {
        private final ServerLevel level;
        private final ServerPlayer player;
        private final Connection connection;
        private final EmbeddedChannel channel;
        private boolean closed;

        /**
         * mockServerPlayerInLevel already placed the player on its own connection. Its listener is
         * swapped here, so later sends reach this channel instead.
         */
        private MockServerPlayer(GameTestHelper helper) {
            this.level = helper.getLevel();
            this.player = mockServerPlayerInLevel(helper);
            this.connection = new Connection(PacketFlow.SERVERBOUND);
            this.channel = new EmbeddedChannel(connection);
            // Replace the player's listener so its outbound traffic lands in this channel.
            this.player.connection = new ServerGamePacketListenerImpl(
                    helper.getLevel().getServer(),
                    connection,
                    player,
                    net.minecraft.server.network.CommonListenerCookie.createInitial(player.getGameProfile(), false));
        }

        public ServerPlayer player() {
            return player;
        }

        /** Drains the channel and returns only the captured packet objects. */
        public List<Packet<?>> outboundPackets() {
            return drainOutbound().packets();
        }

        /** Runs pending tasks first, then consumes every outbound entry in FIFO order. */
        public Outbound drainOutbound() {
            // Pending tasks run first so writes queued on the channel's loop appear in the
            // outbound queue before it is read.
            channel.runPendingTasks();
            List<Packet<?>> packets = new ArrayList<>();
            List<byte[]> wires = new ArrayList<>();
            Object outbound;
            while ((outbound = channel.readOutbound()) != null) {
                if (outbound instanceof Packet<?> packet) {
                    packets.add(packet);
                    continue;
                }
                if (outbound instanceof ByteBuf wire) {
                   try {
                       // Bytes are copied without moving the reader index, then the buffer is
                       // released. The copy stays valid after release.
                       byte[] bytes = new byte[wire.readableBytes()];
                       wire.getBytes(wire.readerIndex(), bytes);
                       wires.add(bytes);
                   } finally {
                       ReferenceCountUtil.release(wire);
                   }
                    continue;
                }
                // Anything else is released so it does not leak.
                ReferenceCountUtil.release(outbound);
            }
            return new Outbound(packets, wires);
        }

        @Override
        public void close() {
            // Close is idempotent, so a second call does nothing.
            if (closed) return;
            closed = true;
            // Each nested finally makes every later teardown step run even when an earlier one
            // throws. The order is: close container, leave level, disconnect, release the channel.
            try {
                player.closeContainer();
            } finally {
                try {
                    level.removePlayerImmediately(player, net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
                } finally {
                    try {
                        connection.disconnect(net.minecraft.network.chat.Component.literal("GameTest mock player closed"));
                    } finally {
                        channel.finishAndReleaseAll();
                    }
                }
            }
        }
    }

}
