package dev.golem.core.gemrender;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.golem.core.GolemCore;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Instanced visual for a gem block entity: one {@link TransformedInstance} per part with geometry,
 * drawn with models from {@link GemModels}. The instances are created once and afterwards only their
 * transform, light, colour and visibility are rewritten, and only when they differ from what was
 * last written.
 */
final class GemVisual<T extends BlockEntity, S extends CompatRenderState> extends AbstractBlockEntityVisual<T> implements SimpleDynamicVisual {

    /** Visuals by position, so callers can ask whether a position is drawn here. */
    private static final Map<BlockPos, GemVisual<?, ?>> LIVE = new ConcurrentHashMap<>();
    /**
     * Set by the first visual that writes an instance, so the startup line is logged once per run.
     */
    private static volatile boolean announced;

    /**
     * True only for a healthy visual that wrote at least one instance in its last walk and passes
     * the draw test from the current camera. An unknown position gives false.
     */
    static boolean owns(BlockPos pos) {
        final var visual = LIVE.get(pos);
        // Same draw test as beginFrame, so the vanilla renderer takes over wherever this visual does not draw.
        final Vec3 camera = camera();
        return visual != null && visual.healthy && visual.written && visual.drawsAt(camera);
    }

    /** The draw test shared by {@link #beginFrame} and {@link #owns}: within the model's view distance
     *  (unless it is drawn off screen) and, including the mesh's reach, inside the render distance
     *  minus a margin. */
    private boolean drawsAt(Vec3 camera) {
        final Vec3 centre = Vec3.atCenterOf(pos);
        if (!model.isOffScreen() && !centre.closerThan(camera, model.viewDistance())) {
            return false;
        }
        final double dx = centre.x - camera.x;
        final double dz = centre.z - camera.z;
        // The larger of horizontal distance and height difference: dx = 3, dz = 4 and dy = 10 give
        // max(5, 10) = 10.
        final double cylindrical = Math.max(Math.sqrt(dx * dx + dz * dz), Math.abs(centre.y - camera.y));
        // The whole mesh, not only the block centre, must stay inside the render distance.
        final float end = Minecraft.getInstance().options.getEffectiveRenderDistance() * 16.0F;
        // At 12 chunks, end = 192 and the margin is clamp(19.2, 4, 64) = 19.2, so the gem is drawn
        // while distance plus reach is at most 172.8. At 2 chunks the margin rises to 4, leaving
        // 28.
        return cylindrical + reach <= end - Mth.clamp(end / 10.0F, 4.0F, 64.0F);
    }

    /** The camera, for code that is not inside a visual's frame. */
    private static Vec3 camera() {
        return Minecraft.getInstance().gameRenderer.getMainCamera().position();
    }

    /** {@code [visuals, healthy, instances, owning, animated, moving, writes, skipped]}. */
    static int[] census() {
        int visuals = 0, healthy = 0, instances = 0, owning = 0, animated = 0, moving = 0;
        for (final GemVisual<?, ?> visual : LIVE.values()) {
            visuals++;
            if (visual.healthy) healthy++;
            instances += visual.liveSlots;
            // Counts visuals that could own their position, without the camera test that owns
            // applies.
            if (visual.healthy && visual.written) owning++;
            if (!visual.model.rigid()) animated++;
            if (visual.moving) moving++;
        }
        return new int[] {visuals, healthy, instances, owning, animated, moving, writes, skipped};
    }

    private final GemBER<T, S> renderer;
    private final Gem.Model<S> model;
    private final S state;
    /**
     * Read once, and the subtree skip in write relies on it for the life of the visual.
     */
    private final boolean channelsFixed;

    /** The live instances in walk order. A slot whose geometry or surface changed is deleted and
     *  re-allocated, because {@link #apply} only rewrites transform, light, colour and visibility. */
    private final List<Slot> slots = new ArrayList<>();
    private final Matrix4f scratch = new Matrix4f();

    /** The last pose computed for each node, in walk order. */
    private final Matrix4f[] poses;
    /** The last visibility computed for each node. */
    private final boolean[] drawn;
    /** The slot at which each node's subtree began and how many slots it used, so an unchanged
     *  subtree can be skipped without descending it. */
    private final int[] slotAt;
    private final int[] slotSpan;

    /** The {@link #reached} flag before and after each node's subtree in the last walk. */
    private final boolean[] reachedAt;
    private final boolean[] reachedAfter;
    /**
     * Depth-first node index. A skipped subtree advances it by its node count, so indices stay
     * aligned with the per-node arrays from walk to walk.
     */
    private int walked;
    /** A visible, non-instanced geometry has been met in this walk: later parts get no instances. */
    private boolean reached;
    /** Cleared when a frame throws; never set again. */
    private volatile boolean healthy = true;
    private volatile boolean written;

    /** Number of live instances. */
    private volatile int liveSlots;

    /** The last walk wrote a transform or created an instance on top of a primed snapshot. */
    private volatile boolean moving;

    /** Furthest distance of any mesh corner from the block centre, only ever growing. */
    private volatile float reach;
    /** The instances are currently hidden because the block is out of draw range. */
    private boolean hidden;
    /**
     * The cached poses, visibility and slot layout come from a finished walk under the current
     * light and can be compared against. Cleared on light change, on reappearing, by updateLight
     * and when instances are cleared.
     */
    private boolean primed;
    /** The light the current snapshot was taken under. */
    private int writtenLight;
    /** Whether the most recent walk wrote a transform or created an instance. */
    private boolean touched;

    /**
     * The per-node arrays are sized from the tree here, so its node count must not change while
     * this visual lives.
     */
    GemVisual(VisualizationContext ctx, T blockEntity, float partialTick, GemBER<T, S> renderer) {
        super(ctx, blockEntity, partialTick);
        this.renderer = renderer;
        model = renderer.gem();
        state = renderer.createRenderState();
        channelsFixed = model.channelsFixed();
        int nodes = 0;
        for (final var root : model.roots()) {
            nodes += root.subtreeNodes();
        }
        poses = new Matrix4f[nodes];
        drawn = new boolean[nodes];
        slotAt = new int[nodes];
        slotSpan = new int[nodes];
        reachedAt = new boolean[nodes];
        reachedAfter = new boolean[nodes];
        for (int i = 0; i < nodes; i++) {
            poses[i] = new Matrix4f();
        }
        // Replaces any earlier visual at this position. _delete removes the entry only while it
        // still maps to this visual.
        LIVE.put(pos, this);
    }

    @Override
    public void beginFrame(DynamicVisual.Context ctx) {
        if (!healthy) return;
        try {
            state.blockPos = pos;
            // Sampled every frame. A change drops the snapshot, because light reaches the
            // instances only through a walk.
            final int sampled = Renderers.lightAt(level, pos);
            if (sampled != writtenLight) primed = false;
            state.lightCoords = sampled;
            // Out of draw range: hide the instances instead of deleting them.
            final Vec3 camera = ctx.camera().position();
            // Nothing is hidden before the first write, since there are no instances yet.
            if (written && !drawsAt(camera)) {
                hide();
                return;
            }
            // hide cleared every slot's written flag, so this walk rewrites each instance in full,
            // visibility included.
            if (hidden) {
                hidden = false;
                primed = false;
            }
            // A rigid gem whose snapshot is still current has nothing to write.
            if (written && primed && model.rigid()) {
                moving = false;
                return;
            }
            renderer.extract(blockEntity, state, ctx.partialTick(), camera);
            scratch.identity().translate(visualPos.getX(), visualPos.getY(), visualPos.getZ());
            // The first walk after any reset has nothing valid to compare against, so no subtree
            // is skipped and moving stays false.
            final boolean comparable = primed;
            touched = false;
            walked = 0;
            reached = false;
            int next = 0;
            for (final var root : model.roots()) {
                next = write(root, scratch, next, true, comparable);
            }
            // The gem shrank: delete the stale tail instances.
            while (slots.size() > next) {
                // Each dropped slot's instance is deleted with it.
                slots.remove(slots.size() - 1).instance.delete();
            }
            moving = comparable && touched;
            // Measured only when something was written. Reach never shrinks, so a gem that got
            // smaller keeps its larger reach.
            if (touched) measureReach();
            primed = true;
            writtenLight = sampled;
            liveSlots = slots.size();
            // A walk that yields no instance, for example when the first part with geometry is
            // visible and not instanced, leaves the position to vanilla.
            written = next > 0;
            if (written && !announced) announce();
        } catch (final RuntimeException failure) {
            fail(failure);
        }
    }

    /** Make every instance invisible; the transforms stay as they are. */
    private void hide() {
        // Runs once per out-of-range spell, because beginFrame clears hidden when the gem is back
        // in range.
        if (hidden) return;
        hidden = true;
        for (final var slot : slots) {
            slot.instance.setVisible(false);
            slot.instance.setChanged();
            // Forces a full rewrite of this slot on its next apply.
            slot.written = false;
        }
    }

    /** Grow {@link #reach} to the furthest corner of the model's extents from the block centre. */
    private void measureReach() {
        // Corners are in block space and measured from (0.5, 0.5, 0.5), so corner (1, 1, 1) gives
        // sqrt(0.75) ≈ 0.87.
        Gem.extents(model, state, new Matrix4f(), corner -> {
            final float r = (float) Math.sqrt(Mth.square(corner.x() - 0.5f) + Mth.square(corner.y() - 0.5f) + Mth.square(corner.z() - 0.5f));
            if (r > reach) reach = r;
        });
    }

    /** Number of transform writes and instance creations, across all visuals. */
    private static int writes;
    /** Number of nodes skipped as unchanged, across all visuals. */
    private static int skipped;

    /** Walks one part and its children, writing an instance for each part with geometry until a
     *  visible, non-instanced geometry is reached; returns the next free slot. */
    private int write(Gem.Part<S> part, Matrix4f parent, int slot, boolean parentVisible, boolean parentUnchanged) {
        final int node = walked++;
        // A subtree is replayed only if its parent pose is unchanged, channels are fixed, it
        // starts at the same slot and under the same reached flag as last walk, and the whole
        // subtree is rigid.
        if (parentUnchanged && channelsFixed && slot == slotAt[node] && reached == reachedAt[node] && part.rigidTree()) {
            // Nothing in this subtree can have changed: skip it and take its slots as they are.
            walked = node + part.subtreeNodes();
            skipped += part.subtreeNodes();
            reached = reachedAfter[node];
            return slot + slotSpan[node];
        }
        slotAt[node] = slot;
        reachedAt[node] = reached;
        // A hidden parent hides every descendant.
        final boolean visible = parentVisible && part.visible(state);
        // Copied so the parent matrix stays intact for the next sibling.
        final Matrix4f here = new Matrix4f(parent);
        part.applyTo(here, state);
        final Matrix4f cached = poses[node];
        // Passed to the children as parentUnchanged, so one changed node disables skipping below
        // it.
        final boolean unchanged = parentUnchanged && visible == drawn[node] && here.equals(cached);
        if (!unchanged) {
            cached.set(here);
            drawn[node] = visible;
        }

        final Geometry geometry = part.geometryOf(state);

        // From here on this walk creates no instance, this part included: none for its
        // descendants, later siblings or later roots.
        if (geometry != null && visible && !part.instanced(state)) {
            reached = true;
        }

        // A part without geometry takes no slot but still hands its pose to its children.
        if (geometry != null && !reached) {
            final Surface surface = part.surfaceOf(state);
            Slot target;
            if (slot < slots.size()) {
                target = slots.get(slot);
                // Geometry is compared by identity, surface by equals.
                if (target.geometry != geometry || !target.surface.equals(surface)) {
                    // The instance's mesh and surface are fixed at creation, so a change means a new instance.
                    target.instance.delete();
                    target = allocate(geometry, surface);
                    slots.set(slot, target);
                }
            } else {
                target = allocate(geometry, surface);
                slots.add(target);
            }
            // The model adjusts the sampled light first, then the part adjusts the result.
            apply(target, here, part.lightOf(state, model.lightOf(state, state.lightCoords)), part.tintOf(state), visible);
            slot++;
        }
        for (final var child : part.children()) {
            slot = write(child, here, slot, visible, unchanged);
        }
        // The span covers this node's slot, if any, and all its descendants' slots.
        slotSpan[node] = slot - slotAt[node];
        reachedAfter[node] = reached;
        return slot;
    }

    /** Writes into the instance only what differs from what was last written. */
    private void apply(Slot target, Matrix4f transform, int light, int tint, boolean visible) {
        final var instance = target.instance;
        // First write after creation or hide sets every field, including the overlay, which is
        // never written again.
        if (!target.written) {
            target.written = true;
            target.transform.set(transform);
            target.light = light;
            target.color = tint;
            target.visible = visible;
            instance.setTransform(transform);
            instance.light(light);
            instance.overlay(OverlayTexture.NO_OVERLAY);
            instance.colorArgb(tint);
            instance.setVisible(visible);
            instance.setChanged();
            touched = true;
            writes++;
            return;
        }
        boolean changed = false;
        // Only transform writes set touched and count as writes. Light, colour and visibility
        // changes neither trigger a reach measurement nor mark the gem as moving.
        if (!target.transform.equals(transform)) {
            target.transform.set(transform);
            instance.setTransform(transform);
            changed = true;
            touched = true;
            writes++;
        }
        if (target.light != light) {
            target.light = light;
            instance.light(light);
            changed = true;
        }
        if (target.color != tint) {
            target.color = tint;
            instance.colorArgb(tint);
            changed = true;
        }
        if (target.visible != visible) {
            target.visible = visible;
            instance.setVisible(visible);
            changed = true;
        }
        // One setChanged covers any number of changed fields.
        if (changed) instance.setChanged();
    }

    /** Creates a new instance for the given geometry and surface. */
    private Slot allocate(Geometry geometry, Surface surface) {
        final Instancer<TransformedInstance> instancer = instancerProvider().instancer(InstanceTypes.TRANSFORMED, GemModels.of(geometry, surface));
        return new Slot(instancer.createInstance(), geometry, surface);
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        if (!healthy) return;
        for (final Slot slot : slots) {
            consumer.accept(slot.instance);
        }
    }

    @Override
    public void updateLight(float partialTick) {
        // Light changed: force a full walk on the next frame.
        primed = false;
    }

    @Override
    protected void _delete() {
        // Leaves a newer visual at the same position registered.
        LIVE.remove(pos, this);

        clearInstances();
    }

    private void fail(RuntimeException failure) {
        // Cleared first, so owns stops claiming the position even if the cleanup below throws.
        healthy = false;

        clearInstances();

        GolemCore.LOG.error("Gem visual failed for {} at {}; returning ownership to vanilla", blockEntity.getType(), pos, failure);
    }

    /**
     * Also clears written and primed, so owns reports false and any later walk starts from
     * scratch.
     */
    private void clearInstances() {
        for (final Slot slot : slots) {
            slot.instance.delete();
        }

        slots.clear();

        liveSlots = 0;

        written = false;

        primed = false;
    }

    private static void announce() {
        announced = true;

        final int[] census = census();

        GolemCore.LOG.info("Gem instancing live on GemRender backend {}: {} visuals, {} instances", GemRender.backendName(), census[0], census[2]);
    }

    /** One live instance and what was last written into it, so {@link #apply} writes only diffs. */
    private static final class Slot {
        private final TransformedInstance instance;
        /** What this instance draws: the key it was built under. */
        private final Geometry geometry;
        private final Surface surface;
        private final Matrix4f transform = new Matrix4f();
        /** Whether the cached values below have been written to the instance yet. */
        private boolean written;
        private int light;
        private int color;
        private boolean visible;

        private Slot(TransformedInstance instance, Geometry geometry, Surface surface) {
            this.instance = instance;
            this.geometry = geometry;
            this.surface = surface;
        }
    }
}
