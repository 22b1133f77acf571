/*
 * Builds and caches render types for noise-displaced geometry made of position/uv/colour quads,
 * each tied to one of SLOTS slots whose matrices the caller updates between draws. localMatrix and
 * params write into per-slot Matrix4f objects, and each slot's TextureTransform copies that matrix
 * whenever it is read, so updates reach render types that already exist without rebuilding them.
 * of and textured build a pipeline from a shader id and cache it in TYPES by a string key. vertex
 * writes the matching vertex layout, carrying time in v.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.TextureTransform;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

/** Shared pipelines for slot-selected noise-displaced vertex fields. */
public final class NoiseDisplacedRenderType {
    /**
     * Number of independent slots; every slot argument indexes arrays of this length, so a slot
     * outside 0..15 throws ArrayIndexOutOfBoundsException.
     */
    public static final int SLOTS = 16;
    /**
     * Allocated once and only ever overwritten in place, because the transform suppliers hold
     * references to these exact objects.
     */
    private static final Matrix4f[] LOCAL = new Matrix4f[SLOTS];
    private static final Matrix4f[] PARAMS = new Matrix4f[SLOTS];

    static {
        // Must run before the transform blocks below, which capture LOCAL[i] and PARAMS[i]; Java
        // runs static initializers in textual order.
        for (int i = 0; i < SLOTS; i++) {
            LOCAL[i] = new Matrix4f();
            PARAMS[i] = new Matrix4f();
        }
    }

    /**
     * Each argument combination builds its pipeline once and is reused after that.
     */
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private static final TextureTransform[] LOCAL_TRANSFORMS = new TextureTransform[SLOTS];

    static {
        for (int i = 0; i < SLOTS; i++) {
            // The lambda captures this slot's matrix object, not its current value, and returns a
            // fresh copy on each call.
            Matrix4f local = LOCAL[i];
            // each slot has its own named transform; slot 0 keeps the unsuffixed name
            LOCAL_TRANSFORMS[i] = new TextureTransform(
                    i == 0 ? "golem_noise_local" : "golem_noise_local_" + i,
                    () -> new Matrix4f(local));
        }
    }

    /**
     * Parameter transforms, used only by the textured types.
     */
    private static final TextureTransform[] PARAM_TRANSFORMS = new TextureTransform[SLOTS];

    static {
        for (int i = 0; i < SLOTS; i++) {
            Matrix4f params = PARAMS[i];
            PARAM_TRANSFORMS[i] = new TextureTransform(
                    "golem_noise_params_" + i, () -> new Matrix4f(params));
        }
    }

    /**
     * The method reference binds to Bloom.LAYER when this class initializes.
     */
    private static final OutputTarget BLOOM_OUTPUT =
            new OutputTarget("golem_bloom_layer", Bloom.LAYER::drawTarget);

    private NoiseDisplacedRenderType() {
    }

    /**
     * Sets the local transform of slot 0.
     *
     * @param matrix transform to copy; its translation is removed
     */
    public static void localMatrix(Matrix4f matrix) {
        localMatrix(0, matrix);
    }

    /** Sets the local transform for a specific slot; its translation is removed. */
    public static void localMatrix(int slot, Matrix4f matrix) {
        // Translation is zeroed after the copy: a matrix with a 90° rotation and a translation of
        // (3, 4, 5) is stored as the rotation alone.
        LOCAL[slot].set(matrix).setTranslation(0, 0, 0);
    }

    /** Sets the parameter matrix used as the texture transform of the slot's textured type. */
    public static void params(int slot, Matrix4f matrix) {
        // Copied in full, translation included, unlike localMatrix.
        PARAMS[slot].set(matrix);
    }

    /** Adds one position/uv/color vertex; the second uv component carries the time. */
    public static void vertex(VertexConsumer buffer, PoseStack.Pose pose,
                         float x, float y, float z, float u, float time, int color) {
        // The pose transforms the position; u is the first texture coordinate, and the time is
        // written as v.
        buffer.addVertex(pose, x, y, z).setUv(u, time).setColor(color);
    }

    /**
     * @param shaderId shader id; its path names the {@code core/} shaders and the pipeline
     * @param noise    noise texture bound to {@code Sampler0}
     * @param bloom    whether the geometry draws into the bloom layer
     */
    public static RenderType of(String shaderId, Identifier noise, boolean bloom) {
        return of(shaderId, noise, bloom, 0);
    }

    /** Slot-selected form of {@link #of(String, Identifier, boolean)}. */
    public static RenderType of(String shaderId, Identifier noise, boolean bloom, int slot) {
        // Bloom and slot are part of the key, so one shader with bloom on and off, or in two
        // slots, yields separate types.
        String key = shaderId + "\n" + noise + "\n" + bloom + "\n" + slot;
        return TYPES.computeIfAbsent(key, k -> create(shaderId, noise, bloom, slot));
    }

    /** Variant with a second texture in {@code Sampler1}, using the slot's parameter transform. */
    public static RenderType textured(String shaderId, Identifier noise, Identifier texture, int slot) {
        // The trailing textured marker keeps these keys apart from the keys made by of, which end
        // in the slot number.
        String key = shaderId + "\n" + noise + "\n" + texture + "\n" + slot + "\ntextured";
        return TYPES.computeIfAbsent(key,
                k -> createTextured(shaderId, noise, texture, slot));
    }

    private static RenderType createTextured(String shaderId, Identifier noise,
                                            Identifier texture, int slot) {
        // For a shader id with namespace ns and path glow, the pipeline location is
        // ns:pipeline/glow and both shaders are ns:core/glow.
        Identifier base = Ids.parse(shaderId);
        // Same setup as create, but with a second sampler and no bloom suffix or output target.
        RenderPipeline pipeline = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
                .withLocation(Ids.of(base.getNamespace(), "pipeline/" + base.getPath()))
                .withVertexShader(Ids.of(base.getNamespace(), "core/" + base.getPath()))
                .withFragmentShader(Ids.of(base.getNamespace(), "core/" + base.getPath()))
                .withSampler("Sampler0")
                .withSampler("Sampler1")
                .withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
                .withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
                .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
                .withCull(false)
                .build();
        // Both samplers use NoiseTextures::sampler, and the slot's parameter matrix becomes the
        // texture transform.
        RenderSetup setup = RenderSetup.builder(pipeline)
                .withTexture("Sampler0", noise, NoiseTextures::sampler)
                .withTexture("Sampler1", texture, NoiseTextures::sampler)
                .setTextureTransform(PARAM_TRANSFORMS[slot])
                .createRenderSetup();
        return RenderType.create("golem_noise_displaced_textured", setup);
    }

    private static RenderType create(String shaderId, Identifier noise, boolean bloom, int slot) {
        Identifier base = Ids.parse(shaderId);
        // Draws quads with lightning blending and culling off, so both faces show, and keeps the
        // default depth test. Bloom types add a _bloom suffix to the pipeline location, so the two
        // variants of one shader have different locations.
        RenderPipeline pipeline = RenderPipeline.builder(RenderPipelines.MATRICES_PROJECTION_SNIPPET)
                .withLocation(Ids.of(base.getNamespace(),
                        "pipeline/" + base.getPath() + (bloom ? "_bloom" : "")))
                .withVertexShader(Ids.of(base.getNamespace(), "core/" + base.getPath()))
                .withFragmentShader(Ids.of(base.getNamespace(), "core/" + base.getPath()))
                .withSampler("Sampler0")
                .withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
                .withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
                .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
                .withCull(false)
                .build();
        // The slot's local matrix becomes the texture transform.
        RenderSetup.RenderSetupBuilder setup = RenderSetup.builder(pipeline)
                .withTexture("Sampler0", noise, NoiseTextures::sampler)
                .setTextureTransform(LOCAL_TRANSFORMS[slot]);
        // Only bloom types send their output to the bloom layer's target; the others leave the
        // output target unset.
        if (bloom) setup.setOutputTarget(BLOOM_OUTPUT);
        return RenderType.create("golem_noise_displaced", setup.createRenderSetup());
    }
}
