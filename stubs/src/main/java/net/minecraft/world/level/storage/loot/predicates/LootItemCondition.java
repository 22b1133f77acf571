// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.predicates.LootItemCondition, only what Golem Core uses.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A check a loot entry, pool or table applies. */
public interface LootItemCondition extends Predicate<LootContext> {
}
