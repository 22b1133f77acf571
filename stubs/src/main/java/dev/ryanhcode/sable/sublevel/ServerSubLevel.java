// Stand-in for Sable: dev.ryanhcode.sable.sublevel.ServerSubLevel, only what Golem Core uses.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** A sub-level on the server, with physics. */
public class ServerSubLevel extends SubLevel {
    public ServerSubLevel(ServerLevel level, BoundingBox3i plot, Pose3d pose) {
        super(level, plot, pose);
    }

    /** The summed mass of the blocks in the plot now. */
    public MassTracker getMassTracker() {
        return () -> {
            BoundingBox3i box = plotBounds();
            double mass = 0;
            for (int x = box.minX(); x <= box.maxX(); x++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    for (int z = box.minZ(); z <= box.maxZ(); z++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        mass += PhysicsBlockPropertyHelper.getMass(getLevel(), pos, getLevel().getBlockState(pos));
                    }
                }
            }
            return mass;
        };
    }

    /** The sub-level's mass. */
    public interface MassTracker {
        double getMass();
    }
}
