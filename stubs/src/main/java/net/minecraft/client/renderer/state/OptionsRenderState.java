// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.OptionsRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state;

/** The options a frame is drawn with. */
public class OptionsRenderState {
    public boolean bobView = true;
}
