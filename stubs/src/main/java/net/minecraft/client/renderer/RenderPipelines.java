// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.RenderPipelines, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

/** The vanilla pipelines and the snippets they are built from. */
public final class RenderPipelines {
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
