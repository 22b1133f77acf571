// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.Weapon, only what Golem Core uses.
package net.minecraft.world.item.component;

/** An item used as a weapon: the durability each attack costs. */
public record Weapon(int itemDamagePerAttack) {
}
