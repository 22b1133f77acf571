// Stand-in for Sable: dev.ryanhcode.sable.companion.SableCompanion, only what Golem Core uses.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.BoundingBox3dc;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Sable's lookups of sub-levels; the stand-in's levels have none, so the world is as it is. */
public class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();

    public @Nullable SubLevelAccess getContaining(Level level, double x, double z) {
        return null;
    }

    public @Nullable ClientSubLevelAccess getContainingClient(double x, double z) {
        return null;
    }

    public Iterable<SubLevelAccess> getAllIntersecting(Level level, BoundingBox3dc bounds) {
        return List.of();
    }

    public @Nullable SubLevelAccess getTrackingOrVehicleSubLevel(Entity entity) {
        return null;
    }

    /** A position on a sub-level in world coordinates; outside any sub-level it stays. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 position) {
        return position;
    }

    /** The velocity in blocks per second of a point of the sub-level. */
    public Vec3 getVelocity(Level level, SubLevelAccess subLevel, Vec3 position) {
        return Vec3.ZERO;
    }
}
