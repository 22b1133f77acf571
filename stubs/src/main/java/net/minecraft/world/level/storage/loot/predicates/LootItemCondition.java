// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.predicates.LootItemCondition, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
