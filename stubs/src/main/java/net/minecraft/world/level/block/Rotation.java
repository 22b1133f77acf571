// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.Rotation, only what Golem Core uses.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
