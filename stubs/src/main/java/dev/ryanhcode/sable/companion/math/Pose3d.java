// Stand-in for Sable: dev.ryanhcode.sable.companion.math.Pose3d, only what Golem Core uses.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** A pose: the rotation point, scaled and turned about itself, is placed at the position. */
public record Pose3d(Vector3dc position, Quaterniondc orientation, Vector3dc rotationPoint, Vector3dc scale) implements Pose3dc {
    @Override
    public Vec3 transformPosition(Vec3 local) {
        Vector3d at = orientation.transform(new Vector3d(local.x, local.y, local.z).sub(rotationPoint).mul(scale)).add(position);
        return new Vec3(at.x, at.y, at.z);
    }

    @Override
    public Vec3 transformPositionInverse(Vec3 world) {
        Vector3d at = orientation.transformInverse(new Vector3d(world.x, world.y, world.z).sub(position)).div(scale).add(rotationPoint);
        return new Vec3(at.x, at.y, at.z);
    }
}
