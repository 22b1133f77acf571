// Stand-in for Sable: dev.ryanhcode.sable.sublevel.ServerSubLevel, only what Golem Core uses.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.SubLevelAccess;

/** A sub-level on the server, with physics. */
public abstract class ServerSubLevel implements SubLevelAccess {
    public abstract MassTracker getMassTracker();

    /** The sub-level's mass. */
    public interface MassTracker {
        double getMass();
    }
}
