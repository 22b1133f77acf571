package dev.golem.core.render;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Moving-block render state wrapping vanilla's {@link MovingBlockRenderState}.
 *
 * <p>{@code isEmpty()} is true when nothing was extracted or the extracted block does not render as a model.
 */
public final class CompatMovingBlock {
	final MovingBlockRenderState delegate = new MovingBlockRenderState();

	private @Nullable BlockState state;

	public boolean isEmpty() {
		// Blocks whose render shape is not MODEL count as empty even after an extract.
		return state == null || state.getRenderShape() != RenderShape.MODEL;
	}

	/** The extracted block state, or null when none was extracted. */
	public @Nullable BlockState blockState() {
		return state;
	}

	/**
	 * Capture the moving block's state and positions; on a client level, also the biome, cardinal lighting
	 * and light engine.
	 */
	public void extract(Level level, BlockState state, BlockPos pos, BlockPos seedPos) {
		// This field mirrors delegate.blockState so that isEmpty and blockState can answer without
		// reading the delegate.
		this.state = state;
		delegate.blockState = state;
		delegate.blockPos = pos;
		delegate.randomSeedPos = seedPos;
		// On a non-client level, biome, cardinal lighting and light engine keep whatever an
		// earlier extract left in the delegate.
		if (level instanceof ClientLevel cl) {
			delegate.biome = cl.getBiome(pos);
			delegate.cardinalLighting = cl.cardinalLighting();
			delegate.lightEngine = cl.getLightEngine();
		}

	}
}
