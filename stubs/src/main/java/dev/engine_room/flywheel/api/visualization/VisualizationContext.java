// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.VisualizationContext, only what Golem Core uses.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.InstancerProvider;

import net.minecraft.core.BlockPos;

public interface VisualizationContext {
    InstancerProvider instancerProvider();

    BlockPos renderOrigin();
}
