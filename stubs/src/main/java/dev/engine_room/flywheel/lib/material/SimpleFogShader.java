// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.SimpleFogShader, only what Golem Core uses.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.FogShader;

import net.minecraft.resources.Identifier;

public record SimpleFogShader(Identifier source) implements FogShader {
}
