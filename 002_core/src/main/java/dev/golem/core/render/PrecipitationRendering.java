/*
 * Draws the particle quads that Precipitation collects each frame, through a NeoForge weather
 * effect renderer that install registers once on the mod bus. Each frame render asks for the
 * level's batches, counts their whole quads, picks a pipeline by whether shader transparency is
 * on, and packs every batch's vertices into one vertex buffer with a shared sequential index
 * buffer. A single render pass on the weather target then binds that batch's texture and issues
 * one indexed draw per batch, so batch order links the vertex offsets, the texture views and the
 * draws. Static state is the hooked flag, the installed-dimension set and a pipeline cache keyed
 * by depth write.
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
import dev.golem.core.platform.NeoForgeEntrypoint;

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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.CustomWeatherEffectRenderer;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * The client-side draw of {@link Precipitation}&rsquo;s particle sheets, through a
 * custom weather effect renderer.
 *
 * <p>The particle vertices arrive pre-built, ten floats a vertex and four vertices a
 * quad; they are uploaded into one vertex buffer in the particle format and drawn into
 * the weather target, one indexed draw per batch with the batch&rsquo;s own texture.
 */
public final class PrecipitationRendering {

    private PrecipitationRendering() {
    }

    /**
     * Set by the first install call that brings a new dimension; it keeps the mod-bus listener
     * from being added a second time.
     */
    private static boolean hooked;

    /** Dimensions installed so far. */
    private static final Set<ResourceKey<Level>> INSTALLED = new HashSet<>();

    /**
     * Install the weather renderer for {@code dimension}. The renderer is registered
     * once; later dimensions are only recorded.
     */
    public static synchronized void install(ResourceKey<Level> dimension) {
        // A dimension already in the set makes the call return at once, and a new one is recorded
        // before the hooked check, so later dimensions are still kept.
        if (!INSTALLED.add(dimension)) return;
        if (hooked) return; // the renderer registers once; installation accretes dimensions
        hooked = true;
        NeoForgeEntrypoint.modBus().addListener((RegisterCustomEnvironmentEffectRendererEvent event) ->
                event.registerWeatherEffectRenderer(Ids.of(NAMESPACE, PATH), new CustomWeatherEffectRenderer() {
                    @Override
                    public boolean renderSnowAndRain(LevelRenderState levelState,
                                                     WeatherRenderState weather,
                                                     MultiBufferSource bufferSource,
                                                     Vec3 cameraPos) {
                        // Only the camera position is passed on; the level state, weather state
                        // and buffer source go unused here.
                        return PrecipitationRendering.render(cameraPos);
                    }
                }));
    }

    public static final String NAMESPACE = "golemcore";
    public static final String PATH = "weather";

    /**
     * Holds at most two pipelines, one for each depth-write value.
     */
    private static final Map<Boolean, RenderPipeline> PIPELINES = new HashMap<>();

    private static RenderPipeline pipeline(boolean depthWrite) {
        // With depthWrite true the particle snippet's own depth state is kept; only false replaces
        // it.
        return PIPELINES.computeIfAbsent(depthWrite, write -> {
            RenderPipeline.Builder builder = RenderPipeline.builder(RenderPipelines.PARTICLE_SNIPPET)
                    .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
                    .withCull(false)
                    .withLocation(Ids.of(NAMESPACE, write ? "pipeline/weather_tint_depth_write"
                            : "pipeline/weather_tint_no_depth_write"))
                    .withFragmentShader(Ids.of(NAMESPACE, "core/weather_tint"));
            // Without depth write: the depth test still applies, but the depth
            // buffer is left untouched.
            if (!write) builder.withDepthStencilState(new DepthStencilState(
                    CompareOp.LESS_THAN_OR_EQUAL, false));
            return builder.build();
        });
    }

    /**
     * Draw this frame&rsquo;s precipitation. Returns {@code false} when the level has
     * none, so vanilla draws its own weather.
     */
    public static boolean render(Vec3 cameraPos) {
        ClientLevel level = Minecraft.getInstance().level;
        if (!Precipitation.has(level)) return false;
        Precipitation.Frame frame = Precipitation.collect(level, FrameTime.partialTick(), cameraPos);
        // The level has precipitation but nothing to draw this frame; true still stops vanilla
        // from drawing its own weather.
        if (frame == null || frame.batches().isEmpty()) return true;

        // 40 floats a quad: four vertices of ten floats each.
        int quads = 0;
        // Integer division drops an unfinished trailing quad: a batch of 90 floats counts 2 quads
        // and its last 10 floats are skipped.
        for (Precipitation.Batch batch : frame.batches()) quads += batch.vertices().length / 40;
        // Shader transparency on selects the depth-writing pipeline; off selects the one that
        // tests depth but leaves it untouched.
        RenderPipeline pipeline = pipeline(Minecraft.useShaderTransparency());

        // One interleaved vertex buffer in the particle format, uploaded with a
        // sequential quad index buffer.
        VertexFormat format = DefaultVertexFormat.PARTICLE;
        GpuBuffer vertexBuffer;
        GpuBuffer indexBuffer;
        VertexFormat.IndexType indexType;
        // The scratch buffer is sized exactly for the counted quads, so the loop below must write
        // no more vertices than that count.
        try (ByteBufferBuilder scratch = ByteBufferBuilder
                .exactlySized(quads * format.getVertexSize() * 4)) {
            BufferBuilder builder = new BufferBuilder(
                    scratch, VertexFormat.Mode.QUADS, format);
            for (Precipitation.Batch batch : frame.batches()) {
                float[] v = batch.vertices();
                // Uses the same length / 40 rounding as the count above, writing four vertices per
                // whole quad so the buffer size matches.
                for (int i = 0; i < v.length / 40 * 4; i++) {
                    // Each vertex: floats 0 to 2 position, 3 and 4 texture uv, 5 to 8 colour, and
                    // 9 a packed light value stored as a float and cast back to int.
                    int o = i * 10;
                    builder.addVertex(v[o], v[o + 1], v[o + 2])
                            .setUv(v[o + 3], v[o + 4])
                            .setColor(v[o + 5], v[o + 6], v[o + 7], v[o + 8])
                            .setLight((int) v[o + 9]);
                }
            }
            try (MeshData mesh = builder.buildOrThrow()) {
                // Uploaded through the pipeline's own vertex format, which must match the PARTICLE
                // layout the builder wrote.
                vertexBuffer = pipeline.getVertexFormat().uploadImmediateVertexBuffer(mesh.vertexBuffer());
                RenderSystem.AutoStorageIndexBuffer sequential =
                        RenderSystem.getSequentialBuffer(mesh.drawState().mode());
                // For QUADS the mesh's index count is six per quad, so 3 quads ask for 18
                // sequential indices.
                indexBuffer = sequential.getBuffer(mesh.drawState().indexCount());
                indexType = sequential.type();
            }
        }
        // One transform for every batch: the current model-view matrix, a white colour, a zero
        // vector and an identity matrix.
        GpuBufferSlice transforms = RenderSystem.getDynamicUniforms().writeTransform(
                RenderSystem.getModelViewMatrix(), new Vector4f(1, 1, 1, 1),
                new Vector3f(), new Matrix4f());

        // Drawn into the weather target.
        RenderTarget target = OutputTarget.WEATHER_TARGET.getRenderTarget();
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        // One texture view per batch, in batch order.
        List<GpuTextureView> views = new ArrayList<>();
        // Views are gathered before the pass opens, in batch order, so batchIndex in the draw loop
        // picks each batch's own texture.
        for (Precipitation.Batch batch : frame.batches()) {
            views.add(textures.getTexture(Ids.parse(batch.texture())).getTextureView());
        }
        try (RenderPass mainPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Golem weather", target.getColorTextureView(), OptionalInt.empty(),
                target.getDepthTextureView(), OptionalDouble.empty())) {
            mainPass.setPipeline(pipeline);
            RenderSystem.bindDefaultUniforms(mainPass);
            mainPass.setUniform("DynamicTransforms", transforms);
            // The lightmap feeds the light value carried in each vertex's tenth float.
            mainPass.bindTexture("Sampler2", Minecraft.getInstance().gameRenderer.lightmap(),
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR));
            mainPass.setIndexBuffer(indexBuffer, indexType);
            mainPass.setVertexBuffer(0, vertexBuffer);
            int index = 0;
            int batchIndex = 0;
            for (Precipitation.Batch batch : frame.batches()) {
                int batchQuads = batch.vertices().length / 40;
                mainPass.bindTexture("Sampler0", views.get(batchIndex++),
                        RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST));
                // Every draw uses base vertex 0 and starts at index index * 6 in the shared
                // buffer: batches of 2 and 3 quads draw indices 0 to 11, then 18 indices from 12.
                mainPass.drawIndexed(0, index * 6, batchQuads * 6, 1);
                index += batchQuads;
            }
        }
        // The total quad count is reported after the pass closes, covering every batch drawn this
        // frame.
        Precipitation.countDrawn(quads);
        return true;
    }

}
