// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.EntityBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
