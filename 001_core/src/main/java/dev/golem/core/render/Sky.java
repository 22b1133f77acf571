package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.client.Fov;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The context passed to a sky render handler: the means to draw into the frame (quads, lines,
 * points and custom shaders through the sky pose), and what the frame knows about the sky.
 */
public final class Sky {

    /**
     * How a sky draw combines with what is below: alpha compositing or additive.
     */
    public enum Blend {
        ALPHA, ADDITIVE
    }

    private final ClientLevel level;
    private final PoseStack pose;
    private final float partialTick;
    private final float celestialAngle;
    private final int moonPhase;

    /** Number of floats in a sky shader's parameter block. */
    public static final int SHADER_PARAMS = 64;

    /** A texture either bound raw from the namespace or selected in the engine's celestials atlas. */
    public static final class Texture {
        private final String namespace;
        private final String path;

        // -1 is a plain texture; -2 is the atlas's sun; 0..7 index MoonPhase's order.
        private final int celestial;

        private Texture(String namespace, String path, int celestial) {
            this.namespace = namespace;
            this.path = path;
            this.celestial = celestial;
        }

        /** A plain image, bound by id with no atlas lookup. */
        public static Texture of(String namespace, String path) {
            return new Texture(namespace, path, -1);
        }

        // The sun is built once; moon phases are created on first use and cached.
        private static final Texture SUN = new Texture("minecraft", "sun", -2);
        private static final Texture[] MOON = new Texture[8];

        String id() {
            return namespace + ":" + path;
        }

        boolean plain() {
            return celestial == -1;
        }

        /** The sun sprite from the celestials atlas. */
        public static Texture sun() {
            return SUN;
        }

        /** One of the moon's eight phases from the celestials atlas; the phase wraps modulo 8. */
        public static Texture moon(int phase) {
            // floorMod keeps the index in 0..7 for any input, so moon(-1) gives phase 7 and
            // moon(9) gives phase 1.
            int p = Math.floorMod(phase, 8);
            Texture t = MOON[p];
            if (t == null) {
                // Each phase is cached, so repeated calls for one phase return the same instance.
                MOON[p] = t = new Texture("minecraft", "moon", p);
            }
            return t;
        }
    }

    Sky(ClientLevel level, PoseStack pose, float partialTick, float celestialAngle, int moonPhase) {
        this.level = level;
        this.pose = pose;
        this.partialTick = partialTick;
        this.celestialAngle = celestialAngle;
        this.moonPhase = moonPhase;
    }

    /** The level the sky belongs to. */
    public ClientLevel level() {
        return level;
    }

    /** The frame's sky pose, applied to every draw. */
    public PoseStack pose() {
        return pose;
    }

    public float partialTick() {
        return partialTick;
    }

    /** The frame's celestial angle. */
    public float celestialAngle() {
        return celestialAngle;
    }

    /** The moon's phase. */
    public int moonPhase() {
        return moonPhase;
    }

    /**
     * The sky colour of this frame's sky render state, as 0..1 RGB.
     */
    public Vec3 skyColor() {
        int argb = Minecraft.getInstance().gameRenderer.getGameRenderState().levelRenderState.skyRenderState.skyColor;
        // Alpha is ignored. For example, 0xFF8040 gives (1.0, 0.502, 0.251).
        return new Vec3(((argb >> 16) & 0xFF) / 255.0, ((argb >> 8) & 0xFF) / 255.0, (argb & 0xFF) / 255.0);
    }

    /**
     * Draws quads with per-vertex colours: seven floats per vertex, x y z then r g b a, four vertices
     * per quad. Fewer than one full quad draws nothing; a trailing partial quad is ignored.
     */
    public void coloredQuads(Blend blend, float... xyzrgba) {
        // 28 floats is one quad: four vertices of seven floats each.
        if (xyzrgba.length < 28) {
            return;
        }
        // The flat colour of 1s is unused, because stride 7 takes each vertex's own colour.
        draw(null, blend, 1f, 1f, 1f, 1f, xyzrgba, 7);
    }

    /** Draws quads of one colour; {@code xyz} holds four corners (x y z each) per quad. */
    public void quads(Blend blend, float r, float g, float b, float a, float... xyz) {
        // 12 floats is one quad: four corners of three floats each.
        if (xyz.length < 12) {
            return;
        }
        draw(null, blend, r, g, b, a, xyz, 3);
    }

    /**
     * Draws textured quads: five floats per vertex, x y z then u v, four vertices per quad. For a
     * celestial texture, u and v map into its sprite's cell of the atlas.
     */
    public void texturedQuads(Texture texture, Blend blend, float r, float g, float b, float a, float... xyzuv) {
        // 20 floats is one quad: four vertices of five floats each.
        if (xyzuv.length < 20) {
            return;
        }
        draw(texture, blend, r, g, b, a, xyzuv, 5);
    }

    /**
     * Draws lines of one colour. With {@code loop}, the points form a closed polyline; otherwise
     * consecutive point pairs are separate segments.
     */
    public void lines(Blend blend, float r, float g, float b, float a, boolean loop, float... xyz) {
        // Trailing floats that do not make a whole point are dropped.
        int n = xyz.length / 3;
        if (n < 2) {
            return;
        }
        float[] v;
        if (loop) {
            // Each of the n points starts one segment and pairs with the next, the last one with
            // the first. For n = 3 this gives segments 0-1, 1-2 and 2-0 in 18 floats.
            v = new float[n * 2 * 3];
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                System.arraycopy(xyz, i * 3, v, i * 6, 3);
                System.arraycopy(xyz, j * 3, v, i * 6 + 3, 3);
            }
        } else {
            // Points are taken in pairs, and an odd last point is dropped. For n = 5 this gives
            // two segments in 12 floats.
            v = java.util.Arrays.copyOf(xyz, (n / 2) * 6);
        }
        drawLines(null, blend, r, g, b, a, v, 3);
    }

    /**
     * Draws each point as a short line segment about one pixel long on screen, pointing along the
     * view's right axis. {@code texture} may be null for a plain colour.
     */
    public void points(Texture texture, Blend blend, float r, float g, float b, float a, float... xyz) {
        int n = xyz.length / 3;
        if (n < 1) {
            return;
        }
        Matrix4f m = pose.last().pose();
        // Inverting the pose's 3x3 part maps the view's right axis (1, 0, 0) into the coordinates
        // the points are given in.
        Vector3f right = new Matrix3f(m).invert().transform(new Vector3f(1, 0, 0));
        // A degenerate pose can yield a zero vector, which is left unnormalized so it does not
        // become NaN.
        if (right.lengthSquared() > 0) {
            right.normalize();
        }
        // World size of one screen pixel per unit of distance, from the field of view and window height.
        int height = Math.max(1, Minecraft.getInstance().getWindow().getHeight());
        double fov = Fov.current();
        // With a 70° field of view and a height of 1080, this is 2 * tan(35°) / 1080 ≈ 0.0013. At
        // distance 100 the segment is about 0.13 units long.
        float perDistance = (float) (2.0 * Math.tan(Math.toRadians(fov) / 2.0) / height);
        float[] v = new float[n * 2 * 5];
        for (int i = 0; i < n; i++) {
            float x = xyz[i * 3], y = xyz[i * 3 + 1], z = xyz[i * 3 + 2];
            // Segment length grows with the point's distance from the origin, so it stays about
            // one pixel on screen.
            float px = perDistance * (float) Math.sqrt(x * x + y * y + z * z);
            int o = i * 10;
            // Both ends get uv (0, 0), so a textured point samples the texture's corner texel.
            v[o] = x; v[o + 1] = y; v[o + 2] = z; v[o + 3] = 0; v[o + 4] = 0;
            v[o + 5] = x + right.x * px; v[o + 6] = y + right.y * px; v[o + 7] = z + right.z * px; v[o + 8] = 0; v[o + 9] = 0;
        }
        drawLines(texture, blend, r, g, b, a, v, 5);
    }

    /** A handler's own sky shader, identified by namespace and name, sampling 0 to 3 textures. */
    public static final class Shader {
        private final String namespace, name;
        private final int samplers;

        private Shader(String namespace, String name, int samplers) {
            this.namespace = namespace;
            this.name = name;
            this.samplers = samplers;
        }

        /**
         * A sky shader sampling {@code samplers} textures; throws if that is outside 0 to 3.
         */
        public static Shader of(String namespace, String name, int samplers) {
            if (samplers < 0 || samplers > 3) {
                throw new IllegalArgumentException("a sky shader samples 0 to 3 textures");
            }
            return new Shader(namespace, name, samplers);
        }

        String namespace() { return namespace; }
        String name() { return name; }
        int samplers() { return samplers; }
        public String id() { return namespace + ":" + name; }
    }

    /**
     * Draws quads through a handler's shader: five floats per vertex, x y z then u v, four vertices per
     * quad. {@code params} is padded or cut to {@link #SHADER_PARAMS} floats, and the first
     * {@code shader.samplers()} textures, which must be plain images, are bound in order.
     */
    public void shaderQuads(Shader shader, Blend blend, boolean cull, float[] params, Texture[] textures, float... xyzuv) {
        // Quads are counted in whole groups of 20 floats, and a trailing partial quad is dropped.
        int quads = xyzuv.length / 20;
        if (quads < 1) {
            return;
        }
        String[] ids = new String[shader.samplers];
        for (int i = 0; i < shader.samplers; i++) {
            // textures needs at least shader.samplers entries. Extra entries are ignored, and a
            // null entry fails here.
            Texture texture = textures[i];
            if (texture.celestial != -1) {
                throw new IllegalArgumentException("sky shaders sample plain images only");
            }
            ids[i] = texture.namespace + ":" + texture.path;
        }
        // copyOf pads with zeros or truncates into a new array, so the caller's array is left
        // unchanged.
        params = java.util.Arrays.copyOf(params, SHADER_PARAMS);
        SkyShaders.draw(shader.namespace, shader.name, shader.samplers, blend, cull, ids,
            new Matrix4f(pose.last().pose()), params, xyzuv, quads);
    }

    /** How many times the shader was drawn. */
    public static long shaderDraws(Shader shader) {
        return SkyShaders.draws(shader.id());
    }

    /**
     * Colour uses source alpha over the destination, and the result's alpha is the source alpha
     * alone.
     */
    private static final BlendFunction BLEND_ALPHA = new BlendFunction(
        SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);
    private static final BlendFunction BLEND_ADDITIVE = BlendFunction.OVERLAY;

    private static RenderPipeline pipeline(String name, boolean textured, BlendFunction blend) {
        return pipeline(name, textured, blend, VertexFormat.Mode.QUADS);
    }

    private static RenderPipeline pipeline(String name, boolean textured, BlendFunction blend, VertexFormat.Mode mode) {
        RenderPipeline.Builder builder = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
            .withLocation("pipeline/golem_sky_" + name)
            .withVertexShader(textured ? "core/position_tex_color" : "core/position_color")
            .withFragmentShader(textured ? "core/position_tex_color" : "core/position_color")
            .withColorTargetState(new ColorTargetState(blend))
            .withVertexFormat(textured ? DefaultVertexFormat.POSITION_TEX_COLOR : DefaultVertexFormat.POSITION_COLOR, mode);
        if (textured) {
            builder.withSampler("Sampler0");
        }
        return builder.build();
    }

    // Quad pipelines, one per colour/texture and blend combination.
    private static final RenderPipeline COLOR_ALPHA = pipeline("color_alpha", false, BLEND_ALPHA);
    private static final RenderPipeline COLOR_ADDITIVE = pipeline("color_additive", false, BLEND_ADDITIVE);
    private static final RenderPipeline TEX_ALPHA = pipeline("tex_alpha", true, BLEND_ALPHA);
    private static final RenderPipeline TEX_ADDITIVE = pipeline("tex_additive", true, BLEND_ADDITIVE);

    private static final RenderType TYPE_COLOR_ALPHA =
        RenderType.create("golem_sky_color_alpha", RenderSetup.builder(COLOR_ALPHA).createRenderSetup());
    private static final RenderType TYPE_COLOR_ADDITIVE =
        RenderType.create("golem_sky_color_additive", RenderSetup.builder(COLOR_ADDITIVE).createRenderSetup());

    // One RenderType per texture and blend, created on first use and cached, since each binds a fixed texture.
    private static final Map<String, RenderType> TEXTURED = new HashMap<>();

    private static RenderType textured(Identifier texture, Blend blend) {
        // The key joins blend and texture id, so each combination gets its own RenderType even
        // though all share one name.
        return TEXTURED.computeIfAbsent(blend + "|" + texture, key -> RenderType.create("golem_sky_tex",
            RenderSetup.builder(blend == Blend.ALPHA ? TEX_ALPHA : TEX_ADDITIVE).withTexture("Sampler0", texture).createRenderSetup()));
    }

    // The same pipelines drawn as debug lines, used by lines() and points().
    private static final RenderPipeline LINE_COLOR_ALPHA = pipeline("line_color_alpha", false, BLEND_ALPHA, VertexFormat.Mode.DEBUG_LINES);
    private static final RenderPipeline LINE_COLOR_ADDITIVE = pipeline("line_color_additive", false, BLEND_ADDITIVE, VertexFormat.Mode.DEBUG_LINES);
    private static final RenderPipeline LINE_TEX_ALPHA = pipeline("line_tex_alpha", true, BLEND_ALPHA, VertexFormat.Mode.DEBUG_LINES);
    private static final RenderPipeline LINE_TEX_ADDITIVE = pipeline("line_tex_additive", true, BLEND_ADDITIVE, VertexFormat.Mode.DEBUG_LINES);

    private static final RenderType TYPE_LINE_COLOR_ALPHA =
        RenderType.create("golem_sky_line_color_alpha", RenderSetup.builder(LINE_COLOR_ALPHA).createRenderSetup());
    private static final RenderType TYPE_LINE_COLOR_ADDITIVE =
        RenderType.create("golem_sky_line_color_additive", RenderSetup.builder(LINE_COLOR_ADDITIVE).createRenderSetup());
    private static final Map<String, RenderType> TEXTURED_LINES = new HashMap<>();

    private static RenderType texturedLines(Identifier texture, Blend blend) {
        return TEXTURED_LINES.computeIfAbsent(blend + "|" + texture, key -> RenderType.create("golem_sky_line_tex",
            RenderSetup.builder(blend == Blend.ALPHA ? LINE_TEX_ALPHA : LINE_TEX_ADDITIVE).withTexture("Sampler0", texture).createRenderSetup()));
    }

    /** The sun's or a moon phase's sprite in the engine's celestials atlas. */
    private static TextureAtlasSprite celestialSprite(Texture texture) {
        TextureAtlas atlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.CELESTIALS);
        String sprite = texture.celestial == -2
            ? "sun"
            : "moon/" + MoonPhase.values()[texture.celestial].getSerializedName();
        return atlas.getSprite(Identifier.withDefaultNamespace(sprite));
    }

    private void drawLines(Texture texture, Blend blend, float r, float g, float b, float a, float[] v, int stride) {
        float u0 = 0f, v0 = 0f, u1 = 1f, v1 = 1f;
        RenderType type;
        if (texture == null) {
            type = blend == Blend.ALPHA ? TYPE_LINE_COLOR_ALPHA : TYPE_LINE_COLOR_ADDITIVE;
        } else if (texture.celestial == -1) {
            type = texturedLines(Identifier.fromNamespaceAndPath(texture.namespace, texture.path), blend);
        } else {
            // Sun and moon come from the engine's celestials atlas; uv is narrowed to the sprite's cell.
            TextureAtlasSprite s = celestialSprite(texture);
            u0 = s.getU0();
            v0 = s.getV0();
            u1 = s.getU1();
            v1 = s.getV1();
            type = texturedLines(s.atlasLocation(), blend);
        }
        Matrix4f m = pose.last().pose();
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.DEBUG_LINES,
            texture == null ? DefaultVertexFormat.POSITION_COLOR : DefaultVertexFormat.POSITION_TEX_COLOR);
        // With stride 3 and 21 floats, 7 vertices give 6 drawn, which is three lines.
        int count = (v.length / (stride * 2)) * 2;  // whole pairs; a dangling vertex has no line
        for (int i = 0; i < count; i++) {
            int o = i * stride;
            VertexConsumer vertex = builder.addVertex(m, v[o], v[o + 1], v[o + 2]);
            if (texture != null) {
                vertex.setUv(u0 + v[o + 3] * (u1 - u0), v0 + v[o + 4] * (v1 - v0));
            }
            vertex.setColor(r, g, b, a);
        }
        MeshData mesh = builder.build();
        if (mesh != null) {
            type.draw(mesh);
        }
    }

    private void draw(Texture texture, Blend blend, float r, float g, float b, float a, float[] v, int stride) {
        float u0 = 0f, v0 = 0f, u1 = 1f, v1 = 1f;
        RenderType type;
        if (texture == null) {
            type = blend == Blend.ALPHA ? TYPE_COLOR_ALPHA : TYPE_COLOR_ADDITIVE;
        } else if (texture.celestial == -1) {
            // A plain texture keeps the full 0..1 uv range.
            type = textured(Identifier.fromNamespaceAndPath(texture.namespace, texture.path), blend);
        } else {
            // Sun and moon come from the engine's celestials atlas; the quad's uv range is narrowed
            // to the sprite's cell.
            TextureAtlasSprite s = celestialSprite(texture);
            u0 = s.getU0();
            v0 = s.getV0();
            u1 = s.getU1();
            v1 = s.getV1();
            type = textured(s.atlasLocation(), blend);
        }

        Matrix4f m = pose.last().pose();
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS,
            texture == null ? DefaultVertexFormat.POSITION_COLOR : DefaultVertexFormat.POSITION_TEX_COLOR);
        // A partial quad at the end is ignored. With stride 5 and 45 floats, two quads (40 floats)
        // are drawn.
        int quads = v.length / (stride * 4);
        for (int i = 0; i < quads * 4; i++) {
            int o = i * stride;
            VertexConsumer vertex = builder.addVertex(m, v[o], v[o + 1], v[o + 2]);
            if (texture != null) {
                // Map the given (u, v) into the texture's range: the whole image, or the sprite's cell.
                vertex.setUv(u0 + v[o + 3] * (u1 - u0), v0 + v[o + 4] * (v1 - v0));
            }
            // Only coloredQuads passes stride 7, and it never passes a texture, so the uv offsets
            // never overlap the colour.
            if (stride == 7) {
                // Per-vertex colours rather than the flat fill.
                vertex.setColor(v[o + 3], v[o + 4], v[o + 5], v[o + 6]);
            } else {
                vertex.setColor(r, g, b, a);
            }
        }
        // Null means no vertices were added, so there is nothing to draw.
        MeshData mesh = builder.build();
        if (mesh != null) {
            type.draw(mesh);
        }
    }

    void end() {
    }
}
