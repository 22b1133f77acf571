// Stand-in for Minecraft 26.1: net.minecraft.world.entity.EntityType, only what Golem Core uses.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A built entity type: its factory, category, key and the builder's settings. */
public class EntityType<T extends Entity> {
    public static final EntityType<Mob> PHANTOM = vanilla("phantom", MobCategory.MONSTER);
    public static final EntityType<Mob> TRADER_LLAMA = vanilla("trader_llama", MobCategory.CREATURE);
    public static final EntityType<Mob> WANDERING_TRADER = vanilla("wandering_trader", MobCategory.CREATURE);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final ResourceKey<?> key;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final boolean lootTable;
    private final boolean trackDeltas;

    private EntityType(Builder<T> builder, ResourceKey<?> key) {
        this.factory = builder.factory;
        this.category = builder.category;
        this.key = key;
        this.width = builder.width;
        this.height = builder.height;
        this.eyeHeight = builder.eyeHeight < 0 ? builder.height * 0.85F : builder.eyeHeight;
        this.lootTable = builder.lootTable;
        this.trackDeltas = builder.trackDeltas;
    }

    /**
     * Each type is built with the default 0.6 by 1.8 size. In the game the sizes differ: the
     * phantom is 0.9 by 0.5, the trader llama is 0.9 by 1.87 and the wandering trader is 0.6 by
     * 1.95.
     */
    private static EntityType<Mob> vanilla(String name, MobCategory category) {
        return Builder.<Mob>of(Mob::new, category)
                .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name)));
    }

    /** A new entity of this type in {@code level}; null when the factory gives none. */
    public T create(Level level, EntitySpawnReason reason) {
        // The spawn reason is ignored, and there is no feature-flag check. In the game, a type
        // disabled in the level gives null here.
        return factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    /** The key the type was built with. */
    public ResourceKey<?> key() {
        return key;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public boolean hasLootTable() {
        return lootTable;
    }

    public boolean trackDeltas() {
        return trackDeltas;
    }

    @Override
    public String toString() {
        return key == null ? super.toString() : "EntityType[" + key + "]";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1;
        private boolean lootTable = true;
        private boolean trackDeltas;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> noLootTable() {
            this.lootTable = false;
            return this;
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean trackDeltas) {
            this.trackDeltas = trackDeltas;
            return this;
        }

        public EntityType<T> build(ResourceKey<?> key) {
            return new EntityType<>(this, key);
        }
    }
}
