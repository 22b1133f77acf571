// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.LightUpdatedVisual, only what Golem Core uses.
package dev.engine_room.flywheel.api.visual;

public interface LightUpdatedVisual extends Visual {
    void updateLight(float partialTick);
}
