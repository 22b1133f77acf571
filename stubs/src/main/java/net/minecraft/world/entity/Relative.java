// Stand-in for Minecraft 26.1: net.minecraft.world.entity.Relative, only what Golem Core uses.
package net.minecraft.world.entity;

/** Which teleport coordinates are relative to the current ones. */
public enum Relative {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
