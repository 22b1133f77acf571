package dev.golem.core.mixin;

import dev.golem.core.client.CameraHooks;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts the Camera at three points, each asking CameraHooks about the camera's entity. The
 * distance argument passed to getMaxZoom during alignWithEntity is replaced. A pitch offset is
 * added once alignment has finished. For a detached camera on a player, the extracted render
 * position can be shifted down. The first two change the camera's own state; the third changes
 * only the extracted render state.
 */
@Mixin(Camera.class)
public abstract class MixinCamera {

    /** Stretches or shortens the third-person camera arm. */
    @ModifyArg(
            method = "alignWithEntity",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;getMaxZoom(F)F")
    )
    private float golem$thirdPersonDistance(float distance) {
        Camera camera = (Camera) (Object) this;
        // The hook gets the distance vanilla would pass to getMaxZoom and returns the one to use,
        // so getMaxZoom works from the hook's value instead.
        return CameraHooks.thirdPersonDistance(camera.entity(), distance);
    }

    @Shadow
    protected abstract void setRotation(float yaw, float pitch);

    /** Raises or lowers the camera's pitch at the end of the entity alignment. */
    @Inject(method = "alignWithEntity", at = @At("TAIL"))
    private void golem$pitchOffset(float partialTick, CallbackInfo ci) {
        Camera camera = (Camera) (Object) this;
        float offset = CameraHooks.pitchOffset(camera.entity());
        // A zero offset skips setRotation, leaving the rotation vanilla just set untouched.
        if (offset != 0) {
            // The yaw is kept and the offset is added to the pitch, for example a pitch of 10 with
            // an offset of 5 becomes 15.
            setRotation(camera.yRot(), camera.xRot() + offset);
        }
    }

    /** Lowers the detached camera's rendered position by a fixed amount when the hook asks for it. */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void golem$adjustRenderState(CameraRenderState state, float partialTickTime, CallbackInfo ci) {
        Camera camera = (Camera) (Object) this;
        if (camera.isDetached() && camera.entity() instanceof Player player) {
            if (CameraHooks.lowerThirdPersonCamera(player)) {
                // Only the render state's position moves, 1.22 blocks down; the camera's own
                // position is unchanged.
                state.pos = state.pos.add(0, -1.22, 0);
            }
        }
    }
}
