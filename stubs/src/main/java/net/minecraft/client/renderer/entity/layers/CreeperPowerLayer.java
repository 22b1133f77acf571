// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.layers.CreeperPowerLayer, only what Golem Core uses.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;

/** The charged creeper's swirl. */
public class CreeperPowerLayer extends RenderLayer<CreeperRenderState, CreeperModel> {
    private final CreeperModel model;

    /**
     * This stub never draws the swirl, even for a charged creeper, unlike Minecraft.
     */
    public CreeperPowerLayer(RenderLayerParent<CreeperRenderState, CreeperModel> renderer, EntityModelSet models) {
        super(renderer);
        this.model = new CreeperModel(models.bakeLayer(net.minecraft.client.model.geom.ModelLayers.CREEPER_ARMOR));
    }

    protected Identifier getTextureLocation() {
        return Identifier.withDefaultNamespace("textures/entity/creeper/creeper_armor.png");
    }
}
