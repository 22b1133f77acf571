package dev.golem.core.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** A replaceable crosshair.
 *
 * [renderer] is one slot: whichever is registered last wins. The default draws nothing
 * and leaves the vanilla crosshair in place. */
public final class Crosshairs {
    /** Draws a crosshair; returns false to let the vanilla crosshair draw instead. */
    @FunctionalInterface public interface Renderer { boolean render(GuiGraphicsExtractor graphics); }

    private Crosshairs() {}

    private static Renderer renderer = graphics -> false;
    private static boolean registered;

    public static void register(Renderer renderer) {
        // Replaced on every call, so the last registration wins.
        Crosshairs.renderer = renderer;
        // The HUD element is replaced only once. Later calls just swap the renderer, which the
        // lambda reads through render() each frame.
        if (registered) return;
        registered = true;
        // Replace the vanilla crosshair element, falling back to it when the renderer draws nothing.
        HudElementRegistry.replaceElement(VanillaHudElements.CROSSHAIR, vanilla -> (graphics, deltaTracker) -> {
            // When the renderer draws nothing, the vanilla crosshair draws instead.
            if (!render(graphics)) vanilla.extractRenderState(graphics, deltaTracker);
        });
    }

    public static boolean render(GuiGraphicsExtractor graphics) {
        return renderer.render(graphics);
    }
}
