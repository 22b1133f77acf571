/*
 * Draws sky-shader quads for world sky hooks and GUI pictures through one shared path. render
 * turns a flat vertex array into a QUADS mesh and fetches or builds a cached pipeline keyed by
 * shader, blend, cull and picture flag. It then writes the local matrix and 64 parameters into the
 * next slot of a shared uniform ring buffer, and pass uploads the mesh and issues one indexed
 * draw. The ring, its slot cursor and the staging block are static state shared by every draw.
 * Each draw or drawGui call bumps its own per-shader counter once render returns.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.system.MemoryUtil;

/**
 * Draws the sky shaders. World sky draws and GUI pictures share the pipelines, the uniform block and the
 * submit code; both are counted per {@code namespace:shader}.
 */
final class SkyShaders {

    /** Number of float parameters per draw, sent as sixteen vec4. */
    static final int PARAMS = 64;

    private SkyShaders() {}

    /** Sky-hook draws per {@code namespace:shader}. */
    private static final Map<String, AtomicLong> DRAWS = new ConcurrentHashMap<>();

    /** GUI picture draws, counted apart from the sky draws. */
    private static final Map<String, AtomicLong> GUI_DRAWS = new ConcurrentHashMap<>();

    /**
     * Returns 0 for an id never drawn, since count creates counters lazily; the id has the form
     * namespace:name.
     */
    static long draws(final String id) {
        final var counter = DRAWS.get(id);
        return counter == null ? 0L : counter.get();
    }

    static long guiDraws(final String id) {
        final var counter = GUI_DRAWS.get(id);
        return counter == null ? 0L : counter.get();
    }

    /**
     * computeIfAbsent on the concurrent map creates each counter at most once per key, so
     * concurrent first draws of one shader share one AtomicLong.
     */
    private static void count(final Map<String, AtomicLong> counters, final String namespace, final String name) {
        counters.computeIfAbsent(namespace + ":" + name, key -> new AtomicLong()).incrementAndGet();
    }

    /** Sky-hook draw, counted in {@link #DRAWS}. */
    static void draw(final String namespace, final String name, final int samplers, final Sky.Blend blend,
            final boolean cull, final String[] textures, final Matrix4f local, final float[] parameters,
            final float[] vertices, final int quadCount) {
        // Counted after render returns. A draw whose mesh comes back empty still counts, while one
        // that throws does not.
        render(namespace, name, samplers, blend, cull, false, textures, local, parameters, vertices, quadCount);
        count(DRAWS, namespace, name);
    }

    /**
     * GUI counterpart of {@link #draw}: never culled, uses the picture blend functions and is counted in
     * {@link #GUI_DRAWS}.
     */
    static void drawGui(final String namespace, final String name, final int samplers, final Sky.Blend blend,
            final String[] textures, final Matrix4f local, final float[] parameters,
            final float[] vertices, final int quadCount) {
        // Culling is forced off here. The true picture flag selects the PICTURE_ blend functions
        // and a separate pipeline whose location ends in _gui.
        render(namespace, name, samplers, blend, false, true, textures, local, parameters, vertices, quadCount);
        count(GUI_DRAWS, namespace, name);
    }

    /**
     * World alpha blend: colour is composited source-over, while the target alpha is replaced by
     * the source alpha (ONE, ZERO).
     */
    private static final BlendFunction BLEND_ALPHA = new BlendFunction(
            SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ZERO);

    /** Pictures composite their alpha over the alpha already in the target. */
    private static final BlendFunction PICTURE_ALPHA = new BlendFunction(
            SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_ALPHA);

    /** Additive colour; the destination alpha is left unchanged. */
    private static final BlendFunction PICTURE_ADDITIVE = new BlendFunction(
            SourceFactor.SRC_ALPHA, DestFactor.ONE, SourceFactor.ZERO, DestFactor.ONE);

    /**
     * Any blend other than ALPHA takes the additive branch: PICTURE_ADDITIVE for pictures, the
     * library OVERLAY function for the world sky.
     */
    static BlendFunction blend(final Sky.Blend blend, final boolean picture) {
        return picture
                ? (blend == Sky.Blend.ALPHA ? PICTURE_ALPHA : PICTURE_ADDITIVE)
                : (blend == Sky.Blend.ALPHA ? BLEND_ALPHA : BlendFunction.OVERLAY);
    }

    /** One pipeline per (shader, blend, cull, picture). */
    private static final Map<String, RenderPipeline> PIPELINES = new ConcurrentHashMap<>();

    /** std140: mat4 (64) + 16 × vec4 (256). */
    private static final int BLOCK_BYTES = 320;

    /** Uniform slots in the ring, one per draw, reused round-robin. */
    private static final int RING_SLOTS = 512;

    /** Staging buffer for one uniform block, reused for every draw. */
    private static final ByteBuffer BLOCK = MemoryUtil.memAlloc(BLOCK_BYTES);
    /**
     * Created on the first block call and kept afterwards; it holds RING_SLOTS slots of slotBytes
     * each.
     */
    private static GpuBuffer ring;
    /**
     * BLOCK_BYTES rounded up to the device's uniform offset alignment, so every slot offset is
     * valid for binding.
     */
    private static int slotBytes;
    /**
     * Index of the next ring slot to write. It wraps after RING_SLOTS draws, so a slot is only
     * rewritten after 511 later draws.
     */
    private static int slot;

    private static RenderPipeline pipeline(final String namespace, final String name, final int samplers,
            final Sky.Blend blend, final boolean cull, final boolean picture) {
        // The key joins namespace:name, the blend constant, cull and picture, e.g.
        // "ns:glow|ALPHA|true|false". samplers is not part of the key, so the first call for a key
        // fixes that pipeline's sampler count.
        return PIPELINES.computeIfAbsent(namespace + ":" + name + "|" + blend + "|" + cull + "|" + picture, key -> {
            // For example, name glow with ADDITIVE blend, no cull and picture set gets location
            // pipeline/golem_sky/glow_additive_no_cull_gui. The vertex shader is shared, and the
            // fragment shader comes from the caller's namespace.
            final var builder = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
                    .withLocation(Ids.of(namespace,
                            "pipeline/golem_sky/" + name + "_" + blend.name().toLowerCase(Locale.ROOT)
                                    + (cull ? "" : "_no_cull")
                                    + (picture ? "_gui" : "")))
                    .withVertexShader(Ids.of("golemcore", "core/sky_shader"))
                    .withFragmentShader(Ids.of(namespace, "core/" + name))
                    .withShaderDefine("GOLEM_SKY_UBO")
                    .withUniform("GolemSkyShader", UniformType.UNIFORM_BUFFER)
                    .withColorTargetState(new ColorTargetState(blend(blend, picture)))
                    .withVertexFormat(DefaultVertexFormat.POSITION_TEX, VertexFormat.Mode.QUADS)
                    .withCull(cull);
            // Declares Sampler0 to Sampler(samplers-1), the same names pass binds textures to;
            // zero samplers declares none.
            for (int index = 0; index < samplers; index++) {
                builder.withSampler("Sampler" + index);
            }
            return builder.build();
        });
    }

    /**
     * Writes the local matrix and the parameters into the next ring slot, so each draw keeps its own block.
     */
    private static GpuBufferSlice block(final Matrix4f local, final float[] parameters) {
        final var device = RenderSystem.getDevice();
        if (ring == null) {
            // The max with 1 keeps the rounding below from dividing by zero if the device reports
            // no alignment.
            final int alignment = Math.max(1, device.getUniformOffsetAlignment());
            // Rounds up: with an alignment of 256, (320 + 255) / 256 * 256 = 512 bytes per slot,
            // so the ring is 512 × 512 = 262144 bytes.
            slotBytes = (BLOCK_BYTES + alignment - 1) / alignment * alignment;
            ring = device.createBuffer(() -> "Golem sky shader parameters",
                    GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_COPY_DST, (long) slotBytes * RING_SLOTS);
        }
        // clear resets the position so the std140 writer starts at byte 0 on every draw.
        BLOCK.clear();
        final var std140 = Std140Builder.intoBuffer(BLOCK).putMat4f(local);
        // parameters must hold at least PARAMS floats. Sixteen vec4 follow the 64-byte matrix and
        // fill the 320 bytes exactly.
        for (int i = 0; i < PARAMS; i += 4) {
            std140.putVec4(parameters[i], parameters[i + 1], parameters[i + 2], parameters[i + 3]);
        }
        // Moves the position back to 0 so the whole 320-byte block is read by the upload.
        BLOCK.rewind();
        // The slice spans only BLOCK_BYTES, not the padded slot. The cursor advances before the
        // upload, so the next call always takes the following slot.
        final var target = ring.slice((long) slot * slotBytes, BLOCK_BYTES);
        slot = (slot + 1) % RING_SLOTS;
        device.createCommandEncoder().writeToBuffer(target, BLOCK);
        return target;
    }

    private static void render(final String namespace, final String name, final int samplers, final Sky.Blend blend,
            final boolean cull, final boolean picture, final String[] textures, final Matrix4f local,
            final float[] parameters, final float[] vertices, final int quadCount) {
        final var pipeline = pipeline(namespace, name, samplers, blend, cull, picture);
        final var buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // vertices is interleaved as five floats per vertex (x, y, z, u, v) and four vertices per
        // quad. For example, quadCount 2 reads indices 0 to 39.
        for (int i = 0; i < quadCount * 4; i++) {
            final int o = i * 5;
            buffer.addVertex(vertices[o], vertices[o + 1], vertices[o + 2]).setUv(vertices[o + 3], vertices[o + 4]);
        }
        final MeshData mesh = buffer.build();
        // An empty builder yields no mesh. Returning here, before block is called, means such a
        // draw uses no ring slot.
        if (mesh == null) {
            return;
        }
        pass(() -> "Golem sky shader " + namespace + ":" + name, pipeline, mesh, textures, samplers, block(local, parameters));
    }

    /**
     * Uploads the mesh and draws it with the pipeline, its textures and the parameter block into the main
     * target, or into the active output overrides.
     */
    static void pass(final Supplier<String> label, final RenderPipeline pipeline, final MeshData mesh,
                             final String[] textures, final int samplers, final GpuBufferSlice parameters) {
        // try-with-resources closes the mesh on every exit, including when a texture lookup or the
        // pass throws.
        try (mesh) {
            // Writes the model-view matrix with a white colour modulator, zero offset and identity
            // texture matrix into the dynamic uniforms bound as DynamicTransforms.
            final var transforms = RenderSystem.getDynamicUniforms().writeTransform(
                    RenderSystem.getModelViewMatrix(), new Vector4f(1, 1, 1, 1), new Vector3f(), new Matrix4f());
            final var vertices = pipeline.getVertexFormat().uploadImmediateVertexBuffer(mesh.vertexBuffer());
            final var indices = RenderSystem.getSequentialBuffer(mesh.drawState().mode());
            // The shared sequential index buffer is asked for enough indices to cover this mesh's
            // index count.
            final var indexBuffer = indices.getBuffer(mesh.drawState().indexCount());
            final var target = OutputTarget.MAIN_TARGET.getRenderTarget();
            // When the output overrides are set, they replace the main target's views, so the same
            // draw lands in another target.
            final var colour = RenderSystem.outputColorTextureOverride != null
                    ? RenderSystem.outputColorTextureOverride : target.getColorTextureView();
            // Depth is attached only when the main target uses depth; otherwise the pass has no
            // depth attachment even if a depth override is set.
            final var depth = target.useDepth
                    ? (RenderSystem.outputDepthTextureOverride != null
                            ? RenderSystem.outputDepthTextureOverride : target.getDepthTextureView())
                    : null;
            final var sampler = RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST);
            // textures must hold at least samplers ids. Each is parsed and resolved through the
            // texture manager before the pass opens.
            final var views = new GpuTextureView[samplers];
            for (int i = 0; i < samplers; i++) {
                final var texture = Minecraft.getInstance().getTextureManager().getTexture(Ids.parse(textures[i]));
                views[i] = texture.getTextureView();
            }
            // Empty clear values mean neither colour nor depth is cleared, so the quads draw over
            // what the target already holds.
            try (var pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(label, colour, OptionalInt.empty(), depth, OptionalDouble.empty())) {
                pass.setPipeline(pipeline);
                final var scissor = RenderSystem.getScissorStateForRenderTypeDraws();
                // Applies the scissor state used for render-type draws only when it is enabled.
                if (scissor.enabled()) {
                    pass.enableScissor(scissor.x(), scissor.y(), scissor.width(), scissor.height());
                }
                RenderSystem.bindDefaultUniforms(pass);
                pass.setUniform("DynamicTransforms", transforms);
                // A null block skips the GolemSkyShader binding, so callers of this
                // package-visible method can draw without parameters.
                if (parameters != null) {
                    pass.setUniform("GolemSkyShader", parameters);
                }
                pass.setVertexBuffer(0, vertices);
                // Bind each texture to its SamplerN slot.
                for (int i = 0; i < samplers; i++) {
                    pass.bindTexture("Sampler" + i, views[i], sampler);
                }
                pass.setIndexBuffer(indexBuffer, indices.type());
                // One instance, starting at index 0 with base vertex 0, over all of the mesh's
                // indices.
                pass.drawIndexed(0, 0, mesh.drawState().indexCount(), 1);
            }
        }
    }
}
