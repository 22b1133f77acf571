// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.geometry.BakedQuad, only what Golem Core uses.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.Transparency;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/** One quad: four corners, their packed UVs, the face it lies on and how it is drawn. */
public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
        long packedUV0, long packedUV1, long packedUV2, long packedUV3, Direction direction, MaterialInfo materialInfo) {

    public record MaterialInfo(TextureAtlasSprite sprite, @Nullable ChunkSectionLayer layer, @Nullable RenderType itemRenderType,
            int tintIndex, boolean shade, int lightEmission, boolean ambientOcclusion) {
        /** Bit 1: translucent layer, bit 2: cutout layer; a model part reports the union over its quads. */
        public int flags() {
            return layer == ChunkSectionLayer.TRANSLUCENT ? 1 : layer == ChunkSectionLayer.CUTOUT ? 2 : 0;
        }

        /** The drawing info of a baked material, shaded, with ambient occlusion. */
        public static MaterialInfo of(Material.Baked material, Transparency transparency, int tintIndex,
                @Nullable RenderType itemRenderType, int lightEmission) {
            return new MaterialInfo(material.sprite(), null, itemRenderType, tintIndex, true, lightEmission, true);
        }
    }
}
