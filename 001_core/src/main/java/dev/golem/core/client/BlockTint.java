package dev.golem.core.client;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A block tint: the color for a state and the state properties the color depends on. */
public interface BlockTint {
    int color(BlockState state);
    /**
     * The properties whose change can alter color(state); other properties leave the color
     * unchanged.
     */
    Set<Property<?>> relevantProperties();
}
