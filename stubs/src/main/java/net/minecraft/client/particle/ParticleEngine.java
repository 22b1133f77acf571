// Stand-in for Minecraft 26.1: net.minecraft.client.particle.ParticleEngine, only what Golem Core uses.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

/** Holds the live particles; the stand-in keeps every particle added. */
public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public void add(Particle particle) {
        particles.add(particle);
    }

    public List<Particle> particles() {
        return particles;
    }
}
