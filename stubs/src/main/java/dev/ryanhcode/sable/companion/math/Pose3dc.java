// Stand-in for Sable: dev.ryanhcode.sable.companion.math.Pose3dc, only what Golem Core uses.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

/** Where a sub-level is: position, orientation about a rotation point, and scale. */
public interface Pose3dc {
    Vector3dc position();

    Quaterniondc orientation();

    Vector3dc rotationPoint();

    Vector3dc scale();

    /** A position in the sub-level's own coordinates in the world. */
    Vec3 transformPosition(Vec3 local);

    /** A world position in the sub-level's own coordinates. */
    Vec3 transformPositionInverse(Vec3 world);
}
