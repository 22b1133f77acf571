// Stand-in for Minecraft 26.1: net.minecraft.client.resources.model.cuboid.CuboidModel, only what Golem Core uses.
package net.minecraft.client.resources.model.cuboid;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public record CuboidModel(@Nullable UnbakedGeometry geometry, UnbakedModel.@Nullable GuiLight guiLight, @Nullable Boolean ambientOcclusion,
        @Nullable ItemTransforms transforms, TextureSlots.Data textureSlots, @Nullable Identifier parent) implements UnbakedModel {
}
