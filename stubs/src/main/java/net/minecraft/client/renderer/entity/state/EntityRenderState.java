// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.EntityRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

/** What an entity draws from in one frame. */
public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public int lightCoords;
    public int outlineColor;
}
