// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.ZombieRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
    public boolean isAggressive;
}
