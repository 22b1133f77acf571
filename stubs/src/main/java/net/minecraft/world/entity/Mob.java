// Stand-in for Minecraft 26.1: net.minecraft.world.entity.Mob, only what Golem Core uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public boolean canBeLeashed() {
        return false;
    }

    /** Spawn-time setup; hands back the group data it was given. */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
                                        SpawnGroupData groupData) {
        return groupData;
    }

    private boolean aggressive;

    public boolean isAggressive() {
        return aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** Protected in the game; opened by the access transformer. */
    public final GoalSelector goalSelector = new GoalSelector();

    /** A solid block below, or a spawner. */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, EntitySpawnReason reason,
                                             BlockPos pos, RandomSource random) {
        // Any non-air block below passes. The game asks that block whether the type may spawn on
        // it.
        return reason == EntitySpawnReason.SPAWNER || !level.getBlockState(pos.below()).isAir();
    }

    private final java.util.Map<net.minecraft.world.level.pathfinder.PathType, Float> pathfindingMalus = new java.util.EnumMap<>(net.minecraft.world.level.pathfinder.PathType.class);
    private final net.minecraft.world.entity.ai.sensing.Sensing sensing = new net.minecraft.world.entity.ai.sensing.Sensing();

    public boolean doHurtTarget(net.minecraft.server.level.ServerLevel level, Entity target) {
        // Uses the generic damage source and the bare attribute value. The game uses a mob-attack
        // source with enchantment and knockback effects.
        return target.hurtServer(level, level.damageSources().generic(), (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE));
    }

    public void setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public float getPathfindingMalus(net.minecraft.world.level.pathfinder.PathType type) {
        // An unset type gives 0 here, while the game falls back to the path type's own malus.
        return pathfindingMalus.getOrDefault(type, 0.0F);
    }

    public net.minecraft.world.entity.ai.sensing.Sensing getSensing() {
        return sensing;
    }

    public boolean checkSpawnRules(net.minecraft.world.level.LevelAccessor level, EntitySpawnReason reason) {
        return true;
    }
}
