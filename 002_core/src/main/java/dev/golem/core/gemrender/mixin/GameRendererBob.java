/*
 * Lets callers cast GameRenderer to this type to reach its bobHurt and bobView methods.
 */
package dev.golem.core.gemrender.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** The two view-bob calls, exposed for {@link MixinRenderContextBob} to reuse. */
@Mixin(GameRenderer.class)
public interface GameRendererBob {
    /**
     * Both take the camera state first and write their bob into the supplied pose stack.
     */
    @Invoker("bobHurt")
    void golem$bobHurt(CameraRenderState camera, PoseStack pose);
    @Invoker("bobView")
    void golem$bobView(CameraRenderState camera, PoseStack pose);
}
