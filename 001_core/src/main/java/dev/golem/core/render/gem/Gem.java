package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.Poses;
import dev.golem.core.render.StaticMeshes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.anim.BusAnimationSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * Models built as trees of parts: each part has optional geometry drawn in a surface, a chain of placement ops,
 * and children placed relative to it. Models can be submitted, walked, or measured.
 */
public final class Gem {

    /** The three axes; rotations here are single-axis. */
    public enum Axes { X, Y, Z }

    /** Values read from the state each time they are used. */
    @FunctionalInterface public interface FloatOf<S> { float of(S state); }
    @FunctionalInterface public interface IntOf<S> { int of(S state); }
    @FunctionalInterface public interface Test<S> { boolean of(S state); }
    @FunctionalInterface public interface SurfaceOf<S> { Surface of(S state); }
    @FunctionalInterface public interface GeometryOf<S> { Geometry of(S state); }
    /** A transform supplied whole. */
    public interface PoseOf<S> { Matrix4fc of(S state); }

    /** One element of a part's placement; placements compose in the order written, as a stack of matrices does. */
    interface Op<S> {
        /**
         * Both forms must produce the same transform. extents measures with the matrix form while
         * replay and walk draw with the PoseStack form, so a mismatch makes measured bounds
         * disagree with what is drawn.
         */
        void apply(Matrix4f pose, S state);
        void apply(PoseStack pose, S state);
        /** Whether the op depends on the state. */
        boolean dynamic();
    }

    private Gem() {}

    /** Starts an empty model. */
    public static <S> Model<S> model() {
        return new Model<>();
    }

    private static float radians(float degrees) {
        // For example, 90 degrees gives about 1.5708 radians.
        return degrees * (float) (Math.PI / 180.0);
    }

    /**
     * Both rotate overloads take degrees, so every op's matrix form and PoseStack form stay in
     * step.
     */
    private static void rotate(Matrix4f pose, Axes axis, float degrees) {
        switch (axis) {
            case X -> pose.rotateX(radians(degrees));
            case Y -> pose.rotateY(radians(degrees));
            case Z -> pose.rotateZ(radians(degrees));
        }
    }

    private static void rotate(PoseStack pose, Axes axis, float degrees) {
        switch (axis) {
            case X -> pose.mulPose(Axis.XP.rotationDegrees(degrees));
            case Y -> pose.mulPose(Axis.YP.rotationDegrees(degrees));
            case Z -> pose.mulPose(Axis.ZP.rotationDegrees(degrees));
        }
    }

    private record Translate<S>(float x, float y, float z) implements Op<S> {
        @Override public void apply(Matrix4f pose, S state) { pose.translate(x, y, z); }
        @Override public void apply(PoseStack pose, S state) { pose.translate(x, y, z); }
        @Override public boolean dynamic() { return false; }
    }

    private record Slide<S>(Axes axis, FloatOf<S> amount) implements Op<S> {
        @Override public void apply(Matrix4f pose, S state) {
            float d = amount.of(state);
            // Only the named axis receives the amount; the other two components stay zero.
            pose.translate(axis == Axes.X ? d : 0, axis == Axes.Y ? d : 0, axis == Axes.Z ? d : 0);
        }
        @Override public void apply(PoseStack pose, S state) {
            float d = amount.of(state);
            pose.translate(axis == Axes.X ? d : 0, axis == Axes.Y ? d : 0, axis == Axes.Z ? d : 0);
        }
        @Override public boolean dynamic() { return true; }
    }

    private record Rotate<S>(Axes axis, float degrees) implements Op<S> {
        @Override public void apply(Matrix4f pose, S state) { rotate(pose, axis, degrees); }
        @Override public void apply(PoseStack pose, S state) { rotate(pose, axis, degrees); }
        @Override public boolean dynamic() { return false; }
    }

    private record Angle<S>(Axes axis, FloatOf<S> degrees) implements Op<S> {
        @Override public void apply(Matrix4f pose, S state) { rotate(pose, axis, degrees.of(state)); }
        @Override public void apply(PoseStack pose, S state) { rotate(pose, axis, degrees.of(state)); }
        @Override public boolean dynamic() { return true; }
    }

    private record Posed<S>(PoseOf<S> pose) implements Op<S> {
        /**
         * mul post-multiplies, so the supplied transform acts inside every op added before it.
         */
        @Override public void apply(Matrix4f into, S state) { into.mul(pose.of(state)); }
        /**
         * The supplied matrix is copied first, so nothing Poses.mulPose does with its argument
         * reaches the PoseOf's matrix.
         */
        @Override public void apply(PoseStack onto, S state) { Poses.mulPose(onto, new Matrix4f(pose.of(state))); }
        @Override public boolean dynamic() { return true; }
    }

    private record Scale<S>(float x, float y, float z) implements Op<S> {
        @Override public void apply(Matrix4f pose, S state) { pose.scale(x, y, z); }
        @Override public void apply(PoseStack pose, S state) { pose.scale(x, y, z); }
        @Override public boolean dynamic() { return false; }
    }

    private record Stretch<S>(@Nullable Axes axis, FloatOf<S> factor) implements Op<S> {
        /**
         * A null axis means uniform scaling, so all three components take the factor. Otherwise
         * the other axes get 1 and are left untouched.
         */
        private float x(float f) { return axis == null || axis == Axes.X ? f : 1; }
        private float y(float f) { return axis == null || axis == Axes.Y ? f : 1; }
        private float z(float f) { return axis == null || axis == Axes.Z ? f : 1; }
        @Override public void apply(Matrix4f pose, S state) {
            float f = factor.of(state);
            pose.scale(x(f), y(f), z(f));
        }
        @Override public void apply(PoseStack pose, S state) {
            float f = factor.of(state);
            pose.scale(x(f), y(f), z(f));
        }
        @Override public boolean dynamic() { return true; }
    }

    /**
     * Applies a bus transformation: translation, three rotations in the order the array names, the pivot offset,
     * then scale.
     */
    private static void applyBus(Matrix4f pose, double[] t) {
        pose.translate((float) t[0], (float) t[1], (float) t[2]);
        for (int i = 0; i < 3; i++) {
            // The array holds translation at 0–2, per-axis rotation degrees at 3–5, scale at 6–8,
            // the pivot at 9–11 and the rotation order at 12–14, so it needs at least 15 entries.
            // Each order entry is an axis ordinal 0..2 that picks both the axis and its angle. For
            // example, order {1, 0, 2} turns Y by t[4], then X by t[3], then Z by t[5]. An entry
            // outside 0..2 throws from values(), and the cast drops any fraction.
            int axis = (int) t[12 + i];
            rotate(pose, Axes.values()[axis], (float) t[3 + axis]);
        }
        // Because ops post-multiply, a vertex is scaled first, then shifted by minus the pivot,
        // then rotated and translated. A vertex sitting at the pivot after scaling lands exactly
        // on the translation.
        pose.translate((float) -t[9], (float) -t[10], (float) -t[11]);
        pose.scale((float) t[6], (float) t[7], (float) t[8]);
    }

    private static void applyBus(PoseStack pose, double[] t) {
        pose.translate(t[0], t[1], t[2]);
        for (int i = 0; i < 3; i++) {
            // The layout and order rules are the same as in the matrix form, so both paths give
            // one transform.
            int axis = (int) t[12 + i];
            rotate(pose, Axes.values()[axis], (float) t[3 + axis]);
        }
        pose.translate(-t[9], -t[10], -t[11]);
        pose.scale((float) t[6], (float) t[7], (float) t[8]);
    }

    private record Bussed<S>(BusOf<S> bus) implements Op<S> {
        @Override public void apply(Matrix4f pose, S state) { applyBus(pose, bus.of(state)); }
        @Override public void apply(PoseStack pose, S state) { applyBus(pose, bus.of(state)); }
        @Override public boolean dynamic() { return true; }
    }

    @FunctionalInterface public interface BusOf<S> { double[] of(S state); }

    private record Keys<S>(BusAnimationSequence sequence, FloatOf<S> playhead) implements Op<S> {
        /**
         * Math.round on a float rounds half up to an int. A playhead of 2.5 reads frame 3; one of
         * 2.49 reads frame 2.
         */
        private double[] at(S state) { return sequence.getTransformation(Math.round(playhead.of(state))); }
        @Override public void apply(Matrix4f pose, S state) { applyBus(pose, at(state)); }
        @Override public void apply(PoseStack pose, S state) { applyBus(pose, at(state)); }
        @Override public boolean dynamic() { return true; }
    }

    /** A tree of parts plus model-wide draw settings. */
    public static final class Model<S> {

        private final List<Part<S>> roots = new ArrayList<>();
        private int viewDistance = 64;
        private boolean offScreen;
        private boolean resident;
        private @Nullable IntOf<S> light;
        private @Nullable IntOf<S> overlay;
        private boolean sealed;
        private @Nullable List<Part<S>> frozenRoots;

        private Model() {}

        /** Adds a drawn root part. */
        public Part<S> part(Geometry geometry, Surface surface) {
            // A drawn part needs both a geometry and a surface. A joint gets neither, and later
            // checks rely on the two being null together.
            return add(new Part<>(Objects.requireNonNull(geometry, "geometry"), Objects.requireNonNull(surface, "surface")));
        }

        /** Adds a root part that draws nothing and only carries children. */
        public Part<S> joint() {
            return add(new Part<>(null, null));
        }

        private Part<S> add(Part<S> part) {
            requireOpen();
            roots.add(part);
            return part;
        }

        /** View distance in blocks. Default {@code 64}. */
        public Model<S> viewDistance(int blocks) {
            requireOpen();
            viewDistance = blocks;
            return this;
        }

        /** Sets the off-screen flag. */
        public Model<S> offScreen() {
            requireOpen();
            offScreen = true;
            return this;
        }

        /**
         * Submits parts through {@link StaticMeshes} instead of custom geometry.
         */
        public Model<S> resident() {
            requireOpen();
            resident = true;
            return this;
        }

        /**
         * Whether this model is the resident carrier.
         */
        public boolean isResident() { return resident; }

        /** The draw's light everywhere this tree does not choose its own. */
        public Model<S> light(IntOf<S> light) {
            requireOpen();
            this.light = Objects.requireNonNull(light, "light");
            return this;
        }

        /** The draw's overlay for every part. */
        public Model<S> overlay(IntOf<S> overlay) {
            requireOpen();
            this.overlay = Objects.requireNonNull(overlay, "overlay");
            return this;
        }

        /**
         * The top-level parts. Immutable and identity-stable after {@link #seal()}.
         */
        public List<Part<S>> roots() { return frozenRoots != null ? frozenRoots : List.copyOf(roots); }

        /** Read-back of the view distance in blocks. */
        public int viewDistance() { return viewDistance; }

        /** Read-back of the off-screen flag. */
        public boolean isOffScreen() { return offScreen; }

        /** Whatever this model asks of a draw's light; {@code fallback} where it asks nothing. */
        public int lightOf(S state, int fallback) {
            // The model's light sits between a part's own light and the draw's argument. A part
            // light still wins over it.
            return light == null ? fallback : light.of(state);
        }

        /** Whatever this model asks of a draw's overlay; no overlay where it asks nothing. */
        public int overlayOf(S state) {
            return overlay == null ? OverlayTexture.NO_OVERLAY : overlay.of(state);
        }

        /** Whether the model sets no overlay and every part tree is fixed. */
        public boolean rigid() {
            // A model overlay makes every draw depend on the state. The model light is not
            // considered here; channelsFixed reports it.
            if (overlay != null) return false;
            for (Part<S> root : roots) if (!root.rigidTree()) return false;
            return true;
        }

        /** Whether the model sets neither a light nor an overlay. */
        public boolean channelsFixed() { return light == null && overlay == null; }

        /** Freezes the tree, parts and children alike. */
        public Model<S> seal() {
            // sealed flips before the parts are sealed. Calling seal again recopies the same lists
            // and recounts the subtrees.
            sealed = true;
            // roots() returns this one frozen instance from now on. Before sealing, it builds a
            // fresh copy on every call.
            frozenRoots = List.copyOf(roots);
            for (Part<S> root : roots) root.seal();
            return this;
        }

        private void requireOpen() {
            if (sealed) throw new IllegalStateException("A gem model cannot be changed after it is sealed");
        }
    }

    /**
     * A node of the tree: optional geometry and surface, the placement ops applied before drawing, and the children
     * placed relative to it.
     */
    public static final class Part<S> {

        private final @Nullable Geometry geometry;
        private final @Nullable Surface surface;
        private final List<Op<S>> ops = new ArrayList<>();
        private final List<Part<S>> children = new ArrayList<>();
        private @Nullable Test<S> visible;
        private @Nullable GeometryOf<S> mesh;
        private @Nullable SurfaceOf<S> skin;
        private @Nullable IntOf<S> tint;
        private @Nullable IntOf<S> light;
        /** Draw order; non-zero submits through an ordered sink. */
        private int order;
        /** Set once any dynamic op is added. */
        private boolean dynamic;
        private boolean sealed;
        private int subtreeNodes;
        private int subtreeSlots;
        private @Nullable List<Part<S>> frozen;

        private Part(@Nullable Geometry geometry, @Nullable Surface surface) {
            this.geometry = geometry;
            this.surface = surface;
        }

        /** Adds a drawn child part. */
        public Part<S> child(Geometry geometry, Surface surface) {
            return addChild(new Part<>(Objects.requireNonNull(geometry, "geometry"), Objects.requireNonNull(surface, "surface")));
        }

        /** Adds a child that draws nothing and only carries children. */
        public Part<S> joint() {
            return addChild(new Part<>(null, null));
        }

        private Part<S> addChild(Part<S> child) {
            requireOpen();
            children.add(child);
            return child;
        }

        /** Moves this part; children move with it. */
        public Part<S> translate(float x, float y, float z) {
            return op(new Translate<>(x, y, z));
        }

        public Part<S> rotate(Axes axis, float degrees) {
            return op(new Rotate<>(axis, degrees));
        }

        public Part<S> scale(float s) {
            return scale(s, s, s);
        }

        public Part<S> scale(float x, float y, float z) {
            return op(new Scale<>(x, y, z));
        }

        /** Moves along one axis by however far. Dynamic. */
        public Part<S> slide(Axes axis, FloatOf<S> blocks) {
            return op(new Slide<>(axis, Objects.requireNonNull(blocks, "blocks")));
        }

        /** Scales along one axis by however much. Dynamic. */
        public Part<S> stretch(Axes axis, FloatOf<S> factor) {
            return op(new Stretch<>(Objects.requireNonNull(axis, "axis"), Objects.requireNonNull(factor, "factor")));
        }

        /** Scales along every axis by however much. Dynamic. */
        public Part<S> stretch(FloatOf<S> factor) {
            return op(new Stretch<>(null, Objects.requireNonNull(factor, "factor")));
        }

        public Part<S> angle(Axes axis, FloatOf<S> degrees) {
            return op(new Angle<>(axis, Objects.requireNonNull(degrees, "degrees")));
        }

        /** Turns around a pivot point: {@code translate(p), rotate, translate(-p)}. Dynamic. */
        public Part<S> spin(Axes axis, float px, float py, float pz, FloatOf<S> degrees) {
            // For example, a pivot of (0.5, 0, 0.5) turns the part about the vertical line through
            // the block centre. The Angle makes the part dynamic even though both translations are
            // fixed.
            return translate(px, py, pz).angle(axis, degrees).translate(-px, -py, -pz);
        }

        /**
         * Multiplies in a transform supplied whole. Dynamic.
         */
        public Part<S> pose(PoseOf<S> pose) {
            return op(new Posed<>(Objects.requireNonNull(pose, "pose")));
        }

        /**
         * Applies a bus transformation read from the state. Dynamic.
         */
        public Part<S> bus(BusOf<S> bus) {
            return op(new Bussed<>(Objects.requireNonNull(bus, "bus")));
        }

        /** Applies a sequence's transformation at the rounded playhead. Dynamic. */
        public Part<S> keys(BusAnimationSequence sequence, FloatOf<S> playhead) {
            return op(new Keys<>(Objects.requireNonNull(sequence, "sequence"), Objects.requireNonNull(playhead, "playhead")));
        }

        /** Chooses the mesh this part draws per state; a joint has none to choose. */
        public Part<S> mesh(GeometryOf<S> geometry) {
            requireOpen();
            // Checking geometry alone is enough, since a joint has neither geometry nor surface.
            if (this.geometry == null) throw new IllegalStateException("A joint draws nothing, so it has no mesh to choose");
            mesh = Objects.requireNonNull(geometry, "geometry");
            return this;
        }

        /** Chooses the surface this part is drawn in per state; a joint has none to choose. */
        public Part<S> skin(SurfaceOf<S> surface) {
            requireOpen();
            if (geometry == null) throw new IllegalStateException("A joint draws nothing, so it has no skin to choose");
            skin = Objects.requireNonNull(surface, "surface");
            return this;
        }

        /**
         * Whether this part, and with it the parts it grows, is drawn at a state. An invisible part is skipped
         * together with its whole subtree.
         */
        public Part<S> visibleIf(Test<S> condition) {
            requireOpen();
            visible = Objects.requireNonNull(condition, "condition");
            return this;
        }

        /** An argb tint for this part. */
        public Part<S> tint(IntOf<S> argb) {
            requireOpen();
            tint = Objects.requireNonNull(argb, "argb");
            return this;
        }

        /** A packed light for this part, beating the model's and the draw's. */
        public Part<S> light(IntOf<S> packed) {
            requireOpen();
            light = Objects.requireNonNull(packed, "packed");
            return this;
        }

        /**
         * This part's place in the draw order; a non-zero order submits through the sink's ordered lane.
         */
        public Part<S> order(int order) {
            requireOpen();
            this.order = order;
            return this;
        }

        private Part<S> op(Op<S> op) {
            requireOpen();
            ops.add(op);
            // Once set, dynamic is never cleared, because ops cannot be removed.
            if (op.dynamic()) dynamic = true;
            return this;
        }

        /** The part's own mesh, or {@code null} for a joint. */
        public @Nullable Geometry geometry() { return geometry; }

        /** The mesh drawn at a state: the chosen one where {@link Part#mesh} was set. */
        public @Nullable Geometry geometryOf(S state) {
            return mesh == null ? geometry : mesh.of(state);
        }

        /** The part's own surface, or {@code null} for a joint. */
        public @Nullable Surface surface() { return surface; }

        /** The surface drawn at a state: the chosen one where {@link Part#skin} was set. */
        public @Nullable Surface surfaceOf(S state) {
            return skin == null ? surface : skin.of(state);
        }

        /**
         * This part's children, in declaration order. The frozen list after sealing, a copy before.
         */
        public List<Part<S>> children() { return frozen != null ? frozen : List.copyOf(children); }

        /** Whether any of this part's ops is dynamic. */
        public boolean dynamic() { return dynamic; }

        /** Whether nothing about this part depends on the state. */
        public boolean fixed() {
            // Draw order is not part of this test. A part with a non-zero order can still count as
            // fixed.
            return !dynamic && visible == null && mesh == null && skin == null && tint == null && light == null;
        }

        /** Whether this part and all its descendants are fixed. */
        public boolean rigidTree() {
            if (!fixed()) return false;
            // The recursion goes as deep as the tree does.
            for (Part<S> child : children) if (!child.rigidTree()) return false;
            return true;
        }

        /** Number of parts in this subtree, counted when sealing. */
        public int subtreeNodes() { return subtreeNodes; }

        /** Number of parts with geometry in this subtree, counted when sealing. */
        public int subtreeSlots() { return subtreeSlots; }

        /**
         * Applies this part's ops to a matrix, in the order they were added.
         */
        public void applyTo(Matrix4f into, S state) {
            for (Op<S> op : ops) op.apply(into, state);
        }

        /**
         * This part's own transform chain alone, at a state — no parents, no siblings. Identity for a pose-less part.
         */
        public Matrix4f local(S state) {
            Matrix4f local = new Matrix4f();
            applyTo(local, state);
            return local;
        }

        void applyTo(PoseStack pose, S state) {
            for (Op<S> op : ops) op.apply(pose, state);
        }

        /** Whether this part stands at a state: always, where {@link #visibleIf visibility} was never asked. */
        public boolean visible(S state) {
            return visible == null || visible.of(state);
        }

        /** This part's tint; opaque white where none is set. */
        public int tintOf(S state) {
            return tint == null ? 0xFFFFFFFF : tint.of(state);
        }

        /** This part's light; {@code fallback} where none is set. */
        public int lightOf(S state, int fallback) {
            return light == null ? fallback : light.of(state);
        }

        /** This part's place in the draw order; see {@link #order(int)}. */
        public int order() { return order; }

        /**
         * Whether this part can be batched at a state: default order and a surface that is not blended.
         */
        public boolean instanced(S state) {
            Surface drawn = surfaceOf(state);
            // A null surface, from a joint or from a skin that returns null, counts as not
            // instanced.
            return order == 0 && drawn != null && !drawn.blended();
        }

        private void seal() {
            sealed = true;
            // Children are frozen before recursing, so the counts below cover exactly the frozen
            // list.
            frozen = List.copyOf(children);
            subtreeNodes = 1;
            // Slots count the part's own geometry, not a per-state mesh. A joint with one drawn
            // child and one joint child gives 3 nodes and 1 slot.
            subtreeSlots = geometry == null ? 0 : 1;
            for (Part<S> child : children) {
                child.seal();
                // Children are sealed first, so their counts are final before they are added in.
                subtreeNodes += child.subtreeNodes;
                subtreeSlots += child.subtreeSlots;
            }
        }

        private void requireOpen() {
            if (sealed) throw new IllegalStateException("A gem part cannot be changed after the model is sealed");
        }
    }

    /** One drawn part in a walk: what it is, and where it stands. */
    @FunctionalInterface
    public interface Visitor<S> {
        /** Called once per visible part that draws something, parent before child. */
        void part(Part<S> part, Geometry geometry, PoseStack pose);
    }

    /**
     * Reports the eight bounds corners of every visible drawing part, pushed through every transform from
     * {@code frame} down.
     */
    public static <S> void extents(Model<S> model, S state, Matrix4fc frame, Consumer<Vector3fc> visit) {
        // Each root gets its own copy of frame, so the caller's matrix is never changed and roots
        // do not stack on each other.
        for (Part<S> root : model.roots) corners(root, state, new Matrix4f(frame), visit);
    }

    /** Visits every corner of this part's bounds, pushed through the frame it stands in. */
    private static <S> void corners(Part<S> part, S state, Matrix4f into, Consumer<Vector3fc> visit) {
        // An invisible part ends the walk here, so its whole subtree reports no corners.
        if (!part.visible(state)) return;
        // The copy lets every sibling start from the parent's frame rather than from a sibling's.
        Matrix4f here = new Matrix4f(into);
        part.applyTo(here, state);
        Geometry geometry = part.geometryOf(state);
        // bounds() is read as two rows, a minimum and a maximum corner, each with at least three
        // coordinates. Null means the part contributes no corners, though its children still do.
        float[][] box = geometry == null ? null : geometry.bounds();
        if (box != null) {
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 2; y++) {
                    for (int z = 0; z < 2; z++) {
                        // Each loop picks row 0 or row 1 for one coordinate, which gives the 8
                        // corners. transformPosition writes into the new vector it is given, so
                        // every visited vector is a fresh object.
                        visit.accept(here.transformPosition(new Vector3f(box[x][0], box[y][1], box[z][2])));
                    }
                }
            }
        }
        for (Part<S> child : part.children) corners(child, state, here, visit);
    }

    /**
     * Submits every visible drawing part under its transform chain, with {@code light} only where neither the part
     * nor the model chooses one.
     */
    public static <S> void replay(Model<S> model, S state, PoseStack pose, SubmitSink sink, int light) {
        for (Part<S> root : model.roots) {
            draw(root, state, pose, sink, model, light, null);
        }
    }

    /**
     * {@link #replay}, except instanced parts are skipped until the first un-instanced part is reached; from there
     * on every part is drawn.
     */
    public static <S> void replayUninstanced(Model<S> model, S state, PoseStack pose, SubmitSink sink, int light) {
        // The flag is a one-element array shared across every root and every level of recursion.
        // Once set, it stays set for the rest of the replay, later roots included.
        boolean[] reached = {false};
        for (Part<S> root : model.roots) {
            draw(root, state, pose, sink, model, light, reached);
        }
    }

    /** Hands every visible drawing part to the visitor, with the pose it stands in. */
    public static <S> void walk(Model<S> model, S state, PoseStack pose, Visitor<S> visit) {
        for (Part<S> root : model.roots) {
            visit(root, state, pose, visit);
        }
    }

    private static <S> void visit(Part<S> part, S state, PoseStack pose, Visitor<S> visitor) {
        // Visibility is tested before the push, so an early return never leaves an unbalanced pop.
        if (!part.visible(state)) return;
        // The push and the pop bracket this part and its children, so each sibling starts from the
        // parent's pose.
        pose.pushPose();
        part.applyTo(pose, state);
        Geometry geometry = part.geometryOf(state);
        if (geometry != null) {
            // The visitor gets the live stack. Its top changes once the callback returns, so a
            // pose needed later must be copied.
            visitor.part(part, geometry, pose);
        }
        for (Part<S> child : part.children) {
            visit(child, state, pose, visitor);
        }
        pose.popPose();
    }

    /**
     * Everything under a part.
     *
     * @param reached set once an un-instanced part has been passed in traversal order; parts are only drawn after
     *                that. {@code null} to draw every part.
     */
    private static <S> void draw(Part<S> part, S state, PoseStack pose, SubmitSink sink, Model<S> model, int light,
                                 boolean @Nullable [] reached) {
        if (!part.visible(state)) return;
        pose.pushPose();
        part.applyTo(pose, state);
        Geometry geometry = part.geometryOf(state);
        // Only drawing parts can set the flag; joints never do. The flag is set before the draw
        // test, so the first un-instanced part is itself drawn.
        if (geometry != null && reached != null && !part.instanced(state)) {
            reached[0] = true;
        }
        if (geometry != null && (reached == null || reached[0])) {
            // Light precedence is the part's light, then the model's, then the light argument.
            int effective = part.lightOf(state, model.lightOf(state, light));
            int overlay = model.overlayOf(state);
            int tint = part.tintOf(state);
            // A non-zero order goes through the sink's ordered lane; order 0 submits to the sink
            // directly.
            SubmitSink target = part.order() == 0 ? sink : sink.order(part.order());
            if (model.resident) {
                StaticMeshes.submit(target, pose, part.surfaceOf(state), geometry, effective, overlay, tint);
            } else {
                // The lambda captures light, overlay and tint as resolved at this state, not as
                // they might read when the geometry is drawn.
                target.submitCustomGeometry(pose, part.surfaceOf(state).renderType(),
                        (p, buffer) -> geometry.draw(p, buffer, effective, overlay, tint));
            }
        }
        for (Part<S> child : part.children) {
            draw(child, state, pose, sink, model, light, reached);
        }
        pose.popPose();
    }
}
