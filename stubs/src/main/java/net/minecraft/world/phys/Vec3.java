// Stand-in for Minecraft 26.1: net.minecraft.world.phys.Vec3, only what Golem Core uses.
package net.minecraft.world.phys;

public class Vec3 {
}
