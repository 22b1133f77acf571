/*
 * Adapts the loader's block entity renderer contract to a smaller compat one. The loader's
 * extractRenderState first runs its own default extraction and then calls the compat extract hook.
 * Its submit wraps the node collector in a VanillaSubmitSink and copies the camera's position, yaw
 * and orientation into a CameraInfo before calling the compat submit. View distance and render
 * bounds are also answered from this interface.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Compat-typed block entity renderer. See {@link CompatRenderState}. */
public interface CompatBER<T extends BlockEntity, S extends CompatRenderState> extends BlockEntityRenderer<T, S> {
    S createRenderState();

    default void extract(T blockEntity, S state, float partialTicks, Vec3 cameraPosition) {}

    void submit(S state, PoseStack poseStack, SubmitSink sink, CameraInfo camera);

    default int viewDistance() { return 64; }

    // The loader calls these; they adapt to the compat contract.

    @Override
    default void extractRenderState(T blockEntity, S state, float partialTicks, Vec3 cameraPosition,
            ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // The default extraction runs first, so anything the compat extract writes afterwards
        // takes precedence.
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTicks, cameraPosition, breakProgress);
        extract(blockEntity, state, partialTicks, cameraPosition);
    }

    @Override
    default void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // A new sink and a new CameraInfo are made on every submit call.
        submit(state, poseStack, new VanillaSubmitSink(collector),
                new CameraInfo(camera.pos, camera.yRot, camera.orientation));
    }

    default int getViewDistance() { return viewDistance(); }

    default AABB getRenderBoundingBox(T blockEntity) {
        // An off-screen renderer gets AABB.INFINITE, so bounds culling never drops it. Otherwise
        // the box is the single block at the entity's position; for example, position (3, 64, -2)
        // gives a box from (3, 64, -2) to (4, 65, -1).
        return this.shouldRenderOffScreen() ? AABB.INFINITE : new AABB(blockEntity.getBlockPos());
    }
}
