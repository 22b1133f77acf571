// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.rendertype.RenderTypes, only what Golem Core uses.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

/**
 * Vanilla's render types. The stand-in keeps one type per name and texture, so equal arguments
 * give the same instance, as vanilla's memoized factories do.
 */
public class RenderTypes {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    public static RenderType entitySolid(Identifier texture) {
        return entity("entity_solid", RenderPipelines.ENTITY_CUTOUT_CULL, texture);
    }

    public static RenderType entityCutout(Identifier texture) {
        return entity("entity_cutout", RenderPipelines.ENTITY_CUTOUT, texture);
    }

    public static RenderType entityCutoutCull(Identifier texture) {
        return entity("entity_cutout_cull", RenderPipelines.ENTITY_CUTOUT_CULL, texture);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return entityTranslucent(texture, true);
    }

    public static RenderType entityTranslucent(Identifier texture, boolean outline) {
        return entity("entity_translucent" + (outline ? "" : "_no_outline"), RenderPipelines.ENTITY_TRANSLUCENT, texture);
    }

    /**
     * This stub draws with the plain translucent pipeline, unlike vanilla, which gives this type
     * its own emissive pipeline.
     */
    public static RenderType entityTranslucentEmissive(Identifier texture) {
        return entity("entity_translucent_emissive", RenderPipelines.ENTITY_TRANSLUCENT, texture);
    }

    /**
     * The offsets only make up the cache key here; unlike vanilla, which scrolls the texture by
     * them each frame, this stub sets no texture transform, so the swirl stays still.
     */
    public static RenderType energySwirl(Identifier texture, float offsetU, float offsetV) {
        return entity("energy_swirl_" + offsetU + "_" + offsetV, RenderPipelines.ENTITY_TRANSLUCENT, texture);
    }

    public static RenderType dragonRays() {
        return plain("dragon_rays", RenderPipelines.LIGHTNING);
    }

    public static RenderType lines() {
        return plain("lines", RenderPipelines.LINES);
    }

    public static RenderType secondaryBlockOutline() {
        return plain("secondary_block_outline", RenderPipelines.LINES);
    }

    public static RenderType waterMask() {
        return plain("water_mask", RenderPipelines.LINES);
    }

    public static RenderType cutoutMovingBlock() {
        return entity("cutout_moving_block", RenderPipelines.ENTITY_CUTOUT, TextureAtlas.LOCATION_BLOCKS);
    }

    private static RenderType entity(String name, RenderPipeline pipeline, Identifier texture) {
        return TYPES.computeIfAbsent(name + "\n" + texture, key -> RenderType.create(name,
                RenderSetup.builder(pipeline).withTexture("Sampler0", texture).useLightmap().useOverlay().createRenderSetup()));
    }

    private static RenderType plain(String name, RenderPipeline pipeline) {
        return TYPES.computeIfAbsent(name, key -> RenderType.create(name, RenderSetup.builder(pipeline).createRenderSetup()));
    }
}
