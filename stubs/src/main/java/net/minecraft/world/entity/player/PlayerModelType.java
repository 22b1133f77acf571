// Stand-in for Minecraft 26.1: net.minecraft.world.entity.player.PlayerModelType, only what Golem Core uses.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    SLIM,
    WIDE
}
