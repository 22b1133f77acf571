package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.platform.Platform;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Frustums;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Visuals;
import dev.golem.core.world.SubLevels;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * A {@link CompatBER} whose body is declared once as a {@link Gem} model and replayed every frame.
 *
 * <p>Subclasses declare their geometry in {@link #setup}, which runs once, lazily, on first use.
 * Anything not declared in the gem is drawn by {@link #submitUndeclared}.
 *
 * @param <T> the block entity the renderer draws
 * @param <S> the per-instance state the gem reads
 */
public abstract class GemBER<T extends BlockEntity, S extends CompatRenderState>
        implements CompatBER<T, S> {

    private Gem.@Nullable Model<S> model;

    protected GemBER() {
        // Made on the client as its renderers are built; the first one hooks the stale-section check.
        StaleSections.install();
    }

    /** @param gem the empty model to populate; built and {@linkplain Gem.Model#seal() sealed} once */
    protected abstract void setup(Gem.Model<S> gem);

    /** The gem, declared on first use. */
    public final Gem.Model<S> gem() {
        // The model is stored only after setup and seal finish, so a setup that throws leaves it
        // null and the next call builds it again from an empty gem.
        Gem.Model<S> built = model;
        if (built == null) {
            built = Gem.model();
            setup(built);
            built.seal();
            model = built;
        }
        return built;
    }

    @Override
    public final void submit(
            final S state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {
        // Only parts not owned by a physics body are drawn instanced and feed the learned reach;
        // owned parts never update it.
        final boolean physics = Visuals.owns(state.blockPos);
        if (!physics) {
            // Not owned by a physics body: replay instanced, and learn the reach used for culling.
            Gem.replay(gem(), state, pose, sink, state.lightCoords);
            if (cullable()) {
                learnReach(state);
            }
        } else {
            // Owned by a physics body: replay without instancing.
            Gem.replayUninstanced(gem(), state, pose, sink, state.lightCoords);
        }
        if (tracing) {
            trace(state.blockPos, physics);
        }
        // The base submitUndeclared sets undeclaredBase, so the flag stays false only for an
        // override that does not call super. An override that does call super counts as not
        // overriding. Until this first submit, undeclared is null and cullable() is false, so the
        // first draw never learns reach.
        if (undeclared == null) {
            // First submit: find out whether a subclass overrides submitUndeclared.
            undeclaredBase = false;
            submitUndeclared(state, pose, sink, camera);
            undeclared = !undeclaredBase;
        } else {
            submitUndeclared(state, pose, sink, camera);
        }
    }

    // ---- debug trace -------------------------------------------------------------------------

    private static final Map<Long, int[]> TRACE = new ConcurrentHashMap<>();
    private static volatile boolean tracing;

    /**
     * Switch the per-instance draw trace on or off, clearing anything recorded.
     *
     * @see #traced
     */
    public static void trace(final boolean on) {
        TRACE.clear();
        tracing = on;
    }

    /**
     * [instanced, physics-owned] draws of the block at {@code pos} since tracing was switched on.
     * Nothing has been drawn while it is all zeros.
     */
    public static int[] traced(final BlockPos pos) {
        // Locking on the array matches the increment in trace, and the clone keeps the returned
        // counts from changing later.
        final int[] counts = TRACE.get(pos.asLong());
        if (counts == null) {
            return new int[2];
        }
        synchronized (counts) {
            return counts.clone();
        }
    }

    /** Every block drawn since tracing was switched on. */
    public static List<BlockPos> tracedPositions() {
        final List<BlockPos> out = new ArrayList<>();
        // Iteration is weakly consistent, so positions first drawn during the loop may be missing.
        for (final Long packed : TRACE.keySet()) {
            out.add(BlockPos.of(packed));
        }
        return out;
    }

    private static void trace(@Nullable final BlockPos pos, final boolean tracked) {
        if (pos == null) {
            return;
        }
        // computeIfAbsent is atomic, so concurrent first draws of one position share a single
        // counter array.
        final int[] counts = TRACE.computeIfAbsent(pos.asLong(), p -> new int[2]);
        synchronized (counts) {
            counts[tracked ? 1 : 0]++;
        }
    }

    /**
     * Draw whatever is <em>not</em> declared in {@link #gem} for this instance. The base draws
     * nothing; a renderer that overrides this is never culled by its learned reach.
     */
    protected void submitUndeclared(
            final S state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {
        undeclaredBase = true;
    }

    @Override
    public int viewDistance() {
        return gem().viewDistance();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return gem().isOffScreen();
    }

    /** Margin added around the learned reach before the frustum test. */
    private static final float REACH_PAD = 3f;

    /** A known reach is re-learned on one in this many submits. */
    private static final int REACH_SAMPLE = 8;

    /** A culled part is drawn once in this many culled frames, so its reach can be re-learned. */
    private static final int CULL_PROBE = 32;

    /** The learned extent of a part's geometry, relative to its block position. */
    private static final class Reach {
        /** Min x, y, z then max x, y, z of the learned extent. */
        final float[] box = {
            Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
            -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE,
        };

        /** Whether a draw has reported any extent yet. */
        boolean known;

        /** The next draw must re-learn its box. */
        boolean probe;

        /** Draws since the reach was first known, to pace the 1-in-{@value GemBER#REACH_SAMPLE} re-learn. */
        int submits;

        /** Consecutive frames this part has been culled, to pace the probe. */
        int culled;

        /** The block entity and state this reach was learned for; a change of either resets it. */
        private @Nullable WeakReference<BlockEntity> owner;

        private @Nullable BlockState shape;

        /** Claim this block entity, resetting the learned reach if it or its state changed. */
        void attach(final BlockEntity be) {
            // Both checks compare by identity, so a replaced block entity or any new block state
            // starts a fresh reach.
            if (owner != null && owner.get() == be && shape == be.getBlockState()) {
                return;
            }
            owner = new WeakReference<>(be);
            shape = be.getBlockState();
            // Min slots start at +MAX and max slots at -MAX, so the first reported vertex sets the
            // box exactly.
            Arrays.fill(box, 0, 3, Float.MAX_VALUE);
            Arrays.fill(box, 3, 6, -Float.MAX_VALUE);
            known = false;
            probe = false;
            submits = 0;
            culled = 0;
        }
    }

    /**
     * Per-renderer reach keyed by packed block position; entries are reset by attach but never
     * removed.
     */
    private final Map<Long, Reach> reach = new ConcurrentHashMap<>();

    /**
     * The cull, off when the {@code golem.gem.cull} system property (or, failing that, the
     * {@code GOLEM_GEM_CULL} environment variable) is {@code off}.
     */
    private static final boolean CULLING =
            !"off".equalsIgnoreCase(System.getProperty(
                    "golem.gem.cull",
                    System.getenv().getOrDefault("GOLEM_GEM_CULL", "on")));

    /** Whether a shader pack loader (Iris or Oculus) is installed, cached; culling is off under one. */
    private static @Nullable Boolean shaderPack;

    /**
     * The mod lookup runs once and is then reused for every cull decision.
     */
    private static boolean shaderPackInstalled() {
        Boolean known = shaderPack;
        if (known == null) {
            known = Platform.isModLoaded("iris") || Platform.isModLoaded("oculus");
            shaderPack = known;
        }
        return known;
    }

    /** Whether {@link #submitUndeclared} is overridden; {@code null} until the first submit. */
    private @Nullable Boolean undeclared;

    private boolean undeclaredBase;

    /** Whether off-screen culling by learned reach applies to this renderer. */
    private boolean cullable() {
        // An off-screen gem is culled only with the cull on, no submitUndeclared override, and no
        // shader pack loader.
        return CULLING
                && gem().isOffScreen()
                && Boolean.FALSE.equals(undeclared)
                && !shaderPackInstalled();
    }

    /** Widen this position's learned reach with the gem's extents under the current state. */
    private void learnReach(final S state) {
        final BlockPos at = state.blockPos;
        if (at == null) {
            return;
        }
        final Reach seen = reach.computeIfAbsent(at.asLong(), p -> new Reach());
        // While known and not probed, only every REACH_SAMPLE-th draw re-learns. With 8, counts 0,
        // 8, 16 re-learn and 1 to 7 return. The counter advances only on this path because of
        // short-circuiting.
        if (seen.known && !seen.probe && seen.submits++ % REACH_SAMPLE != 0) {
            return;
        }
        seen.probe = false;
        final float[] box = seen.box;
        // The identity matrix makes the extents relative to the block position. The box only
        // widens here and shrinks only when attach resets it.
        Gem.extents(
                gem(),
                state,
                new Matrix4f(),
                v -> {
                    box[0] = Math.min(box[0], v.x());
                    box[1] = Math.min(box[1], v.y());
                    box[2] = Math.min(box[2], v.z());
                    box[3] = Math.max(box[3], v.x());
                    box[4] = Math.max(box[4], v.y());
                    box[5] = Math.max(box[5], v.z());
                    // Set only when a vertex is reported, so a gem that reports none stays unknown
                    // and is always rendered.
                    seen.known = true;
                });
    }

    /**
     * Distance check for on-screen gems; for off-screen gems, a frustum test over the part's
     * learned reach. Parts on a sub-level are not culled.
     */
    public boolean shouldRender(final T blockEntity, final Vec3 cameraPosition) {
        final BlockPos pos = blockEntity.getBlockPos();
        // Being asked is being offered to this renderer, which keeps the gem's section fresh.
        StaleSections.asked(pos);
        final boolean carried =
                blockEntity.getLevel() != null && SubLevels.isOnSubLevel(blockEntity.getLevel(), pos);
        // On-screen gems get only a distance test; parts on a sub-level measure distance through
        // SubLevels.
        if (!gem().isOffScreen()) {
            final Vec3 centre = Vec3.atCenterOf(pos);
            final double range = viewDistance();
            return carried
                    ? SubLevels.distanceSq(blockEntity.getLevel(), centre, cameraPosition)
                            < range * range
                    : centre.closerThan(cameraPosition, range);
        }
        // Parts on a sub-level are never culled, because the learned box is relative to the block
        // position.
        if (!cullable() || carried) {
            return true;
        }
        final Reach seen = reach.computeIfAbsent(pos.asLong(), p -> new Reach());
        seen.attach(blockEntity);
        // An unknown reach renders, so the draw can learn one.
        if (!seen.known) {
            return true;
        }
        final float[] box = seen.box;
        // Each side is padded by REACH_PAD. A box of 0..1 in x at block x = 10 is tested as 7..14.
        if (Frustums.isVisible(new AABB(
                pos.getX() + box[0] - REACH_PAD,
                pos.getY() + box[1] - REACH_PAD,
                pos.getZ() + box[2] - REACH_PAD,
                pos.getX() + box[3] + REACH_PAD,
                pos.getY() + box[4] + REACH_PAD,
                pos.getZ() + box[5] + REACH_PAD))) {
            // Becoming visible restarts the probe count.
            seen.culled = 0;
            return true;
        }
        // With CULL_PROBE 32, the 32nd, 64th and later consecutive culled frames draw once and set
        // probe, so learnReach re-learns on that draw.
        if (++seen.culled % CULL_PROBE != 0) {
            return false;
        }
        seen.probe = true;
        return true;
    }
}
