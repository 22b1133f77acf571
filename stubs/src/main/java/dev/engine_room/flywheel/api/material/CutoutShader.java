// Stand-in for Flywheel: dev.engine_room.flywheel.api.material.CutoutShader, only what Golem Core uses.
package dev.engine_room.flywheel.api.material;

public interface CutoutShader {
}
