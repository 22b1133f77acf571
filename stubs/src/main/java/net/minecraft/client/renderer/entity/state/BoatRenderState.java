// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.BoatRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
    public boolean isUnderWater;
}
