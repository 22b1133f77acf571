// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.level.LevelRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public final SkyRenderState skyRenderState = new SkyRenderState();
}
