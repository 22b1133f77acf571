/*
 * Thin wrappers over vanilla entity-type builder options, registry lookup by id string, creation
 * with a chosen spawn reason, and tag saving and loading. Each creation helper does nothing beyond
 * picking the EntitySpawnReason passed to EntityType.create. saveToTag and loadFromTag work as a
 * pair. Both take registry access from the entity's own level. The saved tag leaves out the type
 * id, so loading needs an already created entity of the right type.
 */
package dev.golem.core.registry;

import dev.golem.core.Ids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/** {@link EntityType} registration plus creation and persistence helpers. */
public final class Entities {
    private Entities() {}

    public static <T extends Entity> EntityType<T> build(EntityType.Builder<T> type, ResourceKey<?> id) {
        return type.build(id);
    }

    /** Drops the entity's loot table. */
    public static <T extends Entity> EntityType.Builder<T> noLoot(EntityType.Builder<T> type) {
        return type.noLootTable();
    }

    public static <T extends Entity> EntityType.Builder<T> eyeHeight(EntityType.Builder<T> type, float eyeHeight) {
        return type.eyeHeight(eyeHeight);
    }

    /** Clients follow the entity's own velocity changes instead of extrapolating. */
    public static <T extends Entity> EntityType.Builder<T> trackDeltas(
            EntityType.Builder<T> type) {
        return type.setShouldReceiveVelocityUpdates(true);
    }

    /** The xRot clamp always holds here. */
    public static boolean clampsXRot() { return true; }

    /** Untyped lookup by id string. */
    public static EntityType<?> byId(String id) {
        // Parses the string through Ids.parse, then reads the entity-type registry; the wildcard
        // result must be cast by the caller.
        return BuiltInRegistries.ENTITY_TYPE.getValue(Ids.parse(id));
    }

    /** An empty instance created for conversion. */
    public static <T extends Mob> T createForConversion(EntityType<T> type, ServerLevel level) {
        return type.create(level, EntitySpawnReason.CONVERSION);
    }

    public static <T extends Entity> T createTriggered(EntityType<T> type, ServerLevel level) {
        return type.create(level, EntitySpawnReason.TRIGGERED);
    }

    public static <T extends Entity> T create(EntityType<T> type, Level level, EntitySpawnReason reason) {
        return type.create(level, reason);
    }

    /** A detached instance created with the load spawn reason. */
    public static <T extends Entity> T createDetached(EntityType<T> type, Level level) {
        // Same as create with EntitySpawnReason.LOAD; pair it with loadFromTag to fill the new
        // instance from a saved tag.
        return type.create(level, EntitySpawnReason.LOAD);
    }

    public static CompoundTag saveToTag(Entity e) {
        TagValueOutput out = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING, e.level().registryAccess());
        // saveWithoutId omits the type id, so the resulting tag alone cannot say which entity type
        // to create.
        e.saveWithoutId(out);
        return out.buildResult();
    }

    public static void loadFromTag(Entity e, CompoundTag tag) {
        // Overwrites this existing entity's state from the tag; its level must already be set,
        // since registry access comes from there.
        e.load(TagValueInput.create(
                ProblemReporter.DISCARDING, e.level().registryAccess(), tag));
    }
}
