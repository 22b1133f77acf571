// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visualization.VisualizationHelper, only what Golem Core uses.
package dev.engine_room.flywheel.lib.visualization;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Hands block entities to the visualization manager: none runs on the stand-in, so none is taken. */
public final class VisualizationHelper {
    private VisualizationHelper() {
    }

    public static boolean tryAddBlockEntity(BlockEntity blockEntity) {
        return false;
    }
}
