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

/**
 * Helpers for building entity types, creating entities and saving them to tags.
 */
public final class Entities {
    private Entities() {}

    /** {@link EntityType.Builder#build} with the entry's key. */
    public static <T extends Entity> EntityType<T> build(
            EntityType.Builder<T> type, ResourceKey<?> key) {
        return type.build(key);
    }

    /** {@link EntityType.Builder#noLootTable}. */
    public static <T extends Entity> EntityType.Builder<T> noLoot(EntityType.Builder<T> type) {
        return type.noLootTable();
    }

    /** {@link EntityType.Builder#eyeHeight}. */
    public static <T extends Entity> EntityType.Builder<T> eyeHeight(EntityType.Builder<T> type, float eyeHeight) {
        return type.eyeHeight(eyeHeight);
    }

    /** Returns the builder unchanged. */
    public static <T extends Entity> EntityType.Builder<T> trackDeltas(EntityType.Builder<T> type) {
        return type;
    }

    /** Whether entities clamp their pitch; always {@code true} here. */
    public static boolean clampsXRot() {
        return true;
    }

    /** An entity type by registry name. */
    public static EntityType<?> byId(String id) {
        // ENTITY_TYPE is a defaulted registry, so an unknown id gives its default entry rather
        // than null.
        return BuiltInRegistries.ENTITY_TYPE.getValue(Ids.parse(id));
    }

    /** A new mob created with {@link EntitySpawnReason#CONVERSION}. */
    public static <T extends Mob> T createForConversion(EntityType<T> type, ServerLevel level) {
        // EntityType.create can return null, for example when the type is not enabled, so callers
        // must check.
        return type.create(level, EntitySpawnReason.CONVERSION);
    }

    /** A new entity created with {@link EntitySpawnReason#TRIGGERED}. */
    public static <T extends Entity> T createTriggered(EntityType<T> type, ServerLevel level) {
        return type.create(level, EntitySpawnReason.TRIGGERED);
    }

    /** A new entity created with the given spawn reason. */
    public static <T extends Entity> T create(EntityType<T> type, Level level, EntitySpawnReason reason) {
        return type.create(level, reason);
    }

    /** A new entity created with {@link EntitySpawnReason#LOAD}, for loading from a tag. */
    public static <T extends Entity> T createDetached(EntityType<T> type, Level level) {
        return type.create(level, EntitySpawnReason.LOAD);
    }

    /** The entity saved without its id, as a tag. */
    public static CompoundTag saveToTag(Entity entity) {
        // Problems during encoding are discarded without notice. The registry access is needed to
        // encode registry-backed values.
        TagValueOutput output = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING, entity.level().registryAccess());
        // The tag has no "id" entry. To load it, create the entity first, for example with
        // createDetached, then call loadFromTag.
        entity.saveWithoutId(output);
        return output.buildResult();
    }

    /** The inverse of {@link #saveToTag}. */
    public static void loadFromTag(Entity entity,
                                   CompoundTag tag) {
        // Problems while reading are discarded without notice, so bad fields are skipped rather
        // than reported.
        entity.load(TagValueInput.create(
                ProblemReporter.DISCARDING,
                entity.level().registryAccess(), tag));
    }
}
