package dev.golem.core.platform;

import dev.golem.core.hook.Hook;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server/world lifecycle hooks on the NeoForge event bus. Entity load and player join fan out
 * through a {@link Hook} whose bus listener is added with the first handler.
 */
public final class Lifecycle {
    private Lifecycle() {
    }

    /**
     * An entity joining a server level. The bus listener is added with the first handler.
     */
    public static final Hook<BiConsumer<Entity, ServerLevel>> ENTITY_LOAD = Hook.notifying();

    /**
     * Guarded by the class lock, so the bus listener is added once however many handlers register.
     */
    private static boolean entityLoadHooked;

    public static synchronized void onEntityLoad(BiConsumer<Entity, ServerLevel> handler) {
        ENTITY_LOAD.register(handler);
        if (entityLoadHooked) {
            return;
        }
        entityLoadHooked = true;
        // Client-level joins are filtered out; only server levels reach the hook.
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, event -> {
            if (event.getLevel() instanceof ServerLevel level) {
                entityLoaded(event.getEntity(), level);
            }
        });
    }

    private static void entityLoaded(Entity entity, ServerLevel level) {
        // Every registered handler runs on each event, including handlers added after the
        // listener.
        for (var listener : ENTITY_LOAD) {
            listener.accept(entity, level);
        }
    }

    /** Fired each server tick (NeoForge's {@code ServerTickEvent.Post}); always registered. */
    public static void onServerTick(Consumer<MinecraftServer> handler) {
        // Post fires after the tick's own work; a new listener is added per call.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> handler.accept(event.getServer()));
    }

    /**
     * Fired once per server tick on the server thread, before the levels tick (through
     * {@code MixinBeforeLevelTicks}).
     */
    public static final Hook<Consumer<MinecraftServer>> BEFORE_LEVEL_TICKS = Hook.notifying();

    public static void onBeforeLevelTicks(Consumer<MinecraftServer> handler) {
        BEFORE_LEVEL_TICKS.register(handler);
    }

    /** Called at the head of the server's children tick, before any level ticks. */
    public static void beforeLevelTicks(MinecraftServer server) {
        for (var listener : BEFORE_LEVEL_TICKS) {
            listener.accept(server);
        }
    }

    /** Fired when a level unloads; always registered. */
    public static void onLevelUnload(BiConsumer<MinecraftServer, ServerLevel> handler) {
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            if (event.getLevel() instanceof ServerLevel level) {
                handler.accept(level.getServer(), level);
            }
        });
    }

    /**
     * Fired when a chunk loads in a server level; always registered.
     */
    public static void onChunkLoad(BiConsumer<ServerLevel, LevelChunk> handler) {
        NeoForge.EVENT_BUS.addListener(ChunkEvent.Load.class, event -> {
            // Chunks that are not LevelChunk instances are skipped, so handlers only see full
            // chunks.
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
                handler.accept(level, chunk);
            }
        });
    }

    /**
     * Fired when a chunk unloads from a server level; always registered.
     */
    public static void onChunkUnload(BiConsumer<ServerLevel, LevelChunk> handler) {
        NeoForge.EVENT_BUS.addListener(ChunkEvent.Unload.class, event -> {
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
                handler.accept(level, chunk);
            }
        });
    }

    /**
     * Called when a server player is copied into a new entity; {@code alive} is false when the
     * copy follows a death.
     */
    @FunctionalInterface
    public interface PlayerCopy {
        void copy(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }

    public static void onPlayerCopy(PlayerCopy handler) {
        NeoForge.EVENT_BUS.addListener(PlayerEvent.Clone.class, event -> {
            if (event.getOriginal() instanceof ServerPlayer old && event.getEntity() instanceof ServerPlayer copy) {
                // Inverted: a clone after death gives alive false, and any other clone gives true.
                handler.copy(old, copy, !event.isWasDeath());
            }
        });
    }

    @FunctionalInterface
    public interface PlayerJoin {
        void joined(ServerPlayer player, boolean firstJoin);
    }

    /**
     * Fired when a server player logs in. The flag is true on the first join, when play time and
     * leave count are both zero. The bus listener is added with the first handler.
     */
    public static final Hook<PlayerJoin> PLAYER_JOIN = Hook.notifying();

    /**
     * Guarded by the class lock like the entity hook; the listener is added once.
     */
    private static boolean playerJoinHooked;

    public static synchronized void onPlayerJoin(PlayerJoin handler) {
        PLAYER_JOIN.register(handler);
        if (playerJoinHooked) {
            return;
        }
        playerJoinHooked = true;
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                playerJoined(player);
            }
        });
    }

    /**
     * Both counters must be zero: a new player with 0 play time and 0 leaves gives true, while any
     * recorded tick or leave gives false.
     */
    public static boolean isFirstJoin(ServerPlayer player) {
        ServerStatsCounter stats = player.getStats();
        return stats.getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)) == 0
                && stats.getValue(Stats.CUSTOM.get(Stats.LEAVE_GAME)) == 0;
    }

    private static void playerJoined(ServerPlayer player) {
        // Computed once before the loop, so every handler sees the same flag.
        boolean first = isFirstJoin(player);
        for (var listener : PLAYER_JOIN) {
            listener.joined(player, first);
        }
    }

    /**
     * Fired when datapack contents are synced to players, with the players being synced.
     */
    public static void onDatapackSync(BiConsumer<MinecraftServer, List<ServerPlayer>> handler) {
        // The relevant-player stream is collected into a list before the handler receives it.
        NeoForge.EVENT_BUS.addListener(OnDatapackSyncEvent.class,
                event -> handler.accept(event.getPlayerList().getServer(), event.getRelevantPlayers().toList()));
    }

    /** Fired before the server starts and after every full datapack sync ({@code /reload}). */
    public static void onDatapackReloaded(Consumer<MinecraftServer> handler) {
        // HIGHEST priority so these handlers run before default-priority listeners of the same
        // events.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerAboutToStartEvent.class,
                event -> handler.accept(event.getServer()));
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, OnDatapackSyncEvent.class, event -> {
            // A null player marks a sync to all players; syncs sent to a single joining player are
            // skipped.
            if (event.getPlayer() == null) {
                handler.accept(event.getPlayerList().getServer());
            }
        });
    }

    public static void onServerStarted(Consumer<MinecraftServer> handler) {
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, event -> handler.accept(event.getServer()));
    }

    /** Fired during server shutdown. */
    public static void onServerStopping(Consumer<MinecraftServer> handler) {
        NeoForge.EVENT_BUS.addListener(ServerStoppingEvent.class, event -> handler.accept(event.getServer()));
    }
}
