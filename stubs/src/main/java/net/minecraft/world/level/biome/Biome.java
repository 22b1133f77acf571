// Stand-in for Minecraft 26.1: net.minecraft.world.level.biome.Biome, only what Golem Core uses.
package net.minecraft.world.level.biome;

public class Biome {
    private MobSpawnSettings mobSettings = MobSpawnSettings.EMPTY;
    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }
    public void setMobSettings(MobSpawnSettings mobSettings) {
        this.mobSettings = mobSettings;
    }

    /** Noise for the legacy grass colour variation. */
    public static final net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise BIOME_INFO_NOISE = new net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise();
}
