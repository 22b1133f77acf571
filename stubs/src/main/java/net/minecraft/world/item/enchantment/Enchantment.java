// Stand-in for Minecraft 26.1: net.minecraft.world.item.enchantment.Enchantment, only what Golem Core uses.
package net.minecraft.world.item.enchantment;

/** An enchantment; the stand-in carries no effects. */
public class Enchantment {
}
