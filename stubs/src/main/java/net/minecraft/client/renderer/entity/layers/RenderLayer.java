// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.layers.RenderLayer, only what Golem Core uses.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    protected RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    /** Draws the layer for one entity; the stand-in base draws nothing. */
    public void submit(com.mojang.blaze3d.vertex.PoseStack pose, net.minecraft.client.renderer.SubmitNodeCollector collector,
            int lightCoords, S state, float yRot, float xRot) {
    }

    public M getParentModel() {
        return renderer.getModel();
    }
}
