// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.CardinalLightingMode, only what Golem Core uses.
package dev.engine_room.flywheel.api.material;

public enum CardinalLightingMode {
    OFF,
    CHUNK,
    ENTITY
}
