// Stand-in for Minecraft 26.1: net.minecraft.core.particles.DustParticleOptions, only what Golem Core uses.
package net.minecraft.core.particles;

/** Redstone-style dust of an RGB colour and a scale. */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
}
