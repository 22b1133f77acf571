package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Beam, sweep and intersection generalizations.
 *
 * <p>Line-of-sight checks against block collision, and sweeps
 * that find the entities a segment passes through.</p>
 */
public final class Raycasts {

    private Raycasts() {}

    /** Whether a straight sight-line between two points meets block collision. */
    public static boolean isObstructed(final Level level, final Vec3 from, final Vec3 to, final Entity contextEntity) {
        // Collision shapes only and fluids ignored, so water or lava never blocks the sight-line.
        final ClipContext context = new ClipContext(
            from,
            to,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            CollisionContext.empty()
        );

        // Any block hit along the segment counts as obstructed; only a MISS means clear.
        return level.clip(context).getType() != HitResult.Type.MISS;
    }

    /** All matching entities crossing a swept tube, nearest first; projectile-style hits. */
    public static List<Entity> sweepEntities(final Level level, final Entity except, final Vec3 from, final Vec3 to, final double inflate, final Predicate<? super Entity> filter) {
        // Broad phase: the box spanning both ends, grown by inflate, holds every entity the tube
        // can touch.
        final AABB area = new AABB(from, to).inflate(inflate);
        final List<EntityDistance> hits = new ArrayList<>();

        // The excepted entity is left out, and only pickable entities that pass the filter are
        // tested.
        for (final Entity candidate : level.getEntities(except, area, candidate -> candidate.isPickable() && filter.test(candidate))) {
            // Narrow phase: each box is grown by the same inflate and clipped against the segment,
            // and the entry point gives the distance.
            final Optional<Vec3> location = candidate.getBoundingBox().inflate(inflate).clip(from, to);

            if (location.isPresent()) {
                // Squared distance is enough for ordering and skips a square root.
                hits.add(new EntityDistance(candidate, location.get().distanceToSqr(from)));
            }
        }

        // List.sort is stable, so entities at equal distance keep the order the level returned
        // them in.
        hits.sort((left, right) -> Double.compare(left.distance(), right.distance()));

        return hits.stream().map(EntityDistance::entity).toList();
    }

    /** Whether a segment meets an inflated box. */
    public static boolean segmentIntersects(final AABB box, final Vec3 from, final Vec3 to, final double inflate) {
        return box.inflate(inflate).clip(from, to).isPresent();
    }

    private record EntityDistance(Entity entity, double distance) {}

}
