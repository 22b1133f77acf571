// Stand-in for Minecraft 26.1: net.minecraft.world.entity.MoverType, only what Golem Core uses.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
