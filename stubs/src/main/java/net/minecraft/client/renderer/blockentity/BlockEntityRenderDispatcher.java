// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher, only what Golem Core uses.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/** Finds the renderer of a block entity; the stand-in has none registered. */
public class BlockEntityRenderDispatcher {
    /** The entity's render state for this frame, or null when no renderer draws it. */
    public @Nullable BlockEntityRenderState tryExtractRenderState(BlockEntity blockEntity, float partialTicks,
            ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        return null;
    }

    public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera) {
    }

    /** The renderer of the entity's type; the stand-in has none registered. */
    public <E extends BlockEntity> @Nullable BlockEntityRenderer<E, ?> getRenderer(E blockEntity) {
        return null;
    }
}
