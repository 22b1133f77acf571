/*
 * Creates one render type on the vanilla lightning pipeline at class load and hands out that same
 * instance from get.
 */
package dev.golem.core.render;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

/** Render type using the vanilla lightning pipeline. */
public final class LightningRenderType {
    private LightningRenderType() {
    }

    /**
     * Built once; every caller shares it.
     */
    private static final RenderType TYPE = RenderType.create("golem_lightning",
            RenderSetup.builder(RenderPipelines.LIGHTNING).createRenderSetup());

    public static RenderType get() {
        return TYPE;
    }
}
