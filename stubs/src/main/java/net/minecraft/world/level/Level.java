// Stand-in for Minecraft 26.1: net.minecraft.world.level.Level, only what Golem Core uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A world that keeps the block states and block entities set in it, its dimension, side and game time. */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final RegistryAccess registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private long gameTime;
    private final RandomSource random = RandomSource.create();

    /** A server-side overworld. */
    protected Level() {
        this(OVERWORLD, false);
    }

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    /** Tells listeners a block changed; the stand-in renders nothing. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    private final net.minecraft.world.level.border.WorldBorder worldBorder = new net.minecraft.world.level.border.WorldBorder();

    public net.minecraft.world.level.border.WorldBorder getWorldBorder() {
        return worldBorder;
    }

    /** Spawns a particle on the client; the stand-in level shows none. */
    public void addParticle(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z,
            double xd, double yd, double zd) {
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public int getMinY() {
        return MIN_Y;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < MIN_Y || y >= MIN_Y + HEIGHT;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY());
    }

    public RandomSource getRandom() {
        return random;
    }

    /** No tick scheduler here: a scheduled block tick never runs by itself. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /** No neighbour updates here. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public synchronized BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the state; an existing block entity there is dropped when the block changes. */
    public synchronized boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        BlockPos key = pos.immutable();
        BlockState old = state.isAir() ? states.remove(key) : states.put(key, state);
        if (old != null && old.getBlock() != state.getBlock()) {
            removeBlockEntity(key);
        }
        return true;
    }

    public synchronized BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public synchronized void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
    }

    public synchronized void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) {
            old.setRemoved();
        }
    }

    /** The server of a server level; null on the client. */
    public MinecraftServer getServer() {
        return null;
    }

    private LevelData.RespawnData respawnData;

    /** The world spawn of this level; at 0, 64, 0 until set. */
    public LevelData.RespawnData getRespawnData() {
        return respawnData != null ? respawnData : LevelData.RespawnData.of(dimension, new BlockPos(0, 64, 0), 0, 0);
    }

    public void setRespawnData(LevelData.RespawnData respawnData) {
        this.respawnData = respawnData;
    }

    /** The capability the block at {@code pos} provides, or null. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    /** Capabilities are not cached by the stand-in, so there is nothing to drop. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    private EnvironmentAttributeSystem environmentAttributes;
    private final List<Entity> entities = new ArrayList<>();
    private long dayTime;
    private float rainLevel;
    private float thunderLevel;

    /** The level's environment attributes, built once with the default layers. */
    public EnvironmentAttributeSystem environmentAttributes() {
        if (environmentAttributes == null) {
            environmentAttributes = EnvironmentAttributeSystem.builder(this).build();
        }
        return environmentAttributes;
    }

    /** The time of the dimension's default clock. */
    public long getDefaultClockTime() {
        return dayTime;
    }

    public void setDefaultClockTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Day: the first half of the 24000-tick day. */
    public boolean isBrightOutside() {
        return Math.floorMod(getDefaultClockTime(), 24000L) < 12000L;
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public boolean isThundering() {
        return isRaining() && thunderLevel > 0.9F;
    }

    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    /** No block collision is traced here: every ray misses. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }

    /** Entities added to the level. */
    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && intersects(area, entity.getBoundingBox()) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, area, type::isInstance)) {
            found.add(type.cast(entity));
        }
        return found;
    }

    private static boolean intersects(AABB a, AABB b) {
        return a.minX < b.maxX && a.maxX > b.minX && a.minY < b.maxY && a.maxY > b.minY && a.minZ < b.maxZ && a.maxZ > b.minZ;
    }

    /** No redstone wiring here: no signal. */
    public int getSignal(BlockPos pos, Direction direction) {
        return 0;
    }

    /** Removes the block; true when there was one. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        if (getBlockState(pos).isAir()) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Spawn protection and world borders are not modelled: anyone may interact. */
    public boolean mayInteract(Entity entity, BlockPos pos) {
        return true;
    }

    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();
    private final net.minecraft.world.level.block.entity.FuelValues fuelValues = new net.minecraft.world.level.block.entity.FuelValues();

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        return damageSources;
    }

    public net.minecraft.world.level.block.entity.FuelValues fuelValues() {
        return fuelValues;
    }

    public void updateNeighborsAt(BlockPos pos, Block block, net.minecraft.world.level.redstone.Orientation orientation) {
        updateNeighborsAt(pos, block);
    }

    /** A blast; the stand-in world breaks nothing and hurts no one. */
    public void explode(net.minecraft.world.entity.Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        explode(source, null, null, x, y, z, radius, fire, interaction);
    }

    public void explode(net.minecraft.world.entity.Entity source, net.minecraft.world.damagesource.DamageSource damageSource,
            net.minecraft.world.level.ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire,
            ExplosionInteraction interaction) {
    }

    public void createFireworks(double x, double y, double z, double xd, double yd, double zd,
            java.util.List<net.minecraft.world.item.component.FireworkExplosion> explosions) {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }

    /** Every entity added to the level. */
    public List<Entity> getAllEntities() {
        return entities;
    }
}
