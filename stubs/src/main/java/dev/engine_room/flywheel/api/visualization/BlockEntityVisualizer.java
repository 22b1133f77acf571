// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer, only what Golem Core uses.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;

public interface BlockEntityVisualizer<T> {
    BlockEntityVisual<? super T> createVisual(VisualizationContext ctx, T blockEntity, float partialTick);

    boolean skipVanillaRender(T blockEntity);
}
