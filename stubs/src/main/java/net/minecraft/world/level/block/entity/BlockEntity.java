// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.entity.BlockEntity, only what Golem Core uses.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
