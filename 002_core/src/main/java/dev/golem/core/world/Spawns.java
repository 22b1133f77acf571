package dev.golem.core.world;

import dev.golem.core.hook.Hook;
import dev.golem.core.platform.NeoForgeEntrypoint;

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
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

/** Mob spawn machinery on one neutral model — placement rules, spawn tables, potential-spawn hooks, and spawn denial
 *  through contributed checks ({@code SpawnCheck}) on NeoForge's spawn events. */
public final class Spawns {
    private Spawns() {}

    /** Finalizes a mob's spawn with the TRIGGERED reason at the difficulty of its position — server-side. */
    public static void finalizeTriggered(Mob mob, ServerLevel serverLevel) {
        // Passes null spawn-group data. The difficulty is taken at the mob's current block
        // position.
        mob.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(mob.blockPosition()),
            EntitySpawnReason.TRIGGERED, null);
    }

    /** Why a mob is spawning, as far as spawn checks are concerned. */
    public enum Reason {
        /** The natural spawning loop. */
        NATURAL,
        /** Spawns placed during chunk generation. */
        CHUNK_GENERATION,
        /** The world spawners — patrols, phantoms, wandering traders and their llamas. */
        WORLD_SPAWNER,
        /** Everything else; never denied. */
        OTHER
    }

    /** Decides whether a spawning mob is denied — server-side only. */
    @FunctionalInterface
    public interface SpawnCheck {
        /** Whether to deny the mob; one denying check is enough. */
        boolean deny(Mob mob, ServerLevel level, Reason reason);
    }

    @FunctionalInterface
    public interface PotentialSpawnsHook {
        void onPotentialSpawns(ServerLevel level, MobCategory category, BlockPos pos);
    }

    /** Contributed spawn checks. */
    public static final Hook<SpawnCheck> CHECKS = Hook.notifying();
    private static boolean hooked;

    public static synchronized void onSpawnCheck(SpawnCheck check) {
        CHECKS.register(check);
        if (hooked) return;
        hooked = true;
        // World-spawner mobs are checked as they finalize and cancelled when denied.
        NeoForge.EVENT_BUS.addListener((FinalizeSpawnEvent event) -> {
            // Only patrols, natural phantoms and event-spawned traders and trader llamas are
            // checked here. Everything else classifies as OTHER and is never denied at this point.
            Reason reason = worldSpawnerReason(event.getEntity(), event.getSpawnType());
            if (reason == Reason.WORLD_SPAWNER && denied(event.getEntity(), event.getLevel().getLevel(), reason)) {
                // Only a denial touches the event; an allowed spawn keeps whatever other listeners
                // set.
                event.setSpawnCancelled(true);
            }
        });
        // Natural and chunk-generation spawns are checked at the position test.
        NeoForge.EVENT_BUS.addListener((MobSpawnEvent.PositionCheck event) -> {
            // A denial forces FAIL; otherwise the result is left to other listeners. Reasons other
            // than natural and chunk generation map to OTHER and are never denied.
            if (event.getLevel() instanceof ServerLevelAccessor accessor
                    && denied(event.getEntity(), accessor.getLevel(), reason(event.getSpawnType()))) event.setResult(
                MobSpawnEvent.PositionCheck.Result.FAIL);
        });
    }

    /** Contributed potential-spawn hooks. */
    public static final Hook<PotentialSpawnsHook> POTENTIAL = Hook.notifying();
    private static boolean potentialHooked;

    public static synchronized void onPotentialSpawns(PotentialSpawnsHook hook) {
        POTENTIAL.register(hook);
        if (potentialHooked) return;
        potentialHooked = true;
        NeoForge.EVENT_BUS.addListener((LevelEvent.PotentialSpawns event) -> {
            // Only ServerLevel accessors are routed; any other level is ignored.
            if (event.getLevel() instanceof ServerLevel serverLevel) potentialSpawns(serverLevel, event.getMobCategory(), event.getPos());
        });
    }

    /** The potential-spawn routing the listener funnels into. */
    public static void potentialSpawns(ServerLevel level, MobCategory category, BlockPos pos) {
        if (POTENTIAL.isEmpty()) return;
        for (PotentialSpawnsHook hook : POTENTIAL) hook.onPotentialSpawns(level, category, pos);
    }

    /** True when any contributed check denies the mob; a {@link Reason#OTHER} spawn is never denied. */
    public static boolean denied(Mob mob, ServerLevel level, Reason reason) {
        // OTHER returns before any check is asked. The first denying check ends the loop, so later
        // checks are not consulted.
        if (reason == Reason.OTHER || CHECKS.isEmpty()) return false;
        for (SpawnCheck check : CHECKS) if (check.deny(mob, level, reason)) return true;
        return false;
    }

    /** Mobs denied while finalizing, held weakly until {@link #cancelledSpawn} consumes them. */
    private static final Set<Entity> CANCELLED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** Records a world-spawner mob that is denied while finalizing, for {@link #cancelledSpawn} to report. */
    public static void finalizing(Mob mob, ServerLevelAccessor level, Reason reason) {
        // The same world-spawner-only rule as the FinalizeSpawnEvent listener.
        if (reason == Reason.WORLD_SPAWNER && denied(mob, level.getLevel(), reason)) {
            CANCELLED.add(mob);
        }
    }

    /** Whether this mob was denied while finalizing; consumes the record. The emptiness check keeps the common case
     *  cheap. */
    public static boolean cancelledSpawn(Entity entity) {
        // remove both tests and consumes the record, so a second call for the same mob returns
        // false.
        return entity instanceof Mob && !CANCELLED.isEmpty() && CANCELLED.remove(entity);
    }

    /** Classifies world-spawner spawns: patrols, natural phantoms, and event-spawned wandering traders and trader llamas;
     *  anything else is {@link Reason#OTHER}. */
    public static Reason worldSpawnerReason(Mob mob, EntitySpawnReason type) {
        if (type == EntitySpawnReason.PATROL) return Reason.WORLD_SPAWNER;
        // Phantoms count only with the NATURAL reason; a phantom spawned any other way is OTHER.
        if (type == EntitySpawnReason.NATURAL
            && mob.getType() == EntityType.PHANTOM) return Reason.WORLD_SPAWNER;
        if (type == EntitySpawnReason.EVENT
            && (mob.getType() == EntityType.WANDERING_TRADER
            || mob.getType() == EntityType.TRADER_LLAMA)) return Reason.WORLD_SPAWNER;
        return Reason.OTHER;
    }

    /** Maps natural and chunk-generation spawn reasons; everything else is {@link Reason#OTHER}. */
    public static Reason reason(EntitySpawnReason type) {
        return type == EntitySpawnReason.NATURAL ? Reason.NATURAL
            : type == EntitySpawnReason.CHUNK_GENERATION ? Reason.CHUNK_GENERATION : Reason.OTHER;
    }

    /** One biome spawn-table entry, unwrapped from its weighted wrapper. */
    public record SpawnEntry(EntityType<?> type, int weight, int minCount, int maxCount) {}

    /** The spawn table for a biome and category, read from the biome's spawn settings. */
    public static List<SpawnEntry> entries(Biome biome, MobCategory category) {
        List<SpawnEntry> out = new ArrayList<>();
        for (Weighted<MobSpawnSettings.SpawnerData> weighted
            : biome.getMobSettings().getMobs(category).unwrap()) {
            // Each entry copies the wrapper's weight and the spawner data's count range. The
            // returned list is newly built on every call.
            out.add(new SpawnEntry(weighted.value().type(), weighted.weight(), weighted.value().minCount(), weighted.value().maxCount()));
        }
        return out;
    }

    /** Where a placed mob spawns: on the ground or in water. */
    public enum Placement {
        ON_GROUND,
        IN_WATER
    }

    /** The spawn rule a placement carries. */
    public enum Rule {
        /** Monster spawn rules. */
        MONSTER,
        /** Generic mob spawn rules. */
        MOB,
        /** Requires fluid in the block below. */
        LIQUID_BELOW
    }

    private record PlacementEntry(Supplier<? extends EntityType<? extends Mob>> type, Placement placement, Rule rule) {}

    private static final List<PlacementEntry> PLACEMENTS = new ArrayList<>();
    private static boolean placementsHooked;

    public static synchronized void placement(Supplier<? extends EntityType<? extends Mob>> type, Placement placement, Rule rule) {
        // Entries added after the registration event has fired are never registered, because the
        // listener reads this list only when the event fires.
        PLACEMENTS.add(new PlacementEntry(type, placement, rule));
        if (placementsHooked) return;
        placementsHooked = true;
        // Placements register on NeoForge's spawn-placement event.
        NeoForgeEntrypoint.modBus().addListener((RegisterSpawnPlacementsEvent event) -> {
            // The suppliers resolve only here, so the entity types only need to exist once the
            // event fires.
            for (PlacementEntry entry : PLACEMENTS) registerNeoForge(event, entry);
        });
    }

    /** Nothing to flush on NeoForge. */
    public static void flushFabricPlacements() {}

    /**
     * The switch builds raw predicates so that one lambda shape serves every mob type T. The
     * unchecked conversion happens at the return.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T extends Mob> SpawnPlacements.SpawnPredicate<T> predicate(Rule rule) {
        SpawnPlacements.SpawnPredicate predicate = switch (rule) {
            case MONSTER -> (type, level, reason, pos, random) -> Monster.checkMonsterSpawnRules(type, level, reason, pos, random);
            case MOB -> (type, level, reason, pos, random) -> Mob.checkMobSpawnRules(type, level, reason, pos, random);
            // This only requires some fluid in the block below; it makes no light, difficulty or
            // block-type test.
            case LIQUID_BELOW -> (type, level, reason, pos, random) -> !level.getFluidState(pos.below()).isEmpty();
        };
        return predicate;
    }

    private static SpawnPlacementType placementType(Placement placement) {
        // Anything not IN_WATER is placed ON_GROUND.
        return placement == Placement.IN_WATER ? SpawnPlacementTypes.IN_WATER : SpawnPlacementTypes.ON_GROUND;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Mob> void registerNeoForge(
        RegisterSpawnPlacementsEvent event, PlacementEntry entry) {
        // REPLACE overrides any placement already registered for the type. The spawn height comes
        // from the motion-blocking heightmap that ignores leaves.
        event.register(
            (EntityType<T>) entry.type().get(),
            placementType(entry.placement()),
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            predicate(entry.rule()),
            RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
