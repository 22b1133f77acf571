// Stand-in for Minecraft 26.1: net.minecraft.world.level.material.Fluid, only what Golem Core uses.
package net.minecraft.world.level.material;

public class Fluid {
}
