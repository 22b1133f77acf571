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

    public static RenderSetupBuilder builder(RenderPipeline pipeline) {
        return new RenderSetupBuilder(pipeline);
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }

    /** Sampler name to the texture bound there. */
    public Map<String, TextureBinding> textures() {
        return textures;
    }

    public boolean useLightmap;
    public boolean useOverlay;
    public boolean affectsCrumbling;
    public boolean sortOnUpload;
    public OutlineProperty outline = OutlineProperty.NONE;
    public TextureTransform textureTransform = TextureTransform.DEFAULT_TEXTURING;
    public OutputTarget outputTarget = OutputTarget.MAIN_TARGET;

    public enum OutlineProperty {
        NONE,
        IS_OUTLINE,
        AFFECTS_OUTLINE
    }

    /** The sampler is null where the texture's own sampler is used. */
    public record TextureBinding(Identifier location, Supplier<GpuSampler> sampler) {
    }

    public static final class RenderSetupBuilder {
        private final RenderPipeline pipeline;
        private final Map<String, TextureBinding> textures = new LinkedHashMap<>();
        private boolean lightmap;
        private boolean overlay;
        private boolean crumbling;
        private boolean sortOnUpload;
        private OutlineProperty outline = OutlineProperty.NONE;
        private TextureTransform textureTransform = TextureTransform.DEFAULT_TEXTURING;
        private OutputTarget outputTarget = OutputTarget.MAIN_TARGET;

        private RenderSetupBuilder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderSetupBuilder withTexture(String sampler, Identifier location, Supplier<GpuSampler> samplerSupplier) {
            textures.put(sampler, new TextureBinding(location, samplerSupplier));
            return this;
        }

        /** The texture with the sampler the texture itself declares. */
        public RenderSetupBuilder withTexture(String sampler, Identifier location) {
            textures.put(sampler, new TextureBinding(location, null));
            return this;
        }

        public RenderSetupBuilder useLightmap() {
            lightmap = true;
            return this;
        }

        public RenderSetupBuilder useOverlay() {
            overlay = true;
            return this;
        }

        public RenderSetupBuilder affectsCrumbling() {
            crumbling = true;
            return this;
        }

        public RenderSetupBuilder sortOnUpload() {
            sortOnUpload = true;
            return this;
        }

        public RenderSetupBuilder setOutline(OutlineProperty outline) {
            this.outline = outline;
            return this;
        }

        public RenderSetupBuilder setTextureTransform(TextureTransform textureTransform) {
            this.textureTransform = textureTransform;
            return this;
        }

        public RenderSetupBuilder setOutputTarget(OutputTarget outputTarget) {
            this.outputTarget = outputTarget;
            return this;
        }

        public RenderSetup createRenderSetup() {
            RenderSetup setup = new RenderSetup(pipeline, textures);
            setup.useLightmap = lightmap;
            setup.useOverlay = overlay;
            setup.affectsCrumbling = crumbling;
            setup.sortOnUpload = sortOnUpload;
            setup.outline = outline;
            setup.textureTransform = textureTransform;
            setup.outputTarget = outputTarget;
            return setup;
        }
    }
}
