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
 * Flywheel visual for a {@link GemBER}: every part of the gem that carries
 * geometry is written into a {@link TransformedInstance}, and an instance is
 * rewritten only when its transform, light, tint or visibility changes.
 *
 * <p>Nodes are indexed in one preorder walk over the model's roots, so the
 * per-node caches below can be compared frame to frame.
 */
final class GemVisual<T extends BlockEntity, S extends CompatRenderState> extends AbstractBlockEntityVisual<T>
        implements SimpleDynamicVisual {
    /**
     * One visual per position. A later visual at the same position replaces the entry, and removal
     * drops the entry only while it still maps to this visual.
     */
    private static final Map<BlockPos, GemVisual<?, ?>> LIVE = new ConcurrentHashMap<>();
    /**
     * Set by the first visual that writes, so the backend is logged only once.
     */
    private static volatile boolean announced;
    /** Cumulative write traffic, read beside {@link #skipped}. */
    private static int writes, skipped;

    private final GemBER<T, S> renderer;
    private final Gem.Model<S> model;
    private final S state;
    /** Whether the model's channels are fixed, which allows a rigid subtree to be skipped. */
    private final boolean channelsFixed;
    /** One slot per drawn part that carries geometry. */
    private final List<Slot> slots = new ArrayList<>();
    /**
     * The root matrix, reused each frame; write() copies it before applying a part, so it is never
     * changed below the root.
     */
    private final Matrix4f scratch = new Matrix4f();

    /** Each node's last pose, indexed in walk order. */
    private final Matrix4f[] poses;
    /** Each node's last visibility, checked beside {@link #poses}. */
    private final boolean[] drawn;
    /** Where each node's slots start, and how many its subtree used. */
    private final int[] slotAt, slotSpan;
    /** The {@link #reached} flag on entering a node, and on leaving its subtree. */
    private final boolean[] reachedAt, reachedAfter;
    /**
     * The next node index in the preorder walk, reset to 0 each frame.
     */
    private int walked;
    /** Set once a visible, non-instanced geometry is met; no later part gets a slot. */
    private boolean reached;
    /** Cleared on the first failure; a failed visual writes nothing more. */
    private volatile boolean healthy = true;
    /**
     * True when the last walk left at least one slot. Read by owns() and census().
     */
    private volatile boolean written;
    /**
     * The slot count after the last walk, published for census().
     */
    private volatile int liveSlots;
    /**
     * True when a compared walk rewrote some transform; a first or re-primed walk never counts as
     * moving.
     */
    private volatile boolean moving;
    /**
     * Only grows, starting at 0, so a model that once reached far keeps that reach.
     */
    private volatile float reach;
    /**
     * Set by hide() and cleared on the next frame that draws, which then forces a full walk.
     */
    private boolean hidden;
    /** True once a full walk has written the current state. */
    private boolean primed;
    /** The light the last walk was written with. */
    private int writtenLight;
    /**
     * Set when this walk wrote some slot's transform; light, tint or visibility alone do not set
     * it.
     */
    private boolean touched;

    GemVisual(VisualizationContext ctx, T blockEntity, float partialTick, GemBER<T, S> renderer) {
        super(ctx, blockEntity, partialTick);
        this.renderer = renderer;
        model = renderer.gem();
        state = renderer.createRenderState();
        channelsFixed = model.channelsFixed();
        // The arrays hold one entry per node over all roots, so a skipped subtree can advance the
        // index by its size.
        var roots = model.roots();
        var nodes = 0;

        for (var part : roots) {
            nodes += part.subtreeNodes();
        }

        poses = new Matrix4f[nodes];
        drawn = new boolean[nodes];
        slotAt = new int[nodes];
        slotSpan = new int[nodes];
        reachedAt = new boolean[nodes];
        reachedAfter = new boolean[nodes];

        for (var i = 0; i < nodes; i++) {
            poses[i] = new Matrix4f();
        }

        // Registered last, once every array is sized.
        LIVE.put(pos, this);
    }

    /**
     * Whether the visual at this position is healthy, has written instances and
     * draws from the current camera. Read from outside the visual's own frame,
     * hence the concurrent map and volatile flags.
     */
    static boolean owns(BlockPos pos) {
        var visual = LIVE.get(pos);

        return visual != null && visual.healthy && visual.written && visual.drawsAt(camera());
    }

    /**
     * Whether the model is within its view distance and, when
     * {@code GemRender.UNFIXED} is set, whether its measured reach stays inside
     * the render distance less a margin.
     */
    private boolean drawsAt(Vec3 camera) {
        var centre = Vec3.atCenterOf(pos);

        // An off-screen model skips the view-distance test.
        if (!model.isOffScreen() && !centre.closerThan(camera, model.viewDistance())) {
            return false;
        }

        if (!GemRender.UNFIXED) {
            return true;
        }

        var dx = centre.x - camera.x;
        var dz = centre.z - camera.z;
        var height = Math.abs(centre.y - camera.y);
        // The larger of the horizontal distance and the height gap, e.g. dx 30, dz 40 and height
        // 10 give 50.
        var cylindrical = Math.max(Math.sqrt(dx * dx + dz * dz), height);
        var end = (float) Minecraft.getInstance().options.getEffectiveRenderDistance() * 16.0F;
        // At 12 chunks, end is 192 and margin 19.2; the clamp keeps the margin within 4 to 64, so 2
        // chunks gives 32 and 4, and 64 chunks gives 1024 and 64.
        var margin = Mth.clamp(end / 10.0F, 4.0F, 64.0F);

        // At 12 chunks, a model with reach 2 draws while its centre is at most 170.8 away.
        return cylindrical + reach <= end - margin;
    }

    private static Vec3 camera() {
        return Minecraft.getInstance().gameRenderer.getMainCamera().position();
    }

    /**
     * Counts over all live visuals: visuals, healthy, instances, owning,
     * animated, moving, and the cumulative writes and skipped nodes.
     */
    static int[] census() {
        var visuals = 0;
        var healthy = 0;
        var instances = 0;
        var owning = 0;
        var animated = 0;
        var moving = 0;

        for (var visual : LIVE.values()) {
            visuals++;

            if (visual.healthy) {
                healthy++;
            }

            instances += visual.liveSlots;

            if (visual.healthy && visual.written) {
                owning++;
            }

            if (!visual.model.rigid()) {
                animated++;
            }

            if (visual.moving) {
                moving++;
            }
        }

        // Callers read by index: 0 visuals, 2 instances, 6 writes, 7 skipped.
        return new int[]{visuals, healthy, instances, owning, animated, moving, writes, skipped};
    }

    @Override
    public void beginFrame(DynamicVisual.Context ctx) {
        if (!healthy) {
            return;
        }

        try {
            state.blockPos = pos;

            // Sampled every frame, even for a primed rigid model, so a light change still triggers
            // a walk.
            var sampled = Renderers.lightAt(level, pos);

            // A new light value invalidates what the last walk wrote.
            if (sampled != writtenLight) {
                primed = false;
            }

            state.lightCoords = sampled;

            var camera = ctx.camera().position();

            // Only a written visual hides; an unwritten one goes on to its first walk.
            if (written && !drawsAt(camera)) {
                hide();

                return;
            }

            if (hidden) {
                // Hiding cleared the slots' written state, so the next walk starts over.
                hidden = false;
                primed = false;
            }

            // A rigid model already written for this light needs nothing more.
            if (written && primed && model.rigid()) {
                moving = false;

                return;
            }

            // The state is extracted only after the early returns, so a primed rigid model costs
            // no extraction.
            renderer.extract(blockEntity, state, ctx.partialTick(), camera);

            // Parts are posed relative to the visual's origin.
            scratch.identity().translate(visualPos.getX(), visualPos.getY(), visualPos.getZ());

            // Only a walk over an already written state can be compared against.
            var comparable = primed;

            touched = false;
            walked = 0;
            reached = false;

            var base = 0;

            // The slot index runs on across roots, so slots follow one walk order over the whole
            // model.
            for (var part : model.roots()) {
                base = write(part, scratch, base, true, comparable);
            }

            // Slots beyond this walk's last one are no longer used.
            while (slots.size() > base) {
                slots.remove(slots.size() - 1).instance.delete();
            }

            moving = comparable && touched;

            if (touched) {
                measureReach();
            }

            primed = true;
            writtenLight = sampled;
            liveSlots = slots.size();
            // A walk that gives no slot leaves the visual unowned.
            written = base > 0;

            if (written && !announced) {
                announce();
            }
        } catch (RuntimeException failure) {
            // Any runtime failure disables the visual for good and drops its instances.
            fail(failure);
        }
    }

    /**
     * Makes every instance invisible, and marks each slot unwritten so the next
     * walk writes it in full.
     */
    private void hide() {
        if (hidden) {
            return;
        }

        hidden = true;

        for (var slot : slots) {
            slot.instance.setVisible(false);
            slot.instance.setChanged();
            slot.written = false;
        }
    }

    /** Grows {@link #reach} to the farthest model corner from the block centre. */
    private void measureReach() {
        Gem.extents(model, state, new Matrix4f(), corner -> {
            // Corners are in block-local space, so 0.5 is the block centre; a corner at (1.5, 0.5,
            // 0.5) gives 1.
            var r = (float) Math.sqrt(
                    Mth.square(corner.x() - 0.5F)
                            + Mth.square(corner.y() - 0.5F)
                            + Mth.square(corner.z() - 0.5F));

            if (r > reach) {
                reach = r;
            }
        });
    }

    /**
     * Writes one part's subtree and returns the next free slot. {@code visible}
     * carries a hidden ancestor down to every node beneath it. A hidden node
     * still descends, so its children keep their slots.
     *
     * <p>{@code comparing} is true when the parent's pose and visibility did not
     * change since the last walk.
     */
    private int write(Gem.Part<S> part, Matrix4f parent, int slot, boolean parentVisible, boolean comparing) {
        // This node's preorder index, matching the cached arrays.
        var node = walked++;

        // A rigid subtree under an unchanged parent, entered at the same slot and
        // gate as last time, is skipped whole.
        if (comparing && channelsFixed && slot == slotAt[node] && reached == reachedAt[node] && part.rigidTree()) {
            // Jumps the index past the subtree so later nodes keep their indices.
            walked = node + part.subtreeNodes();
            skipped += part.subtreeNodes();
            reached = reachedAfter[node];

            return slot + slotSpan[node];
        }

        slotAt[node] = slot;
        reachedAt[node] = reached;

        var visible = parentVisible && part.visible(state);

        // A copy, so the parent's matrix stays intact for its other children.
        var here = new Matrix4f(parent);

        part.applyTo(here, state);

        var cached = poses[node];

        // Comparing is false on an unprimed walk, so the cache is always refreshed then.
        var unchanged = comparing && visible == drawn[node] && here.equals(cached);

        if (!unchanged) {
            cached.set(here);
            drawn[node] = visible;
        }

        var geometry = part.geometryOf(state);

        // This part gets no slot, and neither does any part after it in walk order, other roots
        // included.
        if (geometry != null && visible && !part.instanced(state)) {
            reached = true;
        }

        if (geometry != null && !reached) {
            var surface = part.surfaceOf(state);

            // Reuse the slot's instance while its geometry and surface still match.
            Slot target;

            if (slot < slots.size()) {
                target = slots.get(slot);

                // Geometry by identity, surface by equality; a mismatch replaces the instance in
                // the same slot.
                if (target.geometry != geometry || !target.surface.equals(surface)) {
                    target.instance.delete();
                    target = allocate(geometry, surface);
                    slots.set(slot, target);
                }
            } else {
                target = allocate(geometry, surface);
                slots.add(target);
            }

            // The model derives light from the sampled value, then the part adjusts that.
            apply(target, here, part.lightOf(state, model.lightOf(state, state.lightCoords)), part.tintOf(state), visible);

            slot++;
        }

        for (var child : part.children()) {
            // Children compare only when this node's pose and visibility are unchanged.
            slot = write(child, here, slot, visible, unchanged);
        }

        // Recorded after the children, so the span covers the whole subtree for a later skip.
        slotSpan[node] = slot - slotAt[node];
        reachedAfter[node] = reached;

        return slot;
    }

    /** Writes one slot, touching only what changed since it was last written. */
    private void apply(Slot target, Matrix4f transform, int light, int tint, boolean visible) {
        var instance = target.instance;

        // A first write sets every field, including the overlay, which later writes never touch.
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

        var changed = false;

        if (!target.transform.equals(transform)) {
            target.transform.set(transform);
            instance.setTransform(transform);
            changed = true;
            // Only a transform change counts as a write and marks the walk touched.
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

        if (changed) {
            instance.setChanged();
        }
    }

    /** A new instance of the model for this geometry and surface. */
    private Slot allocate(Geometry geometry, Surface surface) {
        // One instancer per geometry and surface pair, shared by every slot that uses it.
        Instancer<TransformedInstance> instancer = instancerProvider().instancer(InstanceTypes.TRANSFORMED, GemModels.of(geometry, surface));

        return new Slot(instancer.createInstance(), geometry, surface);
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        // A failed visual has already cleared its slots.
        if (!healthy) {
            return;
        }

        for (var slot : slots) {
            consumer.accept(slot.instance);
        }
    }

    @Override
    public void updateLight(float partialTick) {
        // Forces the next frame to walk and write again.
        primed = false;
    }

    @Override
    protected void _delete() {
        // The two-argument remove leaves an entry that a newer visual at this position owns.
        LIVE.remove(pos, this);
        clearInstances();
    }

    private void fail(RuntimeException failure) {
        // Cleared first, so owns() stops answering true before the instances go.
        healthy = false;
        clearInstances();
        GolemCore.LOG.error("Gem visual failed for {} at {}; returning ownership to vanilla", blockEntity.getType(), pos, failure);
    }

    private void clearInstances() {
        for (var slot : slots) {
            slot.instance.delete();
        }

        slots.clear();
        liveSlots = 0;
        written = false;
        primed = false;
    }

    private static void announce() {
        announced = true;

        var census = census();
        GolemCore.LOG.info("Gem instancing live on GemRender backend {}: {} visuals, {} instances",
                GemRender.backendName(), census[0], census[2]);
    }

    private static final class Slot {
        private final TransformedInstance instance;
        private final Geometry geometry;
        private final Surface surface;
        /** The transform last written to the instance. */
        private final Matrix4f transform = new Matrix4f();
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
