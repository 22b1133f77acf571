// Stand-in for Flywheel: dev.engine_room.flywheel.api.backend.Backend, only what Golem Core uses.
package dev.engine_room.flywheel.api.backend;

import dev.engine_room.flywheel.api.registry.IdRegistry;

public interface Backend {
    IdRegistry<Backend> REGISTRY = new IdRegistry<>();
}
