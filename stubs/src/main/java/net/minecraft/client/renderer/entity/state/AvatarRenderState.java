// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.state.AvatarRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.entity.state;

/** A player-shaped entity as extracted for one frame. */
public class AvatarRenderState extends HumanoidRenderState {
}
