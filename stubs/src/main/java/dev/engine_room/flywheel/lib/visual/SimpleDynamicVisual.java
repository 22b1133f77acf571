// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual, only what Golem Core uses.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.DynamicVisual;

public interface SimpleDynamicVisual extends DynamicVisual {
    void beginFrame(DynamicVisual.Context ctx);
}
