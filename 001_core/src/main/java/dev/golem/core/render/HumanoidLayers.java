/*
 * Attaches a caller-supplied layer to each living-entity renderer whose model is humanoid, using
 * the Fabric layer registration callback, and counts the attachments.
 */
package dev.golem.core.render;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;

// One registration for all humanoid layers: attaches the factory's layer to
// every living renderer whose model is humanoid.
public final class HumanoidLayers {
	/**
	 * Incremented once for each renderer that accepts a layer, so it grows with every register
	 * call that matches.
	 */
	private static int attached;

	private HumanoidLayers() {}

	public static void register(Factory factory) {
		LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
			CompatHumanoidLayer layer = build(renderer, factory);
			if (layer == null) return;
			helper.register(layer);
			attached++;
		});
	}

	public static int attachedCount() {
		return attached;
	}

	private static CompatHumanoidLayer build(Object renderer, Factory factory) {
		// Renderers that aren't a LivingEntityRenderer, or whose model isn't a HumanoidModel,
		// yield null and are skipped; a null from the factory is skipped too.
		if (!(renderer instanceof LivingEntityRenderer<?, ?, ?> livingRenderer)) return null;
		return livingRenderer.getModel() instanceof HumanoidModel<?>
				? factory.create(livingRenderer)
				: null;
	}

	@FunctionalInterface
	public interface Factory {
		CompatHumanoidLayer create(RenderLayerParent<?, ?> renderer);
	}
}
