// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.Visual, only what Golem Core uses.
package dev.engine_room.flywheel.api.visual;

public interface Visual {
    void update(float partialTick);

    void delete();
}
