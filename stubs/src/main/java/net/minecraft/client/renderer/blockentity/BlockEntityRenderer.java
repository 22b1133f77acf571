// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.blockentity.BlockEntityRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    /** Fills the state's common part: the block position and the light there. */
    default void extractRenderState(T blockEntity, S state, float partialTicks, net.minecraft.world.phys.Vec3 cameraPosition,
            net.minecraft.client.renderer.feature.ModelFeatureRenderer.@org.jspecify.annotations.Nullable CrumblingOverlay breakProgress) {
        // Sets only blockPos and leaves lightCoords untouched, unlike Minecraft, whose default
        // also fills in the block's light.
        state.blockPos = blockEntity.getBlockPos();
    }

    void submit(S state, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.SubmitNodeCollector collector,
            net.minecraft.client.renderer.state.level.CameraRenderState camera);

    default boolean shouldRenderOffScreen() {
        return false;
    }

    default int getViewDistance() {
        return 64;
    }
}
