// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.ChickenRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.ChickenRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class ChickenRenderer extends MobRenderer<Mob, ChickenRenderState, EntityModel<ChickenRenderState>> {
    public ChickenRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<>(context.bakeLayer(ModelLayers.CHICKEN)) {
        }, 0.3F);
    }

    @Override
    public ChickenRenderState createRenderState() {
        return new ChickenRenderState();
    }

    @Override
    public Identifier getTextureLocation(ChickenRenderState state) {
        // A fixed texture for every chicken, where Minecraft picks it from the chicken's variant.
        return Identifier.withDefaultNamespace("textures/entity/chicken/chicken.png");
    }
}
