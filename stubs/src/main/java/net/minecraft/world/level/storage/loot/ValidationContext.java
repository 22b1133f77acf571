// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.ValidationContext, only what Golem Core uses.
package net.minecraft.world.level.storage.loot;

public class ValidationContext {
}
