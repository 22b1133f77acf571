package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.golem.core.Ids;
import dev.golem.core.platform.Lifecycle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Server half of a capture: times each server tick, shows the countdown to the
 * player who started it, and collects a census of levels, entities and block
 * entities around players.
 */
final class ServerProbe implements Profiler.Probe {
    /**
     * Only one server probe records at a time. Ticks from any other server instance are ignored.
     */
    private static @Nullable ServerProbe active;
    /**
     * The lifecycle callbacks are registered once per process. Probes are swapped in and out
     * through "active".
     */
    private static boolean hooked;

    private final MinecraftServer server;
    /** The player shown the countdown, or {@code null} if there is none. */
    private final @Nullable ServerPlayer viewer;
    private final TimeSeries ticks = new TimeSeries();
    private long tickStart;
    private int shown = -1;

    ServerProbe(MinecraftServer server, @Nullable ServerPlayer viewer) {
        this.server = server;
        this.viewer = viewer;
    }

    static void hook() {
        if (hooked) return;
        hooked = true;
        // Two phases: the span opens before the levels tick and closes at the
        // end of the server tick.
        Lifecycle.onBeforeLevelTicks(server -> {
            ServerProbe probe = active;
            if (probe != null && probe.server == server) {
                probe.tickStart = System.nanoTime();
            }
        });
        Lifecycle.onServerTick(server -> {
            ServerProbe probe = active;
            // A tickStart of 0 means no before-levels phase has been seen since this probe became
            // active. That first partial tick is skipped.
            if (probe == null || probe.server != server || probe.tickStart == 0L) return;
            long now = System.nanoTime();
            // The duration is in milliseconds. For example, a span of 62,000,000 ns is recorded as
            // 62.0.
            probe.ticks.add(Profiler.seconds(now), (now - probe.tickStart) / 1_000_000D);
            probe.showCountdown();
        });
    }

    /** Shows the seconds left in the viewer's action bar whenever the value changes. */
    private void showCountdown() {
        int left = Profiler.secondsLeft();
        // Because of "shown", a packet is sent only when the whole-second value changes, not on
        // every tick. The initial value of -1 makes the first tick send one.
        if (viewer == null || left == shown || viewer.hasDisconnected()) return;
        shown = left;
        viewer.connection.send(new ClientboundSetActionBarTextPacket(
                ProfilerCommands.countdown(left)));
    }

    @Override public String key() { return "server"; }

    @Override public void start() {
        hook();
        // This replaces any probe that was active before.
        active = this;
    }

    /** Clears the active probe only if it is this one. */
    @Override public void stop() {
        if (active == this) active = null;
    }

    @Override public CompletableFuture<JsonElement> collect() {
        // The census runs on the server thread through submit. The tick series is added once it
        // completes.
        return server.submit(this::census).thenApply(census -> {
            census.add("ticks", ticks.toJson());
            return census;
        });
    }

    /** Server ticks that took longer than 50 ms. */
    @Override public Profiler.Spikes spikes() {
        // At 20 ticks per second each tick has a 50 ms budget.
        return new Profiler.Spikes("Server thread", "ticks over 50 ms", 50.0, ticks.windowsOver(50.0));
    }

    private JsonObject census() {
        JsonObject json = new JsonObject();
        json.addProperty("dedicated", server.isDedicatedServer());
        json.addProperty("players", server.getPlayerList().getPlayerCount());
        json.addProperty("viewDistance", server.getPlayerList().getViewDistance());
        JsonArray levels = new JsonArray();
        for (ServerLevel level : server.getAllLevels()) levels.add(levelCensus(level));
        json.add("levels", levels);
        return json;
    }

    private JsonObject levelCensus(ServerLevel level) {
        JsonObject json = new JsonObject();
        json.addProperty("name", String.valueOf(Ids.keyId(level.dimension())));
        json.addProperty("loadedChunks", level.getChunkSource().getLoadedChunksCount());

        Map<String, Integer> entities = new HashMap<>();
        for (Entity entity : level.getAllEntities()) {
            entities.merge(String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())), 1, Integer::sum);
        }
        json.add("entities", Census.sorted(entities));

        // Full block-entity census would walk every loaded chunk; around the
        // players is where the cost lives and the work is bounded by the view
        // distance. Loaded-only, no generation.
        Map<String, Integer> blockEntities = new HashMap<>();
        int radius = server.getPlayerList().getViewDistance();
        Set<Long> visited = new HashSet<>();
        for (ServerPlayer player : level.players()) {
            // Shifting right by 4 turns block coordinates into chunk coordinates. For example,
            // block x -1 gives chunk -1 and block x 37 gives chunk 2.
            int cx = player.blockPosition().getX() >> 4;
            int cz = player.blockPosition().getZ() >> 4;
            // Each player covers a square of (2r+1)² chunks. With r = 10 that is 441 chunks.
            for (int x = cx - radius; x <= cx + radius; x++) {
                for (int z = cz - radius; z <= cz + radius; z++) {
                    // x goes into the high 32 bits and z into the low 32 bits. Masking z stops a
                    // negative z from sign-extending over x. Overlapping squares therefore count
                    // each chunk only once.
                    if (!visited.add(((long) x << 32) ^ (z & 0xFFFFFFFFL))) continue;
                    // getChunkNow only returns chunks that are already loaded. Anything else gives
                    // null and is skipped.
                    LevelChunk chunk = level.getChunkSource().getChunkNow(x, z);
                    if (chunk == null) continue;
                    for (BlockEntity be : chunk.getBlockEntities().values()) {
                        blockEntities.merge(String.valueOf(
                                BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType())), 1, Integer::sum);
                    }
                }
            }
        }
        // This counts distinct positions that were checked, including unloaded ones, because the
        // position is added before the null check.
        json.addProperty("chunksAroundPlayers", visited.size());
        json.add("blockEntitiesAroundPlayers", Census.sorted(blockEntities));
        return json;
    }
}
