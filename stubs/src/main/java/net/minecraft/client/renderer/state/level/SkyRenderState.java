// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.level.SkyRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.level;

/** What the sky is drawn with this frame. */
public class SkyRenderState {
    public int skyColor;
    public boolean shouldRenderDarkDisc;
}
