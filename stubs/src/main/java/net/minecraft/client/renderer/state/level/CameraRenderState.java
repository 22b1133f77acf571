// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.level.CameraRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
