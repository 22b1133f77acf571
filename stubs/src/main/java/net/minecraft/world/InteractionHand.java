// Stand-in for Minecraft 26.1: net.minecraft.world.InteractionHand, only what Golem Core uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
