// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.WorldData, only what Golem Core uses.
package net.minecraft.world.level.storage;

import net.minecraft.world.flag.FeatureFlagSet;

/** A saved world's settings: its name and enabled features. */
public class WorldData {
    private final String levelName;
    private final FeatureFlagSet enabledFeatures;

    public WorldData(String levelName, FeatureFlagSet enabledFeatures) {
        this.levelName = levelName;
        this.enabledFeatures = enabledFeatures;
    }

    public String getLevelName() {
        return levelName;
    }

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }
}
