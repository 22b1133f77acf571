// Stand-in for Flywheel: dev.engine_room.flywheel.api.backend.BackendManager, only what Golem Core uses.
package dev.engine_room.flywheel.api.backend;

/** The running backend; none until the host chooses one. */
public final class BackendManager {
    private static Backend current;

    private BackendManager() {
    }

    public static Backend currentBackend() {
        return current;
    }

    /** The host's choice of backend. */
    public static void choose(Backend backend) {
        current = backend;
    }
}
