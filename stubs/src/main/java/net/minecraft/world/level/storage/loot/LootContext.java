// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.LootContext, only what Golem Core uses.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
