// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.SimpleMaterialShaders, only what Golem Core uses.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.MaterialShaders;

import net.minecraft.resources.Identifier;

public record SimpleMaterialShaders(Identifier vertexSource, Identifier fragmentSource) implements MaterialShaders {
}
