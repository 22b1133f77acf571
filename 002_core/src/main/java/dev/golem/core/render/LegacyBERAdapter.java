/*
 * Lets a CompatBER, which renders in an extract step that fills a render state and a submit step
 * that records draws, act as a vanilla BlockEntityRenderer. Each render call puts the block
 * position and light into one reused state, runs extract and then submit against a recording sink,
 * and finally flushes the recorded draws into the vanilla buffer source. View distance, visibility
 * and off-screen questions go to the delegate.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class LegacyBERAdapter<T extends BlockEntity, S extends CompatRenderState>
        implements BlockEntityRenderer<T> {

    private final CompatBER<T, S> delegate;
    /**
     * Created once per adapter and overwritten on every render call, so the delegate must not rely
     * on values left over from another block entity.
     */
    private final S state;
    /**
     * Reused across calls; flush empties it each time.
     */
    private final RecordingSubmitSink sink = new RecordingSubmitSink();

    public LegacyBERAdapter(CompatBER<T, S> delegate) {
        this.delegate = delegate;
        this.state = delegate.createRenderState();
    }

    @Override
    public void render(T blockEntity, float partialTicks, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Removed block entities are skipped before anything is written into the shared state.
        if (blockEntity.isRemoved()) {
            return;
        }
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3 cameraPos = camera.getPosition();
        state.blockPos = blockEntity.getBlockPos();
        state.lightCoords = packedLight;

        // The order is required: submit reads what extract wrote, and flush replays what submit
        // recorded.
        delegate.extract(blockEntity, state, partialTicks, cameraPos);
        delegate.submit(state, poseStack, sink,
                new CameraInfo(cameraPos, camera.getYRot(), camera.rotation()));
        sink.flush(bufferSource, blockEntity.getLevel());
    }

    @Override
    public int getViewDistance() {
        return delegate.getViewDistance();
    }

    @Override
    public boolean shouldRender(T blockEntity, Vec3 cameraPosition) {
        return delegate.shouldRender(blockEntity, cameraPosition);
    }

    @Override
    public boolean shouldRenderOffScreen(T blockEntity) {
        return delegate.shouldRenderOffScreen();
    }

    @Override
    public AABB getRenderBoundingBox(T blockEntity) {
        // Off-screen renderers get an infinite box so frustum culling never drops them; all others
        // are culled to their own single block.
        return delegate.shouldRenderOffScreen()
                ? AABB.INFINITE
                : new AABB(blockEntity.getBlockPos());
    }
}
