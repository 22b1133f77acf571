/*
 * Renders a creeper-shaped mob with a fixed texture and a pre-explosion swell whose strength is
 * multiplied per mob type. When a charged overlay texture is given, the constructor swaps
 * vanilla's charged power layer for a subclass that draws that texture. Otherwise vanilla's layer
 * is kept.
 */
package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.CreeperPowerLayer;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * {@link CreeperRenderer} with the swell amount scaled per mob type and an
 * optional different charged-power texture.
 */
public class CompatCreeperRenderer extends CreeperRenderer {
    private final Identifier texture;
    /**
     * Multiplies only the swell amount, not the wobble: 0 removes the growth and 2 doubles it.
     */
    private final float swellMultiplier;

    public CompatCreeperRenderer(EntityRendererProvider.Context context, Identifier texture, float swellMultiplier) {
        // A null overlay leaves vanilla's charged layer in place.
        this(context, texture, swellMultiplier, null);
    }

    public CompatCreeperRenderer(
            EntityRendererProvider.Context context,
            Identifier texture,
            float swellMultiplier,
            @Nullable Identifier chargedOverlay) {
        super(context);
        this.texture = texture;
        this.swellMultiplier = swellMultiplier;
        if (chargedOverlay != null) {
            // Every vanilla power layer is removed first, so a charged mob is not drawn with both
            // the vanilla and the per-mob overlay.
            layers.removeIf(layer -> layer instanceof CreeperPowerLayer);
            addLayer(new Overlay(this, context.getModelSet(), chargedOverlay));
        }
    }

    /** Vanilla's charged layer, but drawing the per-mob overlay texture. */
    private static final class Overlay extends CreeperPowerLayer {
        private final Identifier texture;

        Overlay(RenderLayerParent<CreeperRenderState, CreeperModel> parent, EntityModelSet models, Identifier texture) {
            super(parent, models);
            this.texture = texture;
        }

        /**
         * Supplies the per-mob overlay texture in place of vanilla's charged texture.
         */
        protected Identifier getTextureLocation() {
            return texture;
        }
    }

    /**
     * Vanilla's swell scale, with the swell amount scaled by the multiplier.
     * At 1.0 it is exactly vanilla.
     */
    private void swell(float swelling, PoseStack poseStack) {
        // The wobble uses the raw, unclamped swelling. It multiplies x and z and divides y by the
        // same factor.
        float wobble = 1.0F + Mth.sin(swelling * 100.0F) * swelling * 0.01F;
        // Clamped to 0..1 and then squared twice, giving the fourth power: swelling 0.5 becomes
        // 0.0625.
        float swell = Mth.clamp(swelling, 0.0F, 1.0F);
        swell *= swell;
        swell *= swell;
        // With multiplier 2 at swelling 0.5 this is 0.125, so x and z scale by 1.05 times the
        // wobble and y by 1.0125 divided by it.
        swell *= swellMultiplier;
        poseStack.scale((1.0F + swell * 0.4F) * wobble, (1.0F + swell * 0.1F) / wobble, (1.0F + swell * 0.4F) * wobble);
    }

    @Override
    protected void scale(CreeperRenderState state, PoseStack poseStack) {
        // Replaces the parent's scaling entirely, so the swell is applied once, through the
        // multiplier.
        swell(state.swelling, poseStack);
    }

    @Override
    public Identifier getTextureLocation(CreeperRenderState state) {
        return texture;
    }
}
