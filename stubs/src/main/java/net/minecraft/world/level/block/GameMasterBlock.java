// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.GameMasterBlock, only what Golem Core uses.
package net.minecraft.world.level.block;

/** A block only operators may use or break (command blocks, structure blocks). */
public interface GameMasterBlock {
}
