// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.ValidationContext;

/** An int worked out from a loot context. */
public interface ContextIntProvider {
    int getIntUnsafe(LootContext context);

    void validate(ValidationContext context);

    MapCodec<? extends ContextIntProvider> codec();
}
