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

    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    public net.minecraft.client.Camera getMainCamera() {
        return mainCamera;
    }

    private final net.minecraft.client.renderer.texture.OverlayTexture overlayTexture = new net.minecraft.client.renderer.texture.OverlayTexture();
    private final com.mojang.blaze3d.textures.GpuTextureView lightmap = new com.mojang.blaze3d.textures.GpuTextureView(
            new com.mojang.blaze3d.textures.GpuTexture("Light texture", 16, 16));

    public net.minecraft.client.renderer.texture.OverlayTexture overlayTexture() {
        return overlayTexture;
    }

    public com.mojang.blaze3d.textures.GpuTextureView lightmap() {
        return lightmap;
    }

    public com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget() {
        return net.minecraft.client.Minecraft.getInstance().getMainRenderTarget();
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

    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

    /** Draws the level for one frame. */
    public void renderLevel(net.minecraft.client.DeltaTracker deltaTracker) {
    }

    /**
     * In this stub renderLevel, bobHurt and bobView have empty bodies, while in the game
     * renderLevel draws the world and the two bob methods tilt the view pose for the damage shake
     * and the walking bob.
     */
    private void bobHurt(net.minecraft.client.renderer.state.level.CameraRenderState camera, com.mojang.blaze3d.vertex.PoseStack pose) {
    }

    private void bobView(net.minecraft.client.renderer.state.level.CameraRenderState camera, com.mojang.blaze3d.vertex.PoseStack pose) {
    }
}
