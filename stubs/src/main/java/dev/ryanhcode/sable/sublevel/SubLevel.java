// Stand-in for Sable: dev.ryanhcode.sable.sublevel.SubLevel, only what Golem Core uses.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * A sub-level as the stand-in keeps it: the plot of its level that holds its blocks (its own
 * coordinates), the pose that places them in the world, and its velocity.
 */
public abstract class SubLevel implements SubLevelAccess {
    private final Level level;
    private final BoundingBox3i plot;
    private final Pose3d pose;
    private final Vector3d linearVelocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();

    protected SubLevel(Level level, BoundingBox3i plot, Pose3d pose) {
        this.level = level;
        this.plot = plot;
        this.pose = pose;
    }

    public Level getLevel() {
        return level;
    }

    public BoundingBox3i plotBounds() {
        return plot;
    }

    @Override
    public Pose3dc logicalPose() {
        return pose;
    }

    /** Blocks per second of the rotation point, world frame; the host sets it as physics would. */
    public Vector3d linearVelocity() {
        return linearVelocity;
    }

    /** Radians per second about the rotation point, world frame. */
    public Vector3d angularVelocity() {
        return angularVelocity;
    }

    /** The world box around the plot's blocks where the pose puts them. */
    @Override
    public BoundingBox3dc boundingBox() {
        AABB box = null;
        for (int corner = 0; corner < 8; corner++) {
            Vec3 at = pose.transformPosition(new Vec3((corner & 1) == 0 ? plot.minX() : plot.maxX() + 1,
                    (corner & 2) == 0 ? plot.minY() : plot.maxY() + 1, (corner & 4) == 0 ? plot.minZ() : plot.maxZ() + 1));
            box = box == null ? new AABB(at, at) : box.minmax(new AABB(at, at));
        }
        return new BoundingBox3d(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    /** Whether a column given in the level's coordinates lies in the plot. */
    public boolean inPlot(double x, double z) {
        return x >= plot.minX() && x < plot.maxX() + 1 && z >= plot.minZ() && z < plot.maxZ() + 1;
    }

    /** The world velocity, in blocks per second, of a point given in the sub-level's own coordinates. */
    public Vec3 velocityAt(Vec3 local) {
        Vec3 world = pose.transformPosition(local);
        Vector3d arm = new Vector3d(world.x, world.y, world.z).sub(pose.position());
        Vector3d velocity = new Vector3d(angularVelocity).cross(arm).add(linearVelocity);
        return new Vec3(velocity.x, velocity.y, velocity.z);
    }
}
