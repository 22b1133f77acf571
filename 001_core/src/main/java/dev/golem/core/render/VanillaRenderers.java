/*
 * Supplies entity renderer providers that build stock renderers, typed to whatever entity type T
 * the caller asks for.
 */
package dev.golem.core.render;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.MinecartRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.world.entity.Entity;

public final class VanillaRenderers {
    private VanillaRenderers() {
    }

    public static <T extends Entity> EntityRendererProvider<T> minecart() {
        // The raw EntityRenderer cast lets a renderer built for one entity class be returned as a
        // provider for any T; the cast is unchecked, so the caller must pair it with a fitting
        // entity type.
        return context -> (EntityRenderer) new MinecartRenderer(context, ModelLayers.MINECART);
    }

    public static <T extends Entity> EntityRendererProvider<T> tnt() {
        return context -> (EntityRenderer) new TntRenderer(context);
    }

    public static <T extends Entity> EntityRendererProvider<T> item() {
        return context -> (EntityRenderer) new ItemEntityRenderer(context);
    }

    public static <T extends Entity> EntityRendererProvider<T> noop() {
        return NoopRenderer::new;
    }
}
