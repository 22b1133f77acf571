// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.MaterialShaders, only what Golem Core uses.
package dev.engine_room.flywheel.api.material;

import net.minecraft.resources.Identifier;

public interface MaterialShaders {
    Identifier vertexSource();

    Identifier fragmentSource();
}
