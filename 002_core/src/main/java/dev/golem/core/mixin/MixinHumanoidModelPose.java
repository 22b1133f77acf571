package dev.golem.core.mixin;

import dev.golem.core.client.PlayerRenderHooks;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands a humanoid model, once animated, to the model-pose hooks of the player its state was bound to. */
@Mixin(HumanoidModel.class)
public class MixinHumanoidModelPose {

    /** A state bound to no player (a mob's, an armour stand's) finds no player, and its model is left alone. */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
    private void golem$applyModelPose(HumanoidRenderState state, CallbackInfo ci) {
        PlayerRenderHooks.applyModel(PlayerRenderHooks.playerForState(state), (HumanoidModel<?>) (Object) this);
    }
}
