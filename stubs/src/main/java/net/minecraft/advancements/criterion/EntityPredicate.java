// Stand-in for Minecraft 26.1: net.minecraft.advancements.criterion.EntityPredicate, only what Golem Core uses.
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

/** Matches an entity by its type id ({@code {"type": "minecraft:pig"}}); no type matches any entity. */
public record EntityPredicate(Optional<String> type) {
    public static final Codec<EntityPredicate> CODEC =
            Codec.STRING.optionalFieldOf("type").xmap(EntityPredicate::new, EntityPredicate::type).codec();
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC =
            CODEC.xmap(ContextAwarePredicate::new, ContextAwarePredicate::entity);

    public boolean matches(Entity entity) {
        if (type.isEmpty()) return true;
        if (entity == null || entity.getType() == null) return false;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && id.equals(Identifier.parse(type.get()));
    }
}
