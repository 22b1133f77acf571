// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.CutoutShaders, only what Golem Core uses.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.CutoutShader;

public final class CutoutShaders {
    public static final CutoutShader OFF = new CutoutShader() {
    };
    public static final CutoutShader ONE_TENTH = new CutoutShader() {
    };

    private CutoutShaders() {
    }
}
