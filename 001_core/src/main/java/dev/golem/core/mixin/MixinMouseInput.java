/*
 * Passes each mouse button event on to MouseInput after vanilla has handled it, as the button
 * number and whether the action was a press; any other GLFW action, such as a release, arrives as
 * false.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.MouseInput;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fires {@link dev.golem.core.client.MouseInput#fireButton} at the end of {@code MouseHandler.onButton}. */
@Mixin(MouseHandler.class)
public class MixinMouseInput {

    @Inject(method = "onButton", at = @At("TAIL"))
    private void golem$afterMouseButton(long window, MouseButtonInfo button, int action, CallbackInfo callback) {
        MouseInput.fireButton(button.button(), action == GLFW.GLFW_PRESS);
    }
}
