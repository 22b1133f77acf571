// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.WindowRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state;

/** The window a frame is drawn into. */
public class WindowRenderState {
    public float appropriateLineWidth = 2.5F;
}
