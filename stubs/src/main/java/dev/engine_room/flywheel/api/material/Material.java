// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.Material, only what Golem Core uses.
package dev.engine_room.flywheel.api.material;

import net.minecraft.resources.Identifier;

public interface Material {
    Identifier texture();

    FogShader fog();

    CutoutShader cutout();

    MaterialShaders shaders();

    Transparency transparency();

    WriteMask writeMask();

    CardinalLightingMode cardinalLightingMode();

    boolean backfaceCulling();

    boolean useLight();

    boolean useOverlay();

    boolean mipmap();
}
