// Stand-in for Sable: dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData, only what Golem Core uses.
package dev.ryanhcode.sable.physics.config.dimension_physics;

import net.minecraft.world.level.Level;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Physics settings per dimension. */
public class DimensionPhysicsData {
    /** Gravity in blocks per second squared; Sable's default everywhere. */
    public static Vector3dc getGravity(Level level) {
        return new Vector3d(0, -9.81, 0);
    }
}
