package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.client.Frames;
import dev.golem.core.hook.Hook;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jspecify.annotations.Nullable;

/**
 * Suppresses the block outline, or draws a different shape in its place, through the outline extraction event.
 * Replacement shapes are drawn in the block's sub-level pose.
 */
public final class BlockOutlines {

	@FunctionalInterface
	public interface Shape {
		/** The shape to draw instead for this block, in the level's own coordinates, or {@code null}. */
		@Nullable
		VoxelShape outline(Level level, BlockPos pos, BlockState state);
	}

	/** Conditions under which no outline is drawn at all. */
	public static final Hook<BooleanSupplier> SUPPRESSORS = Hook.notifying();
	/** Providers of replacement outline shapes; the first non-null answer wins. */
	public static final Hook<Shape> SHAPES = Hook.notifying();

	/**
	 * ARGB: alpha 0x66 is 102 of 255, about 40% opaque.
	 */
	private static final int COLOR = 0x66000000;                 // translucent black
	private static final int HIGH_CONTRAST_COLOR = 0xFF57FFE1;   // opaque high-contrast colour

	/**
	 * Set on the first register call and never cleared, so the listener is added at most once.
	 */
	private static boolean registered;

	private BlockOutlines() {
	}

	/** Draws no outline while the condition holds. */
	public static void suppressWhen(BooleanSupplier when) {
		SUPPRESSORS.register(when);
		register();
	}

	/** Draws these outlines in the place of vanilla's, where they apply. */
	public static void replaceShape(Shape geometry) {
		SHAPES.register(geometry);
		register();
	}

	/** The outline for this block, or {@code null} to draw vanilla's. */
	public static @Nullable VoxelShape replacement(Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// Air and positions outside the world border never get a replacement; vanilla's handling
		// applies there.
		if (state.isAir() || !level.getWorldBorder().isWithinBounds(pos))
			return null;
		// Registration order sets precedence; later providers are not asked once one answers.
		for (Shape shape : SHAPES) {
			VoxelShape geometry = shape.outline(level, pos, state);
			if (geometry != null)
				return geometry;
		}
		return null;
	}

	private static boolean suppressed() {
		for (BooleanSupplier condition : SUPPRESSORS) {
			if (condition.getAsBoolean())
				return true;
		}
		return false;
	}

	/** Draws the replacement outline for this block, if there is one; {@code false} when there is none. */
	private static boolean drawReplacement(MultiBufferSource buffer, PoseStack poses, BlockPos pos, Vec3 camera,
										   boolean highContrast) {
		Level level = Minecraft.getInstance().level;
		// Without a loaded level there is nothing to look up, so this reports no replacement.
		VoxelShape shape = level == null ? null : replacement(level, pos);
		if (shape == null) {
			return false;
		}
		drawVanilla(buffer, poses, level, pos, camera, shape, highContrast);
		return true;
	}

	/// Draws the shape the way vanilla draws an outline: in high contrast mode a wide opaque frame first, then the line.
	private static void drawVanilla(MultiBufferSource buffer, PoseStack poses, Level level, BlockPos pos, Vec3 camera,
									VoxelShape shape, boolean highContrast) {
		if (highContrast) {
			// The black frame is 7 wide and drawn first, so the coloured line lands on top of it.
			draw(poses, buffer.getBuffer(RenderTypes.secondaryBlockOutline()), level, pos, camera, shape,
					0xFF000000, 7.0F);
		}

		float width = Minecraft.getInstance().gameRenderer.getGameRenderState().windowRenderState.appropriateLineWidth;
		int color = highContrast ? HIGH_CONTRAST_COLOR : COLOR;
		draw(poses, buffer.getBuffer(CompatRenderTypes.lines()), level, pos, camera, shape, color, width);
	}

	/** Emits every edge of the shape as a line, posed around the block's sub-level. */
	private static void draw(PoseStack poses, VertexConsumer lines, Level level, BlockPos pos, Vec3 camera,
							 VoxelShape shape, int color, float width) {
		// Push and pop keep the sub-level transform from leaking into later draws on the same
		// stack.
		poses.pushPose();
		SubLevelPoses.around(poses, level, pos, camera, Frames.partialTick());
		PoseStack.Pose pose = poses.last();
		shape.forAllEdges((x0, y0, z0, x1, y1, z1) -> {
			float nx = (float) (x1 - x0);
			float ny = (float) (y1 - y0);
			float nz = (float) (z1 - z0);
			// The normal is the unit edge direction; a zero-length edge would divide by zero and
			// give NaN components.
			float length = Mth.sqrt(nx * nx + ny * ny + nz * nz);
			nx /= length;
			ny /= length;
			nz /= length;
			// Both endpoints carry the same normal, the edge's direction.
			Vertexes.line(lines, pose, (float) x0, (float) y0, (float) z0, color, nx, ny, nz, width);
			Vertexes.line(lines, pose, (float) x1, (float) y1, (float) z1, color, nx, ny, nz, width);
		});
		poses.popPose();
	}

	/** Registers the outline event listener once. */
	private static synchronized void register() {
		if (registered) {
			return;
		}
		registered = true;
		NeoForge.EVENT_BUS.addListener((ExtractBlockOutlineRenderStateEvent event) -> {
			// Suppression wins over any replacement and cancels the event outright.
			if (suppressed()) {
				event.setCanceled(true);
				return;
			}
			VoxelShape shape = replacement(event.getLevel(), event.getBlockPos());
			if (shape == null) {
				return;
			}
			// The renderer runs after the event returns; an immutable copy keeps a mutable
			// position from changing under it.
			BlockPos pos = event.getBlockPos().immutable();
			event.addCustomRenderer((state, buffer, poses, translucent, levelState)
					-> {
				Level level = Minecraft.getInstance().level;
				if (level == null) {
					// With no level the renderer returns false and draws nothing.
					return false;
				}
				// Called for both translucent and opaque passes: draw only in the pass that
				// matches the state, but return true in both so the replacement keeps vanilla's
				// outline out.
				if (state.isTranslucent() == translucent) {
					drawVanilla(buffer, poses, level, pos, levelState.cameraRenderState.pos, shape, state.highContrast());
					// Ends the batch so the outline is drawn before the pass goes on.
					buffer.endLastBatch();
				}
				return true;
			});
		});
	}
}
