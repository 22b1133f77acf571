package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiScenes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A recording surface for GUI painters.
 *
 * <p>A painter adds plain coloured quads, textured quads or shader quads; {@link #draw}
 * then replays them as a {@link GuiScenes} scene over a screen rectangle, translated
 * by {@code -(centre)} of that rectangle. Plain quads are drawn through cached
 * position/colour pipelines, shader quads through {@link SkyShaders#drawGui}.
 */
public final class GuiCanvas {

    /**
     * Counts replays rather than canvases created. It is atomic so it can be read from any thread.
     */
    private static final AtomicLong CANVASES = new AtomicLong();

    private final PoseStack pose = new PoseStack();
    private final List<Op> ops = new ArrayList<>();

    private GuiCanvas() {
    }

    /**
     * One recorded piece of painting: plain geometry, a textured image, or a shader.
     * Plain and textured vertices are stored already transformed by {@link #pose};
     * shader ops keep the pose top they were recorded under in {@code local}, plus
     * their sampler ids and parameters.
     */
    private record Op(Sky.Blend blend, String texture, float[] v, int vertices,
                      Sky.Shader shader, String[] textures, Matrix4f local, float[] params) {
    }

    /**
     * Paint into {@code graphics} over the rectangle {@code (x0,y0)-(x1,y1)}. Nothing is
     * drawn for an empty rectangle or when the painter records nothing. The replay
     * translates the scene by {@code -(centre)} of the rectangle.
     */
    public static void draw(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1,
                            Consumer<GuiCanvas> painter) {
        // An empty or inverted rectangle returns before the painter is called at all.
        if (x1 <= x0 || y1 <= y0) return;
        GuiCanvas canvas = new GuiCanvas();
        painter.accept(canvas);
        if (canvas.ops.isEmpty()) return;
        // A float centre keeps odd widths exact: x0 = 10, x1 = 31 gives 20.5.
        float cx = (x0 + x1) / 2.0f;
        float cy = (y0 + y1) / 2.0f;
        // The scene pose is copied before it is translated, so the caller's pose stack is left as
        // it was. The rectangle's centre lands at the scene origin.
        GuiScenes.draw(graphics, x0, y0, x1, y1, (pose, sink, camera) ->
                canvas.replay(new Matrix4f(pose.last().pose()).translate(-cx, -cy, 0f)));
    }

    /** The pose stack applied to geometry as it is recorded. */
    public PoseStack pose() {
        return pose;
    }

    /**
     * {@code r,g,b,a} over coords {@code x,y,z}, four vertices a quad. Trailing
     * coordinates that do not make a whole quad are ignored.
     */
    public void quads(Sky.Blend blend, float r, float g, float b, float a, float... xyz) {
        // Whole quads only. 40 floats make 13 vertices, rounded down to 12. Fewer than four
        // vertices records nothing.
        int n = xyz.length / 3 / 4 * 4;
        if (n < 4) return;
        // Nine floats a vertex: x, y, z, u, v, r, g, b, a. Untextured quads store zero UVs.
        float[] v = new float[n * 9];
        for (int i = 0; i < n; i++) put(v, i, xyz[i * 3], xyz[i * 3 + 1], xyz[i * 3 + 2], 0f, 0f, r, g, b, a);
        ops.add(new Op(blend, null, v, n, null, null, null, null));
    }

    /**
     * Per-vertex {@code x, y, z, r, g, b, a} &mdash; for the gradient and faded quads a
     * flat colour cannot say.
     */
    public void coloredQuads(Sky.Blend blend, float... xyzrgba) {
        // Seven floats a vertex. For example, 30 floats make 4 vertices, one quad.
        int n = xyzrgba.length / 7 / 4 * 4;
        if (n < 4) return;
        float[] v = new float[n * 9];
        for (int i = 0; i < n; i++) {
            int o = i * 7;
            put(v, i, xyzrgba[o], xyzrgba[o + 1], xyzrgba[o + 2], 0f, 0f,
                    xyzrgba[o + 3], xyzrgba[o + 4], xyzrgba[o + 5], xyzrgba[o + 6]);
        }
        ops.add(new Op(blend, null, v, n, null, null, null, null));
    }

    /**
     * A textured {@link Sky.Texture#plain() plain image} under a flat tint.
     *
     * <p>{@code xyzuv} are coords {@code x,y,z,u,v} per vertex, four vertices a quad.
     *
     * @throws IllegalArgumentException if the texture is not a plain image
     */
    public void texturedQuads(Sky.Texture texture, Sky.Blend blend,
                              float r, float g, float b, float a, float... xyzuv) {
        // This is checked before the length, so a non-plain texture throws even when there are too
        // few coordinates to draw.
        if (!texture.plain()) throw new IllegalArgumentException("a GUI canvas draws plain images only");
        int n = xyzuv.length / 5 / 4 * 4;
        if (n < 4) return;
        float[] v = new float[n * 9];
        for (int i = 0; i < n; i++) {
            int o = i * 5;
            put(v, i, xyzuv[o], xyzuv[o + 1], xyzuv[o + 2], xyzuv[o + 3], xyzuv[o + 4], r, g, b, a);
        }
        ops.add(new Op(blend, texture.id(), v, n, null, null, null, null));
    }

    /**
     * A shader over {@code xyzuv} quads &mdash; {@code x,y,z,u,v} per vertex, four vertices
     * a quad. The coordinates are kept as given; the current {@link #pose} top is stored
     * with the op and applied at replay.
     *
     * @param textures one plain {@linkplain Sky.Texture#id() image} per sampler, in its order
     * @param params   shader parameters, padded or cut to 64 floats
     * @throws IllegalArgumentException if a sampled texture is not a plain image
     */
    public void shaderQuads(Sky.Shader shader, Sky.Blend blend, float[] params,
                            Sky.Texture[] textures, float... xyzuv) {
        // Twenty floats a quad: four vertices of x, y, z, u, v.
        int quads = xyzuv.length / 20;
        if (quads < 1) return;
        // textures needs at least shader.samplers() entries. Extra entries are ignored.
        String[] ids = new String[shader.samplers()];
        for (int i = 0; i < ids.length; i++) {
            if (!textures[i].plain()) throw new IllegalArgumentException("GUI shaders sample plain images only");
            ids[i] = textures[i].id();
        }
        // The copies mean later edits to the caller's arrays or pose do not change this op. params
        // are zero-padded or cut to exactly 64.
        ops.add(new Op(blend, null, Arrays.copyOf(xyzuv, quads * 20),
                quads * 4, shader, ids, new Matrix4f(pose.last().pose()), Arrays.copyOf(params, 64)));
    }

    /** How many times {@code shader} has been drawn through GUI canvases. */
    public static long shaderDraws(Sky.Shader shader) {
        return SkyShaders.guiDraws(shader.id());
    }

    /** How many canvases have been replayed so far. */
    public static long canvasesDrawn() {
        return CANVASES.get();
    }

    private void put(float[] v, int i, float x, float y, float z, float u, float tv,
                     float r, float g, float b, float a) {
        // Plain vertices are baked through the pose now, so moving the pose afterwards does not
        // move quads already recorded.
        Vector3f p = pose.last().pose().transformPosition(x, y, z, new Vector3f());
        int o = i * 9;
        v[o] = p.x;
        v[o + 1] = p.y;
        v[o + 2] = p.z;
        v[o + 3] = u;
        v[o + 4] = tv;
        v[o + 5] = r;
        v[o + 6] = g;
        v[o + 7] = b;
        v[o + 8] = a;
    }

    /** Replays the recorded ops under {@code base}. */
    private void replay(Matrix4f base) {
        CANVASES.incrementAndGet();
        // drawPlain overwrites this vector for each vertex.
        Vector3f p = new Vector3f(); // scratch vector shared by the plain draws
        for (Op op : ops) {
            if (op.shader != null) {
                Sky.Shader s = op.shader;
                // The base goes first, so the recorded local pose is applied inside the canvas's
                // centred space.
                SkyShaders.drawGui(s.namespace(), s.name(), s.samplers(), op.blend,
                        op.textures, new Matrix4f(base).mul(op.local), op.params,
                        op.v, op.vertices / 4);
            } else {
                drawPlain(base, op, p);
            }
        }
    }

    // Plain pipelines, built once per texturing and blend.
    private static final Map<String, RenderPipeline> PIPELINES = new ConcurrentHashMap<>();

    private static RenderPipeline pipeline(boolean textured, Sky.Blend blend) {
        // Keyed by texturing and blend. The pipeline location is built from the same two, with the
        // blend name lower-cased.
        return PIPELINES.computeIfAbsent(textured + "|" + blend, k -> {
            RenderPipeline.Builder b = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
                    .withLocation(
                            Ids.of("golemcore", "pipeline/gui_canvas_"
                                    + (textured ? "tex_" : "color_") + blend.name().toLowerCase(Locale.ROOT)))
                    .withVertexShader(textured ? "core/position_tex_color" : "core/position_color")
                    .withFragmentShader(textured ? "core/position_tex_color" : "core/position_color")
                    .withColorTargetState(new ColorTargetState(SkyShaders.blend(blend, true)))
                    .withVertexFormat(textured ? DefaultVertexFormat.POSITION_TEX_COLOR
                            : DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS)
                    // The matrix is already in GUI pixels; culling would turn a mirrored draw away.
                    .withCull(false);
            if (textured) b.withSampler("Sampler0");
            return b.build();
        });
    }

    /**
     * Draw one plain or textured op: its vertices are transformed by {@code base},
     * built into a quad mesh and handed to {@link SkyShaders#pass}.
     */
    private static void drawPlain(Matrix4f base, Op op, Vector3f p) {
        boolean textured = op.texture != null;
        RenderPipeline pipeline = pipeline(textured, op.blend);
        // This starts a fresh quad buffer from the shared tesselator.
        BufferBuilder vertices = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS,
                textured ? DefaultVertexFormat.POSITION_TEX_COLOR : DefaultVertexFormat.POSITION_COLOR);
        float[] v = op.v;
        for (int i = 0; i < op.vertices; i++) {
            int o = i * 9;
            base.transformPosition(v[o], v[o + 1], v[o + 2], p);
            VertexConsumer vc = vertices.addVertex(p.x, p.y, p.z);
            if (textured) vc.setUv(v[o + 3], v[o + 4]);
            vc.setColor(v[o + 5], v[o + 6], v[o + 7], v[o + 8]);
        }
        MeshData mesh = vertices.build();
        // build gives null when no vertex was added.
        if (mesh == null) return;
        // Bind one sampler id for textured ops and none for coloured ones.
        SkyShaders.pass(() -> "Golem GUI canvas", pipeline, mesh,
                textured ? new String[]{op.texture} : new String[0], textured ? 1 : 0, null);
    }
}
