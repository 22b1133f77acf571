package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Block-entity renderer for the spike decoration: one quad turned by a yaw keyed on the block's height and one
 * turned to face the camera.
 */
public final class SpikeRenderer implements CompatBER<BlockEntity, SpikeRenderer.State> {
    public static final class State extends CompatRenderState {
        /**
         * Rotation in degrees, from the block's height plus the partial tick.
         */
        public float yaw;
    }

    /**
     * The render type is created once for each renderer instance.
     */
    private final RenderType layer = entityCutout(id("golemcore", "textures/spike.png"));

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(final BlockEntity blockEntity, final State state, final float partialTick, final Vec3 cameraPosition) {
        // Y 64 at partial tick 0.5 gives 64.5. Java's % keeps the sign, so a negative Y gives a
        // negative yaw.
        state.yaw = (blockEntity.getBlockPos().getY() + partialTick) % 360;
    }

    @Override
    public void submit(final State state, final PoseStack poseStack, final SubmitSink sink, final CameraInfo camera) {
        // Upright quad, turned by the state's yaw.
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yaw));
        sink.submitCustomGeometry(poseStack, layer, (pose, buffer) -> buffer.addVertex(pose, 0, 0, 0).setColor(-1).setUv(0, 0).setLight(state.lightCoords).setNormal(pose, 0, 1, 0));
        // Popped before the second quad so the yaw does not apply to it.
        poseStack.popPose();

        // Quad turned to the camera's yaw, submitted in a later order.
        sink.order(1).submitCustomGeometry(poseStack, layer, (pose, buffer) -> {
            // Rotates the pose handed to the callback, not poseStack, so only this quad faces the
            // camera.
            Poses.rotate(pose, Axis.YP.rotationDegrees(-camera.yRot));
            buffer.addVertex(pose, 0, 1, 0).setColor(-1).setUv(1, 1).setLight(state.lightCoords).setNormal(pose, 0, 1, 0);
        });
    }

    private static RenderType entityCutout(final Identifier texture) {
        return RenderTypes.entityCutout(texture);
    }

    private static Identifier id(final String namespace, final String path) {
        return Ids.of(namespace, path);
    }
}
