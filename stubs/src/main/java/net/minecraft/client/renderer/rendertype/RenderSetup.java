// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.rendertype.RenderSetup, only what Golem Core uses.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** A pipeline and the textures bound to its samplers. */
public final class RenderSetup {
    private final RenderPipeline pipeline;
    private final Map<String, TextureBinding> textures;

    private RenderSetup(RenderPipeline pipeline, Map<String, TextureBinding> textures) {
        this.pipeline = pipeline;
        this.textures = Map.copyOf(textures);
    }

    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }

    /** Sampler name to the texture bound there. */
    public Map<String, TextureBinding> textures() {
        return textures;
    }

    public record TextureBinding(Identifier location, Supplier<GpuSampler> sampler) {
    }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private final Map<String, TextureBinding> textures = new LinkedHashMap<>();

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder withTexture(String sampler, Identifier location, Supplier<GpuSampler> samplerSupplier) {
            textures.put(sampler, new TextureBinding(location, samplerSupplier));
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline, textures);
        }
    }
}
