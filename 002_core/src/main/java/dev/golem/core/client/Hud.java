package dev.golem.core.client;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * HUD layers for client mods.
 */
public final class Hud {
	private Hud() {
	}

	/**
	 * Draws {@code renderer} as a layer above all others, registered under
	 * {@code ownerNamespace:path}. Client mod-bus event.
	 */
	public static void addLast(String ownerNamespace, String path, Consumer<GuiGraphicsExtractor> renderer) {
		// Each call adds its own mod-bus listener, so it has to run before RegisterGuiLayersEvent
		// fires or the layer is never added. The delta tracker is not passed on.
		NeoForgeEntrypoint.modBus().addListener((RegisterGuiLayersEvent event) -> event.registerAboveAll(
				Ids.of(ownerNamespace, path), (graphics, deltaTracker) -> renderer.accept(graphics)));
	}

	/** Runs {@code renderer} against {@code graphics}. */
	public static void draw(GuiGraphicsExtractor graphics, Consumer<GuiGraphicsExtractor> renderer) {
		renderer.accept(graphics);
	}
}
