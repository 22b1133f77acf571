package dev.golem.core.render;

import dev.golem.core.GolemCore;
import dev.golem.core.platform.NeoForgeEntrypoint;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Attaches a game&rsquo;s {@link CompatHumanoidLayer} to every living-entity renderer
 * whose model is a {@link HumanoidModel}: players, mannequins and every registered
 * entity type.
 *
 * <p>The factory is asked once per renderer, so each layer can be built for the
 * renderer it is attached to.
 */
public final class HumanoidLayers {

    private HumanoidLayers() {
    }

    /** Builds a game&rsquo;s layer for one renderer. */
    @FunctionalInterface
    public interface Factory {
        CompatHumanoidLayer create(RenderLayerParent<?, ?> renderer);
    }

    /**
     * Attach a layer to every humanoid renderer when NeoForge&rsquo;s
     * {@code AddLayers} event fires on the mod bus.
     */
    public static void register(Factory layer) {
        // Each call adds another listener, so registering the same factory twice attaches two
        // layers per renderer.
        NeoForgeEntrypoint.modBus().addListener((EntityRenderersEvent.AddLayers event) -> {
            // There is one player and one mannequin renderer per skin model type.
            for (PlayerModelType skin : event.getSkins()) {
                attach(event.getPlayerRenderer(skin), layer);
                attach(event.getMannequinRenderer(skin), layer);
            }
            // Entity types without a renderer, or with a non-living one, are dropped by build.
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE)
                attach(event.getRenderer(type), layer);
            report();
        });
    }

    /**
     * Counts across every registered factory and every AddLayers event.
     */
    private static int attached;

    /** How many layers have been attached so far. */
    public static int attachedCount() {
        return attached;
    }

    private static void report() {
        GolemCore.LOG.debug("Humanoid render layers attached: {}", attached);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void attach(Object renderer, Factory layer) {
        CompatHumanoidLayer built = build(renderer, layer);
        if (built == null) return;
        ((LivingEntityRenderer) renderer).addLayer(built);
        attached++;
    }

    @SuppressWarnings("rawtypes")
    private static CompatHumanoidLayer build(Object renderer, Factory layer) {
        // Only living-entity renderers with humanoid models get a layer.
        if (!(renderer instanceof LivingEntityRenderer living)) return null;
        // The model is checked when the layer is attached. A renderer that later swaps its model
        // keeps or lacks its layer.
        if (!(living.getModel() instanceof HumanoidModel)) return null;
        return layer.create((RenderLayerParent) renderer);
    }
}
