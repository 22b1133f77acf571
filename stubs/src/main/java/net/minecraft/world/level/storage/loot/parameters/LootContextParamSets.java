// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.parameters.LootContextParamSets, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    private LootContextParamSets() {}

    public static final ContextKeySet CHEST = new ContextKeySet("chest");
    public static final ContextKeySet ENTITY = new ContextKeySet("entity");
}
