// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.LivingEntityRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public boolean isInvisibleToPlayer;
    public boolean isBaby;
    public float deathTime;
}
