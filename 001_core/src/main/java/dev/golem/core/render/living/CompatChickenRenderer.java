/*
 * Renders a chicken-shaped mob through vanilla's chicken renderer, but with the texture, shadow
 * radius and uniform scale given at construction, whatever the frame's state.
 */
package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ChickenRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ChickenRenderState;
import net.minecraft.resources.Identifier;

/** Plain {@link ChickenRenderer} with the texture and scale swapped per mob type. */
public class CompatChickenRenderer extends ChickenRenderer {
    private final Identifier texture;
    private final float scale;

    public CompatChickenRenderer(
            EntityRendererProvider.Context context, Identifier texture, float shadow, float scale) {
        super(context);
        this.texture = texture;
        this.scale = scale;
        // Assigned after super(context), so it replaces whatever radius the parent constructor
        // set.
        this.shadowRadius = shadow;
    }

    @Override
    protected void scale(ChickenRenderState state, PoseStack poseStack) {
        // A scale of exactly 1.0 skips the transform and keeps vanilla's size; 0.5 would halve the
        // mob on all three axes.
        if (scale != 1.0F) {
            poseStack.scale(scale, scale, scale);
        }
    }

    @Override
    public Identifier getTextureLocation(ChickenRenderState state) {
        return texture;
    }
}
