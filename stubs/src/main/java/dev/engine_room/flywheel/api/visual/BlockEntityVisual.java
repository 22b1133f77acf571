// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.BlockEntityVisual, only what Golem Core uses.
package dev.engine_room.flywheel.api.visual;

import dev.engine_room.flywheel.api.instance.Instance;

import java.util.function.Consumer;

public interface BlockEntityVisual<T> extends Visual {
    void collectCrumblingInstances(Consumer<Instance> consumer);
}
