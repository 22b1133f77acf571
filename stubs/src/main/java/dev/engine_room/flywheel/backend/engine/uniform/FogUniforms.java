// Stand-in for Flywheel: dev.engine_room.flywheel.backend.engine.uniform.FogUniforms, only what Golem Core uses.
package dev.engine_room.flywheel.backend.engine.uniform;

/** Flywheel's fog uniforms; counts the refreshes it is asked for. */
public final class FogUniforms {
    private static int updates;

    private FogUniforms() {
    }

    public static void update() {
        updates++;
    }

    public static int updates() {
        return updates;
    }
}
