// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.entity.BlockEntityTicker, only what Golem Core uses.
package net.minecraft.world.level.block.entity;

public class BlockEntityTicker<T> {
}
