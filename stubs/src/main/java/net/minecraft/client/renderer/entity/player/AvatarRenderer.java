// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.player.AvatarRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

/** Draws players and other avatars. */
public class AvatarRenderer {
    public void extractRenderState(Avatar entity, AvatarRenderState state, float partialTick) {
    }

    protected void setupRotations(AvatarRenderState state, PoseStack pose, float bodyRot, float scale) {
    }
}
