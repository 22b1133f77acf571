package dev.golem.core.render;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.systems.ScissorState;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.platform.Platform;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.TextureTransform;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.jspecify.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;

/**
 * A cache of cutout geometry kept on the GPU.
 *
 * <p>
 * The geometry is drawn once into a scratch capture, twice with different light, overlay and
 * colour packings, and when both captures agree the vertices become an immutable buffer. It is
 * then drawn with a vertex-shader mirror of vanilla's {@code entity_cutout_cull}, with the live
 * pose, light, overlay and colour supplied per draw as a uniform block. Anything that cannot take
 * this path is drawn immediately as before.
 */
public final class StaticMeshes {
    /** How long a mesh may go unseen before its buffer is returned to the driver. */
    private static final int IDLE_SECONDS = 30;

    /** The two packings {@link #bake} draws each geometry with. */
    private static final int LIGHT_A = 0xa50070, OVERLAY_A = 0x70003;
    /**
     * The second packing differs from the first in light, overlay and every colour byte. A
     * geometry whose positions, UVs or normals depend on any of them therefore captures
     * differently and is refused.
     */
    private static final int LIGHT_B = 0x300010, OVERLAY_B = 0xa0005;
    private static final int COLOR_B = 0x80c04020;

    /** Whether {@link #init} has registered its reload hook and query. */
    private static boolean initialised;
    /**
     * On unless the golem.staticMeshes property is "false" in any case; an absent or other value
     * leaves it on.
     */
    private static boolean enabled = !"false".equalsIgnoreCase(System.getProperty("golem.staticMeshes", "true"));
    /**
     * Set by fail; only the query's "on" mode clears it.
     */
    private static boolean failed;

    /** Resolved once: with a shader pack loaded the static path stays off. */
    private static @Nullable Boolean shaderPack;

    /**
     * Keyed by identity, so two equal but distinct geometry instances each bake their own buffer.
     */
    private static final Map<Geometry, Mesh> MESHES = new IdentityHashMap<>();
    /**
     * Cleared only by close, so a refused geometry is retried after a resource reload.
     */
    private static final Set<Geometry> REJECTED = Collections.newSetFromMap(new IdentityHashMap<>());

    private static long draws;
    private static long fallbacks;
    private static long lastSweep;
    /**
     * Empty until some writer has been refused.
     */
    private static String lastWrapper = "";

    /** Writer classes accepted for resident draws besides {@link BufferBuilder}. */
    private static final Set<String> PLAIN_WRITERS = Set.of(
            "me.jellysquid.mods.sodium.client.render.vertex.buffer.SodiumBufferBuilder"
    );

    private StaticMeshes() {
    }

    /** Registers the reload hook and the harness query. Safe to call more than once. */
    public static void init() {
        // Guards against registering the reload hook and query twice.
        if (initialised) return;
        initialised = true;
        // A reload frees every buffer and forgets refusals, so everything is recaptured on next
        // use.
        ClientResourceReloads.register("golemcore", "static_meshes", StaticMeshes::close);
        HarnessQueryRegistry.register("golem_static_meshes", (mc, params) -> query(params));
    }

    /** True when bodies may be drawn from immutable buffers this session. */
    public static boolean active() {
        if (!enabled || failed) return false;
        // Resolved on the first call and cached; a loader appearing later is not noticed.
        if (shaderPack == null) shaderPack = Platform.isModLoaded("iris") || Platform.isModLoaded("oculus");
        return !shaderPack;
    }

    private static boolean supports(Surface surface) {
        return surface.blend() == Surface.Blend.CUTOUT || surface.blend() == Surface.Blend.CUTOUT_CULL;
    }

    public static void submit(
            SubmitSink sink,
            PoseStack poseStack,
            Surface surface,
            Geometry geometry,
            int light,
            int overlay,
            int color
    ) {
        // Geometry known to be refused skips the resident attempt at submission, avoiding the
        // per-draw checks.
        if (!active() || !supports(surface) || REJECTED.contains(geometry)) {
            sink.submitCustomGeometry(poseStack, surface.renderType(),
                    (pose, buffer) -> geometry.draw(pose, buffer, light, overlay, color));
            return;
        }

        // The decision waits for the callback, because the writer is only known at render time.
        sink.submitCustomGeometry(poseStack, surface.renderType(), (pose, buffer) -> {
            if (!drawResident(pose, buffer, surface, geometry, light, overlay, color)) {
                // Anything the gate rules out draws immediately with the real packing.
                fallbacks++;
                geometry.draw(pose, buffer, light, overlay, color);
            }
        });
    }

    /**
     * Draws the retained copy of {@code geometry}, baking it first if this is its first
     * appearance. Every refusal happens before anything is emitted, so {@code false} means
     * the caller can still write the shape itself.
     */
    private static boolean drawResident(
            PoseStack.Pose pose,
            VertexConsumer buffer,
            Surface surface,
            Geometry geometry,
            int light,
            int overlay,
            int color
    ) {
        if (!active()) return false;

        // Checked per draw, since the writer can differ between draws; the last refused
        // writer is reported by the query.
        if (!(buffer instanceof BufferBuilder) && !PLAIN_WRITERS.contains(buffer.getClass().getName())) {
            lastWrapper = buffer.getClass().getName();
            return false;
        }
        Mesh mesh = MESHES.get(geometry);
        if (mesh == null) {
            if (REJECTED.contains(geometry)) return false;
            try {
                mesh = bake(geometry);
            } catch (Throwable t) {
                fail("could not upload " + geometry.name(), t);
                return false;
            }
            // Null means the two captures disagreed, held partial quads or received an unexpected
            // packing.
            if (mesh == null) {
                // Remember it so the capture is paid once.
                REJECTED.add(geometry);
                GolemCore.LOG.debug(
                        "Static mesh: {} does not pass its colour, light and overlay through; drawn immediately",
                        geometry.name());
                return false;
            }
            MESHES.put(geometry, mesh);
        }

        long now = System.nanoTime();
        mesh.lastUsed = now;
        try {
            Backend.draw(pose, mesh, surface, light, overlay, color);
        } catch (Throwable t) {
            fail("draw of " + geometry.name() + " failed", t);
            return false;
        }
        draws++;
        // Sweeps at most once a second and only from a successful draw. Idle meshes stay resident
        // until some later draw or close.
        if (now - lastSweep > 1_000_000_000L) sweep(now);
        return true;
    }

    /**
     * Resident meshes are not freed here; they stay until close.
     */
    private static void fail(String what, Throwable t) {
        failed = true;
        GolemCore.LOG.warn("Static meshes switched off for this session: {}", what, t);
    }

    private static void sweep(long now) {
        lastSweep = now;
        Iterator<Mesh> it = MESHES.values().iterator();
        while (it.hasNext()) {
            Mesh mesh = it.next();
            // The long literal keeps this in long: 30 seconds is 30,000,000,000 ns, which
            // overflows an int.
            if (now - mesh.lastUsed > IDLE_SECONDS * 1_000_000_000L) {
                mesh.close();
                it.remove();
            }
        }
    }

    public static void close() {
        for (Mesh mesh : MESHES.values()) mesh.close();
        MESHES.clear();
        REJECTED.clear();
        Backend.reload();
    }

    // region capture

    /**
     * Draws {@code geometry} into throwaway storage, twice.
     *
     * <p>
     * The two builds use different light, overlay and colour packings; geometry is kept only
     * when both captures agree exactly and hold whole quads.
     */
    private static @Nullable Mesh bake(Geometry geometry) {
        // A fresh stack gives an identity pose, so positions and normals are captured
        // untransformed. The live pose is applied through the uniform block.
        Capture first = new Capture(LIGHT_A, OVERLAY_A, 0xffffffff);
        geometry.draw(new PoseStack().last(), first, LIGHT_A, OVERLAY_A, 0xffffffff);
        Capture second = new Capture(LIGHT_B, OVERLAY_B, COLOR_B);
        geometry.draw(new PoseStack().last(), second, LIGHT_B, OVERLAY_B, COLOR_B);

        float[] a = first.finish();
        float[] b = second.finish();
        // Exact equality is intended: this is captured data compared to itself.
        if (a == null || b == null || !Arrays.equals(a, b)) return null;
        int vertices = a.length / Capture.FLOATS;
        // Only whole quads are kept, because the draw builds six indices for every four vertices.
        if (vertices == 0 || vertices % 4 != 0) return null;

        // May throw; drawResident catches it.
        return Backend.upload(geometry.name(), a, vertices);
    }

    /**
     * A {@link VertexConsumer} that records position, UV and normal of every vertex. The capture
     * is marked bad when a colour, overlay or light value differs from the expected packing, when
     * a vertex misses any component, when a call arrives before any vertex exists, or when a line
     * width is set.
     */
    private static final class Capture implements VertexConsumer {
        /** Position, UV, then normal: three, two and three floats per vertex. */
        static final int FLOATS = 8;

        private final int light;
        private final int overlay;
        private final int color;

        /**
         * Starts at 1024 vertices and doubles as needed. For example, the 1025th vertex grows 8192
         * floats to 16384.
         */
        private float[] data = new float[FLOATS * 1024];
        private int vertices;
        private int seen;
        private boolean bad;

        private static final int POSITION = 1;
        private static final int COLOUR = 2;
        private static final int UV = 4;
        private static final int OVERLAY = 8;
        private static final int LIGHT = 16;
        private static final int NORMAL = 32;
        private static final int ALL = POSITION | COLOUR | UV | OVERLAY | LIGHT | NORMAL;

        Capture(int light, int overlay, int color) {
            this.light = light;
            this.overlay = overlay;
            this.color = color;
        }

        private void start(float x, float y, float z) {
            // The previous vertex must have received all six components before the next one
            // starts.
            if (vertices > 0 && seen != ALL) bad = true;
            if ((vertices + 1) * FLOATS > data.length) data = Arrays.copyOf(data, data.length * 2);
            int at = vertices * FLOATS;
            data[at] = x;
            data[at + 1] = y;
            data[at + 2] = z;
            vertices++;
            seen = POSITION;
        }

        /**
         * Only flags a call made before any vertex exists; the returned array is not used.
         */
        private float[] slot() {
            if (vertices == 0) bad = true;
            return data;
        }

        private int at() {
            return (vertices - 1) * FLOATS;
        }

        private void putColour(int argb) {
            slot();
            // The colour must match the packing exactly, so geometry that tints or changes alpha
            // is refused.
            if (argb != color) bad = true;
            seen |= COLOUR;
        }

        private void putUv(float u, float v) {
            if (vertices == 0) {
                bad = true;
                return;
            }
            data[at() + 3] = u;
            data[at() + 4] = v;
            seen |= UV;
        }

        private void putOverlay(int u, int v) {
            slot();
            // Rebuilt as v in the high half and u in the low half. For example, u 0x20 and v 0xf0
            // give 0x00f00020.
            if (((v & 0xffff) << 16 | u & 0xffff) != overlay) bad = true;
            seen |= OVERLAY;
        }

        private void putLight(int u, int v) {
            slot();
            if (((v & 0xffff) << 16 | u & 0xffff) != light) bad = true;
            seen |= LIGHT;
        }

        private void putNormal(float x, float y, float z) {
            if (vertices == 0) {
                bad = true;
                return;
            }
            data[at() + 5] = x;
            data[at() + 6] = y;
            data[at() + 7] = z;
            seen |= NORMAL;
        }

        /** The captured vertices, or {@code null} when the capture went bad. */
        float @Nullable [] finish() {
            // The last vertex gets the same completeness check that start gives the others.
            if (vertices > 0 && seen != ALL) bad = true;
            return bad ? null : Arrays.copyOf(data, vertices * FLOATS);
        }

        /**
         * Packs to ARGB, the same order as the int colour passed to draw.
         */
        private static int argb(int r, int g, int b, int a) {
            return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            start(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            putColour(argb(r, g, b, a));
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            putColour(argb);
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            putUv(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            putOverlay(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            putLight(u, v);
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            putNormal(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setLineWidth(float width) {
            // Lines cannot be drawn by the quad-only resident path.
            bad = true;
            return this;
        }

        /**
         * The pose is ignored; bake passes an identity pose, so this matches the untransformed
         * overload.
         */
        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            start(x, y, z);
            return this;
        }

        public VertexConsumer addVertex(Matrix4fc pose, float x, float y, float z) {
            start(x, y, z);
            return this;
        }

        /**
         * As with addVertex, the pose is ignored because bake draws with identity.
         */
        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            putNormal(x, y, z);
            return this;
        }
    }

    // endregion

    // region bookkeeping

    static final class Mesh {
        final GpuBuffer buffer;

        /** Vertex count; a non-zero multiple of four. */
        final int vertices;

        /**
         * A System.nanoTime value, set on each resident draw and compared by sweep.
         */
        long lastUsed;

        Mesh(GpuBuffer buffer, int vertices) {
            this.buffer = buffer;
            this.vertices = vertices;
        }

        void close() {
            buffer.close();
        }
    }

    // endregion

    private static JsonObject query(JsonObject params) {
        if (params.has("mode")) {
            String mode = params.get("mode").getAsString();
            // "on" also clears a session failure; values other than "on" and "off" leave the state
            // alone.
            if (mode.equals("on")) {
                enabled = true;
                failed = false;
            } else if (mode.equals("off")) {
                enabled = false;
            }
        }
        // Only the key's presence matters; its value is ignored.
        if (params.has("reset_counters")) {
            draws = 0;
            fallbacks = 0;
        }

        JsonObject json = new JsonObject();
        json.addProperty("ok", true);
        json.addProperty("enabled", enabled);
        json.addProperty("failed", failed);
        json.addProperty("active", active());
        json.addProperty("meshes", MESHES.size());
        int vertices = 0;
        for (Mesh mesh : MESHES.values()) vertices += mesh.vertices;
        json.addProperty("vertices", vertices);
        json.addProperty("rejected", REJECTED.size());
        json.addProperty("draws", draws);
        json.addProperty("fallbacks", fallbacks);
        json.addProperty("backend", Backend.NAME);
        json.addProperty("last_wrapper", lastWrapper);
        return json;
    }

    /**
     * One {@link GpuBuffer} per mesh and a vertex-shader mirror of Mojang's
     * {@code entity_cutout_cull}, checked field by field against the vanilla pipeline.
     */
    private static final class Backend {
        static final String NAME = "gpu-buffer";

        /** std140 layout of the StaticMesh block: two 4x4 matrices, a vec4, two ivec4s. */
        private static final int BLOCK_BYTES = 176;

        /**
         * A slot is overwritten after 256 further resident draws.
         */
        private static final int RING_SLOTS = 256;

        private static @Nullable VertexFormat format;
        private static @Nullable RenderPipeline pipeline;

        /** One shared uniform buffer whose aligned slots are written round-robin, one per draw. */
        private static @Nullable GpuBuffer ring;
        private static int slotBytes;
        private static int slot;

        /** A zero normal comes back NaN only when the pose normalises its normals. */
        private static boolean normalises(PoseStack.Pose pose) {
            return Float.isNaN(pose.transformNormal(0.0F, 0.0F, 0.0F, new Vector3f()).x);
        }

        /**
         * One off-heap scratch block and matrix reused by every draw, so block() must not run for
         * two draws at once.
         */
        private static final ByteBuffer BLOCK = MemoryUtil.memAlloc(BLOCK_BYTES);
        private static final Matrix4f NORMAL = new Matrix4f();
        private static final Vector4f WHITE = new Vector4f(1, 1, 1, 1);
        private static final Vector3f NO_OFFSET = new Vector3f();

        private static VertexFormat format() {
            if (format == null) {
                // The normal attribute takes the highest free element id.
                int id = 31;
                while (id >= 0 && VertexFormatElement.byId(id) != null) id--;
                if (id < 0) throw new IllegalStateException("No free vertex format element id");
                VertexFormatElement normal = VertexFormatElement.register(
                        id, 0, VertexFormatElement.Type.FLOAT, false, 3);
                // Eight floats per vertex in the same order as Capture (position 3, UV 2, normal
                // 3), which is 32 bytes.
                format = VertexFormat.builder()
                        .add("Position", VertexFormatElement.POSITION)
                        .add("UV0", VertexFormatElement.UV0)
                        .add("Normal", normal)
                        .build();
            }
            return format;
        }

        private static RenderPipeline pipeline() {
            if (pipeline == null) {
                RenderPipeline vanilla = RenderPipelines.ENTITY_CUTOUT_CULL;
                RenderPipeline built = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_LIGHT_DIR_SNIPPET)
                        .withLocation(Ids.of("golemcore", "pipeline/static_mesh_entity_cutout_cull"))
                        .withVertexShader(Ids.of("golemcore", "core/static_mesh"))
                        .withFragmentShader("core/entity")
                        .withSampler("Sampler0")
                        .withSampler("Sampler2")
                        .withSampler("Sampler1")
                        .withShaderDefine("ALPHA_CUTOUT", 0.1F)
                        .withUniform("StaticMesh", UniformType.UNIFORM_BUFFER)
                        .withVertexFormat(format(), VertexFormat.Mode.QUADS)
                        .withDepthStencilState(DepthStencilState.DEFAULT)
                        .build();

                // Refuse to draw when vanilla's pipeline no longer matches this mirror.
                if (!built.getFragmentShader().equals(vanilla.getFragmentShader())
                        || !built.getShaderDefines().equals(vanilla.getShaderDefines())
                        || built.isCull() != vanilla.isCull()
                        || !built.getColorTargetState().equals(vanilla.getColorTargetState())
                        || !Objects.equals(built.getDepthStencilState(), vanilla.getDepthStencilState())
                        || built.getPolygonMode() != vanilla.getPolygonMode()
                        || !new HashSet<>(built.getSamplers()).equals(new HashSet<>(vanilla.getSamplers()))
                        || vanilla.getVertexFormatMode() != VertexFormat.Mode.QUADS
                        || !vanilla.getVertexShader().equals(Identifier.withDefaultNamespace("core/entity"))) {
                    throw new IllegalStateException(
                            "entity_cutout_cull is not the pipeline this mirror was written for: " + vanilla);
                }
                // Registered as a world pipeline that draws like entity_cutout_cull, so a shader
                // pack gives it that pipeline's programs.
                pipeline = WorldPipelines.add(built, vanilla);
            }
            return pipeline;
        }

        /**
         * @param data interleaved position, UV, normal; {@code vertices % 4 == 0}
         */
        static Mesh upload(String name, float[] data, int vertices) {
            // The off-heap copy is freed whether or not buffer creation throws.
            ByteBuffer bytes = MemoryUtil.memAlloc(data.length * Float.BYTES);
            try {
                bytes.asFloatBuffer().put(data);
                GpuBuffer buffer = RenderSystem.getDevice().createBuffer(
                        () -> "Golem static mesh " + name,
                        GpuBuffer.USAGE_VERTEX, bytes);
                return new Mesh(buffer, vertices);
            } finally {
                MemoryUtil.memFree(bytes);
            }
        }

        /**
         * Writes this body's block into the next slot and returns its view.
         *
         * <p>
         * The layout, in std140 order: the pose matrix, the normal matrix widened to a mat4, the
         * colour as an RGBA vec4, light and overlay split into their low and high halves as an
         * ivec4, and an ivec4 whose first component tells whether the pose normalises normals.
         */
        private static GpuBufferSlice block(PoseStack.Pose pose, int light, int overlay, int color) {
            GpuDevice device = RenderSystem.getDevice();
            if (ring == null) {
                // Round each slot up to the device's uniform offset alignment.
                int alignment = Math.max(1, device.getUniformOffsetAlignment());
                slotBytes = (BLOCK_BYTES + alignment - 1) / alignment * alignment;
                ring = device.createBuffer(() -> "Golem static mesh parts",
                        GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_COPY_DST, slotBytes * (long) RING_SLOTS);
            }
            // The 3x3 normal matrix is widened into a mat4 so the block layout stays four-column
            // aligned.
            NORMAL.set(pose.normal());
            BLOCK.clear();
            // ARGB is unpacked to RGBA floats. For example, 0x80c04020 becomes about (0.753,
            // 0.251, 0.125, 0.502).
            Std140Builder.intoBuffer(BLOCK)
                    .putMat4f(pose.pose())
                    .putMat4f(NORMAL)
                    .putVec4(
                            ((color >> 16) & 0xff) / 255.0F,
                            ((color >> 8) & 0xff) / 255.0F,
                            (color & 0xff) / 255.0F,
                            ((color >>> 24) & 0xff) / 255.0F)
                    .putIVec4(
                            (short) (light & 0xffff),
                            (short) ((light >> 16) & 0xffff),
                            (short) (overlay & 0xffff),
                            (short) ((overlay >> 16) & 0xffff))
                    .putIVec4(normalises(pose) ? 1 : 0, 0, 0, 0);
            BLOCK.rewind();

            GpuBufferSlice slice = ring.slice((long) slot * slotBytes, BLOCK_BYTES);
            slot = (slot + 1) % RING_SLOTS;
            // The slot is uploaded before the pass that reads it is opened.
            device.createCommandEncoder().writeToBuffer(slice, BLOCK);
            return slice;
        }

        static void draw(PoseStack.Pose pose, Mesh mesh, Surface surface, int light, int overlay, int color) {
            RenderPipeline pipeline = pipeline();
            Minecraft minecraft = Minecraft.getInstance();
            GpuBufferSlice part = block(pose, light, overlay, color);
            // The model-view matrix with a white modulator, no offset and default texturing, so
            // those parts of the vanilla transform are neutral.
            GpuBufferSlice transforms = RenderSystem.getDynamicUniforms().writeTransform(
                    RenderSystem.getModelViewMatrix(), WHITE, NO_OFFSET,
                    TextureTransform.DEFAULT_TEXTURING.getMatrix());

            // Six indices per quad: 12 vertices give 18 indices.
            int indexCount = mesh.vertices / 4 * 6;
            RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(VertexFormat.Mode.QUADS);
            GpuBuffer indexBuffer = indices.getBuffer(indexCount);

            RenderTarget target = OutputTarget.MAIN_TARGET.getRenderTarget();
            // An active colour override replaces the main target's texture.
            GpuTextureView colorTexture = RenderSystem.outputColorTextureOverride != null
                    ? RenderSystem.outputColorTextureOverride
                    : target.getColorTextureView();
            // Without a depth buffer on the target, the pass gets no depth attachment.
            GpuTextureView depthTexture = target.useDepth
                    ? RenderSystem.outputDepthTextureOverride != null
                    ? RenderSystem.outputDepthTextureOverride
                    : target.getDepthTextureView()
                    : null;

            AbstractTexture texture = minecraft.getTextureManager().getTexture(Ids.parse(surface.texture()));
            // Overlay and lightmap are sampled clamp-to-edge with linear filtering.
            GpuSampler linear = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);

            try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                    () -> "Golem static mesh",
                    colorTexture, OptionalInt.empty(),
                    depthTexture, OptionalDouble.empty())) {
                pass.setPipeline(pipeline);
                // Follows the scissor that render-type draws use at this point.
                ScissorState scissor = RenderSystem.getScissorStateForRenderTypeDraws();
                if (scissor.enabled()) {
                    pass.enableScissor(scissor.x(), scissor.y(), scissor.width(), scissor.height());
                }
                RenderSystem.bindDefaultUniforms(pass);
                pass.setUniform("DynamicTransforms", transforms);
                pass.setUniform("StaticMesh", part);
                pass.setVertexBuffer(0, mesh.buffer);
                pass.bindTexture("Sampler1", minecraft.gameRenderer.overlayTexture().getTextureView(), linear);
                pass.bindTexture("Sampler2", minecraft.gameRenderer.lightmap(), linear);
                pass.bindTexture("Sampler0", texture.getTextureView(), texture.getSampler());
                pass.setIndexBuffer(indexBuffer, indices.type());
                pass.drawIndexed(0, 0, indexCount, 1);
            }
        }

        static void reload() {
        }
    }
}
