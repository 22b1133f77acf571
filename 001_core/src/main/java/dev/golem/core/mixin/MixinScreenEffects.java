/*
 * Runs ScreenEffects.afterHand at the final return of GameRenderer.renderLevel, after the level
 * has been drawn; the hook takes no arguments and changes nothing in vanilla's own rendering.
 */
package dev.golem.core.mixin;

import dev.golem.core.render.ScreenEffects;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Composites the screen effects at the end of {@code renderLevel}. */
@Mixin(GameRenderer.class)
public class MixinScreenEffects {

    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void golem$compositeScreenEffects(CallbackInfo ci) {
        ScreenEffects.afterHand();
    }
}
