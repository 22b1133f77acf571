// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.DynamicVisual, only what Golem Core uses.
package dev.engine_room.flywheel.api.visual;

import net.minecraft.client.Camera;

public interface DynamicVisual extends Visual {
    interface Context {
        Camera camera();

        float partialTick();
    }
}
