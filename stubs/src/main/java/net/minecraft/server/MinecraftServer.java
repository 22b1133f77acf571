// Stand-in for Minecraft 26.1: net.minecraft.server.MinecraftServer, only what Golem Core uses.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldGenSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * A server without a world simulation: it owns its levels, players and commands, posts the
 * lifecycle and tick events on {@link NeoForge#EVENT_BUS}, and ticks when asked.
 */
public class MinecraftServer {
    private final Path serverDirectory;
    private final ResourceManager resourceManager;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final WorldData worldData;
    private final PlayerList playerList = new PlayerList(this);
    private final List<ServerLevel> levels = new ArrayList<>();
    private final Commands commands = new Commands();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path serverDirectory, ResourceManager resourceManager, RegistryAccess registryAccess, WorldData worldData) {
        this.serverDirectory = serverDirectory;
        this.resourceManager = resourceManager;
        this.registryAccess = registryAccess;
        this.worldData = worldData;
    }

    /** Registers the commands and posts the about-to-start and started events. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One server tick: the pre event, every level, the post event. */
    public void tickServer() {
        // This stub ticks only when a caller invokes this, with no time budget; the game's server
        // calls it from its own loop.
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Posts the stopping event, then unloads every level. */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerLevel level : levels) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        running = false;
    }

    /**
     * This stub ignores waitForShutdown and stops at once on the calling thread; the game's halt
     * instead asks the server thread to stop and only waits for it when that argument is true.
     */
    public void halt(boolean waitForShutdown) {
        if (running) {
            stopServer();
        }
    }

    /**
     * The task always runs at once on the calling thread; the game's server queues a task that
     * comes from another thread and runs it later on its own server thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void addLevel(ServerLevel level) {
        levels.add(level);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final WorldGenSettings worldGenSettings = new WorldGenSettings(new WorldOptions(0L, true, false));

    /** The level of the dimension, null when none is loaded. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        for (ServerLevel level : levels) {
            if (level.dimension() == dimension) return level;
        }
        return null;
    }

    public ServerLevel overworld() {
        return getLevel(Level.OVERWORLD);
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public ServerClockManager clockManager() {
        return clockManager;
    }

    public WorldGenSettings getWorldGenSettings() {
        return worldGenSettings;
    }

    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** Whether saves are flushed before returning; the stand-in writes synchronously. */
    public boolean forceSynchronousWrites() {
        return true;
    }

    public java.nio.file.Path getWorldPath(net.minecraft.world.level.storage.LevelResource resource) {
        return getServerDirectory().resolve("world").resolve(resource.id()).normalize();
    }

    /** Tasks submitted from other threads; the next tick runs them first. */
    private final java.util.Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** Runs the supplier on the server thread at the start of the next tick. */
    public <V> java.util.concurrent.CompletableFuture<V> submit(java.util.function.Supplier<V> task) {
        // Unlike the game's submit, a call made on the server thread still waits for the next
        // tick, and only a RuntimeException fails the future.
        java.util.concurrent.CompletableFuture<V> result = new java.util.concurrent.CompletableFuture<>();
        tasks.add(() -> {
            try {
                result.complete(task.get());
            } catch (RuntimeException failed) {
                result.completeExceptionally(failed);
            }
        });
        return result;
    }

    /** The stand-in is an integrated-style server. */
    public boolean isDedicatedServer() {
        return false;
    }

    /** Ticks the levels, connections and players once. */
    protected void tickChildren(java.util.function.BooleanSupplier haveTime) {
    }
}
