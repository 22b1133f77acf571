// Stand-in for Minecraft 26.1: net.minecraft.world.item.consume_effects.ConsumeEffect, only what Golem Core uses.
package net.minecraft.world.item.consume_effects;

/** Something consuming an item does. */
public interface ConsumeEffect {
}
