// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.CreeperRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

public class CreeperRenderState extends LivingEntityRenderState {
    public float swelling;
}
