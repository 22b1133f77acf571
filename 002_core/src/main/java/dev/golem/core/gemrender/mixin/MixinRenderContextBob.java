package dev.golem.core.gemrender.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Composes the camera's hurt and view bob into the projection Flywheel's
 * render context is created with. Applied only when
 * {@link GemRenderMixinPlugin} allows it.
 */
@Mixin(targets = "dev.engine_room.flywheel.impl.event.RenderContextImpl", remap = false)
public abstract class MixinRenderContextBob {
    /**
     * Replaces the projection on entry, before create uses it.
     */
    @ModifyVariable(method = "create", at = @At("HEAD"), argsOnly = true)
    private static Matrix4f golem$withViewBob(Matrix4f projection) {
        var renderer = Minecraft.getInstance().gameRenderer;
        var state = renderer.getGameRenderState();
        var camera = state.levelRenderState.cameraRenderState;

        // Starts at identity, so only the bob transforms end up in it.
        var bob = new PoseStack();

        // Hurt bob first, then view bob when the option is on.
        var invoker = (GameRendererBob) renderer;

        invoker.golem$bobHurt(camera, bob);

        if (state.optionsRenderState.bobView) {
            invoker.golem$bobView(camera, bob);
        }

        // A copy, so the caller's matrix is left as it was; projection times bob applies the bob
        // to view-space positions before projection.
        return new Matrix4f(projection).mul(bob.last().pose());
    }
}
