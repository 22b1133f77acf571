// Stand-in for Minecraft 26.1: net.minecraft.core.particles.ParticleOptions, only what Golem Core uses.
package net.minecraft.core.particles;

/** What a particle is spawned as. */
public interface ParticleOptions {
}
