// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientLevel, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.CardinalLighting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.jspecify.annotations.Nullable;

/** The level as the client sees it. The stand-in has no biome source: biomes are unknown (null). */
public class ClientLevel extends Level {
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public @Nullable Holder<Biome> getBiome(BlockPos pos) {
        return null;
    }

    public CardinalLighting cardinalLighting() {
        return CardinalLighting.DEFAULT;
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
