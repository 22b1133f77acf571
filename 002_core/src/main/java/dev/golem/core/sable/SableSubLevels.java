/*
 * Answers the core's sub-level questions through Sable: which points lie on a sub-level, how
 * positions and directions map between sub-level and world, velocities, render poses and physics
 * impulses. Point lookups pass only x and z to SableCompanion, so y does not choose the sub-level.
 * Velocities read from Sable are scaled by 0.05, push divides by 20 and accelerate multiplies by
 * 20, so the same factor of 20 sits in each conversion. missingParts widens both Sable's splits
 * and the core's moves to whole structures.
 */
package dev.golem.core.sable;

import dev.golem.core.world.SubLevels;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertyHelper;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.heat.SubLevelHeatMapManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** The Sable implementation of the core's sub-level backend. */
final class SableSubLevels implements SubLevels.Backend {
    /** Whether sub-levels carry instanced visuals; given by the integration's setup. */
    private final boolean carriesInstancedVisuals;

    SableSubLevels(boolean carriesInstancedVisuals) {
        this.carriesInstancedVisuals = carriesInstancedVisuals;
    }

    @Override
    public boolean carriesInstancedVisuals() {
        return carriesInstancedVisuals;
    }

    @Override
    public boolean isOnSubLevel(Level level, double x, double y, double z) {
        // Only x and z reach the lookup, so y has no effect on the answer.
        return SableCompanion.INSTANCE.getContaining(level, x, z) != null;
    }

    @Override
    public Vec3 toWorld(Level level, double x, double y, double z) {
        return SableCompanion.INSTANCE.projectOutOfSubLevel(level, new Vec3(x, y, z));
    }

    @Override
    public Vec3 velocity(Level level, double x, double y, double z) {
        SubLevelAccess subLevel = SableCompanion.INSTANCE.getContaining(level, x, z);
        if (subLevel == null) return Vec3.ZERO;
        // Sable's velocity at the point, scaled by 0.05 (one twentieth): a speed of 10 becomes
        // 0.5. Off a sub-level the result is zero.
        return SableCompanion.INSTANCE.getVelocity(level, subLevel, new Vec3(x, y, z)).scale(0.05);
    }

    @Override
    public Vec3 toWorldDirection(Level level, double x, double y, double z, Vec3 direction) {
        SubLevelAccess subLevel = SableCompanion.INSTANCE.getContaining(level, x, z);
        // Off a sub-level a direction passes through unchanged, and toLocalDirection does the
        // same.
        if (subLevel == null) return direction;
        // A direction has no origin, so only the orientation applies.
        Vector3d turned = subLevel.logicalPose().orientation()
                .transform(new Vector3d(direction.x, direction.y, direction.z));
        return new Vec3(turned.x, turned.y, turned.z);
    }

    @Override
    public Vec3 toLocalDirection(Level level, double x, double y, double z, Vec3 direction) {
        SubLevelAccess subLevel = SableCompanion.INSTANCE.getContaining(level, x, z);
        if (subLevel == null) return direction;
        // The inverse of the turn in toWorldDirection, so a direction turned to world and back
        // comes out as it went in.
        Vector3d turned = subLevel.logicalPose().orientation()
                .transformInverse(new Vector3d(direction.x, direction.y, direction.z));
        return new Vec3(turned.x, turned.y, turned.z);
    }

    @Override
    public SubLevels.RenderPose renderPose(Level level, double x, double y, double z, float partialTick) {
        // Render poses only exist on the client.
        if (!level.isClientSide()) return null;
        // The client lookup takes no level, only x and z.
        ClientSubLevelAccess subLevel = SableCompanion.INSTANCE.getContainingClient(x, z);
        if (subLevel == null) return null;
        Pose3dc pose = subLevel.renderPose(partialTick);
        // Each part is copied into new objects, so the result holds no reference to Sable's pose.
        return new SubLevels.RenderPose(
                new Vec3(pose.position().x(), pose.position().y(), pose.position().z()),
                new Quaterniond(pose.orientation()),
                new Vec3(pose.rotationPoint().x(), pose.rotationPoint().y(), pose.rotationPoint().z()),
                new Vec3(pose.scale().x(), pose.scale().y(), pose.scale().z()));
    }

    @Override
    public List<SubLevels.Local> intoSubLevels(Level level, double x, double y, double z, double radius) {
        List<SubLevels.Local> found = new ArrayList<>();
        Vec3 world = new Vec3(x, y, z);
        // The search box is a cube of side 2 × radius around the point: radius 2 at (10, 64, 10)
        // spans 8 to 12, 62 to 66 and 8 to 12.
        for (SubLevelAccess subLevel : SableCompanion.INSTANCE.getAllIntersecting(level,
                new BoundingBox3d(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius))) {
            Pose3dc pose = subLevel.logicalPose();
            Vector3dc anchor = pose.rotationPoint();
            // Each hit gives the point in the sub-level's own coordinates, its rotation point, and
            // its world bounds expressed in those coordinates.
            found.add(new SubLevels.Local(pose.transformPositionInverse(world),
                    new Vec3(anchor.x(), anchor.y(), anchor.z()),
                    gridBox(pose, subLevel.boundingBox())));
        }
        return found;
    }

    /**
     * The sub-level's world bounding box in its own coordinates: each of the eight corners is
     * transformed, and the axis-aligned box around them is returned.
     */
    private static AABB gridBox(Pose3dc pose, BoundingBox3dc world) {
        AABB bounds = null;
        for (int corner = 0; corner < 8; corner++) {
            // Bit 0 of corner picks x, bit 1 picks y and bit 2 picks z: corner 5 (binary 101) is
            // maxX, minY, maxZ.
            Vec3 at = pose.transformPositionInverse(new Vec3(
                    (corner & 1) == 0 ? world.minX() : world.maxX(),
                    (corner & 2) == 0 ? world.minY() : world.maxY(),
                    (corner & 4) == 0 ? world.minZ() : world.maxZ()));
            // The first corner seeds a zero-size box and each later one widens it, so after eight
            // corners the result is never null.
            bounds = bounds == null ? new AABB(at, at) : bounds.minmax(new AABB(at, at));
        }
        return bounds;
    }

    @Override
    public void push(Level level, double x, double y, double z, Vec3 force) {
        // Only server sub-levels have physics.
        if (!(SableCompanion.INSTANCE.getContaining(level, x, z) instanceof ServerSubLevel subLevel)) return;
        // A force in iron blocks' weight, applied over one tick.
        double weight = PhysicsBlockPropertyHelper.getMass(EmptyBlockGetter.INSTANCE, BlockPos.ZERO,
                net.minecraft.world.level.block.Blocks.IRON_BLOCK.defaultBlockState())
                * dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData.getGravity(level).length();
        // The force is counted in iron-block weights, that is iron's mass times gravity's length,
        // and then divided by 20. A force of (0, 1, 0) gives an upward impulse of one such weight
        // / 20.
        impulse(subLevel, new Vector3d(x, y, z), force.scale(weight / 20.0));
    }

    @Override
    public void accelerate(Level level, double x, double y, double z, Vec3 deltaV) {
        // Only server sub-levels have physics.
        if (!(SableCompanion.INSTANCE.getContaining(level, x, z) instanceof ServerSubLevel subLevel)) return;
        // An impulse at the rotation point sized to change the velocity by deltaV per tick.
        Vector3dc centre = subLevel.logicalPose().rotationPoint();
        // Impulse is mass times change in velocity, and deltaV × 20 is that change: mass 50 and
        // deltaV 0.1 give an impulse of 100.
        impulse(subLevel, new Vector3d(centre), deltaV.scale(subLevel.getMassTracker().getMass() * 20.0));
    }

    private static void impulse(ServerSubLevel subLevel, Vector3d at, Vec3 worldImpulse) {
        RigidBodyHandle handle = RigidBodyHandle.of(subLevel);
        // No impulse is applied when Sable has no valid rigid body for the sub-level.
        if (handle == null || !handle.isValid()) return;
        // The impulse vector is turned into the body's orientation before it is applied, while the
        // point is passed on as given.
        Vector3d local = subLevel.logicalPose().orientation()
                .transformInverse(new Vector3d(worldImpulse.x, worldImpulse.y, worldImpulse.z));
        handle.applyImpulseAtPoint(at, local);
    }

    @Override
    public Vec3 carriedVelocity(Entity entity) {
        // The sub-level comes from what the entity tracks or rides, not from its x and z.
        SubLevelAccess subLevel = SableCompanion.INSTANCE.getTrackingOrVehicleSubLevel(entity);
        if (subLevel == null) return Vec3.ZERO;
        // Unlike in velocity, the point handed to getVelocity here is the entity's position in the
        // sub-level's own coordinates.
        Vec3 local = subLevel.logicalPose().transformPositionInverse(entity.position());
        return SableCompanion.INSTANCE.getVelocity(entity.level(), subLevel, local).scale(0.05);
    }

    /**
     * Adds to every split Sable makes the rest of the structures its blocks belong to, so a split
     * never cuts a structure apart.
     */
    static void keepStructuresWhole() {
        // The listener adds to Sable's own block collection, so the split includes the extra
        // parts.
        SubLevelHeatMapManager.addSplitListener((level, bounds, blocks) ->
                blocks.addAll(missingParts(level, blocks)));
    }

    /** The non-air structure parts reachable from the given blocks that are not among them. */
    static Set<BlockPos> missingParts(Level level, Iterable<BlockPos> blocks) {
        Set<BlockPos> present = new HashSet<>();
        // Immutable copies, so positions the caller mutates later can't change the set.
        for (BlockPos pos : blocks) present.add(pos.immutable());
        Set<BlockPos> added = new LinkedHashSet<>();
        // A breadth-first walk where each newly found part is queued too, so parts of parts are
        // found. Each position enters present only once, so the walk ends, and empty input gives
        // an empty result.
        Deque<BlockPos> open = new ArrayDeque<>(present);
        while (!open.isEmpty()) {
            for (BlockPos part : SubLevels.structurePartsWith(level, open.poll())) {
                BlockPos immutable = part.immutable();
                // Air positions and ones already known are skipped.
                if (present.contains(immutable) || level.getBlockState(immutable).isAir()) continue;
                present.add(immutable);
                added.add(immutable);
                open.add(immutable);
            }
        }
        // The found parts in discovery order, never including the inputs.
        return added;
    }

}
