// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.RenderPipelines, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

/** The vanilla pipelines and the snippets they are built from. */
public final class RenderPipelines {
    /**
     * Each pipeline here is only a static field, unlike Minecraft, whose register helper also
     * records every pipeline in a lookup by location.
     */
    public static final RenderPipeline.Snippet MATRICES_PROJECTION_SNIPPET = RenderPipeline.builder()
            .withUniform("DynamicTransforms", UniformType.UNIFORM_BUFFER)
            .withUniform("Projection", UniformType.UNIFORM_BUFFER)
            .buildSnippet();
    public static final RenderPipeline.Snippet GLOBALS_SNIPPET = RenderPipeline.builder()
            .withUniform("Globals", UniformType.UNIFORM_BUFFER)
            .buildSnippet();
    public static final RenderPipeline.Snippet GUI_TEXTURED_SNIPPET = RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET)
            .withVertexShader(id("core/position_tex_color"))
            .withFragmentShader(id("core/position_tex_color"))
            .withSampler("Sampler0")
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
            .buildSnippet();
    public static final RenderPipeline GUI_TEXTURED = RenderPipeline.builder(GUI_TEXTURED_SNIPPET)
            .withLocation(id("pipeline/gui_textured"))
            .build();
    public static final RenderPipeline.Snippet FOG_SNIPPET = RenderPipeline.builder()
            .withUniform("Fog", UniformType.UNIFORM_BUFFER)
            .buildSnippet();
    public static final RenderPipeline.Snippet MATRICES_FOG_SNIPPET = RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET, FOG_SNIPPET)
            .buildSnippet();
    public static final RenderPipeline.Snippet MATRICES_FOG_LIGHT_DIR_SNIPPET = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withUniform("Lighting", UniformType.UNIFORM_BUFFER)
            .buildSnippet();
    public static final RenderPipeline.Snippet ENTITY_SNIPPET = RenderPipeline.builder(MATRICES_FOG_LIGHT_DIR_SNIPPET)
            .withVertexShader(id("core/entity"))
            .withFragmentShader(id("core/entity"))
            .withSampler("Sampler0")
            .withSampler("Sampler1")
            .withSampler("Sampler2")
            .withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.QUADS)
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .buildSnippet();
    public static final RenderPipeline.Snippet ENTITY_EMISSIVE_SNIPPET = RenderPipeline.builder(ENTITY_SNIPPET)
            .withShaderDefine("EMISSIVE")
            .buildSnippet();
    public static final RenderPipeline.Snippet PARTICLE_SNIPPET = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withVertexShader(id("core/particle"))
            .withFragmentShader(id("core/particle"))
            .withSampler("Sampler0")
            .withSampler("Sampler2")
            .withVertexFormat(DefaultVertexFormat.PARTICLE, VertexFormat.Mode.QUADS)
            .buildSnippet();
    public static final RenderPipeline.Snippet LINES_SNIPPET = RenderPipeline.builder(MATRICES_FOG_SNIPPET, GLOBALS_SNIPPET)
            .withVertexShader(id("core/rendertype_lines"))
            .withFragmentShader(id("core/rendertype_lines"))
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES)
            .withCull(false)
            .buildSnippet();
    public static final RenderPipeline OPAQUE_PARTICLE = RenderPipeline.builder(PARTICLE_SNIPPET)
            .withLocation(id("pipeline/opaque_particle"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .build();
    public static final RenderPipeline TRANSLUCENT_PARTICLE = RenderPipeline.builder(PARTICLE_SNIPPET)
            .withLocation(id("pipeline/translucent_particle"))
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .build();
    public static final RenderPipeline ENTITY_CUTOUT = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation(id("pipeline/entity_cutout"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withCull(false)
            .build();
    public static final RenderPipeline ENTITY_CUTOUT_CULL = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation(id("pipeline/entity_cutout_cull"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .build();
    public static final RenderPipeline ENTITY_DECAL = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation(id("pipeline/entity_decal"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withDepthStencilState(new DepthStencilState(CompareOp.EQUAL, false))
            .build();
    public static final RenderPipeline ENTITY_TRANSLUCENT = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation(id("pipeline/entity_translucent"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withCull(false)
            .build();
    public static final RenderPipeline ENTITY_TRANSLUCENT_CULL = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation(id("pipeline/entity_translucent_cull"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .build();
    public static final RenderPipeline LINES = RenderPipeline.builder(LINES_SNIPPET)
            .withLocation(id("pipeline/lines"))
            .build();
    public static final RenderPipeline LIGHTNING = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(id("pipeline/lightning"))
            .withVertexShader(id("core/rendertype_lightning"))
            .withFragmentShader(id("core/rendertype_lightning"))
            .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS)
            .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
            .build();
    public static final RenderPipeline GLINT = RenderPipeline.builder(MATRICES_PROJECTION_SNIPPET, FOG_SNIPPET, GLOBALS_SNIPPET)
            .withLocation(id("pipeline/glint"))
            .withVertexShader(id("core/glint"))
            .withFragmentShader(id("core/glint"))
            .withSampler("Sampler0")
            .withColorTargetState(new ColorTargetState(BlendFunction.GLINT))
            .withVertexFormat(DefaultVertexFormat.POSITION_TEX, VertexFormat.Mode.QUADS)
            .withDepthStencilState(new DepthStencilState(CompareOp.EQUAL, false))
            .withCull(false)
            .build();
    /** Inverts what lies beneath, so the crosshair shows on any background. */
    public static final RenderPipeline CROSSHAIR = RenderPipeline.builder(GUI_TEXTURED_SNIPPET)
            .withLocation(id("pipeline/crosshair"))
            .withColorTargetState(new ColorTargetState(BlendFunction.INVERT))
            .build();

    private RenderPipelines() {
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("minecraft", path);
    }
}
