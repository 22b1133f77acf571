package dev.golem.core.client;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A block colour for block states, with the set of properties the colour depends on.
 */
public interface BlockTint {

  /**
   * The colour of {@code state} standing alone.
   */
  int color(BlockState state);

  /**
   * The colour of {@code state} in the world. Defaults to {@link #color(BlockState)}.
   */
  default int colorInWorld(BlockState state, BlockGetter level, BlockPos pos) {
    // The level and position are ignored, so a tint that varies by position must override this.
    return color(state);
  }

  /** The properties {@link #color(BlockState)} depends on. */
  Set<Property<?>> relevantProperties();
}
