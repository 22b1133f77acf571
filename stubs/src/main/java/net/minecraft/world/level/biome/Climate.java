// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.Climate, only what Golem Core uses.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    /** Samples climate parameters at a position. */
    public interface Sampler {
    }
}
