/*
 * Turns the current level's precipitation frame into a single quad mesh and draws it into the
 * weather output target. render first asks Precipitation whether the level has weather. It then
 * collects the frame's batches and copies every batch's packed floats into one particle-format
 * vertex buffer. Finally it opens one render pass and issues one indexed draw per batch with that
 * batch's texture bound, advancing a running quad offset. Pipelines are built lazily and cached in
 * a static map per depth-write choice, install records dimensions in a static set, and the drawn
 * quad count is handed back to Precipitation after the pass closes.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;
import dev.golem.core.client.FrameTime;
import dev.golem.core.client.Precipitation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws the frame's weather {@link Precipitation.Batch batches} textured into the weather target.
 * Each batch holds ten floats per vertex (position, UV, colour, packed light), four vertices per quad.
 */
public final class PrecipitationRendering {

    private PrecipitationRendering() {
    }

    /**
     * Set by the first install call that adds a new dimension; later calls leave it set.
     */
    private static boolean hooked;

    /** Dimensions that have been installed; each is recorded only once. */
    private static final Set<ResourceKey<Level>> INSTALLED = new HashSet<>();

    /**
     * Adding a dimension already in INSTALLED returns at once, so repeated calls for one dimension
     * change nothing; synchronized guards both static fields together.
     */
    public static synchronized void install(ResourceKey<Level> dimension) {
        if (!INSTALLED.add(dimension)) return;
        if (hooked) {
            return;
        }
        hooked = true;
    }

    public static final String NAMESPACE = "golemcore";
    public static final String PATH = "weather";

    /**
     * Keyed by the depth-write flag, so at most two pipelines are ever built.
     */
    private static final Map<Boolean, RenderPipeline> PIPELINES = new HashMap<>();

    /**
     * Each pipeline is translucent, unculled and uses the weather tint fragment shader; the
     * location id differs per flag so the two cached pipelines stay distinct.
     */
    private static RenderPipeline pipeline(boolean depthWrite) {
        return PIPELINES.computeIfAbsent(depthWrite, write -> {
            RenderPipeline.Builder builder = RenderPipeline
                    .builder(RenderPipelines.PARTICLE_SNIPPET)
                    .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
                    .withCull(false)
                    .withLocation(Ids.of(NAMESPACE,
                            write ? "pipeline/" + PATH + "_tint_depth_write"
                                    : "pipeline/" + PATH + "_tint_no_depth_write"))
                    .withFragmentShader(Ids.of(NAMESPACE, "core/" + PATH + "_tint"));
            // Without depth writes the pass still depth-tests less-or-equal, so weather stays
            // hidden behind nearer geometry but does not occlude what is drawn after it; with
            // writes the particle snippet's own depth state is kept.
            if (!write) {
                builder.withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false));
            }
            return builder.build();
        });
    }

    /**
     * Emits this frame's precipitation textured. Returns {@code false} when the current level has no
     * precipitation, {@code true} otherwise.
     */
    public static boolean render(Vec3 camera) {
        ClientLevel level = Minecraft.getInstance().level;
        if (!Precipitation.has(level)) {
            return false;
        }
        Precipitation.Frame frame = Precipitation.collect(level, FrameTime.partialTick(), camera);
        // A level that has precipitation but nothing to draw this frame still reports true.
        if (frame == null || frame.batches().isEmpty()) {
            return true;
        }

        int quads = 0;
        for (Precipitation.Batch batch : frame.batches()) {
            // Forty floats make one quad (ten per vertex, four vertices); e.g. a batch of 400
            // floats is 10 quads, and integer division drops any trailing partial quad.
            quads += batch.vertices().length / 40;
        }
        // Shader transparency selects the depth-writing pipeline.
        RenderPipeline pipeline = pipeline(Minecraft.useShaderTransparency());
        VertexFormat format = DefaultVertexFormat.PARTICLE;
        GpuBuffer vertexBuffer;
        GpuBuffer indexBuffer;
        VertexFormat.IndexType indexType;
        // Sized to exactly quads × 4 vertices × vertex size bytes, which is what the loop below
        // writes.
        try (ByteBufferBuilder bytes = ByteBufferBuilder.exactlySized(quads * format.getVertexSize() * 4)) {
            BufferBuilder builder = new BufferBuilder(bytes, VertexFormat.Mode.QUADS, format);
            for (Precipitation.Batch batch : frame.batches()) {
                float[] v = batch.vertices();
                // The vertex count is the quad count times four, so the floats of a partial quad
                // are skipped; o steps ten floats per vertex, and the tenth float holds the packed
                // light, truncated to int.
                for (int i = 0; i < v.length / 40 * 4; i++) {
                    int o = i * 10;
                    builder.addVertex(v[o], v[o + 1], v[o + 2])
                            .setUv(v[o + 3], v[o + 4])
                            .setColor(v[o + 5], v[o + 6], v[o + 7], v[o + 8])
                            .setLight((int) v[o + 9]);
                }
            }
            try (MeshData mesh = builder.buildOrThrow()) {
                vertexBuffer = pipeline.getVertexFormat().uploadImmediateVertexBuffer(mesh.vertexBuffer());
                // The shared sequential index buffer for QUADS supplies six indices per quad,
                // which is why the draw offsets below are counted in sixes.
                RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(mesh.drawState().mode());
                indexBuffer = indices.getBuffer(mesh.drawState().indexCount());
                indexType = indices.type();
            }
        }
        // Uses the current model-view matrix with a white colour modulator, zero model offset and
        // identity texture matrix, so vertex colours and UVs pass through unchanged.
        GpuBufferSlice transforms = RenderSystem.getDynamicUniforms().writeTransform(
                RenderSystem.getModelViewMatrix(), new Vector4f(1.0F, 1.0F, 1.0F, 1.0F),
                new Vector3f(), new Matrix4f());

        RenderTarget target = OutputTarget.WEATHER_TARGET.getRenderTarget();
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        // One draw per batch: each batch rebinds Sampler0 to its own texture and draws its own quad
        // slice, starting at the quad offset the earlier batches advanced.
        List<GpuTextureView> views = new ArrayList<>();
        // Textures are resolved once per batch before the pass opens; the draw loop reads the
        // views back in the same batch order.
        for (Precipitation.Batch batch : frame.batches()) {
            views.add(textures.getTexture(Ids.parse(batch.texture())).getTextureView());
        }
        // Empty clear values leave the weather target's colour and depth as they are, so the
        // weather blends over the existing contents.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Golem weather", target.getColorTextureView(), OptionalInt.empty(),
                target.getDepthTextureView(), OptionalDouble.empty())) {
            pass.setPipeline(pipeline);
            RenderSystem.bindDefaultUniforms(pass);
            pass.setUniform("DynamicTransforms", transforms);
            // Sampler2 is the lightmap, which the packed light value in each vertex indexes into.
            pass.bindTexture("Sampler2", Minecraft.getInstance().gameRenderer.lightmap(),
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR));
            pass.setIndexBuffer(indexBuffer, indexType);
            pass.setVertexBuffer(0, vertexBuffer);
            int first = 0;
            int index = 0;
            for (Precipitation.Batch batch : frame.batches()) {
                int count = batch.vertices().length / 40;
                pass.bindTexture("Sampler0", views.get(index++),
                        RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST));
                // Base vertex stays 0 and the first index is first × 6; e.g. batches of 3 and 5
                // quads draw indices 0–17, then 18–47.
                pass.drawIndexed(0, first * 6, count * 6, 1);
                first += count;
            }
        }
        // Reported only after the pass has closed and every batch was drawn.
        Precipitation.countDrawn(quads);
        return true;
    }
}
