// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise, only what Golem Core uses.
package net.minecraft.world.level.levelgen.synth;

/** Octaves of simplex noise; the stand-in is flat. */
public class PerlinSimplexNoise {
    public double getValue(double x, double z, boolean useNoiseOffsets) {
        return 0.0;
    }
}
