/*
 * Connects player avatar rendering to PlayerRenderHooks in two steps. Once the render state has
 * been extracted, a player's state is bound to that player. When rotations are set up, the hooks
 * adjust the pose stack from that state.
 */
package dev.golem.core.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.client.FrameTime;
import dev.golem.core.client.PlayerRenderHooks;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public class MixinLivingEntityRenderer {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void golem$bindState(Avatar entity, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        // Avatars that are not players get no binding.
        if (entity instanceof Player player) {
            PlayerRenderHooks.bindState(state, player);
        }
    }

    @Inject(method = "setupRotations", at = @At("HEAD"))
    private void golem$applyPlayerPose(AvatarRenderState state, PoseStack pose, float bodyRot, float scale, CallbackInfo ci) {
        // Uses the frame's partial tick from FrameTime, since setupRotations receives none.
        PlayerRenderHooks.applyState(state, pose, FrameTime.partialTick());
    }
}
