// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.FogShaders, only what Golem Core uses.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.FogShader;

import net.minecraft.resources.Identifier;

public final class FogShaders {
    public static final FogShader LINEAR = new SimpleFogShader(Identifier.fromNamespaceAndPath("flywheel", "fog/linear.glsl"));

    private FogShaders() {
    }
}
