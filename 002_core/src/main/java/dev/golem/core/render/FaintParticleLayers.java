/*
 * Defines two particle layers that use the particle atlas and the mod's faint fragment shader and
 * differ only in how they blend. Both pipelines are built once, when the class loads, from the
 * vanilla particle snippet. They keep the default depth test but turn depth writes off, so faint
 * particles are hidden by solid geometry but never hide each other.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.golem.core.Ids;

import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlas;

/**
 * Particle layers drawn with the mod's faint particle shader, blended translucently or additively,
 * depth-tested but without depth writes.
 */
final class FaintParticleLayers{
    private FaintParticleLayers(){}

    /**
     * This one uses alpha blending; because depth writes are off, the draw order among these
     * particles decides which colour ends up on top.
     */
    private static final RenderPipeline TRANSLUCENT_PIPELINE = RenderPipeline.builder(
            RenderPipelines.PARTICLE_SNIPPET)
            .withLocation("pipeline/golem_particle_faint")
            .withFragmentShader(Ids.parse("golemcore:core/particle_faint"))
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
            .build();
    /**
     * This one adds colours onto the frame, so overlapping particles brighten and their draw order
     * does not change the result.
     */
    private static final RenderPipeline ADDITIVE_PIPELINE = RenderPipeline.builder(
            RenderPipelines.PARTICLE_SNIPPET)
            .withLocation("pipeline/golem_particle_faint_additive")
            .withFragmentShader(Ids.parse("golemcore:core/particle_faint"))
            .withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
            .withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
            .build();

    /**
     * Both layers pass the same flag and the same atlas, so only the pipeline tells them apart.
     */
    static final SingleQuadParticle.Layer TRANSLUCENT = new SingleQuadParticle.Layer(
            true, TextureAtlas.LOCATION_PARTICLES, TRANSLUCENT_PIPELINE);
    static final SingleQuadParticle.Layer ADDITIVE = new SingleQuadParticle.Layer(
            true, TextureAtlas.LOCATION_PARTICLES, ADDITIVE_PIPELINE);
}
