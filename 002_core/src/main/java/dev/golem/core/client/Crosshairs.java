package dev.golem.core.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Lets a mod replace vanilla's crosshair draw. The first registration installs a listener that cancels the
 * vanilla crosshair layer whenever the renderer reports that it drew.
 */
public final class Crosshairs {

    private Crosshairs() {}

    /** Draws the crosshair; returns whether vanilla's crosshair should be suppressed. */
    @FunctionalInterface
    public interface Renderer {
        boolean render(GuiGraphicsExtractor graphics);
    }

    /**
     * The default draws nothing and answers false, so vanilla's crosshair stays.
     */
    private static Renderer renderer = graphics -> false;

    private static boolean registered;

    /** Installs the renderer, replacing any earlier one. */
    public static synchronized void register(Renderer renderer) {
        // The renderer is set before the installed check, so re-registering swaps what the single
        // listener calls.
        Crosshairs.renderer = renderer;
        if (registered) return;
        registered = true;
        NeoForge.EVENT_BUS.<RenderGuiLayerEvent.Pre>addListener(event -> {
            // Other layers never call the renderer. A true answer cancels only the crosshair
            // layer.
            if (event.getName().equals(VanillaGuiLayers.CROSSHAIR) && render(event.getGuiGraphics())) {
                event.setCanceled(true);
            }
        });
    }

    /** Runs the current renderer; returns whether it replaced vanilla's crosshair. */
    public static boolean render(GuiGraphicsExtractor graphics) {
        return renderer.render(graphics);
    }
}
