package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/**
 * A {@link RenderType} using the vanilla {@code core/entity} vertex shader with one of the mod's own
 * fragment shaders, so the vanilla entity lighting is kept.
 */
public final class EntityShaderRenderType {
    private EntityShaderRenderType(){}

    /**
     * One render type is cached per shader, texture and extra texture, and one pipeline per
     * shader, so repeated calls return the same instances.
     */
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private static final Map<String, RenderPipeline> PIPELINES = new HashMap<>();

    /**
     * A cutout (alpha-discard, back-face-culled) entity render type with a mod fragment shader,
     * cached per shader, texture and extra texture.
     *
     * @param shaderId the mod fragment shader id
     * @param texture the texture bound at {@code Sampler0}
     * @param extra the texture bound at {@code Sampler3}
     */
    public static RenderType cutoutCull(String shaderId, Identifier texture, Identifier extra){
        // The three ids are joined with newlines, so distinct triples give distinct keys only
        // while no id contains a newline.
        return TYPES.computeIfAbsent(shaderId + "\n" + texture + "\n" + extra, key -> {
            // All textures using the same shader share one pipeline.
            final RenderPipeline pipeline = PIPELINES.computeIfAbsent(shaderId, id -> {
                // For a shader with namespace n and path p, the pipeline sits at n:pipeline/p and
                // the fragment shader at n:core/p.
                final Identifier base = Ids.parse(id);
                return RenderPipeline.builder(RenderPipelines.MATRICES_FOG_LIGHT_DIR_SNIPPET)
                        .withLocation(Ids.of(base.getNamespace(), "pipeline/" + base.getPath()))
                        .withVertexShader("core/entity")
                        .withFragmentShader(Ids.of(base.getNamespace(), "core/" + base.getPath()))
                        .withShaderDefine("ALPHA_CUTOUT", 0.1f)
                        .withShaderDefine("NO_OVERLAY")
                        .withSampler("Sampler0")
                        .withSampler("Sampler2")
                        .withSampler("Sampler3")
                        .withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.QUADS)
                        .withDepthStencilState(DepthStencilState.DEFAULT)
                        .withCull(true)
                        .build();
            });
            // Every type shares this name and differs only by its setup.
            return RenderType.create(
                    "golem_entity_shader",
                    RenderSetup.builder(pipeline)
                            .withTexture("Sampler0", texture)
                            .withTexture("Sampler3", extra, NoiseTextures::sampler)
                            .useLightmap()
                            .createRenderSetup());
        });
    }
}
