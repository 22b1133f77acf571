// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.Transparency, only what Golem Core uses.
package dev.engine_room.flywheel.api.material;

public enum Transparency {
    OPAQUE,
    ADDITIVE,
    LIGHTNING,
    GLINT,
    CRUMBLING,
    TRANSLUCENT,
    ORDER_INDEPENDENT
}
