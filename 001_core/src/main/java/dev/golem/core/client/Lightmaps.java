package dev.golem.core.client;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;
import dev.golem.core.world.Skies;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.LightmapRenderState;

/**
 * The lightmap seam.
 *
 * <p>Modules add light onto vanilla's lightmap. Levels can also opt into the classic lightmap
 * formula, which is drawn over vanilla's table with the additions summed in.
 *
 * <p>When no modifier is active and the level does not use the classic formula, {@code
 * additions()} is null and nothing is drawn.
 *
 */
public final class Lightmaps {

    private Lightmaps() {}

    /**
     * Adds light into the lightmap.
     */
    public interface Modifier {

        boolean active(ClientLevel level);

        /**
         * The light this cell adds.
         *
         * @param blockLevel 0..15, the light carried from blocks themselves
         * @param skyLevel   0..15, the light that has reached the cell from the sky
         * @param rgb        the running {@code {r, g, b}} totals, updated in place; negative results are clamped to 0
         */
        void add(ClientLevel level, int blockLevel, int skyLevel, int[] rgb);
    }

    public static final Hook<Modifier> MODIFIERS = Hook.notifying();

    public static void register(Modifier modifier) {
        MODIFIERS.register(modifier);
    }

    /**
     * Levels that use the classic lightmap formula. Modifier additions are added on top of it.
     */
    private static final List<Predicate<ClientLevel>> CLASSIC = new CopyOnWriteArrayList<>();

    public static void useClassicFormula(Predicate<ClientLevel> levels) {
        CLASSIC.add(levels);
    }

    public static boolean classic(ClientLevel level) {
        if (level == null) return false;
        for (Predicate<ClientLevel> predicate : CLASSIC) {
            if (predicate.test(level)) return true;
        }
        return false;
    }

    /**
     * The classic lightmap as 256 cells, indexed by sky level then block level, each holding
     * red, green and blue in 0..255.
     */
    public static int[] classicCells(float skyDarken, boolean sunDisc, float blockFactor,
                                     float gamma, float darkness, float nightVisionEffectIntensity,
                                     float bossDarkening, float ambientLight) {
        // 16 sky levels by 16 block levels by 3 channels gives 768 ints.
        int[] out = new int[16 * 16 * 3];

        // The sun disc forces full sky. Otherwise skyDarken 0..1 maps onto 0.05..1, so 0.5 becomes
        // 0.525.
        float skyFactor = sunDisc ? 1.0F : skyDarken * 0.95F + 0.05F;
        // Red and green run from 0.35 at skyDarken 0 up to 1 at skyDarken 1, while blue stays at
        // 1, so dim skylight leans blue.
        float cr = skyDarken + (1.0F - skyDarken) * 0.35F;
        float cg = skyDarken + (1.0F - skyDarken) * 0.35F;
        float cb = 1.0F;

        for (int skyLevel = 0; skyLevel < 16; skyLevel++) {
            for (int blockLevel = 0; blockLevel < 16; blockLevel++) {
                float sky = classicBrightness(ambientLight, skyLevel) * skyFactor;
                float block = classicBrightness(ambientLight, blockLevel) * blockFactor;

                // Green and blue fall off faster than red, which warms block light. At block 0.5,
                // green is 0.41 and blue is 0.275.
                float blockGreen = block * ((block * 0.6F + 0.4F) * 0.6F + 0.4F);
                float blockBlue = block * (block * block * 0.6F + 0.4F);

                float r = block, g = blockGreen, b = blockBlue;
                r += cr * sky;
                g += cg * sky;
                b += cb * sky;
                // Every channel is pulled 4% of the way toward 0.75.
                r += (0.75F - r) * 0.04F;
                g += (0.75F - g) * 0.04F;
                b += (0.75F - b) * 0.04F;

                // At full boss darkening, red drops to 70% and green and blue drop to 60%.
                if (bossDarkening > 0.0F) {
                    r += (r * 0.7F - r) * bossDarkening;
                    g += (g * 0.6F - g) * bossDarkening;
                    b += (b * 0.6F - b) * bossDarkening;
                }

                if (nightVisionEffectIntensity > 0.0F) {
                    float max = Math.max(r, Math.max(g, b));
                    // The brightest channel is scaled up to 1 and the others by the same ratio.
                    // Cells already at full are left alone.
                    if (max < 1.0F) {
                        float scale = 1.0F / max;
                        r += (r * scale - r) * nightVisionEffectIntensity;
                        g += (g * scale - g) * nightVisionEffectIntensity;
                        b += (b * scale - b) * nightVisionEffectIntensity;
                    }
                }

                // Darkness is subtracted evenly; the clamp below stops it going under 0.
                if (darkness > 0.0F) {
                    r -= darkness;
                    g -= darkness;
                    b -= darkness;
                }

                // Clamped before the gamma step so notGamma only ever sees 0..1.
                r = clamp01(r);
                g = clamp01(g);
                b = clamp01(b);

                // Gamma 0 keeps the value and gamma 1 takes the full curve, for example
                // notGamma(0.5) = 0.9375.
                r += (notGamma(r) - r) * gamma;
                g += (notGamma(g) - g) * gamma;
                b += (notGamma(b) - b) * gamma;

                //The clamps hold every value inside the texture.
                r = clamp01(r + (0.75F - r) * 0.04F);
                g = clamp01(g + (0.75F - g) * 0.04F);
                b = clamp01(b + (0.75F - b) * 0.04F);

                // Sky-major, then block, with 3 ints per cell: sky 2 and block 5 start at (32 + 5)
                // * 3 = 111.
                int o = (skyLevel * 16 + blockLevel) * 3;
                // The cast truncates, so 1.0 becomes 255 and 0.999 becomes 254.
                out[o] = (int) (r * 255.0F);
                out[o + 1] = (int) (g * 255.0F);
                out[o + 2] = (int) (b * 255.0F);
            }
        }
        return out;
    }

    /** The brightness curve. */
    private static float classicBrightness(float ambientLight, int level) {
        float fraction = level / 15.0F;
        // Level 0 gives 0 and level 15 gives 1; the curve stays low until near the top.
        float curve = fraction / (4.0F - 3.0F * fraction);
        // Ambient light raises the floor: a curve of 0 becomes ambientLight, while a curve of 1
        // stays 1.
        return curve + ambientLight * (1.0F - curve);
    }

    private static float notGamma(float light) {
        float inverse = 1.0F - light;
        return 1.0F - inverse * inverse * inverse * inverse;
    }

    private static float clamp01(float value) {
        return value < 0.0F ? 0.0F : Math.min(value, 1.0F);
    }

    /** @return 256 cells of summed {@code r g b} to add, or null when no active modifier adds anything */
    public static int[] additions() {
        if (MODIFIERS.isEmpty()) return null;

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return null;

        // Allocated only once a modifier turns out to be active, so an idle frame allocates
        // nothing.
        int[] out = null;
        int[] rgb = new int[3];
        for (Modifier modifier : MODIFIERS) {
            if (!modifier.active(level)) continue;
            if (out == null) out = new int[16 * 16 * 3];

            for (int skyLevel = 0; skyLevel < 16; skyLevel++) {
                for (int blockLevel = 0; blockLevel < 16; blockLevel++) {
                    int o = (skyLevel * 16 + blockLevel) * 3;
                    // The modifier is handed the running totals, so each one sees what the ones
                    // before it added.
                    rgb[0] = out[o];
                    rgb[1] = out[o + 1];
                    rgb[2] = out[o + 2];
                    modifier.add(level, blockLevel, skyLevel, rgb);
                    // Clamping after every modifier keeps a negative total from carrying into the
                    // next one.
                    out[o] = Math.max(0, rgb[0]);
                    out[o + 1] = Math.max(0, rgb[1]);
                    out[o + 2] = Math.max(0, rgb[2]);
                }
            }
        }

        if (out == null) return null;

        //Nothing added means nothing to draw.
        for (int value : out) {
            if (value != 0) return out;
        }
        return null;
    }

    /** Adds the cells onto the existing lightmap. */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(Ids.of("golemcore", "pipeline/lightmap_tint"))
            .withVertexShader(Ids.of("golemcore", "core/lightmap_tint"))
            .withFragmentShader(Ids.of("golemcore", "core/lightmap_tint"))
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.TRIANGLES)
            .withColorTargetState(new ColorTargetState(Optional.of(BlendFunction.ADDITIVE), 7))
            .withCull(false)
            .build();

    /**
     * Writes the cells over the lightmap, with no blending.
     */
    private static final RenderPipeline CLASSIC_PIPELINE = RenderPipeline.builder()
            .withLocation(Ids.of("golemcore", "pipeline/lightmap_classic"))
            .withVertexShader(Ids.of("golemcore", "core/lightmap_tint"))
            .withFragmentShader(Ids.of("golemcore", "core/lightmap_tint"))
            .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.TRIANGLES)
            .withColorTargetState(new ColorTargetState(Optional.empty(), 7))
            .withCull(false)
            .build();

    /** Draw the classic table and the modifiers' additions into the vanilla lightmap on the GPU. */
    public static void apply(GpuTextureView lightmap, LightmapRenderState state) {
        ClientLevel level = Minecraft.getInstance().level;

        if (classic(level)) {
            //Without a client sky light, undo the sky factor's 0.95/0.05 scaling.
            float sun = Skies.clientSkyLight;
            // Reverses the 0.95/0.05 mapping in classicCells: a sky factor of 0.525 gives 0.5.
            if (Float.isNaN(sun)) sun = (state.skyFactor - 0.05F) / 0.95F;
            // True when vanilla's sky factor is full but the sun value would not make it full.
            // classicCells then uses the full sky.
            boolean flash = state.skyFactor >= 1.0F && sun * 0.95F + 0.05F < 1.0F;

            //The dimension's ambient light sets the floor of the curve.
            int[] cells = classicCells(sun, flash, state.blockFactor + 0.1F, state.brightness,
                    state.darknessEffectScale, state.nightVisionEffectIntensity,
                    state.bossOverlayWorldDarkening, level.dimensionType().ambientLight());

            //Modifier additions are summed onto the classic cells, capped at 255.
            int[] add = additions();
            if (add != null) {
                for (int k = 0; k < cells.length; k++) {
                    // The sum is capped per channel, so 200 + 100 becomes 255.
                    cells[k] = Math.min(255, cells[k] + add[k]);
                }
            }

            // The classic table replaces vanilla's without blending, so every cell is drawn, black
            // ones included.
            draw(lightmap, CLASSIC_PIPELINE, cells, false);
            return;
        }

        int[] add = additions();
        // With nothing to add, vanilla's lightmap is left untouched.
        if (add == null) return;
        // This pipeline blends additively, so black cells are skipped: adding zero changes
        // nothing.
        draw(lightmap, PIPELINE, add, true);
    }

    /**
     * Rasterise the cells, one lightmap pixel each, into the world's own lightmap.
     */
    private static void draw(GpuTextureView lightmap, RenderPipeline pipeline, int[] add, boolean skipBlack) {
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES,
                DefaultVertexFormat.POSITION_COLOR);
        int vertices = 0;

        //The block axis runs across, the sky axis runs up.
        for (int skyLevel = 0; skyLevel < 16; skyLevel++) {
            for (int blockLevel = 0; blockLevel < 16; blockLevel++) {
                int o = (skyLevel * 16 + blockLevel) * 3;
                if (skipBlack && add[o] == 0 && add[o + 1] == 0 && add[o + 2] == 0) continue;

                // Additions can run past 255 on the tint path, and the colour byte cannot hold
                // that.
                int r = Math.min(add[o], 255);
                int g = Math.min(add[o + 1], 255);
                int b = Math.min(add[o + 2], 255);

                // Clip space from -1 to 1 is split into 16 steps of 0.125. Block 0 spans -1 to
                // -0.875 and block 15 spans 0.875 to 1.
                float x0 = -1.0F + (blockLevel) / 8.0F;
                float x1 = x0 + 0.125F;
                float y0 = -1.0F + (skyLevel) / 8.0F;
                float y1 = y0 + 0.125F;

                // Two triangles per cell make 6 vertices, matching the count added below.
                builder.addVertex(x0, y0, 0.0F).setColor(r, g, b, 255);
                builder.addVertex(x1, y0, 0.0F).setColor(r, g, b, 255);
                builder.addVertex(x1, y1, 0.0F).setColor(r, g, b, 255);
                builder.addVertex(x0, y0, 0.0F).setColor(r, g, b, 255);
                builder.addVertex(x1, y1, 0.0F).setColor(r, g, b, 255);
                builder.addVertex(x0, y1, 0.0F).setColor(r, g, b, 255);
                vertices += 6;
            }
        }

        // There is always at least one cell: the tint path runs only when additions() found a
        // non-zero value, and the classic path emits all 256.
        try (MeshData mesh = builder.buildOrThrow()) {
            GpuBuffer buffer = DefaultVertexFormat.POSITION_COLOR.uploadImmediateVertexBuffer(mesh.vertexBuffer());
            // An empty clear value means the pass draws over the lightmap's existing contents.
            try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "Golem light map additions",
                    lightmap, OptionalInt.empty())) {
                pass.setPipeline(pipeline);
                pass.setVertexBuffer(0, buffer);
                pass.draw(0, vertices);
            }
        }
    }
}
