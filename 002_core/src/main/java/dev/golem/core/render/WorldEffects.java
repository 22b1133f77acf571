package dev.golem.core.render;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.GolemCore;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ShaderPacks;
import dev.golem.core.gui.GuiDraw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;

/**
 * Deferred world effects collected during extraction and drawn after translucent composition.
 *
 * <p>Each entry keeps its own pose, model-view and draw state. Replay tests against a merged
 * world depth snapshot, and scene-sampling entries can be drawn against the depth under
 * translucent content.
 */
public final class WorldEffects {

	// Everything needed to replay one submission later.
	private record Entry(int order, PoseStack pose, Matrix4f modelView, Runnable drawState,
						 RenderType type, SubmitSink.CustomGeometry geometry,
						 BiConsumer<PoseStack, MultiBufferSource> buffered) {
		/**
		 * Geometry entries have no buffered callback; replay takes the geometry path when it is
		 * null.
		 */
		Entry(int order, PoseStack pose, Matrix4f modelView, Runnable drawState,
			  RenderType type, SubmitSink.CustomGeometry geometry) {
			this(order, pose, modelView, drawState, type, geometry, null);
		}
	}

	private static final List<Entry> ENTRIES = new ArrayList<>();
	private static ClientLevel level;
	private static boolean collecting;
	private static boolean registered;

	private static boolean reported;

	// Depth merged from the main, translucent and item-entity targets; replay tests against it.
	private static TextureTarget worldDepth;
	private static boolean depthCaptured;

	// Callbacks run when collection begins; submissions made from them use a model-view built
	// from the camera orientation.
	private static final List<Consumer<CameraInfo>> BEGIN_HOOKS = new ArrayList<>();
	private static final Matrix4f HOOK_MODEL_VIEW = new Matrix4f();
	private static boolean dispatchingHooks;

	// View rotation of the current collection.
	private static final Matrix4f VIEW_ROTATION = new Matrix4f();

	private WorldEffects() {}

	/** Idempotent; registers the client collection listeners and reload cleanup. */
	public static synchronized void init() {
		if (registered) return;
		registered = true;

		// On reload, pending entries are discarded and the depth target is freed; the next capture
		// creates it again.
		ClientResourceReloads.register("golemcore", "world_effects", () -> {
			clear();
			if (worldDepth != null) {
				worldDepth.destroyBuffers();
				worldDepth = null;
			}
            DepthMerge.close();
            Translucency.close();
		});

        // Collection opens before the frame's extraction and submissions, and replays once the
        // level is drawn, after the depth capture below.
        NeoForge.EVENT_BUS.addListener((RenderFrameEvent.Pre frame) -> begin());
        NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterTranslucentBlocks stage)
                -> beforeTranslucent());
        NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterWeather stage) -> captureDepth());
        NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterLevel stage) -> end());
	}

    private static void beforeTranslucent() {
        if (!seesThroughTranslucency()) return;

        Minecraft client = Minecraft.getInstance();
        // Nothing is prepared when the level renderer already provides a translucent target.
        if (client.levelRenderer.getTranslucentTarget() != null) return;
        Translucency.before(client.getMainRenderTarget());
    }

    // True when a scene-sampling entry is pending and no shader pack is in use.
    private static boolean seesThroughTranslucency() {
        if (!isCollecting() || ShaderPacks.inUse()) return false;
        for (Entry entry : ENTRIES) {
            if (SceneWarp.isSceneSampling(entry.type())) return true;
        }
        return false;
    }

	static RenderTarget worldDepth() {
		return worldDepth;
	}

	// Snapshots the merged world depth when there is something to replay.
	private static void captureDepth() {
		// With nothing collected, depthCaptured stays false. end then throws if entries arrive
		// after this stage.
		if (!isCollecting() || ENTRIES.isEmpty()) return;

		Minecraft client = Minecraft.getInstance();
		RenderTarget mainTarget = client.getMainRenderTarget();
		// The snapshot follows the main target's size, so it is rebuilt when that size changes.
		if (worldDepth == null
				|| worldDepth.width != mainTarget.width
				|| worldDepth.height != mainTarget.height) {
			if (worldDepth != null) worldDepth.destroyBuffers();
			worldDepth = new TextureTarget("golem_world_effect_depth",
					mainTarget.width, mainTarget.height, true);
		}

		DepthMerge.merge(worldDepth,
                mainTarget,
                client.levelRenderer.getTranslucentTarget(),
                client.levelRenderer.getItemEntityTarget());
		depthCaptured = true;

        if (seesThroughTranslucency())
            Translucency.after(mainTarget,
                            client.levelRenderer.getTranslucentTarget(),
                            client.levelRenderer.getItemEntityTarget());
	}

	public static void begin() {
        begin(Minecraft.getInstance().gameRenderer.getGameRenderState().levelRenderState.cameraRenderState.viewRotationMatrix);
    }

	/**
	 * Begins collection with the given view rotation and runs the begin hooks.
	 */
	public static void begin(Matrix4fc viewRotation) {
		clear();
        VIEW_ROTATION.set(viewRotation);
		level = Minecraft.getInstance().level;
		// Collection runs only with a level loaded. isCollecting also requires the same level, so
		// a level change stops further submissions.
		collecting = level != null;
		if (!collecting) return;

		// Hook submissions use the inverse camera orientation as model-view.
		CameraInfo camera = CameraInfo.current();
		// For a unit quaternion the conjugate is its inverse, which undoes the camera rotation.
		HOOK_MODEL_VIEW.rotation(new Quaternionf(camera.orientation).conjugate());
		dispatchingHooks = true;
		try {
			// Iterating a copy lets a hook register more hooks without concurrent modification;
			// those run from the next begin.
			for (Consumer<CameraInfo> hook : List.copyOf(BEGIN_HOOKS)) {
				hook.accept(camera);
			}
		} finally {
			// Reset even if a hook throws, so later submissions go back to the system model-view.
			dispatchingHooks = false;
		}

	}

	/** The viewpoint this frame's collectors extract with. */
	public static Matrix4f viewRotation() {
		// A copy, so callers cannot change the stored rotation.
		return new Matrix4f(VIEW_ROTATION);
	}

	public static boolean isCollecting() {
		// Shadow-pass rendering never collects.
		return collecting && level == Minecraft.getInstance().level && !ShaderPacks.renderingShadowPass();
	}

	/** Registers a callback that runs each time collection begins. */
	public static void onBegin(Consumer<CameraInfo> callback) {
		BEGIN_HOOKS.add(callback);
	}

	public static void submit(PoseStack pose, RenderType type, int order, SubmitSink.CustomGeometry geometry) {
		if (!isCollecting()) return;

		// Only the top pose is copied. The caller's stack may change after submit returns, and
		// replay needs the values from this moment.
		PoseStack copy = new PoseStack();
		copy.last().pose().set(pose.last().pose());
		copy.last().normal().set(pose.last().normal());
        Matrix4f modelView = dispatchingHooks ? new Matrix4f(HOOK_MODEL_VIEW) : new Matrix4f(RenderSystem.getModelViewMatrix());
		ENTRIES.add(new Entry(order, copy, modelView, captureDrawState(), type, geometry));
	}

    /**
     * Captures one deferred text draw. The text is drawn during replay from
     * the recorded inputs.
     */
    public static void submitText(PoseStack pose, int order, Font font, String text, float x, float y,
                           int color, boolean dropShadow, Font.DisplayMode mode,
                           int backgroundColor, int lightCoords) {
        if (!isCollecting()) return;

        PoseStack copy = new PoseStack();
        copy.last().pose().set(pose.last().pose());
        copy.last().normal().set(pose.last().normal());
        Matrix4f modelView = dispatchingHooks ? new Matrix4f(HOOK_MODEL_VIEW) : new Matrix4f(RenderSystem.getModelViewMatrix());
        ENTRIES.add(new Entry(order, copy, modelView, captureDrawState(), null, null,
                (entryPose, buffers) -> font.drawInBatch(text, x, y,
                        GuiDraw.textColor(color), dropShadow,
                        entryPose.last().pose(), buffers, mode,
                        backgroundColor, lightCoords)));
    }

	/**
	 * Projection and fog are captured by reference to their current buffers and set back when the
	 * returned runnable runs.
	 */
	private static Runnable captureDrawState() {
		GpuBufferSlice projection = RenderSystem.getProjectionMatrixBuffer();
		ProjectionType projectionType = RenderSystem.getProjectionType();
		GpuBufferSlice fog = RenderSystem.getShaderFog();
		return () -> {
			RenderSystem.setProjectionMatrix(projection, projectionType);
			RenderSystem.setShaderFog(fog);
		};
	}

	public static SubmitSink sink(int order) {
		return new EffectSink(order);
	}

	private record EffectSink(int order) implements SubmitSink {
		@Override
		public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometry geometry) {
			WorldEffects.submit(pose, type, order, geometry);
		}

		@Override
		public SubmitSink order(int order) {
			// The same sink is reused when the order does not change.
			return order == this.order ? this : new EffectSink(order);
		}

		@Override
		public void submitItem(PoseStack pose, CompatItemRenderState state, int packedLight, int overlay, int outline) {
			throw new UnsupportedOperationException("World effects draw geometry only");
		}

		@Override
		public void submitBlock(PoseStack pose, CompatBlockRenderState state, int packedLight, int overlay) {
			throw new UnsupportedOperationException("World effects draw geometry only");
		}

		@Override
		public void submitMovingBlock(PoseStack pose, CompatMovingBlock movingBlock) {
			throw new UnsupportedOperationException("World effects draw geometry only");
		}

		@Override
		public void submitBlockEntity(PoseStack pose, CompatBlockEntityRenderState state) {
			throw new UnsupportedOperationException("World effects draw geometry only");
		}

		@Override
		public void submitText(PoseStack pose, Font font, float x, float y, FormattedCharSequence text,
							   boolean dropShadow, Font.DisplayMode displayMode, int lightCoords,
							   int color, int backgroundColor) {
			throw new UnsupportedOperationException("World effects draw geometry only");
		}
	}


	private static void useDepth(RenderTarget mainTarget, RenderTarget depthSource) {
		mainTarget.copyDepthFrom(depthSource);
	}

	/**
	 * Discards the current collection without drawing it.
	 */
	public static void clear() {
        Translucency.clear();
		ENTRIES.clear();
		collecting = false;
		depthCaptured = false;
		level = null;
	}

	/**
	 * Replays deferred effects sorted by order, then clears the collection.
	 */
	public static void end() {
		Runnable restoreDrawState = null;
		try {
			if (!isCollecting()) return;
			if (ENTRIES.isEmpty()) return;

			// Cleared before replay, so anything submitted while replaying is dropped.
			collecting = false;

			// Flush anything already batched before replaying.
			MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
			// Earlier batched geometry is drawn under the current state before any entry state is
			// applied.
			buffers.endBatch();

			// This throw still passes through the finally below, which clears the collection.
			if (!depthCaptured) {
				throw new IllegalStateException("World effects submitted without world depth capture");
			}

            Translucency.settle();

			// Restore the captured world depth before drawing.
			RenderTarget mainTarget = Minecraft.getInstance().getMainRenderTarget();
			mainTarget.copyDepthFrom(worldDepth);

			// Stable sort keeps submission order among equal orders.
			ENTRIES.sort(Comparator.comparingInt(Entry::order));
			// Taken before any entry changes the state, so it can be restored after replay.
			restoreDrawState = captureDrawState();

			// The scene is prepared once, before the first scene-sampling entry.
			boolean capturedSceneWarpSource = false;
			for (Entry entry : ENTRIES) {
				// Text entries have a null type and never trigger scene preparation.
				if (!capturedSceneWarpSource && entry.type() != null
						&& HeatDistortionRenderType.isSceneSampling(entry.type())) {
					HeatDistortionRenderType.prepareSceneForPass();
					capturedSceneWarpSource = true;
				}

				entry.drawState().run();
                RenderSystem.getModelViewStack().pushMatrix().set(entry.modelView());
                boolean warpLayer = Translucency.active() && SceneWarp.isSceneSampling(entry.type());
                // Scene-sampling entries test against the depth under translucent content. The
                // merged depth is put back in finally.
                if (warpLayer) useDepth(mainTarget, Translucency.under());
				try {

					if (entry.buffered() != null) {
						entry.buffered().accept(entry.pose(), buffers);
					} else {
						entry.geometry().render(entry.pose().last(), buffers.getBuffer(entry.type()));
					}

					// Flushed per entry so each batch is drawn under that entry's projection, fog
					// and model-view.
					buffers.endBatch();
				} finally {
                    if (warpLayer) useDepth(mainTarget, worldDepth);
                    RenderSystem.getModelViewStack().popMatrix();
				}
			}

			// Logged once per run, not every frame.
			if (!reported) {
				reported = true;
				GolemCore.LOG.debug("World effects rendered after translucent composition ({} submissions)",
						ENTRIES.size());
			}
		} finally {
			try {
				if (restoreDrawState != null) {
					restoreDrawState.run();
				}
			} finally {
				// Nested so the collection is cleared even when restoring draw state throws.
				clear();
			}
		}
	}
}
