// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.CreeperRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.entity.layers.CreeperPowerLayer;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class CreeperRenderer extends MobRenderer<Mob, CreeperRenderState, CreeperModel> {
    public CreeperRenderer(EntityRendererProvider.Context context) {
        super(context, new CreeperModel(context.bakeLayer(ModelLayers.CREEPER)), 0.5F);
        addLayer(new CreeperPowerLayer(this, context.getModelSet()));
    }

    /**
     * Empty in this stub, while Minecraft's version grows and squashes the creeper as it swells
     * before exploding.
     */
    @Override
    protected void scale(CreeperRenderState state, PoseStack poseStack) {
    }

    @Override
    public CreeperRenderState createRenderState() {
        return new CreeperRenderState();
    }

    @Override
    public Identifier getTextureLocation(CreeperRenderState state) {
        return Identifier.withDefaultNamespace("textures/entity/creeper/creeper.png");
    }
}
