// Stand-in for NeoForge: net.neoforged.neoforge.client.CustomWeatherEffectRenderer, only what Golem Core uses.
package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.world.phys.Vec3;

/** Draws a dimension's rain and snow; true replaces vanilla's for the frame. */
public interface CustomWeatherEffectRenderer {
    boolean renderSnowAndRain(LevelRenderState levelState, WeatherRenderState weather, MultiBufferSource bufferSource,
            Vec3 cameraPos);
}
