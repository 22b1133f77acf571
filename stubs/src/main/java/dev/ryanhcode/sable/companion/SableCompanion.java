// Stand-in for Sable: dev.ryanhcode.sable.companion.SableCompanion, only what Golem Core uses.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Sable's lookups of sub-levels, answered from the sub-levels each level's container holds. */
public class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();

    /** The sub-level whose plot holds the column. */
    public @Nullable SubLevelAccess getContaining(Level level, double x, double z) {
        for (SubLevel subLevel : SubLevelContainer.getContainer(level).getAllSubLevels()) {
            if (subLevel.inPlot(x, z)) {
                return subLevel;
            }
        }
        return null;
    }

    /** The same lookup in the client's level. */
    public @Nullable ClientSubLevelAccess getContainingClient(double x, double z) {
        ClientLevel level = Minecraft.getInstance().level;
        return level != null && getContaining(level, x, z) instanceof ClientSubLevelAccess subLevel ? subLevel : null;
    }

    /** The sub-levels whose world bounds meet the box. */
    public Iterable<SubLevelAccess> getAllIntersecting(Level level, BoundingBox3dc bounds) {
        List<SubLevelAccess> found = new ArrayList<>();
        for (SubLevel subLevel : SubLevelContainer.getContainer(level).getAllSubLevels()) {
            BoundingBox3dc box = subLevel.boundingBox();
            if (box.minX() <= bounds.maxX() && box.maxX() >= bounds.minX() && box.minY() <= bounds.maxY()
                    && box.maxY() >= bounds.minY() && box.minZ() <= bounds.maxZ() && box.maxZ() >= bounds.minZ()) {
                found.add(subLevel);
            }
        }
        return found;
    }

    /** The stand-in tracks by place: the sub-level whose world bounds hold the entity's feet. */
    public @Nullable SubLevelAccess getTrackingOrVehicleSubLevel(Entity entity) {
        Vec3 at = entity.position();
        for (SubLevel subLevel : SubLevelContainer.getContainer(entity.level()).getAllSubLevels()) {
            BoundingBox3dc box = subLevel.boundingBox();
            if (at.x >= box.minX() && at.x <= box.maxX() && at.y >= box.minY() && at.y <= box.maxY()
                    && at.z >= box.minZ() && at.z <= box.maxZ()) {
                return subLevel;
            }
        }
        return null;
    }

    /** A position on a sub-level in world coordinates; outside any sub-level it stays. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 position) {
        SubLevelAccess subLevel = getContaining(level, position.x, position.z);
        return subLevel == null ? position : subLevel.logicalPose().transformPosition(position);
    }

    /** The velocity in blocks per second of a point of the sub-level, given in its own coordinates. */
    public Vec3 getVelocity(Level level, SubLevelAccess subLevel, Vec3 position) {
        return ((SubLevel) subLevel).velocityAt(position);
    }
}
