package dev.golem.core.platform;

import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Cross-platform lifecycle hooks — thin wrappers over Fabric API callbacks.
 */
public final class Lifecycle {
    private Lifecycle() {
    }

    /**
     * Observers of entity load in any dimension. Mods register through {@link #onEntityLoad}; the Fabric
     * entity load, player level change and respawn callbacks are fanned into this hook.
     */
    public static final Hook<BiConsumer<Entity, ServerLevel>> ENTITY_LOAD = Hook.notifying();
    /**
     * Guarded by the class lock taken in onEntityLoad, so the Fabric callbacks are registered once
     * however many listeners join.
     */
    private static boolean entityLoadHooked;

    /** Register a listener for entity load. The Fabric callbacks are hooked only once. */
    public static synchronized void onEntityLoad(final BiConsumer<Entity, ServerLevel> handler) {
        ENTITY_LOAD.register(handler);
        if (entityLoadHooked) {
            return;
        }
        entityLoadHooked = true;
        ServerEntityEvents.ENTITY_LOAD.register(Lifecycle::entityLoaded);
        // A player changing level or respawning is also reported as a load, in the new level.
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, origin, destination) ->
                entityLoaded(player, destination));
        // After a respawn the new player object is reported, in the level it now stands in.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                entityLoaded(newPlayer, newPlayer.level()));
    }

    private static void entityLoaded(final Entity entity, final ServerLevel level) {
        // The hook is read at every event, so a listener added after the Fabric callbacks were
        // installed still receives later loads.
        for (final BiConsumer<Entity, ServerLevel> listener : ENTITY_LOAD) {
            listener.accept(entity, level);
        }
    }

    /** End-of-server-tick callback. */
    public static void onServerTick(final Consumer<MinecraftServer> handler) {
        ServerTickEvents.END_SERVER_TICK.register(handler::accept);
    }

    /** Server-side dimension unload. */
    public static void onLevelUnload(final BiConsumer<MinecraftServer, ServerLevel> handler) {
        ServerLevelEvents.UNLOAD.register(handler::accept);
    }

    /** A chunk finished loading for a level (fires as {@code level} + {@code chunk}). */
    public static void onChunkLoad(final BiConsumer<ServerLevel, LevelChunk> handler) {
        // newlyGenerated is dropped, so handlers see freshly generated and reloaded chunks alike.
        ServerChunkEvents.CHUNK_LOAD.register((level, chunk, newlyGenerated) -> handler.accept(level, chunk));
    }

    /** A chunk is being unloaded for a level (fires as {@code level} + {@code chunk}). */
    public static void onChunkUnload(final BiConsumer<ServerLevel, LevelChunk> handler) {
        ServerChunkEvents.CHUNK_UNLOAD.register((level, chunk) -> handler.accept(level, chunk));
    }

    /** Receives every player entity copy. */
    @FunctionalInterface
    public interface PlayerCopy {
        void copy(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }

    /**
     * Set on the first onPlayerCopy call so the phase ordering is added to COPY_FROM only once.
     */
    private static boolean playerCopyPhaseOrdered;

    /**
     * Copy {@code oldPlayer}'s mod data onto {@code newPlayer} on every player entity copy.
     *
     * <p>The handler is registered in the {@code golemcore:player_copy} phase, which is ordered after the
     * {@linkplain Event#DEFAULT_PHASE default phase}.</p>
     */
    public static void onPlayerCopy(final PlayerCopy handler) {
        final var copyFrom = ServerPlayerEvents.COPY_FROM;
        if (!playerCopyPhaseOrdered) {
            playerCopyPhaseOrdered = true;
            // Handlers in this phase run after every listener registered without a phase id.
            copyFrom.addPhaseOrdering(Event.DEFAULT_PHASE, Ids.of("golemcore", "player_copy"));
        }
        // This id must match the phase ordered above, or the handler would not be placed after the
        // default phase.
        copyFrom.register(Ids.of("golemcore", "player_copy"), handler::copy);
    }

    /**
     * Notified whenever a player joins a server. {@code firstTime} is whether this is the player's first ever
     * join — stat-backed, so it survives restarts as long as the stats files persist.
     */
    @FunctionalInterface
    public interface PlayerJoin {
        void joined(ServerPlayer player, boolean firstTime);
    }

    /** Observers of player logins. Mods register through {@link #onPlayerJoin}; the Fabric JOIN callback is fanned into this. */
    public static final Hook<PlayerJoin> PLAYER_JOIN = Hook.notifying();
    private static boolean playerJoinHooked;

    /** Register a listener for player logins. */
    public static synchronized void onPlayerJoin(final PlayerJoin handler) {
        PLAYER_JOIN.register(handler);
        if (playerJoinHooked) {
            return;
        }
        playerJoinHooked = true;
        ServerPlayConnectionEvents.JOIN.register((listener, sender, server) -> playerJoined(listener.getPlayer()));
    }

    /** True when {@code player} has no play time and has never left the game, according to the player's stats. */
    public static boolean isFirstJoin(final ServerPlayer player) {
        final ServerStatsCounter stats = player.getStats();
        // Both counters must be zero. A player who quit before any play time was counted still has
        // LEAVE_GAME of 1 or more.
        return stats.getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)) == 0
                && stats.getValue(Stats.CUSTOM.get(Stats.LEAVE_GAME)) == 0;
    }

    private static void playerJoined(final ServerPlayer player) {
        // Computed once before the loop, so every handler gets the same answer even if one of them
        // touches the stats.
        final boolean firstTime = isFirstJoin(player);
        for (final PlayerJoin handler : PLAYER_JOIN) {
            handler.joined(player, firstTime);
        }
    }

    /**
     * Data pack contents are synced to a player; the handler receives the player's server and that single
     * player.
     */
    public static void onDatapackSync(final BiConsumer<MinecraftServer, List<ServerPlayer>> handler) {
        // Fabric reports one player per sync, so the list always holds exactly that player. The
        // server comes from the player's level.
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.register((player, joined) ->
                handler.accept(player.level().getServer(), List.of(player)));
    }

    /**
     * Server starting, data pack contents synced to a player, or data pack reload finished. A cache that
     * hydrates from tags or dynamic registries needs no separate server-start registration.
     */
    public static void onDatapackReloaded(final Consumer<MinecraftServer> handler) {
        // Three triggers feed one handler, so it can run several times for the same server: on
        // start, again for each player sync, and after each reload.
        ServerLifecycleEvents.SERVER_STARTING.register(handler::accept);
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.register((player, joined) ->
                handler.accept(player.level().getServer()));
        // Fires even when the reload failed, because success is ignored.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) ->
                handler.accept(server));
    }

    /** Server fully started. */
    public static void onServerStarted(final Consumer<MinecraftServer> handler) {
        ServerLifecycleEvents.SERVER_STARTED.register(handler::accept);
    }

    /** Server stopping. */
    public static void onServerStopping(final Consumer<MinecraftServer> handler) {
        ServerLifecycleEvents.SERVER_STOPPING.register(handler::accept);
    }
}
