// Stand-in for Minecraft 26.1: com.mojang.blaze3d.pipeline.RenderPipeline, only what Golem Core uses.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** A shader program and its fixed draw state, as the builder was given them. */
public final class RenderPipeline {
    private final Identifier location;
    private final Identifier vertexShader;
    private final Identifier fragmentShader;
    private final List<String> samplers;
    private final List<UniformDescription> uniforms;
    private final Map<String, String> shaderDefines;
    private final VertexFormat vertexFormat;
    private final VertexFormat.Mode vertexFormatMode;
    private final ColorTargetState colorTargetState;
    private final @Nullable DepthStencilState depthStencilState;
    private final boolean cull;

    private RenderPipeline(Builder builder) {
        this.location = builder.location;
        this.vertexShader = builder.vertexShader;
        this.fragmentShader = builder.fragmentShader;
        this.samplers = List.copyOf(builder.samplers);
        this.uniforms = List.copyOf(builder.uniforms);
        this.shaderDefines = Map.copyOf(builder.shaderDefines);
        this.vertexFormat = builder.vertexFormat;
        this.vertexFormatMode = builder.vertexFormatMode;
        this.colorTargetState = builder.colorTargetState;
        this.depthStencilState = builder.depthStencilState;
        this.cull = builder.cull;
    }

    /** A builder that starts from the given snippets, applied in order. */
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            builder.apply(snippet.settings);
        }
        return builder;
    }

    public Identifier getLocation() {
        return location;
    }

    public Identifier getVertexShader() {
        return vertexShader;
    }

    public Identifier getFragmentShader() {
        return fragmentShader;
    }

    public List<String> getSamplers() {
        return samplers;
    }

    public List<UniformDescription> getUniforms() {
        return uniforms;
    }

    /** Define name to value ("" for a flag). */
    public Map<String, String> getShaderDefines() {
        return shaderDefines;
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    public VertexFormat.Mode getVertexFormatMode() {
        return vertexFormatMode;
    }

    public ColorTargetState getColorTargetState() {
        return colorTargetState;
    }

    public @Nullable DepthStencilState getDepthStencilState() {
        return depthStencilState;
    }

    /**
     * Always FILL in this stub, which has no builder setting for it; the real pipeline returns the
     * polygon mode its builder was given.
     */
    public PolygonMode getPolygonMode() {
        return PolygonMode.FILL;
    }

    public enum PolygonMode {
        FILL,
        WIREFRAME
    }

    public boolean isCull() {
        return cull;
    }

    @Override
    public String toString() {
        return String.valueOf(location);
    }

    public record UniformDescription(String name, UniformType type) {
    }

    /** Shared settings that pipeline builders can start from. */
    public static final class Snippet {
        private final Builder settings;

        private Snippet(Builder settings) {
            this.settings = settings;
        }
    }

    public static final class Builder {
        private @Nullable Identifier location;
        private @Nullable Identifier vertexShader;
        private @Nullable Identifier fragmentShader;
        private final List<String> samplers = new ArrayList<>();
        private final List<UniformDescription> uniforms = new ArrayList<>();
        private final Map<String, String> shaderDefines = new LinkedHashMap<>();
        private @Nullable VertexFormat vertexFormat;
        private VertexFormat.@Nullable Mode vertexFormatMode;
        private ColorTargetState colorTargetState = new ColorTargetState(BlendFunction.TRANSLUCENT);
        private @Nullable DepthStencilState depthStencilState;
        private boolean cull = true;
        // Which of the settings with a default were given, so a snippet passes on only those.
        private boolean colorTargetStateSet;
        private boolean cullSet;

        private Builder() {
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        /** A location in the minecraft namespace. */
        public Builder withLocation(String location) {
            return withLocation(Identifier.withDefaultNamespace(location));
        }

        public Builder withVertexShader(String shader) {
            return withVertexShader(Identifier.withDefaultNamespace(shader));
        }

        public Builder withFragmentShader(String shader) {
            return withFragmentShader(Identifier.withDefaultNamespace(shader));
        }

        public Builder withShaderDefine(String name) {
            shaderDefines.put(name, "");
            return this;
        }

        public Builder withShaderDefine(String name, float value) {
            shaderDefines.put(name, String.valueOf(value));
            return this;
        }

        public Builder withShaderDefine(String name, int value) {
            shaderDefines.put(name, String.valueOf(value));
            return this;
        }

        public Builder withVertexShader(Identifier shader) {
            this.vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(Identifier shader) {
            this.fragmentShader = shader;
            return this;
        }

        public Builder withSampler(String sampler) {
            samplers.add(sampler);
            return this;
        }

        public Builder withUniform(String name, UniformType type) {
            uniforms.add(new UniformDescription(name, type));
            return this;
        }

        public Builder withVertexFormat(VertexFormat format, VertexFormat.Mode mode) {
            this.vertexFormat = format;
            this.vertexFormatMode = mode;
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            this.colorTargetState = state;
            this.colorTargetStateSet = true;
            return this;
        }

        public Builder withDepthStencilState(@Nullable DepthStencilState state) {
            this.depthStencilState = state;
            return this;
        }

        /** Empty means no depth test and no depth writes. */
        public Builder withDepthStencilState(java.util.Optional<DepthStencilState> state) {
            this.depthStencilState = state.orElse(null);
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            this.cullSet = true;
            return this;
        }

        /** The settings given so far, for other builders to start from. */
        public Snippet buildSnippet() {
            Builder copy = new Builder();
            copy.apply(this);
            return new Snippet(copy);
        }

        /** Throws when a pipeline would lack its location, shaders or vertex format. */
        public RenderPipeline build() {
            if (location == null) {
                throw new IllegalStateException("Missing location");
            }
            if (vertexShader == null || fragmentShader == null) {
                throw new IllegalStateException("Missing shader in pipeline " + location);
            }
            if (vertexFormat == null || vertexFormatMode == null) {
                throw new IllegalStateException("Missing vertex format in pipeline " + location);
            }
            return new RenderPipeline(this);
        }

        private void apply(Builder other) {
            if (other.location != null) location = other.location;
            if (other.vertexShader != null) vertexShader = other.vertexShader;
            if (other.fragmentShader != null) fragmentShader = other.fragmentShader;
            samplers.addAll(other.samplers);
            shaderDefines.putAll(other.shaderDefines);
            uniforms.addAll(other.uniforms);
            if (other.vertexFormat != null) {
                vertexFormat = other.vertexFormat;
                vertexFormatMode = other.vertexFormatMode;
            }
            if (other.colorTargetStateSet) withColorTargetState(other.colorTargetState);
            if (other.depthStencilState != null) depthStencilState = other.depthStencilState;
            if (other.cullSet) withCull(other.cull);
        }
    }
}
