// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer, only what Golem Core uses.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidArmorLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>, A extends HumanoidModel<S>>
        extends RenderLayer<S, M> {
    private final ArmorModelSet<A> models;

    /**
     * Ignores the equipment renderer and draws no armor, unlike Minecraft.
     */
    public HumanoidArmorLayer(RenderLayerParent<S, M> renderer, ArmorModelSet<A> models, EquipmentLayerRenderer equipment) {
        super(renderer);
        this.models = models;
    }
}
