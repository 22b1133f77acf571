// Stand-in for Sable: dev.ryanhcode.sable.companion.ClientSubLevelAccess, only what Golem Core uses.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.Pose3dc;

/** A sub-level on the client, with its pose between ticks. */
public interface ClientSubLevelAccess extends SubLevelAccess {
    Pose3dc renderPose(float partialTick);
}
