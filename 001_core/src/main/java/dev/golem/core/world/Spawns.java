package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Cancel or constrain mob spawns: deny each mob by its {@link Reason} through registered checks, inject potential
 * spawns before the natural spawner, read a biome's spawn candidates, and shape custom spawn terrain through the spawn
 * placement rules.
 */
public final class Spawns {
    private Spawns() {
    }

    /**
     * Completes a deliberately-triggered mob's spawn, using the difficulty at its position.
     */
    public static void finalizeTriggered(Mob mob, ServerLevel level) {
        // Difficulty is sampled at the mob's current block position, so the mob should be placed
        // first. No group data is passed.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
                EntitySpawnReason.TRIGGERED, null
        );
    }

    /**
     * Why a mob is spawning, for telling a natural spawn from a deliberate one.
     */
    public enum Reason {
        /**
         * A natural spawn.
         */
        NATURAL,
        /**
         * A mob generated in a freshly built chunk, rather than one spawned in play.
         */
        CHUNK_GENERATION,
        /**
         * A mob from one of the server's world spawners: a patrol, a naturally spawned phantom, or a wandering trader
         * and its llamas.
         */
        WORLD_SPAWNER,
        /**
         * Anything else; never denied.
         */
        OTHER
    }

    /**
     * Decides whether to cancel a mob's spawn; OR'd across all, so one denial stops it.
     */
    @FunctionalInterface
    public interface SpawnCheck {
        /**
         * Returns whether to cancel the mob's spawn.
         */
        boolean deny(Mob mob, ServerLevel level, Reason reason);
    }

    /**
     * Lets a handler act for a (level, category, position) before natural spawning.
     */
    @FunctionalInterface
    public interface PotentialSpawnsHook {
        /**
         * Invoked with the level, category, and position.
         */
        void onPotentialSpawns(ServerLevel level, MobCategory category, BlockPos pos);
    }

    /**
     * Checks that may cancel a mob's spawn.
     */
    public static final Hook<SpawnCheck> CHECKS = Hook.notifying();
    private static boolean hooked;

    public static synchronized void onSpawnCheck(SpawnCheck check) {
        CHECKS.register(check);
        if (hooked) {
            return;
        }
        hooked = true;
    }

    /**
     * Registered potential-spawn hooks; see {@link PotentialSpawnsHook}.
     */
    public static final Hook<PotentialSpawnsHook> POTENTIAL = Hook.notifying();
    private static boolean potentialHooked;

    /**
     * Registers a potential-spawn hook; see {@link PotentialSpawnsHook}.
     */
    public static synchronized void onPotentialSpawns(PotentialSpawnsHook hook) {
        POTENTIAL.register(hook);
        if (potentialHooked) {
            return;
        }
        potentialHooked = true;
    }

    /** Fans out a potential-spawn call to every registered hook. */
    public static void potentialSpawns(ServerLevel level, MobCategory category, BlockPos pos) {
        // This is a cheap exit when no hook is registered.
        if (POTENTIAL.isEmpty()) {
            return;
        }
        for (PotentialSpawnsHook hook : POTENTIAL) {
            hook.onPotentialSpawns(level, category, pos);
        }
    }

    /**
     * Asks the registered checks whether a spawn should be cancelled; {@link Reason#OTHER} spawns return {@code false}
     * without consulting the checks.
     */
    public static boolean denied(Mob mob, ServerLevel level, Reason reason) {
        // OTHER returns before any check runs, so checks only ever see NATURAL, CHUNK_GENERATION
        // or WORLD_SPAWNER.
        if (reason == Reason.OTHER || CHECKS.isEmpty()) {
            return false;
        }
        for (SpawnCheck check : CHECKS) {
            // The first denial wins, and later checks are not consulted.
            if (check.deny(mob, level, reason)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mobs whose spawn a check cancelled, held weakly until consumed by {@link #cancelledSpawn}.
     */
    private static final Set<Entity> CANCELLED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * Records a spawn-cancel decision if the spawn came from a world spawner and the registered checks deny it.
     */
    public static void finalizing(Mob mob, ServerLevelAccessor level, Reason reason) {
        // Only world-spawner spawns are recorded here. The decision is stored and consumed later
        // by cancelledSpawn.
        if (reason == Reason.WORLD_SPAWNER && denied(mob, level.getLevel(), reason)) {
            // The set holds mobs weakly, so a mob whose decision is never consumed does not stay
            // reachable through it.
            CANCELLED.add(mob);
        }
    }

    /**
     * Consumes a pending spawn-cancel decision for the entity, reporting whether the caller should cancel the spawn.
     */
    public static boolean cancelledSpawn(Entity entity) {
        // remove both tests and consumes the decision, so each recorded cancel answers true
        // exactly once. Non-mobs are never in the set.
        return (entity instanceof Mob) && !CANCELLED.isEmpty() && CANCELLED.remove(entity);
    }

    /**
     * Classifies a mob's spawn as {@link Reason#WORLD_SPAWNER} for a patrol, a naturally spawned phantom, or an event
     * spawned wandering trader or trader llama; everything else is {@link Reason#OTHER}.
     */
    public static Reason worldSpawnerReason(Mob mob, EntitySpawnReason type) {
        if (type == EntitySpawnReason.PATROL) {
            return Reason.WORLD_SPAWNER;
        }
        // Only a phantom counts as world-spawner under NATURAL. Other natural mobs fall through to
        // OTHER.
        if (type == EntitySpawnReason.NATURAL && mob.getType() == EntityType.PHANTOM) {
            return Reason.WORLD_SPAWNER;
        }
        if (type == EntitySpawnReason.EVENT && (mob.getType() == EntityType.WANDERING_TRADER
                || mob.getType() == EntityType.TRADER_LLAMA)) {
            return Reason.WORLD_SPAWNER;
        }
        return Reason.OTHER;
    }

    /**
     * Classifies a spawn reason as {@link Reason#NATURAL}, {@link Reason#CHUNK_GENERATION}, or {@link Reason#OTHER}.
     */
    public static Reason reason(EntitySpawnReason type) {
        // This never yields WORLD_SPAWNER, which comes only from worldSpawnerReason.
        return type == EntitySpawnReason.NATURAL ? Reason.NATURAL :
                type == EntitySpawnReason.CHUNK_GENERATION ? Reason.CHUNK_GENERATION : Reason.OTHER;
    }

    /**
     * One weighted candidate for a biome's mob category.
     */
    public record SpawnEntry(EntityType<?> type,
            int weight,
            int minCount,
            int maxCount) {
    }

    /**
     * A biome's weighted spawn candidates for a category.
     */
    public static List<SpawnEntry> entries(Biome biome, MobCategory category) {
        // A fresh list is built on each call, copying weight and counts as they stand in the biome
        // settings.
        List<SpawnEntry> out = new ArrayList<>();

        for (Weighted<MobSpawnSettings.SpawnerData> weighted : biome.getMobSettings().getMobs(category).unwrap()) {
            out.add(new SpawnEntry(weighted.value().type(), weighted.weight(), weighted.value().minCount(), weighted.value().maxCount()));
        }
        return out;
    }

    /**
     * Where a registered mob spawns: on the ground or submerged in water.
     */
    public enum Placement {
        ON_GROUND,
        IN_WATER
    }

    /**
     * How a registered mob's spawn terrain is validated.
     */
    public enum Rule {
        /**
         * A monster's spawn rules.
         */
        MONSTER,
        /**
         * A generic mob's spawn rules.
         */
        MOB,
        /**
         * Anywhere with a fluid below.
         */
        LIQUID_BELOW
    }

    /**
     * A deferred placement registration, so the entity type is resolved only when flushed.
     */
    private record PlacementEntry(Supplier<? extends EntityType<? extends Mob>> type, Placement placement, Rule rule) {
    }

    /**
     * This queue is filled by placement and emptied by flushFabricPlacements.
     */
    private static final List<PlacementEntry> PLACEMENTS = new ArrayList<>();
    private static boolean placementsHooked;

    /**
     * Shapes which terrain a mob spawns on. The rule is queued and applied at {@link #flushFabricPlacements()}.
     */
    public static synchronized void placement(Supplier<? extends EntityType<? extends Mob>> type,
            Placement placement,
            Rule rule) {
        PLACEMENTS.add(new PlacementEntry(type, placement, rule));
        if (placementsHooked) {
            return;
        }
        placementsHooked = true;
    }

    /**
     * Applies every queued spawn placement. Must run after the entity types are registered.
     */
    public static void flushFabricPlacements() {
        for (PlacementEntry entry : PLACEMENTS) {
            // Each supplier is resolved here, not when queued, so registration order does not
            // matter as long as this runs afterwards.
            registerVanilla(entry);
        }
        // Clearing the queue means a second flush registers nothing again.
        PLACEMENTS.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Mob> SpawnPlacements.SpawnPredicate<T> predicate(Rule rule) {
        // A raw type lets one lambda serve any T, and the return is an unchecked cast.
        SpawnPlacements.SpawnPredicate predicate = switch (rule) {
            case MONSTER -> (type, level, reason, pos, random) -> Monster.checkMonsterSpawnRules(type, level, reason,
                    pos, random);
            case MOB -> (type, level, reason, pos, random) -> Mob.checkMobSpawnRules(type, level, reason, pos, random);
            // This checks only for a fluid beneath pos, ignoring light level and the block at pos.
            case LIQUID_BELOW -> (type, level, reason, pos, random) -> !level.getFluidState(pos.below()).isEmpty();
        };
        return predicate;
    }

    private static SpawnPlacementType placementType(Placement placement) {
        // Any placement other than IN_WATER maps to ON_GROUND.
        return placement == Placement.IN_WATER ? SpawnPlacementTypes.IN_WATER :
                SpawnPlacementTypes.ON_GROUND;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Mob> void registerVanilla(PlacementEntry entry) {
        // Every entry uses the MOTION_BLOCKING_NO_LEAVES heightmap. The cast to EntityType<T> is
        // unchecked.
        SpawnPlacements.register((EntityType<T>) entry.type().get(), placementType(entry.placement()),
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Spawns.<T>predicate(entry.rule())
        );
    }
}
