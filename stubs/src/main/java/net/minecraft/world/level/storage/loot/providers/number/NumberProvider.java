// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.providers.number.NumberProvider, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    float getFloat(LootContext context);

    default int getInt(LootContext context) {
        return Math.round(getFloat(context));
    }
}
