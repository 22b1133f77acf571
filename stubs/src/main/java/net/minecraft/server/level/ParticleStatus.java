// Stand-in for Minecraft 26.1: net.minecraft.server.level.ParticleStatus, only what Golem Core uses.
package net.minecraft.server.level;

public enum ParticleStatus {
    ALL,
    DECREASED,
    MINIMAL
}
