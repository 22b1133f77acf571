// Stand-in for Minecraft 26.1: net.minecraft.world.level.lighting.LevelLightEngine, only what Golem Core uses.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}
