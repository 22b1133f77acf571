// Stand-in for Minecraft 26.1: net.minecraft.world.entity.player.Inventory, only what Golem Core uses.
package net.minecraft.world.entity.player;

public class Inventory {
}
