// Stand-in for Sable: dev.ryanhcode.sable.companion.SubLevelAccess, only what Golem Core uses.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.companion.math.Pose3dc;

/** A sub-level: its pose this tick and its world bounds. */
public interface SubLevelAccess {
    Pose3dc logicalPose();

    BoundingBox3dc boundingBox();
}
