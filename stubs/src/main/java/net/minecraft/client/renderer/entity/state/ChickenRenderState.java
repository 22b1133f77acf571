// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.ChickenRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

public class ChickenRenderState extends LivingEntityRenderState {
}
