package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Base particle on top of {@link SingleQuadParticle} with a selectable layer (translucent or additive),
 * full-bright lighting for layers that ask for it, optional fixed plane orientation or ground-flat facing,
 * and quads emitted through a {@link QuadSink}.
 */
public abstract class CompatParticle extends SingleQuadParticle {
	/**
	 * Particle pipeline with additive blending that depth-tests but does not write depth.
	 */
	public static final RenderPipeline ADDITIVE_PIPELINE = RenderPipeline.builder(RenderPipelines.PARTICLE_SNIPPET)
			.withLocation("pipeline/golem_particle_additive")
			.withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
			.withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
			.build();
	/**
	 * A single shared additive layer on the particle atlas, used by every non-faint additive
	 * particle.
	 */
	private static final Layer ADDITIVE_LAYER = new Layer(true, TextureAtlas.LOCATION_PARTICLES, ADDITIVE_PIPELINE);
	/**
	 * Packed light with 0xF0 in both the block (low) and sky (high) 16-bit halves, which is full
	 * brightness.
	 */
	private static final int FULLBRIGHT = 0x00F000F0;
	private ParticleLayer golemLayer = ParticleLayer.TRANSLUCENT;
	private boolean golemFaint;
	private boolean planeOriented;
	private float planeYaw;
	private float planePitch;

	protected CompatParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
		super(level, x, y, z, sprite);
	}

	protected CompatParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za, TextureAtlasSprite sprite) {
		super(level, x, y, z, xa, ya, za, sprite);
	}

	/**
	 * Declare the particle's render layer: translucent or additive.
	 */
	protected final void setLayer(ParticleLayer layer) {
		this.golemLayer = layer;
	}

	/**
	 * Route this particle to the faint layer variants.
	 */
	protected final void keepFaintFragments() {
		this.golemFaint = true;
	}

	/**
	 * Pin the quad plane to world-space {@code yaw}/{@code pitch} (degrees) instead of billboarding,
	 * overriding every subclass's facing mode.
	 */
	public final void setPlaneOrientation(float yaw, float pitch) {
		this.planeOriented = true;
		this.planeYaw = yaw;
		this.planePitch = pitch;
	}

	public final ParticleLayer layer() {
		return golemLayer;
	}

	protected final void setQuadSize(float size) {
		this.quadSize = size;
	}

	protected final float quadSize() {
		return quadSize;
	}

	/**
	 * Render the quad lying flat on the ground plane (pitch −90°) instead of facing the camera.
	 */
	protected boolean isFlatOnGround() {
		return false;
	}

	@Override
	public FacingCameraMode getFacingCameraMode() {
		if (planeOriented) {
			// A pinned plane takes priority over flat-on-ground and billboarding. It resets the
			// target, then applies yaw about Y and pitch about X, both converted from degrees.
			return (target, camera, partialTick) -> target.identity()
					.rotateY((float) Math.toRadians(planeYaw))
					.rotateX((float) Math.toRadians(planePitch));
		}
		if (!isFlatOnGround()) {
			return super.getFacingCameraMode();
		}
		// rotationX replaces the whole target with a -π/2 turn about X, so the quad lies flat
		// whatever the camera does.
		return (target, camera, partialTick) -> target.rotationX((float) (-Math.PI / 2.0));
	}

	/**
	 * Per-frame hook: runs once per frame before {@link #emitQuads}.
	 */
	protected void updateForFrame(float partialTick) {
	}

	/**
	 * Emit the particle's quads as offsets from its interpolated position plus a size. The default emits one
	 * quad at the particle's position with its current size.
	 */
	protected void emitQuads(QuadSink sink, float partialTick) {
		sink.quad(0f, 0f, 0f, getQuadSize(partialTick));
	}

	@Override
	public void extract(QuadParticleRenderState renderState, Camera camera, float partialTick) {
		// Runs before rotation, position, light and color are read, so this frame's quads reflect
		// changes made here.
		updateForFrame(partialTick);
		Quaternionf rotation = new Quaternionf();
		getFacingCameraMode().setRotation(rotation, camera, partialTick);
		// Roll is applied after the facing rotation, so the quad spins about its own normal. It is
		// lerped between the previous and current tick.
		if (this.roll != 0f) {
			rotation.rotateZ(Mth.lerp(partialTick, this.oRoll, this.roll));
		}
		Vec3 cam = camera.position();
		// Positions are relative to the camera and interpolated between the previous and current
		// tick position.
		float baseX = (float) (Mth.lerp(partialTick, this.xo, this.x) - cam.x());
		float baseY = (float) (Mth.lerp(partialTick, this.yo, this.y) - cam.y());
		float baseZ = (float) (Mth.lerp(partialTick, this.zo, this.z) - cam.z());
		// Light is computed once per frame and shared by every quad this particle emits.
		int light = this.getLightCoords(partialTick);
		// Every emitted quad shares the rotation, UVs, color and light. Only the offset and size
		// vary per quad.
		emitQuads((dx, dy, dz, size) -> renderState.add(getLayer(), baseX + dx, baseY + dy, baseZ + dz,
				rotation.x, rotation.y, rotation.z, rotation.w,
				size, getU0(), getU1(), getV0(), getV1(),
				ARGB.colorFromFloat(this.alpha, this.rCol, this.gCol, this.bCol), light), partialTick);
	}

	@Override
	protected int getLightCoords(float partialTick) {
		// Fullbright layers ignore world light entirely.
		return golemLayer.isFullbright() ? FULLBRIGHT : super.getLightCoords(partialTick);
	}

	/** Accepts one facing quad as an offset from the particle's position and a size. */
	@FunctionalInterface
	public interface QuadSink {
		void quad(float x, float y, float z, float quadSize);
	}

	/**
	 * The layer the extracted quads join: additive particles use the additive layer, others the translucent
	 * one, each with a faint variant when {@link #keepFaintFragments} was called.
	 */
	@Override
	protected Layer getLayer() {
		if (golemFaint) {
			// Faint particles switch to the matching FaintParticleLayers variant in place of the
			// regular layer.
			return golemLayer == ParticleLayer.ADDITIVE ? FaintParticleLayers.ADDITIVE : FaintParticleLayers.TRANSLUCENT;
		}
		return golemLayer == ParticleLayer.ADDITIVE ? ADDITIVE_LAYER : Layer.TRANSLUCENT;
	}
}
