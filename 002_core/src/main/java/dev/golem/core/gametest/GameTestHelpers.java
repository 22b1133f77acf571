/*
 * Provides helpers for GameTest bodies: block-entity access, copying persistent data between block
 * entities, inspecting custom-payload traffic, building server players and decoding menu-opening
 * packets. MockServerPlayer captures what is sent to a player through an EmbeddedChannel, and
 * drainOutbound splits that into Packet objects and copied raw byte arrays. golemPayloads,
 * readChannel and decodeWire read a raw array as a VarInt packet id followed by a channel
 * identifier. Survival players are kept in a shared identity map with the last game tick their
 * test's per-tick callback ran, and any test's tick callback removes players whose entry is more
 * than 40 ticks old.
 */
package dev.golem.core.gametest;

import com.mojang.authlib.GameProfile;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.net.GolemWire;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.ReferenceCountUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.payload.AdvancedOpenScreenPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Helpers for GameTest bodies. */
public final class GameTestHelpers {
  private GameTestHelpers() {}

  public static <T extends BlockEntity> T blockEntity(
      GameTestHelper helper, BlockPos pos, Class<T> type) {
    return helper.getBlockEntity(pos, type);
  }

  public static Player mockPlayer(GameTestHelper helper, GameType gameType) {
    return helper.makeMockPlayer(gameType);
  }

  /**
   * Both sides must be CompatBlockEntity; any other pairing throws IllegalArgumentException
   * instead of copying nothing.
   */
  public static void copyPersistentData(BlockEntity source, BlockEntity target) {
    if (source instanceof CompatBlockEntity from && target instanceof CompatBlockEntity to) {
      from.copyPersistentDataTo(to);
    } else {
      throw new IllegalArgumentException("Persistence copy requires CompatBlockEntity instances");
    }
  }

  /**
   * Only clientbound custom-payload packets whose payload type id string equals channelId exactly
   * (for example "ns:path") are counted, so an empty list gives 0.
   */
  public static int golemPayloads(List<Packet<?>> packets, String channelId) {
    int count = 0;
    for (Packet<?> packet : packets) {
      if (isGolemPayload(packet, channelId)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Adds the raw wire arrays whose decoded channel matches; wires that fail to parse add nothing
   * because readChannel returns null for them.
   */
  public static int golemPayloads(Outbound outbound, String channelId) {
    int count = golemPayloads(outbound.packets(), channelId);
    for (byte[] wire : outbound.wires()) {
      if (readChannel(wire) != null && readChannel(wire).equals(channelId)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Returns null when the leading VarInt differs from GolemWire.packetId(), or when reading
   * throws, as a truncated array does, so callers get null rather than an exception.
   */
  public static String readChannel(byte[] wire) {
    ByteBuf buffer = Unpooled.wrappedBuffer(wire);
    try {
      if (readVarInt(buffer) != GolemWire.packetId()) {
        return null;
      }
      return new FriendlyByteBuf(buffer).readIdentifier().toString();
    } catch (RuntimeException malformed) {
      return null;
    }
  }

  /**
   * The packet id and identifier are read and discarded without being compared, so the caller must
   * pass a wire that readChannel has already matched to this codec's channel.
   */
  public static <P extends GolemPayload> P decodeWire(byte[] wire, GolemCodec<P> codec) {
    ByteBuf buffer = Unpooled.wrappedBuffer(wire);
    readVarInt(buffer);
    FriendlyByteBuf reader = new FriendlyByteBuf(buffer);
    reader.readIdentifier();
    return codec.decode(reader);
  }

  /**
   * Each byte adds its low 7 bits, least significant group first, while the high bit is set; for
   * example 0xAC 0x02 gives 44 | (2 << 7) = 300. No length cap applies, and running out of bytes
   * throws.
   */
  private static int readVarInt(ByteBuf buffer) {
    int value = 0;
    int shift = 0;
    byte piece;
    do {
      piece = buffer.readByte();
      value |= (piece & 0x7F) << shift;
      shift += 7;
    } while ((piece & 0x80) != 0);
    return value;
  }

  private static boolean isGolemPayload(Packet<?> packet, String channelId) {
    return packet instanceof ClientboundCustomPayloadPacket custom
        && custom.payload().type().id().toString().equals(channelId);
  }

  /**
   * packets holds Packet objects taken from the channel; wires holds byte copies of ByteBuf
   * messages, which stay valid after the buffers are released.
   */
  public record Outbound(List<Packet<?>> packets, List<byte[]> wires) {}

  // --- GameTest body utilities ---

  /** Whether a classpath resource exists. */
  public static boolean resourceExists(Class<?> owner, String path) {
    // ClassLoader.getResource takes names without a leading slash, so "/data/x.json" is looked up
    // as "data/x.json".
    String resolved = path.startsWith("/") ? path.substring(1) : path;
    return owner.getClassLoader().getResource(resolved) != null;
  }

  /** A real {@link ServerPlayer} bound to a mock connection. */
  public static MockServerPlayer mockServerPlayer(GameTestHelper helper) {
    return new MockServerPlayer(helper);
  }

  public static ServerPlayer mockServerPlayerInLevel(GameTestHelper helper) {
    return survivalServerPlayerInLevel(helper);
  }

  /**
   * Gives the player a random UUID, joins it through PlayerList.placeNewPlayer on a throwaway
   * connection, and then forces survival mode.
   */
  public static ServerPlayer survivalServerPlayerInLevel(GameTestHelper helper) {
    ServerLevel level = helper.getLevel();
    CommonListenerCookie cookie =
        CommonListenerCookie.createInitial(
            new GameProfile(UUID.randomUUID(), "test-mock-player"), false);
    // isSpectator and isCreative are pinned to false whatever game mode is set later.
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
    Connection connection = new Connection(PacketFlow.SERVERBOUND);
    // The embedded channel is created only to attach the connection to an active channel before
    // placeNewPlayer; the reference is not kept.
    new EmbeddedChannel(connection);
    level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
    player.setGameMode(GameType.SURVIVAL);
    // A one-element array lets the tick lambda update the same timestamp object stored in the map.
    long[] seen = {level.getGameTime()};
    synchronized (SURVIVAL_PLAYERS) {
      SURVIVAL_PLAYERS.put(player, seen);
    }
    // Each tick refreshes this player's timestamp, then sweeps every tracked entry against this
    // level's game time, including entries from other tests.
    helper.onEachTick(
        () -> {
          seen[0] = level.getGameTime();
          removeStaleSurvivalPlayers(level);
        });
    return player;
  }

  /**
   * Keys compare by identity; each value is a one-element array holding the last game time seen;
   * all access synchronizes on the map.
   */
  private static final Map<ServerPlayer, long[]> SURVIVAL_PLAYERS = new IdentityHashMap<>();
  private static final int STALE_TICKS = 40;

  /**
   * Stale entries are collected under the lock and removed from the player list after it is
   * released. For example, an entry last seen at tick 100 is removed at tick 141 (41 > 40) but
   * kept at tick 140.
   */
  private static void removeStaleSurvivalPlayers(ServerLevel level) {
    List<ServerPlayer> stale = new ArrayList<>();
    synchronized (SURVIVAL_PLAYERS) {
      SURVIVAL_PLAYERS
          .entrySet()
          .removeIf(
              entry -> {
                boolean old = level.getGameTime() - entry.getValue()[0] > STALE_TICKS;
                if (old) {
                  stale.add(entry.getKey());
                }
                return old;
              });
    }
    for (ServerPlayer player : stale) {
      level.getServer().getPlayerList().remove(player);
    }
  }

  public record MenuOpening(MenuType<?> menuType, int containerId, BlockPos position) {}

  /**
   * Only AdvancedOpenScreenPayload packets carrying an 8-byte block position are counted; the
   * assertion reports the count when it is not exactly one.
   */
  public static MenuOpening menuOpening(GameTestHelper helper, List<Packet<?>> packets) {
    List<MenuOpening> openings = new ArrayList<>();
    for (Packet<?> packet : packets) {
      MenuOpening opening = decodeMenuOpening(packet);
      if (opening != null) {
        openings.add(opening);
      }
    }
    helper.assertTrue(
        openings.size() == 1,
        "expected exactly one recognized menu-opening packet, found " + openings.size());
    return openings.get(0);
  }

  private static MenuOpening decodeMenuOpening(Packet<?> packet) {
    if (packet instanceof ClientboundCustomPayloadPacket custom
        && custom.payload() instanceof AdvancedOpenScreenPayload opening) {
      BlockPos position = decodeBlockPos(opening.additionalData());
      return position == null
          ? null
          : new MenuOpening(opening.menuType(), opening.windowId(), position);
    }
    return null;
  }

  /**
   * readBlockPos reads one 8-byte long, so any other length is rejected rather than partly read;
   * the wrapper is released whether or not reading throws.
   */
  private static BlockPos decodeBlockPos(byte[] bytes) {
    if (bytes == null || bytes.length != 8) {
      return null;
    }
    FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
    try {
      return data.readBlockPos();
    } finally {
      data.release();
    }
  }

  /** Mock player plus an embedded Connection for protocol assertions. */
  public static final class MockServerPlayer implements AutoCloseable {
    private final ServerLevel level;
    private final ServerPlayer player;
    private final Connection connection;
    private final EmbeddedChannel channel;
    /**
     * Set at the start of close so a second call returns at once, even if the first call threw.
     */
    private boolean closed;

    /**
     * The player is first joined with its own connection, then its listener is replaced by one
     * bound to this instance's connection, so packets sent to the player can be read from
     * this.channel; the mock connection is configured before that listener is built.
     */
    private MockServerPlayer(GameTestHelper helper) {
      this.level = helper.getLevel();
      this.player = mockServerPlayerInLevel(helper);
      this.connection = new Connection(PacketFlow.SERVERBOUND);
      this.channel = new EmbeddedChannel(this.connection);
      NetworkRegistry.configureMockConnection(this.connection);
      this.player.connection =
          new ServerGamePacketListenerImpl(
              helper.getLevel().getServer(),
              this.connection,
              this.player,
              CommonListenerCookie.createInitial(this.player.getGameProfile(), false));
    }

    public ServerPlayer player() {
      return player;
    }

    /**
     * Draining consumes the queue, so a second call returns only messages written after the first.
     */
    public List<Packet<?>> outboundPackets() {
      return drainOutbound().packets();
    }

    public Outbound drainOutbound() {
      // Runs queued channel tasks first so pending writes reach the outbound queue before it is
      // read.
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
            // Copies the readable bytes without moving the reader index, then releases the buffer;
            // the copy remains usable.
            byte[] bytes = new byte[wire.readableBytes()];
            wire.getBytes(wire.readerIndex(), bytes);
            wires.add(bytes);
          } finally {
            ReferenceCountUtil.release(wire);
          }
          continue;
        }
        // Messages that are neither Packet nor ByteBuf are released and dropped.
        ReferenceCountUtil.release(outbound);
      }
      return new Outbound(packets, wires);
    }

    @Override
    public void close() {
      if (closed) {
        return;
      }
      closed = true;
      try {
        player.closeContainer();
      } finally {
        try {
          level.removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
        } finally {
          try {
            connection.disconnect(Component.literal("GameTest mock player closed"));
          } finally {
            channel.finishAndReleaseAll();
          }
        }
      }
    }
  }
}
