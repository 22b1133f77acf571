package dev.golem.core.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.jspecify.annotations.Nullable;

/**
 * Optional bridge to a sub-level (moving contraption) system. A backend is
 * installed through {@link #install(Backend)}; when none is installed every
 * translation here is the identity and {@link #present()} returns {@code false}.
 *
 * <p>Behaviour that needs the true world position of a block asks through
 * {@link #toWorld} rather than talking to the backend directly.
 *
 * <p>{@link #structurePartsWith} collects the parts of a structure from the
 * {@link StructureResolver}s registered with {@link #addStructureResolver}.
 */
public final class SubLevels {

    private SubLevels() {}

    /**
     * Sub-level/world geometry. Implementations must be safe to call for levels
     * with no sub-levels (return {@code false} / the input unchanged).
     */
    public interface Backend {
        boolean isOnSubLevel(Level level, double x, double y, double z);

        /** The world position of a point. Identity unless it is on a sub-level. */
        Vec3 toWorld(Level level, double x, double y, double z);

        /** Velocity of any sub-level at a point. Zero off-level. */
        Vec3 velocity(Level level, double x, double y, double z);

        /**
         * A direction at the given point, turned from the carrying sub-level's
         * frame into the world frame. The default is the identity.
         */
        default Vec3 toWorldDirection(Level level, double x, double y, double z, Vec3 dir) {
            return dir;
        }

        /**
         * A world direction at the given point, turned into the carrying
         * sub-level's frame. The default is the identity.
         */
        default Vec3 toLocalDirection(Level level, double x, double y, double z, Vec3 worldDir) {
            return worldDir;
        }

        /**
         * Whether this backend carries instanced visuals along with its
         * sub-levels itself. The default is {@code true}.
         */
        default boolean carriesInstancedVisuals() {
            return true;
        }

        /**
         * The render pose of the sub-level carrying a point, or {@code null} when
         * there is none. The default is {@code null}.
         */
        default @Nullable RenderPose renderPose(Level level, double x, double y, double z,
                float partialTick) {
            return null;
        }
    }

    /** A sub-level's render pose: position, orientation, rotation point and scale. */
    public record RenderPose(Vec3 position, Quaterniondc orientation,
                             Vec3 rotationPoint, Vec3 scale) {}

    /**
     * Resolves the world blocks that make up the structure {@code seed} belongs
     * to. Empty means the block is not known to this resolver.
     */
    @FunctionalInterface
    public interface StructureResolver {
        Collection<BlockPos> partsWith(Level level, BlockPos seed);
    }

    /**
     * A single sub-level move, as reported by a backend. {@code moved} maps an
     * old block position to the new one it was carried to; {@code transform} is
     * the mapping for everything else.
     */
    public record Move(ServerLevel from, ServerLevel to, Map<BlockPos, BlockPos> moved,
                       UnaryOperator<BlockPos> transform, Rotation rotation) {

        /** Whether {@code old} has an explicit entry in {@code moved}. */
        public boolean carried(BlockPos old) {
            return moved.containsKey(old);
        }

        /** Where an old block position lands, including blocks that were not carried. */
        public BlockPos apply(BlockPos old) {
            BlockPos carried = moved.get(old);
            return carried != null ? carried : transform.apply(old);
        }
    }

    /** Notified at the end of each sub-level move. */
    @FunctionalInterface
    public interface MoveListener {
        void afterMove(Move move);
    }

    /**
     * Sentinel for "no backend". present() compares against this instance by identity, so any
     * installed backend counts as present, even one that also answers with the identity. Direction
     * turns, instanced visuals and render pose fall back to the interface defaults.
     */
    private static final Backend NONE = new Backend() {
        @Override public boolean isOnSubLevel(Level level, double x, double y, double z) { return false; }
        @Override public Vec3 toWorld(Level level, double x, double y, double z) { return new Vec3(x, y, z); }
        @Override public Vec3 velocity(Level level, double x, double y, double z) { return Vec3.ZERO; }
    };

    /**
     * Volatile so a backend installed on one thread is seen by readers on other threads without
     * taking a lock.
     */
    private static volatile Backend backend = NONE;

    /**
     * Guarded by synchronizing on the list itself. Resolvers are called in registration order.
     */
    private static final List<StructureResolver> RESOLVERS = new ArrayList<>();
    /**
     * Guarded by synchronizing on the list itself.
     */
    private static final List<MoveListener> MOVE_LISTENERS = new ArrayList<>();
    /**
     * Holds two entries per move in progress: the source level, then the target, even when both
     * are the same level. Copy-on-write lets isMoving iterate without a lock while moves begin and
     * end.
     */
    private static final List<Level> MOVING = new CopyOnWriteArrayList<>();

    public static void install(Backend system) { backend = system; }

    public static boolean present() { return backend != NONE; }

    // ── Structures ───────────────────────────────────────────────────

    /** Registers a resolver consulted by {@link #structurePartsWith}. */
    public static void addStructureResolver(StructureResolver resolver) {
        synchronized (RESOLVERS) {
            RESOLVERS.add(resolver);
        }
    }

    /**
     * The parts every registered resolver reports for {@code seed}, or empty when
     * no resolver recognises it.
     */
    public static Collection<BlockPos> structurePartsWith(Level level, BlockPos seed) {
        // Parts are concatenated as each resolver reports them. A block reported by two resolvers
        // appears twice.
        List<BlockPos> parts = new ArrayList<>();
        synchronized (RESOLVERS) {
            for (StructureResolver resolver : RESOLVERS) {
                parts.addAll(resolver.partsWith(level, seed));
            }
        }
        return parts;
    }

    public static void addMoveListener(MoveListener listener) {
        synchronized (MOVE_LISTENERS) {
            MOVE_LISTENERS.add(listener);
        }
    }

    /** Whether {@code level} is either end of a move in progress. Always false on the client. */
    public static boolean isMoving(Level level) {
        // Levels are matched by identity, not equals. A null level is never moving.
        if (MOVING.isEmpty() || level == null || level.isClientSide()) return false;
        for (Level moving : MOVING) {
            if (moving == level) return true;
        }
        return false;
    }

    /**
     * Marks the move in progress. Pairs with {@link #endMove}, which must run on
     * every path.
     */
    public static void beginMove(ServerLevel from, ServerLevel to) {
        // Nested moves stack. endMove removes the two most recent entries, so every beginMove must
        // be closed by exactly one endMove, innermost first. An endMove with no open move throws
        // IndexOutOfBoundsException.
        MOVING.add(from);
        MOVING.add(to);
    }

    /** Notifies the move listeners and ends the move begun by {@link #beginMove}. */
    public static void endMove(Move move) {
        // The finally block clears the move even when a listener throws. The exception still
        // propagates and skips any later listeners.
        try {
            // Listeners get a read-only view of the moved map.
            Move view = new Move(move.from(), move.to(), Collections.unmodifiableMap(move.moved()),
                    move.transform(), move.rotation());
            List<MoveListener> listeners;
            synchronized (MOVE_LISTENERS) {
                // A snapshot, so listeners run outside the lock and may register further listeners
                // without a ConcurrentModificationException. A listener added during dispatch is
                // first notified on the next move.
                listeners = List.copyOf(MOVE_LISTENERS);
            }
            for (MoveListener listener : listeners) {
                listener.afterMove(view);
            }
        } finally {
            MOVING.remove(MOVING.size() - 1);
            MOVING.remove(MOVING.size() - 1);
        }
    }

    public static boolean isOnSubLevel(Level level, BlockPos pos) {
        // Tests the block's centre. For example, (3, 64, -2) is tested at (3.5, 64.5, -1.5).
        return backend.isOnSubLevel(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    public static boolean isOnSubLevel(Level level, Vec3 pos) {
        return backend.isOnSubLevel(level, pos.x, pos.y, pos.z);
    }

    /** Level-tolerant: a null level means "not on a sub-level" (identity). */
    public static Vec3 toWorld(@Nullable Level level, double x, double y, double z) {
        // Only this overload accepts a null level. The others hand the level straight to the
        // backend.
        return level == null ? new Vec3(x, y, z) : backend.toWorld(level, x, y, z);
    }

    public static Vec3 toWorld(Level level, Vec3 pos) { return backend.toWorld(level, pos.x, pos.y, pos.z); }

    public static Vec3 toWorld(Level level, BlockPos pos) {
        return backend.toWorld(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    /**
     * The {@link BlockPos} containing the true world position of a block.
     * Identity when the block is not on a sub-level.
     */
    public static BlockPos toWorldBlock(Level level, BlockPos pos) {
        // Off-level blocks return the same instance. Otherwise the centre is mapped and floored,
        // so a world centre of (10.7, 64.2, -3.4) gives (10, 64, -4).
        if (!isOnSubLevel(level, pos)) return pos;
        return BlockPos.containing(toWorld(level, pos));
    }

    /** World-frame velocity at a point, including any sub-level's velocity. */
    public static Vec3 velocity(Level level, Vec3 pos) {
        return backend.velocity(level, pos.x, pos.y, pos.z);
    }

    /** A direction at a block turned into the world frame; identity off-level. */
    public static Vec3 toWorldDirection(Level level, BlockPos pos, Vec3 dir) {
        return backend.toWorldDirection(level, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, dir);
    }

    /** A world direction at a block turned into the sub-level's frame; identity off-level. */
    public static Vec3 toLocalDirection(Level level, BlockPos pos, Vec3 dir) {
        return backend.toLocalDirection(level, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, dir);
    }

    /**
     * Whether a block's instanced visuals are left behind: the backend does not
     * carry them and the block is on a sub-level.
     */
    public static boolean strandsInstancedVisuals(@Nullable Level level, BlockPos pos) {
        // Short-circuits, so with a null level the backend is not consulted.
        return level != null && !backend.carriesInstancedVisuals() && isOnSubLevel(level, pos);
    }

    /** The backend's render pose, or {@code null} off-level and without a backend. */
    public static @Nullable RenderPose renderPose(Level level, double x, double y, double z,
                                                  float partialTick) {
        // Unlike toWorld, this does not check the level for null.
        return backend.renderPose(level, x, y, z, partialTick);
    }

    /** Squared world distance between two points. */
    public static double distanceSq(Level level, Vec3 a, Vec3 b) {
        // Each point is mapped by whatever sub-level carries it. Points on two different
        // sub-levels therefore compare in world space.
        return toWorld(level, a).distanceToSqr(toWorld(level, b));
    }

    /** Squared world distance between two points, with a nullable level. */
    public static double distanceSq(@Nullable Level level, double ax, double ay, double az,
                                    double bx, double by, double bz) {
        return toWorld(level, ax, ay, az).distanceToSqr(toWorld(level, bx, by, bz));
    }
}
