package dev.golem.core.client;

import dev.golem.core.Ids;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The hud layers.
 */
public final class Hud {

    private Hud() {}

    /** Add a hud layer after the vanilla layers. */
    public static void addLast(String namespace, String path, Consumer<GuiGraphicsExtractor> renderer) {
        // The delta tracker is dropped. A renderer that needs the partial tick can read
        // Frames.partialTick().
        HudElementRegistry.addLast(Ids.of(namespace, path),
                (graphics, deltaTracker) -> renderer.accept(graphics));
    }

    /** Run a renderer on the given graphics. */
    public static void draw(GuiGraphicsExtractor graphics, Consumer<GuiGraphicsExtractor> renderer) {
        // Runs synchronously on the caller's graphics.
        renderer.accept(graphics);
    }
}
