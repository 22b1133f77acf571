// Stand-in for Minecraft 26.1: net.minecraft.world.level.material.PushReaction, only what Golem Core uses.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL,
    DESTROY
}
