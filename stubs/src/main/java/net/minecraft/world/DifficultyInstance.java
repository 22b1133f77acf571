// Stand-in for Minecraft 26.1: net.minecraft.world.DifficultyInstance, only what Golem Core uses.
package net.minecraft.world;

public class DifficultyInstance {
}
