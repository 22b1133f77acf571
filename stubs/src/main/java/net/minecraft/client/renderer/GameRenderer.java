// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.GameRenderer, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Lighting;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.GameRenderState;

public class GameRenderer {
    private final Lighting lighting = new Lighting();
    private final GameRenderState gameRenderState = new GameRenderState();
    private final FeatureRenderDispatcher featureRenderDispatcher;

    public GameRenderer(RenderBuffers renderBuffers) {
        this.featureRenderDispatcher = new FeatureRenderDispatcher(renderBuffers.bufferSource());
    }

    public Lighting getLighting() {
        return lighting;
    }

    public GameRenderState getGameRenderState() {
        return gameRenderState;
    }

    public FeatureRenderDispatcher getFeatureRenderDispatcher() {
        return featureRenderDispatcher;
    }
}
