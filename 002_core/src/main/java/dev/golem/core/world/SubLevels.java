package dev.golem.core.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.jspecify.annotations.Nullable;

/** The SubLevel bridge between the core and an optional SubLevel engine. */
public final class SubLevels {
    private SubLevels() {}

    /** Translates between SubLevel-local and world coordinates, so the query helpers below stay SubLevel-agnostic. */
    public interface Backend {
        boolean isOnSubLevel(Level level, double x, double y, double z);

        /** A SubLevel-local grid point → its live world position. */
        Vec3 toWorld(Level level, double x, double y, double z);

        /** The world velocity of the SubLevel carrying this point; zero when it is stationary. */
        Vec3 velocity(Level level, double x, double y, double z);

        /** A grid-frame direction → world frame, rotation only. */
        default Vec3 toWorldDirection(Level level, double x, double y, double z, Vec3 direction) {
            // Returning the direction unchanged fits a backend whose SubLevels never rotate.
            return direction;
        }

        /** A world-frame direction → grid frame, rotation only — the inverse of the above. */
        default Vec3 toLocalDirection(Level level, double x, double y, double z, Vec3 direction) {
            return direction;
        }

        /** Whether instanced visuals follow the blocks this backend carries. */
        default boolean carriesInstancedVisuals() {
            return true;
        }

        /**
         * The pose an instanced visual riding the SubLevel should render at, or {@code null}
         * when there is none.
         */
        default @org.jspecify.annotations.Nullable RenderPose renderPose(Level level, double x, double y, double z, float partialTick) {
            return null;
        }

        /**
         * The inverse of {@link #toWorld}: every SubLevel-local grid point that currently projects
         * onto a world point, each with the world extent of that platform's own blocks within
         * {@code radius}. Empty off-SubLevel and without a backend.
         */
        default List<Local> intoSubLevels(Level level, double x, double y, double z, double radius) {
            return List.of();
        }

        /** Applies a force to a SubLevel at a grid-local point. No-op off-SubLevel. */
        default void push(Level level, double x, double y, double z, Vec3 force) {}

        /** Accelerates the SubLevel struck at a grid point by a world-frame Δv. No-op off-SubLevel. */
        default void accelerate(Level level, double x, double y, double z, Vec3 deltaV) {}

        /**
         * The velocity to carry an entity riding the SubLevel with. Zero when the entity is not on
         * a movable SubLevel.
         */
        default Vec3 carriedVelocity(Entity entity) {
            return Vec3.ZERO;
        }
    }

    /** One local coordinate projected onto a SubLevel, with the world extent of its blocks. */
    public record Local(Vec3 point, Vec3 anchor, AABB blocks) {}

    /** One interpolated frame of a SubLevel's transform. */
    public record RenderPose(Vec3 position, Quaterniondc orientation, Vec3 rotationPoint, Vec3 scale) {}

    /** Resolves the parts of a connected structure that contains a position. */
    @FunctionalInterface
    public interface StructureResolver {
        Collection<BlockPos> partsWith(Level level, BlockPos pos);
    }

    /**
     * One transform event: the moved positions, the world transform for positions that were not
     * moved, and the rotation shared by every rotated block.
     */
    public record Move(ServerLevel from, ServerLevel to, Map<BlockPos, BlockPos> moved,
                     UnaryOperator<BlockPos> transform, Rotation rotation) {
        public boolean carried(BlockPos old) {
            return moved.containsKey(old);
        }

        public BlockPos apply(BlockPos old) {
            var carried = moved.get(old);
            // An explicit entry in moved overrides the general transform for that position.
            return carried != null ? carried : transform.apply(old);
        }
    }

    /** Notified after a transform has moved blocks. */
    @FunctionalInterface
    public interface MoveListener {
        void afterMove(Move move);
    }

    /** A block's mass, in units of a solid iron block. */
    @FunctionalInterface
    public interface MassRule {
        /** The block's mass in iron blocks, or {@link Double#NaN} when this rule does not cover it. */
        double inIronBlocks(Block block);
    }

    /**
     * The fallback is the identity: nothing is on a SubLevel, points map to themselves and nothing
     * moves.
     */
    private static final Backend NONE = new Backend() {
        @Override
        public boolean isOnSubLevel(Level level, double x, double y, double z) {
            return false;
        }

        @Override
        public Vec3 toWorld(Level level, double x, double y, double z) {
            return new Vec3(x, y, z);
        }

        @Override
        public Vec3 velocity(Level level, double x, double y, double z) {
            return Vec3.ZERO;
        }
    };

    /**
     * Volatile, so a backend installed on one thread is seen by every other thread.
     */
    private static volatile Backend backend = NONE;
    private static final List<StructureResolver> RESOLVERS = new ArrayList<>();
    private static final List<MoveListener> MOVE_LISTENERS = new ArrayList<>();
    private static final List<MassRule> MASS_RULES = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Levels with a transform in progress, pushed in pairs by {@link #beginMove} and popped by {@link #endMove}. */
    private static final List<Level> MOVING = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Installs the SubLevel backend. */
    public static void install(Backend system) {
        backend = system;
    }

    /** Whether a SubLevel engine is installed. */
    public static boolean present() {
        // Only an installed backend differs from NONE, which cannot be installed from outside
        // because it is private.
        return backend != NONE;
    }

    /** Adds a structure resolver. */
    public static void addStructureResolver(StructureResolver resolver) {
        synchronized (RESOLVERS) {
            RESOLVERS.add(resolver);
        }
    }

    /** Every resolver's parts for the structure containing {@code pos}, combined. */
    public static Collection<BlockPos> structurePartsWith(Level level, BlockPos pos) {
        var parts = new ArrayList<BlockPos>();
        synchronized (RESOLVERS) {
            // Results from all resolvers are appended as they come, so a position reported by two
            // resolvers appears twice.
            for (var resolver : RESOLVERS) parts.addAll(resolver.partsWith(level, pos));
        }
        return parts;
    }

    /** Adds a post-move listener. */
    public static void addMoveListener(MoveListener listener) {
        synchronized (MOVE_LISTENERS) {
            MOVE_LISTENERS.add(listener);
        }
    }

    /** Adds a mass rule. */
    public static void addMassRule(MassRule rule) {
        MASS_RULES.add(rule);
    }

    /** The first registered rule's mass for the block in iron blocks, or {@link Double#NaN} when no rule covers it. */
    public static double massInIronBlocks(Block block) {
        // Rules are asked in registration order and the first one that does not return NaN wins.
        // Iterating the copy-on-write list needs no lock.
        for (var rule : MASS_RULES) {
            double mass = rule.inIronBlocks(block);
            if (!Double.isNaN(mass)) return mass;
        }
        return Double.NaN;
    }

    /** Whether a transform spanning the server-side {@code level} is in progress right now. */
    public static boolean isMoving(Level level) {
        // Levels are matched by identity, and a client-side level is never reported as moving. The
        // list is copy-on-write, so it can be scanned while another thread begins or ends a move.
        if (MOVING.isEmpty() || level == null || level.isClientSide()) return false;
        for (var moving : MOVING) if (moving == level) return true;
        return false;
    }

    /** Marks both levels as moving until the matching {@link #endMove}. */
    public static void beginMove(ServerLevel from, ServerLevel to) {
        // Both levels are pushed even when from and to are the same level, so endMove can always
        // pop exactly two.
        MOVING.add(from);
        MOVING.add(to);
    }

    /** Ends {@link #beginMove} and reports the completed relocation to every listener. */
    public static void endMove(Move move) {
        try {
            // Listeners get a read-only view of the moved map, so none can change what later
            // listeners see.
            var view = new Move(move.from(), move.to(), java.util.Collections.unmodifiableMap(move.moved()),
                    move.transform(), move.rotation());
            List<MoveListener> listeners;
            synchronized (MOVE_LISTENERS) {
                // Listeners are copied and then called outside the lock, so a listener may
                // register another listener without hitting the list it is iterating.
                listeners = List.copyOf(MOVE_LISTENERS);
            }
            for (var listener : listeners) listener.afterMove(view);
        } finally {
            // The two pops undo the pair pushed by beginMove and sit in finally so a throwing
            // listener cannot leave levels marked as moving. They drop the last two entries
            // whatever they hold, so begin and end calls must nest in order. Calling endMove
            // without a beginMove throws on the empty list.
            MOVING.remove(MOVING.size() - 1);
            MOVING.remove(MOVING.size() - 1);
        }
    }

    /** Whether a cell's centre lies on a SubLevel. */
    public static boolean isOnSubLevel(Level level, BlockPos pos) {
        // A cell is tested at its centre, offset by 0.5 on each axis.
        return backend.isOnSubLevel(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    /** Whether a position lies on a SubLevel. */
    public static boolean isOnSubLevel(Level level, Vec3 pos) {
        return backend.isOnSubLevel(level, pos.x, pos.y, pos.z);
    }

    /** A SubLevel-local grid point → world, or the point itself without a level. */
    public static Vec3 toWorld(@Nullable Level level, double x, double y, double z) {
        // Only this overload accepts a null level, returning the point unchanged. The other
        // overloads pass the level straight to the backend.
        return level == null ? new Vec3(x, y, z) : backend.toWorld(level, x, y, z);
    }

    /** {@link #toWorld(Level, double, double, double)} for a {@link Vec3}. */
    public static Vec3 toWorld(Level level, Vec3 pos) {
        return backend.toWorld(level, pos.x, pos.y, pos.z);
    }

    /** {@link #toWorld(Level, double, double, double)} for a cell's centre. */
    public static Vec3 toWorld(Level level, BlockPos pos) {
        return backend.toWorld(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    /** A grid-local {@link BlockPos} → the world cell it currently occupies, or the cell itself off-SubLevel. */
    public static BlockPos toWorldBlock(Level level, BlockPos pos) {
        if (!isOnSubLevel(level, pos)) return pos;
        // The cell centre is projected and then floored, e.g. a world point (3.2, 64.9, -0.4)
        // gives the cell (3, 64, -1).
        return BlockPos.containing(toWorld(level, pos));
    }

    /** The world velocity of the SubLevel carrying a grid-local point, or zero off-SubLevel. */
    public static Vec3 velocity(Level level, Vec3 pos) {
        return backend.velocity(level, pos.x, pos.y, pos.z);
    }

    /** A grid-frame direction at a cell → world frame, rotation only, which is why it cannot go through {@link #toWorld}. */
    public static Vec3 toWorldDirection(Level level, BlockPos cell, Vec3 direction) {
        return backend.toWorldDirection(level, cell.getX() + 0.5, cell.getY() + 0.5, cell.getZ() + 0.5, direction);
    }

    /** A world-frame direction at a cell → grid frame, rotation only. */
    public static Vec3 toLocalDirection(Level level, BlockPos cell, Vec3 direction) {
        return backend.toLocalDirection(level, cell.getX() + 0.5, cell.getY() + 0.5, cell.getZ() + 0.5, direction);
    }

    /** Whether a block on a SubLevel leaves its instanced visuals behind because the backend does not carry them. */
    public static boolean strandsInstancedVisuals(@Nullable Level level, BlockPos pos) {
        // Checking the level first keeps a null level away from the lookup. A backend that carries
        // visuals skips the lookup entirely.
        return level != null && !backend.carriesInstancedVisuals() && isOnSubLevel(level, pos);
    }

    /** The render pose for a block riding a SubLevel, or {@code null} when there is none. */
    public static @Nullable RenderPose renderPose(Level level, double x, double y, double z, float partialTick) {
        return backend.renderPose(level, x, y, z, partialTick);
    }

    /** See {@link Backend#intoSubLevels}. */
    public static List<Local> intoSubLevels(Level level, Vec3 world, double radius) {
        return backend.intoSubLevels(level, world.x, world.y, world.z, radius);
    }

    /** Pushes the platform struck at a grid point. */
    public static void push(Level level, Vec3 gridPoint, Vec3 force) {
        backend.push(level, gridPoint.x, gridPoint.y, gridPoint.z, force);
    }

    /** Accelerates the platform struck at a grid point by a world Δv — see {@link Backend#accelerate}. */
    public static void accelerate(Level level, Vec3 gridPoint, Vec3 deltaV) {
        backend.accelerate(level, gridPoint.x, gridPoint.y, gridPoint.z, deltaV);
    }

    /** The world velocity for an entity standing on a movable SubLevel, or zero. */
    public static Vec3 carriedVelocity(Entity entity) {
        return backend.carriedVelocity(entity);
    }

    /** A grid-local box → its bounds over the world image of its corners. Not the world image of a world box. */
    public static AABB toWorld(Level level, AABB box) {
        // Whether the box is on a SubLevel is decided by its centre alone, and an off-SubLevel box
        // comes back unchanged.
        if (!isOnSubLevel(level, box.getCenter())) return box;
        AABB bounds = null;
        // Bit 0 of corner picks max X, bit 1 max Y and bit 2 max Z, so corner 5 (binary 101) is
        // (maxX, minY, maxZ). Under rotation the bounds can be larger than the box itself.
        for (int corner = 0; corner < 8; corner++) {
            var at =
                    toWorld(
                            level,
                            (corner & 1) == 0 ? box.minX : box.maxX,
                            (corner & 2) == 0 ? box.minY : box.maxY,
                            (corner & 4) == 0 ? box.minZ : box.maxZ);
            bounds = bounds == null ? new AABB(at, at) : bounds.minmax(new AABB(at, at));
        }
        return bounds;
    }

    /** Squared distance between both points' world positions. */
    public static double distanceSq(Level level, Vec3 a, Vec3 b) {
        // Both points go through toWorld before the distance is taken, so two points on one moving
        // SubLevel keep their grid distance. A grid point and a plain world point are compared at
        // their live positions.
        return toWorld(level, a).distanceToSqr(toWorld(level, b));
    }

    /** Scalar overload for callers that start from coordinates instead of a {@link Vec3}. */
    public static double distanceSq(@Nullable Level level, double ax, double ay, double az,
                             double bx, double by, double bz) {
        return toWorld(level, ax, ay, az).distanceToSqr(toWorld(level, bx, by, bz));
    }
}
