// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.VisualizationManager, only what Golem Core uses.
package dev.engine_room.flywheel.api.visualization;

import net.minecraft.world.level.LevelAccessor;

/** Whether a level is visualized: no backend runs on the stand-in, so none is. */
public final class VisualizationManager {
    private VisualizationManager() {
    }

    public static boolean supportsVisualization(LevelAccessor level) {
        return false;
    }
}
