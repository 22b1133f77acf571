// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.WriteMask, only what Golem Core uses.
package dev.engine_room.flywheel.api.material;

public enum WriteMask {
    COLOR_DEPTH,
    COLOR,
    DEPTH
}
