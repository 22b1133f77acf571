package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Entity renderer on top of vanilla's {@code EntityRenderer} that exposes a simpler extract/submit surface.
 *
 * <p>Extraction ({@link #extract(Entity, CompatEntityRenderState, float)}) runs after vanilla's own state
 * extraction and captures what the renderer needs into the state; {@link #submit} draws from the state through
 * a {@link SubmitSink}.
 */
public abstract class CompatEntityRenderer<T extends Entity, S extends CompatEntityRenderState>
		extends EntityRenderer<T, S> {
	/** Creates the render state for this renderer. */
	@Override
	public abstract S createRenderState();

	/**
	 * Capture live entity state into the state at {@code partialTick}.
	 */
	public abstract void extract(T entity, S state, float partialTick);

	/**
	 * Submit draw commands from the state. {@code camera} describes the camera of the current frame.
	 */
	public abstract void submit(S state, PoseStack pose, SubmitSink sink, CameraInfo camera);

	/**
	 * Whether this entity is subject to the default frustum-visibility cull.
	 */
	public boolean culled(T entity) {
		// Entities are frustum-culled by default. Subclasses return false to keep drawing an
		// entity whose bounding box is off screen.
		return true;
	}

	protected CompatEntityRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
	}

	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		// Vanilla fills the base fields first, so extract can read them and overwrite any of them.
		super.extractRenderState(entity, state, partialTick);
		extract(entity, state, partialTick);
	}

	/**
	 * Wraps the vanilla collector in a {@link VanillaSubmitSink} and forwards to the compat submit.
	 */
	@Override
	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		// A new sink and CameraInfo are built on every submit. The camera's position, yaw and
		// orientation are copied from vanilla's per-frame camera state.
		submit(state, pose, new VanillaSubmitSink(collector, camera), new CameraInfo(camera.pos, camera.yRot, camera.orientation));
	}

	/**
	 * Vanilla's culling decision, answered by {@link #culled}.
	 */
	@Override
	protected boolean affectedByCulling(T entity) {
		// Answering false opts this entity out of vanilla's visibility cull.
		return culled(entity);
	}
}
