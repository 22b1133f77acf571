// Stand-in for Minecraft 26.1: net.minecraft.server.level.ServerLevel, only what Golem Core uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** A server level: its players, its chunk source, and a tick that advances the game time. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this));
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    public void tick() {
        setGameTime(getGameTime() + 1);
    }

    /** The capability the block at {@code pos} provides, or null. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    private final DimensionType dimensionType = new DimensionType();
    private final GameRules gameRules = new GameRules();

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /** The ticks of this dimension's default clock on the server. */
    @Override
    public long getDefaultClockTime() {
        return dimensionType.defaultClock().map(server.clockManager()::getTotalTicks).orElse(0L);
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    private final StructureManager structureManager = new StructureManager(registryAccess());

    public StructureManager structureManager() {
        return structureManager;
    }

    private final net.minecraft.world.level.storage.DimensionDataStorage dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage();
    private final it.unimi.dsi.fastutil.longs.LongSet forcedChunks = new it.unimi.dsi.fastutil.longs.LongOpenHashSet();

    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Packed positions of the chunks forced to stay loaded. */
    public it.unimi.dsi.fastutil.longs.LongSet getForceLoadedChunks() {
        return forcedChunks;
    }

    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        long key = net.minecraft.world.level.ChunkPos.pack(chunkX, chunkZ);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** Whether fire may spread around the position: the stand-in has no rain, so it may. */
    public boolean canSpreadFireAround(BlockPos pos) {
        return true;
    }

    /** Moves the rain and thunder timers on; the stand-in's weather stays as set. */
    private void advanceWeatherCycle() {
    }

    /** The stand-in's chunks all tick. */
    public boolean isPositionEntityTicking(BlockPos pos) {
        return true;
    }

    public boolean areEntitiesActuallyLoadedAndTicking(net.minecraft.world.level.ChunkPos pos) {
        return true;
    }

    /** The chunk at chunk coordinates; the stand-in makes an empty one. */
    public net.minecraft.world.level.chunk.LevelChunk getChunk(int chunkX, int chunkZ) {
        return new net.minecraft.world.level.chunk.LevelChunk(this, new net.minecraft.world.level.ChunkPos(chunkX, chunkZ));
    }

    public void removePlayerImmediately(ServerPlayer player, net.minecraft.world.entity.Entity.RemovalReason reason) {
        removePlayer(player);
        player.setRemoved(reason);
    }
}
