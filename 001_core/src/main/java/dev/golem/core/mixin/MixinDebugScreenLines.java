/*
 * Adds the lines collected by DebugLines to the debug overlay's left column, after vanilla has
 * extracted its own, so they follow the vanilla lines.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.DebugLines;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.DebugScreenOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Appends the lines collected by {@code DebugLines} to the left side of the
 * debug screen.
 */
@Mixin(DebugScreenOverlay.class)
public class MixinDebugScreenLines {

    @Inject(method = "extractLines", at = @At("TAIL"))
    private void golemcore$appendLines(GuiGraphicsExtractor graphics, List<String> lines, boolean left, CallbackInfo info) {
        // A false left flag means the right column, which gets no extra lines.
        if (!left) {
            return;
        }
        // DebugLines pushes each line through the consumer, appending it to the same list vanilla
        // filled.
        DebugLines.collectInto(lines::add);
    }
}
